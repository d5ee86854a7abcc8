/*
 * Builds the same three-row duel layout with side bars as the current duel view, but each row is a
 * CustomAnimation cut from a single texture. Rows 2 and 3 start stopped and tinted dark grey. When
 * a bar reports a round through changed, the matching row is tinted white and started, only the
 * first time that index arrives. skip jumps each animation to its end and fast-forwards both bars.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.fightdialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightData;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.ui.CustomAnimation;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class DuellView_OLD extends Table implements ValueListener {

    private FightData fightData;
    private CustomAnimation[] phaseImages = new CustomAnimation[3];
    private DuellBar attacker, defender;

    /**
     * It starts at 0 because the bottom row is never stopped and plays from build, so the bars'
     * round-0 reports are ignored.
     */
    private int currentPhase = 0;

    public DuellView_OLD(FightData data) {
        this.fightData = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        //PHASE 1
        Array<int[]> frames = new Array<int[]>();
        frames.add(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        frames.add(new int[]{12, 13, 14, 15, 16, 17});
        CustomAnimation phase1 = new CustomAnimation(SingleTexture.PHASE_1.getAsRegion(), 18, 350, 175, frames, 0.125f);
        phase1.setSize(this.getWidth() * .85f, this.getHeight() / 3f);
        ActorUtil.placeActor(phase1, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        // The bottom row is neither stopped nor tinted, so it animates as soon as it is added.
        addActor(phase1);
        phaseImages[0] = phase1;

        Image barrier = new Image(AtlasTexture.FIGHT_BARRIER.getAsRegion());
        barrier.setSize(phase1.getWidth(), phase1.getHeight() * .05f);
        barrier.setPosition(phase1.getX(), phase1.getY() - barrier.getHeight() / 2f);
        addActor(barrier);

        //PHASE 2
        frames = new Array<int[]>();
        frames.add(new int[]{0});
        frames.add(new int[]{1, 2, 3, 4});
        CustomAnimation phase2 = new CustomAnimation(SingleTexture.PHASE_2.getAsRegion(), 5, 350, 175, frames, 0.1f);
        phase2.setSize(this.getWidth() * .85f, this.getHeight() / 3f);
        ActorUtil.placeActor(phase2, this, ActorUtil.Align.CENTER, phase1.getY() + phase1.getHeight());
        phase2.stop();
        // The grey tint marks a round that has not begun; changed resets it to white.
        phase2.getImage().setColor(Color.DARK_GRAY);
        addActor(phase2);
        phaseImages[1] = phase2;

        barrier = new Image(AtlasTexture.FIGHT_BARRIER.getAsRegion());
        barrier.setSize(phase2.getWidth(), phase2.getHeight() * .05f);
        barrier.setPosition(phase2.getX(), phase2.getY() - barrier.getHeight() / 2f);
        addActor(barrier);

        //PHASE 3
        frames = new Array<int[]>();
        frames.add(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
        frames.add(new int[]{14, 15, 16, 17});
        frames.add(new int[]{14, 15, 16, 17});
        frames.add(new int[]{14, 15, 16, 17});
        frames.add(new int[]{18, 19, 20, 21});
        CustomAnimation phase3 = new CustomAnimation(SingleTexture.PHASE_3.getAsRegion(), 22, 350, 175, frames, 0.1f);
        phase3.setSize(this.getWidth() * .85f, this.getHeight() / 3f);
        ActorUtil.placeActor(phase3, this, ActorUtil.Align.CENTER, phase2.getY() + phase2.getHeight());
        phase3.stop();
        phase3.getImage().setColor(Color.DARK_GRAY);
        addActor(phase3);
        phaseImages[2] = phase3;

        barrier = new Image(AtlasTexture.FIGHT_BARRIER.getAsRegion());
        barrier.setSize(phase3.getWidth(), phase3.getHeight() * .05f);
        barrier.setPosition(phase3.getX(), phase3.getY() - barrier.getHeight() / 2f);
        addActor(barrier);

        barrier = new Image(AtlasTexture.FIGHT_BARRIER.getAsRegion());
        barrier.setSize(phase3.getWidth(), phase3.getHeight() * .05f);
        barrier.setPosition(phase3.getX(), phase3.getY() + phase3.getHeight() - barrier.getHeight() / 2f);
        addActor(barrier);

        // The bars are sized and placed exactly as in the current view: at most 5 % of the width,
        // flush against the rows' outer edges.
        attacker = new DuellBar(fightData, true, this);
        attacker.setSize(Math.min(getWidth() * .05f, (getWidth() - phase3.getWidth()) / 2f), phase3.getY() + phase3.getHeight());
        ActorUtil.placeActor(attacker, this, phase3.getX() - attacker.getWidth(), ActorUtil.Align.BOTTOM);
        addActor(attacker);

        defender = new DuellBar(fightData, false, this);
        defender.setSize(Math.min(getWidth() * .05f, (getWidth() - phase3.getWidth()) / 2f), phase3.getY() + phase3.getHeight());
        ActorUtil.placeActor(defender, this, phase3.getX() + phase3.getWidth(), ActorUtil.Align.BOTTOM);
        addActor(defender);
    }

    @Override
    public void changed(Object value2) {
        // Only indices 1 and 2 pass the guard, since currentPhase starts at 0. That lights and
        // starts the middle row, then the top row.
        Integer phase = (Integer) value2;
        if (phase > currentPhase) {
            currentPhase = phase;
            phaseImages[currentPhase].getImage().setColor(Color.WHITE);
            phaseImages[currentPhase].start();
        }
    }

    /**
     * The animations jump to their end before the bars replay their sequences, and those replays
     * still send round changes through changed.
     */
    public void skip() {
        for (int i = 0; i < phaseImages.length; i++) {
            phaseImages[i].jumpToEnd();
        }
        attacker.skip();
        defender.skip();
    }
}

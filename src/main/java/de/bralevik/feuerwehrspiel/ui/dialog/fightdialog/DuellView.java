/*
 * Lays out a duel screen of three stacked PhaseView rows, separated by barrier images, with one
 * DuellBar on each side. Both bars report the start of each round through changed, and the view
 * starts the matching row only the first time that round is reported. skip jumps every row to its
 * end and fast-forwards both bars. Like the bars, everything is built when setSize is called.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.fightdialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightData;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class DuellView extends Table implements ValueListener {

    private FightData fightData;
    private PhaseView[] phases = new PhaseView[3];
    private DuellBar attacker, defender;

    /**
     * Highest round index already started; -1 means none yet, so round 0 reported by a bar starts
     * the bottom row.
     */
    private int currentPhase = -1;

    public DuellView(FightData data) {
        this.fightData = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        // A rebuild replaces the old rows and bars and starts again at the bottom row.
        clearChildren();
        currentPhase = -1;

        //PHASE 1
        PhaseView phase1 = new PhaseView(1, targetCount());
        phase1.setSize(this.getWidth() * .85f, this.getHeight() / 3f);
        ActorUtil.placeActor(phase1, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        phase1.stop();
        addActor(phase1);
        phases[0] = phase1;

        // Each barrier is 5 % of a row's height and centred on that row's bottom edge.
        Image barrier = new Image(AtlasTexture.FIGHT_BARRIER.getAsRegion());
        barrier.setSize(phase1.getWidth(), phase1.getHeight() * .05f);
        barrier.setPosition(phase1.getX(), phase1.getY() - barrier.getHeight() / 2f);
        addActor(barrier);

        //PHASE 2
        PhaseView phase2 = new PhaseView(2, targetCount());
        phase2.setSize(this.getWidth() * .85f, this.getHeight() / 3f);
        ActorUtil.placeActor(phase2, this, ActorUtil.Align.CENTER, phase1.getY() + phase1.getHeight());
        phase2.stop();
        addActor(phase2);
        phases[1] = phase2;

        barrier = new Image(AtlasTexture.FIGHT_BARRIER.getAsRegion());
        barrier.setSize(phase2.getWidth(), phase2.getHeight() * .05f);
        barrier.setPosition(phase2.getX(), phase2.getY() - barrier.getHeight() / 2f);
        addActor(barrier);

        //PHASE 3
        PhaseView phase3 = new PhaseView(3, targetCount());
        phase3.setSize(this.getWidth() * .85f, this.getHeight() / 3f);
        ActorUtil.placeActor(phase3, this, ActorUtil.Align.CENTER, phase2.getY() + phase2.getHeight());
        phase3.stop();
        addActor(phase3);
        phases[2] = phase3;

        barrier = new Image(AtlasTexture.FIGHT_BARRIER.getAsRegion());
        barrier.setSize(phase3.getWidth(), phase3.getHeight() * .05f);
        barrier.setPosition(phase3.getX(), phase3.getY() - barrier.getHeight() / 2f);
        addActor(barrier);

        // A fourth barrier closes the top edge of the highest row.
        barrier = new Image(AtlasTexture.FIGHT_BARRIER.getAsRegion());
        barrier.setSize(phase3.getWidth(), phase3.getHeight() * .05f);
        barrier.setPosition(phase3.getX(), phase3.getY() + phase3.getHeight() - barrier.getHeight() / 2f);
        addActor(barrier);

        attacker = new DuellBar(fightData, true, this);
        // Bar width is the smaller of 5 % of the width and half the side margin. Example: width
        // 1000 gives min(50, 75) = 50. The bar's height reaches the top of row 3.
        attacker.setSize(Math.min(getWidth() * .05f, (getWidth() - phase3.getWidth()) / 2f), phase3.getY() + phase3.getHeight());
        // The attacker bar sits flush against the rows' left edge and the defender bar against
        // their right edge.
        ActorUtil.placeActor(attacker, this, phase3.getX() - attacker.getWidth(), ActorUtil.Align.BOTTOM);
        addActor(attacker);

        defender = new DuellBar(fightData, false, this);
        defender.setSize(Math.min(getWidth() * .05f, (getWidth() - phase3.getWidth()) / 2f), phase3.getY() + phase3.getHeight());
        ActorUtil.placeActor(defender, this, phase3.getX() + phase3.getWidth(), ActorUtil.Align.BOTTOM);
        addActor(defender);
    }

    /**
     * Example: a team with maxUser 12 gives 3, exactly 9 gives 2, and below 9 or singleplayer
     * gives 1.
     */
    private int targetCount() {
        if (fightData.isSingleplayer()) return 1;
        else if (fightData.getTeamAttacker().getMaxUser() < 9) return 1;
        else if (fightData.getTeamAttacker().getMaxUser() == 9) return 2;
        else if (fightData.getTeamAttacker().getMaxUser() > 9) return 3;
        else return 1;
    }

    @Override
    public void changed(Object value2) {
        // The value must be an Integer from 0 to 2, as DuellBar sends. The guard keeps the second
        // bar's identical report from restarting a row.
        Integer phase = (Integer) value2;
        if (phase > currentPhase) {
            currentPhase = phase;
            phases[currentPhase].start();
        }
    }

    public void skip() {
        for (int i = 0; i < phases.length; i++) {
            phases[i].jumpToEnd();
        }
        attacker.skip();
        defender.skip();
    }
}

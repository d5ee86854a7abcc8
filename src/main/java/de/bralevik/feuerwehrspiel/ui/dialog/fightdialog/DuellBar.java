/*
 * Draws one side's vertical duel progress bar: a clipped colour fill inside a frame that grows one
 * third per round, an avatar or team emblem that rides the top of the fill, and three round-time
 * labels beside it. Nothing is built until setSize is called, because build reads the bar's own
 * width and height. animateBar runs the fill as an action sequence, tells the ValueListener each
 * time a new round begins, and reveals each round's label as its third fills. skip pumps that same
 * sequence forward so it finishes at once.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.fightdialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightRoundData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedFitLabel;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;

public class DuellBar extends Table {

    private FightData fightData;
    private boolean attacker;
    /**
     * One label per round, indexed by round; each stays hidden until the fill passes that round's
     * third, or until the sequence ends.
     */
    private FramedFitLabel[] timeLabels = new FramedFitLabel[3];

    /**
     * Clipped table whose height is the visible fill; only its width is set in build, so it starts
     * at height 0 and animateBar grows it.
     */
    private Table progressClip;
    private Actor avatar;
    /**
     * Inner height of the frame, the largest height the fill can reach.
     */
    private float fullHeight;

    private ValueListener phaseListener;

    public DuellBar(FightData data, boolean attacker, ValueListener phaseListener) {
        this.fightData = data;
        this.attacker = attacker;
        this.phaseListener =phaseListener;
    }

    /**
     * Every call builds the content again from the new size.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        // The frame's padding table is the inner area the fill lives in.
        Table barHolder = new Frame(FrameType.FIGHTBAR_FRAME, this).getPaddingTable();
        fullHeight = barHolder.getHeight();

        progressClip = new Table();
        progressClip.setWidth(barHolder.getWidth());
        progressClip.setClip(true);
        barHolder.addActor(progressClip);

        // The fill image always spans the whole inner area; progressClip's clipping shows only the
        // part below its current height.
        Image colorRect = new Image(AssetHolder.getColorRegion(new Color(0xf09700ff)));
        colorRect.setSize(barHolder.getWidth(), barHolder.getHeight());
        progressClip.addActor(colorRect);

        // Exactly three rounds are read, so the data must hold at least three. Each value is
        // divided by 1000 and used as seconds of animation time.
        Array<FightRoundData> rounds = fightData.getRounds();
        // The animation stops at the shorter of the two sides' totals. Example: values
        // 2000/3000/4000 give 9 s and 3000/3000/5000 give 11 s, so both bars stop at 9 s.
        final float endOfMatch = Math.min(
                rounds.get(0).getAttacker_value() / 1000f + rounds.get(1).getAttacker_value() / 1000f + rounds.get(2).getAttacker_value() / 1000f
                , rounds.get(0).getDefender_value() / 1000f + rounds.get(1).getDefender_value() / 1000f + rounds.get(2).getDefender_value() / 1000f);
        final float[] phaseTimes;
        if (attacker) {
            phaseTimes = new float[]{
                    rounds.get(0).getAttacker_value() / 1000f,
                    rounds.get(1).getAttacker_value() / 1000f,
                    rounds.get(2).getAttacker_value() / 1000f};
        } else {
            phaseTimes = new float[]{
                    rounds.get(0).getDefender_value() / 1000f,
                    rounds.get(1).getDefender_value() / 1000f,
                    rounds.get(2).getDefender_value() / 1000f};
        }

        // A side that did not take part keeps an empty fill and hidden labels, and never notifies
        // the listener.
        if (fightData.tookPart(attacker)) {
            this.animateBar(phaseTimes, endOfMatch);
        }

        if (fightData.isSingleplayer()) {
            this.avatar = new AvatarView(fightData.getAvatarString(attacker));
            if (!attacker) ((AvatarView)avatar).flipAvatar();
        } else {
            this.avatar = new TeamEmblem(fightData.getAvatarString(attacker));
            ((TeamEmblem)this.avatar).addBack(AtlasTexture.AVATAR_BACK.getAsRegion());
        }
        // The avatar is three bar-widths wide and one sixth of the bar's height.
        avatar.setSize(this.getWidth() * 3f, this.getHeight() / 6f);
        // It sits outside the bar, to the right when the attacker flag is set and to the left
        // otherwise, starting at the fill's bottom.
        avatar.setPosition(attacker ? this.getWidth() : -avatar.getWidth(), progressClip.getY());
        addActor(avatar);
        avatar.addAction(new Action() {
            private float barHeight = 0;

            @Override
            public boolean act(float delta) {
                // Each frame the avatar's top is aligned with the fill's top, but it never drops
                // below the frame's bottom edge.
                barHeight = barHolder.getY() + progressClip.getHeight();
                avatar.setY(Math.max(barHolder.getY(), barHeight - avatar.getHeight()));
                return barHeight == fullHeight;
            }
        });

        // Rounding to two decimals: 2.345 s gives round(234.5) = 235, shown as 2.35. The label is
        // vertically centred at one sixth of the height, the middle of the first third.
        timeLabels[0] = new FramedFitLabel("" + Math.round(phaseTimes[0] * 100) / 100f, FontAsset.OPENSANS_32_BOLD.getStyle(), FrameType.LOCATION_FRAME);
        timeLabels[0].setSize(avatar.getWidth(), avatar.getHeight() * .5f);
        timeLabels[0].setPosition(attacker ? avatar.getX() + avatar.getWidth() * 1.1f : avatar.getX() - avatar.getWidth() * 0.1f - timeLabels[0].getWidth(), getHeight() * 0.16666667f - timeLabels[0].getHeight() / 2f);
        timeLabels[0].getLabel().setAlignment(Align.center);
        timeLabels[0].getLabel().fitBest(1f);
        timeLabels[0].setVisible(false);
        addActor(timeLabels[0]);

        timeLabels[1] = new FramedFitLabel("" + Math.round(phaseTimes[1] * 100) / 100f, FontAsset.OPENSANS_32_BOLD.getStyle(), FrameType.LOCATION_FRAME);
        timeLabels[1].setSize(avatar.getWidth(), avatar.getHeight() * .5f);
        timeLabels[1].setPosition(attacker ? avatar.getX() + avatar.getWidth() * 1.1f : avatar.getX() - avatar.getWidth() * 0.1f - timeLabels[1].getWidth(), getHeight() * 0.5f - timeLabels[1].getHeight() / 2f);
        timeLabels[1].getLabel().setAlignment(Align.center);
        timeLabels[1].getLabel().fitBest(1f);
        timeLabels[1].setVisible(false);
        addActor(timeLabels[1]);

        timeLabels[2] = new FramedFitLabel("" + Math.round(phaseTimes[2] * 100) / 100f, FontAsset.OPENSANS_32_BOLD.getStyle(), FrameType.LOCATION_FRAME);
        timeLabels[2].setSize(avatar.getWidth(), avatar.getHeight() * .5f);
        timeLabels[2].setPosition(attacker ? avatar.getX() + avatar.getWidth() * 1.1f : avatar.getX() - avatar.getWidth() * 0.1f - timeLabels[2].getWidth(), getHeight() * 0.8333333f - timeLabels[2].getHeight() / 2f);
        timeLabels[2].getLabel().setAlignment(Align.center);
        timeLabels[2].getLabel().fitBest(1f);
        timeLabels[2].setVisible(false);
        addActor(timeLabels[2]);
    }

    /**
     * Sequence: a 0.5 s pause, a notice that round 0 has started, the fill animation, then a step
     * that shows every label.
     */
    private void animateBar(final float[] phaseTimes, final float endOfMatch) {
        progressClip.addAction(Actions.sequence(
                Actions.delay(0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Both bars send 0 here, so the listener has to ignore repeats.
                        phaseListener.changed(0);
                        return true;
                    }
                },
                new Action() {
                    // statetime counts total time against endOfMatch; phaseTime counts time inside
                    // the current round, whose length is target.
                    private float statetime = 0, phaseTime;
                    private int phase = 0;
                    private float target = phaseTimes[0];

                    @Override
                    public boolean act(float delta) {
                        statetime = Math.min(endOfMatch, statetime + delta);
                        phaseTime += delta;
                        // Each round fills an equal third, whatever its duration. Example: 1.5 s
                        // into a 3 s round 1 gives fullHeight/3 × 1.5 = half the bar.
                        progressClip.setHeight(Math.min(fullHeight, fullHeight / 3f * (phaseTime / target + phase)));
                        // Any time beyond target carries over into the next round rather than
                        // being lost.
                        if (phaseTime >= target) {
                            timeLabels[phase].setVisible(true);
                            phase++;
                            if (phase < 3) {
                                phaseListener.changed(phase);
                                phaseTime -= target;
                                target = phaseTimes[phase];
                            }
                        }
                        // With the earlier example, the 3/3/5 side stops at 9 s, 3 s into its 5 s
                        // last round. At that point the fill is full/3 × (3/5 + 2), about 87 % of
                        // the bar.
                        return statetime >= endOfMatch || phase >= 3;
                    }
                },
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // This step also reveals the labels of rounds that endOfMatch cut short.
                        for (int i = 0; i < timeLabels.length; i++) {
                            timeLabels[i].setVisible(true);
                        }
                        return true;
                    }
                }
        ));
    }

    /**
     * Advances the fill's actions by 1000 steps of 0.1 s, which is 100 s of simulated time. That
     * finishes the sequence whenever 0.5 s plus endOfMatch fits in that span, and it fires the
     * listener calls along the way.
     */
    public void skip() {
        {
            for (int i = 0; i < 1000; i++) {
                progressClip.act(0.1f);
            }
        }
    }
}

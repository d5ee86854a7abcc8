/*
 * Shows the outcome of a duel: both fighters at the top, an animated time counter between them,
 * the duel view in the middle and one button at the bottom. The constructor stores the fight data
 * and calls readyToShow(). build() lays out the frame, fillTop() adds the fighter views and a
 * result area, and showResult() attaches an action sequence to the time label. That sequence
 * counts up to the smaller of the two fighters' total times, then relabels the button and clears
 * skip. While counting, the button fast-forwards; afterwards it may request the fight reward and
 * then closes the dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightData;
import de.bralevik.feuerwehrspiel.datacontainer.fightdialog.FightRoundData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedFitLabel;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.fightdialog.DuellView;
import de.bralevik.feuerwehrspiel.ui.dialog.fightdialog.FighterView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;

public class FightDialog extends Dialog implements ValueListener {


    /**
     * Created in build(); the last action in showResult() relabels it "Weiter".
     */
    private Button    button;
    /**
     * Time label animated by showResult(); the click handler advances its actions directly.
     */
    private FramedFitLabel result;
    /**
     * Set by isReview(); when true, closing does not send the FIGHT_REWARD request.
     */
    private boolean   review = false;
    /**
     * True until the counter sequence finishes, and only its final action sets it to false.
     */
    private boolean   skip   = true;
    private FightData fight;

    public FightDialog(FightData fight, Runnable runOnExit) {
        super();
        // fight is assigned before readyToShow() is called, and build() and its helpers read it.
        this.fight = fight;
        this.runOnExit = runOnExit;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.95f, Constants.currentFrontStageHeight * 0.95f);
    }

    @Override
    protected void build() {
        FrameType frameType = FrameType.INSIDE_BRIGHT;
        Frame frame = new Frame(frameType, content);

        Table pTable = frame.getPaddingTable();

        // Upper 27.5% of the padding table, holding the fighter views and the time result.
        Table topTabel = new Table();
        topTabel.setSize(pTable.getWidth(), pTable.getHeight() * 0.275f);
        ActorUtil.placeActor(topTabel, pTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        pTable.addActor(topTabel);

        fillTop(topTabel);

        DuellView duellView = new DuellView(fight);

        duellView.setSize(pTable.getWidth(), pTable.getHeight() * 0.65f);
        // y is the top table's y minus 1.01 times this view's height, leaving a gap of 1% of its
        // height.
        ActorUtil.placeActor(duellView, pTable, ActorUtil.Align.CENTER, topTabel.getY() - duellView.getHeight() * 1.01f);
        pTable.addActor(duellView);

        button = new Button("Überspringen");
        // duellView.getY() is the free space below the duel view, and the button takes 90% of it.
        button.setSize(pTable.getWidth() * 0.4f, duellView.getY() * 0.9f);
        ActorUtil.placeActor(button, pTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // While counting, a 100-second step is fed into the label's action sequence, the
                // duel view skips ahead, and the dialog stays open.
                if (skip) {
                    result.act(100f);
                    duellView.skip();
                } else {
                    // Only a non-review fight requests the reward, and AjaxController refreshes
                    // once that request is done; close() does not wait for the response.
                    if (!review) {
                        HTTP.doHTTP(NetworkConstants.RequestType.FIGHT_REWARD, new NetworkListenerAdapter() {
                            @Override
                            public void done(NetworkConstants.RequestType request) {
                                AjaxController.getInstance().refresh();
                            }
                        }, false);
                    }
                    close();
                }
            }
        });
        pTable.addActor(button);

    }

    private void fillTop(Table topTabel) {

        FighterView attacker;

        // Single-player fights use the individual fighters, all others the team data; the defender
        // uses the same choice.
        if (fight.isSingleplayer())
            attacker = new FighterView(fight.getAttacker());
        else
            attacker = new FighterView(fight.getTeamAttacker());

        // Two views of 47.5% width each leave a 5% gap in the centre.
        attacker.setSize(topTabel.getWidth() * 0.475f, topTabel.getHeight() * 0.7f);
        ActorUtil.placeActor(attacker, topTabel, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        topTabel.addActor(attacker);

        FighterView defender;

        if (fight.isSingleplayer())
            defender = new FighterView(fight.getDefender());
        else
            defender = new FighterView(fight.getTeamDefender());

        defender.isDefender();

        defender.setSize(topTabel.getWidth() * 0.475f, topTabel.getHeight() * 0.7f);
        ActorUtil.placeActor(defender, topTabel, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        topTabel.addActor(defender);

        // This local table shadows the result field, which showResult() sets to the label. Its
        // height is 97.5% of the space below the fighter views.
        Table result = new Table();
        result.setSize(topTabel.getWidth() * 0.45f, attacker.getY() * 0.975f);
        ActorUtil.placeActor(result, topTabel, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        topTabel.addActor(result);
        showResult(result);
    }

    private void showResult(Table resultTable) {

        FitLabel txtzeit = new FitLabel("Zeit", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        txtzeit.setSize(resultTable.getWidth(), resultTable.getHeight() * 0.4f);

        ActorUtil.placeActor(txtzeit, resultTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        txtzeit.setAlignment(Align.center);
        txtzeit.fitBest(1.25f);
        resultTable.addActor(txtzeit);

        result = new FramedFitLabel("0.00", FontAsset.OPENSANS_32_BOLD.getStyle(), FrameType.LOCATION_FRAME);
        result.setSize(resultTable.getWidth() / 2, resultTable.getHeight() * 0.6f);
        ActorUtil.placeActor(result, resultTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        result.getLabel().setAlignment(Align.center);
        result.getLabel().fitBest(2f);
        resultTable.addActor(result);

        Array<FightRoundData> rounds = fight.getRounds();

        // Needs at least three rounds. Each side's values are divided by 1000 and summed, and the
        // smaller total ends the count: attacker 1200+1500+1800 gives 4.5 and defender
        // 1800+1700+1500 gives 5.0, so endOfMatch is 4.5.
        final float endOfMatch = Math.min(rounds.get(0).getAttacker_value() / 1000f
                + rounds.get(1).getAttacker_value() / 1000f
                + rounds.get(2).getAttacker_value() / 1000f,
                rounds.get(0).getDefender_value() / 1000f
                        + rounds.get(1).getDefender_value() / 1000f
                        + rounds.get(2).getDefender_value() / 1000f);


        result.addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        new Action() {
                            private float statetime = 0;
                            private float delay = 0;

                            @Override
                            public boolean act(float delta) {
                                // Clamping makes the last value shown exactly endOfMatch.
                                statetime = Math.min(endOfMatch, statetime + delta);

                                delay += delta;

                                // The text changes at most every 0.1 s of accumulated delta, and
                                // always on the final step.
                                if (delay >= 0.1f || statetime >= endOfMatch) {
                                    // Rounds to whole milliseconds, then up to hundredths: 1.2345
                                    // gives 1235, then 123.5, ceil 124, so 1.24. String
                                    // concatenation prints 2.0 as "2.0", not "2.00".
                                    FightDialog.this.result.getLabel().setText(((Math.ceil(Math.round(statetime * 1000) / 10.0) / 100) + ""));
                                    delay = 0;
                                }

                                return statetime >= endOfMatch;
                            }
                        },
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                // This action returns true on its first call, so the relabel, the
                                // tutorial registration and clearing skip happen once.
                                if (fight.isDraw())
                                    txtzeit.setText("Unentschieden");
                                button.transform("Weiter");

                                TutorialActor.DUELL_DONE.register(button);

                                skip = false;
                                return true;
                            }
                        }
                ));
    }

    /**
     * Must be called before the second-phase click to stop the reward request.
     */
    public void isReview() {
        review = true;
    }

    @Override
    public void changed(Object o) {
        //do nothing
    }
}

/*
 * Builds the daily-login reward dialog from a DailyLoginPopupData and lets the player claim
 * today's reward or, after a broken streak, restart the streak. A daily bonus of 1 marks the free
 * case, which sets the dialog size, the height split between headline and day row, and which
 * bottom controls appear. build lays out a headline, a row of DayViews and a bottom area, stacked
 * from the top down. Both buttons send a DAILY_LOGIN request; the restart path adds a cancel
 * parameter. Each response path refreshes the AjaxController and closes the dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.dailylogin.DailyLoginPopupData;
import de.bralevik.feuerwehrspiel.datacontainer.dailylogin.DayData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.dailylogindialog.DayView;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;

public class DailyLoginDialog extends Dialog {

    /**
     * Static flag, set true when build runs and cleared by the runOnExit hook, so other code can
     * see whether this dialog is showing.
     */
    public static boolean open = false;
    private DailyLoginPopupData data;
    private boolean free;

    public DailyLoginDialog(DailyLoginPopupData data) {
        this.data = data;
        // Free means the streak is unbroken and the reward costs nothing; any other bonus value
        // gives the paid continue-or-restart layout.
        free = data.getDailyBonus() == 1;
        // The fields are assigned before readyToShow, because getWishedSize and build both read
        // them.
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // The paid layout is taller because its bottom area holds an info text, the last-login
        // line and two buttons instead of one button.
        if (data.getDailyBonus() == 1) {//Free
            return new Vector2(Constants.currentFrontStageWidth * 0.95f, Constants.currentFrontStageHeight * 0.4f);
        } else {
            return new Vector2(Constants.currentFrontStageWidth * 0.95f, Constants.currentFrontStageHeight * 0.55f);
        }
    }

    @Override
    protected void build() {
        // Registered here, so the static open flag goes back to false whenever the dialog exits.
        runOnExit= new Runnable() {
            @Override
            public void run() {
                open=false;
            }
        };
        open=true;
        // The headline and the day row take fixed shares of the content height. With a content
        // height of 400, free gives 100 and 200, and paid gives 71 and 140, which leaves more room
        // at the bottom.
        final float labelHeight;
        if (free) {
            labelHeight = this.content.getHeight() * 0.25f;
        } else {
            labelHeight = this.content.getHeight() * 0.1775f;
        }
        final float daysHeight;
        if (free) {
            daysHeight = this.content.getHeight() * 0.5f;
        } else {
            daysHeight = this.content.getHeight() * 0.35f;
        }
        Table content = new Frame(FrameType.INSIDE_BRIGHT, this.content).getPaddingTable();
        //headline
        FitLabel infoLabel = new FitLabel("Logge dich jeden Tag ein, um zusätzlich Florianstaler, Credits, Erfahrungspunkte und Gegenstände zu erhalten.");
        infoLabel.setSize(content.getWidth(), labelHeight);
        ActorUtil.placeActor(infoLabel, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        infoLabel.setAlignment(Align.center);
        infoLabel.fitBest(1.25f);
        content.addActor(infoLabel);
        //Content
        final Table daysContainer = new Table();
        daysContainer.setSize(content.getWidth(), daysHeight);
        // Placed directly under the headline, so its y must be read after the headline has been
        // positioned.
        ActorUtil.placeActor(daysContainer, content, ActorUtil.Align.CENTER, infoLabel.getY() - daysContainer.getHeight());
        content.addActor(daysContainer);
        showDays(daysContainer);
        //Claim or cancel
        final Table bottom = new Table();
        // The bottom area fills what is left below the day row, 95% of it, which keeps a small gap
        // under the days.
        bottom.setSize(content.getWidth(), daysContainer.getY() * 0.95f);
        ActorUtil.placeActor(bottom, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(bottom);
        showBottom(bottom);

    }

    private void showDays(Table daysContainer) {
        // Five slots per row width. With a width of 500 a slot is 100, today's view is 125 wide
        // and at full height, and the other days are 90 wide and 90% high.
        float daySize = daysContainer.getWidth() / 5f;
        float dayHeight = daysContainer.getHeight();
        for (DayData d : data.getDays()) {
            DayView view = new DayView(d);
            if (d.isToday()) {
                view.setSize(daySize * 1.25f, dayHeight);
            } else {
                view.setSize(daySize * 0.9f, dayHeight * 0.9f);
                // Days other than today are drawn half transparent, so today's view stands out.
                view.getColor().a = 0.5f;
            }
            ActorUtil.centerActorVertical(view, daysContainer);
            daysContainer.addActor(view);
        }
        // Views are only sized and vertically centred in the loop; their x positions come from
        // this call across all children.
        ActorUtil.distributeHorizontal(daysContainer, false, daysContainer.getChildren());
    }

    private void showBottom(Table bottom) {
        // The free case shows one centred claim button; the paid case adds an explanation, the
        // last-login text and a separate restart button.
        if (free) {
            Button claim = new Button("Abholen");
            claim.setSize(bottom.getWidth() * 0.4f, bottom.getHeight() * 0.9f);
            ActorUtil.centerActor(claim, bottom);
            claim.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    claimClick();
                }
            });
            bottom.addActor(claim);
        } else {
            //Infotext
            FitLabel infoText = new FitLabel("Du hast deine tägliche Anmeldung unterbrochen. " +
                    "Setze deine Anmeldungsfolge mit Florianstaler fort, oder starte sie neu.");
            infoText.setSize(bottom.getWidth(), bottom.getHeight() * 0.4f);
            ActorUtil.placeActor(infoText, bottom, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            infoText.setAlignment(Align.center);
            infoText.fitBest(1.25f);
            bottom.addActor(infoText);
            //Last login
            FitLabel during = new FitLabel(data.getLastLogin());
            during.setSize(bottom.getWidth(), bottom.getHeight() * 0.2f);
            ActorUtil.placeActor(during, bottom, ActorUtil.Align.CENTER, infoText.getY() - during.getHeight());
            during.setAlignment(Align.center);
            during.fitBest(1.1f);
            bottom.addActor(during);
            //Buttons
            Button claim = new Button(data.getDailyBonusPrice() + "-i- Abholen", 1);
            claim.setSize(bottom.getWidth() * 0.4f, bottom.getHeight() * 0.25f);
            // Centres the button at a quarter of the width. With a width of 500 and a button width
            // of 200, x is 25; cancel below is centred at three quarters, so x is 275.
            claim.setX(bottom.getWidth() * 0.25f - claim.getWidth() / 2);
            // Sets the vertical position under the last-login label.
            ActorUtil.centerBelow(claim, bottom, during);
            claim.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    claimClick();
                }
            });
            bottom.addActor(claim);
            //Cancel
            Button cancel = new Button("Neu starten");
            cancel.setSize(bottom.getWidth() * 0.4f, bottom.getHeight() * 0.25f);
            cancel.setX(bottom.getWidth() * 0.75f - cancel.getWidth() / 2);
            cancel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    cancelClick();
                }
            });
            ActorUtil.centerBelow(cancel, bottom, during);
            bottom.addActor(cancel);
        }
    }

    /**
     * The request gets two completion paths: the listener from getClaimListener, and onDone
     * wrapped in a Pair with false. Both refresh and close.
     */
    private void claimClick() {
        Runnable onDone = new Runnable() {
            @Override
            public void run() {
                AjaxController.getInstance().refresh();
                close();
            }
        };
        HTTP.logResponseOnce();
        HTTP.doHTTP(null, NetworkConstants.RequestType.DAILY_LOGIN, getClaimListener(), true, false, false, new Pair<Runnable, Boolean>(onDone, false));
    }

    private NetworkListener getClaimListener() {
        return new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue values, NetworkConstants.RequestType rt, Object param) {
                // A reward popup appears only when the response has a non-null reward entry;
                // otherwise the dialog just refreshes and closes.
                if (values.has("reward") && !values.get("reward").isNull()) {
                    new RewardPopUp(values.get("reward"), 0);
                }
                AjaxController.getInstance().refresh();
                close();
            }
        };
    }


    /**
     * Sends the same DAILY_LOGIN request as claimClick, but with an extra cancel=true pair, which
     * is the only difference from a claim at this level.
     */
    private void cancelClick() {
        Runnable onDone = new Runnable() {
            @Override
            public void run() {
               AjaxController.getInstance().refresh();
                close();
            }
        };
        HTTP.logResponseOnce();
        HTTP.doHTTP(null, NetworkConstants.RequestType.DAILY_LOGIN, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue values, NetworkConstants.RequestType rt, Object param) {
                AjaxController.getInstance().refresh();
                close();
            }
        }, true, false, false, new Pair<Runnable, Boolean>(onDone, false), new Pair("cancel", true));
    }
}

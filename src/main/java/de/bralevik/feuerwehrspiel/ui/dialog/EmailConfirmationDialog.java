/*
 * Fetches the e-mail confirmation texts and reward from the server, then shows a bright framed
 * panel with a message, the reward and one action button. The message and the button depend on
 * whether the account is linked. A linked account gets a button that sends the same request with
 * send=true and then re-runs init. An unlinked account gets a button that opens OptionsScreen(1).
 * Each call of init re-requests the data and calls readyToShow again once the response is parsed.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.OptionsScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.RewardView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class EmailConfirmationDialog extends Dialog {
    /**
     * Stays null when the response has no "text" key, unlike email_text_not_linked, which falls
     * back to an empty string.
     */
    private String email_text;
    private String email_text_not_linked = "";
    private Integer premium = 0;

    /**
     * Left unchanged, or null on the first load, when the response has no "reward" key.
     */
    protected RewardData rewardData;

    private Float padding = 0F;

    public EmailConfirmationDialog() {
        init();
    }

    /**
     * Every key is optional. A field is overwritten only when its key is present, so on a repeated
     * call an absent key keeps the value from the previous response.
     */
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.PERSONAL_SETTINGS_EMAIL_CONFIRMATION, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue data, NetworkConstants.RequestType request, Object identifier) {
                if (data.has("text")) {
                    email_text = data.getString("text");
                }

                if (data.has("premium")) {
                    premium = data.getInt("premium");
                }

                if (data.has("reward")) {
                    rewardData = new RewardData(data.get("reward"));
                }

                if (data.has("text_not_linked")) {
                    email_text_not_linked = data.getString("text_not_linked");
                }

                EmailConfirmationDialog.this.readyToShow();
            }
        }, true);
    }

    @Override
    public void build() {
        // All following sizes are fractions of this inner padding table's height H.
        Table t = new Frame(FrameType.INSIDE_BRIGHT_SHINY, content).getPaddingTable();

        padding = t.getHeight() * 0.05f;

        // The linked state is read again at build time, so the text and the button below always
        // match each other.
        FitLabel titleLabel = new FitLabel(PrefHandler.getInstance().isAccountLinked() ? email_text : email_text_not_linked);
        titleLabel.setSize(t.getWidth(), t.getHeight() * 0.375f);
        ActorUtil.placeActor(titleLabel, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        titleLabel.setAlignment(Align.center);
        titleLabel.fitBest(1.5f);

        t.addActor(titleLabel);

        //reward
        RewardView rewardView = new RewardView(rewardData);
        rewardView.amountOfNormalRewardsPerRow(1);
        rewardView.setSize(t.getWidth() * 0.4f, RewardView.calcNeededHeight(rewardData, 1));
        // Simplifies to titleY - h/2 - 0.21875H. With H = 400, the title is 150 high, so titleY =
        // 250. A reward 80 high then lands at 250 - 40 - 87.5 = 122.5.
        ActorUtil.placeActor(rewardView, t, ActorUtil.Align.CENTER, titleLabel.getY() - rewardView.getHeight() - t.getHeight() * 0.21875f + rewardView.getHeight() / 2);
        t.addActor(rewardView);

        //lower button
        if (PrefHandler.getInstance().isAccountLinked()) {
            Button confirmationButton = new Button("E-Mail best\u00e4tigen");
            confirmationButton.setSize(t.getWidth() * 0.6f, t.getHeight() * 0.1875f);
            ActorUtil.placeActor(confirmationButton, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            confirmationButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Hides the on-screen keyboard before the request starts.
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    HTTP.logResponseOnce();
                    //ask the server to send the confirmation mail
                    HTTP.doHTTP(NetworkConstants.RequestType.PERSONAL_SETTINGS_EMAIL_CONFIRMATION, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue data, NetworkConstants.RequestType request, Object identifier) {
                            // Only the presence of the "success" key is checked, not its value.
                            if (data.has("success")) {
                                //mail abgeschickt
                                new SimpleMessage("Bitte überprüfe dein E-Mail Postfach.", new Runnable() {
                                    @Override
                                    public void run() {
                                        // Refreshes the dialog only after the message's Runnable
                                        // runs, so the new data loads once the user has dealt with
                                        // the notice.
                                        EmailConfirmationDialog.this.init();
                                    }
                                });
                            } else {
                                //mail nicht abgeschickt
                                EmailConfirmationDialog.this.init();
                            }
                        }
                    }, true, new Pair("send", true));
                }
            });
            t.addActor(confirmationButton);
        } else {
            Button registrationButton = new Button("Account verknüpfen");
            registrationButton.setSize(t.getWidth() * 0.6f, t.getHeight() * 0.1875f);
            ActorUtil.placeActor(registrationButton, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            registrationButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Opens the options screen with argument 1 so the account can be linked there.
                    new OptionsScreen(1);
                }
            });
            t.addActor(registrationButton);
        }

        // Added last, after all content actors.
        addCloseButton();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.8f, Constants.currentFrontStageHeight * 0.4f);
    }


}

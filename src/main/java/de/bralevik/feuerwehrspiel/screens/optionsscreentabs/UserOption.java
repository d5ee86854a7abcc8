/*
 * Builds the personal-data tab of a tabbed options screen: it fetches the player's settings from
 * the server, then lays out framed sections for changing the password and email address,
 * requesting account deletion and reopening the consent dialog. init() sends the PERSONAL_SETTINGS
 * request, copies the returned values into the four fields, then calls build() and show(). build()
 * reads those fields to size and fill the email section. Each button sends its own request, and
 * every response path calls init() again, either at once or through the Runnable handed to
 * SimpleMessage, so the tab is refetched and rebuilt from scratch.
 */
package de.bralevik.feuerwehrspiel.screens.optionsscreentabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * The four fields hold the values from the last settings response and are the only state shared
 * between init() and the layout code.
 */
public class UserOption extends ScreenTab {

    /**
     * Prefills the current-address field; it stays empty if no response has carried a "mail" key.
     */
    private String mail = "";
    private String email_text = "";
    /**
     * Only the exact value 1 counts as confirmed and gets full-size rows and the done icon. Only 0
     * adds the notice label, the resend button and the taller frame. Any other value gets the
     * shrunken rows without the extras.
     */
    private Integer email_confirmed = 0;
    private Boolean email_confirm_for_premium = false;

    public UserOption(TabScreen parentScreen) {
        super(parentScreen, false, "Persönliche Daten");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        // Each key is checked with has() before it is read, so a key missing from the response
        // leaves its field at the initial default or at the value from an earlier fetch.
        HTTP.doHTTP(NetworkConstants.RequestType.PERSONAL_SETTINGS, new NetworkListenerAdapter(){
            @Override
            public void response (JsonValue jsonRoot, NetworkConstants.RequestType requestType, Object returnedObject){
                if(jsonRoot.has("mail"))
                    mail = jsonRoot.getString("mail");
                if(jsonRoot.has("email_confirmed"))
                    email_confirmed = jsonRoot.getInt("email_confirmed");
                if(jsonRoot.has("email_confirm_for_premium"))
                    email_confirm_for_premium = jsonRoot.getBoolean("email_confirm_for_premium");
                if(jsonRoot.has("email_text"))
                    email_text = jsonRoot.getString("email_text");

                // Build Content
                build();
                // The layout depends on email_confirmed and email_text, so it is built only after
                // this response has updated them.
                show();
            }
        }, true);
    }

    @Override
    public void build() {
        // Sizes this tab to the parent's content table and then clears all children, so each
        // rebuild triggered by init() replaces the previous layout instead of stacking a second
        // copy on top of it.
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        clearChildren();

        Array<Actor> scrollPaneActors = new Array<>();

        // Only linked accounts get the password and email sections; otherwise just the delete and
        // consent frames appear, 0.7 of the content height in total.
        if(PrefHandler.getInstance().isAccountLinked()){
            float factor = 0.6F;

            // Password
            Frame passFrame = new Frame(FrameType.INSIDE_DARK);
            // Each frame is sized before its padding table is passed to a builder, because every
            // builder reads that table's width and height to place its actors.
            passFrame.setSize(contentTable.getWidth(), contentTable.getHeight() * factor);
            scrollPaneActors.add(passFrame);
            buildChangePasswordOption(passFrame.getPaddingTable());

            // Email
            factor = 0.5f;
            // An unconfirmed address needs room for the notice label and resend button. Totals for
            // a linked account: confirmed 0.6+0.5+0.5+0.2 = 1.8 content heights, unconfirmed
            // 0.6+0.6+0.5+0.2 = 1.9, so the frames only fit inside a scroll pane.
            if (email_confirmed == 0) factor = 0.6F;
            Frame emailFrame = new Frame(FrameType.INSIDE_DARK);
            emailFrame.setSize(contentTable.getWidth(), contentTable.getHeight() * factor);
            scrollPaneActors.add(emailFrame);
            buildChangeMailOption(emailFrame.getPaddingTable());
        }
        // Delete Account
        Frame deleteFrame = new Frame(FrameType.INSIDE_DARK);
        deleteFrame.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.5f);
        scrollPaneActors.add(deleteFrame);
        buildDeleteOption(deleteFrame.getPaddingTable());

        // Consent
        Frame consentFrame = new Frame(FrameType.INSIDE_DARK);
        consentFrame.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.2F);
        scrollPaneActors.add(consentFrame);
        buildConsentOption(consentFrame.getPaddingTable());

        // The frames are passed in the order they were added: password, email, delete, consent.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, scrollPaneActors, contentTable.getHeight() * 0.01F);
    }

    /**
     * Stacks actors top-down: each one's y is the previous actor's y minus its own height minus a
     * 2% padding. With the headline's top at the table's top, the headline ends at 0.85H, the
     * fields' bottoms land at 0.635H, 0.42H and 0.205H, and the 0.15H button at the bottom leaves
     * a 0.055H gap.
     */
    private void buildChangePasswordOption(Table contentTable) {
        float padding = contentTable.getHeight() * 0.02F;
        // Headline
        FitLabel headline = new FitLabel("Passwort ändern", FontAsset.OPENSANS_32_BOLD.getStyle());
        headline.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.15F);
        ActorUtil.placeActor(headline, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.center);
        headline.fitBest(1.5f);
        contentTable.addActor(headline);

        // Old Password Label
            FitLabel oldPasswordLabel = new FitLabel("Altes Passwort");
        oldPasswordLabel.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.075F);
        // The label's height must be set before this call, because it is subtracted to place the
        // label's top just under the headline.
        ActorUtil.placeActor(oldPasswordLabel, contentTable, ActorUtil.Align.CENTER, headline.getY() - oldPasswordLabel.getHeight() - padding);
        oldPasswordLabel.setAlignment(Align.center);
        oldPasswordLabel.fitBest(1.25f);
        contentTable.addActor(oldPasswordLabel);

        // Old Password Field
        final TextField oldPasswordField = new TextField("", StyleHolder.getTextFieldStyle());
        oldPasswordField.setSize(contentTable.getWidth() * 0.6F, contentTable.getHeight() * 0.1F);
        ActorUtil.placeActor(oldPasswordField, contentTable, ActorUtil.Align.CENTER, oldPasswordLabel.getY() - oldPasswordField.getHeight() - padding);
        oldPasswordField.setAlignment(Align.center);
        // All three password fields are masked the same way; their text is read only when the
        // button is clicked.
        oldPasswordField.setPasswordMode(true);
        oldPasswordField.setPasswordCharacter('*');
        contentTable.addActor(oldPasswordField);

        // New Password Label
        FitLabel newPasswordLabel = new FitLabel("Neues Passwort");
        newPasswordLabel.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.075F);
        ActorUtil.placeActor(newPasswordLabel, contentTable, ActorUtil.Align.CENTER, oldPasswordField.getY() - newPasswordLabel.getHeight() - padding);
        newPasswordLabel.setAlignment(Align.center);
        newPasswordLabel.fitBest(1.25f);
        contentTable.addActor(newPasswordLabel);

        // New Password Field
        final TextField newPasswordField = new TextField("", StyleHolder.getTextFieldStyle());
        newPasswordField.setSize(contentTable.getWidth() * 0.6F, contentTable.getHeight() * 0.1F);
        ActorUtil.placeActor(newPasswordField, contentTable, ActorUtil.Align.CENTER, newPasswordLabel.getY() - newPasswordField.getHeight() - padding);
        newPasswordField.setAlignment(Align.center);
        newPasswordField.setPasswordMode(true);
        newPasswordField.setPasswordCharacter('*');
        contentTable.addActor(newPasswordField);

        // Repeat Label
        FitLabel passwordRepeatLabel = new FitLabel("Passwort wiederholen");
        passwordRepeatLabel.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.075F);
        ActorUtil.placeActor(passwordRepeatLabel, contentTable, ActorUtil.Align.CENTER, newPasswordField.getY() - passwordRepeatLabel.getHeight() - padding);
        passwordRepeatLabel.setAlignment(Align.center);
        passwordRepeatLabel.fitBest(1.25f);
        contentTable.addActor(passwordRepeatLabel);

        // Repeat Field
        final TextField passwordRepeatField = new TextField("", StyleHolder.getTextFieldStyle());
        passwordRepeatField.setSize(contentTable.getWidth() * 0.6F, contentTable.getHeight() * 0.1F);
        ActorUtil.placeActor(passwordRepeatField, contentTable, ActorUtil.Align.CENTER, passwordRepeatLabel.getY() - passwordRepeatField.getHeight() - padding);
        passwordRepeatField.setAlignment(Align.center);
        passwordRepeatField.setPasswordMode(true);
        passwordRepeatField.setPasswordCharacter('*');
        contentTable.addActor(passwordRepeatField);

        // Button
        Button changePasswordBtn = new Button("Ändern");
        changePasswordBtn.setSize(contentTable.getWidth() * 0.25F, contentTable.getHeight()*0.15F);
        ActorUtil.placeActor(changePasswordBtn, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        changePasswordBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hides the on-screen keyboard before the request starts.
                Gdx.input.setOnscreenKeyboardVisible(false);

                HTTP.logResponseOnce();
                // The three texts are sent as they are. No check is made here that the new and
                // repeated passwords match or are non-empty.
                HTTP.doHTTP(NetworkConstants.RequestType.PERSONAL_SETTINGS_PASSWORD, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonRoot, NetworkConstants.RequestType requestType, Object returnedObject) {
                        // Success is detected only by the presence of the "success" key; its value
                        // is never read.
                        if(jsonRoot.has("success")){
                            // Reads the field again when the response arrives, so the stored
                            // password is whatever the field holds at that moment. It is stored
                            // only on success.
                            PrefHandler.getInstance().passwordChanged(newPasswordField.getText());
                            new SimpleMessage("Dein Passwort wurde geändert.", new Runnable() {
                                @Override
                                public void run() {
                                    init();
                                }
                            });
                        } else {
                            // A failed change also calls init(), which rebuilds the tab and clears
                            // all three typed passwords.
                            init();
                        }
                    }
                }, true,
                        new Pair("oldpassword", oldPasswordField.getText()),
                        new Pair("newpassword", newPasswordField.getText()),
                        new Pair("newpassword2", passwordRepeatField.getText()));
            }
        });
        contentTable.addActor(changePasswordBtn);
    }

    /**
     * Uses the same top-down stacking as the password section, but every row is scaled by 0.8333
     * when the address is not confirmed. Confirmed rows: headline 0.16H, labels 0.09H, fields
     * 0.125H, button 0.18H. Unconfirmed rows: 0.133H, 0.075H, 0.104H and 0.15H, which frees space
     * for the 0.167H notice.
     */
    private void buildChangeMailOption(Table contentTable) {
        float padding = contentTable.getHeight() * 0.02F;
        // Headline
        float headlinePercent = 0.16F;
        FitLabel headline = new FitLabel("E-Mail ändern", FontAsset.OPENSANS_32_BOLD.getStyle());
        // Unconfirmed example: the headline is 0.16 × 0.8333 ≈ 0.133H tall, so its bottom sits at
        // about 0.867H.
        headline.setSize(contentTable.getWidth(), contentTable.getHeight() * headlinePercent * (email_confirmed == 1 ? 1F : 0.8333F));
        ActorUtil.placeActor(headline, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.center);
        headline.fitBest(1.5f);
        contentTable.addActor(headline);


        // Old Mail Label
            float oldMailPercentLabel = 0.09F;
        FitLabel oldMailLabel = new FitLabel("Deine aktuelle E-Mail");
        oldMailLabel.setSize(contentTable.getWidth(), contentTable.getHeight() * oldMailPercentLabel * (email_confirmed == 1 ? 1F : 0.8333F));
        ActorUtil.placeActor(oldMailLabel, contentTable, ActorUtil.Align.CENTER, headline.getY() - oldMailLabel.getHeight() - padding);
        oldMailLabel.setAlignment(Align.center);
        oldMailLabel.fitBest(1.25f);
        contentTable.addActor(oldMailLabel);

        // Old Mail Field
        final TextField oldMailField = new TextField(mail, StyleHolder.getTextFieldStyle());

        float mailWidth = 0.6F;
        oldMailField.setSize(contentTable.getWidth() * mailWidth, contentTable.getHeight() * 0.125F * (email_confirmed == 1 ? 1F : 0.8333F));
        ActorUtil.placeActor(oldMailField, contentTable, ActorUtil.Align.CENTER, oldMailLabel.getY() - oldMailField.getHeight() - padding);
        oldMailField.setAlignment(Align.center);

        contentTable.addActor(oldMailField);

        // Old Mail Confirmed
        TextureRegion confirmedIcon = AtlasTexture.ICON_UNDONE.getAsRegion();
        // The done icon appears only when email_confirmed is exactly 1; every other value shows
        // the undone icon.
        if (email_confirmed == 1) confirmedIcon = AtlasTexture.ICON_DONE.getAsRegion();
        FramedImage confirmed = new FramedImage(FrameType.IMGFRAME_WHITE, confirmedIcon);
        confirmed.fit(contentTable.getWidth() * 0.2F, contentTable.getHeight() * 0.125F * (email_confirmed == 1 ? 1F : 0.8333F));
        // The y given here is the same expression that placed oldMailField, so the icon sits level
        // with the field, just past its right edge plus one padding.
        ActorUtil.placeActor(confirmed, oldMailField.getX() + oldMailField.getWidth() + padding, oldMailLabel.getY() - oldMailField.getHeight() - padding);

        contentTable.addActor(confirmed);

        // New Mail Label
        FitLabel newMailLabel = new FitLabel("Neue E-Mail");
        newMailLabel.setSize(contentTable.getWidth(), contentTable.getHeight() * oldMailPercentLabel * (email_confirmed == 1 ? 1F : 0.8333F));
        ActorUtil.placeActor(newMailLabel, contentTable, ActorUtil.Align.CENTER, oldMailField.getY() - newMailLabel.getHeight() - padding);
        newMailLabel.setAlignment(Align.center);
        newMailLabel.fitBest(1.25f);
        contentTable.addActor(newMailLabel);

        // New Mail Field
        final TextField newMailField = new TextField("", StyleHolder.getTextFieldStyle());
        float newPercentWidth = 0.6F;
        newMailField.setSize(contentTable.getWidth() * newPercentWidth, contentTable.getHeight() * 0.125F * (email_confirmed == 1 ? 1F : 0.8333F));
        newMailField.setAlignment(Align.center);
        // The alignment is set before placement here, unlike the other fields; the placement uses
        // only the size, which is already set.
        ActorUtil.placeActor(newMailField, contentTable, ActorUtil.Align.CENTER, newMailLabel.getY() - newMailField.getHeight() - padding);

        contentTable.addActor(newMailField);

        // Unconfirmed email overwrite
        if (email_confirmed == 0) {
            // The notice text comes from the server's email_text and is empty if that key was
            // never sent.
            FitLabel unconfirmedLabel = new FitLabel(email_text);
            unconfirmedLabel.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.16666F);
            ActorUtil.placeActor(unconfirmedLabel, contentTable, ActorUtil.Align.CENTER, newMailField.getY() - unconfirmedLabel.getHeight() - padding);
            unconfirmedLabel.setAlignment(Align.center);
            unconfirmedLabel.fitBest(1.25f);
            contentTable.addActor(unconfirmedLabel);
        }

        // Button
        Button changePasswordBtn = new Button("Ändern");
        float buttonHeight = 0.18F;
        // Matches the 0.8333 row scale, so an unconfirmed button is 0.18 × 0.8333 ≈ 0.15H tall.
        if(email_confirmed != 1) buttonHeight = 0.18F * 0.8333F;
        changePasswordBtn.setSize(contentTable.getWidth() * 0.25F, contentTable.getHeight() * buttonHeight);
        ActorUtil.placeActor(changePasswordBtn, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        changePasswordBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.input.setOnscreenKeyboardVisible(false);

                HTTP.logResponseOnce();
                // Sends both field texts as they are; the success message asks the player to check
                // the old mailbox.
                HTTP.doHTTP(NetworkConstants.RequestType.PERSONAL_SETTINGS_EMAIL, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonRoot, NetworkConstants.RequestType requestType, Object returnedObject) {
                        if(jsonRoot.has("success")){
                            new SimpleMessage("Bitte prüfe dein altes E-Mail Postfach.", new Runnable() {
                                @Override
                                public void run() {
                                    init();
                                }
                            });
                        } else {
                            init();
                        }
                    }
                }, true,
                        new Pair("oldemail", oldMailField.getText()),
                        new Pair("email", newMailField.getText()));
            }
        });
        contentTable.addActor(changePasswordBtn);

        // Resend Button
        if(email_confirmed == 0) {
            Button resendEmailButton = new Button("E-Mail bestätigen");
            float resendBtn_YMult = 0.18F;
            if(email_confirmed != 1) resendBtn_YMult = 0.18F * 0.8333F;
            resendEmailButton.setSize(contentTable.getWidth() * 0.35F, contentTable.getHeight() * resendBtn_YMult);
            // The change button is 0.25W wide and centred, so it spans 0.375W to 0.625W. This
            // button starts at 0.625W plus the padding, which is 2% of the height, not the width,
            // and is 0.35W wide.
            ActorUtil.placeActor(resendEmailButton, contentTable, changePasswordBtn.getX() + changePasswordBtn.getWidth() + padding, ActorUtil.Align.BOTTOM);
            resendEmailButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    Gdx.input.setOnscreenKeyboardVisible(false);

                    HTTP.logResponseOnce();
                    // The request carries only the "send" flag; which address is used is not part
                    // of the request.
                    HTTP.doHTTP(NetworkConstants.RequestType.PERSONAL_SETTINGS_EMAIL_CONFIRMATION, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue jsonRoot, NetworkConstants.RequestType requestType, Object returnedObject) {
                            if (jsonRoot.has("success")) {
                                new SimpleMessage("Bitte überprüfe dein E-Mail Postfach.", new Runnable() {
                                    @Override
                                    public void run() {
                                        init();
                                    }
                                });
                            } else {
                                init();
                            }
                        }
                    }, true, new Pair("send", true));
                }
            });
            contentTable.addActor(resendEmailButton);
        }
    }

    /**
     * Shows a headline, an info text, a password field and a delete button. The click sends the
     * password with a "delete" flag of "1". On success it shows a message to check the mailbox,
     * and every response rebuilds the tab.
     */
    private void buildDeleteOption(Table contentTable) {
        float padding = contentTable.getHeight() * 0.02F;
        // Headline
        FitLabel headline = new FitLabel("Account löschen", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The section fills from the top: the headline at 0.16H, then the info label at 0.3H below
        // it, which leaves the space between the label and the bottom button for the password
        // field.
        headline.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.16F);
        ActorUtil.placeActor(headline, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.center);
        headline.fitBest(1.5f);
        contentTable.addActor(headline);


        // Info Label
        float infoPercent = 0.3F;
        FitLabel infoLabel = new FitLabel("Sobald du dein Passwort eingegeben hast, erhältst du eine Email. Du hast 24 Stunden Zeit um den Link zu betätigen und somit deinen Account zu löschen.");
        infoLabel.setSize(contentTable.getWidth(), contentTable.getHeight() * infoPercent);
        ActorUtil.placeActor(infoLabel, contentTable, ActorUtil.Align.CENTER, headline.getY() - infoLabel.getHeight() - padding);
        infoLabel.setAlignment(Align.center);
        infoLabel.fitBest(1.25f);
        contentTable.addActor(infoLabel);

        // Button
        Button deleteButton = new Button("Account löschen");
        float buttonHeight = 0.2F;
        deleteButton.setSize(contentTable.getWidth() * 0.3F, contentTable.getHeight() * buttonHeight);
        ActorUtil.placeActor(deleteButton, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        // The button is created and placed before the password field because the field's placement
        // below uses both the info label and this button as references.
        contentTable.addActor(deleteButton);

        // Password Field
        final TextField passwordField = new TextField("", StyleHolder.getTextFieldStyle());

        float mailWidth = 0.6F;
        passwordField.setSize(contentTable.getWidth() * mailWidth, contentTable.getHeight() * 0.125F);
        // The field is placed using infoLabel and deleteButton as references, so both must already
        // have their final size and position.
        ActorUtil.placeActor(passwordField, contentTable, ActorUtil.Align.CENTER, infoLabel, deleteButton);
        passwordField.setAlignment(Align.center);
        // The field starts empty and shows this hint text until the player types.
        passwordField.setMessageText("Dein Passwort");
        passwordField.setPasswordMode(true);
        passwordField.setPasswordCharacter('*');
        contentTable.addActor(passwordField);

        // Button init click
       deleteButton.addListener(new ClickListener() {
        @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                // The password is read at click time and sent unmasked in the request pair,
                // alongside the constant "delete" value "1".
                HTTP.doHTTP(NetworkConstants.RequestType.PERSONAL_SETTINGS_DELETE, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue jsonRoot, NetworkConstants.RequestType requestType, Object returnedObject) {
                        if(jsonRoot.has("success")){
                            new SimpleMessage("Bitte prüfe dein E-Mail Postfach.", new Runnable() {
                                @Override
                                public void run() {
                                    // Both branches call init(), so the tab is refetched and
                                    // rebuilt, which also empties the password field.
                                    init();
                                }
                            });
                        } else {
                            init();
                        }
                    }
                }, true,
                        new Pair("password", passwordField.getText()),
                        new Pair("delete", "1"));
            }
        });
    }

    /**
     * Makes no request: the headline takes 0.4H from the top, the button 0.5H from the bottom,
     * leaving 0.1H between them in this 0.2-content-height frame.
     */
    private void buildConsentOption(Table contentTable) {
        float padding = contentTable.getHeight() * 0.02F;
        // Headline
        FitLabel headline = new FitLabel("EU Einwilligungen bearbeiten", FontAsset.OPENSANS_32_BOLD.getStyle());
        headline.setSize(contentTable.getWidth(), contentTable.getHeight() * 0.4F);
        ActorUtil.placeActor(headline, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.center);
        headline.fitBest(1.5f);
        contentTable.addActor(headline);

        // Button
        Button editButton = new Button("Bearbeiten");
        float buttonHeight = 0.5F;
        editButton.setSize(contentTable.getWidth() * 0.3F, contentTable.getHeight() * buttonHeight);
        ActorUtil.placeActor(editButton, contentTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        contentTable.addActor(editButton);

        editButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            // Hands off to the platform bridge on the game instance. This tab is not refetched or
            // rebuilt afterwards, unlike every other button here.
            Main.getGameInstance().compatibilityBridge.showConsent();
        }
        });
    }

    @Override
    public TextureRegion getIcon() {
        // A fresh region from the atlas entry is returned on each call.
        return AtlasTexture.ICON_FRIENDS.getAsRegion();
    }
}

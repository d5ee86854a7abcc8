/*
 * Options tab that links the current game account to an e-mail/password pair or to a social-login
 * token by sending a LINK request, then stores the values the server sends back in the local login
 * data. init builds the widgets and then shows the tab. build lays the widgets out from top to
 * bottom, placing each one from the Y of the one above, and wires two click listeners. Both
 * listeners send their request with the shared listener set in the instance initializer, so the
 * reply for either path is handled in one place, which branches on the keys in the reply's data.
 */
package de.bralevik.feuerwehrspiel.screens.optionsscreentabs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ValueCheck;

public class LinkOption extends ScreenTab {

    {
        // Reacts only to LINK replies and ignores other request types. A reply counts as success
        // only when "error" exists, is a JSON boolean and is false. An "error" of true shows the
        // server's "message" if there is one, and a missing or non-boolean "error" falls through
        // to the generic failure text.
        listener = new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType request, Object data) {
                if (request == NetworkConstants.RequestType.LINK) {

                    if (response.has("error") && response.get("error").isBoolean() && response.getBoolean("error") == false) {
                        // Re-reads the stored login data with the same pref key the click handlers
                        // use, so the update is written to the record whose credentials were sent.
                        final AccountLoginData data1 = PrefHandler.getInstance().getLoginDataForUser(OverlayDataHandler.getInstance().getAccountDataPrefKey());
                        if (response.has("data")) {
                            JsonValue data2 = response.get("data");
                            // The key set in the returned data decides the path. Having both
                            // newEmail and newPassword means e-mail linking. Otherwise
                            // facebook_token means token linking. A data object with neither is
                            // treated as a failure.
                            if (data2.has("newEmail") && data2.has("newPassword")) {
                                //Linken mit EMail
                                data1.setLinked(true);
                                data1.setMail(data2.getString("newEmail"));
                                data1.setPassword(data2.getString("newPassword"));
                                // The linked flag and the new credentials are saved before the
                                // message is shown, so later lookups with this pref key return the
                                // new e-mail and password.
                                PrefHandler.getInstance().saveAccountData(data1);
                                // The Runnable given to SimpleMessage creates a new
                                // MainMenuScreen. The failure messages pass a duration of 3
                                // instead and leave this tab in place.
                                new SimpleMessage("Account erfolgreich verknüpft!", new Runnable() {
                                    @Override
                                    public void run() {
                                        new MainMenuScreen();
                                    }
                                });
                            } else if (data2.has("facebook_token")) {
                                //Linken mit Facebook

                                data1.setLinked(true);
                                data1.setFacebook(true);
                                // The token path leaves the stored mail and password as they were
                                // and only adds the flags and the token.
                                data1.setFacebookToken(data2.getString("facebook_token"));
                                PrefHandler.getInstance().saveAccountData(data1);
                                new SimpleMessage("Account erfolgreich verknüpft!", new Runnable() {
                                    @Override
                                    public void run() {
                                        new MainMenuScreen();
                                    }
                                });

                            } else {
                                new SimpleMessage("Fehler beim Verknüpfen", 3f);
                            }

                        } else {
                            // A success reply that has no data object is still reported as a
                            // failure, because there is nothing to store.
                            new SimpleMessage("Fehler beim Verknüpfen", 3f);
                        }
                    } else if (response.has("error") && response.get("error").isBoolean() && response.getBoolean("error")) {
                        //Error bei Link
                        if (response.has("message")) {
                            new SimpleMessage(response.getString("message"), 3f);
                        } else {
                            new SimpleMessage("Fehler beim Verknüpfen", 3f);
                        }
                    } else {
                        new SimpleMessage("Fehler beim Verknüpfen", 3f);
                    }

                }
            }

        };
    }

    public LinkOption(TabScreen parentScreen) {
        super(parentScreen, "Verknüpfen");
    }

    @Override
    public void init() {
        // build must run before show so that the widgets exist and have their sizes when the tab
        // appears.
        build();
        show();
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_PLAYER_ADD.getAsRegion();
    }

    @Override
    public void build() {
        super.build();

        // The tab takes the size of the parent's content table first, because every later size and
        // position is a fraction of this tab's width and height.
        Table parent = parentScreen.getTabContentTable();
        this.setSize(parent.getWidth(), parent.getHeight()); // set size

        FitLabel linkHeader = new FitLabel("Account verknüpfen");
        linkHeader.setSize(getWidth(), getHeight() * .07f);
        ActorUtil.placeActor(linkHeader, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        linkHeader.setAlignment(Align.center);
        linkHeader.fitBest(1.25f);
        addActor(linkHeader);

        final FitLabel linkHint = new FitLabel("Hier kannst du deinen Account mit einer E-Mail Adresse/Passwort oder Facebook verknüpfen. Dadurch kannst du dich dann auch an anderen Geräten in diesen Account einloggen.");
        linkHint.setSize(getWidth(), getHeight() * .125f);
        // Each widget's y is the Y of the widget above minus its own height, sometimes times 1.1
        // to leave a small gap, so the order of these blocks sets the layout. For example, a
        // header at y 930 and a hint 125 high put the hint at 805, and a mail label 50 high then
        // lands at 805 − 55 = 750.
        ActorUtil.placeActor(linkHint, this, ActorUtil.Align.CENTER, linkHeader.getY() - linkHint.getHeight());
        linkHint.setAlignment(Align.center);
        linkHint.fitBest(1);
        addActor(linkHint);


        FitLabel mailLabel = new FitLabel("E-Mail Adresse");
        mailLabel.setSize(getWidth() * 0.8f, getHeight() * 0.05f);
        ActorUtil.placeActor(mailLabel, this, ActorUtil.Align.CENTER, linkHint.getY() - mailLabel.getHeight() * 1.1f);
        mailLabel.setAlignment(Align.center);
        mailLabel.fitBest(1);
        addActor(mailLabel);
        final TextField mail = new TextField("", StyleHolder.getTextFieldStyle());
        mail.setSize(getWidth() * .75f, getHeight() * .07f);
        ActorUtil.placeActor(mail, this, ActorUtil.Align.CENTER, mailLabel.getY() - mail.getHeight() * 1.1f);
        mail.setMessageText("E-Mail");
        mail.setAlignment(Align.center);
        addActor(mail);


        FitLabel passwordLabel = new FitLabel("Passwort");
        passwordLabel.setSize(getWidth() * 0.8f, getHeight() * 0.05f);
        // The labels above the password fields use their plain height with no 1.1 factor, so each
        // one sits directly under the field above it.
        ActorUtil.placeActor(passwordLabel, this, ActorUtil.Align.CENTER, mail.getY() - passwordLabel.getHeight());
        passwordLabel.setAlignment(Align.center);
        passwordLabel.fitBest(1);
        addActor(passwordLabel);
        final TextField password = new TextField("", StyleHolder.getTextFieldStyle());
        password.setSize(getWidth() * .75f, getHeight() * .07f);
        ActorUtil.placeActor(password, this, ActorUtil.Align.CENTER, passwordLabel.getY() - password.getHeight() * 1.1f);
        password.setPasswordMode(true);
        password.setPasswordCharacter('*');
        password.setMessageText("Passwort");
        password.setAlignment(Align.center);
        addActor(password);

        FitLabel passwordLabel2 = new FitLabel("Passwort wiederholen");
        passwordLabel2.setSize(getWidth() * 0.8f, getHeight() * 0.05f);
        ActorUtil.placeActor(passwordLabel2, this, ActorUtil.Align.CENTER, password.getY() - passwordLabel2.getHeight());
        passwordLabel2.setAlignment(Align.center);
        passwordLabel2.fitBest(1);
        addActor(passwordLabel2);
        // The repeat field is only compared with password in the click handler, and its text is
        // never sent.
        final TextField passwordRepeat = new TextField("", StyleHolder.getTextFieldStyle());
        passwordRepeat.setSize(getWidth() * .75f, getHeight() * .07f);
        ActorUtil.placeActor(passwordRepeat, this, ActorUtil.Align.CENTER, passwordLabel2.getY() - passwordRepeat.getHeight() * 1.1f);
        passwordRepeat.setPasswordMode(true);
        passwordRepeat.setPasswordCharacter('*');
        passwordRepeat.setMessageText("Passwort wiederholen");
        passwordRepeat.setAlignment(Align.center);
        addActor(passwordRepeat);

        Button linkBtn = new Button("Verknüpfen", 3);
        linkBtn.setSize(getWidth() * .5f, getHeight() * .1f);
        ActorUtil.placeActor(linkBtn, this, ActorUtil.Align.CENTER, passwordRepeat.getY() - linkBtn.getHeight() * 1.1f);
        linkBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The on-screen keyboard is hidden first on every click, whatever the outcome.
                Gdx.input.setOnscreenKeyboardVisible(false);
                AccountLoginData data = PrefHandler.getInstance().getLoginDataForUser(OverlayDataHandler.getInstance().getAccountDataPrefKey());
                // Without stored login data there are no current credentials to authenticate the
                // link request, so the handler stops with an error message.
                if (data == null)
                    new SimpleMessage("Fehler beim Verknüpfen!", 3f);
                else {
                    // The checks run in order: empty e-mail, then mismatched passwords, then
                    // ValueCheck.checkPassword, and the request is sent only if all of them pass.
                    // The e-mail is only checked for being non-empty, and a password that
                    // checkPassword rejects gets no message from this handler.
                    if (mail.getText().length() == 0) {
                        new SimpleMessage("Du musst eine E-Mail Adresse angeben.", 3f);
                    } else if (!password.getText().equals(passwordRepeat.getText()))
                        new SimpleMessage("Passwörter stimmen nicht überein!", 3f);
                    else if (ValueCheck.checkPassword(password.getText())) {
                        HTTP.logResponseOnce();
                        // The stored e-mail and password are sent as email and password, and the
                        // typed ones as newEmail and newPassword. The listener expects the new
                        // pair back under the same keys in data and saves it from there.
                        HTTP.doHTTP(NetworkConstants.RequestType.LINK, listener, true, new Pair("email", data.getMail()), new Pair("password", data.getPassword()), new Pair("newEmail", mail.getText()), new Pair("newPassword", password.getText()));
                    }
                }
            }
        });
        addActor(linkBtn);

        FitLabel orLabel = new FitLabel("- oder -");
        orLabel.setSize(getWidth(), getHeight() * .04f);
        ActorUtil.placeActor(orLabel, this, ActorUtil.Align.CENTER, linkBtn.getY() - orLabel.getHeight());
        orLabel.setAlignment(Align.center);
        orLabel.fitBest(1);
        addActor(orLabel);

        Button facebookBtn = new Button("Facebook");
        facebookBtn.setSize(getWidth() * .5f, getHeight() * .1f);
        ActorUtil.placeActor(facebookBtn, this, ActorUtil.Align.CENTER, orLabel.getY() - facebookBtn.getHeight() * 1.1f);
        facebookBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                final AccountLoginData data = PrefHandler.getInstance().getLoginDataForUser(OverlayDataHandler.getInstance().getAccountDataPrefKey());
                if (data == null) {
                    // This error message stays up for 5 seconds rather than the 3 used elsewhere
                    // in this tab.
                    new SimpleMessage("Fehler beim Verknüpfen!", 5f);
                } else {
                    // On desktop the access token held by the game instance is sent, authenticated
                    // with the stored e-mail and password, and the reply goes to the shared
                    // listener.
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        HTTP.logResponseOnce();
                        String token = Main.getGameInstance().getFacebookAccessToken();
                        HTTP.doHTTP(NetworkConstants.RequestType.LINK, listener, true, new Pair("email", data.getMail()), new Pair("password", data.getPassword()), new Pair("facebook_token", token));
                    } else if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        Array<String> permissions = new Array<String>();
                        permissions.add("email");
                        permissions.add("public_profile");
                        Main.getGameInstance().ignoreNextAppLeaving();
                    }
                }
            }
        });
        addActor(facebookBtn);

        Image line = new Image(AssetHolder.getColorRegion(new Color(0x75_A2_B6_FF)));
        line.setSize(getWidth() * .9f, getHeight() * .0025f);
        // The divider is .0025 of the tab height thick and sits eight of its own heights below the
        // button. With a tab 1000 high it is 2.5 units thick and 20 units below the button.
        ActorUtil.placeActor(line, this, ActorUtil.Align.CENTER, facebookBtn.getY() - line.getHeight() * 8);
        addActor(line);

        FitLabel feedback = new FitLabel("Sollte es Probleme beim Verknüpfen geben, wende dich bitte an unseren Support unter support@game-support.example");
        feedback.setSize(getWidth() * 0.8f, getHeight() * .125f);
        // The help text goes just under the divider, with a gap of 5% of its own height.
        ActorUtil.placeActor(feedback, this, ActorUtil.Align.CENTER, line.getY() - feedback.getHeight() * 1.05f);
        feedback.setAlignment(Align.center);
        feedback.fitBest(1.0f);
        addActor(feedback);

    }
}

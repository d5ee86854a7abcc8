package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.datacontainer.landingscreen.DSGVOData;
import de.bralevik.feuerwehrspiel.datacontainer.landingscreen.RegisterData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.LandingPageState;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitImageArea;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PairSelectBox;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.ui.dialog.DSGVOPolicyDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.DSGVOTermsDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.DecisionDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.DeveloperOptionsDialog;
import de.bralevik.feuerwehrspiel.ui.landingscreen.AccountView;
import de.bralevik.feuerwehrspiel.ui.registerscreen.AvatarEditor;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.ValueCheck;
import de.bralevik.feuerwehrspiel.util.ViewSwitch;
import de.bralevik.feuerwehrspiel.util.WebViewController;

/**
 * Also serves as the ValueListener of the job switch, so changed(Object) below runs when the
 * visible job view changes.
 */
public class LandingScreen extends Screen implements ValueListener {

    /**
     * Resized and moved by showContent on every page change; showLanding also uses its position
     * and height to size the saved-account strip.
     */
    private Image  logo;
    /**
     * Its padding table is the single container that every page builder clears and refills. The
     * field stays null until build() runs, and startLoginFlow uses that to tell whether the screen
     * has been built yet.
     */
    private Frame  frame;
    /**
     * Starts fully transparent and fades in on every page except FRONT, so a back control is only
     * visible on the sub-pages.
     */
    private Table  backTable;
    /**
     * Recreated each time the REGISTER_FINISH page is built; its centered index (0 or 1) is the
     * job sent to the server and stored in RegisterData.
     */
    private ViewSwitch     jobSwitch;
    /**
     * Created only on the first visit to the avatar page and then reused, so the avatar the player
     * chose survives going forward and back between the registration steps.
     */
    private AvatarEditor   editor;
    /**
     * Replaced on every build of the REGISTER_FINISH page and rewritten by changed() whenever the
     * job switch moves.
     */
    private FitLabel       jobDescription;
    /**
     * Filled asynchronously by DEPARTMENTS replies; choosing an entry is optional for
     * registration.
     */
    private PairSelectBox  department;
    /**
     * The selected index plus one is the state number sent to the server; for example, picking
     * "Bayern" (index 1) sends state 2.
     */
    private SelectBox      stateSelect;

    // landing page config
    public LandingPageState state = LandingPageState.FRONT;
    /**
     * True only while the automatic login started by the default constructor is still pending.
     * While it is true, checkDSGVO opens no dialogs, and a failed reply opens a fresh
     * LandingScreen instead of showing a message, because this instance has not been shown yet.
     */
    private boolean         tryInstant;
    /**
     * Vertical gap between stacked widgets, set in build() to 1% of the padding table's height; it
     * is zero before build() runs.
     */
    private float           padding = 0;
    private float           buttonTextSize = 1.6f, labelTextSize = 1.25f;
    /**
     * Reply data from an instant login that still needs DSGVO consent; build() checks it again
     * once the screen transition has finished.
     */
    private DSGVOData       dataToHandle;

    /**
     * Default entry: tries to log in a saved account first and hands the screen to the game
     * instance only when checkForInstantLogin starts no request. If a request did start, this
     * instance stays hidden and response() decides whether it is shown.
     */
    public LandingScreen() {
        super(false);
        tryInstant = true;

        Main.getGameInstance().setLoggedIn(false);

        // checkForInstantLogin can itself show the screen through startLoginFlow, but it still
        // returns true in that case, so newScreen is not called twice.
        if(!checkForInstantLogin()) {
            tryInstant = false;
            Main.getGameInstance().newScreen(this);
        }
    }

    /**
     * Shows the screen at once and never tries the saved accounts.
     */
    public LandingScreen(boolean instant) {
        super(false);
        tryInstant = false;

        Main.getGameInstance().setLoggedIn(false);
        Main.getGameInstance().newScreen(this);
    }

    /**
     * Created by response() after an instant login needed consent; the stored data is handled in
     * build() so the dialog opens over a visible screen.
     */
    public LandingScreen(DSGVOData dataToHandle) {
        super(false);
        tryInstant = false;

        this.dataToHandle = dataToHandle;

        Main.getGameInstance().newScreen(this);
    }

    public LandingScreen(String mail) {
        // Uses -1 for tuPr, the same default the other login overloads pass on.
        this(mail , -1);
    }

    /**
     * Entry point for logging in one saved account chosen by its mail address, forwarding tuPr to
     * the login request.
     */
    public LandingScreen(String mail, int tuPr) {
        super(false);
        tryInstant = false;

        Main.getGameInstance().setLoggedIn(false);

        // When no saved data exists for this mail, the plain landing page is shown instead.
        final AccountLoginData loginData = PrefHandler.getInstance().getLoginDataForUser(mail);

        if (loginData != null) {
            LogControl.log("startLoginFlow", "2");

            // tryInstant is already false here, so any consent dialog or error message from the
            // reply is shown directly.
            startLoginFlow(loginData, tuPr);
        } else {
            Main.getGameInstance().newScreen(this);
        }
    }

    /** Response listener callback **/
    @Override
    public void response(JsonValue response, NetworkConstants.RequestType requestType, final Object bagToReturn) {

        // login response
        if (requestType == NetworkConstants.RequestType.LOGIN) {

            // The server asks for confirmation because a mobile login would end a running browser
            // tutorial. Only when the sent bag is login data does the dialog appear, and accepting
            // resends the same credentials with confirm=1 instead of tuPr.
            if (response.has("tutorialskip") && bagToReturn instanceof AccountLoginData) {
                new DecisionDialog("Tutorial im Browser wird abgebrochen wenn du dich mobil einloggst. Trotzdem einloggen?", new Runnable() {
                    @Override
                    public void run() {
                        AccountLoginData loginData = (AccountLoginData) bagToReturn;

                        // Called right before the request, as it is before every doHTTP call in
                        // this class.
                        HTTP.logResponseOnce();
                        // Server and cookie are not set again, so the resent request reuses the
                        // HTTP state of the first attempt.
                        HTTP.doHTTP(loginData, NetworkConstants.RequestType.LOGIN, LandingScreen.this, true, false, false, null,
                                new Pair<>("email", loginData.getMail()),
                                new Pair<>("password", loginData.getPassword()),
                                new Pair<>("token", PrefHandler.getInstance().getFirebaseToken()),
                                new Pair<>("platform", getPlatform()),
                                new Pair<>("mode", Constants.textureAtlasMode),
                                new Pair<>("confirm", 1));
                    }
                }, null);
            } else if (response.has("error") && response.get("error").isBoolean() && !response.getBoolean("error")) {
                // Success requires an "error" key that is a boolean set to false; a missing key or
                // a non-boolean value falls through to the failure branch below.
                DSGVOData dsgvoData = new DSGVOData(response, bagToReturn);

                // A true result means the login must wait for consent or the consent data was
                // incomplete. During an instant login, a new LandingScreen carrying the data is
                // created so its build() can show the dialog; otherwise checkDSGVO has already
                // opened it.
                if (checkDSGVO(dsgvoData)) {
                    if (tryInstant) {
                        new LandingScreen(dsgvoData);
                    }
                } else if (!JsonParser.parseLogin(response, bagToReturn) && tryInstant) {
                    Main.getGameInstance().newScreen(this);
                    tryInstant = false;
                }
            } else {
                // A rejected login removes the saved credentials it used, so the next
                // instant-login pass does not retry them; the instanceof test also rules out null.
                if (bagToReturn != null && bagToReturn instanceof AccountLoginData) {
                    PrefHandler.getInstance().deleteAccountData((AccountLoginData) bagToReturn);
                }

                // During an instant login the failure opens a fresh default LandingScreen, which
                // runs checkForInstantLogin again on the accounts that are left.
                if (tryInstant) {
                    new LandingScreen();
                } else if (response.has("message")) {
                    new SimpleMessage(response.getString("message"), 2);
                }
            }
        }

        // auth help response
        if (requestType == NetworkConstants.RequestType.AUTH_HELP) {
            // The parsed help text is shown as a message whatever the reply contained.
            new SimpleMessage(JsonParser.parseHelp(response), 3);
        }

        // departments response
        if (requestType == NetworkConstants.RequestType.DEPARTMENTS) {
            // department exists only after showRegisterFinish has run, which is the only place
            // that requests departments apart from changed().
            department.setItems(JsonParser.parseDepartments(response));
        }

        // validate response
        if (requestType == NetworkConstants.RequestType.VALIDATE) {

            // Validation passed only when "success" is a boolean true and the bag is the
            // RegisterData sent by validateRegistrationData; the terms dialog then continues
            // registration with that data.
            if (response.has("success") && response.get("success").isBoolean() && response.getBoolean("success") && bagToReturn instanceof RegisterData) {
                new DSGVOTermsDialog((RegisterData) bagToReturn);
            } else {
                // Shows the first server message, or a generic error text when the list is empty
                // or missing.
                if (response.has("messages")) {
                    JsonValue m = response.get("messages");

                    if (m.size > 0) {
                        new SimpleMessage(m.getString(0), 5);
                    } else {
                        new SimpleMessage("Es ist ein Fehler aufgetreten!", 5);
                    }
                } else {
                    new SimpleMessage("Es ist ein Fehler aufgetreten!", 5);
                }
            }
        }

        // register response
        if (requestType == NetworkConstants.RequestType.REGISTER) {

            // The bag must be non-null here because it is cast to RegisterData below.
            if (response.has("error") && response.get("error").isBoolean() && !response.getBoolean("error") && bagToReturn != null) {
                if (response.has("data")) {
                    final JsonValue data = response.get("data");

                    // The server returns the login credentials of the new account; with either one
                    // missing, nothing further happens.
                    if (data.has("email") && data.has("password")) {
                        RegisterData registerData = (RegisterData) bagToReturn;

                        AccountLoginData loginData = new AccountLoginData();

                        // The server name comes from the registration form, and the register flag
                        // marks this login as the first one after sign-up.
                        loginData.setServername(registerData.getServername());
                        loginData.setMail(data.getString("email"));
                        loginData.setPassword(data.getString("password"));
                        loginData.setRegister(true);

                        // login() switches HTTP to this account's server and clears the cookie
                        // before sending.
                        login(loginData);
                    }
                }
            } else {
                // Same message handling as the validation reply: the first server message, else a
                // generic error.
                if (response.has("messages")) {
                    JsonValue m = response.get("messages");

                    if (m.size > 0) {
                        new SimpleMessage(m.getString(0), 5);
                    } else {
                        new SimpleMessage("Es ist ein Fehler aufgetreten!", 5);
                    }
                } else {
                    new SimpleMessage("Es ist ein Fehler aufgetreten!", 5);
                }
            }
        }
    }

    /**
     * Returns true when the login must not continue yet and false when both consents are recorded.
     * For example, terms_accepted 1 with policy_accepted 0 opens the policy dialog and returns
     * true; both non-zero return false; missing keys show an error and return true.
     */
    private boolean checkDSGVO(DSGVOData dsgvoData) {
        JsonValue data = dsgvoData.getData();

        // The session cookie is set before any return, so requests made afterwards, such as those
        // from the consent dialogs, carry the session.
        if (data.has("session")) {
            JsonValue session = data.get("session");
            HTTP.setCookie(session.getString("key"), session.getString("value"));
        }

        // All three keys must be present; DSGVO_skipable is only tested for presence and its value
        // is not read here.
        if (data.has("DSGVO_skipable") && data.has("terms_accepted") && data.has("policy_accepted")) {
            if (data.getLong("terms_accepted") == 0) {
                // During an instant login no dialog is opened; the caller creates a new
                // LandingScreen carrying the data instead.
                if (!tryInstant) {
                    // The second argument tells the terms dialog whether the policy also still has
                    // to be accepted.
                    new DSGVOTermsDialog(dsgvoData, data.getLong("policy_accepted") == 0);
                }

                return true;
            } else if (data.getLong("policy_accepted") == 0) {
                if (!tryInstant) {
                    new DSGVOPolicyDialog(dsgvoData);
                }

                return true;
            } else {
                return false;
            }
        } else {
            // Incomplete consent data blocks the login in both modes, but the message appears only
            // when the screen is meant to be visible.
            if (!tryInstant) {
                new SimpleMessage("DSGVO_ERROR: 101");
            }

            return true;
        }
    }

    /**
     * Only login failures are reported; failed requests of every other type are ignored.
     */
    @Override
    public void failed(NetworkConstants.RequestType requestType) {
        if (requestType == NetworkConstants.RequestType.LOGIN) {
            loginFailed();
        }
    }

    /**
     * A cancelled login is treated exactly like a failed one.
     */
    @Override
    public void cancelled(NetworkConstants.RequestType requestType) {
        if (requestType == NetworkConstants.RequestType.LOGIN) {
            loginFailed();
        }
    }

    /**
     * Lays out the fixed parts of the screen. The order matters: the frame must be sized before
     * padding is derived from its padding table and before showContent(false) builds a page from
     * that table's size, and backTable only has to exist once animated page changes begin.
     */
    @Override
    public void build() {

        // add logo
        logo = new Image(SingleTexture.FWS_LOGO.getAsRegion());

        // With saved accounts the logo gets less height (24% instead of 32.5% of the stage),
        // leaving room for the account strip that showLanding places between the logo and the
        // frame.
        if (PrefHandler.getInstance().hasSavedLoginData()) {
            ImageScaler.fitImage(logo, stageContentHolder.getWidth() * 1.2f, stageContentHolder.getHeight() * .24f);
        } else {
            ImageScaler.fitImage(logo, stageContentHolder.getWidth() * 1.2f, stageContentHolder.getHeight() * .325f);
        }

        // Top-aligns the logo so its upper edge sits at 97.5% of the stage height.
        ActorUtil.placeActor(logo, stageContentHolder, ActorUtil.Align.CENTER, stageContentHolder.getHeight() * .975f - logo.getHeight());
        stageContentHolder.addActor(logo);

        // add frame
        frame = new Frame(FrameType.LANDING);

        // The frame covers 95% of the width and 60% of the height, with its bottom edge at 2.5% of
        // the stage height; showContent later grows it to 80% for the sub-pages.
        frame.setSize(stageContentHolder.getWidth() * 0.95F, (stageContentHolder.getHeight() * 0.6F));
        ActorUtil.placeActor(frame, stageContentHolder, ActorUtil.Align.CENTER, stageContentHolder.getHeight() * 0.025F);
        stageContentHolder.addActor(frame);

        // calc padding
        padding = frame.getPaddingTable().getHeight() * .01f;

        // show content
        showContent(false);

        // add back button table
        addBackTable();

        // The action returns false and repeats every frame while the transition runs, then runs
        // checkDSGVO once and returns true so it is removed. tryInstant is false in this instance,
        // so the consent dialog does open.
        if (dataToHandle != null) {
            stageContentHolder.addAction(new Action() {
                @Override
                public boolean act(float deltaTime) {
                    if (!isInTransition()) {
                        checkDSGVO(dataToHandle);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Builds the 6%-high bar along the top of the stage that holds the back icon and reacts to
     * clicks.
     */
    private void addBackTable() {
        backTable = new Table();

        backTable.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight() * 0.06F);
        ActorUtil.placeActor(backTable, stageContentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        backTable.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(170))));
        // The bar is invisible on the front page but still receives clicks there; backClicked does
        // nothing in the FRONT state.
        backTable.getColor().a = 0;
        stageContentHolder.addActor(backTable);

        Image back = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        ImageScaler.fitImage(back, backTable.getWidth(), backTable.getHeight() * 0.9F);
        ActorUtil.placeActor(back, backTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        backTable.addActor(back);

        // A transparent actor covering the whole bar catches clicks on both the icon and the
        // background.
        Actor listener = new Actor();
        listener.setSize(backTable.getWidth(), backTable.getHeight());
        ActorUtil.placeActor(listener, backTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        listener.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                backClicked();
            }
        });
        backTable.addActor(listener);
    }

    /*
    * CONTENT METHODS
    * ----------------------------------------------------------------
    */

    public void showContent(boolean animated) {
        // Shows the current state's page without prefilled login data.
        showContent(animated, null);
    }

    /**
     * Builds the page for the current state, so callers must set state first. When animated, the
     * logo and back bar change for the target state, the old content fades out and the frame grows
     * to 80% of the stage height (60% on FRONT) over 0.25 s; the last action then rebuilds and
     * fades in the new content. For example, a 1000-unit stage gives a 600-unit frame on FRONT and
     * 800 on LOGIN.
     */
    public void showContent(boolean animated, final AccountLoginData loginData) {
        if (animated) {
            if (state == LandingPageState.FRONT) {
                backTable.addAction(Actions.fadeOut(0.25f));

                Vector2 logoSize;

                // Same logo sizes as in build(), so returning to FRONT restores the logo that
                // build() placed.
                if (PrefHandler.getInstance().hasSavedLoginData()) {
                    logoSize = ImageScaler.justCalcSize(logo, stageContentHolder.getWidth() * 1.2f, stageContentHolder.getHeight() * .24f);
                } else {
                    logoSize = ImageScaler.justCalcSize(logo, stageContentHolder.getWidth() * 1.2f, stageContentHolder.getHeight() * .325f);
                }

                logo.addAction(Actions.parallel(
                        Actions.sizeTo(logoSize.x, logoSize.y, 0.25f),
                        Actions.moveTo(stageContentHolder.getWidth() / 2 - logoSize.x / 2, stageContentHolder.getHeight() * .975f - logoSize.y, 0.25f)
                ));
            } else {
                backTable.addAction(Actions.fadeIn(0.25f));

                // Sub-pages shrink the logo to 13% of the stage height to make room for the taller
                // frame and the back bar.
                Vector2 smallLogoSize = ImageScaler.justCalcSize(logo, stageContentHolder.getWidth() * 1.25f, stageContentHolder.getHeight() * 0.13f);

                logo.addAction(Actions.parallel(
                        Actions.sizeTo(smallLogoSize.x, smallLogoSize.y, 0.25f),
                        Actions.moveTo(stageContentHolder.getWidth() / 2 - smallLogoSize.x / 2, stageContentHolder.getHeight() * .975f - smallLogoSize.y, 0.25f)
                ));
            }

            frame.getPaddingTable().addAction(Actions.fadeOut(0.25f));
            // The custom action runs only after the resize has finished, because the page builders
            // size their widgets from the resized padding table.
            frame.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.sizeTo(
                                    frame.getWidth(),
                                    stageContentHolder.getHeight() * (state != LandingPageState.FRONT ? 0.8f : 0.6f),
                                    0.25f
                            )
                    ),
                    new Action() {
                        @Override
                        public boolean act(float v) {
                            // build content
                            frame.resized();

                            // Hides the table before rebuilding, so the new widgets fade in
                            // instead of showing for a moment at full opacity.
                            frame.getPaddingTable().getColor().a = 0;

                            chooseContent(loginData);

                            frame.getPaddingTable().addAction(Actions.fadeIn(0.25f));

                            // Returning true ends the action after one run.
                            return true;
                        }
                    }
            ));
        } else {
            // The non-animated path is used by build(), which sizes the frame itself.
            chooseContent(loginData);
        }
    }

    private void chooseContent(AccountLoginData loginData) {
        // Removes the old page first, because every builder adds its widgets straight into this
        // table. There is no default case, so an unhandled state leaves the frame empty.
        frame.getPaddingTable().clearChildren();

        switch (state) {
            case FRONT:
                showLanding();
                break;

            case LOGIN:
                showLogin(loginData);
                break;

            case REGISTER_AVATAR:
                showRegisterAvatar();
                break;

            case REGISTER_FINISH:
                showRegisterFinish();
                break;

            case FORGOT_PW:
                showForgotPW();
                break;
        }
    }

    /**
     * Login page: the widgets are stacked from the top down, each placed one padding below the one
     * before. Passed login data preselects the server and fills in the mail; the password field
     * always starts empty.
     */
    private void showLogin(final AccountLoginData loginData) {
        final Table content = frame.getPaddingTable();

        /** MIDDLE AREA */

        FitLabel loginInfo = new FitLabel("Du kannst dich über Facebook oder mit deinen Zugangsdaten einloggen.");

        // iOS gets a text without the social login option, matching the platform check below that
        // leaves out that button.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            loginInfo = new FitLabel("Du kannst dich über deine Zugangsdaten einloggen.");
        }

        loginInfo.setSize(content.getWidth() * 0.9f, content.getHeight() * 0.08f);
        ActorUtil.placeActor(loginInfo, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        loginInfo.setAlignment(Align.center);
        loginInfo.fitBest(1.35f);
        content.addActor(loginInfo);

        FitLabel serverLabel = new FitLabel("Server", FontAsset.OPENSANS_32_ITALIC.getStyle(Color.LIGHT_GRAY));
        serverLabel.setSize(content.getWidth(), content.getHeight() * 0.05f);
        ActorUtil.placeActor(serverLabel, content, ActorUtil.Align.CENTER, loginInfo.getY() - serverLabel.getHeight() - padding);
        serverLabel.setAlignment(Align.center);
        serverLabel.fitBest(labelTextSize);
        content.addActor(serverLabel);

        final SelectBox serverSelect = new SelectBox(StyleHolder.getSelectBoxStyle());
        // The server list is twice as wide when the debug server flag is set.
        serverSelect.setSize(content.getWidth() * (Constants.Debug.debugServer ? 0.6f : 0.3f), content.getHeight() * 0.06f);
        ActorUtil.placeActor(serverSelect, content, ActorUtil.Align.CENTER, serverLabel.getY() - serverSelect.getHeight() - padding);
        serverSelect.setMaxListCount(10);
        serverSelect.setAlignment(Align.center);
        serverSelect.setItems(NetworkConstants.ServerUrl.getServer());

        if (loginData != null) {
            serverSelect.setSelected(loginData.getServername());
        }

        content.addActor(serverSelect);

        FitLabel emailLabel = new FitLabel("E-Mail Adresse", FontAsset.OPENSANS_32_ITALIC.getStyle(Color.LIGHT_GRAY));
        emailLabel.setSize(content.getWidth(), content.getHeight() * 0.05f);
        ActorUtil.placeActor(emailLabel, content, ActorUtil.Align.CENTER, serverSelect.getY() - emailLabel.getHeight() - padding);
        emailLabel.setAlignment(Align.center);
        emailLabel.fitBest(labelTextSize);
        content.addActor(emailLabel);

        final TextField mail = new TextField(loginData != null ? loginData.getMail() : "", StyleHolder.getTextFieldStyle());
        mail.setSize(content.getWidth() * 0.75f, content.getHeight() * 0.08f);
        ActorUtil.placeActor(mail, content, ActorUtil.Align.CENTER, emailLabel.getY() - mail.getHeight() - padding);
        mail.setMessageText("E-Mail");
        mail.setAlignment(Align.center);
        content.addActor(mail);

        FitLabel passwordLabel = new FitLabel("Passwort", FontAsset.OPENSANS_32_ITALIC.getStyle(Color.LIGHT_GRAY));
        passwordLabel.setSize(content.getWidth(), content.getHeight() * 0.05f);
        ActorUtil.placeActor(passwordLabel, content, ActorUtil.Align.CENTER, mail.getY() - passwordLabel.getHeight() - padding);
        passwordLabel.setAlignment(Align.center);
        passwordLabel.fitBest(labelTextSize);
        content.addActor(passwordLabel);

        final TextField password = new TextField("", StyleHolder.getTextFieldStyle());
        password.setSize(content.getWidth() * 0.75f, content.getHeight() * 0.08f);
        ActorUtil.placeActor(password, content, ActorUtil.Align.CENTER, passwordLabel.getY() - password.getHeight() - padding);
        password.setPasswordMode(true);
        password.setPasswordCharacter('*');
        password.setMessageText("Passwort");
        password.setAlignment(Align.center);
        content.addActor(password);

        Button login = new Button("Login", 3);
        login.setFontsize(buttonTextSize);
        login.setSize(content.getWidth() * 0.5f, content.getHeight() * 0.09f);
        ActorUtil.placeActor(login, content, ActorUtil.Align.CENTER, password.getY() - login.getHeight() - padding);
        login.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Gdx.input.setOnscreenKeyboardVisible(false);

                // The developer check runs first, so a matching input opens the developer options
                // instead of logging in.
                if (ValueCheck.checkDeveloper(mail.getText(), password.getText())) {
                    new DeveloperOptionsDialog();
                } else if (ValueCheck.checkEmail(mail.getText()) && ValueCheck.checkPassword(password.getText())) {
                    // login
                    AccountLoginData loginData = new AccountLoginData();

                    loginData.setMail(mail.getText());
                    loginData.setPassword(password.getText());
                    loginData.setServername((String) serverSelect.getSelected());
                    // Marks accounts entered by hand as linked, the same as the social login
                    // below.
                    loginData.setLinked(true);

                    login(loginData);
                }
            }
        });
        content.addActor(login);

        // Tracks the bottom of the last button so the divider line is placed below it whether or
        // not the second login button exists.
        float lastY = login.getY();

        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            FitLabel or = new FitLabel("- oder -");
            or.setSize(content.getWidth(), content.getHeight() * 0.03f);
            ActorUtil.placeActor(or, content, ActorUtil.Align.CENTER, login.getY() - or.getHeight() - padding);
            or.setAlignment(Align.center);
            or.fitBest(1.2f);
            content.addActor(or);

            Button facebookLogin = new Button("Facebook");
            facebookLogin.setFontsize(buttonTextSize);
            facebookLogin.setSize(content.getWidth() * 0.5f, content.getHeight() * 0.09f);
            ActorUtil.placeActor(facebookLogin, content, ActorUtil.Align.CENTER, or.getY() - facebookLogin.getHeight() - padding);
            facebookLogin.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // No mail or password is set; only the chosen server and the social-login
                    // flags identify this attempt.
                    AccountLoginData loginData = new AccountLoginData();

                    loginData.setServername((String) serverSelect.getSelected());
                    loginData.setFacebook(true);
                    loginData.setLinked(true);

                    // Any earlier social session on Android is ended before the new login starts.
                    Main.getGameInstance().compatibilityBridge.facebookLogoutAndroid();

                    LogControl.log("facebookLogin", "1");
                    facebookLogin(loginData);
                }
            });
            content.addActor(facebookLogin);

            // With the second button present, the divider goes below it instead of the login
            // button.
            lastY = facebookLogin.getY();
        }

        /** BOTTOM AREA */

        Image line = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
        line.setSize(content.getWidth() * 0.9f, content.getHeight() * 0.0025f);
        ActorUtil.placeActor(line, content, ActorUtil.Align.CENTER, lastY - line.getHeight() - padding);
        content.addActor(line);

        FitLabel help = new FitLabel("Du hast dein Passwort vergessen?");
        help.setSize(content.getWidth() * 0.7f, content.getHeight() * 0.08f);
        ActorUtil.placeActor(help, content, ActorUtil.Align.CENTER, line.getY() - help.getHeight() - padding);
        help.setAlignment(Align.center);
        help.fitBest(1.35f);
        content.addActor(help);

        // The link row is placed at the bottom before the reset button, because that button is
        // centered in the space between the help text and this row.
        Table refs = new Table();
        refs.setSize(content.getWidth(), content.getHeight() * 0.055f);
        ActorUtil.placeActor(refs, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(refs);

        showRefs(refs);

        Button forgotPassword = new Button("Neues Passwort");
        forgotPassword.setFontsize(buttonTextSize);
        forgotPassword.setSize(content.getWidth() * 0.5f, content.getHeight() * 0.09f);
        ActorUtil.placeActor(forgotPassword, content, ActorUtil.Align.CENTER, help, refs);
        forgotPassword.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Opens the reset form, from which the back action leads to LOGIN again.
                state = LandingPageState.FORGOT_PW;
                showContent(true);
            }
        });
        content.addActor(forgotPassword);
    }

    /**
     * Second registration step: collects job, server, player name, state and an optional
     * department, then validates them on the server. The job switch is built before the
     * description, because chooseJobDescription reads its centered index.
     */
    private void showRegisterFinish() {
        final Table content = frame.getPaddingTable();

        /** MIDDLE AREA */

        FitLabel headline = new FitLabel("Wähle deinen Berufsstand", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xFFEA89FF)));

        headline.setSize(content.getWidth(), content.getHeight() * 0.05f);
        ActorUtil.placeActor(headline, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.center);
        headline.fitBest(1.35f);
        content.addActor(headline);

        /** TOP AREA */

        Table jobSwitchTable = new Table();

        jobSwitchTable.setSize(content.getWidth() * 0.8f, content.getHeight() * 0.075f);
        ActorUtil.placeActor(jobSwitchTable, content, ActorUtil.Align.CENTER, headline.getY() - jobSwitchTable.getHeight() - padding);
        content.addActor(jobSwitchTable);

        // Also registers this screen as the switch's change listener, which reloads the
        // departments and the description.
        addJobSwitch(jobSwitchTable);

        /** MIDDLE AREA */

        jobDescription = new FitLabel(chooseJobDescription(), FontAsset.OPENSANS_32_REGULAR.getStyle());

        jobDescription.setSize(content.getWidth() * 0.9f, content.getHeight() * 0.1f);
        ActorUtil.placeActor(jobDescription, content, ActorUtil.Align.CENTER, jobSwitchTable.getY() - jobDescription.getHeight() - padding);
        jobDescription.setAlignment(Align.center);
        jobDescription.fitBest(1.25f);
        content.addActor(jobDescription);

        FitLabel serverLabel = new FitLabel("Server", FontAsset.OPENSANS_32_ITALIC.getStyle(Color.LIGHT_GRAY));
        serverLabel.setSize(content.getWidth(), content.getHeight() * 0.05f);
        ActorUtil.placeActor(serverLabel, content, ActorUtil.Align.CENTER, jobDescription.getY() - serverLabel.getHeight() - padding);
        serverLabel.setAlignment(Align.center);
        serverLabel.fitBest(labelTextSize);
        content.addActor(serverLabel);

        final SelectBox serverSelect = new SelectBox(StyleHolder.getSelectBoxStyle());
        serverSelect.setSize(content.getWidth() * (Constants.Debug.debugServer ? 0.6f : 0.3f), content.getHeight() * 0.06f);
        ActorUtil.placeActor(serverSelect, content, ActorUtil.Align.CENTER, serverLabel.getY() - serverSelect.getHeight() - padding);
        serverSelect.setMaxListCount(10);
        serverSelect.setAlignment(Align.center);
        serverSelect.setItems(NetworkConstants.ServerUrl.getServer());
        content.addActor(serverSelect);

        FitLabel nameLabel = new FitLabel("Spielername", FontAsset.OPENSANS_32_ITALIC.getStyle(Color.LIGHT_GRAY));
        nameLabel.setSize(content.getWidth() * 0.7f, content.getHeight() * 0.05f);
        ActorUtil.placeActor(nameLabel, content, ActorUtil.Align.CENTER, serverSelect.getY() - nameLabel.getHeight() - padding);
        nameLabel.setAlignment(Align.center);
        nameLabel.fitBest(labelTextSize);
        content.addActor(nameLabel);

        final TextField name = new TextField("", StyleHolder.getTextFieldStyle());
        name.setSize(content.getWidth() * 0.7f, content.getHeight() * 0.08f);
        ActorUtil.placeActor(name, content, ActorUtil.Align.CENTER, nameLabel.getY() - name.getHeight() - padding);
        name.setMessageText("Name");
        name.setAlignment(Align.center);
        content.addActor(name);

        FitLabel stateLabel = new FitLabel("Bundesland", FontAsset.OPENSANS_32_ITALIC.getStyle(Color.LIGHT_GRAY));
        stateLabel.setSize(content.getWidth() * 0.7f, content.getHeight() * 0.05f);
        ActorUtil.placeActor(stateLabel, content, ActorUtil.Align.CENTER, name.getY() - stateLabel.getHeight() - padding);
        stateLabel.setAlignment(Align.center);
        stateLabel.fitBest(labelTextSize);
        content.addActor(stateLabel);

        // Kept in a field because changed() reads the selected state when the job changes.
        stateSelect = new SelectBox(StyleHolder.getSelectBoxStyle());
        stateSelect.setSize(content.getWidth() * 0.7f, content.getHeight() * 0.08f);
        ActorUtil.placeActor(stateSelect, content, ActorUtil.Align.CENTER, stateLabel.getY() - stateSelect.getHeight() - padding);
        stateSelect.setMaxListCount(10);
        // Sixteen entries, so the state number sent is 1 to 16, in this list order.
        stateSelect.setItems(
                "Baden-Württemberg", "Bayern", "Berlin", "Brandenburg", "Bremen", "Hamburg", "Hessen", "Mecklenburg-Vorpommern", "Niedersachsen", "Nordrhein-Westfalen",
                "Rheinland-Pfalz", "Saarland", "Sachsen", "Sachsen-Anhalt", "Schleswig-Holstein", "Thüringen"
        );
        // Choosing another state reloads the department list for that state and the current job.
        stateSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.DEPARTMENTS, LandingScreen.this, true,
                        new Pair<>("state", (stateSelect.getSelectedIndex() + 1)),
                        new Pair<>("job", jobSwitch.getCenteredIndex()));
            }
        });
        content.addActor(stateSelect);

        FitLabel departmentLabel = new FitLabel("Wache (optional)", FontAsset.OPENSANS_32_ITALIC.getStyle(Color.LIGHT_GRAY));
        departmentLabel.setSize(content.getWidth() * 0.7f, content.getHeight() * 0.05f);
        ActorUtil.placeActor(departmentLabel, content, ActorUtil.Align.CENTER, stateSelect.getY() - departmentLabel.getHeight() - padding);
        departmentLabel.setAlignment(Align.center);
        departmentLabel.fitBest(labelTextSize);
        content.addActor(departmentLabel);

        // Assigned before the request below, so the reply always has a list to fill.
        department = new PairSelectBox(StyleHolder.getSelectBoxStyle());
        department.setSize(content.getWidth() * 0.7f, content.getHeight() * 0.08f);
        ActorUtil.placeActor(department, content, ActorUtil.Align.CENTER, departmentLabel.getY() - department.getHeight() - padding);
        department.setMaxListCount(10);
        content.addActor(department);

        HTTP.logResponseOnce();
        // The first load requests state 1, the entry preselected in the list, with the job sent as
        // a string.
        HTTP.doHTTP(NetworkConstants.RequestType.DEPARTMENTS, LandingScreen.this, true, new Pair<>("state", "1"), new Pair<>("job", "" + jobSwitch.getCenteredIndex()));

        Table refs = new Table();
        refs.setSize(content.getWidth(), content.getHeight() * 0.055f);
        ActorUtil.placeActor(refs, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(refs);

        showRefs(refs);

        /** BOTTOM AREA */

        Button next = new Button("Weiter");
        next.setFontsize(buttonTextSize);
        next.setSize(content.getWidth() * 0.5f, content.getHeight() * 0.09f);
        // Centered in the space between the department list and the link row.
        ActorUtil.placeActor(next, content, ActorUtil.Align.CENTER, department, refs);
        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Nothing is sent unless the user name passes the check.
                if (ValueCheck.checkUsername(name.getText())) {
                    RegisterData data = new RegisterData();

                    data.setSelectedJob(jobSwitch.getCenteredIndex());
                    // The avatar comes from the editor shared with the previous step, so it must
                    // have been built there first.
                    data.setAvatarString(editor.getAvatarString());
                    data.setServername((String) serverSelect.getSelected());
                    data.setSelectedState(stateSelect.getSelectedIndex() + 1);
                    data.setName(name.getText());

                    // The department is left out when nothing is selected.
                    if (department.hasSelected()) {
                        data.setDepartment((String) department.getSelectedPairValue());
                    }

                    // Lets later steps built on this data report their replies back to this
                    // screen.
                    data.setNetworkListenerAdapter(LandingScreen.this);

                    // Validation goes first; only a successful VALIDATE reply opens the terms
                    // dialog that carries the data on.
                    validateRegistrationData(data);
                }
            }
        });
        content.addActor(next);
    }

    /**
     * Points HTTP at the server chosen in the form before validating, so the check runs on the
     * server the account will be created on. Only the state and the name are sent.
     */
    private void validateRegistrationData(RegisterData data) {
        HTTP.setServer(NetworkConstants.ServerUrl.getServerAddress(data.getServername()));
        HTTP.logResponseOnce();
        HTTP.doHTTP(data, NetworkConstants.RequestType.VALIDATE, this, true, new Pair<>("state", data.getSelectedState()), new Pair<>("name", data.getName()));
    }

    /**
     * Index 0 and index 1 match the two views added in addJobSwitch; any other index gives an
     * empty text.
     */
    private String chooseJobDescription() {
        if (jobSwitch.getCenteredIndex() == 0) {
            return "Starte eine Karriere bei der stolzen und glorreichen Berufsfeuerwehr!";
        } else if (jobSwitch.getCenteredIndex() == 1) {
            return "Engagiere dich in der ruhmreichen und unverzichtbaren Freiwilligen Feuerwehr!";
        }

        return "";
    }

    /**
     * First registration step: the avatar editor plus a button to the finishing step. The editor
     * is sized only when it is created, so later visits reuse its first size.
     */
    private void showRegisterAvatar() {
        final Table content = frame.getPaddingTable();

        /** MIDDLE AREA */

        FitLabel headline = new FitLabel("Wähle deinen Avatar", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xFFEA89FF)));

        headline.setSize(content.getWidth(), content.getHeight() * 0.05f);
        ActorUtil.placeActor(headline, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline.setAlignment(Align.center);
        headline.fitBest(1.35f);
        content.addActor(headline);

        // avatar editor
        if (editor == null) {
            editor = new AvatarEditor();
            editor.setSize(content.getWidth(), content.getHeight() * 0.7f);
        }

        // Placed directly below the headline, with no padding in between.
        ActorUtil.placeActor(editor, content, ActorUtil.Align.CENTER, headline.getY() - editor.getHeight());
        content.addActor(editor);

        /** BOTTOM AREA */

        Table refs = new Table();
        refs.setSize(content.getWidth(), content.getHeight() * 0.055f);
        ActorUtil.placeActor(refs, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(refs);

        showRefs(refs);

        Button next = new Button("Weiter");
        next.setFontsize(buttonTextSize);
        next.setSize(content.getWidth() * 0.5f, content.getHeight() * 0.1f);
        // Centered between the editor and the link row; the avatar choice stays in the editor
        // field, so nothing has to be saved before the page changes.
        ActorUtil.placeActor(next, content, ActorUtil.Align.CENTER, editor, refs);
        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                state = LandingPageState.REGISTER_FINISH;
                showContent(true);
            }
        });
        content.addActor(next);
    }

    /**
     * Fills the given table with the job switch in the middle, filling 70% of the width, and two
     * arrow buttons, each 15% wide, at the edges.
     */
    private void addJobSwitch(Table table) {
        jobSwitch = new ViewSwitch();
        jobSwitch.setSize(table.getWidth() * 0.7f, table.getHeight());
        ActorUtil.placeActor(jobSwitch, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        jobSwitch.addChangeListener(this);
        table.addActor(jobSwitch);

        // The order of these views sets the indices: 0 for the professional fire brigade, 1 for
        // the volunteer one.
        Array<Actor> cells = new Array<Actor>();
        cells.add(buildJobSwitchTable(AtlasTexture.ICON_HEAD_BLUE, "Berufsfeuerwehr"));
        cells.add(buildJobSwitchTable(AtlasTexture.ICON_HEAD_RED, "Freiwillige Feuerwehr"));
        jobSwitch.addViews(cells);

        ImageButton left = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
        left.setSize(table.getWidth() * 0.15f, table.getHeight());
        ActorUtil.placeActor(left, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        left.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The left arrow slides the views to the right, bringing the previous view into
                // the middle.
                jobSwitch.slideRight();
            }
        });
        table.addActor(left);

        ImageButton right = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
        right.setSize(table.getWidth() * 0.15f, table.getHeight());
        ActorUtil.placeActor(right, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        right.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The right arrow slides the views to the left, showing the next view.
                jobSwitch.slideLeft();
            }
        });
        table.addActor(right);
    }

    /**
     * Builds one view of the switch: the icon on the left and the fitted name on the right,
     * grouped in an inner table that is shrunk to fit and centered in a base table of the switch's
     * size.
     */
    private Table buildJobSwitchTable(AtlasTexture icon, String text) {
        Table base = new Table();
        base.setSize(jobSwitch.getWidth(), jobSwitch.getHeight());

        Table content = new Table();
        content.setSize(base.getWidth(), base.getHeight());
        base.addActor(content);

        // Works on a new TextureRegion copy, so flipping it does not change the region other
        // images draw from.
        TextureRegion region = new TextureRegion(icon.getAsRegion());

        // Only the red head is mirrored, so both heads face the same way.
        if (icon.equals(AtlasTexture.ICON_HEAD_RED)) {
            region.flip(true, false);
        }

        Image iconImg = new Image(region);
        ImageScaler.fitImage(iconImg, content.getWidth(), content.getHeight() * 0.7f);

        FitLabel name = new FitLabel(text, FontAsset.OPENSANS_32_BOLD.getStyle());
        // The label gets the width left after the icon, then shrinks to its text.
        name.setSize(content.getWidth() - iconImg.getWidth(), content.getHeight() * 0.8f);
        name.setAlignment(Align.center);
        name.fitBest(1.25f, false);
        name.shrink();

        // The inner width is the icon plus 20% spacing plus the label; for example, a 40-unit icon
        // and a 100-unit label give 148 units, which are then centered in the base.
        content.setWidth(iconImg.getWidth() * 1.2f + name.getWidth());
        ActorUtil.centerActor(content, base);

        ActorUtil.placeActor(iconImg, content, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        content.addActor(iconImg);
        ActorUtil.placeActor(name, content, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        content.addActor(name);

        return base;
    }

    /**
     * Password-reset page: a mail field whose only check is for empty input before it requests a
     * reset link, plus support information and the link row.
     */
    private void showForgotPW() {
        final Table content = frame.getPaddingTable();

        /** MIDDLE AREA */

        FitLabel info = new FitLabel("Wenn du dein Passwort vergessen hast, kannst du dir hier ein neues Passwort anfordern. Gib deine E-Mail Adresse ein und du bekommst einen Link zum Zurücksetzen deines Passwortes.");
        info.setSize(content.getWidth() * 0.85f, content.getHeight() * 0.2f);
        ActorUtil.placeActor(info, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        info.setAlignment(Align.center);
        info.fitBest(1.35f);
        content.addActor(info);

        FitLabel emailLabel = new FitLabel("E-Mail Adresse", FontAsset.OPENSANS_32_ITALIC.getStyle(Color.LIGHT_GRAY));
        emailLabel.setSize(content.getWidth(), content.getHeight() * 0.05f);
        ActorUtil.placeActor(emailLabel, content, ActorUtil.Align.CENTER, info.getY() - emailLabel.getHeight() - padding);
        emailLabel.setAlignment(Align.center);
        emailLabel.fitBest(labelTextSize);
        content.addActor(emailLabel);

        final TextField mail = new TextField("", StyleHolder.getTextFieldStyle());
        mail.setSize(content.getWidth() * 0.75f, content.getHeight() * 0.09f);
        ActorUtil.placeActor(mail, content, ActorUtil.Align.CENTER, emailLabel.getY() - mail.getHeight() - padding);
        mail.setMessageText("E-Mail");
        mail.setAlignment(Align.center);
        content.addActor(mail);

        Button send = new Button("Link zuschicken");
        send.setFontsize(buttonTextSize);
        send.setSize(content.getWidth() * 0.5f, content.getHeight() * 0.1f);
        ActorUtil.placeActor(send, content, ActorUtil.Align.CENTER, mail.getY() - send.getHeight() - padding);
        send.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Gdx.input.setOnscreenKeyboardVisible(false);

                // Only an empty field is rejected here; any other text is sent as the email
                // parameter.
                if (mail.getText().equals("")) {
                    new SimpleMessage("Keine E-Mail angegeben.", 3);
                } else {
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.AUTH_HELP, LandingScreen.this, true, new Pair<>("email", mail.getText()));
                }
            }
        });
        content.addActor(send);

        Image line = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
        line.setSize(content.getWidth() * 0.9f, content.getHeight() * 0.0025f);
        ActorUtil.placeActor(line, content, ActorUtil.Align.CENTER, send.getY() - line.getHeight() - padding);
        content.addActor(line);

        FitLabel supportInfo = new FitLabel("Solltest du keine E-Mail bekommen oder sonstige Probleme haben, wende dich bitte an unseren Support unter:");
        supportInfo.setSize(content.getWidth() * 0.8f, content.getHeight() * 0.25f);
        ActorUtil.placeActor(supportInfo, content, ActorUtil.Align.CENTER, line.getY() - supportInfo.getHeight() - padding);
        supportInfo.setAlignment(Align.center);
        supportInfo.fitBest(1.35f);
        content.addActor(supportInfo);

        FitLabel support = new FitLabel("support@game.example", FontAsset.OPENSANS_32_BOLD.getStyle(Color.YELLOW));
        support.setSize(content.getWidth() * 0.9f, content.getHeight() * 0.2f);
        // Placed relative to the divider line instead of the text above it, at 1.8 times its own
        // height below the line.
        ActorUtil.placeActor(support, content, ActorUtil.Align.CENTER, line.getY() - support.getHeight() * 1.8f);
        support.setAlignment(Align.center);
        support.fitBest(1.45f);
        content.addActor(support);

        /** BOTTOM AREA */

        Table refs = new Table();
        refs.setSize(content.getWidth(), content.getHeight() * 0.055f);
        ActorUtil.placeActor(refs, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(refs);

        showRefs(refs);
    }

    /**
     * Front page with the welcome text, login and register buttons, a desktop hint with a link,
     * the legal links and a random screenshot area. With saved accounts, a strip of account views
     * is also placed above the padding table.
     */
    private void showLanding() {
        Table center = frame.getPaddingTable();

        if (PrefHandler.getInstance().hasSavedLoginData()) {
            Table accountTable = new Table();
            // The strip's height is the gap from the frame's top to just above the logo's bottom
            // edge. For example, a logo at y 700 with height 200 and a frame top at 640 gives 700
            // + 5 - 640 = 65.
            accountTable.setSize(frame.getWidth(), logo.getY() + (logo.getHeight() * 0.025f) - frame.getTop());
            // The y position lies above the padding table's own height plus the frame's top
            // padding, so the strip is drawn outside the table, between the frame and the logo.
            accountTable.setPosition(center.getWidth() / 2 - accountTable.getWidth() / 2, (center.getHeight() + FrameType.LANDING.getPaddingTop()) + (logo.getHeight() * 0.025f));
            frame.getPaddingTable().addActor(accountTable);

            showAccounts(accountTable);
        }

        FitLabel headline1 = new FitLabel("Willkommen beim Feuerwehrspiel!", FontAsset.OPENSANS_32_EXTRABOLD.getStyle(new Color(0xFFEA89FF)));

        headline1.setSize(center.getWidth(), center.getHeight() * 0.08f);
        ActorUtil.placeActor(headline1, center, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headline1.setAlignment(Align.center);
        headline1.fitBest(1.6f);
        center.addActor(headline1);

        FitLabel info = new FitLabel("Du kannst dich mit deinen Zugangsdaten einloggen oder einen neuen Account erstellen.");
        info.setSize(center.getWidth() * 0.9f, center.getHeight() * 0.09f);
        ActorUtil.placeActor(info, center, ActorUtil.Align.CENTER, headline1.getY() - info.getHeight() - padding);
        info.setAlignment(Align.center);
        info.fitBest(1.35f);
        center.addActor(info);

        Button login = new Button("Login", 3);
        login.setFontsize(buttonTextSize);
        login.setSize(center.getWidth() * 0.45f, center.getHeight() * 0.11f);
        ActorUtil.placeActor(login, center, ActorUtil.Align.CENTER, info.getY() - login.getHeight() - padding);
        login.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                state = LandingPageState.LOGIN;
                showContent(true);
            }
        });
        center.addActor(login);

        Button register = new Button("Registrieren");
        register.setFontsize(buttonTextSize);
        register.setSize(center.getWidth() * 0.45f, center.getHeight() * 0.11f);
        ActorUtil.placeActor(register, center, ActorUtil.Align.CENTER, login.getY() - register.getHeight() - padding);
        register.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                state = LandingPageState.REGISTER_AVATAR;
                showContent(true);
            }
        });
        center.addActor(register);

        Image line = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
        line.setSize(center.getWidth() * 0.9f, center.getHeight() * 0.0025f);
        ActorUtil.placeActor(line, center, ActorUtil.Align.CENTER, register.getY() - line.getHeight() - padding);
        center.addActor(line);

        FitLabel desktopInfo = new FitLabel("Für ein optimales Spielempfinden empfehlen wir die Desktop Version vom Feuerwehrspiel.");
        desktopInfo.setSize(center.getWidth() * 0.9f, center.getHeight() * 0.12f);
        ActorUtil.placeActor(desktopInfo, center, ActorUtil.Align.CENTER, line.getY() - desktopInfo.getHeight() - padding);
        desktopInfo.setAlignment(Align.center);
        desktopInfo.fitBest(1.35f);
        center.addActor(desktopInfo);

        FitLabel desktopLink = new FitLabel("https://www.game.example", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(Color.YELLOW)));
        desktopLink.setSize(center.getWidth() * 0.9f, center.getHeight() * 0.1f);
        ActorUtil.placeActor(desktopLink, center, ActorUtil.Align.CENTER, desktopInfo.getY() - desktopLink.getHeight() * 0.9f);
        desktopLink.setAlignment(Align.center);
        desktopLink.fitBest(1.4f);
        desktopLink.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI("https://www.game.example");
            }
        });
        center.addActor(desktopLink);

        Table refs = new Table();
        // This row is taller than on the other pages (7.5% instead of 5.5% of the table height).
        refs.setSize(center.getWidth(), center.getHeight() * 0.075f);
        ActorUtil.placeActor(refs, center, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        center.addActor(refs);

        showRefs(refs);

        // The image area gets the height left between the link and the link row, computed before
        // it is placed there.
        FitImageArea images = new FitImageArea(SingleTexture.SCREEN_1, SingleTexture.SCREEN_2, SingleTexture.SCREEN_3, SingleTexture.SCREEN_4, SingleTexture.SCREEN_5);
        images.makeImagesZoomable(5);
        images.chooseRandom();
        images.setSize(center.getWidth(), ActorUtil.getVerticalPlaceBetween(desktopLink, refs, padding));
        ActorUtil.placeActor(images, center, ActorUtil.Align.CENTER, desktopLink, refs);
        center.addActor(images);
    }

    /**
     * Adds one AccountView per visible saved account into a horizontal scroll pane that fills the
     * given table; this screen is handed to each view.
     */
    private void showAccounts(Table table) {
        Array<Actor> views = new Array<Actor>();
        Array<AccountLoginData> datas = PrefHandler.getInstance().getVisibleLoginData();

        for (AccountLoginData data : datas) {
            views.add(new AccountView(data, this));
        }

        Actorbuilder.ScrollPaneTable.add(table, Actorbuilder.ScrollPaneTable.ScrollDirection.Horizontal, "", 0.55f, 1, 0.015f * table.getWidth(), views, null);
    }

    /**
     * Lays out three legal links with a divider between each pair in a row from left to right,
     * each starting at the right edge of the one before. The table is then narrowed to end at the
     * last label and centered again at the bottom of its parent, so callers must add it to a
     * parent first.
     */
    private void showRefs(Table table) {
        /** AGB */

        FitLabel agb = new FitLabel("AGB", FontAsset.OPENSANS_32_BOLD.getStyle());
        agb.setSize(table.getWidth() * 0.3f, table.getHeight() * 0.8f);
        agb.setAlignment(Align.center);
        agb.fitBest(1);
        // Narrows the label to its text after fitting, so the divider sits directly after the
        // text.
        agb.setWidth(agb.getPrefWidth());
        // The first label starts at x 0 inside the row.
        ActorUtil.placeActor(agb, table, 0, ActorUtil.Align.CENTER);

        agb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                WebViewController.showURL("AGB", "https://www.game.example/auth/terms");
            }
        });

        table.addActor(agb);

        /** Divider 1 */

        FitLabel divider1 = new FitLabel("|", FontAsset.OPENSANS_32_BOLD.getStyle());
        divider1.setSize(table.getWidth() * 0.025f, table.getHeight() * 0.5f);
        ActorUtil.placeActor(divider1, table, agb.getX() + agb.getWidth(), ActorUtil.Align.CENTER);
        divider1.setAlignment(Align.center);
        divider1.fitBest(1);

        table.addActor(divider1);

        /** Privacy */

        FitLabel privacy = new FitLabel("Datenschutz", FontAsset.OPENSANS_32_BOLD.getStyle());
        privacy.setSize(table.getWidth() * 0.35f, table.getHeight() * 0.8f);
        privacy.setAlignment(Align.center);
        // Unlike the other labels, this one is fitted with the second argument false.
        privacy.fitBest(1, false);
        privacy.setWidth(privacy.getPrefWidth());
        ActorUtil.placeActor(privacy, table, divider1.getX() + divider1.getWidth(), ActorUtil.Align.CENTER);

        privacy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                WebViewController.showURL("Datenschutz", "https://www.game.example/auth/policy");
            }
        });

        table.addActor(privacy);

        /** Divider 2 */

        FitLabel divider2 = new FitLabel("|", FontAsset.OPENSANS_32_BOLD.getStyle());
        divider2.setSize(table.getWidth() * 0.025f, table.getHeight() * 0.5f);
        ActorUtil.placeActor(divider2, table, privacy.getX() + privacy.getWidth(), ActorUtil.Align.CENTER);
        divider2.setAlignment(Align.center);
        divider2.fitBest(1);

        table.addActor(divider2);

        /** IMPRESSUM */

        FitLabel imp = new FitLabel("Impressum", FontAsset.OPENSANS_32_BOLD.getStyle());
        imp.setSize(table.getWidth() * 0.3f, table.getHeight() * 0.8f);
        imp.setAlignment(Align.center);
        imp.fitBest(1);
        imp.setWidth(imp.getPrefWidth());
        ActorUtil.placeActor(imp, table, divider2.getX() + divider2.getWidth(), ActorUtil.Align.CENTER);

        imp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                WebViewController.showURL("Impressum", "https://www.game.example/auth/legalnotice");
            }
        });

        table.addActor(imp);

        // finish
        table.setWidth(imp.getX() + imp.getWidth());
        ActorUtil.placeActor(table, table.getParent(), ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
    }

    @Override
    protected void buttonListener() {
        // The same handler serves Escape on desktop and the system back key.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            backClicked();
        }
    }

    /**
     * Back navigation: LOGIN and REGISTER_AVATAR go to FRONT, REGISTER_FINISH goes back to
     * REGISTER_AVATAR and FORGOT_PW goes back to LOGIN. On FRONT nothing happens.
     */
    private void backClicked() {
        switch (state) {
            case LOGIN:
                state = LandingPageState.FRONT;
                showContent(true);
                break;

            case REGISTER_AVATAR:
                state = LandingPageState.FRONT;
                showContent(true);
                break;

            case REGISTER_FINISH:
                state = LandingPageState.REGISTER_AVATAR;
                showContent(true);
                break;

            case FORGOT_PW:
                state = LandingPageState.LOGIN;
                showContent(true);
                break;
        }
    }

    /*
     * LOGIN METHODS
     * ----------------------------------------------------------------
     */

    public void startLoginFlow(AccountLoginData accountLoginData) {
        // Uses the default tuPr of -1.
        LogControl.log("startLoginFlow", "3");
        startLoginFlow(accountLoginData, -1);
    }

    /**
     * Chooses how to log in a saved account: a social account logs in through the platform, an
     * account with a non-empty password logs in directly, and any other account opens the login
     * form prefilled with its data. Before build() has run, it shows the screen on its front page
     * instead, since there is no frame to switch.
     */
    public void startLoginFlow(AccountLoginData accountLoginData, int tuPr) {
        LogControl.log("startLoginFlow", "1");

        if (accountLoginData.isFacebook()) {
            // Social accounts are always marked as linked before logging in.
            accountLoginData.setLinked(true);
            facebookLogin(accountLoginData, tuPr);
        } else if (accountLoginData.getPassword() != null && !accountLoginData.getPassword().isEmpty()) {
            login(accountLoginData, tuPr);
        } else if (frame == null) {
            // The screen was not built yet, so it is shown with its front page.
            tryInstant = false;
            Main.getGameInstance().newScreen(this);
        } else {
            // With a built screen, the login page opens with the account's server and mail filled
            // in.
            state = LandingPageState.LOGIN;
            showContent(true, accountLoginData);
        }
    }

    public void login(AccountLoginData accountLoginData) {
        // Uses the default tuPr of -1.
        login(accountLoginData, -1);
    }

    /**
     * Sends a credential login to the account's own server; the reply goes to response(). The
     * cookie is set before the server, so any session cookie from an earlier attempt is
     * overwritten and not sent along.
     */
    public void login(AccountLoginData accountLoginData, int tuPr) {
        HTTP.setCookie("", "");
        HTTP.setServer(accountLoginData.getServer());
        HTTP.logResponseOnce();
        HTTP.doHTTP(accountLoginData, NetworkConstants.RequestType.LOGIN, this, true, false, false, null,
                new Pair<>("email", accountLoginData.getMail()),
                new Pair<>("password", accountLoginData.getPassword()),
                new Pair<>("token", PrefHandler.getInstance().getFirebaseToken()),
                new Pair<>("platform", getPlatform()),
                new Pair<>("mode", Constants.textureAtlasMode),
                new Pair<>("tuPr", tuPr));
    }

    public void facebookLogin(AccountLoginData accountLoginData) {
        // Uses the default tuPr of -1.
        facebookLogin(accountLoginData, -1);
    }

    /**
     * Desktop sends the social token straight to the server; Android hands the whole login to the
     * platform bridge with this screen as listener. On any other platform nothing is sent.
     */
    public void facebookLogin(AccountLoginData accountLoginData, int tuPr) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            HTTP.setCookie("", "");
            HTTP.setServer(accountLoginData.getServer());
            HTTP.logResponseOnce();
            String facebookToken = accountLoginData.getFacebookToken();

            // A token already stored in the account is reused; otherwise the game instance
            // supplies one.
            if (facebookToken == null) {
                facebookToken = Main.getGameInstance().getFacebookAccessToken();
            }

            // Writing the token back means a later retry with the same data skips the lookup.
            accountLoginData.setFacebookToken(facebookToken);
            HTTP.doHTTP(accountLoginData, NetworkConstants.RequestType.LOGIN, this, true, false, false, null,
                    new Pair<>("facebook_token", facebookToken),
                    new Pair<>("token", PrefHandler.getInstance().getFirebaseToken()),
                    new Pair<>("platform", getPlatform()),
                    new Pair<>("mode", Constants.textureAtlasMode),
                    new Pair<>("tuPr", tuPr));
        } else if (Gdx.app.getType() == Application.ApplicationType.Android) {
            Array<String> permissions = new Array<String>();
            permissions.add("email");
            permissions.add("public_profile");

            // Called before the bridge starts the login, as the Android flow leaves the app.
            Main.getGameInstance().ignoreNextAppLeaving();
            Main.getGameInstance().compatibilityBridge.facebookLoginAndroid(accountLoginData,
                    tuPr, this);
        }
    }

    /**
     * Shows the error message on the application thread through postRunnable, whatever thread
     * reported the failure.
     */
    private void loginFailed() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                new SimpleMessage("Fehler beim Login", 5);
            }
        });
    }

    /**
     * If required, directly logs in your Account and jumps to the game (without initializing the Landing Page)
     **/
    private boolean checkForInstantLogin() {
        if (!Constants.Debug.instantLoginOff && PrefHandler.getInstance().hasSavedLoginData()) {
            // The debug option sends a fixed login instead of using the saved accounts.
            if (Constants.Debug.loginWithDefinedAccount) {
                AccountLoginData loginData = new AccountLoginData();
                loginData.setMail("0");
                loginData.setPassword("0");
                login(loginData);

                return true;
            } else {
                Array<AccountLoginData> allAccounts = PrefHandler.getInstance().getVisibleLoginData();
                // A single visible account is always used; with several, the first favourite in
                // list order is used, and with no favourite, false is returned and the screen is
                // shown.
                if (allAccounts.size == 1) {
                    LogControl.log("startLoginFlow", "4");
                    startLoginFlow(allAccounts.first());
                    return true;
                } else {
                    for (AccountLoginData data : allAccounts) {
                        if (data.isFavorite()) {
                            LogControl.log("startLoginFlow", "5");
                            startLoginFlow(data);
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /** ValueListener method **/
    @Override
    public void changed(Object data) {
        HTTP.logResponseOnce();
        // The state is sent as a number here, while the first load in showRegisterFinish sends it
        // as a string.
        HTTP.doHTTP(NetworkConstants.RequestType.DEPARTMENTS, LandingScreen.this, true, new Pair<>("state", (stateSelect.getSelectedIndex() + 1)), new Pair<>("job", "" + data));

        jobDescription.setText(chooseJobDescription());
        jobDescription.fitBest(1.25f);
    }

    /**
     * Platform code sent with each login: "1" for Android, "2" for iOS and "0" for everything
     * else, desktop included.
     */
    private String getPlatform() {
        Application.ApplicationType type = Gdx.app.getType();

        switch (type) {
            case Android:
                return "1";
            case iOS:
                return "2";
        }

        return "0";
    }

    /**
     * The pending consent check in build() waits on isInTransition before it opens a dialog.
     */
    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        // Returns a fixed false to the Screen base class.
        return false;
    }
}

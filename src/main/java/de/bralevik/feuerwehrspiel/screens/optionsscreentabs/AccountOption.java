/*
 * Builds the account settings tab. init requests the account settings, parses the reply into an
 * AccountOptionData, then builds and shows four framed sections in a scroll pane: name change,
 * department change, avatar change, and server name with logout. The name and department sections
 * post their inputs back to the server. When the reply contains "success", they show a message
 * whose callback is init. Otherwise they call init at once, so the tab is rebuilt from fresh
 * server data. Changing the job or state box requests a new department list for the third select
 * box.
 */
package de.bralevik.feuerwehrspiel.screens.optionsscreentabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.AccountOptionData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.ChangeAvatarData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.ChangeDepartmentData;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.ChangeNameData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PairSelectBox;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.AvatarChangeDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.DecisionDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class AccountOption extends ScreenTab {

    /**
     * Set only in init's response handler. build reads its three sub-objects without a null check,
     * so build must not run before that response has arrived.
     */
    private AccountOptionData data;

    public AccountOption(TabScreen parentScreen) {
        super(parentScreen, "Spieleinstellungen");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.ACCOUNT_SETTINGS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, RequestType requestType, Object extraArg) {
                // Order matters: data must be parsed before build reads it, and build fills the
                // tab before show is called.
                data = JsonParser.parseAccountOptionData(result);
                build();
                show();
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();

        // The tab takes its size from the parent screen's content table, and every section below
        // is sized as a fraction of that table.
        Table parent = parentScreen.getTabContentTable();
        setSize(parent.getWidth(), parent.getHeight());
        // Removes the actors of any earlier build, so a rebuild triggered by init after a save
        // replaces the sections instead of stacking a second copy.
        clearChildren();

        Array<Actor> content = new Array<Actor>();

        // The frame heights are 0.5, 0.7, 0.3 and 0.25 of the tab height, 1.75 in total. A
        // 1000-pixel tab therefore gets frames of 500, 700, 300 and 250 and must scroll. Each
        // frame is sized before its builder runs, because the builders size their children from
        // the padding table's width and height.
        Frame name = new Frame(FrameType.INSIDE_DARK);
        name.setSize(parent.getWidth(), parent.getHeight() * 0.5f);
        content.add(name);
        buildChangeNameOption(name.getPaddingTable(), data.getChangeNameData());

        Frame department = new Frame(FrameType.INSIDE_DARK);
        department.setSize(parent.getWidth(), parent.getHeight() * 0.7f);
        content.add(department);
        buildChangeDepartmentOption(department.getPaddingTable(), data.getChangeDepartmentData());

        Frame avatar = new Frame(FrameType.INSIDE_DARK);
        avatar.setSize(parent.getWidth(), parent.getHeight() * 0.3f);
        content.add(avatar);
        buildChangeAvatarOption(avatar.getPaddingTable(), data.getChangeAvatarData());

        Frame logout = new Frame(FrameType.INSIDE_DARK);
        logout.setSize(parent.getWidth(), parent.getHeight() * 0.25f);
        content.add(logout);
        addLogout(logout.getPaddingTable());

        // The frames are handed over in the order they were added: name, department, avatar,
        // logout.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, content, parent.getHeight() * 0.01f);

    }

    /**
     * Lays out three rows: a title at the top (0.29 of the height), the description directly under
     * it (0.29), and a button at the bottom (0.4). Together these use 0.98 of the padding table's
     * height.
     */
    private void buildChangeAvatarOption(Table parent, ChangeAvatarData changeAvatarData) {

        FitLabel title = new FitLabel(changeAvatarData.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(parent.getWidth(), parent.getHeight() * 0.29f);
        ActorUtil.placeActor(title, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        parent.addActor(title);

        FitLabel descr = new FitLabel(changeAvatarData.getDescription());
        descr.setSize(parent.getWidth(), parent.getHeight() * 0.29f);
        // The description's y is the title's y minus its own height, which puts it right under the
        // title. The title must therefore be placed before this line.
        ActorUtil.placeActor(descr, parent, ActorUtil.Align.CENTER, title.getY() - descr.getHeight());
        descr.setAlignment(Align.center);
        descr.fitBest(1.25f);
        parent.addActor(descr);

        Button change = new Button("Ändern");
        change.setSize(parent.getWidth() * 0.25f, parent.getHeight() * 0.4f);
        ActorUtil.placeActor(change, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        change.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // While the tutorial is active, the click is handed to the tutorial controller and
                // returns early, so no avatar dialog opens.
                if (Main.getGameInstance().tutorialActive()) {
                    Main.getGameInstance().getOfflineTutorialController().followPlease();
                    return;
                }

                new AvatarChangeDialog();
            }
        });
        parent.addActor(change);


    }

    /**
     * The server-name label fills the top 0.49 and the logout button the bottom 0.49 of the
     * padding table, with a 2% gap between them.
     */
    private void addLogout(Table parent) {
        FitLabel server = new FitLabel("Server: " + OverlayDataHandler.getInstance().getServerName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        server.setSize(parent.getWidth(), parent.getHeight() * 0.49f);
        ActorUtil.placeActor(server, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        server.setAlignment(Align.center);
        server.fitBest(1.5f);
        parent.addActor(server);

        Button logout = new Button("Abmelden");
        logout.setSize(parent.getWidth() * 0.4f, parent.getHeight() * 0.49f);
        ActorUtil.placeActor(logout, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        logout.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The Runnable passed to DecisionDialog carries the logout; the third argument is
                // null.
                new DecisionDialog("Möchtest du dich abmelden?", new Runnable() {
                    @Override
                    public void run() {
                        // This request reacts in done rather than response and passes false where
                        // the other requests in this file pass true.
                        HTTP.doHTTP(RequestType.LOGOUT, new NetworkListenerAdapter() {
                            @Override
                            public void done(RequestType requestType) {
                                // The logged-in flag is cleared before the LandingScreen is
                                // created.
                                Main.getGameInstance().setLoggedIn(false);
                                new LandingScreen(true);
                            }
                        }, false);
                    }
                }, null);

            }
        });
        parent.addActor(logout);

    }

    /**
     * Stacks five rows from the top down: title (0.15), description (0.35), availability text
     * (0.125), text field (0.15) and button (0.2), 0.975 of the height in total. Each row is
     * placed under the previous one by subtracting its own height from the previous row's y, so
     * the rows must be built in this order.
     */
    private void buildChangeNameOption(Table parent, ChangeNameData changeNameData) {

        FitLabel title = new FitLabel(changeNameData.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(parent.getWidth(), parent.getHeight() * 0.15f);
        ActorUtil.placeActor(title, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        parent.addActor(title);

        FitLabel descr = new FitLabel(changeNameData.getDescription());
        descr.setSize(parent.getWidth(), parent.getHeight() * 0.35f);
        ActorUtil.placeActor(descr, parent, ActorUtil.Align.CENTER, title.getY() - descr.getHeight());
        descr.setAlignment(Align.center);
        descr.fitBest(1.25f);
        parent.addActor(descr);

        FitLabel available = new FitLabel(changeNameData.getAvailable(), FontAsset.OPENSANS_32_BOLD.getStyle());
        available.setSize(parent.getWidth(), parent.getHeight() * 0.125f);
        ActorUtil.placeActor(available, parent, ActorUtil.Align.CENTER, descr.getY() - available.getHeight());
        available.setAlignment(Align.center);
        available.fitBest(1.5f);
        parent.addActor(available);

        TextField newName = new TextField("", StyleHolder.getTextFieldStyle());
        newName.setSize(parent.getWidth() * 0.6f, parent.getHeight() * 0.15f);
        ActorUtil.placeActor(newName, parent, ActorUtil.Align.CENTER, available.getY() - newName.getHeight());
        newName.setMessageText("Neuer Name");
        newName.setAlignment(Align.center);
        parent.addActor(newName);

        Button changeName;

        // With a premium above zero, the label starts with that amount, the Button constructor
        // with the extra argument 1 is used, and the button is wider (0.4 instead of 0.25). A
        // premium of 5 gives the label "5 -i- Ändern".
        if (changeNameData.getPremium() > 0) {
            changeName = new Button(changeNameData.getPremium() + " -i- Ändern", 1);
            changeName.setSize(parent.getWidth() * 0.4f, parent.getHeight() * 0.2f);
        } else {
            changeName = new Button("Ändern");
            changeName.setSize(parent.getWidth() * 0.25f, parent.getHeight() * 0.2f);
        }

        ActorUtil.placeActor(changeName, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        changeName.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hides the on-screen keyboard the text field may have opened before the request
                // is sent.
                Gdx.input.setOnscreenKeyboardVisible(false);
                HTTP.logResponseOnce();
                // The new name is read from the text field at click time and sent as the "name"
                // parameter.
                HTTP.doHTTP(RequestType.ACCOUNT_SETTINGS_USERNAME, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, RequestType requestType, Object o) {
                        if (result.has("success")) {
                            // On success, the text field is read again and stored both in the
                            // preferences and in the overlay's username. This happens before the
                            // message is shown and init rebuilds the tab.
                            PrefHandler.getInstance().nameChanged(newName.getText());
                            OverlayDataHandler.getInstance().setUsername(newName.getText());
                            new SimpleMessage("Name wurde geändert", new Runnable() {
                                @Override
                                public void run() {
                                    init();
                                }
                            });
                        } else {
                            init();
                        }
                    }
                }, true, new Pair<String, String>("name", newName.getText()));
            }
        });
        parent.addActor(changeName);

    }

    /**
     * Stacks the title, description and availability text (0.125 each), then three select boxes
     * (0.12 each) for job, state and department. Each box sits 1.2 box heights below the previous
     * one. The save button (0.145) is anchored at the bottom.
     */
    private void buildChangeDepartmentOption(Table parent, ChangeDepartmentData changeDepartmentData) {

        FitLabel title = new FitLabel(changeDepartmentData.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(parent.getWidth(), parent.getHeight() * 0.125f);
        ActorUtil.placeActor(title, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        parent.addActor(title);

        FitLabel descr = new FitLabel(changeDepartmentData.getDescription());
        descr.setSize(parent.getWidth(), parent.getHeight() * 0.125f);
        ActorUtil.placeActor(descr, parent, ActorUtil.Align.CENTER, title.getY() - descr.getHeight());
        descr.setAlignment(Align.center);
        descr.fitBest(1.25f);
        parent.addActor(descr);

        FitLabel available = new FitLabel(changeDepartmentData.getAvailable(), FontAsset.OPENSANS_32_BOLD.getStyle());
        available.setSize(parent.getWidth(), parent.getHeight() * 0.125f);
        ActorUtil.placeActor(available, parent, ActorUtil.Align.CENTER, descr.getY() - available.getHeight());
        available.setAlignment(Align.center);
        available.fitBest(1.5f);
        parent.addActor(available);

        final PairSelectBox job = new PairSelectBox(StyleHolder.getSelectBoxStyle());
        job.setSize(parent.getWidth() * 0.7f, parent.getHeight() * 0.12f);
        ActorUtil.placeActor(job, parent, ActorUtil.Align.CENTER, available.getY() - job.getHeight() * 1.2f);
        // The job box has exactly two fixed entries, so a list count of 2 shows both. Their pair
        // values "0" and "1" are what the save request and the department reload send as "job".
        job.setMaxListCount(2);
        parent.addActor(job);
        Array<Pair<String, String>> jobItems = new Array<Pair<String, String>>();
        jobItems.add(new Pair<String, String>("Berufsfeuerwehr", "0"));
        jobItems.add(new Pair<String, String>("Freiwillige Feuerwehr", "1"));
        job.setItems(jobItems);
        job.setSelected(changeDepartmentData.getJob());

        final PairSelectBox state = new PairSelectBox(StyleHolder.getSelectBoxStyle());
        state.setSize(parent.getWidth() * 0.7f, parent.getHeight() * 0.12f);
        ActorUtil.placeActor(state, parent, ActorUtil.Align.CENTER, job.getY() - state.getHeight() * 1.2f);
        state.setMaxListCount(10);
        parent.addActor(state);
        // Unlike the job entries, the state and department entries and their initial selections
        // come from the server data.
        state.setItems(changeDepartmentData.getStates());
        state.setSelected(changeDepartmentData.getState());


        final PairSelectBox department = new PairSelectBox(StyleHolder.getSelectBoxStyle());
        department.setSize(parent.getWidth() * 0.7f, parent.getHeight() * 0.12f);
        ActorUtil.placeActor(department, parent, ActorUtil.Align.CENTER, state.getY() - department.getHeight() * 1.2f);
        department.setMaxListCount(10);
        parent.addActor(department);
        department.setItems(changeDepartmentData.getDepartments());
        department.setSelected(changeDepartmentData.getDepartment());

        // These listeners are attached only after all three boxes have their items and initial
        // selections. Any change event raised during that setup therefore reaches no listener and
        // triggers no department reload.
        job.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                reloadDepartments(department, state, job);
            }
        });

        state.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                reloadDepartments(department, state, job);
            }
        });


        Button save = new Button("Speichern");
        save.setSize(parent.getWidth() * 0.25f, parent.getHeight() * 0.145f);
        ActorUtil.placeActor(save, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        save.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Sends the selected pair values of the three boxes as "job", "state" and "place".
                // The department box's value is sent under the name "place".
                HTTP.doHTTP(RequestType.ACCOUNT_SETTINGS_DEPARTMENT, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue result, RequestType requestType, Object o) {
                        if (result.has("success")) {
                            new SimpleMessage("Einstellungen wurden gespeichert.", new Runnable() {
                                @Override
                                public void run() {
                                    init();
                                }
                            });
                        } else {
                            init();
                        }
                    }
                }, true, new Pair<>("job", job.getSelectedPairValue()), new Pair<>("state", state.getSelectedPairValue()), new Pair<>("place", department.getSelectedPairValue()));
            }
        });
        parent.addActor(save);
    }

    /**
     * Requests the department list for the currently selected state and job. When the reply
     * arrives, it replaces the department box's items and selects the first entry, so the
     * selection always points into the new list.
     */
    private void reloadDepartments(final PairSelectBox department, PairSelectBox state, PairSelectBox job) {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.DEPARTMENTS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue result, RequestType requestType, Object o) {
                department.setItems(JsonParser.parseDepartments(result));
                department.setSelectedIndex(0);
            }
        }, true, new Pair<>("state", state.getSelectedPairValue()), new Pair<>("job", job.getSelectedPairValue()));
    }

    @Override
    public TextureRegion getIcon() {
        // Uses the same icon as GameOption.
        return AtlasTexture.BTN_ICON_OPTION.getAsRegion();
    }
}

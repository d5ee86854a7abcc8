/*
 * Builds a developer dialog that shows one titled card and one control per debug flag in the
 * static Constants.Debug settings, stacked in a scroll pane. The constructor hands off to the base
 * Dialog's readyToShow, which waits for a usable screen and then calls getWishedSize and build.
 * Each toggle button flips its flag and relabels itself, and switching any flag on also forces the
 * master flag on through checkMaster. Switching the master off resets every boolean flag by
 * reflection and rebuilds the whole content, so every label matches the reset state.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

import java.lang.reflect.Field;

public class DeveloperOptionsDialog extends Dialog {

    /**
     * Replaced on every build() call, so click handlers that read this field after a rebuild reach
     * the newly created button.
     */
    private Button master;

    /**
     * Size of the padding table. It is captured at the start of build() and read by every helper
     * that lays out a card or row, so those helpers must run after it is set.
     */
    private float contentWidth, contentHeight;

    public DeveloperOptionsDialog() {
        // Showing may be deferred. The base class retries about once per second until the current
        // screen exists, is out of transition and has a content holder.
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // The frame takes 90% of the front stage on each axis, for example 1000x600 gives 900x540.
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.9F);
    }

    @Override
    protected void build() {
        // Needed because setAllToFalse calls build() again on an already filled dialog. Without
        // clearing, the old frame would stay under the new one.
        content.clearChildren();
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);

        Table contentTable = frame.getPaddingTable();
        // Measured before any card is created, because newTitle and the add*Option helpers size
        // everything relative to these values.
        this.contentWidth = contentTable.getWidth();
        this.contentHeight = contentTable.getHeight();

        Array<Actor> actors = new Array<>();
        actors.add(newTitle("Master Debug Option", "Wenn hier deaktivert wird, dann werden alle Debug-Optionen deaktivert!"));
        actors.add(addMasterOption());

        actors.add(newTitle("Show Log", "Ausgabe von Logmessages"));
        actors.add(addLogOption());

        actors.add(newTitle("Debug Server", "Anzeige von Developerservern und Abfrage der Startdaten (aktive Events, Assetversions, Paymentdata) von Server X beim Start der App. "));
        actors.add(addDebugServerOption());

        actors.add(newTitle("Disable EmptyScreen", "Verhindert das App beim Verlassen in einen schwarzen leeren Screen wechselt"));
        actors.add(addEmptyScreenOption());

        actors.add(newTitle("Show Performancedata", "Zeigt FPS und Drawcalls"));
        actors.add(addPerformanceOption());

        actors.add(newTitle("Close Dialog", "Schließt Dialog und lädt LandingScreen neu."));
        actors.add(addCloseOption());

        actors.add(newTitle("Close & Restart", "Startet App neu."));
        actors.add(addRestartOption());

        // Every title card and control row goes into one scroll pane inside the padding table. The
        // last argument is 1% of the content height, for example 5.4 for a height of 540.
        Actorbuilder.ScrollPaneTable.buildScrollPane(contentTable, actors, contentHeight * 0.01f);


    }

    /**
     * Returns a dark frame holding a bold title above a description. The frame's height is the sum
     * of both label heights after fitting plus the frame's vertical padding, so long descriptions
     * give taller cards.
     */
    private Table newTitle(String title, String description) {
        FitLabel titleLabel = new FitLabel(title, FontAsset.OPENSANS_32_BOLD.getStyle());
        // Both labels leave room for the dark frame's horizontal padding, and the title height is
        // 7.5% of the content height.
        titleLabel.setSize(this.contentWidth - FrameType.INSIDE_DARK.getPaddingLeftRight(), this.contentHeight * 0.075f);
        titleLabel.setAlignment(Align.center);
        titleLabel.fitBest(1.2f, false);
        titleLabel.shrink();

        FitLabel descriptionLabel = new FitLabel(description, FontAsset.OPENSANS_32_BOLD.getStyle());
        // The description starts with the full content height as its box, and fitBest and shrink
        // then adjust it before its height feeds the frame size below.
        descriptionLabel.setSize(this.contentWidth - FrameType.INSIDE_DARK.getPaddingLeftRight(), this.contentHeight * 1f);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.fitBest(1.0f);
        descriptionLabel.shrink();


        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(this.contentWidth, titleLabel.getHeight() + descriptionLabel.getHeight() + FrameType.INSIDE_DARK.getPaddingTopBottom());

        Table telbel = frame.getPaddingTable();
        ActorUtil.centerActorHorizontal(titleLabel,telbel);
        ActorUtil.centerActorHorizontal(descriptionLabel,telbel);
        telbel.addActor(titleLabel);
        telbel.addActor(descriptionLabel);
        // Placement runs after both labels are added so both take part in the vertical spacing.
        ActorUtil.distributeVertical(telbel);
        return frame;
    }

    private Table addMasterOption() {
        Table table = new Table();
        table.setSize(contentWidth, this.contentHeight * 0.075f);

        // The label reflects the flag value at build time. The same ternary is used after each
        // change so text and flag stay in sync.
        this.master = new Button(Constants.Debug.debug ? "Aktiv!":"Inaktiv");
        master.setSize(table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.centerActorHorizontal(master,table);
        master.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // If the master flag is on, a click turns every flag off and rebuilds the dialog.
                // If it is off, the click only turns the master back on and leaves the individual
                // flags as they are.
                if(Constants.Debug.debug){
                    setAllToFalse();
                    // By this point build() has reassigned master, so the relabel goes to the
                    // freshly built button, which already reads "Inaktiv".
                    DeveloperOptionsDialog.this.master.transform(Constants.Debug.debug ? "Aktiv!":"Inaktiv");
                }else{
                    checkMaster(true);
                }
                super.clicked(event, x, y);
            }
        });
        table.addActor(master);


        return table;
    }

    /**
     * Can only switch the master on, never off. It does nothing when enable is false or the master
     * is already on, so switching an option off leaves the master unchanged.
     */
    private void checkMaster(boolean enable) {
        if (enable && !Constants.Debug.debug){
            Constants.Debug.debug = true;
            master.transform(Constants.Debug.debug ? "Aktiv!" : "Inaktiv");
        }
    }

    private Table addLogOption() {
        Table table = new Table();
        table.setSize(contentWidth, this.contentHeight * 0.075f);


        Button button = new Button(Constants.Debug.showLog ? "Aktiv!":"Inaktiv");
        button.setSize(table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.centerActorHorizontal(button,table);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each option click follows the same order: flip the flag, propagate a true value
                // to the master, then relabel. The three rows below repeat this pattern.
                Constants.Debug.showLog = !Constants.Debug.showLog;

                checkMaster(Constants.Debug.showLog);
                button.transform(Constants.Debug.showLog ? "Aktiv!" : "Inaktiv");

                super.clicked(event, x, y);
            }
        });
        table.addActor(button);


        return table;
    }

    private Table addEmptyScreenOption() {
        Table table = new Table();
        table.setSize(contentWidth, this.contentHeight * 0.075f);

        Button button = new Button(Constants.Debug.disableEmptyBackgroundScreen ? "Aktiv!":"Inaktiv");
        button.setSize(table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.centerActorHorizontal(button,table);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Constants.Debug.disableEmptyBackgroundScreen = !Constants.Debug.disableEmptyBackgroundScreen;

                checkMaster(Constants.Debug.disableEmptyBackgroundScreen);
                button.transform(Constants.Debug.disableEmptyBackgroundScreen ? "Aktiv!" : "Inaktiv");

                super.clicked(event, x, y);
            }
        });
        table.addActor(button);


        return table;
    }

    private Table addPerformanceOption() {
        Table table = new Table();
        table.setSize(contentWidth, this.contentHeight * 0.075f);

        Button button = new Button(Constants.Debug.showScreenData ? "Aktiv!":"Inaktiv");
        button.setSize(table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.centerActorHorizontal(button,table);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Constants.Debug.showScreenData = !Constants.Debug.showScreenData;

                checkMaster(Constants.Debug.showScreenData);
                button.transform(Constants.Debug.showScreenData ? "Aktiv!" : "Inaktiv");

                super.clicked(event, x, y);
            }
        });
        table.addActor(button);


        return table;
    }

    private Table addDebugServerOption() {
        Table table = new Table();
        // The row is taller, at 14.5% of the content height, to hold the 7.5% toggle button and
        // the 6% server list stacked vertically.
        table.setSize(contentWidth, this.contentHeight * 0.145f);
        Button button = new Button(Constants.Debug.debugServer ? "Aktiv!":"Inaktiv");
        button.setSize(table.getWidth() * 0.3f, this.contentHeight * 0.075f);
        ActorUtil.centerActorHorizontal(button,table);
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Constants.Debug.debugServer = !Constants.Debug.debugServer;

                checkMaster(Constants.Debug.debugServer);
                button.transform(Constants.Debug.debugServer ? "Aktiv!" : "Inaktiv");

                super.clicked(event, x, y);
            }
        });
        table.addActor(button);

        SelectBox<NetworkConstants.ServerUrl> serverSelect = new SelectBox<>(StyleHolder.getSelectBoxStyle());
        serverSelect.setSize(table.getWidth() * 0.5f, this.contentHeight * 0.06f);
        ActorUtil.centerActorHorizontal(serverSelect,table);
        serverSelect.setMaxListCount(10);
        serverSelect.setAlignment(Align.center);
        // Offers every ServerUrl constant and preselects the current target. The listener is
        // attached only afterwards, so this initial selection does not run it.
        serverSelect.setItems(NetworkConstants.ServerUrl.values());
        serverSelect.setSelected(Constants.Debug.serverToConnectTo);
        serverSelect.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Choosing a server implicitly enables the debug server option
                if(!Constants.Debug.debugServer){
                    Constants.Debug.debugServer = true;
                    checkMaster(Constants.Debug.debugServer);
                    button.transform(Constants.Debug.debugServer ? "Aktiv!" : "Inaktiv");
                }
                // The chosen server is stored whether or not the option was already on. Switching
                // the option off later does not clear this value.
                Constants.Debug.serverToConnectTo = serverSelect.getSelected();
            }
        });
        table.addActor(serverSelect);
        ActorUtil.distributeVertical(table);

        return table;
    }

    private Table addCloseOption() {
        Table table = new Table();
        table.setSize(contentWidth, this.contentHeight * 0.075f);

        Button closeButton = new Button("Schließen!");
        closeButton.setSize(table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.centerActorHorizontal(closeButton,table);
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // close() starts the base class fly-out and does nothing while an enter or exit
                // animation is still running. A LandingScreen is constructed on the next line
                // either way.
                close();
                new LandingScreen();

                super.clicked(event, x, y);
            }
        });
        table.addActor(closeButton);



        return table;
    }

    private Table addRestartOption() {
        Table table = new Table();
        table.setSize(contentWidth, this.contentHeight * 0.075f);
        Button restartButton = new Button("Schließen und neu Starten!");
        restartButton.setSize(table.getWidth() * 0.7f, table.getHeight());
        ActorUtil.centerActorHorizontal(restartButton,table);
        restartButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unloads the general texture atlas before calling create() again on the game
                // instance. This dialog is not closed here.
                Atlas.GENERAL.unload(true);
                Main.getGameInstance().create();
                super.clicked(event, x, y);
            }
        });
        table.addActor(restartButton);


        return table;
    }

    /**
     * Resets the flags and then always rebuilds, even after an exception, so the buttons show
     * whatever state the flags ended in.
     */
    private void setAllToFalse() {
        try {
            // Disables every boolean debug flag, including the master flag
            for (Field f : Constants.Debug.class.getDeclaredFields()) {
                // Only primitive boolean fields are touched, so the selected server and other
                // non-boolean settings survive. Because the fields are static, the object passed
                // to setBoolean is not used.
                if (f.getType().equals(boolean.class))
                    f.setBoolean(Constants.Debug.class, false);
            }
        } catch (Exception e) {
            // A failure part-way through the loop leaves the flags visited before it reset and the
            // rest unchanged.
            e.printStackTrace();
        }
        build();
    }

}

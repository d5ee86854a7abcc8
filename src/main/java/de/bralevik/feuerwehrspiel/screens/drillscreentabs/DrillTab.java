/*
 * Shows one drill type, chosen by index from a shared DrillScreenData. The tab has an image on top
 * and, below it, a dark frame with the drill name, a detail view, a progress view and action
 * buttons. A positive end time gives cancel, speed-up and finish-now buttons; otherwise a start
 * button follows the active count in screenData through a per-frame action. Button requests use
 * parentScreen as their network listener, and update swaps in new data and rebuilds the tab.
 */
package de.bralevik.feuerwehrspiel.screens.drillscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillData;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.drillscreen.DrillDetailView;
import de.bralevik.feuerwehrspiel.ui.drillscreen.DrillProgressView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/**
 * Manages the individual drill types
 */
public class DrillTab extends ScreenTab {

    /**
     * Icon returned by getIcon for this tab.
     */
    private AtlasTexture iconAsset;
    /**
     * Progress view, created again on every build.
     */
    private DrillProgressView bar;
    /**
     * This tab's entry, taken from screenData at index and refreshed only by update.
     */
    private DrillData data;
    /**
     * Shared with DrillProgressView and the start button, which read and react to its active type
     * and count.
     */
    private DrillScreenData screenData;
    private int index;

    //region INIT

    public DrillTab(TabScreen parentScreen, AtlasTexture iconAsset, int index, DrillScreenData screenData, String title, String helpText) {
        super(parentScreen, title);
        this.iconAsset = iconAsset;
        // The data is fixed at construction; later changes arrive only through update.
        this.data = screenData.getData(index);
        this.screenData = screenData;
        this.index = index;
        help = helpText;
    }

    @Override
    public void init() {
        // There is no server request here; the tab is built from the data it was given.
        build();
        show();
    }

    @Override
    public void build() {
        super.build();
        // Every build resets the selected type and count to 0. A rebuild, including one from
        // update, therefore discards the player's choice, and the start button's action then makes
        // the button inactive because the count is 0.
        screenData.setActiveType(0);
        screenData.setActiveCount(0);
        Table container = parentScreen.getTabContentTable();
        setSize(container.getWidth(), container.getHeight());
        // Removes the old layout so that rebuilding does not duplicate actors.
        clearChildren();

        //Darstellung des Bildes
        FramedImage detailBackground = new FramedImage(chooseImage());
        // The image gets at most 47.5% of the height, anchored to the top; the data area takes 98%
        // of the space below it.
        detailBackground.fit(getWidth(), getHeight() * 0.475f);
        ActorUtil.placeActor(detailBackground, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(detailBackground);

        Table dataContainer = new Table();
        dataContainer.setSize(getWidth(), detailBackground.getY() * 0.98f);
        ActorUtil.placeActor(dataContainer, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

        addActor(dataContainer);

        //Erstellen der Dartsellung für die verschiedene Typen
        showData(dataContainer);

    }
    //endregion

    //region METHODS

    /**
     * Erstellung der Datenansicht mit Name, Detailansicht, Fortschrittsleiste und Buttons
     */
    private void showData(Table parent) {


        //Erstellung des Holders für die Daten
        Frame container = new Frame(FrameType.INSIDE_DARK);
        container.setSize(parent.getWidth(), parent.getHeight());
        ActorUtil.placeActor(container, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        parent.addActor(container);

        Table holderTable = container.getPaddingTable();

        //Darstellung des Namens des Drills
        FitLabel label = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The name takes 10.5% of the padded height at the top.
        label.setSize(holderTable.getWidth(), holderTable.getHeight() * 0.105f);
        ActorUtil.placeActor(label, holderTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.35f);
        holderTable.addActor(label);

        //Erstellung der Detailansicht des Drills
        DrillDetailView description = new DrillDetailView(data, parentScreen);
        description.setSize(holderTable.getWidth() * 0.45f, holderTable.getHeight() * 0.5f);
        // The detail view is placed below the name with a gap of 5% of its own height.
        ActorUtil.placeActor(description, holderTable, ActorUtil.Align.CENTER, label.getY() - description.getHeight() * 1.05f);
        holderTable.addActor(description);

        //Erstellung Progressbar
        bar = new DrillProgressView(screenData, index, description);
        bar.setSize(holderTable.getWidth() * 0.65f, holderTable.getHeight() * 0.15f);
        ActorUtil.placeActor(bar, holderTable, ActorUtil.Align.CENTER, description.getY() - bar.getHeight() * 1.1f);
        holderTable.addActor(bar);

        //Erstellung des Buttons
        Table buttonTable = new Table();
        buttonTable.setSize(parent.getWidth(), bar.getY());
        // The buttons are sized from this table, so its size must be set before showButton runs.
        showButton(buttonTable);
        ActorUtil.placeActor(buttonTable, holderTable, ActorUtil.Align.CENTER, bar.getY() - buttonTable.getHeight() * 1.05f);
        holderTable.addActor(buttonTable);

    }

    /**
     * Ermittlung des Endzeitpunktes dann die Bestimmung ob und welche spezifischen Buttons angezeigt werden sollen
     * @param buttonTable Referenz der Seite auf der das Element platziert wird
     */
    private void showButton(Table buttonTable) {
        // A positive end time shows cancel, an optional speed-up and finish-now; zero or below
        // shows only the start button.
        if (data.getEndtime() > 0) {
            Button buttonEnd = new Button("Abbrechen");
            buttonEnd.setSize(buttonTable.getWidth() * 0.25f, buttonTable.getHeight() * 0.65f);
            ActorUtil.centerActorVertical(buttonEnd, buttonTable);
            buttonEnd.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    //Sendet Abbruch-Anfrage an Server
                    HTTP.logResponseOnce();
                    // parentScreen receives the response, so the screen, not this tab, handles the
                    // result.
                    HTTP.doHTTP(NetworkConstants.RequestType.DRILL_CANCEL, parentScreen, true);
                }
            });
            buttonTable.addActor(buttonEnd);
            // The speed-up button is hidden during the tutorial. Outside it, the button is active
            // only if no ad was watched for this drill, the screen allows ads and an ad is loaded.
            if (!Main.getGameInstance().tutorialActive()) {
                Button buttonSpeedUp = new Button("-i- Abkürzen", 10);
                buttonSpeedUp.setSize(buttonTable.getWidth() * 0.25f, buttonTable.getHeight() * 0.65f);
                buttonSpeedUp.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        Main.getGameInstance().compatibilityBridge.playAd(5, String.valueOf(DrillTab.this.data.getType()));
                    }
                });
                buttonTable.addActor(buttonSpeedUp);
                // This active state is set once per build and does not change until the next
                // rebuild.
                buttonSpeedUp.setActive(data.getAdWatched() == 0 && screenData.isCanWatchAd() && Main.getGameInstance().compatibilityBridge.isAdLoaded());
                ActorUtil.centerActorVertical(buttonSpeedUp, buttonTable);
                buttonTable.addActor(buttonSpeedUp);
            }
            //Sofort beenden Button
            Button buttonFinishNow = new Button(data.getFinishPrice() + " -i- Sofort beenden", 1);
            buttonFinishNow.setSize(buttonTable.getWidth() * 0.4f, buttonTable.getHeight() * 0.65f);
            ActorUtil.centerActorVertical(buttonFinishNow, buttonTable);
            buttonFinishNow.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    //Sendet Beenden-Anfrage an Server
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.DRILL_FINISH, parentScreen, true);

                }
            });

            buttonTable.addActor(buttonFinishNow);
            // Spreads the two or three buttons across the row.
            ActorUtil.distributeHorizontal(buttonTable);

        } else {
            //Start-Button, wenn keine Endzeit gesetzt ist
            Button buttonStart = new Button("Starten");
            buttonStart.setSize(buttonTable.getWidth() * 0.5f, buttonTable.getHeight() * 0.65f);
            ActorUtil.placeActor(buttonStart, buttonTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            buttonStart.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    //Startet Drill mit gewählter Anzahl und Typ
                    HTTP.logResponseOnce();
                    // Count and type are read when the button is clicked, so the request carries
                    // the latest selection as strings.
                    HTTP.doHTTP(NetworkConstants.RequestType.DRILL_START, parentScreen, true, new Pair[]{new Pair("count", screenData.getActiveCount() + ""), new Pair("type", screenData.getActiveType() + "")});
                }
            });

            buttonTable.addActor(buttonStart);

            //Action, die den Start-Button je nach gewählter Anzahl umschaltet
            buttonStart.addAction(new Action() {
                // Starts at -1 so the first act call always applies the current count.
                private int count = -1;
                @Override
                public boolean act(float delta) {
                    if (screenData.getActiveCount() != count) {
                        count = screenData.getActiveCount();
                        if (count == 0) {
                            buttonStart.setActive(false);
                        } else if (count == 1) {
                            buttonStart.setActive(true);
                            buttonStart.transform("Starten", 0, buttonTable.getWidth() * 0.5f, buttonTable.getHeight() * 0.65f);
                        } else if (count == 2) {
                            buttonStart.setActive(true);
                            buttonStart.transform("2 -i- Starten", 1, buttonTable.getWidth() * 0.5f, buttonTable.getHeight() * 0.65f);
                        } else if (count == 3) {
                            buttonStart.setActive(true);
                            buttonStart.transform("4 -i- Starten", 1, buttonTable.getWidth() * 0.5f, buttonTable.getHeight() * 0.65f);
                        }
                    }
                    return false;
                }
            });

            if (screenData.isDrillRunning()) {
                buttonStart.setActive(false);
            }
        }
    }


    //endregion

    //region GETTER
    @Override
    public TextureRegion getIcon() {
        return iconAsset.getAsRegion();
    }

    /**
     * Types 1, 2 and 3 map to the dexterity, strength and intelligence images; any other type
     * returns null.
     */
    private TextureRegion chooseImage() {
        switch (data.getType()) {
            case 1:

                return AtlasTexture.DRILL_DEXTERITY.getAsRegion();

            case 2:

                return AtlasTexture.DRILL_STRENGTH.getAsRegion();

            case 3:

                return AtlasTexture.DRILL_INTELLIGENCE.getAsRegion();

            default:
                return null;
        }
    }

    /**
     * Uses the same type numbering as chooseImage and returns null for any other type.
     */
    private String chooseDescription() {
        switch (data.getType()) {
            case 1:
                return "Geschicklichkeit benötigst du bei Duellen für die Disziplinen Armdrücken und Drehleiter steigen.";

            case 2:
                return "Stärke benötigst du bei Duellen für die Disziplinen Schläuche rollen und Armdrücken.";

            case 3:
                return "Intelligenz benötigst du bei Duellen für die Disziplinen Drehleiter steigen und Schläuche rollen.";

            default:
                return null;
        }
    }

    //endregion

    //region UPDATER
    public void update(DrillScreenData data) {
        this.data = data.getData(index);
        screenData = data;
        build();

    }
    //endregion
}

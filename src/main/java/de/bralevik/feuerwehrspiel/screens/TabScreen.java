package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.enums.FrameType.INSIDE_BRIGHT_SHINY;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.*;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.centerActor;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.centerActorVertical;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.distributeHorizontal;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TabButton;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.LocationView;
import de.bralevik.feuerwehrspiel.util.ChainObjectMap;

/**
 * Grundlage für Screens, die mit Tabs arbeiten
 */
public abstract class TabScreen extends Screen {

    /**
     * Aktuell ausgewählter Tab
     */
    private ScreenTab active;
    /**
     * Tabelle Platz für den Inhalt des Tabs
     */
    private Table tabContent;
    /**
     * Index des Tabs, welcher als erster initialisiert werden soll
     */
    protected int initJumpTo = 0;
    /**
     * Liste aller Tabs
     */
    private Array<ScreenTab> tabs = new Array<ScreenTab>();
    /**
     * Maximale Anzahl unterstützter Buttons
     */
    private int maxTabs = 8;

    /**
     * @param closeable Screen schließbar
     */
    public TabScreen(boolean closeable) {
        super(closeable);
    }

    @Override
    public void build() {
        //#################################
        // Buttons platzieren

        //### Button-Tabelle
        Table buttonTable = new Table();
        // The tab buttons take the top tenth of the content area.
        buttonTable.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight() * 0.1f);
        placeActor(buttonTable, screenContentHolder, CENTER, TOP);

        showTabButtons(buttonTable);

        //#################################
        // Tab-Tabelle platzieren

        //### Rahmen
        Frame tabFrame = new Frame(INSIDE_BRIGHT_SHINY);
        // The frame leaves room for only 60% of the button strip, so it reaches 40% into it. With
        // a holder 1000 high, the strip is 100 and the frame is 940, so they overlap by 40.
        tabFrame.setSize(screenContentHolder.getWidth(), screenContentHolder.getHeight() - buttonTable.getHeight() * 0.6f);
        placeActor(tabFrame, screenContentHolder, CENTER, BOTTOM);
        screenContentHolder.addActor(tabFrame);

        // Added after the frame so the buttons are drawn over the frame edge that overlaps them.
        screenContentHolder.addActor(buttonTable);

        //### Tabelle
        tabContent = new Table();
        tabContent.setSize(tabFrame.getPaddingTable().getWidth(), tabFrame.getPaddingTable().getHeight() * 1f);
        placeActor(tabContent, tabFrame.getPaddingTable(), CENTER, BOTTOM);
        tabFrame.getPaddingTable().addActor(tabContent);

        //### Ladehinweis anzeigen
        FitLabel bar = new FitLabel("lädt...");
        bar.setSize(tabContent.getWidth(), tabContent.getHeight());
        bar.setAlignment(Align.center);
        bar.fitBest(1.5f);
        tabContent.addActor(bar);

        // Runs last so tabContent and all buttons exist when the first tab is selected.
        initFirst();
    }

    /**
     * Zeigt alle Buttons an
     */
    private void showTabButtons(Table buttonTable) {
        Table container = new Table();
        container.setHeight(buttonTable.getHeight());

        // The gap between buttons is 1% of the strip width.
        float diff = buttonTable.getWidth() * 0.01f;
        float size = buttonTable.getWidth() - ((tabs.size + 1) * diff + 1);


        // Buttons are square, no wider than an eighth of the free width even with fewer tabs, and
        // no taller than the strip. With width 1000, 3 tabs and height 100, the free width is 959
        // and the limits are about 320, 120 and 100, so size is 100. With no tabs, size/0 is infinite
        // and drops out of the min.
        size = Math.min(size / tabs.size, Math.min(size / maxTabs, buttonTable.getHeight()));

        //#################################
        // Buttons erstellen
        for (final ScreenTab tab : tabs) {

            TabButton tabButton = tab.getTabButton();
            tabButton.setSize(size, size);
            tabButton.setLinkedTasks(tab.getLinkedTasks());
            centerActorVertical(tabButton, container);

            tabButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    if (!tab.isAllowed()) {
                        Main.getGameInstance().getOfflineTutorialController().followPlease();
                        return;
                    }

                    // Clicking the tab that is already active does nothing.
                    if (active == null || tab != active) {
                        tab.changeTo();
                    }
                }
            });

            container.addActor(tabButton);
        }

        // Fits n buttons and n+1 gaps. Three buttons of 100 with gaps of 10 give 340.
        container.setWidth(size * tabs.size + diff * (tabs.size + 1));
        centerActor(container, buttonTable);
        buttonTable.addActor(container);

        // Runs after the final container width is set, so the spacing is based on it.
        distributeHorizontal(container, container.getChildren());
    }

    /**
     * Fügt der Tabliste einen neuen Tab hinzu
     *
     * @param tab tab der hinzugefügt werden soll
     */
    public void addTab(ScreenTab tab) {
        // Insertion order sets the button order and the index used by showTab(int) and initJumpTo.
        // Tabs must be added before build, which creates the buttons.
        tabs.add(tab);
    }

    /**
     * Wählt den Tab als aktiven aus und zeigt den Inhalt des Tabs an.
     *
     * @param tab Tab der angezeigt werden soll
     */
    public void showTab(ScreenTab tab) {
        if (active != null) {
            // The outgoing tab is told before its content is removed.
            active.youWillBeReplaced();
        }

        tabContent.clearChildren();
        tabContent.addActor(tab);
        active = tab;

        // Clears the flag on every tab so only the active one ends up in front.
        for (ScreenTab t : tabs) {
            t.inFront(false);
        }
        active.inFront(true);

        LocationView.setHelpText(active.help);
    }

    /**
     * Führt {@link #showTab(int, boolean force)} aus
     */
    public void showTab(int index) {
        showTab(index, false);
    }

    /**
     * Wählt den gegebenen Tab an Position#index als aktiven aus
     *
     * @param index position des zu zeigenden Tabs
     * @param force erzwingt, dass der Tab erneuert wird, auch wenn er der Aktuelle ist
     */
    public void showTab(int index, boolean force) {
        // An index past the last tab is ignored.
        if (tabs.size - 1 >= index) {
            tabs.get(index).changeTo(force);
        }
    }

    /**
     * Gibt einen Tab an Position#index
     *
     * @param index position des Tabs
     * @return Tab an Position#index
     */
    public ScreenTab getTabAtIndex(int index) {
        return tabs.get(index);
    }

    /**
     * Gibt den Platz zurück in welchen der Inhalt des Tabs angezeigt wird
     *
     * @return Tabelle welche den Inhalt des Tabs speichert
     */
    public Table getTabContentTable() {
        return tabContent;
    }

    /**
     * Diese Methode sollte bei den Tabs genutzt werden, welche als erstes angezeigt werden und deren position vorher bestimmt wurde
     */
    public void initFirst() {
        // An out-of-range start index falls back to the first tab. This includes -1, which is
        // stored when no tab was active. With no tabs, nothing is selected and the loading label
        // stays.
        if (initJumpTo < 0 || initJumpTo >= tabs.size) {
            initJumpTo = 0;
        }

        if (tabs.size > 0) {
            tabs.get(initJumpTo).changeTo();
        }
    }

    public ScreenTab getActive() {
        return active;
    }

    @Override
    public ChainObjectMap<String, Object> getRebuildValues() {
        // Stores -1 when no tab is active. initFirst turns that into 0.
        return super.getRebuildValues().putChain("tab_index", tabs.indexOf(active, true));
    }

    @Override
    public void passRebuildValues(ChainObjectMap<String, Object> values) {
        if (values.containsKey("tab_index"))
            initJumpTo = (int) values.get("tab_index");
    }

    @Override
    public void closeAd() {
        active.init();
    }
}

/*
 * Base for one page of a tabbed screen. It keeps a link to its parent TabScreen and builds its own
 * tab button. On each switch it decides whether to rebuild through init() or just re-show the
 * content it built before. Subclasses supply the icon and init(). The loaded flag is set by
 * build() and read by changeTo together with reload. The setters return the tab, so they can be
 * chained while it is added to the parent.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.TabButton;

public abstract class ScreenTab extends Table {

    protected String help, title;
    protected TabScreen parentScreen;
    protected NetworkListener listener;
    /**
     * reload defaults to true, so unless a constructor turns it off, every switch calls init();
     * loaded flips once build() has run.
     */
    protected boolean reload = true, loaded = false;
    private TabButton tabButton;
    private Tasks[] linkedTasks = null;
    private TutorialActor tutorialActor = null;

    public ScreenTab(TabScreen parentScreen) {
        this.parentScreen = parentScreen;
    }

    public ScreenTab(TabScreen parentScreen, boolean reload) {
        this.parentScreen = parentScreen;
        this.reload = reload;
    }

    public ScreenTab(TabScreen parentScreen, String title) {
        this.parentScreen = parentScreen;
        this.title = title;
    }

    public ScreenTab(TabScreen parentScreen, boolean reload, String title) {
        this.parentScreen = parentScreen;
        this.reload = reload;
        this.title = title;
    }
    public ScreenTab(){

    }
    public ScreenTab tabIconForTutorial(TutorialActor tutorialActor){
        this.tutorialActor = tutorialActor;
        return this;
    }

    /**
     * Stores the varargs array as given; calling with no arguments leaves an empty array, not
     * null.
     */
    public ScreenTab linkTask(Tasks... tasks) {
        this.linkedTasks = tasks;
        return this;
    }

    public Tasks[] getLinkedTasks() {
        return linkedTasks;
    }

    public void changeTo() {
        changeTo(false);
    }

    /**
     * With reload false, init() runs only on the first switch or when forced; later switches call
     * show() on the content already built.
     */
    public void changeTo(boolean force) {
        if (reload || !loaded || force) init();
        else show();
    }

    public void build() {
        loaded = true;
    }

    public void show() {
        parentScreen.showTab(this);
        if (title != null) {
            parentScreen.locationName = title;
            // This is for the location name in the overlay at top
            Events.OVERLAY_LOCATION_APP.call(title);
        }
    }

    /**
     * Makes a fresh button on every call and keeps it in tabButton, using the filler texture when
     * the subclass has no icon; a set tutorial actor is registered with that new button.
     */
    public TabButton getTabButton() {
        TextureRegion icon = getIcon();
        tabButton = new TabButton(icon != null ? icon : SingleTexture.FILLER.getAsRegion() );
        if(tutorialActor!=null){
            tutorialActor.register(tabButton);
        }
        return tabButton;
    }

    /**
     * Uses the button from the last getTabButton() call, so that call must have run first.
     */
    public void inFront(boolean clicked) {
        tabButton.highlight(clicked);
    }

    public void switchToTab(int i) {
        parentScreen.showTab(i);
    }

    public ScreenTab getTabByIndex(int i) {
        return parentScreen.getTabAtIndex(i);
    }



    public abstract TextureRegion getIcon();

    public boolean isAllowed() {
        return !Main.getGameInstance().tutorialActive();
    }

    public void youWillBeReplaced() {
    }

    public abstract void init();
}

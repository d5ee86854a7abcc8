package de.bralevik.feuerwehrspiel;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.zip.ZipFileHandleResolver;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.MarkupColorConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.listener.CompatibilityBridge;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.OfflineTutorialController;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.EmptyBackgroundScreen;
import de.bralevik.feuerwehrspiel.screens.Screen;
import de.bralevik.feuerwehrspiel.screens.SplashScreen;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AjaxController;
import de.bralevik.feuerwehrspiel.util.ChainObjectMap;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.socket.SocketHandler;

/**
 * The game. It holds the current screen and the screens the player can return to, drives the
 * per-frame updates and the offline tutorial, and reaches the platform through its
 * CompatibilityBridge.
 */
public class Main extends Game {

    private static Main gameInstance;

    private static FileHandleResolver fileHandle;

    public final CompatibilityBridge compatibilityBridge;

    private Screen currentScreen;

    /**
     * Waits here until the current screen has faded out.
     */
    private Screen pendingScreen;

    /**
     * The screen just left; disposed at the start of the next frame, because a screen change may
     * happen while that screen's stage is still acting.
     */
    private Screen screenToDispose;

    /**
     * Screens the player can go back to, newest last: the screen's class and its rebuild values.
     */
    private final Array<Pair<Class<? extends Screen>, ChainObjectMap<String, Object>>> history = new Array<>();

    /**
     * Set by returnToLastScreen until the rebuilt screen reaches newScreen.
     */
    private Pair<Class<? extends Screen>, ChainObjectMap<String, Object>> returningTo;

    private EmptyBackgroundScreen currentEmpty;

    private OfflineTutorialController offlineTutorialController;

    private GLProfiler glProfiler;

    private Thread mainThread;

    private boolean loggedIn;

    private boolean teamMenu;

    private boolean ignoreNextAppLeaving;

    private String ignoreAppLeavingMessage;

    public Main(CompatibilityBridge compatibilityBridge) {
        gameInstance = this;
        this.compatibilityBridge = compatibilityBridge;
    }

    public static Main getGameInstance() {
        return gameInstance;
    }

    /**
     * Files are read from the zip packs or, for other names, from the internal files.
     */
    public static FileHandleResolver getFileHandle() {
        if (fileHandle == null) {
            fileHandle = new ZipFileHandleResolver();
        }
        return fileHandle;
    }

    /**
     * Also runs again from the developer options, which starts the game over from the splash
     * screen.
     */
    @Override
    public void create() {
        mainThread = Thread.currentThread();

        // The loading screen's texture size test needs GL errors reported, so the profiler is on.
        if (glProfiler == null) {
            glProfiler = new GLProfiler(Gdx.graphics);
            glProfiler.enable();
        }

        // The Android back key is handled by the screens instead of closing the app.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        new PrefHandler();
        Constants.androidVersionCode = Integer.parseInt(compatibilityBridge.getVersionCode());
        HTTP.setServer(Constants.Debug.serverToConnectTo.getAddress());
        AssetHolder.create();
        // The chat's markup colours ([self_message], [admin_message], [mod_message]).
        MarkupColorConstants.initColors();

        offlineTutorialController = new OfflineTutorialController();
        history.clear();

        changeScreen(new SplashScreen());
    }

    @Override
    public void render() {
        if (screenToDispose != null) {
            screenToDispose.dispose();
            screenToDispose = null;
        }

        DeltaDistributor.update(Gdx.graphics.getDeltaTime());

        // The next screen is shown once the current one has finished fading out.
        if (pendingScreen != null && !currentScreen.isInTransition()) {
            showScreen(pendingScreen);
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        super.render();
    }

    @Override
    public void resume() {
        super.resume();

        // The ignored leaving is over.
        ignoreNextAppLeaving = false;

        // Coming back from the empty background screen logs in again.
        if (currentEmpty != null) {
            EmptyBackgroundScreen empty = currentEmpty;
            currentEmpty = null;
            empty.resumed();
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        if (pendingScreen != null) {
            pendingScreen.dispose();
        }
        if (currentScreen != null) {
            currentScreen.dispose();
        }
        if (screenToDispose != null) {
            screenToDispose.dispose();
        }

        SocketHandler.disconnect();
        AssetHolder.dispose();
    }

    // Screens

    /**
     * Shows the screen and remembers the screen left, if it may be returned to. During the
     * tutorial only the screens the tutorial expects are shown.
     */
    public void newScreen(Screen screen) {
        if (screen == currentScreen) {
            return;
        }

        if (tutorialActive() && !offlineTutorialController.IsAllowedScreen(screen)) {
            return;
        }

        if (returningTo != null && returningTo.first == screen.getClass()) {
            screen.passRebuildValues(returningTo.second);
        } else if (pendingScreen == null && currentScreen != null && loggedIn && currentScreen.placeableInQueue()) {
            history.add(new Pair<Class<? extends Screen>, ChainObjectMap<String, Object>>(currentScreen.getClass(), currentScreen.getRebuildValues()));
        }
        returningTo = null;

        changeScreen(screen);
    }

    /**
     * Shows the screen without the tutorial check and without remembering the screen left. A
     * current screen with a transition fades out first.
     */
    public void changeScreen(Screen screen) {
        // A screen still waiting was never shown.
        if (pendingScreen != null && pendingScreen != screen) {
            pendingScreen.dispose();
        }

        if (currentScreen != null && currentScreen.hasTransition()) {
            if (pendingScreen == null) {
                currentScreen.transitionOut();
            }
            pendingScreen = screen;
        } else {
            showScreen(screen);
        }
    }

    private void showScreen(Screen screen) {
        pendingScreen = null;

        // Temporary delta receivers end with the screen, and Kaschi belongs to the old screen's
        // stage.
        DeltaDistributor.clear();
        offlineTutorialController.setCurrentKaschi(null);

        if (currentScreen != null) {
            screenToDispose = currentScreen;
        }
        currentScreen = screen;

        Gdx.input.setInputProcessor(null);
        screen.init();
        setScreen(screen);
        screen.transitionIn();
    }

    /**
     * Builds the last remembered screen again. Screens that cannot be built without arguments are
     * skipped.
     */
    public void returnToLastScreen() {
        while (history.size > 0) {
            Pair<Class<? extends Screen>, ChainObjectMap<String, Object>> entry = history.pop();
            returningTo = entry;
            try {
                ClassReflection.newInstance(entry.first);
                return;
            } catch (ReflectionException e) {
                returningTo = null;
            }
        }
    }

    public Screen getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentEmpty(EmptyBackgroundScreen currentEmpty) {
        this.currentEmpty = currentEmpty;
    }

    public void setHTTPOverlayActive(final boolean active) {
        // Network callbacks arrive on other threads; the overlay changes on the render thread.
        if (!isOnMainThread()) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    setHTTPOverlayActive(active);
                }
            });
            return;
        }

        if (currentScreen != null) {
            currentScreen.setHTTPOverlayActive(active);
        }
    }

    // Account

    /**
     * Logging out ends the chat connection and the AJAX refresh and forgets the screens to return
     * to.
     */
    public void setLoggedIn(boolean loggedIn) {
        if (this.loggedIn && !loggedIn) {
            SocketHandler.disconnect();
            DeltaDistributor.remove(AjaxController.getInstance());
            AjaxController.clear();
            history.clear();
        }
        this.loggedIn = loggedIn;
    }

    public boolean isTeamMenu() {
        return teamMenu;
    }

    public void setTeamMenu(boolean teamMenu) {
        this.teamMenu = teamMenu;
    }

    // Offline tutorial

    public OfflineTutorialController getOfflineTutorialController() {
        return offlineTutorialController;
    }

    public boolean tutorialActive() {
        return offlineTutorialController.isTutorialActive();
    }

    /**
     * Kaschi at the bottom left, if the tutorial is at one of the steps.
     */
    public void checkIfKaschiNeeded(Stage stage, KaschiSteps... possibleSteps) {
        checkIfKaschiNeeded(stage, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM, possibleSteps);
    }

    public void checkIfKaschiNeeded(Stage stage, ActorUtil.Align mainAlignment, ActorUtil.Align avoidanceAlignment, KaschiSteps... possibleSteps) {
        if (tutorialActive()) {
            offlineTutorialController.checkIfKaschiNeeded(stage, mainAlignment, avoidanceAlignment, possibleSteps);
        }
    }

    public void startTutorial() {
        offlineTutorialController = new OfflineTutorialController();
        offlineTutorialController.start(DeltaDistributor.getServerTime());
    }

    public void startTutorialAtStep(KaschiSteps step) {
        offlineTutorialController = new OfflineTutorialController();
        long time = DeltaDistributor.getServerTime();

        switch (step) {
            case PRE_MISSION_MENU:
                offlineTutorialController.startPreMission(time);
                break;
            case PRE_TECHLAB:
                offlineTutorialController.startPreTechlab(time);
                break;
            case PRE_OPERATION:
                offlineTutorialController.startPreOperation(time);
                break;
            case PRE_SHOP:
                offlineTutorialController.startPreShop(time);
                break;
            case ENTER_DUELL:
                offlineTutorialController.startPreDuell(time);
                break;
            default:
                offlineTutorialController.start(time);
                break;
        }
    }

    public void endTutorial() {
        offlineTutorialController.end();
    }

    public void tutorialEnded() {
        offlineTutorialController.setTutorialActive(false);
    }

    // Leaving the app

    public void ignoreNextAppLeaving() {
        ignoreNextAppLeaving(null);
    }

    /**
     * @param message shown while the app is left, or null for none
     */
    public void ignoreNextAppLeaving(String message) {
        ignoreNextAppLeaving = true;
        ignoreAppLeavingMessage = message;
    }

    public boolean ignoreAppLeaving() {
        return ignoreNextAppLeaving;
    }

    public void checkIgnoreAppLeavingMessage() {
        if (ignoreNextAppLeaving && ignoreAppLeavingMessage != null) {
            new SimpleMessage(ignoreAppLeavingMessage, 3f);
        }
        ignoreAppLeavingMessage = null;
    }

    // Platform

    public void showHTML(String title, String html) {
        compatibilityBridge.openHTMLMessage(title, html);
    }

    public void showWebsite(String title, String url) {
        compatibilityBridge.openWebsite(title, url);
    }

    public String getVersionString() {
        return "Version " + compatibilityBridge.getAppVersion() + " (" + compatibilityBridge.getVersionCode() + ")";
    }

    /**
     * Only the Android bridge logs in with Facebook; no access token is held here.
     */
    public String getFacebookAccessToken() {
        return null;
    }

    public GLProfiler getGLProfiler() {
        return glProfiler;
    }

    public boolean isOnMainThread() {
        return Thread.currentThread() == mainThread;
    }
}

/*
 * Base for the game's screens. Each frame it draws four stages in order (background, front,
 * tutorial, HTTP loading) and then checks the back keys. The overlay constructor builds the stages
 * at a 1080 by 1920 virtual size. init defers the background, the content holder, the subclass
 * build and the optional overlay into a one-shot runnable. resize runs that runnable once the
 * front stage's orientation matches the screen type. Fade transitions on the front stage root
 * clear input until they finish, and the HTTP overlay routes input to the loading stage while it
 * is active.
 */
package de.bralevik.feuerwehrspiel.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.ui.HTTPLoadingView;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.GameOverlay;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.LocationView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ChainObjectMap;

/**
 * generic screen
 */
public abstract class Screen extends NetworkListenerAdapter implements com.badlogic.gdx.Screen {

    /**
     * When the tutorial is active, the tutorial stage receives input before the front stage.
     */
    protected Stage backStage, frontStage, tutorialStage;

    protected ParticleEffect backgroundEffect;

    protected ParticleEffect frontEffect;

    protected Table stageContentHolder,landscapeStageContentHolder;

    /**
     * Fills the bottom three quarters of stageContentHolder, and subclasses build into it. It
     * stays null until the deferred runnable has run.
     */
    protected Table screenContentHolder;

    private HTTPLoadingView loadingView;

    protected String locationName = "";

    /**
     * Set by init and cleared after its first run, so background, content and build are set up
     * only once per screen.
     */
    protected Runnable runAfterResize;

    /**
     * While this is true, the first action queued by transitionIn never finishes, so the fade-in
     * and the input restore are held back.
     */
    protected boolean delayedTransition;

    protected boolean overlay;

    private  boolean inTransition;

    private Stage httpStage;

    /**
     * Creates no stages; render, resize, dispose, show and the transition methods all check for
     * missing stages.
     */
    protected Screen(){
        LocationView.setHelpText("");
    }

    protected Screen(boolean overlay){
        LocationView.setHelpText("");
        this.overlay = overlay;
        initStages(1080, 1920);
    }

    protected void initStages(float width, float height){

        // The back and HTTP stages use FillViewport and so fill the window, cropping if needed.
        // The front and tutorial stages use ExtendViewport and may extend beyond 1080 by 1920; the
        // front stage's actual size is written to Constants.
        backStage = new Stage(new FillViewport(width, height));
        frontStage = new Stage(new ExtendViewport(width, height));
        tutorialStage = new Stage(new ExtendViewport(width, height));
        httpStage = new Stage(new FillViewport(width, height));

        Constants.currentFrontStageWidth = frontStage.getWidth();
        Constants.currentFrontStageHeight = frontStage.getHeight();

    }

    protected void addTextureModeBackUp(){
        LocationView.addTextureModeBackUp();
    }

    public void init(){


        Main.getGameInstance().compatibilityBridge.setOrientation(2);


        this.runAfterResize = new Runnable() {
            @Override
            public void run() {

                setBackground();
                addScreenContentHolder();
                build();

                if (overlay){
                    addOverlay();
                }


            }
        };
    }

    private void setBackground() {

        // These screen types get no app background image.
        if (this instanceof SplashScreen || this instanceof LoadingScreen || this instanceof UnsupportedDeviceScreen){
            return;
        }
        Image backgroundImage = new Image(AtlasTexture.APPBACKGROUND.getAsRegion());
        backgroundImage.setSize(backStage.getWidth(), backStage.getHeight());
        backStage.addActor(backgroundImage);

    }

    public abstract void build();

    private void addScreenContentHolder(){
        // A SplashScreen gets no holder, so stageContentHolder stays null and addOverlay returns
        // early.
        if (this instanceof SplashScreen){
            return;
        }
        Table blackHolder = new Table();
        blackHolder.setSize(frontStage.getWidth(), frontStage.getHeight());
        frontStage.addActor(blackHolder);

        stageContentHolder = Actorbuilder.PaddingTable.build(blackHolder, 1, 1, 1, 1);

        screenContentHolder = new Table();
        screenContentHolder.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight()*0.75f);
        // Placed at the origin, it covers the bottom 75% of the holder's height.
        screenContentHolder.setPosition(0, 0);
        stageContentHolder.addActor(screenContentHolder);

    }

    protected void addOverlay(){

        if (stageContentHolder==null){
            return;
        }

        GameOverlay gameOverlay = new GameOverlay(getLocationName());
        gameOverlay.setSize(stageContentHolder.getWidth(), stageContentHolder.getHeight());
        stageContentHolder.addActor(gameOverlay);



    }

    public void show() {

        // The loading view is created only when stages exist; until show has run,
        // setHTTPOverlayActive does nothing.
        if (httpStage==null) {
            return;
        }
        loadingView = new HTTPLoadingView();
        loadingView.setSize(httpStage.getWidth(), httpStage.getHeight());

    }

    public void render(float delta) {

        if (backStage!=null) {


            // Each stage has its own viewport, so it is applied before that stage draws.
            backStage.getViewport().apply();
            backStage.act();
            backStage.draw();

            if (this.backgroundEffect != null) {

                // The particle effect is drawn after the stage's actors, and therefore on top of
                // them, inside its own batch begin and end.
                backStage.getBatch().begin();
                this.backgroundEffect.draw(backStage.getBatch(), delta);
                backStage.getBatch().end();

            }
        }

        if (frontStage!=null) {

            frontStage.getViewport().apply();
            frontStage.act();
            frontStage.draw();

            if (this.frontEffect != null) {

                frontStage.getBatch().begin();
                this.frontEffect.draw(frontStage.getBatch(), delta);
                frontStage.getBatch().end();

            }
        }

        if (tutorialStage!=null) {

            tutorialStage.getViewport().apply();
            tutorialStage.act();
            tutorialStage.draw();
        }

        if (httpStage!=null) {


            httpStage.getViewport().apply();
            httpStage.act();
            httpStage.draw();



        }


        this.buttonListener();

    }

    protected void buttonListener(){

        // F1 or the Android back key returns to the previous screen, except while the tutorial is
        // active.
        if (!Main.getGameInstance().tutorialActive() && (Gdx.input.isKeyJustPressed(Input.Keys.F1)|| Gdx.input.isKeyJustPressed(Input.Keys.BACK) )){
            Main.getGameInstance().returnToLastScreen();
        }

    }

    public void resize(int width, int height) {

        if (backStage!=null) {
            backStage.getViewport().update(width, height, true);
        }
        if (frontStage!=null) {
            frontStage.getViewport().update(width, height, true);
            Constants.currentFrontStageWidth = frontStage.getWidth();
            Constants.currentFrontStageHeight = frontStage.getHeight();
        }
        if (tutorialStage!=null) {
            tutorialStage.getViewport().update(width, height, true);
        }
        if (httpStage!=null){
            httpStage.getViewport().update(width, height, true);
        }

        // For example, a portrait screen resized to 1080 by 1920 has width < height, so the
        // runnable runs and is cleared. A landscape-shaped resize leaves it pending until a later
        // resize matches.
        if (this.runAfterResize!=null && ((this instanceof LandscapeScreen && Constants.currentFrontStageWidth>Constants.currentFrontStageHeight) || (!(this instanceof LandscapeScreen) && Constants.currentFrontStageWidth<Constants.currentFrontStageHeight))) {
            this.runAfterResize.run();
            this.runAfterResize = null;
        }


    }

    public void pause() {

        // When the app is paused, an EmptyBackgroundScreen is created unless the platform is iOS,
        // the debug flag is set, app leaving is ignored, or the tutorial is active.
        if (Gdx.app.getType() != Application.ApplicationType.iOS && !Constants.Debug.disableEmptyBackgroundScreen && !Main.getGameInstance().ignoreAppLeaving() && !Main.getGameInstance().tutorialActive()) {


            new EmptyBackgroundScreen();

        }

        // Runs on every pause, whether or not the empty screen was created.
        Main.getGameInstance().checkIgnoreAppLeavingMessage();

    }

    public void resume() {

    }

    public void hide() {

    }

    public void dispose() {

        if (frontStage!=null) {
            frontStage.dispose();
        }
        if (backStage!=null) {
            backStage.dispose();
        }
        if (tutorialStage!=null) {
            tutorialStage.dispose();
        }
        if (httpStage!=null){
            httpStage.dispose();
        }

    }

    public InputProcessor getInputProcessor(){
        if (Main.getGameInstance().tutorialActive()){

            // The tutorial stage is added first, so it sees each event before the front stage.
            InputMultiplexer multiplexer = new InputMultiplexer();
            multiplexer.addProcessor(tutorialStage);
            multiplexer.addProcessor(frontStage);

            return multiplexer;

        }
        return frontStage;
    }

    public Stage getFrontStage() {

        return frontStage;

    }

    public abstract boolean hasTransition();

    public boolean isInTransition() {
        return inTransition;
    }

    public void transitionOut(){

        if (frontStage == null){
            return;
        }

        // Input is cleared at once and is not restored here; inTransition clears after a 0.25
        // second fade, or 2 seconds with the debug flag.
        inTransition = true;


        frontStage.getRoot().addAction(sequence(fadeOut(Constants.Debug.debugTransitionTime?2:0.25f), run(new Runnable() {
            @Override
            public void run() {

                inTransition = false;

            }
        })));
        Gdx.input.setInputProcessor(null);

    }

    public void transitionIn(){

        if (frontStage == null){
            return;
        }

        inTransition = true;

        Gdx.input.setInputProcessor(null);
        // Alpha starts at zero so the fade-in begins from invisible.
        frontStage.getRoot().getColor().a = 0;


        // The custom action returns true only once delayedTransition is false. After that the
        // stage fades in, inTransition clears, and input is restored.
        frontStage.getRoot().addAction(sequence(new Action(){ public boolean act(float delta){return !delayedTransition;}}, fadeIn(Constants.Debug.debugTransitionTime?2:0.25f), run(new Runnable() {
            @Override
            public void run() {

                inTransition = false;
                Gdx.input.setInputProcessor(getInputProcessor());

            }
        })));

    }

    public void closeAd(){

    }

    public void setHTTPOverlayActive(boolean active){

        if (httpStage==null || loadingView == null ){
            return;
        }

        if (active ){

            // While the overlay is active, the HTTP stage takes all input, so the stages beneath
            // it get no events.
            Gdx.input.setInputProcessor(httpStage);
            httpStage.addActor(loadingView);
            // The loading view's contents are built only after a one second delay.
            loadingView.addAction(sequence(delay(1), run(new Runnable() {
                @Override
                public void run() {
                    loadingView.build();
                }
            })));

        }else{
            // The callback clears pending actions, including the delayed build, empties the view
            // and hands input back to the screen's processor.
            loadingView.remove(new Runnable() {
                @Override
                public void run() {
                    loadingView.clearActions();
                    loadingView.clearChildren();
                    Gdx.input.setInputProcessor(getInputProcessor());

                }
            });
        }

    }

    public Table getStageContentHolder() {
        return stageContentHolder;
    }

    public Table getLandscapeStageContentHolder() {
        return landscapeStageContentHolder;
    }

    public Stage getTutorialStage() {
        return tutorialStage;
    }


    public String getLocationName() {
        return locationName;
    }

    public ChainObjectMap<String, Object> getRebuildValues(){

        // The base version returns a new map, and passRebuildValues ignores whatever it receives.
        return new ChainObjectMap<String, Object>(1);

    }

    public void passRebuildValues(ChainObjectMap<String,Object> rebuildValues){

    }

    public abstract boolean placeableInQueue();

}

/*
 * Builds the in-game heads-up overlay as a top-down stack: location strip, currency strip and beef
 * strip, then a band holding the home button between two float view holders, plus a chat panel. As
 * with the history row, nothing is built until setSize is called, because every size is a fraction
 * of the overlay's own width and height. The most recently constructed overlay is kept statically,
 * so other code can reach it through getInstance. hideOthers and moveMovablePart act on the parts
 * created by build.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.listener.TutorialClickListener;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.ui.FrameButton;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.BeefView;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.Chat;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.CurrencyView;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.FloatViewHolder;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.LocationView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class GameOverlay extends Table {

    private FloatViewHolder floatViewHolder_left;
    private FloatViewHolder floatViewHolder_right;
    private Chat chat;

    //enthält alle Teile des Overlays die Hochgezogen werden können (Rest ist Lokation, Currency und Beef)
    private Table movablePart;
    /**
     * Overwritten by every constructor call and null until the first overlay exists.
     */
    private static GameOverlay instance = null;
    private String location;

    public GameOverlay(String location){
        instance = this;
        this.location = location;
    }

    public static GameOverlay getInstance(){
        return instance;
    }

    /**
     * Each call builds the whole overlay again at the new size.
     */
    public void setSize(float width, float height){
        super.setSize(width, height);
        build();
    }

    /**
     * Strips take 5%, 5%, 4% and 10% of the height, each placed under the previous one. For a
     * height of 1000 that gives y=950, 900, 860 and 760.
     */
    private void build(){
        LocationView locationView = new LocationView(this.location);
        locationView.setSize(getWidth(), getHeight() * 0.05f);
        locationView.setPosition(0, getHeight() - locationView.getHeight());
        addActor(locationView);

        CurrencyView currencyView = new CurrencyView();
        currencyView.setSize(getWidth(), getHeight() * 0.05f);
        currencyView.setPosition(0, locationView.getY() - currencyView.getHeight());
        addActor(currencyView);

        movablePart = new Table();

        BeefView beefView = new BeefView();
        beefView.setSize(getWidth(), getHeight() * 0.04f);
        beefView.setPosition(0, currencyView.getY() - beefView.getHeight());
        addActor(beefView);

        movablePart.setSize(getWidth(), getHeight() * 0.1f);
        movablePart.setPosition(0, beefView.getY() - movablePart.getHeight());
        addActor(movablePart);

        FrameButton home = new FrameButton(FrameType.BUTTONSTYLE, AtlasTexture.BTN_ICON_HOME_COLOR.getAsRegion());
        // Square button whose side is the smaller of 80% of the band's height and 20% of its
        // width. A band 100 high and 720 wide gives min(80, 144) = 80.
        home.setSize(Math.min(movablePart.getHeight() * 0.8f, movablePart.getWidth() * 0.2f), Math.min(movablePart.getHeight() * 0.8f, movablePart.getWidth() * 0.2f));
        ActorUtil.placeActor(home, movablePart, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        // The listener is given the tutorial steps at which the button may be pressed.
        home.addListener(new TutorialClickListener(true, KaschiSteps.LEAVE_DEPARTMENT, KaschiSteps.TECHLAB_LEAVE,
                KaschiSteps.LEAVE_DEPARTMENT2, KaschiSteps.LEAVE_SHOP, KaschiSteps.DUELL_WON){
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Navigation happens only when the debug flag is off and the listener's check
                // passes. No new menu screen is created when the main menu is already showing.
                if (!Constants.Debug.testActionOnHomeButton  && this.check()){
                    if (!(Main.getGameInstance().getCurrentScreen() instanceof MainMenuScreen )){
                        new MainMenuScreen();
                    }
                }
            }
        });
        movablePart.addActor(home);
        TutorialActor.OVERLAY_HOME.register(home);

        floatViewHolder_left = new FloatViewHolder(true);
        floatViewHolder_left.setSize(movablePart.getWidth() * 0.2f, movablePart.getHeight() * 0.9f);
        floatViewHolder_left.setPosition(0, 0);
        movablePart.addActor(floatViewHolder_left);

        floatViewHolder_right = new FloatViewHolder(false);
        floatViewHolder_right.setSize(movablePart.getWidth() * 0.2f, movablePart.getHeight() * 0.9f);
        floatViewHolder_right.setPosition(movablePart.getWidth() - floatViewHolder_right.getWidth(), 0);
        movablePart.addActor(floatViewHolder_right);

        // No position is set, so the chat stays at the overlay's origin.
        chat = new Chat();
        chat.setSize(getWidth(), getHeight() * 0.7f);
        addActor(chat);
    }

    /**
     * Null checks cover calls made before build has created these parts.
     */
    public void hideOthers(){
        if(floatViewHolder_left != null){
            floatViewHolder_left.hide();
        }
        if(floatViewHolder_right != null){
            floatViewHolder_right.hide();
        }
        if(chat != null){
            chat.hide(false);
        }
    }

    /**
     * Opening moves the band down by toMove and closing moves it back up by the same amount. Each
     * open needs a matching close with the same toMove, or the band drifts from its place.
     */
    public void moveMovablePart(boolean open, float toMove){
        this.movablePart.addAction(Actions.moveBy(0, open ? -toMove : toMove, 0.5f, open ? Interpolation.swingOut : Interpolation.swingIn));
    }
}

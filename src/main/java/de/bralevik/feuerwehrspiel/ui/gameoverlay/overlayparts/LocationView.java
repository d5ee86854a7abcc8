package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.TextureAtlasMode;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.offlinetutorial.listener.TutorialClickListener;
import de.bralevik.feuerwehrspiel.screens.LoadingScreen;
import de.bralevik.feuerwehrspiel.screens.OptionsScreen;
import de.bralevik.feuerwehrspiel.screens.UnsupportedDeviceScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FrameButton;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/**
 * Top bar of the game overlay. It has back and help buttons on the left, forum and settings
 * buttons on the right, and the location frame in the space between. Children are created by
 * setSize, so nothing shows until the view has been sized. Only the most recently constructed
 * instance receives help-text updates and the texture-mode fallback.
 */
public class LocationView extends Table {

    /**
     * This is the singleton instance of this class
     */
    private static LocationView instance;

    private String location;
    private FrameButton help;

    /**
     * Static, so the text outlives any single view and is read again by every build.
     */
    private static String helpText;

    /**
     * Constructor
     * @param location   - location as String
     */
    public LocationView(String location) {

        //Set global var instance to the latest created LocationView
        LocationView.instance = this;

        //Pass location param on
        this.location = location;
    }

    /**
     * returns the global helptext
     * @return   - the helptext
     */
    public static String getHelpText() {
        return helpText;
    }

    /**
     * Sets a new helptext and updates the help-Icon if found
     * @param helpText   - the helptext
     */
    public static void setHelpText(String helpText) {
        // The text is stored even when no view exists or the view is not built yet. In that case
        // build() reads it later and sets the help button state from it.
        LocationView.helpText = helpText;

        //Update the instance of this class (if any) that the help-Icon shows if a text is set or not
        if(LocationView.instance != null) {
            LocationView.instance.updateHelpButton();
        }
    }

    /**
     * Updates the backUp listener of the location label (if this instance is still active)
     */
    public static void addTextureModeBackUp() {
        //Update the instance of this class
        if(LocationView.instance != null) {
            // This has no effect before the instance has been sized, because locationLabel is only
            // created by build(). Call it after setSize.
            LocationView.instance.addBackUp();
        }
    }

    /**
     * Adds a backUp listener as a fallback in case of misadjusted textureAtlas modes
     */
    private void addBackUp() {

        //If the location label is not null
        if(locationLabel != null) {
            //Add a click listener to it
            locationLabel.addListener(new ClickListener() {

                //A counter to count the number of clicks
                private int tapcount = 0;

                // Every 20th click on the location label steps the texture atlas mode down one
                // level. 8192 goes to 4096 and then opens the loading screen. 4096 goes to 2048
                // and then opens the unsupported-device screen. In 2048 mode the counter still
                // resets, but nothing else changes.
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    //Increase tapcount
                    tapcount++;

                    //If we have reached 20 clicks
                    if(tapcount >= 20) {

                        //Reset tapcount
                        tapcount = 0;

                        //If we are in 8192 mode
                        if (Constants.textureAtlasMode == TextureAtlasMode.MODE_8192) {
                            //Set textureAtlas mode to 4096 mode
                            Constants.textureAtlasMode = TextureAtlasMode.MODE_4096;
                            // The mode is assigned before saveTextureMode, so the saved value is
                            // the lowered one, and it is saved before the screen changes.
                            PrefHandler.getInstance().saveTextureMode();

                            //Hard-force the user to log back in again by setting loggedIn to false and load the loading screen
                            Main.getGameInstance().setLoggedIn(false);
                            // loggedIn is cleared before the new screen is created, so that screen
                            // starts from a logged-out state.
                            new LoadingScreen();
                        //If we are in 4096 mode
                        } else if(Constants.textureAtlasMode == TextureAtlasMode.MODE_4096) {
                            //Set the textureAtlas mode to 2048 mode
                            Constants.textureAtlasMode = TextureAtlasMode.MODE_2048;
                            PrefHandler.getInstance().saveTextureMode();

                            //Hard-force the user to log back in again by setting loggedIn to false and load the UnsupportedDeviceScreen
                            Main.getGameInstance().setLoggedIn(false);
                            new UnsupportedDeviceScreen();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setSize(float width, float height) {
        // Sizing triggers build(), because every child is sized as a fraction of this table's
        // width and height. With a zero size, every child would be zero-sized too.
        super.setSize(width, height);

        //Build the actor
        build();
    }

    /**
     * Builds the LocationView with back-, help-, settings- and forum-button as well as a frame with the given location in it
     */
    private void build() {

        //Create a simple returnButton
        FrameButton returnButton = new FrameButton(FrameType.GUI_BUTTON_SMALL, AtlasTexture.BTN_ICON_BACK.getAsRegion());
        // Each of the four buttons takes 10% of the width. With width 1000: return is 0–100, help
        // 100–200, forum 800–900 and settings 900–1000, which leaves 200–800 for the location
        // frame.
        returnButton.setSize(getWidth() * 0.1f, getHeight());
        ActorUtil.placeActor(returnButton, this, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        returnButton.addListener(new TutorialClickListener(true) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                //If the click is allowed by the tutorial
                if(check()) {
                    //Return to the screen present before the current one
                    Main.getGameInstance().returnToLastScreen();
                }
            }
        });
        addActor(returnButton);

        //Create a help button
        help = new FrameButton(FrameType.GUI_BUTTON_SMALL, AtlasTexture.BTN_ICON_QUESTION.getAsRegion());
        help.setSize(getWidth() * 0.1f, getHeight());
        // Positioned from returnButton's x and width, so returnButton must already be placed.
        ActorUtil.placeActor(help, this, returnButton.getX() + returnButton.getWidth(), ActorUtil.Align.CENTER);

        //Add a click listener that shows a little tooltip with the helptext while touched, if there is any present
        help.addListener(new ClickListener() {

            private ToolTip toolTip;

            // A new tooltip is built on every press from the current helpText, so text changes
            // show on the next press without rebuilding the view.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                //If there is a helptext present
                if(helpText != null && !helpText.isEmpty()) {

                    //Create the goalLabel
                    FitLabel goalLabel = new FitLabel(helpText, Color.BLACK);
                    //Set a size and fit the font
                    goalLabel.setSize(Constants.currentFrontStageWidth * 0.75f, Constants.currentFrontStageHeight * 0.40f);
                    goalLabel.setAlignment(Align.center);
                    goalLabel.fitBest(1.25f);
                    goalLabel.shrink();

                    //Create a table for the actor as a container
                    Table actor = new Table();
                    actor.setSize(goalLabel.getWidth(), goalLabel.getHeight());

                    //Add the goalLabel to the table
                    actor.addActor(goalLabel);

                    //Create the tooltip
                    toolTip = new ToolTip(actor);
                    toolTip.show(help, x, y);

                    return super.touchDown(event, x, y, pointer, button);
                } else {
                    return super.touchDown(event, x, y, pointer, button);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Hides the last tooltip shown by this button, even if the help text has been
                // cleared since the press.
                super.touchUp(event, x, y, pointer, button);

                //Hide the goal tooltip as soon as the touch is released
                if(toolTip != null) {
                    toolTip.hide();
                }
            }
        });

        //If the helptext is null or empty
        if(helpText == null || helpText.isEmpty()) {

            //Set the help-button inactive. If the helpText is set later, this button will be set active by the updateHelpButton() method below
            help.inactive();
        }
        addActor(help);

        //Create a settings button
        FrameButton settingsButton = new FrameButton(FrameType.GUI_BUTTON_SMALL, AtlasTexture.BTN_ICON_OPTION.getAsRegion());
        settingsButton.setSize(getWidth() * 0.1f, getHeight());
        ActorUtil.placeActor(settingsButton, this, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Options open only when a screen is current and it is not already the
                // OptionsScreen, so repeated clicks do not stack another options screen.
                super.clicked(event, x, y);

                //If the current screen is not null and not the OptionsScreen
                if(!(Main.getGameInstance().getCurrentScreen() == null) && !(Main.getGameInstance().getCurrentScreen() instanceof OptionsScreen)) {

                    //Show the OptionsScreen
                    new OptionsScreen();
                }
            }
        });
        addActor(settingsButton);

        //Create a forum button
        FrameButton forumButton = new FrameButton(FrameType.GUI_BUTTON_SMALL, AtlasTexture.BTN_ICON_FORUM.getAsRegion());
        forumButton.setSize(getWidth() * 0.1f, getHeight());
        // Forum sits directly left of settings, so settings must be placed first.
        ActorUtil.placeActor(forumButton, this, settingsButton.getX() - forumButton.getWidth(), ActorUtil.Align.CENTER);
        forumButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                //Open the url to the game's forum
                Gdx.net.openURI("https://board.forum.example/game/");
            }
        });
        addActor(forumButton);

        //Create a frame for the location
        Frame locationFrame = new Frame(FrameType.LOCATION_FRAME);
        //Set a size for it calculated by the positions of the buttons right and left to it
        locationFrame.setSize((ActorUtil.getHorizontalPlaceBetween(help, forumButton, 0f)), getHeight());
        //Center it horizontally between these buttons
        ActorUtil.placeActor(locationFrame, this, help, forumButton, ActorUtil.Align.CENTER);
        // The frame's width and its centring both depend on help and forumButton already being
        // placed, so the frame is created last.
        addActor(locationFrame);

        //Show the location inside the frame
        showLocation(locationFrame.getPaddingTable());
    }

    /**
     * Null until showLocation runs during build(). addBackUp checks for that.
     */
    private FitLabel locationLabel;

    /**
     * Adds a FitLabel with the current scene's location that listens to location updates from the app to update itself
     * @param container   - the frame to show the location in
     */
    private void showLocation(Table container) {

        //Create a FitLabel with the current location inside
        locationLabel = new FitLabel(location, new Color(0xFFEA89FF));
        //Set a size and fit the font to the size
        locationLabel.setSize(container.getWidth(), container.getHeight());
        // Uses the same fit factor as the update handler below, so the label keeps the same fit
        // after text changes.
        locationLabel.fitBest(1.75f, false);
        locationLabel.setAlignment(Align.center);
        container.addActor(locationLabel);

        //Receives location-changes from the app to update the locationLabel accordingly
        Events.OVERLAY_LOCATION_APP.register(new ParamRunnable() {
            // param[0] must be a String, or the cast fails. The handler reads the locationLabel
            // field rather than a local, so it updates whichever label the latest build created.
            @Override
            public void run(Object... param) {
                //Set new Text
                locationLabel.setText((String) param[0]);

                //Fit the font to the new text
                locationLabel.fitBest(1.75f, false);
            }
        });
    }

    /**
     * Updates the help button's visible state (grey if no helpText is set, bright if there is a helpText set)
     */
    private void updateHelpButton() {

        //If the help-button is not null
        if (help != null) {
            //If the helpText is not null or empty
            if (helpText != null && !helpText.isEmpty()) {
                //Set the help-button active
                help.active();
            } else {
                //If no helpText is set, set the help-button inactive
                help.inactive();
            }
        }
    }
}

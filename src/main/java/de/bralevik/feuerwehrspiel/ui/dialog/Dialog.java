package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.screens.LandscapeScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.repeatprocess.Process;
import de.bralevik.feuerwehrspiel.util.repeatprocess.RepeatProcess;

/**
 * Baseclass for all Dialogs. Is a Table covering the whole front stage and holds everything together.
 * It sets up a darkened background and a Frame which flies in and out with an animation.
 * <p>
 * Once readyToShow() is called, the Dialog waits until the current Screen is ready and then
 * adds itself to the matching holder of the current Screen.
 * <p>
 * To do something special on events, use the following methods:
 * <br>
 * - doThisOnEnter(Runnable)<br>
 * - doThisOnExit(Runnable)<br>
 * <br>
 * Subclasses implement:<br>
 * - build() to fill the content Table<br>
 * - getWishedSize() to name the size of the Frame
 */

public abstract class Dialog extends Table {

    /**
     * content is the frame's padding table, set in buildBase. Subclasses fill it in build().
     */
    protected Frame frame;
    protected Table content;
    protected float contentPadding;
    protected Runnable runAfterEnter;
    protected Runnable runOnExit;
    protected FrameType frameType;
    protected boolean closeOnBackClick;

    /**
     * Starts as true, so close() is refused until the fly-in has finished. This also keeps close()
     * from touching a frame that does not exist yet.
     */
    private boolean inAnimation;


    /**
     * Create a new Dialog and set up basic values.
     */
    public Dialog() {
        // Padding grows with the screen scale, e.g. SCALE 1.5 gives 30.
        this.contentPadding = Constants.Screen.SCALE * 20f;
        this.frameType = FrameType.OUTSIDE;
        this.closeOnBackClick = false;
        this.inAnimation = true;
    }

    public void readyToShow() {
        // LandscapeDialog does not need a stage content holder for the immediate path. The retry
        // below applies the same rule.
        if (Main.getGameInstance().getCurrentScreen() == null || Main.getGameInstance().getCurrentScreen().isInTransition() || (Main.getGameInstance().getCurrentScreen().getStageContentHolder() == null && !(this instanceof LandscapeDialog))) {
            new RepeatProcess(new Process() {
                @Override
                public boolean run() {
                    // Checked again about once per second until the screen exists, is out of
                    // transition and has a content holder where one is needed.
                    if (Main.getGameInstance().getCurrentScreen() != null && !Main.getGameInstance().getCurrentScreen().isInTransition() && (Main.getGameInstance().getCurrentScreen().getStageContentHolder() != null || Dialog.this instanceof LandscapeDialog)) {
                        allowedToShow();
                        return true;
                    }
                    return false;
                }
            }, -1, 1.0F, false);
            return;
        }
        allowedToShow();
    }

    public void allowedToShow() {
        // The dialog covers the whole front stage. The background and the fly-in target are
        // computed from this size.
        setSize(Constants.currentFrontStageWidth, Constants.currentFrontStageHeight);
        Vector2 wishedSize = getWishedSize();
        // A null size means the dialog is never built or shown.
        if (wishedSize != null) {
            this.buildAndShow(wishedSize.x, wishedSize.y);
        }
    }

    public Dialog doThisOnExit(Runnable runOnExit) {
        this.runOnExit = runOnExit;
        return this;
    }

    public Dialog doThisOnEnter(Runnable runAfterEnter) {
        this.runAfterEnter = runAfterEnter;
        return this;
    }

    /**
     * Generated and builds the Dialog. Setup a background and flip in the Form-Background with animation.
     *
     * @param width  The width of the Form-Background
     * @param height The height of the Form-Background
     */

    private void buildAndShow(float width, float height) {
        // Full-size tinted layer added before the frame, so it lies beneath it.
        Image backgroundColor = new Image(AssetHolder.getColorRegion(new Color(204)));
        backgroundColor.setSize(this.getWidth(), this.getHeight());
        this.addActor(backgroundColor);


        // Closing by tapping the background needs closeOnBackClick to be set. It is off by default
        // and is never added while a tutorial is active.
        if (!Main.getGameInstance().tutorialActive() && this.closeOnBackClick) {
            // Close the Dialog when the background is clicked
            backgroundColor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    close();
                }
            });
        }

        // buildBase must come first because it creates the content table that build() fills.
        buildBase(width, height);
        build();


        // Landscape screens use their own holder. Otherwise showInFrontOfTutorial decides between
        // the tutorial stage and the normal holder.
        if (Main.getGameInstance().getCurrentScreen() instanceof LandscapeScreen)
            Main.getGameInstance().getCurrentScreen().getLandscapeStageContentHolder().addActor(this);
        else {
            if (showInFrontOfTutorial())
                Main.getGameInstance().getCurrentScreen().getTutorialStage().addActor(this);
            else
                Main.getGameInstance().getCurrentScreen().getStageContentHolder().addActor(this);
        }
    }

    private void buildBase(float width, float height) {
        this.frame = new Frame(this.frameType);
        this.frame.setSize(width, height);
        ActorUtil.placeActor(this.frame, this, ActorUtil.Align.CENTER, -height * 1.1f);
        this.frame.addAction(flyIn());
        this.addActor(frame);
        this.content = frame.getPaddingTable();
    }

    /**
     * Moves the frame to the vertical centre in 0.5 s, e.g. a height of 600 and a frame of 540
     * give y = 30. runAfterEnter runs only after inAnimation has been cleared.
     */
    private Action flyIn() {
        return Actions.sequence(inAnimationAction(true),
                Actions.moveTo(this.frame.getX(), this.getHeight() / 2 - this.frame.getHeight() / 2, 0.5f, Interpolation.swingOut),
                inAnimationAction(false),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (runAfterEnter != null)
                            runAfterEnter.run();
                        return true;
                    }
                });
    }

    private Action inAnimationAction(final boolean animated) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                inAnimation = animated;
                return true;
            }
        };
    }


    /**
     * Moves the frame to y = -1.1 x its height, fully below the bottom edge, e.g. 540 gives -594.
     * runOnExit runs before the dialog is removed.
     */
    private Action flyOut() {
        return Actions.sequence(inAnimationAction(true),
                Actions.moveTo(this.frame.getX(), -this.frame.getHeight() * 1.1f, 0.5f, Interpolation.swingIn),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (runOnExit != null)
                            runOnExit.run();

                        // Detach the Dialog from its parent
                        remove();

                        return true;
                    }
                }, inAnimationAction(false)
        );
    }

    /**
     * Returns false and does nothing while the dialog is flying in or out. true means the fly-out
     * has started.
     */
    public boolean close() {
        if (inAnimation)
            return false;

        this.frame.addAction(flyOut());
        return true;
    }


    /**
     * Builds the whole content of the Dialog into the content Table. Called when the Dialog is shown.
     */

    protected abstract void build();

    /**
     * Returns the size of the Frame of the Dialog. Returning null prevents the Dialog from being shown.
     *
     * @return the wished width and height of the Frame
     */
    protected abstract Vector2 getWishedSize();

    protected Button addCloseButton() {
        return addCloseButton(true);
    }

    protected Button addCloseButton(boolean useWidth) {
        return addCloseButton(null, useWidth);
    }

    protected Button addCloseButton(Runnable runBeforeClose) {
        return addCloseButton(runBeforeClose, true);
    }

    protected Button addCloseButton(final Runnable runBeforeClose, final boolean useWidth) {
        Button backButton = new Button("X");
        // The button is square at 10% of the stage width, or of the height when useWidth is false,
        // e.g. a width of 1280 gives 128.
        backButton.setSize((useWidth ? Constants.currentFrontStageWidth : Constants.currentFrontStageHeight) * 0.1f, (useWidth ? Constants.currentFrontStageWidth : Constants.currentFrontStageHeight) * 0.1f);
        // The button is centred on the top-right corner of the content table.
        backButton.setPosition(this.content.getWidth(), this.content.getHeight(), Align.center);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // runBeforeClose runs even when close() refuses because of a running animation.
                if (runBeforeClose != null)
                    runBeforeClose.run();
                close();

            }
        });
        this.content.addActor(backButton);
        return backButton;
    }

    protected boolean isInAnimation() {
        return inAnimation;
    }

    /**
     * Subclasses return true to be placed on the tutorial stage instead of the content holder.
     */
    public boolean showInFrontOfTutorial() { return false; }
}

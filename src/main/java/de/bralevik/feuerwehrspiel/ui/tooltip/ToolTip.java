/*
 * Shows a framed popup beside a pressed actor and removes it again when the press ends. Each
 * constructor sizes the frame to its content with autoSize and puts that content into the padding
 * table. The content is either a prebuilt Group or one centred text label. The constructors that
 * take a target add a ClickListener to it: touchDown leads to show and touchUp to hide. show maps
 * the touch point into the current screen's content holder, picks a spot next to it that stays
 * inside that holder, and adds the tooltip there. The text variant shows the tooltip through a
 * Timer task, whose handle is kept in timer so that touchUp can cancel it.
 */
package de.bralevik.feuerwehrspiel.ui.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.screens.LandscapeScreen;
import de.bralevik.feuerwehrspiel.screens.Screen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class ToolTip extends Frame {

    /**
     * Only the text constructor's listener sets this, once per touchDown, and its touchUp cancels
     * it. A press released before the delay ends therefore never shows the tooltip.
     */
    private Timer.Task timer;
    /**
     * Gap between the touch point and the tooltip, taken from the stage size when the tooltip is
     * built. For example, a stage 1000 wide gives 75 horizontally, and one 1000 high gives 50
     * vertically.
     */
    private float xDistanceToTapPoint = Constants.currentFrontStageWidth * 0.075f;
    private float yDistanceToTapPoint = Constants.currentFrontStageHeight * 0.05f;

    protected Actor targetActor;
    /**
     * Only the text constructor assigns this; with the Group constructors it stays null.
     */
    protected FitLabel textLabel;

    /**
     * No listener is added here, so the caller must call show and hide itself.
     */
    public ToolTip(Group actor) {
        super(FrameType.ITEMDIALOG);

        autoSize(actor.getWidth(), actor.getHeight());

        getPaddingTable().addActor(actor);
    }

    public ToolTip(Group actor, final Actor target) {
        super(FrameType.ITEMDIALOG);

        this.targetActor = target;

        autoSize(actor.getWidth(), actor.getHeight());

        getPaddingTable().addActor(actor);

        // Returning super's result lets this listener receive the matching touchUp, which is where
        // the tooltip is hidden.
        target.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                show(target, x, y);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hide();
            }
        });
    }

    public ToolTip(String text, final Actor target) {
        this(text, target, 0f);
    }

    public ToolTip(String text, final Actor target, final float delay) {
        super(FrameType.ITEMDIALOG);

        this.targetActor = target;

        textLabel = new FitLabel(text, FontAsset.OPENSANS_32_REGULAR.getStyle(Color.BLACK));

        // The label starts in a box of 75% by 50% of the stage, and fitBest and shrink then settle
        // its size. autoSize must come after them because it reads the final width and height.
        textLabel.setSize(Constants.currentFrontStageWidth * 0.75f, Constants.currentFrontStageHeight * 0.5f);
        textLabel.setAlignment(Align.center);
        textLabel.fitBest(1.25f);
        textLabel.shrink();

        autoSize(textLabel.getWidth(), textLabel.getHeight());

        getPaddingTable().addActor(textLabel);

        target.addListener(new ClickListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                // Even a delay of 0 goes through the Timer, so the tooltip appears on a later
                // Timer update and not inside this call.
                timer = Timer.instance().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        show(target, x, y);
                        // Once the tooltip is up, every ClickListener on the target is cancelled,
                        // this one included, so the press does not also end as a click. The
                        // touchUp override below still hides the tooltip.
                        for (EventListener listener : target.getListeners()) {
                            if (listener instanceof ClickListener) ((ClickListener) listener).cancel();
                        }
                    }
                }, delay);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // If the task has already run, cancelling has no effect and hide removes the
                // visible tooltip.
                timer.cancel();
                hide();
            }
        });
    }

    public void show(Actor inputActor, float x, float y) {
        // x and y are in inputActor's local space; the layout below needs them in the holder's
        // space.
        Vector2 actorAtTarget = ActorUtil.convertToCoordinatesOf(inputActor, getTarget(), x, y);

        // prefer above/right of the tap point, fall back to the other side if it does not fit
        Table target = getTarget();
        // Place the tooltip above the touch if it fits, else below it with twice the gap. With a
        // gap of 50, a height of 200, a touch at y 900 and a holder 1000 high, 900+50+200 is 1150,
        // so y becomes 900-100-200 = 600.
        if (actorAtTarget.y + yDistanceToTapPoint + getHeight() <= target.getHeight()) {
            setY(actorAtTarget.y + yDistanceToTapPoint);
        } else {
            setY(actorAtTarget.y - yDistanceToTapPoint * 2 - getHeight());
        }

        // Right of the touch, else left of it, else pinned to the edge away from the touch. With a
        // gap of 75, a width of 600 and a holder 1000 wide, a touch at x 300 gives 375. A touch at
        // 500 fits neither side and is not right of the middle, so x becomes 400.
        if (actorAtTarget.x + xDistanceToTapPoint + getWidth() <= target.getWidth()) {
            setX(actorAtTarget.x + xDistanceToTapPoint);
        } else if (actorAtTarget.x - xDistanceToTapPoint - getWidth() >= 0) {
            setX(actorAtTarget.x - xDistanceToTapPoint - getWidth());
        } else if (actorAtTarget.x <= target.getWidth() / 2) {
            setX(target.getWidth() - getWidth());
        } else {
            setX(0);
        }

        target.addActor(this);
    }

    /**
     * Uses the plain stage content holder even on a LandscapeScreen, unlike getTarget.
     */
    public void show(ActorUtil.Align x, ActorUtil.Align y) {
        Table target = Main.getGameInstance().getCurrentScreen().getStageContentHolder();
        ActorUtil.placeActor(this, target, x, y);

        target.addActor(this);
    }

    public void hide() {
        // Only detaches the tooltip from its parent, so the same instance can be shown again.
        remove();
    }

    /**
     * Landscape screens get their landscape content holder; every other screen gets its stage
     * content holder.
     */
    public Table getTarget() {
        Screen currentScreen = Main.getGameInstance().getCurrentScreen();
        if (currentScreen instanceof LandscapeScreen) {
            return currentScreen.getLandscapeStageContentHolder();
        }
        return Main.getGameInstance().getCurrentScreen().getStageContentHolder();
    }
}

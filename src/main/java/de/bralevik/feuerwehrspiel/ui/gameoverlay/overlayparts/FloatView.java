/*
 * Abstract base for side panels that slide horizontally in and out from a screen edge, leaving
 * only a strip with a trigger icon visible while hidden. setSize resets children and running
 * actions. Then prepare adds a frame and the trigger, the subclass's build fills contentHolder,
 * and positioning sets x from horizon according to the hidden state. The moving flag, set when a
 * slide starts and cleared by a trailing action, blocks overlapping toggles; hide queues an action
 * that waits until no slide is running. Subclasses must implement build and buildTrigger.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.GameOverlay;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public abstract class FloatView extends Table {

    private boolean moving;
    /**
     * Remembered so that a rebuild through setSize reapplies the enabled or disabled trigger look.
     */
    private boolean triggerActive = true;
    private boolean hidden;
    private AtlasTexture triggerAsset;
    private Image triggerImage;
    protected Table contentHolder;

    /**
     * X of the edge the panel is anchored to: when open, left panels extend right of it and right
     * panels extend left of it.
     */
    private float horizon;
    private boolean left;

    public FloatView(boolean hidden, float horizon, boolean left, AtlasTexture triggerAsset) {
        this.hidden = hidden;
        this.horizon = horizon;
        this.left = left;
        this.triggerAsset = triggerAsset;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        clearChildren();
        clearActions();
        moving = false;
        prepare();
        build();
        positioning();
    }

    private void positioning() {
        if (hidden) {
            if (left) {
                // When hidden, only 0.77 of the right border stays past horizon. For example, with
                // width 500 and right border 100, x = horizon - 423, leaving 77 units visible.
                setX(horizon - (getWidth() - FrameType.FLOATVIEW_LEFT.getRight() * 0.77f));
            } else {
                // Hidden right panels start 0.77 of the left border before horizon; open ones
                // start a full width before it, and the slide distance in hideOrShow is exactly
                // that difference.
                setX(horizon - (FrameType.FLOATVIEW_RIGHT.getLeft() * 0.77f));
            }
        } else {
            if (left) {
                setX(horizon);
            } else {
                setX(horizon - getWidth());
            }
        }
    }

    private void prepare() {
        // The frame matches this table's size, and its padding table is exposed as contentHolder
        // for the subclass's build.
        Frame base = new Frame(left ? FrameType.FLOATVIEW_LEFT : FrameType.FLOATVIEW_RIGHT);
        base.setSize(getWidth(), getHeight());
        base.disableTouchActor();
        addActor(base);
        contentHolder = base.getPaddingTable();
        addTrigger();
    }

    protected abstract void build();

    protected void hideOrShow() {
        if (Main.getGameInstance().tutorialActive()) {
            Main.getGameInstance().getOfflineTutorialController().followPlease();
            return;
        }

        // Verhindert das "durchklicken"
        if (moving) return;
        // Set before the slide begins and cleared only by the trailing action of the sequence, so
        // clicks during the 0.5-second animation are ignored.
        moving = true;
        if (hidden) {
            // Before opening, the panel is brought to the front and the other overlay parts are
            // closed.
            toFront();
            GameOverlay.getInstance().hideOthers();
        }
        hidden = !hidden;
        if (hidden) {
            if (left) {
                // Hiding uses swingIn and opening uses swingOut; each direction moves by the same
                // distance that separates the open and hidden x in positioning.
                addAction(Actions.sequence(Actions.moveBy(-(getWidth() - FrameType.FLOATVIEW_LEFT.getRight() * 0.77f), 0, 0.5f, Interpolation.swingIn), new Action() {
                    @Override
                    public boolean act(float delta) {
                        moving = false;
                        return true;
                    }
                }));
            } else {
                addAction(Actions.sequence(Actions.moveBy(getWidth() - FrameType.FLOATVIEW_RIGHT.getLeft() * 0.77f, 0, 0.5f, Interpolation.swingIn), new Action() {
                    @Override
                    public boolean act(float delta) {
                        moving = false;
                        return true;
                    }
                }));
            }
        } else {
            if (left) {
                addAction(Actions.sequence(Actions.moveBy((getWidth() - FrameType.FLOATVIEW_LEFT.getRight() * 0.77f), 0, 0.5f, Interpolation.swingOut), new Action() {
                    @Override
                    public boolean act(float delta) {
                        moving = false;
                        return true;
                    }
                }));
            } else {
                addAction(Actions.sequence(Actions.moveBy(-(getWidth() - FrameType.FLOATVIEW_RIGHT.getLeft() * 0.77f), 0, 0.5f, Interpolation.swingOut), new Action() {
                    @Override
                    public boolean act(float delta) {
                        moving = false;
                        return true;
                    }
                }));
            }
        }
    }

    public void hide() {
        if (!hidden) {
            // The action polls every frame and returns false while a slide runs, so it stays
            // queued. Once the panel is idle it checks hidden again, because the running slide may
            // already have closed the panel.
            addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (!moving) {
                        if (!hidden)
                            hideOrShow();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    protected void addTrigger() {
        Table trigger = new Table();
        // The trigger sits in the strip that stays visible when hidden: near the right edge for
        // left panels and near the left edge for right panels.
        if (left) {
            trigger.setSize(FrameType.FLOATVIEW_LEFT.getTop() * 0.7f, FrameType.FLOATVIEW_LEFT.getRight() * 0.6f);
            trigger.setPosition(getWidth() - FrameType.FLOATVIEW_LEFT.getRight() * 0.725f, getHeight() - FrameType.FLOATVIEW_LEFT.getTop() * 0.8f);
        } else {
            trigger.setSize(FrameType.FLOATVIEW_RIGHT.getTop() * 0.7f, FrameType.FLOATVIEW_RIGHT.getLeft() * 0.6f);
            trigger.setPosition(FrameType.FLOATVIEW_RIGHT.getLeft() * 0.075f, getHeight() - FrameType.FLOATVIEW_RIGHT.getTop() * 0.8f);
        }
        addActor(trigger);

        triggerImage = new Image(triggerAsset.getAsRegion());
        ImageScaler.fitImage(triggerImage, trigger);
        ActorUtil.centerActor(triggerImage, trigger);
        triggerImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideOrShow();
            }
        });
        // Reapplies the stored state to the new image; a call to setActiveTrigger made before the
        // image existed only recorded the value.
        setActiveTrigger(triggerActive);
        trigger.addActor(triggerImage);
    }

    protected void setActiveTrigger(boolean active) {
        triggerActive = active;
        if (triggerImage == null)
            return;
        if (active) {
            triggerImage.setTouchable(Touchable.enabled);
            this.triggerImage.setColor(Color.WHITE);
        } else {
            // Disabling also closes the panel and greys the icon, so a disabled panel cannot stay
            // open.
            hide();
            triggerImage.setTouchable(Touchable.disabled);
            this.triggerImage.setColor(Color.DARK_GRAY);
        }
    }

    public abstract void buildTrigger(float lastY, float triggerSize, float spacer);

}

/*
 * A centered message box shown over the current screen's content holder. Every constructor ends in
 * the (msg, showTime) one, which defers building with postRunnable. When that runs, the label is
 * sized to three quarters of the holder and the box is centered with a translucent black
 * background. The box then either fades out after showTime seconds or waits for a click on the
 * front stage root. The deferral lets other constructors set toRun and clickable after this(...)
 * and still have them read, provided the runnable has not run yet.
 */
package de.bralevik.feuerwehrspiel.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.FitLabel;

public class SimpleMessage extends Table {

    /**
     * Runs after a click removal or removeSimpleMessage; the timed fade-out path never calls it.
     */
    private Runnable toRun;
    /**
     * Read only when showTime is 0; false leaves removeSimpleMessage as the only way to close the
     * box.
     */
    private boolean clickable = true;
    private ClickListener clickListener;

    public SimpleMessage(final String msg) {
        this(msg, 0);
    }

    public SimpleMessage(final String msg, final Runnable runnable) {
        this(msg, 0);
        toRun = runnable;
    }

    public SimpleMessage(final String msg, final float showTime, boolean clickAble) {
        this(msg, showTime);
        LogControl.log("message","init");
        clickable = clickAble;
    }

    public SimpleMessage(final String msg, final float showTime) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                fitToMessage(msg);
                // Any nonzero showTime, negative included, takes the timed path, where touch is
                // disabled so clicks pass through to the game.
                if (showTime != 0) {
                    setTouchable(Touchable.disabled);
                    fadeOut(showTime);
                } else {
                    clickRemove();
                }
            }
        });
    }

    private void fitToMessage(String msg) {
        Table holder = Main.getGameInstance().getCurrentScreen().getStageContentHolder();
        FitLabel label = new FitLabel(msg, FontAsset.OPENSANS_32_REGULAR.getStyle());
        // Example: a 1000×600 holder gives the label a 750×450 area before fitBest adjusts it.
        label.setSize(holder.getWidth() * 0.75f, holder.getHeight() * 0.75f);
        label.setAlignment(Align.center);
        label.fitBest(1.5f);

        // The box is the label's width and preferred height plus 10·SCALE padding. It is then
        // centered: a 760-wide box in a 1000-wide holder lands at x = 500 − 380 = 120.
        setSize(label.getWidth() + 10 * Constants.Screen.SCALE, label.getPrefHeight() + 10 * Constants.Screen.SCALE);
        setPosition(holder.getWidth() / 2f - getWidth() / 2, holder.getHeight() / 2f - getHeight() / 2);
        label.setPosition(getWidth() / 2f - label.getWidth() / 2, getHeight() / 2f - label.getHeight() / 2);
        addActor(label);
        addBackground();
        holder.addActor(this);
    }

    private void fadeOut(float delay) {
        // The box stays fully visible for delay seconds, fades over 0.5 s, then removes itself
        // from the holder.
        addAction(Actions.sequence(Actions.delay(delay), Actions.fadeOut(0.5f), Actions.removeActor()));
    }

    private void clickRemove() {
        if (clickable) {
            // The listener goes on the front stage root, not on the box, so a click anywhere
            // closes the message.
            final Group root = Main.getGameInstance().getCurrentScreen().getFrontStage().getRoot();
            clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    SimpleMessage.this.remove();
                    // Restores the root's childrenOnly touch mode and detaches the listener, so
                    // each listener closes only one message.
                    root.setTouchable(Touchable.childrenOnly);
                    root.removeListener(this);
                    if (toRun != null) {
                        toRun.run();
                    }
                }
            };
            root.addListener(clickListener);
            //extra in case the player clicks anywhere else on screen
            root.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Dismisses the box from code: it restores the root's touch mode, detaches a pending click
     * listener if one exists, and runs toRun.
     */
    public void removeSimpleMessage() {
        final Group root = Main.getGameInstance().getCurrentScreen().getFrontStage().getRoot();
        SimpleMessage.this.remove();
        root.setTouchable(Touchable.childrenOnly);
        if (clickListener != null) {
            root.removeListener(clickListener);
            clickListener = null;
        }
        if (toRun != null) {
            toRun.run();
        }
    }

    private void addBackground() {
        // A single black pixel at 0.8 alpha stretched as the background; the pixmap is disposed
        // right after AssetHolder.buildTexture has used it.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, .8f);
        pixmap.drawPixel(0, 0);
        setBackground(new TextureRegionDrawable(new TextureRegion(AssetHolder.buildTexture(pixmap))));
        pixmap.dispose();
    }
}

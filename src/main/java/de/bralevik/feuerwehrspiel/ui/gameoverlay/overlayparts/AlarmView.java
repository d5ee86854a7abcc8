/*
 * Shows a central alarm image between two lamps, with a countdown over the center. A positive
 * number of seconds makes the lamps blink and shows the timer. Zero, or the countdown reaching its
 * end through done(), darkens them. Each setSize rebuilds everything, reads the current alarm time
 * from OverlayDataHandler and subscribes to OVERLAY_ALARMTIME pushes. The alarm flag keeps turnOn
 * and turnOff from repeating work, so a running blink is not restarted.
 */
package de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.screens.OperationStartScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class AlarmView extends Table implements DoneListener {

    private boolean alarm = false;
    private Image left, right;
    private CountDownLabel timer;
    private TextureRegionDrawable left_on, left_on_bright, left_off,
            right_on, right_on_bright, right_off;

    public AlarmView() {
        this.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                boolean start = Main.getGameInstance().getCurrentScreen() instanceof OperationStartScreen;
            }

        });


    }

    @Override
    public void setSize(float width, float height) {
        // Layout is fitted to this table's size, so the size is applied before the rebuild.
        super.setSize(width, height);
        build();
    }

    private void build() {
        // A rebuild replaces the old lamps and timer, which are switched off with them.
        clearChildren();
        // Resetting the flag lets timeLeft below start blinking on the fresh lamps; a leftover
        // true would leave them dark.
        alarm = false;

        left_on = new TextureRegionDrawable(AtlasTexture.ALARM_LEFT_ON.getAsRegion());
        left_on_bright = new TextureRegionDrawable(AtlasTexture.ALARM_LEFT_ON_BRIGHT.getAsRegion());
        left_off = new TextureRegionDrawable(AtlasTexture.ALARM_LEFT_OFF.getAsRegion());

        right_on = new TextureRegionDrawable(AtlasTexture.ALARM_RIGHT_ON.getAsRegion());
        right_on_bright = new TextureRegionDrawable(AtlasTexture.ALARM_RIGHT_ON_BRIGHT.getAsRegion());
        right_off = new TextureRegionDrawable(AtlasTexture.ALARM_RIGHT_OFF.getAsRegion());

        Image main = new Image(AtlasTexture.ALARM_CENTER.getAsRegion());
        main.setWidth(main.getPrefWidth());
        main.setHeight(main.getPrefHeight());

        left = new Image(left_off);
        left.setWidth(left.getPrefWidth());
        left.setHeight(left.getPrefHeight());

        right = new Image(right_off);
        right.setWidth(right.getPrefWidth());
        right.setHeight(right.getPrefHeight());

        Table outsideHolder = new Table();
        // The holder spans the center plus 57.5% of a lamp width on each side, so the lamps
        // overlap the center's edges; example: center 200 and lamp 80 give 292.
        outsideHolder.setSize(main.getWidth() + 2 * left.getWidth() * 0.575f, main.getHeight());

        float mult = ActorUtil.getMultiToFit(outsideHolder, this);
        // One factor scales both sides, so the holder keeps its proportions while fitting this
        // table.
        outsideHolder.setSize(outsideHolder.getWidth() * mult, outsideHolder.getHeight() * mult);
        ActorUtil.centerActor(outsideHolder, this);
        this.addActor(outsideHolder);

        ImageScaler.fitImage(main, outsideHolder);
        ActorUtil.centerActor(main, outsideHolder);
        outsideHolder.addActor(main);

        ImageScaler.fitImage(left, outsideHolder);
        // The lamps sit flush with the holder's left and right edges, at the center image's
        // height.
        left.setPosition(0, main.getY());
        outsideHolder.addActor(left);

        ImageScaler.fitImage(right, outsideHolder);
        right.setPosition(outsideHolder.getWidth() - right.getWidth(), main.getY());
        outsideHolder.addActor(right);

        timer = new CountDownLabel(0, TimeLabel.Format.SIMPLE_ROUGH);
        // The timer covers 65% by 75% of the center image, centered on it, and stays hidden until
        // the alarm turns on.
        timer.setSize(main.getWidth() * 0.65f, main.getHeight() * 0.75f);
        ActorUtil.centerActor(timer, main);
        // When the countdown finishes, done() switches the lamps off.
        timer.addFinishListener(this);
        timer.setAlignment(Align.center);
        timer.setVisible(false);
        outsideHolder.addActor(timer);

        // The view starts from the stored alarm time, so an alarm already running shows at once.
        timeLeft(OverlayDataHandler.getInstance().getAlarmTime());

        Events.OVERLAY_ALARMTIME.register(new ParamRunnable() {
            @Override
            public void run(Object... params) {
                // The event's first parameter carries the remaining seconds as an int.
                timeLeft((int) params[0]);
            }
        });
    }

    private void turnOn() {
        // Already blinking: returning keeps the running actions and their phase.
        if (alarm) return;

        timer.setVisible(true);

        left.clearActions();
        // Each time more than 0.25 s has built up, the lamp swaps between its on and bright
        // images; act returns false, so the action never ends on its own.
        left.addAction(new Action() {
            float stateTime = 0;
            float delay = 0.25f;
            // The left lamp starts with on = true and the right with false, so their first swaps
            // pick different images and they flash out of step.
            boolean on = true;

            @Override
            public boolean act(float delta) {
                stateTime += delta;
                if (stateTime > delay) {
                    changeImage();
                    // The timer resets to zero instead of subtracting the delay, so any time
                    // beyond 0.25 s is dropped.
                    stateTime = 0;
                }
                return false;
            }

            private void changeImage() {
                if (on) {
                    left.setDrawable(left_on);
                } else {
                    left.setDrawable(left_on_bright);
                }
                on = !on;
            }
        });

        right.clearActions();
        right.addAction(new Action() {
            float stateTime = 0;
            float delay = 0.25f;
            boolean on = false;

            @Override
            public boolean act(float delta) {
                stateTime += delta;
                if (stateTime > delay) {
                    changeImage();
                    stateTime = 0;
                }
                return false;
            }

            private void changeImage() {
                if (on) {
                    right.setDrawable(right_on);
                } else {
                    right.setDrawable(right_on_bright);
                }
                on = !on;
            }
        });
        alarm = true;
    }

    private void turnOff() {
        // Nothing to undo while off.
        if (!alarm) return;

        timer.setVisible(false);
        // The blink action is removed before the off image is set; otherwise its next swap would
        // overwrite it.
        left.clearActions();
        left.setDrawable(left_off);
        right.clearActions();
        right.setDrawable(right_off);
        alarm = false;
    }

    public void timeLeft(int seconds) {
        // The timer is set even for zero; any value at or below zero turns the alarm off.
        timer.setSeconds(seconds);
        if (seconds > 0) {
            turnOn();
        } else {
            turnOff();
        }
    }

    @Override
    public void done() {
        turnOff();
    }
}

/*
 * Counts a time label up each frame from a start value to a fixed limit. When it reaches the limit
 * it clamps there and calls an optional finish listener after half a second. Arming works as in
 * the countdown, but relative to the limit instead of zero, and pause and run gate only the
 * counting.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.listener.DoneListener;

public class CountUpLabel extends TimeLabel {

    private DoneListener listener;
    private int limitSeconds = 0;
    private boolean pause = false, listenerCalled = true;

    public CountUpLabel(int current, Format format, int limit) {
        this(current, FontAsset.OPENSANS_32_REGULAR.getStyle(), format, limit);
    }

    public CountUpLabel(int current, Label.LabelStyle ls, Format format, int limit) {
        super(current, ls, format);
        showNegativeSign = false;
        // This is the upper bound for counting and the point where the listener fires.
        limitSeconds = limit;
    }

    public CountUpLabel(int current, int limit) {
        this(current, FontAsset.OPENSANS_32_REGULAR.getStyle(), Format.SIMPLE, limit);
    }

    public CountUpLabel(int current, Label.LabelStyle ls, int limit){
        this(current, ls, Format.SIMPLE, limit);
    }

    public void disableFontScaleRecalcPerTick() {
        recalcFontScale = false;
    }

    public void pause() {
        pause = true;
    }

    public void run() {
        pause = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (pause)
            return;
        if (seconds < limitSeconds) {
            // For example, starting at 8 with limit 10 and 0.5 s ticks gives 8.5, 9.0 and so on up
            // to 10.0.
            seconds += delta;
            setTimerText(false);
        }

        // The overshoot is clamped to the limit, and the done call is queued 0.5 s later, once per
        // arming.
        if (seconds >= limitSeconds && !listenerCalled) {
            if (listener != null)
                addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        listener.done();
                        return true;
                    }
                }));
            listenerCalled = true;
            seconds = limitSeconds;
        }
    }

    public void addFinishListener(DoneListener listener) {
        this.listener = listener;
        listenerCalled = false;
    }

    /**
     * Sets the current seconds and re-arms the finish listener
     * as long as the limit has not been reached yet.
     */
    @Override
    public void setSeconds(double seconds) {
        this.seconds = seconds;
        setTimerText(recalcFontScale);

        // Setting a value at or above the limit, e.g. 12 with limit 10, leaves the count disarmed.
        // It then stays at 12, because neither branch in act runs.
        listenerCalled = !(seconds < limitSeconds);
    }
}

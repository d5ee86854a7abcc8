/*
 * Counts a time label down once per frame, stopping at zero and calling an optional finish
 * listener half a second later. A listener fires once per arming, and arming happens either in
 * addFinishListener or when setSeconds receives a positive value. pause and run only gate the
 * per-frame countdown.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.listener.DoneListener;

public class CountDownLabel extends TimeLabel {

    private DoneListener listener;
    /**
     * listenerCalled starts true, so nothing fires until the count is armed.
     */
    private boolean pause = false, listenerCalled = true;

    public CountDownLabel(int seconds, Label.LabelStyle ls, Format format) {
        super(seconds, ls, format);
        showNegativeSign = false;
    }

    public CountDownLabel(int seconds, Format format){
        this(seconds, FontAsset.OPENSANS_32_REGULAR.getStyle(), format);
    }

    public CountDownLabel(int seconds, Label.LabelStyle ls){
        this(seconds, ls, Format.SIMPLE);
    }

    public CountDownLabel(int seconds){
        this(seconds, FontAsset.OPENSANS_32_REGULAR.getStyle(), Format.SIMPLE);
    }

    public void disableFontScaleRecalcPerTick(){
        this.recalcFontScale = false;
    }

    public void pause() {
        pause = true;
    }

    public void run(){
        pause = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (pause)
            return;
        if (seconds > 0) {
            // Delta can overshoot zero: 1.0 minus three ticks of 0.4 gives 0.2 and then -0.2.
            seconds -= delta;
            setTimerText(false);
        }

        // The negative remainder is clamped to 0 and the done call is queued behind a 0.5 s delay.
        // Setting the flag first keeps later frames from queueing it again.
        if (seconds <= 0 && !listenerCalled) {
            if (listener != null)
                addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        listener.done();
                        return true;
                    }
                }));
            listenerCalled = true;
            seconds = 0;
        }
    }

    public void addFinishListener(DoneListener listener) {
        this.listener = listener;
        listenerCalled = false;
    }

    @Override
    public void setSeconds(double seconds) {
        this.seconds = seconds;
        setTimerText(recalcFontScale);

        // Only a positive value re-arms the listener, e.g. setSeconds(30) after finishing starts a
        // new countdown that fires again, while 0 or a negative value disarms it.
        listenerCalled = !(seconds > 0);
    }
}

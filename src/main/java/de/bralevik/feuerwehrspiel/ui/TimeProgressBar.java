/*
 * Shows a countdown bar that fills from left to right as an integer seconds counter climbs from
 * current to max, with a centered label giving the seconds left. Each setSize call builds the
 * frame, a clipping table over a full-width bar image, and the label. After that, act advances
 * current by one for every accumulated second and resizes the clipping table. When current reaches
 * max, the done listener is called once, until a new listener is set.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;

public class TimeProgressBar extends Table
{
    /**
     * Clips the full-width bar image, so the width of this table is the visible filled part.
     */
    private Table progressClip;
    private Table padding;
    private TextureRegion bar;
    private TimeLabel.Format format = TimeLabel.Format.SIMPLE_ROUGH;
    private int current;
    private int max;
    private CountDownLabel progressLabel;
    private DoneListener listener;
    /**
     * Stops done from firing on every frame once the bar is full; setDoneListener clears it.
     */
    private boolean listenerInformed = false;
    /**
     * Seconds gathered toward the next step of current, and kept below one while counting.
     */
    private float stateTime;

    public TimeProgressBar(int current, int max)
    {
        this.current = current;
        this.max = max;

        this.bar = AssetHolder.getColorRegion(new Color(0xf09700ff));
    }

    public TimeProgressBar(int current, int max, TextureRegion bar)
    {
        this.current = current;
        this.max = max;

        this.bar = bar;
    }

    public TimeProgressBar(int current, int max, TextureRegion bar, TimeLabel.Format format)
    {
        this.current = current;
        this.max = max;

        this.bar = bar;
        this.format = format;
    }

    public TimeProgressBar(int current, int max, TimeLabel.Format format)
    {
        this.current = current;
        this.max = max;
        this.bar = AssetHolder.getColorRegion(new Color(0xf09700ff));

        this.format = format;
    }

    @Override
    public void setSize(float width, float height)
    {
        // Each resize builds the frame, clip and label again for the new size, so the display only
        // exists after the first setSize.
        super.setSize(width, height);

        build();
    }

    private void build()
    {
        padding = new Frame(FrameType.PROGRESSBARFRAME, this).getPaddingTable();

        progressClip = new Table();
        progressClip.setSize(padding.getWidth(), padding.getHeight());
        // With clipping on, narrowing progressClip hides the right part of an image that stays at
        // full padding width.
        progressClip.setClip(true);
        padding.addActor(progressClip);

        Image image = new Image(bar);
        image.setSize(padding.getWidth(), padding.getHeight());
        progressClip.addActor(image);

        progressLabel = new CountDownLabel(1, FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK), format);
        progressLabel.setSize(padding.getWidth(), padding.getHeight());
        progressLabel.setPosition(0, 0);
        progressLabel.setAlignment(Align.center);
        // Kept paused; its seconds are set by showProgress on each step.
        progressLabel.pause();
        padding.addActor(progressLabel);

        showProgress();
    }

    public int getCurrent()
    {
        return current;
    }

    public void setCurrent(int current)
    {
        this.current = current;
    }

    public int getMax()
    {
        return max;
    }

    public void setMax(int max)
    {
        this.max = max;
    }

    /**
     * Like setCurrent and setMax, this does not redraw; the new values show on the next step, or
     * on the next frame once the bar is full.
     */
    public void setTimeData(int current, int max)
    {
        this.max = max;
        this.current = current;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        checkProgress(delta);
    }

    private void checkProgress(float delta)
    {
        if(current >= max)
        {
            // Fires only on the first frame at or past max, because the flag stays set until
            // setDoneListener.
            if(listener != null && !listenerInformed)
            {
                listener.done();
                listenerInformed = true;
            }
            stateTime = 0;
            if(progressClip != null)
            {
                // Redrawn every frame while full, and guarded because setSize may not have run
                // yet.
                showProgress();
            }
        }
        else
        {
            // Example: deltas of 0.4 give 0.4, 0.8, 1.2; at 1.2 current rises by one and 0.2
            // carries over.
            stateTime += delta;

            if(stateTime >= 1)
            {
                stateTime -= 1;
                current++;
                showProgress();
            }
        }
    }

    private void showProgress()
    {
        // The float width times current, divided by max: padding 200 wide, current 30, max 120
        // gives 50 and a label of 90 seconds.
        progressClip.setWidth(padding.getWidth() * current / max);
        progressLabel.setSeconds(max - current);
    }

    public void setDoneListener(DoneListener listener)
    {
        this.listener = listener;
        this.listenerInformed = false;
    }
}

/*
 * Frames a countdown label for main-menu icons. setSize builds the label with the current font
 * colour, so setFontColor must be called before setSize to matter. setSeconds and
 * addFinishListener need the label that setSize creates.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;

public class MainMenuIconTimer extends Frame {

    private CountDownLabel timer;
    private Color fontColor = Color.WHITE;

    public MainMenuIconTimer() {
        super(FrameType.TIMER_FRAME);
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {

        // The label starts at 0 and fills the whole frame, centred.
        timer = new CountDownLabel(0, FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(fontColor));
        timer.setSize(getWidth(), getHeight());
        timer.setAlignment(Align.center);
        addActor(timer);

    }

    /**
     * Accepts 0 as valid input; the timer is hidden then
     * 
     * @param seconds
     */
    public void setSeconds(int seconds) {
        if (seconds == 0) {
            setVisible(false);
        } else {
            setVisible(true);
            // Any non-zero value, negative included, shows the frame and is passed on to the
            // label.
            timer.setSeconds(seconds);
        }
    }

    public void addFinishListener(DoneListener listener) {
        timer.addFinishListener(listener);
    }
}

/*
 * Timer frame with an icon at the left and a countdown label centered in the space to its right.
 * setSize builds both children. So setFontColor must come before setSize to affect the label, and
 * setSeconds and addFinishListener need the timer that build creates.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SpecialBuildingOverViewTimer extends Frame {
	private CountDownLabel timer;
	private Color fontColor = Color.WHITE;
	private TextureRegion region;

	public SpecialBuildingOverViewTimer(TextureRegion region) {
		super(FrameType.TIMER_FRAME);
		this.region = region;
	}

	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {

		Image icon = new Image(region);
		// The icon fits a square of 80% of the frame height; a height of 50 allows at most 40x40.
		ImageScaler.fitImage(icon, getHeight() * 0.8f, getHeight() * 0.8f);
		// The x offset is 10% of the icon's own fitted width, e.g. 4 for a 40-wide icon.
		ActorUtil.placeActor(icon, this, icon.getWidth() * 0.1f, ActorUtil.Align.CENTER);
		addActor(icon);

		timer = new CountDownLabel(0, FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle(fontColor));
		// The label takes all the width right of the icon, so its centered text does not overlap
		// it.
		timer.setSize(getWidth() - icon.getRight(), getHeight());
		timer.setAlignment(Align.center);
		ActorUtil.placeActor(timer, this, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		addActor(timer);
	}

	public void setSeconds(int seconds) {
		// Zero hides the whole frame and leaves the countdown untouched; any other value shows the
		// frame and restarts the label.
		if (seconds == 0) {
			setVisible(false);
		} else {
			setVisible(true);
			timer.setSeconds(seconds);
		}
	}

	public void addFinishListener(DoneListener listener) {
		timer.addFinishListener(listener);
	}
}

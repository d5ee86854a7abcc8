/*
 * Progress bar whose frame fills the upper half of the table, with step icons centered in the
 * lower half. build runs from setSize and creates the padding, the clip table and the label.
 * setProgress and addStepInfo use these, so setSize must be called first. Progress is shown by
 * narrowing a clipping table while the bar image keeps its full width, so the bar is cut off
 * rather than squeezed.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class StepDetailProgressBar extends Table {
	private Table padding, progressClip;
	private FitLabel progressLabel;
	private FrameType frameType = FrameType.PROGRESSBARFRAME;
	private Color fontColor = Color.BLACK;
	private FontAsset fontAsset = FontAsset.OPENSANS_32_BOLD;
	private TextureRegion bar;

	public StepDetailProgressBar() {
		// The default constructor makes a single-color bar region.
		bar = AssetHolder.getColorRegion(new Color(0xf09700ff));
	}

	public StepDetailProgressBar(TextureRegion bar) {
		this.bar = bar;
	}

	public StepDetailProgressBar(TextureRegion bar, FrameType frameType) {
		this.bar = bar;
		this.frameType = frameType;
	}

	public void setFontColor(Color fontColor) {
		if (progressLabel != null) {
			// Restyles a copy of the label's style, so the style obtained from the font asset is
			// not changed. The color is also kept for later builds.
			Label.LabelStyle style = new Label.LabelStyle(progressLabel.getStyle());
			style.fontColor = fontColor;
			progressLabel.setStyle(style);
		}
		this.fontColor = fontColor;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	/**
	 * Only affects the label created by a later build.
	 */
	public void useFontAsset(FontAsset asset) {
		this.fontAsset = asset;
	}

	private void build() {

		Frame frame = new Frame(frameType);
		frame.setSize(getWidth(), getHeight() * 0.5f);
		ActorUtil.placeActor(frame, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		addActor(frame);
		padding = frame.getPaddingTable();

		progressClip = new Table();
		progressClip.setSize(padding.getWidth(), padding.getHeight());
		// Clipping lets a narrower progressClip hide the right part of the full-width bar image.
		progressClip.setClip(true);
		padding.addActor(progressClip);

		Image progress = new Image(bar);
		progress.setSize(progressClip.getWidth(), progressClip.getHeight());
		progressClip.addActor(progress);

		// Added after the clip table, so the text draws over the bar.
		progressLabel = new FitLabel("", fontAsset.getStyle(fontColor));
		progressLabel.setSize(padding.getWidth(), padding.getHeight());
		progressLabel.setAlignment(Align.center);
		padding.addActor(progressLabel);
	}

	public void setProgress(int progress, int max, boolean showValue) {
		if (showValue)
			progressLabel.setText(Numberformater.addThousandsSeparator(progress) + " / " + Numberformater.addThousandsSeparator(max));
		else
			progressLabel.setText(progress + "");

		progressLabel.fitBest(1.5f);

		// The cast comes before the division to avoid integer division: 1500 / 3000 gives 0.5
		// instead of 0.
		float progressPercent = (float) progress / max;
		updateProgress(progressPercent);
	}

	public void setProgress(float progress, boolean showValue) {
		if (showValue) {
			// The fraction is truncated to whole percent, e.g. 0.456 shows "45%".
			progressLabel.setText((int) (progress * 100) + "%");
			progressLabel.fitBest(1.5f);
		}
		else {
			progressLabel.setText("");
		}

		updateProgress(progress);
	}

	private void updateProgress(float progress) {
		// Only the upper end is capped: 1.3 fills the full width.
		float progressWidth = Math.min(1.0f, progress);
		progressClip.setWidth(padding.getWidth() * progressWidth);
	}

	public void addStepInfo(float x, String regionName, String tooltipText) {
		addStepInfo(x, regionName, tooltipText, 1f);
	}

	public void addStepInfo(float x, String regionName, String tooltipText, float scale) {
		Image stepLine = new Image(AssetHolder.getColorRegion(new Color(0x848484ff)));
		stepLine.setSize(padding.getWidth() * 0.005f, padding.getHeight());
		// x is a fraction of the padding width; the marker line is 0.5% of that width wide.
		stepLine.setPosition(padding.getWidth() * x, 0);
		padding.addActor(stepLine);

		Image icon = new Image(AssetHolder.getAtlasTexture(regionName));
		// The icon fits within the full width and half the height, times scale.
		ImageScaler.fitImage(icon, getWidth() * scale, (getHeight() / 2) * scale);

		// Exception for last bar, because icon is not visible for last step
		if (x == 1f) {
			// At x = 1, three quarters of the icon lie left of the bar end instead of half, which
			// keeps it inside the visible area.
			icon.setPosition(padding.getX() + padding.getWidth() * x - icon.getWidth() + icon.getWidth() / 4, getHeight() * 0.25f - icon.getHeight() / 2);
		}
		else {
			icon.setPosition(padding.getX() + padding.getWidth() * x - icon.getWidth() / 2, getHeight() * 0.25f - icon.getHeight() / 2);
		}

		addActor(icon);

		if (!tooltipText.isEmpty())
			new ToolTip(tooltipText, icon);

		// Brought to front so newly added step lines do not cover the text.
		progressLabel.toFront();
	}

}

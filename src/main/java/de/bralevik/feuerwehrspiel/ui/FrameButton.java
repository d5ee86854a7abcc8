package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Ein klickbares Frame mit Bild in der Mitte.
 */
public class FrameButton extends Table {

	protected Frame frame;
	private Image iconImage;
	private TextureRegion icon;
	private FrameType type;

	/**
	 * Erzeugt einen FrameButton mit Icon.
	 *
	 * @param type the type
	 * @param icon the icon
	 */
	public FrameButton(FrameType type, TextureRegion icon) {
		this.type = type;
		this.icon = icon;
	}

	public FrameButton(FrameType type) {
		this.type = type;
	}

	@Override
	public void setSize(float width, float height) {
		// Every call replaces the previous Frame with a new one in this table; click feedback goes
		// on that new frame.
		super.setSize(width, height);
		if (frame != null)
			frame.remove();
		build();
		if (type.getAssetDown() != null)
			frame.enableClickFeedback(new NinePatchDrawable(type.getAssetDown().getAsNinePatch()));
	}

	/*
	 * Frame umrahmen, darin ein Table zum einpassen, darin Bild zum anzeigen
	 */
	protected void build() {
		frame = new Frame(type, this);
		Table paddingTable = frame.getPaddingTable();
		if (icon != null) {
			iconImage = new Image(icon);
			ImageScaler.fitImage(iconImage, paddingTable);
			// The icon's centre sits at 52.5% of the padding height, slightly above the middle;
			// height 100 with a 60 high icon gives y 22.5.
			ActorUtil.placeActor(iconImage, paddingTable, ActorUtil.Align.CENTER,
					paddingTable.getHeight() * .525f - iconImage.getHeight() / 2f);
			paddingTable.addActor(iconImage);
		}
	}

	/**
	 * Gets content table.
	 *
	 * @return the content table
	 */
	public Table getContentTable() {
		return frame.getPaddingTable();
	}

	/**
	 * This and the methods below need the icon constructor and a prior setSize, because iconImage
	 * is only set then.
	 */
	public void highlight(boolean highlight) {
		if (highlight) {
			iconImage.setColor(Color.WHITE);
		} else {
			iconImage.setColor(Color.DARK_GRAY);
		}
	}

	public void inactive() {
		iconImage.setColor(Color.GRAY);
		// Turning touch off on this table also keeps events from the frame and its click listener.
		setTouchable(Touchable.disabled);
	}

	public void active() {
		iconImage.setColor(Color.WHITE);
		setTouchable(Touchable.enabled);
	}

	public Table getPaddingTable() {
		return frame.getPaddingTable();
	}

	public void colorize(Color color) {
		frame.colorize(color);
	}
}

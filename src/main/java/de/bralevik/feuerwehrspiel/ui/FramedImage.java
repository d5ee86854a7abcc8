/*
 * Wraps an Image in a Frame so that the frame's padding always surrounds the picture. setSize
 * hands the image the space left after the type's left/right and top/bottom padding and lets
 * ImageScaler fit it. It then sizes the frame from the image's resulting size plus that padding
 * and centres the image in paddingTable. forceSize skips the fitting and sets the image to exactly
 * the given size minus the padding.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class FramedImage extends Frame {

	private Image image;

	public FramedImage() {
		super(FrameType.IMGFRAME);
		image = new Image();
	}

	public FramedImage(FrameType type, TextureRegion region) {
		super(type);
		image = new Image(region);
	}

	public FramedImage(TextureRegion region) {
		super(FrameType.IMGFRAME);
		image = new Image(region);
	}

	public FramedImage(TextureRegionDrawable drawable) {
		super(FrameType.IMGFRAME);
		image = new Image(drawable);
	}

	public void fit(Actor surrounding) {
		setSize(surrounding.getWidth(), surrounding.getHeight());
	}

	public void fit(float width, float height) {
		setSize(width, height);
	}

	@Override
	public void setSize(float width, float height) {
		// With 10 padding on each axis, a request of 200x100 gives fitImage 190x90 to work with.
		// The frame is then sized from the image's actual result, so it can end up smaller than
		// requested.
		ImageScaler.fitImage(image, width - type.getPaddingLeftRight(), height - type.getPaddingTopBottom());
		super.setSize(image.getWidth() + type.getPaddingLeftRight(), image.getHeight() + type.getPaddingTopBottom());
		ActorUtil.centerActor(image, paddingTable);
		// Runs on every resize, so the image is added again each time. scene2d's addActor first
		// detaches an actor from its current parent, so this moves the image rather than
		// duplicating it.
		paddingTable.addActor(image);
	}

	public void forceSize(float width, float height) {
		image.setSize(width - type.getPaddingLeftRight(), height - type.getPaddingTopBottom());
		super.setSize(width, height);
		ActorUtil.centerActor(image, paddingTable);
		paddingTable.addActor(image);
	}

	public Image getImage() {
		return image;
	}

	/**
	 * new Color(0) unpacks RGBA8888 zero, which is fully transparent black, and colorize applies
	 * that tint.
	 */
	public void hideFrame() {
		colorize(new Color(0));
	}
}

/*
 * Lays out images side by side, each fitted to the area's size, and drops any image whose width no
 * longer fits the space that is left. build empties the asset list, so only the first setSize call
 * adds images; later calls only redistribute the existing children. If makeImagesZoomable was
 * called before sizing, each image gets a click listener that animates it into a centered,
 * enlarged view over a dark overlay with a close button. The shared oneIsZoomed flag keeps a
 * second image from zooming while one is enlarged.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Nebeneinander anzeige von Bildchen, jedes auf die Größe der Fläche skaliert. Bilder, die nicht mehr in die
 * restliche Breite passen, werden ausgelassen. Optional zufällige Reihenfolge und zoombare Bilder.
 */
public class FitImageArea extends Table {

	private Array<SingleTexture> assets;
	private float maxHeightFactor = 0f;
	private float zoomDuration = 0.5f;
	private boolean random = false;
	/**
	 * Shared by all zoom listeners of this area; true while any image is enlarged.
	 */
	private boolean oneIsZoomed = false;

	/**
	 * Instantiates a new Fit image area.
	 *
	 * @param assets the assets
	 */
	public FitImageArea(SingleTexture... assets) {
		this.assets = new Array<>(assets);
	}

	public void makeImagesZoomable(float maxHeightFactor) {
		this.maxHeightFactor = maxHeightFactor;
	}

	public void chooseRandom() {
		this.random = true;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		float widthLeft = getWidth();

		while (assets.size > 0) {
			SingleTexture randomImage;
			if (random) {
				randomImage = assets.random();
				assets.removeValue(randomImage, true);
			} else {
				// Without random order, images are taken from the end, so the last constructor
				// argument is placed first.
				randomImage = assets.pop();
			}
			Image image = new Image(randomImage.getAsRegion());
			ImageScaler.fitImage(image, this.getWidth(), this.getHeight());
			// Strict comparison against the remaining width: in a 300-wide area with fitted widths
			// 150, 120 and 80, the first two are kept, leaving 30, and the 80-wide image is
			// skipped.
			if (image.getWidth() < widthLeft) {
				if (maxHeightFactor > 0f)
					addZoomFunction(image);
				this.addActor(image);
				widthLeft -= image.getWidth();
			}
		}

		ActorUtil.distributeHorizontal(this, this.getChildren());
	}

	private void addZoomFunction(Image image) {
		image.addListener(new ClickListener() {
			private Button close;
			private Image dark;

			private Vector2 position = null;
			private Vector2 size = null;
			private boolean zoomed = false;
			// The zoom bounds are taken when the listener is created during build, from the area's
			// size at that moment.
			private float maxHeight = FitImageArea.this.getHeight() * maxHeightFactor;
			private float maxWidth = FitImageArea.this.getWidth();

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				zoomInOut();
			}

			private void zoomInOut() {
				if (oneIsZoomed && !zoomed) {
					// if one image is already zoomed and I want to zoom, do nothing
					return;
				}

				checkInitValues();

				// The overlay is brought forward first and the image after it, so the image is
				// drawn above the overlay.
				dark.toFront();
				image.toFront();

				if (zoomed) {
					dark.addAction(Actions.fadeOut(zoomDuration));
					// The close button is removed at the start of the zoom-out, before the shrink
					// animation runs.
					image.addAction(Actions.sequence(new Action() {
						@Override
						public boolean act(float delta) {
							if (close != null) close.remove();
							return true;
						}
					},
							Actions.parallel(Actions.sizeTo(size.x, size.y, zoomDuration),
									Actions.moveTo(position.x, position.y, zoomDuration))));
					zoomed = false;
					oneIsZoomed = false;
				} else {
					Vector2 sizeResult = ImageScaler.justCalcSize(image, maxWidth, maxHeight);
					// Centers the zoomed size in the maxWidth by maxHeight box in local
					// coordinates: with a 400 by 300 box and a result of 200 by 300, the image
					// moves to (100, 0).
					Vector2 position = new Vector2(maxWidth / 2f - sizeResult.x / 2f, maxHeight / 2f - sizeResult.y / 2f);
					dark.addAction(Actions.fadeIn(zoomDuration));
					image.addAction(Actions.sequence(Actions.parallel(Actions.sizeTo(sizeResult.x, sizeResult.y, zoomDuration),
							Actions.moveTo(position.x, position.y, zoomDuration)), new Action() {
						@Override
						public boolean act(float delta) {
							// close button is created lazily once the zoom-in has finished
							if (close == null) {
								close = new Button("X");
								close.setFontsize(3f);
								// The position is computed once from the zoomed image's bounds and
								// reused on every later zoom-in.
								close.setSize(Constants.currentFrontStageWidth / 10f, Constants.currentFrontStageWidth / 10f);
								close.setPosition(image.getX() + image.getWidth() - close.getWidth() * .75f,
										image.getY() + image.getHeight() - close.getHeight() * .75f);
								close.addListener(new ClickListener() {
									@Override
									public void clicked(InputEvent event, float x, float y) {
										super.clicked(event, x, y);
										// The image is still marked as zoomed at this point, so
										// this call zooms out.
										zoomInOut();
									}
								});
							}
							// re-add every time, it is removed when zooming out
							FitImageArea.this.addActor(close);
							return true;
						}
					}));
					zoomed = true;
					oneIsZoomed = true;
				}
			}

			private void checkInitValues() {
				// The first click records the original bounds, and every zoom-out returns to these
				// same values.
				if (position == null) {
					position = new Vector2(image.getX(), image.getY());
				}
				if (size == null) {
					size = new Vector2(image.getWidth(), image.getHeight());
				}

				if (dark == null) {
					// Created on the first click because it needs the area's stage for its size.
					dark = new Image(AssetHolder.getColorRegion(new Color(170)));
					// overlay covering the whole stage
					dark.setSize(FitImageArea.this.getStage().getWidth(), FitImageArea.this.getStage().getHeight());
					//local position, considering wrapping table sizes
					Vector2 coords = FitImageArea.this.stageToLocalCoordinates(new Vector2());
					dark.setPosition(coords.x, coords.y);
					dark.getColor().a = 0f;
					// otherwise the overlay would intercept the clicks
					dark.setTouchable(Touchable.disabled);
					FitImageArea.this.addActor(dark);
				}
			}

		});
	}
}

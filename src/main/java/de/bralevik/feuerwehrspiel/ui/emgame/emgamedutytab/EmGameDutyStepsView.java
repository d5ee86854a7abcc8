/*
 * Renders a step selector: a "-" button on the left, a "+" button on the right and, between them,
 * a framed bar with one segment per duty step, labelled with that step's time text. Segments up to
 * and including the active step are orange and the rest dark grey. A button or segment click
 * changes the active index, tells the shared water data to activate that step, relights the bar
 * and notifies the optional listener. The active index is kept across the rebuilds that resizing
 * triggers.
 */
package de.bralevik.feuerwehrspiel.ui.emgame.emgamedutytab;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.EmGameWaterData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.LabeledImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class EmGameDutyStepsView extends Table {

	/**
	 * Bar segments in step order; index i matches data.dutySteps index i, and the list is refilled
	 * on each build.
	 */
	private Array<LabeledImage> images = new Array<>();
	private TextureRegionDrawable empty = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY));
	private TextureRegionDrawable filled = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE));
	/**
	 * Index into data.dutySteps; the button checks keep it between 0 and size - 1.
	 */
	private int activeStep = 0;
	private EmGameWaterData data;
	private ValueListener listener;

	public EmGameDutyStepsView(EmGameWaterData data, ValueListener listener) {
		this.data = data;
		this.listener = listener;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		// A rebuild replaces the old buttons and bar segments.
		clearChildren();
		// images must be emptied as well, or segments from the old build would stay in it and keep
		// being relit.
		images.clear();
		Button prev = new Button("-");
		prev.setFontsize(1.5f);
		prev.setSize(getWidth() * 0.1f, getHeight());
		ActorUtil.placeActor(prev, this, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
		prev.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (activeStep > 0) {
					activeStep--;
					stepChanged();
				}
			}
		});
		addActor(prev);
		Button next = new Button("+");
		next.setFontsize(1.5f);
		next.setSize(getWidth() * 0.1f, getHeight());
		ActorUtil.placeActor(next, this, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (activeStep < data.dutySteps.size - 1) {
					activeStep++;
					stepChanged();
				}
			}
		});
		addActor(next);
		Table container = new Table();
		// The middle area gets the width left after both buttons plus a margin of 10% of their
		// combined width; width 1000 gives buttons of 100 each and a container of 1000 - 220 =
		// 780.
		container.setSize(getWidth() - (prev.getWidth() + next.getWidth()) * 1.1f, getHeight());
		ActorUtil.placeActor(container, this, prev, next, ActorUtil.Align.CENTER);
		addActor(container);
		showBar(container);
	}

	private void showBar(Table container) {
		Frame bar = new Frame(FrameType.LOCATION_FRAME, container);
		Table barPadding = bar.getPaddingTable();
		// Segments share the padded width minus one left-padding gap between each pair of
		// neighbours; 4 steps in 430 width with padding 10 give (430 - 30) / 4 = 100 per segment.
		float textureWidth = (barPadding.getWidth() - (data.dutySteps.size - 1) * FrameType.LOCATION_FRAME.getPaddingLeft()) / data.dutySteps.size;
		for (int i = 0; i < data.dutySteps.size; i++) {
			LabeledImage emptyImg = new LabeledImage(empty, data.dutySteps.get(i).timeText);
			emptyImg.setSize(textureWidth, barPadding.getHeight());
			barPadding.addActor(emptyImg);
			images.add(emptyImg);
			// Copied into a final local so each listener captures its own segment index.
			final int index = i;
			emptyImg.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					activeStep = index;
					stepChanged();
				}
			});
		}
		lightImages();
		ActorUtil.distributeHorizontal(barPadding, false, barPadding.getChildren());
	}

	private void lightImages() {
		for (int i = 0; i < images.size; i++) {
			// The fill is cumulative: with activeStep 2, segments 0, 1 and 2 are orange.
			images.get(i).setDrawable(activeStep >= i ? filled : empty);
		}
	}

	private void stepChanged() {
		// The data switches step before the listener is called, so the listener runs after the
		// data already holds the new step.
		data.activateStep(activeStep);
		lightImages();
		if (listener != null) {
			listener.changed(null);
		}
	}

}

/*
 * Draws one drill's row: a minus button, a framed strip of three slots and a plus button. Each
 * slot is dark gray, orange or green. Orange slots count completed plus temporary drills, and
 * green slots follow for the extra drills queued in toDrill. The buttons change toDrill, store it
 * as the active count and type in DrillScreenData, and pass it to the ValueListener, such as a
 * detail view's changed(). The buttons are inactive while DrillScreenData reports a running drill
 * or this drill is running.
 */
package de.bralevik.feuerwehrspiel.ui.drillscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillData;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class DrillProgressView extends Table {
	/**
	 * Holds exactly three slots, in order from left to right, once initProgressPart has run.
	 */
	private Array<FramedImage> images = new Array<FramedImage>();
	private TextureRegionDrawable empty = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY));
	private TextureRegionDrawable filled = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE));
	private TextureRegionDrawable add = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.FOREST));
	/**
	 * Number of extra drills the player has queued. It starts at zero and is never negative.
	 */
	private int toDrill = 0; // TODO think about this again
	private boolean blocked = false;
	private DrillScreenData drillScreenData;
	private DrillData data;
	private ValueListener listener;

	private boolean running;

	public DrillProgressView(DrillScreenData drillScreenData, int index, ValueListener listener) {
		this.drillScreenData = drillScreenData;
		this.data = drillScreenData.getData(index);
		this.listener = listener;
		this.running = data.getEndtime() > 0;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		Button btnDec = new Button("-");
		btnDec.setFontsize(1.5f);
		btnDec.setSize(getWidth() * 0.175f, getHeight() * 0.8f);
		ActorUtil.placeActor(btnDec, this, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
		btnDec.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Decrements only while this drill is not running and at least one drill is
				// queued.
				if (!running && !blocked && toDrill > 0) {
					toDrill--;
					showProgress();
					listener.changed(toDrill);
					
					drillScreenData.setActiveCount(toDrill);
					// Once no drill is queued, the active type is cleared to 0.
					if (toDrill == 0) {
						drillScreenData.setActiveType(0);
					}
				}
			}
		});
		addActor(btnDec);
		btnDec.setActive(!drillScreenData.isDrillRunning());

		Button btnInc = new Button("+");
		btnInc.setFontsize(1.5f);
		btnInc.setSize(getWidth() * 0.175f, getHeight() * 0.8f);
		ActorUtil.placeActor(btnInc, this, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		btnInc.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The limit is the remaining capacity. For example, with a maximum of 3 and a
				// count of 1, toDrill can reach 2.
				if (!running && !blocked && toDrill < data.getCountmax() - data.getCount()) {
					toDrill++;
					showProgress();
					
					drillScreenData.setActiveCount(toDrill);
					drillScreenData.setActiveType(data.getType());
					listener.changed(toDrill);
				}
			}
		});
		addActor(btnInc);
		btnInc.setActive(!drillScreenData.isDrillRunning());

		Table progressTable = new Table();
		// Leaves room for both buttons plus 10%. For a width of 100, each button is 17.5 wide and
		// the strip is 61.5 wide.
		progressTable.setSize(getWidth() - (btnDec.getWidth() + btnInc.getWidth()) * 1.1f, getHeight() * 0.8f);
		ActorUtil.placeActor(progressTable, this, btnDec, btnInc, ActorUtil.Align.CENTER);
		addActor(progressTable);
		initProgressPart(progressTable);

		// A running drill disables both buttons, even when DrillScreenData reports no running
		// drill.
		if (running) {
			btnDec.setActive(!running);
			btnInc.setActive(!running);
		}
	}

	private void initProgressPart(Table table) {
		Frame frame = new Frame(FrameType.LOCATION_FRAME, table);
		Table paddingTable = frame.getPaddingTable();

		FramedImage image1 = new FramedImage();
		image1.forceSize(paddingTable.getWidth() * 0.3f, paddingTable.getHeight());
		ActorUtil.centerActorVertical(image1, paddingTable);
		paddingTable.addActor(image1);
		images.add(image1);
		FramedImage image2 = new FramedImage();
		image2.forceSize(paddingTable.getWidth() * 0.3f, paddingTable.getHeight());
		ActorUtil.centerActorVertical(image2, paddingTable);
		paddingTable.addActor(image2);
		images.add(image2);
		FramedImage image3 = new FramedImage();
		image3.forceSize(paddingTable.getWidth() * 0.3f, paddingTable.getHeight());
		ActorUtil.centerActorVertical(image3, paddingTable);
		paddingTable.addActor(image3);
		images.add(image3);
		ActorUtil.distributeHorizontal(paddingTable, false, new Actor[] { image1, image2, image3 });

		showProgress();
	}

	private void showProgress() {
		// reset
		for (FramedImage image : images) {
			image.getImage().setDrawable(empty);
		}
		// filled
		int toDraw = data.getCount() + data.getCounttemp();
		// add
		int toAdd = toDrill;
		// Fills from the left, orange slots first and then green. Any count beyond three slots is
		// not drawn. With a count of 1, a temporary count of 0 and one queued drill, the slots
		// show orange, green, dark gray.
		for (FramedImage image : images) {
			if (toDraw > 0) {
				image.getImage().setDrawable(filled);
				toDraw--;
			} else {
				if (toAdd > 0) {
					image.getImage().setDrawable(add);
					toAdd--;
				}
			}
		}
	}
}

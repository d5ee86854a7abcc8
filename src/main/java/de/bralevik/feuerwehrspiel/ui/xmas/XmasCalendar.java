/*
 * Asks the server for the Christmas calendar, stores the parsed reply, then lays out the calendar
 * image with one clickable door per CALENDARDOORS value and a progress strip underneath. The
 * constructor starts the request. The dialog is marked ready only once the reply carries a
 * "calendar" entry, because build, showDoors and showInfo all read data. Clicking a door opens
 * XmasOpenCalendar for that day's date. After a box is opened there, it calls reload on this
 * dialog, so the door states and the counter are fetched again and rebuilt in place.
 */
package de.bralevik.feuerwehrspiel.ui.xmas;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmascalendar.XmasCalendarData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.xmas.CALENDARDOORS;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.dialog.Dialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class XmasCalendar extends Dialog {

	private XmasCalendarData data;
	private SingleTexture back = SingleTexture.CALENDAR_XMAS;

	public XmasCalendar() {
		this.closeOnBackClick = true;
		load();
	}

	private void load() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.XMAS_CALENDAR_VIEW,
				new NetworkListenerAdapter() {
					@Override
					public void response(JsonValue value,
							NetworkConstants.RequestType requestType,
							Object userData) {
						super.response(value, requestType, userData);
						// Replies without a "calendar" key leave data null and the dialog is not
						// marked ready, so nothing builds against missing data.
						if (value.has("calendar")) {
							data = new XmasCalendarData(value.get("calendar"));
							readyToShow();
						}
					}
				}, true);

	}

	@Override
	protected Vector2 getWishedSize() {
		return calcNeededSize();
	}

	/**
	 * Fits the background image into 90% of the stage, minus both frames' paddings and a spacing
	 * of 5% of the stage height, then adds those back. With a 1000x600 stage the image must fit
	 * 900x540 less the paddings and 30, and the returned size is tight around the scaled image.
	 */
	private Vector2 calcNeededSize() {
		float wishedWidth = Constants.currentFrontStageWidth * 0.9f;
		float wishedHeight = Constants.currentFrontStageHeight * 0.9f;
		float spacing = Constants.currentFrontStageHeight * 0.05f;
		Image img = new Image(back.getAsRegion());
		ImageScaler.fitImage(img, wishedWidth
				- FrameType.OUTSIDE.getPaddingLeftRight()
				- FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), wishedHeight
				- spacing - FrameType.OUTSIDE.getPaddingTopBottom()
				- FrameType.INSIDE_BRIGHT.getPaddingTopBottom());
		return new Vector2(img.getWidth()
				+ FrameType.OUTSIDE.getPaddingLeftRight()
				+ FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), img
				.getHeight()
				+ spacing
				+ FrameType.OUTSIDE.getPaddingTopBottom()
				+ FrameType.INSIDE_BRIGHT.getPaddingTopBottom());
	}

	@Override
	protected void build() {
		content.clearChildren();

		Frame background = new Frame(FrameType.INSIDE_BRIGHT, content);
		Table table = background.getPaddingTable();
		FramedImage img = new FramedImage(back.getAsRegion());
		img.fit(table.getWidth(), table.getHeight());
		ActorUtil.placeActor(img, table, ActorUtil.Align.CENTER,
				ActorUtil.Align.TOP);
		table.addActor(img);

		Table calendar = new Table();
		calendar.setSize(img.getImage().getWidth(), img.getImage().getHeight());
		calendar.setPosition(img.getImage().getX(), img.getImage().getY());
		img.getPaddingTable().addActor(calendar);
		showDoors(calendar, img.getImage());

		// The strip below the image is what remains of the spacing reserved in calcNeededSize.
		// img.getY() is its height because the image sits at the top, and using 97.5% of it leaves
		// a small gap.
		Table info = new Table();
		info.setSize(table.getWidth(), img.getY() * 0.975f);
		table.addActor(info);
		showInfo(info);
		// Placed after showInfo because showInfo shrinks the strip's width to its content, and
		// centering needs that final width.
		ActorUtil.placeActor(info, table, ActorUtil.Align.CENTER,
				ActorUtil.Align.BOTTOM);
		addCloseButton();
	}

	private void showDoors(Table calendar, final Image back) {
		for (final CALENDARDOORS door : CALENDARDOORS.values()) {
			// Door days start at 1 and index the server's door list, so the list must hold an
			// entry for every day in CALENDARDOORS.
			Image view = door.getImage(back, data.getDoors()
					.get(door.getDay() - 1).isOpen());
			view.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					new XmasOpenCalendar(data.getDoors().get(door.getDay() - 1)
							.getDate(), XmasCalendar.this);
				}
			});
			calendar.addActor(view);
		}
	}

	public void reload() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.XMAS_CALENDAR_VIEW,
				new NetworkListenerAdapter() {
					@Override
					public void response(JsonValue value,
							NetworkConstants.RequestType requestType,
							Object userData) {
						super.response(value, requestType, userData);
						if (value.has("calendar")) {
							data = new XmasCalendarData(value.get("calendar"));
							// The dialog is already on screen here, so it is rebuilt directly
							// rather than marked ready again.
							build();
						}
					}
				}, true);
	}

	private void showInfo(Table info) {
		ProgressBar bar = new ProgressBar();
		bar.setSize(info.getWidth() * 0.5f, info.getHeight() * 0.6f);
		bar.setProgress(data.getDoorsOpened(), data.getDoorCount(), true);
		info.addActor(bar);
		FitLabel name = new FitLabel("  Türchen geöffnet",
				FontAsset.OPENSANS_32_BOLD.getStyle());
		// The label first gets all the width right of the bar to pick its font size. It is then
		// narrowed to its preferred width, so the strip can be shrunk to bar plus text and the
		// pair centered as one.
		name.setSize(info.getWidth() - bar.getRight(),
				info.getHeight() * 0.75f);
		name.setAlignment(Align.left);
		name.fitBest(1.1f);
		name.setWidth(name.getPrefWidth());
		info.addActor(name);
		info.setWidth(bar.getWidth() + name.getWidth());
		ActorUtil.placeActor(bar, info, ActorUtil.Align.LEFT,
				ActorUtil.Align.CENTER);
		ActorUtil.placeActor(name, info, ActorUtil.Align.RIGHT,
				ActorUtil.Align.CENTER);
	}
}

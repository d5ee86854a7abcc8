/*
 * Shows the gift boxes behind one calendar day, fetched from the server with that day's date, and
 * lets the player shuffle them or open one. Every action sends the same request type with the date
 * plus a "shuffle" or "open" parameter. Each reply holding "open" replaces data and rebuilds the
 * whole dialog. Opening a box also makes the parent XmasCalendar reload, so its doors and counter
 * follow the new state. The dialog becomes ready only once the first reply holds "open", because
 * build reads data throughout.
 */
package de.bralevik.feuerwehrspiel.ui.xmas;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmascalendar.XmasOpenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.Dialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class XmasOpenCalendar extends Dialog {

	private XmasOpenData data;
	private String date;
	private XmasCalendar calendar;

	public XmasOpenCalendar(String date, XmasCalendar calendar) {
		this.closeOnBackClick = true;
		this.date = date;
		this.calendar = calendar;
		load();
	}

	private void load() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.XMAS_CALENDAR_OPEN,
				new NetworkListenerAdapter() {
					@Override
					public void response(JsonValue value,
							NetworkConstants.RequestType requestType,
							Object userData) {
						super.response(value, requestType, userData);
						if (value.has("open")) {
							data = new XmasOpenData(value.get("open"));
							readyToShow();
						}
					}
				}, true, new Pair<String, Object>("date", date));
	}

	@Override
	protected Vector2 getWishedSize() {
		return new Vector2(Constants.currentFrontStageWidth * 0.925f,
				Constants.currentFrontStageHeight * 0.4f);
	}

	@Override
	protected void build() {
		content.clearChildren();

		Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
		Table table = frame.getPaddingTable();
		// The heading picks one of three cases in order: shuffle mode wins even when boxes are
		// unopened, then any unopened box, otherwise everything is open.
		FitLabel info = new FitLabel(
				data.isShuffle() ? "Klicke auf Mischen, um danach eine Belohnung zu wählen!"
						: data.hasUnopenedBox() ? "Wähle ein Geschenk aus!"
								: "Du hast bereits alle Geschenke geöffnet.",
				FontAsset.OPENSANS_32_BOLD.getStyle());
		info.setSize(table.getWidth(), table.getHeight() * 0.175f);
		ActorUtil.placeActor(info, table, ActorUtil.Align.CENTER,
				ActorUtil.Align.TOP);
		info.setAlignment(Align.center);
		info.fitBest(1.2f);

		table.addActor(info);

		Table boxes = new Table();
		// Heights split the frame into 17.5% heading, 57.5% boxes directly beneath it, and the
		// bottom 25% for the shuffle note and button.
		boxes.setSize(table.getWidth(), table.getHeight() * 0.575f);
		ActorUtil
				.placeActor(boxes, table, ActorUtil.Align.CENTER, info.getY()
						- boxes.getHeight());
		table.addActor(boxes);
		showBoxes(boxes);

		if (data.isShuffle()) {
			// The note is always created in shuffle mode but hidden unless isOld, because its y
			// position anchors the button height below even when it is invisible.
			FitLabel old = new FitLabel(data.getOldText());
			old.setSize(table.getWidth(), boxes.getY() * 0.4f);
			old.setAlignment(Align.center);
			old.fitBest(1.1f);
			old.shrink();
			old.setVisible(data.isOld());
			ActorUtil.placeActor(old, table, ActorUtil.Align.CENTER,
					boxes.getY() - old.getHeight() * 1.05f);
			table.addActor(old);

			Button shuffle;
			// In the isOld case the shuffle price from getShufflePremium goes into the button text
			// and the button sits under the note. Otherwise a plain button goes directly under the
			// boxes.
			if (data.isOld()) {
				shuffle = new Button(data.getShufflePremium()
						+ " -i- " + "Mischen", 1);
				shuffle.setSize(table.getWidth() * 0.5f, old.getY() * 0.9f);

				ActorUtil.centerBelow(shuffle, table, old);
			} else {
				shuffle = new Button("Mischen");
				shuffle.setSize(table.getWidth() * 0.4f, old.getY() * 0.9f);
				ActorUtil.centerBelow(shuffle, table, boxes);
			}
			ActorUtil.centerActorHorizontal(shuffle, table);
			shuffle.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					// The shuffle request adds only "shuffle"=1 to the date. The reply's box set
					// replaces data, and build redraws from scratch, which is why it starts by
					// clearing content.
					HTTP.doHTTP(
							NetworkConstants.RequestType.XMAS_CALENDAR_OPEN,
							new NetworkListenerAdapter() {
								@Override
								public void response(
										JsonValue value,
										NetworkConstants.RequestType requestType,
										Object userData) {
									super.response(value, requestType, userData);
									if (value.has("open")) {
										data = new XmasOpenData(
												value.get("open"));
										build();
									}
								}
							}, true, new Pair<String, Object>("date", date),
							new Pair<String, Object>("shuffle", 1));
				}
			});
			table.addActor(shuffle);
		}

		addCloseButton();
	}

	private void showBoxes(Table boxes) {
		for (XmasOpenData.Box box : data.getBoxes()) {
			BoxView view = new BoxView(box, data.getOpenPremium());
			// Each box takes a third of the row width, so the row is laid out for three boxes.
			// Setting the size also runs BoxView's own build, so the box must already be stored
			// when this is called.
			view.setSize(boxes.getWidth() / 3f, boxes.getHeight());
			boxes.addActor(view);
		}
		ActorUtil.distributeHorizontal(boxes);
	}

	/**
	 * Draws one box: a closed box gets an open button, and an open box shows its first reward on
	 * and below the opened-box image.
	 */
	private class BoxView extends Table {
		private XmasOpenData.Box box;
		private int openPremium;

		private BoxView(XmasOpenData.Box box, int openPremium) {
			this.box = box;
			this.openPremium = openPremium;
		}

		// The layout depends on the size, so it is built whenever the size is set
		@Override
		public void setSize(float width, float height) {
			super.setSize(width, height);
			build();
		}

		private void build() {
			com.badlogic.gdx.scenes.scene2d.ui.Image back = new Image(
					(box.isOpen() ? AtlasTexture.XMAS_CALENDAR_LOOTBOX_OPEN
							: AtlasTexture.XMAS_CALENDAR_LOOTBOX_CLOSED)
							.getAsRegion());

			// The box image takes the top 75% of the cell. Afterwards back.getY() is the height
			// left below it, which sizes both the amount label and the open button.
			ImageScaler.fitImage(back, getWidth(), getHeight() * 0.75f);
			ActorUtil.placeActor(back, this, ActorUtil.Align.CENTER,
					ActorUtil.Align.TOP);
			addActor(back);

			if (box.isOpen()) {
				// Only the first reward is shown, and only if rewardHasAllNeededData accepts it.
				// An empty list or an incomplete reward leaves the open box without picture or
				// amount.
				if (box.getReward().getRewards().size > 0) {
					if (box.getReward().rewardHasAllNeededData(
							box.getReward().getRewards().get(0))) {
						JsonValue reward = box.getReward().getRewards().get(0);
						String text;
						if (reward.getInt("style") == 1) {
							Image reward_img = new Image(
									AssetHolder.getAtlasTexture(reward
											.getString("image")));
							ImageScaler.fitImage(reward_img,
									back.getWidth() * 0.45f,
									back.getHeight() * 0.625f);
							// Centers the picture horizontally on the box and vertically at 57.5%
							// of its height. For example, a box at y 40 with height 200 puts the
							// picture's centre at 40 + 115 = 155.
							reward_img
									.setPosition(back.getX()
											+ back.getWidth()
											/ 2f
											- reward_img.getWidth()
											/ 2f, back.getY()
											+ back.getHeight()
											* 0.575f
											- reward_img.getHeight() / 2f);
							addActor(reward_img);
							text = reward.getString("amount");
							box.getReward()
									.checkAndAddToolTip(reward, reward_img);
						} else {
							// Style 2 shows the item from "item" instead. Every style other than 1
							// shows an amount of "1", even when nothing is drawn for it.
							if (reward.getInt("style") == 2) {
								// This local data shadows the dialog's data field only inside this
								// block.
								ItemData data = ItemData.createItem(reward
										.get("item"));
								ItemView view = data.getItemView();
								view.showCleanItem();
								view.setSize(back.getWidth() * 0.55f,
										back.getHeight() * 0.7f);
								view.setPosition(
										back.getX() + back.getWidth() / 2f
												- view.getWidth() / 2f,
										back.getY() + back.getHeight() * 0.575f
												- view.getHeight() / 2f);
								addActor(view);
							}
							text = "1";
						}

						FitLabel amount = new FitLabel(
								text,
								FontAsset.OPENSANS_32_BOLD.getStyle());
						amount.setSize(getWidth() * 0.95f, back.getY());
						ActorUtil.centerActorHorizontal(amount, this);
						ActorUtil.centerBelow(amount, this, back);
						amount.setAlignment(Align.center);
						amount.fitBest(1.1f);
						addActor(amount);
					}
				}
			} else {
				Button open;
				// A positive openPremium puts that price into the button text; zero or less gives
				// a plain button.
				if (openPremium > 0) {
					open = new Button(openPremium
							+ " -i- "
							+ "Öffnen", 1);
				} else {
					open = new Button("Öffnen");
				}
				open.setSize(getWidth() * 0.9f, back.getY() * 0.9f);
				ActorUtil.centerActorHorizontal(open, this);
				ActorUtil.centerBelow(open, this, back);
				open.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						HTTP.logResponseOnce();
						HTTP.doHTTP(
								NetworkConstants.RequestType.XMAS_CALENDAR_OPEN,
								new NetworkListenerAdapter() {
									@Override
									public void response(
											JsonValue value,
											NetworkConstants.RequestType requestType,
											Object userData) {
										super.response(value, requestType,
												userData);
										if (value.has("open")) {
											// data here is the dialog's field, since BoxView has
											// none. The qualified XmasOpenCalendar.this.build() is
											// required because a bare build() would call BoxView's
											// own build and redraw only this box.
											data = new XmasOpenData(value
													.get("open"));
											XmasOpenCalendar.this.build();
											calendar.reload();
										}
									}
								}, true,
								new Pair<String, Object>("date", date),
								new Pair<String, Object>("open", box.getId()));
					}
				});
				addActor(open);
			}
		}
	}

}

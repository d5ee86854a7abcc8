/*
 * Shows a single team-shop medal box as a framed card. The top 75% shows the box's contents, and
 * the strip below holds a change button or a cooldown. When the countdown is zero, the button
 * sends a TEAM_SHOP_CHANGE request with the box id, unless the user lacks permission; then it is
 * deactivated and covered by a tooltip carrier. During a cooldown the button is inactive and a
 * TimeProgressBar runs, with this view as its DoneListener, so done() fetches TEAM_SHOP_VIEW. Both
 * requests report to the same NetworkListener, and as with other rows the layout is built only
 * when setSize is called.
 */
package de.bralevik.feuerwehrspiel.ui.teammedalchangescreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen.TeamMedalBoxData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamMedalBoxView extends Table implements DoneListener {

	/* ===============[ ACTOR VARS ]================= */
	private TeamMedalBoxData box;
	/**
	 * Receives the responses of both the change request and the view refresh in done().
	 */
	private NetworkListener listener;
	/**
	 * Only consulted when the box is changeable; false deactivates the button and attaches a
	 * permission tooltip.
	 */
	private boolean isAllowed;

	/* ===============[ CONSTRUCTOR ]================= */
	public TeamMedalBoxView(TeamMedalBoxData box, NetworkListener listener, boolean isAllowed) {
		super();
		this.box = box;
		this.listener = listener;
		this.isAllowed = isAllowed;
	}

	@Override
	public void setSize(float width, float height) {
		// The size must be set first, since build sizes the top area and the bottom strip from it.
		super.setSize(width, height);
		build();

	}

	/* ===============[ BUILD ]================= */
	/**
	 * Builds the UI
	 */
	private void build() {
		// Main Frame
		Frame frame = new Frame(FrameType.INSIDE_DARK, this);
		Table main = frame.getPaddingTable();

		Table top = new Table();
		// The top area takes 75% of the height. Its resulting y marks the height of the strip
		// below, which every bottom-row element is sized from.
		top.setSize(main.getWidth(), main.getHeight() * 0.75f);
		ActorUtil.placeActor(top, main, Align.CENTER, Align.TOP);
		main.addActor(top);
		fillTop(top);

		// A zero countdown means the box can be changed now; any other value shows the cooldown
		// branch.
		if (box.getCountdown() == 0) {
			String combinedPrice = box.getToken() + "-i- Tauschen";
			Button changeButton = new Button(combinedPrice, 6);
			// The button is half the width and 90% of the strip's height. Example: main height 200
			// and a top area of 150 at y 50 give a button height of 45.
			changeButton.setSize(main.getWidth() * 0.5f, top.getY() * 0.9f);
			ActorUtil.placeActor(changeButton, main, Align.RIGHT, Align.CENTER);
			ActorUtil.centerBelow(changeButton, main, top);
			changeButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					// The box id is sent as the "change" parameter, and the reply is delivered to
					// listener.
					HTTP.doHTTP(NetworkConstants.RequestType.TEAM_SHOP_CHANGE, listener, true,
							new Pair<String, Object>("change", box.getId()));
				}
			});
			main.addActor(changeButton);
			if (!isAllowed) {
				// Invisible actor over the disabled button to carry the tooltip
				changeButton.setActive(false);
				// This actor copies the button's final bounds, so it has to be created after the
				// button is sized and placed.
				Actor t = new Actor();
				t.setSize(changeButton.getWidth(), changeButton.getHeight());
				t.setPosition(changeButton.getX(), changeButton.getY());
				main.addActor(t);
				new ToolTip("Du hast keine Berechtigung für diese Aktion!", t);
			}

		} else {
			String combinedPrice = box.getToken() + "-i- Tauschen";
			Button changeButton = new Button(combinedPrice, 6);
			changeButton.setSize(main.getWidth() * 0.5f, top.getY() * 0.9f);
			ActorUtil.placeActor(changeButton, main, Align.RIGHT, Align.CENTER);
			ActorUtil.centerBelow(changeButton, main, top);
			changeButton.setActive(false);
			main.addActor(changeButton);

			// Progress is the elapsed part of the duration, computed as duration minus the time
			// left until getEnd on the server clock. Example: a duration of 3600 with 600
			// remaining shows 3000 of 3600.
			TimeProgressBar changeCounter = new TimeProgressBar(
			box.getDuration() - (int)(box.getEnd() - DeltaDistributor.getServerTime()), box.getDuration(), TimeLabel.Format.SIMPLE);
			// The counter takes the width left of the button minus 20% of the button's width, and
			// 60% of the strip's height, at the bottom left. Example: main width 400 gives a
			// button of 200 and a counter of 160.
			changeCounter.setSize(main.getWidth() - changeButton.getWidth() * 1.2f, top.getY() * 0.6f);
			ActorUtil.placeActor(changeCounter, main, Align.LEFT, Align.BOTTOM);
			// When the counter completes, done() is invoked and reloads the shop view.
			changeCounter.setDoneListener(this);
			main.addActor(changeCounter);

			FitLabel changeLabel = new FitLabel("Wieder tauschbar in:");
			// The label fills the part of the strip above the counter and starts at the counter's
			// top edge.
			changeLabel.setSize(changeCounter.getWidth(), top.getY() - changeCounter.getHeight());
			ActorUtil.placeActor(changeLabel, main, Align.LEFT, changeCounter.getY() + changeCounter.getHeight());
			changeLabel.setAlignment(com.badlogic.gdx.utils.Align.left);
			changeLabel.fitBest(1.1f);
			main.addActor(changeLabel);
		}
	}

	/* ===============[ UTIL ]================= */
	private int calcFinishPrice() {
		// The remaining time is divided by 60 times premiumMinutes, rounded up, multiplied by the
		// factor and floored at 1. Example: 900 remaining with premiumMinutes 5 gives ceil(3) = 3,
		// and with a factor of 2 the price is 6. A remaining time of zero or less still yields 1.
		int minutesLeft = (int)Math.ceil((box.getEnd() - DeltaDistributor.getServerTime())/ (60.0f * box.getPremiumMinutes()));
		return Math.max(1, minutesLeft * box.getPremiumFaktor());
	}
	
	/* ===============[ SHOW ]================= */
	private void fillTop(Table top) {

		// An empty box shows its own icon and texts, a single item shows that item's view and
		// texts, and larger boxes add a row of item views.
		if (box.getItems().size == 0) {
			itemLessBox(top);
		} else if (box.getItems().size == 1) {
			singleItem(top);
		} else {
			itemBox(top);
		}
	}

	private void itemLessBox(Table top) {

		FramedImage icon = new FramedImage(AtlasTexture.ITEM_BG.getAsRegion());
		icon.fit(top.getWidth() * 0.3f, top.getHeight());
		ActorUtil.placeActor(icon, top, Align.LEFT, Align.CENTER);
		top.addActor(icon);

		Image itemImage = new Image(box.getIcon());
		ImageScaler.fitImage(itemImage, icon.getImage());
		ActorUtil.centerActor(itemImage, icon);
		icon.addActor(itemImage);

		FitLabel itemTitle = new FitLabel(box.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		// The title takes the top 15% of the height beside the 30%-wide icon, with a 5% gap.
		itemTitle.setSize(top.getWidth() - icon.getWidth() * 1.05f, top.getHeight() * 0.15f);
		ActorUtil.placeActor(itemTitle, top, Align.RIGHT, Align.TOP);
		itemTitle.setAlignment(com.badlogic.gdx.utils.Align.left);
		itemTitle.fitBest(1.5f, false);
		top.addActor(itemTitle);

		FitLabel itemDescription = new FitLabel(box.getDescription());
		// The description fills 95% of the space below the title, down to the bottom.
		itemDescription.setSize(top.getWidth() - icon.getWidth() * 1.05f, itemTitle.getY() * 0.95f);
		ActorUtil.placeActor(itemDescription, top, Align.RIGHT, Align.BOTTOM);
		itemDescription.setAlignment(com.badlogic.gdx.utils.Align.topLeft);
		itemDescription.fitBest(1.1f);
		top.addActor(itemDescription);

	}

	private void singleItem(Table top) {

		// The item's own name and description are shown here instead of the box's title and
		// description.
		ItemData item = box.getItems().first();

		ItemView singleItem = item.getItemView();
		singleItem.setSize(top.getWidth() * 0.3f, top.getHeight());
		ActorUtil.placeActor(singleItem, top, Align.LEFT, Align.CENTER);
		top.addActor(singleItem);

		FitLabel itemTitle = new FitLabel(item.getItemName(), FontAsset.OPENSANS_32_BOLD.getStyle());
		itemTitle.setSize(top.getWidth() - singleItem.getWidth() * 1.05f, top.getHeight() * 0.15f);
		ActorUtil.placeActor(itemTitle, top, Align.RIGHT, Align.TOP);
		itemTitle.setAlignment(com.badlogic.gdx.utils.Align.left);
		itemTitle.fitBest(1.5f, false);
		top.addActor(itemTitle);

		FitLabel itemDescription = new FitLabel(item.getItemDescription());
		itemDescription.setSize(top.getWidth() - singleItem.getWidth() * 1.05f, itemTitle.getY() * 0.95f);
		ActorUtil.placeActor(itemDescription, top, Align.RIGHT, Align.BOTTOM);
		itemDescription.setAlignment(com.badlogic.gdx.utils.Align.topLeft);
		itemDescription.fitBest(1.1f);
		top.addActor(itemDescription);
	}

	private void itemBox(Table top) {
		FramedImage icon = new FramedImage(AtlasTexture.ITEM_BG.getAsRegion());
		icon.fit(top.getWidth() * 0.3f, top.getHeight());
		ActorUtil.placeActor(icon, top, Align.LEFT, Align.CENTER);
		top.addActor(icon);
		
		Image itemImage = new Image(box.getIcon());
		ImageScaler.fitImage(itemImage, icon.getImage());
		ActorUtil.centerActor(itemImage, icon);
		icon.addActor(itemImage);

		FitLabel itemTitle = new FitLabel(box.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		itemTitle.setSize(top.getWidth() - icon.getWidth() * 1.05f, top.getHeight() * 0.15f);
		ActorUtil.placeActor(itemTitle, top, Align.RIGHT, Align.TOP);
		itemTitle.setAlignment(com.badlogic.gdx.utils.Align.left);
		itemTitle.fitBest(1.5f, false);
		top.addActor(itemTitle);

		FitLabel itemDescription = new FitLabel(box.getDescription());
		// Unlike the other layouts, the description takes only 45% of the space under the title
		// and sits directly below it, leaving room for the item row.
		itemDescription.setSize(top.getWidth() - icon.getWidth() * 1.05f, itemTitle.getY() * 0.45f);
		ActorUtil.placeActor(itemDescription, top, Align.RIGHT, itemTitle.getY() - itemDescription.getHeight());
		itemDescription.setAlignment(com.badlogic.gdx.utils.Align.topLeft);
		itemDescription.fitBest(1.1f);
		top.addActor(itemDescription);

		Table itemTable = new Table();
		// The item row uses 97.5% of the height below the description and the same width, aligned
		// to the bottom.
		itemTable.setSize(itemDescription.getWidth(), itemDescription.getY() * 0.975f);
		ActorUtil.placeActor(itemTable, top, Align.RIGHT, Align.BOTTOM);
		top.addActor(itemTable);

		showItems(itemTable);
	}

	private void showItems(Table table) {
		for (ItemData item : box.getItems()) {
			ItemView iv = new ItemView(item);
			// This path is reached only with two or more items. Each view gets an equal share of
			// 90% of the width, and distributeHorizontal spreads the remaining 10%. Example: width
			// 500 with 3 items gives 150 each.
			iv.setSize(table.getWidth() * 0.9f / box.getItems().size, table.getHeight());
			ActorUtil.centerActorVertical(iv, table);
			table.addActor(iv);
		}
		ActorUtil.distributeHorizontal(table, table.getChildren());
	}

	/* ===============[ DONE LISTENER ]================= */
	@Override
	public void done() {
		HTTP.logResponseOnce();
		// The refresh response goes to the same listener that handled the change request.
		HTTP.doHTTP(NetworkConstants.RequestType.TEAM_SHOP_VIEW, listener, true);
	}
	
}

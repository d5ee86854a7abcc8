/*
 * Shows a gift exchange tab where the player picks a gift to receive and a gift to hand in, sees a
 * preview, and then trades or, during a cooldown, skips the wait for a premium cost. init requests
 * HOSPITAL_GIFT_CHANGE_VIEW and, if the answer has a data object, stores it, then builds and shows
 * the tab. The trade and skip buttons send their own requests and rebuild from the data those
 * return. build clears the old actors and event listeners and stacks the sections top to bottom.
 * It then links the two GiftSelectors to the preview and the trade button through the
 * GIFT_GIFT_CHANGE_GIFT_SELECTED event, which it fires once so the starting state matches the
 * selections.
 */
package de.bralevik.feuerwehrspiel.screens.hospitalscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.hospitalscreen.GiftGiftExchangeData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.hospitalscreen.GiftChangePreview;
import de.bralevik.feuerwehrspiel.ui.hospitalscreen.GiftSelector;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class HospitalGiftExchangeTab extends ScreenTab {
	/**
	 * Both are recreated on every build; the selection listener reads these fields when it runs,
	 * so it acts on the current selectors.
	 */
	private GiftSelector get, give;
	private GiftChangePreview preview;
	/**
	 * Set only when the trade branch of fillButtonArea runs; it stays null while the first build
	 * is in cooldown.
	 */
	private Button change;

	/**
	 * Replaced by each view, skip or trade response that contains a data object.
	 */
	private GiftGiftExchangeData data;
	private float padding;

	public HospitalGiftExchangeTab(TabScreen tabScreen) {
		super(tabScreen, "Geschenketauschmarkt");
	}

	@Override
	public void init() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL_GIFT_CHANGE_VIEW, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue response, NetworkConstants.RequestType requestType, Object object) {
				super.response(response, requestType, object);

				// An answer without a data object leaves the tab unbuilt and unshown.
				if(response.has("data")) {
					data = new GiftGiftExchangeData(response.get("data"));
					build();
					show();
				}
			}
		}, true);
	}

	@Override
	public void build() {
		super.build();

		Table tableContent = parentScreen.getTabContentTable();
		setSize(tableContent.getWidth(), tableContent.getHeight());
		// Removes the actors of a previous build, since build runs again after skip and trade
		// responses.
		clearChildren();

		// Drops listeners registered by an earlier build, which refer to replaced selectors,
		// before a new one is registered below.
		Events.GIFT_GIFT_CHANGE_GIFT_SELECTED.clear();
		// Padding is 1.5% of the height. Each section is placed below the previous one's y: the
		// title takes 6%, the description 10%, each selector area 23% and the preview 17.5%, and
		// the button area gets what is left below the preview.
		padding = getHeight() * .015f;

		//Label: Title
		FitLabel title = new FitLabel(data.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		title.setSize(getWidth(), getHeight() * .06f);
		ActorUtil.placeActor(title, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		title.setAlignment(Align.center);
		title.fitBest(1.3f);
		addActor(title);

		//Label: Description
		FitLabel description = new FitLabel(data.getDescription());
		description.setSize(getWidth(), getHeight() * .1f);
		ActorUtil.placeActor(description, this, ActorUtil.Align.CENTER, title.getY() - description.getHeight() - padding / 2f);
		description.setAlignment(Align.center);
		description.fitBest(1.1f);
		addActor(description);

		//Table: choose which gift to get
		Table getCollector = new Table();
		getCollector.setSize(getWidth(), getHeight() * .23f);
		ActorUtil.placeActor(getCollector, this, ActorUtil.Align.CENTER, description.getY() - getCollector.getHeight() - padding / 2f);
		addActor(getCollector);
		fillGetArea(getCollector);

		//Table: choose which gift to give
		Table giveCollector = new Table();
		giveCollector.setSize(getWidth(), getHeight() * .23f);
		ActorUtil.placeActor(giveCollector, this, ActorUtil.Align.CENTER, getCollector.getY() - giveCollector.getHeight() - padding);
		addActor(giveCollector);
		fillGiveArea(giveCollector);

		//White bar
		WhiteBar whiteBar = new WhiteBar(getWidth());
		ActorUtil.placeActor(whiteBar, this, ActorUtil.Align.CENTER, giveCollector.getY() - whiteBar.getHeight() - padding);
		addActor(whiteBar);

		//Table: preview of gift exchange
		Table previewCollector = new Table();
		previewCollector.setSize(getWidth(), getHeight() * .175f);
		ActorUtil.placeActor(previewCollector, this, ActorUtil.Align.CENTER, whiteBar.getY() - previewCollector.getHeight() - padding);
		addActor(previewCollector);
		fillPreviewArea(previewCollector);

		//Table: button to start the trade or skip the waiting time
		Table startCollector = new Table();
		// The height equals the preview's bottom y, so this area fills the tab from its bottom
		// edge up to the preview.
		startCollector.setSize(getWidth(), previewCollector.getY());
		ActorUtil.placeActor(startCollector, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		addActor(startCollector);
		fillButtonArea(startCollector);

		Events.GIFT_GIFT_CHANGE_GIFT_SELECTED.register(new ParamRunnable() {
			@Override
			public void run(Object... args) {
				// Calls with fewer than two arguments are ignored. args[0] is the gift chosen to
				// give and args[1] the gift chosen to get, as the call below passes them, and each
				// selector receives the other side's choice through setBlocked.
				if(args.length < 2) return;
				get.setBlocked((ItemData) args[0]);
				give.setBlocked((ItemData) args[1]);
				preview.showChange((ItemData) args[0], (ItemData) args[1]);

				if(change != null) {
					// Trading is enabled only when both sides have a selection.
					change.setActive(args[0] != null && args[1] != null);
				}
			}
		});

		// Fired once right away so that blocking, preview and button state match the selectors'
		// starting choices; the order give, get matches args[0], args[1].
		Events.GIFT_GIFT_CHANGE_GIFT_SELECTED.call(give.getActive(), get.getActive());
	}

	private void fillGetArea(Table target) {
		FitLabel activeCaption = new FitLabel("Du bekommst:", FontAsset.OPENSANS_32_BOLD.getStyle());
		activeCaption.setSize(target.getWidth(), target.getHeight() * .175f);
		ActorUtil.placeActor(activeCaption, target, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		activeCaption.setAlignment(Align.center);
		activeCaption.fitBest(1.1f);
		target.addActor(activeCaption);

		//Gift Get
		get = new GiftSelector(data.getGifts(), false);
		// Fills the area from its bottom up to just below the caption.
		get.setSize(target.getWidth(), activeCaption.getY() - padding);
		ActorUtil.placeActor(get, target, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		target.addActor(get);
	}

	private void fillGiveArea(Table target) {
		FitLabel giveCaption = new FitLabel("Du gibst ab:", FontAsset.OPENSANS_32_BOLD.getStyle());
		giveCaption.setSize(target.getWidth(), target.getHeight() * .175f);
		ActorUtil.placeActor(giveCaption, target, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		giveCaption.setAlignment(Align.center);
		giveCaption.fitBest(1.1f);
		target.addActor(giveCaption);

		//Gift Give
		give = new GiftSelector(data.getGifts(), true);
		give.setSize(target.getWidth(), giveCaption.getY() - padding);
		ActorUtil.placeActor(give, target, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		target.addActor(give);
	}

	private void fillPreviewArea(Table target) {
		preview = new GiftChangePreview(data);
		preview.setSize(target.getWidth() * .6f, target.getHeight());
		ActorUtil.centerActor(preview, target);
		target.addActor(preview);
	}

	private void fillButtonArea(final Table target) {
		if(data.getCountdown() > 0) {
			// The bar starts at the elapsed time: with duration 3600 and countdown 900 it begins
			// at 2700 of 3600.
			TimeProgressBar cooldown = new TimeProgressBar(data.getDuration() - data.getCountdown(), data.getDuration(), TimeLabel.Format.SIMPLE);
			cooldown.setSize(target.getWidth(), target.getHeight() * .25f);
			ActorUtil.centerActorHorizontal(cooldown, target);
			target.addActor(cooldown);

			final Button cancel = new Button(data.getPremiumCosts() + " -i- Wartezeit überspringen", 1);
			cancel.setSize(target.getWidth() * .6f, target.getHeight() * .55f);
			ActorUtil.centerActorHorizontal(cancel, target);
			cancel.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL_GIFT_CHANGE_SKIP, new NetworkListenerAdapter() {
						@Override
						public void response(JsonValue response, NetworkConstants.RequestType requestType, Object object) {
							super.response(response, requestType, object);

							if(response.has("data")) {
								data = new GiftGiftExchangeData(response.get("data"));
								// The new data rebuilds the whole tab, which replaces this button.
								build();
							}
						}
					}, true);
				}
			});

			cancel.addAction(new Action() {
				// The cost captured when the button is made. act compares the current data cost
				// against it each frame and relabels the button when they differ; returning false
				// keeps the action running.
				int price = data.getPremiumCosts();

				@Override
				public boolean act(float delta) {
					if(data.getPremiumCosts() != price) {
						cancel.transform(data.getPremiumCosts() + " -i- Wartezeit überspringen", 1);
					}

					return false;
				}
			});

			target.addActor(cancel);
		} else {
			//Button: change (if active)
			change = new Button("Umtauschen");
			change.setSize(target.getWidth() * .5f, target.getHeight() * .55f);
			ActorUtil.centerActorHorizontal(change, target);
			change.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.HOSPITAL_GIFT_CHANGE_CHANGE, new NetworkListenerAdapter() {
						@Override
						public void response(JsonValue response, NetworkConstants.RequestType requestType, Object object) {
							super.response(response, requestType, object);

							if(response.has("data")) {
								data = new GiftGiftExchangeData(response.get("data"));
								build();
							}
						}
					}, true, new Pair<>("gift_select", give.getActive().getItemID()), new Pair<>("gift_exchange", get.getActive().getItemID()));
				}
			});

			target.addActor(change);
		}

		// Neither branch sets a vertical position, so ActorUtil.distributeVertical spaces the
		// children within target.
		ActorUtil.distributeVertical(target);
	}

	@Override
	public TextureRegion getIcon() {
		return AtlasTexture.ICON_GIFT_GIFT_TRADE_TAB.getAsRegion();
	}
}

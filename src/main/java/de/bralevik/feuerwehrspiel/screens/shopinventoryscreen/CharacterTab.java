/*
 * Builds the character tab of the shop and inventory screen from server data. init requests the
 * character inventory, and only its response fills data, after which build lays out four framed
 * sections: stats on top, the character slot buttons on the left, the equipped items beside them,
 * and boosters along the bottom. Clicking a slot button sends either a buy or a change request for
 * that slot, and each response replaces data and runs build again. Empty equipment and booster
 * positions show placeholder views whose action switches to another tab of the parent screen.
 */
package de.bralevik.feuerwehrspiel.screens.shopinventoryscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.CharacterTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.ItemOption;
import de.bralevik.feuerwehrspiel.enums.ItemViewType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FrameButton;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.BOTTOM;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.CENTER;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.LEFT;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.RIGHT;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.TOP;

public class CharacterTab extends ScreenTab {

	/**
	 * Parsed server state for the tab; it stays null until the first INVENTORY_CHARACTER response,
	 * so build and its helpers must not run before that.
	 */
	private CharacterTabData data;

	public CharacterTab(TabScreen parentScreen) {
		super(parentScreen, "Charakter");
	}

	@Override
	public void init() {
		// Called right before each request in this class.
		HTTP.logResponseOnce();

		HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_CHARACTER, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue value, NetworkConstants.RequestType type, Object userdata) {
				// The listener can be called for other request types, so only an
				// INVENTORY_CHARACTER answer rebuilds the tab.
				if (type == NetworkConstants.RequestType.INVENTORY_CHARACTER) {
					data = JsonParser.parseCharacterTabData(value);
					// Sets the help field inherited from ScreenTab from the same response that
					// supplies the tab data.
					CharacterTab.this.help = JsonParser.checkHelp(value, false);
					build();
					show();
					// Runs after build and show so the tutorial check happens once the tab content
					// exists.
					Main.getGameInstance().checkIfKaschiNeeded(parentScreen.getTutorialStage(), RIGHT, TOP, KaschiSteps.PRE_BUY);
				}
			}
		}, true);
	}

	@Override
	public void build() {
		// Also runs on every rebuild after a slot buy or change, so all sizes are recomputed from
		// the current parent content table.
		super.build();
		Table parent = parentScreen.getTabContentTable();
		setSize(parent.getWidth(), parent.getHeight());
		// Removes the previous frames first; without it each rebuild would stack a new layout over
		// the old one.
		clearChildren();
		float gap = getHeight() * 0.01f;

		// Statuswerte
		final Frame statsFrame = new Frame(FrameType.INSIDE_DARK);
		statsFrame.setSize(getWidth(), getHeight() * .125f);
		ActorUtil.placeActor(statsFrame, this, CENTER, TOP);
		addActor(statsFrame);
		showStats(statsFrame.getPaddingTable());

		// Charakter-Slots, je 8 pro Spalte
		Frame slotsFrame = new Frame(FrameType.INSIDE_DARK);
		// Width grows by 15% of the tab width per column of eight slots; with 10 max slots,
		// ceil(10 / 8f) = 2 columns, so the frame is padding plus 30% of the tab width.
		slotsFrame.setSize(FrameType.INSIDE_DARK.getPaddingLeftRight() + getWidth() * .15f * (int) Math.ceil((data.getMaxSlots() / 8f)), getHeight() * 0.6f);
		// Both middle frames start one gap below the stats frame, so statsFrame must be placed
		// before this line.
		ActorUtil.placeActor(slotsFrame, this, LEFT, statsFrame.getY() - slotsFrame.getHeight() - gap);
		addActor(slotsFrame);
		showSlots(slotsFrame.getPaddingTable());

		// Ausrüstung
		Frame equFrame = new Frame(FrameType.INSIDE_DARK);
		// Takes whatever width the slots frame leaves, minus one gap, so the two middle frames
		// fill the row exactly.
		equFrame.setSize(getWidth() - gap - slotsFrame.getWidth(), getHeight() * .6f);
		ActorUtil.placeActor(equFrame, this, RIGHT, statsFrame.getY() - equFrame.getHeight() - gap);
		addActor(equFrame);
		showEquipment(equFrame.getPaddingTable());

		// Hilfsmittel
		Frame boosterFrame = new Frame(FrameType.INSIDE_DARK);
		// Height is everything from the tab bottom up to one gap below the slots frame, so the
		// booster frame depends on slotsFrame being placed first.
		boosterFrame.setSize(getWidth(), slotsFrame.getY() - gap);
		ActorUtil.placeActor(boosterFrame, this, CENTER, BOTTOM);
		addActor(boosterFrame);
		showBooster(boosterFrame.getPaddingTable());
	}

	private void showStats(Table parent) {
		FitLabel headline = new FitLabel("Statuswerte");
		headline.setSize(parent.getWidth(), parent.getHeight() * .5f);
		ActorUtil.placeActor(headline, parent, CENTER, TOP);
		headline.setAlignment(Align.center);
		headline.fitBest(1.25f);
		parent.addActor(headline);

		Table table = new Table();
		// The lower half holds the four stat parts; they are added first and only then spread out
		// by distributeHorizontal.
		table.setSize(parent.getWidth(), parent.getHeight() * .5f);
		parent.addActor(table);

		createStatsPart(AtlasTexture.ICON_DEXTERITY, Numberformater.addThousandsSeparator(data.getDexterity()), table);
		createStatsPart(AtlasTexture.ICON_INTELLIGENCE,Numberformater.addThousandsSeparator(data.getIntelligence()), table);
		createStatsPart(AtlasTexture.ICON_STRENGTH, Numberformater.addThousandsSeparator(data.getStrength()), table);
		createStatsPart(AtlasTexture.ICON_CHARISMA, Numberformater.addThousandsSeparator(data.getCharisma()), table);

		ActorUtil.distributeHorizontal(table, false, table.getChildren());
	}

	private Table createStatsPart(AtlasTexture texture, String display, Table parent) {
		Table container = new Table();
		// Each part gets a quarter of the row, one per stat.
		container.setSize(parent.getWidth() / 4f, parent.getHeight());
		parent.addActor(container);

		Image image = new Image(texture.getAsRegion());
		ImageScaler.fitImage(image, container);
		ActorUtil.placeActor(image, container, LEFT, CENTER);
		container.addActor(image);

		FitLabel label = new FitLabel(display);
		// Label spans 90% of the part minus the icon width plus 5%; with a 100 wide part and a 20
		// wide icon it is 90 - 21 = 69 wide.
		label.setSize(container.getWidth() * .9f - image.getWidth() * 1.05f, container.getHeight());
		// The x value puts the label's right edge at 90% of the part width; in the same example x
		// = 90 - 69 = 21, just past the icon.
		ActorUtil.placeActor(label, container, container.getWidth() * 0.9f - label.getWidth(), CENTER);
		label.setAlignment(Align.center);
		label.fitBest(1.25f);
		container.addActor(label);

		return container;
	}

	private void showEquipment(Table parent) {
		FitLabel headline = new FitLabel("Ausrüstung");
		headline.setSize(parent.getWidth(), parent.getHeight() * .075f);
		ActorUtil.placeActor(headline, parent, CENTER, TOP);
		headline.setAlignment(Align.center);
		headline.fitBest(1.25f);
		parent.addActor(headline);

		// HEAD
		Table headSlot = new Table();
		headSlot.setSize(parent.getWidth(), parent.getHeight() * 0.275f);
		// Sits 5% of its own height below the headline, which leaves a small gap.
		ActorUtil.placeActor(headSlot, parent, CENTER, headline.getY() - headSlot.getHeight() * 1.05f);
		parent.addActor(headSlot);
		showHeadSlot(headSlot);

		Image guy = new Image(AtlasTexture.INVENTORY_GUY.getAsRegion());
		// Fits the figure into the tab's full width and 95% of the space below the head slot, then
		// places it at the bottom of the equipment frame.
		ImageScaler.fitImage(guy, getWidth(), headSlot.getY() * .95f);
		ActorUtil.placeActor(guy, parent, CENTER, BOTTOM);
		parent.addActor(guy);

		// The shown number is one-based, while getCurrentSlot is zero-based.
		FitLabel slotNumber = new FitLabel("" + (data.getCurrentSlot() + 1), FontAsset.OPENSANS_32_BOLD.getStyle());
		slotNumber.setSize(guy.getWidth(), guy.getHeight());
		ActorUtil.centerActor(slotNumber, guy);
		slotNumber.setAlignment(Align.center);
		slotNumber.fitBest(1.5f);
		parent.addActor(slotNumber);

		Table leftSlot = new Table();
		// Left and right columns keep a margin of 10% of the figure's x offset next to the figure.
		leftSlot.setSize(guy.getX() * .9f, guy.getHeight());
		ActorUtil.placeActor(leftSlot, parent, LEFT, guy.getY());
		parent.addActor(leftSlot);
		showGlovesAndShoes(leftSlot);

		Table rightSlot = new Table();
		// Width is what remains to the right of the figure after a margin of 10% of its x offset.
		rightSlot.setSize(parent.getWidth() - (guy.getX() * 1.1f + guy.getWidth()), guy.getHeight());
		ActorUtil.placeActor(rightSlot, parent, RIGHT, guy.getY());
		parent.addActor(rightSlot);
		showTorsoAndPants(rightSlot);
	}

	private void showSlots(Table parent) {
		// Number of columns at eight slots each, the same count used for the frame width in build.
		int span = (int) Math.ceil((data.getMaxSlots() / 8f));

		Array<Actor> actors = new Array<>();
		for (int i = 0; i < data.getMaxSlots(); i++) {
			// Each button gets 95% of the column width and 89% of the height split across eight
			// rows, leaving room for the gaps passed to distributeInGrid.
			actors.add(addButton(i, parent.getWidth() * .95f  / span, parent.getHeight() * .89f / 8f));
		}

		ActorUtil.distributeInGrid(parent, span, parent.getHeight() * .05f / 3f, actors);
	}

	private Actor addButton(final int index, float width, float height) {
		// Slots at or above the unlocked count are locked; with 3 unlocked slots, indexes 3 and up
		// show a premium price.
		final boolean locked = index >= data.getUnlockedSlots();

		final FrameButton button = new FrameButton(locked ? FrameType.BUTTONSTYLE_PREMIUM : FrameType.BUTTONSTYLE);
		button.setSize(width, height);

		// The slot currently in use is greyed and not clickable, so it can't be changed to itself.
		if (data.getCurrentSlot() == index) {
			button.colorize(Color.GRAY);
			button.setTouchable(Touchable.disabled);
		}

		// Uses > rather than >=, so only the first locked slot (index equal to the unlocked count)
		// stays touchable; locked slots further on are greyed and disabled.
		if (index > data.getUnlockedSlots()) {
			button.colorize(Color.GRAY);
			button.setTouchable(Touchable.disabled);
		}

		if (locked) {
			final Image premium = new Image(AtlasTexture.ICON_PREMIUM.getAsRegion());
			ImageScaler.fitImage(premium, button.getPaddingTable().getHeight(), button.getPaddingTable().getHeight());
			ActorUtil.placeActor(premium, button.getPaddingTable(), LEFT, CENTER);
			button.getPaddingTable().addActor(premium);

			// The price array is read by absolute slot index, so it needs an entry for every
			// locked index shown.
			final FitLabel price = new FitLabel(data.getSlotPremium()[index] + "", FontAsset.OPENSANS_32_BOLD.getStyle(Color.DARK_GRAY));
			price.setSize(premium.getWidth(), premium.getHeight());
			price.setAlignment(Align.right);
			ActorUtil.placeActor(price, button.getPaddingTable(), RIGHT, CENTER);
			button.getPaddingTable().addActor(price);
		} else {

			final FitLabel slotNumber = new FitLabel((index + 1 ) + "", FontAsset.OPENSANS_32_BOLD.getStyle());
			slotNumber.setSize(button.getPaddingTable().getWidth(), button.getPaddingTable().getHeight());
			slotNumber.setAlignment(Align.center);
			slotNumber.fitBest(1.5f);
			button.getPaddingTable().addActor(slotNumber);
		}

		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Both requests send the same slot index and parameters; only the request type
				// decides between buying and switching.
				if (locked) {
					HTTP.logResponseOnce();

					HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_BUY_CHARACTER_SLOT, new NetworkListenerAdapter() {
						@Override
						public void response(JsonValue jsonValue, final NetworkConstants.RequestType requestType, Object o) {
							// Unlike init, this response does not check the request type; any
							// answer replaces data and rebuilds the whole tab.
							data = JsonParser.parseCharacterTabData(jsonValue);
							build();
						}
					}, true, new Pair<>("character_slot", index), new Pair<>("con", "inventory"), new Pair<>("act", "character"));
				} else {
					HTTP.logResponseOnce();

					HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_CHANGE_CHARACTER_SLOT, new NetworkListenerAdapter() {
						@Override
						public void response(JsonValue jsonValue, final NetworkConstants.RequestType requestType, Object o) {
							data = JsonParser.parseCharacterTabData(jsonValue);
							build();
						}
					}, true, new Pair<>("character_slot", index), new Pair<>("con", "inventory"), new Pair<>("act", "character"));
				}
			}
		});

		return button;
	}

	private void showGlovesAndShoes(Table parent) {
		boolean glovesAdded = false;
		// Scans the equipment list and uses the first item of type 5 at the top position; a second
		// match would be ignored because of the break.
		for (final ItemData gloves : data.getEquipment()) {
			if (gloves.getItemType() == 5) {
				final ItemView glovesView = gloves.getItemView();
				glovesView.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
				ActorUtil.placeActor(glovesView, parent, RIGHT, TOP);
				// Equipped items get unequip and unequip-and-sell options; placeholders below get
				// none.
				glovesView.addItemOptions(ItemOption.UNEQUIPANDSELL, ItemOption.UNEQUIP);
				parent.addActor(glovesView);
				glovesAdded = true;
				break;
			}
		}

		if (!glovesAdded) {
			// With no matching item, a placeholder is shown whose action switches to tab index 2.
			final ItemView gloves = new ItemView(ItemViewType.GLOVES, new Runnable() {
				@Override
				public void run() {
					switchToTab(2);
				}
			});
			gloves.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
			ActorUtil.placeActor(gloves, parent, RIGHT, TOP);
			parent.addActor(gloves);
		}

		boolean shoesAdded = false;
		for (final ItemData shoes : data.getEquipment()) {
			// Same scan for type 4, placed at the bottom of the left column.
			if (shoes.getItemType() == 4) {
				final ItemView shoesView = shoes.getItemView();
				shoesView.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
				ActorUtil.placeActor(shoesView, parent, RIGHT, BOTTOM);
				shoesView.addItemOptions(ItemOption.UNEQUIPANDSELL, ItemOption.UNEQUIP);
				parent.addActor(shoesView);
				shoesAdded = true;
				break;
			}
		}

		if (!shoesAdded) {
			final ItemView shoes = new ItemView(ItemViewType.SHOES, new Runnable() {
				@Override
				public void run() {
					switchToTab(2);
				}
			});
			shoes.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
			ActorUtil.placeActor(shoes, parent, RIGHT, BOTTOM);
			parent.addActor(shoes);
		}
	}

	private void showTorsoAndPants(Table parent) {
		// Oberteil
		boolean torsoAdded = false;
		for (final ItemData torso : data.getEquipment()) {
			// First item of type 2 goes to the top of the right column.
			if (torso.getItemType() == 2) {
				final ItemView torsoView = torso.getItemView();
				torsoView.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
				ActorUtil.placeActor(torsoView, parent, LEFT, TOP);
				torsoView.addItemOptions(ItemOption.UNEQUIPANDSELL, ItemOption.UNEQUIP);
				parent.addActor(torsoView);
				torsoAdded = true;
				break;
			}
		}

		if (!torsoAdded) {
			final ItemView torso = new ItemView(ItemViewType.TORSO, new Runnable() {
				@Override
				public void run() {
					switchToTab(2);
				}
			});
			torso.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
			ActorUtil.placeActor(torso, parent, LEFT, TOP);
			parent.addActor(torso);
		}

		// Unterteil
		boolean pantsAdded = false;
		for (final ItemData pants : data.getEquipment()) {
			// First item of type 3 goes to the bottom of the right column.
			if (pants.getItemType() == 3) {
				final ItemView pantsView = pants.getItemView();
				pantsView.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
				ActorUtil.placeActor(pantsView, parent, LEFT, BOTTOM);
				pantsView.addItemOptions(ItemOption.UNEQUIPANDSELL, ItemOption.UNEQUIP);
				parent.addActor(pantsView);
				pantsAdded = true;
				break;
			}
		}

		if (!pantsAdded) {
			final ItemView pants = new ItemView(ItemViewType.PANTS, new Runnable() {
				@Override
				public void run() {
					switchToTab(2);
				}
			});
			pants.setSize(parent.getWidth(), parent.getHeight() * 0.45f);
			ActorUtil.placeActor(pants, parent, LEFT, BOTTOM);
			parent.addActor(pants);
		}
	}

	private void showHeadSlot(Table parent) {
		boolean headAdded = false;
		for (final ItemData head : data.getEquipment()) {
			// First item of type 1 fills the whole head slot table, centered.
			if (head.getItemType() == 1) {
				final ItemView headView = head.getItemView();
				headView.setSize(parent.getWidth(), parent.getHeight());
				ActorUtil.centerActor(headView, parent);
				headView.addItemOptions(ItemOption.UNEQUIPANDSELL, ItemOption.UNEQUIP);
				parent.addActor(headView);
				headAdded = true;
				break;
			}
		}

		if (!headAdded) {
			// Placeholder for an empty head position; its action switches to tab index 2 like the
			// other equipment placeholders.
			final ItemView head = new ItemView(ItemViewType.HEAD, new Runnable() {
				@Override
				public void run() {
					switchToTab(2);
				}
			});
			head.setSize(parent.getWidth(), parent.getHeight());
			ActorUtil.centerActor(head, parent);
			parent.addActor(head);
		}
	}

	private void showBooster(Table parent) {
		// Header
		FitLabel headline = new FitLabel("Hilfsmittel");
		headline.setSize(parent.getWidth(), parent.getHeight() * .2f);
		ActorUtil.placeActor(headline, parent, CENTER, TOP);
		headline.setAlignment(Align.center);
		headline.fitBest(1.25f);
		parent.addActor(headline);

		// Hilfsmittel, Item-Typen 10 bis 12
		Table table = new Table();
		table.setSize(parent.getWidth(), parent.getHeight() * .7f);

		// One view per type, in order 10, 11, 12, so the table always ends up with exactly three
		// children.
		for (int type = 10; type < 13; type++) {
			boolean added = false;

			// Only the first booster of each type is shown; later ones of the same type are
			// skipped.
			for (ItemData booster : data.getBooster()) {
				if (booster.getItemType() == type) {
					ItemView boosterView = booster.getItemView();
					boosterView.setSize(table.getWidth() / 3f, table.getHeight());
					ActorUtil.centerActorVertical(boosterView, table);
					table.addActor(boosterView);
					added = true;
					break;
				}
			}

			if (!added) {
				// Booster placeholders switch to tab index 3 instead of 2.
				ItemView boosterView = new ItemView(ItemViewType.BOOSTER, new Runnable() {
					@Override
					public void run() {
						switchToTab(3);
					}
				});
				boosterView.setSize(table.getWidth() / 3f, table.getHeight());
				ActorUtil.centerActorVertical(boosterView, table);
				table.addActor(boosterView);
			}
		}

		// Each view is one third of the original width, so the new width is 3.6 times one view;
		// the three views fill 3 / 3.6, about 83%, leaving space for distributeHorizontal to put
		// between them.
		table.setWidth(table.getChildren().first().getWidth() * 3.6f);
		ActorUtil.distributeHorizontal(table, false, table.getChildren());
		// Placed after the width change so centering uses the final width.
		ActorUtil.placeActor(table, parent, CENTER, BOTTOM);
		parent.addActor(table);
	}

	@Override
	public TextureRegion getIcon() {
		return AtlasTexture.ICON_CHARACTER.getAsRegion();
	}

	@Override
	public boolean isAllowed() {
		// The tab is not allowed while the game tutorial is active.
		return !Main.getGameInstance().tutorialActive();
	}
}

/*
 * Builds one row of the locker inventory list. When the row is flagged as buyable it shows an
 * offer to extend the locker by three slots, with a price button that sends a slot request to the
 * server; otherwise it shows the item's slot on the left and, for an item, its name with either
 * stats or a description plus a sell-mark toggle on the right. The flag, premium and price setters
 * feed build, so they must be called before setSize, which triggers the layout. Toggling the sell
 * mark changes the item and asks the parent tab to rebuild from the shared item list.
 */
package de.bralevik.feuerwehrspiel.ui.shopinventoryscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Booster;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Equipment;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.shopinventoryscreen.LockerTab;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class LockerRow extends Table {
    private ItemData item;
    /**
     * Read by build to choose between the purchase offer and the item layout.
     */
    private boolean possibleToBuy = false;

    private boolean premium = false;
    /**
     * premium and price only affect the purchase button's label and the style argument passed to
     * it.
     */
    private int price = 0;

    /**
     * Sent to the server as booster=1 or 0 when a slot is bought.
     */
    private boolean booster;

    private int buyable = 0;

    private LockerTab parentTab;
    /**
     * The tab's whole item list, handed back to the parent tab on each sell-mark toggle.
     */
    private Array<ItemData> items;

    public LockerRow(ItemData item, boolean booster, LockerTab parentTab, Array<ItemData> items) {
        super();
        this.item = item;
        this.booster = booster;
        this.parentTab = parentTab;
        this.items = items;
    }

    public void isPossibleToBuy(boolean bool) {
        possibleToBuy = bool;
    }

    public void costsPremium(boolean bool) {
        premium = bool;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public void setSize(float width, float height) {
        // Each call lays out a new frame and content without removing earlier children.
        super.setSize(width, height);
        build();
    }

    private void build() {
        // Background Frame
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        // The frame spans the full width and 95% of the height and is centred, leaving a thin gap
        // between stacked rows.
        frame.setSize(getWidth(), getHeight() * 0.95f);
        addActor(frame);
        ActorUtil.placeActor(frame, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        Table wrapper = frame.getPaddingTable();

        if (possibleToBuy) {
            addBuyButton(wrapper);
        } else {
            // Splitt den Viewer in zwei
            LockerSlotView itemViewer = new LockerSlotView(item);
            // The slot view takes the left 32% and the detail container the right 68% of the
            // frame's inner area.
            itemViewer.setSize(wrapper.getWidth() * 0.32f, wrapper.getHeight());
            wrapper.addActor(itemViewer);
            ActorUtil.placeActor(itemViewer, wrapper, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);

            Table itemContainer = new Table();
            itemContainer.setSize(wrapper.getWidth() * 0.68f, wrapper.getHeight());
            wrapper.addActor(itemContainer);
            ActorUtil.placeActor(itemContainer, wrapper, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);

            // An empty slot shows only the slot view; LockerSlotView draws an empty slot for a
            // null item.
            if (item != null) {
                // Anything that is not a Booster is treated as Equipment, which showStats casts
                // to, so other item types would fail there.
                if (item instanceof Booster) {
                    fillRightContainerBooster(itemContainer);
                } else {
                    fillRightContainerItem(itemContainer);
                }
            }
        }
    }

    private void fillRightContainerItem(Table container) {
        // Name///////////////////
        FitLabel name = new FitLabel(item.getItemName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // Name and stats use the left 70% of the container; fillRightPart uses the remaining 30%.
        name.setSize(container.getWidth() * 0.7f, container.getHeight() * 0.2f); // Maybe add icons for more information?
        ActorUtil.placeActor(name, container, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        name.setAlignment(Align.left);
        name.fitBest(1.2f);
        container.addActor(name);

        // Stats///////////////////
        Table stats = new Table();
        // The stats fill the bottom 80%, directly under the 20% name strip.
        stats.setSize(container.getWidth() * 0.7f, container.getHeight() * 0.8f);
        ActorUtil.placeActor(stats, container, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        container.addActor(stats);
        showStats(stats);

        // Verkaufsmarkierung////////////////////
        fillRightPart(container);
    }

    private void showStats(Table stats) {
        Equipment eq = (Equipment) item;
        eq.setEquipmentColor("WHITE"); // TODO delete this?

        FitLabel intelligence = eq.getIntelligenceLabel();
        // markupEnabled lives on the font's shared data, so this turns on color markup for every
        // label drawn with that BitmapFont, not only this one.
        intelligence.getStyle().font.getData().markupEnabled = true;
        // Four labels, each a quarter of the stats height, stack downward: in a 200-high table
        // they sit at y 150, 100, 50 and 0.
        intelligence.setSize(stats.getWidth(), stats.getHeight() * 0.25f);
        ActorUtil.placeActor(intelligence, stats, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        intelligence.setAlignment(Align.left);
        intelligence.fitBest(1.25f);
        stats.addActor(intelligence);

        FitLabel dexterity = eq.getDexterityLabel();
        dexterity.setSize(stats.getWidth(), stats.getHeight() * 0.25f);
        // Each label's y is the previous label's bottom minus its own height, so the order of
        // these blocks fixes the stacking.
        ActorUtil.placeActor(dexterity, stats, ActorUtil.Align.CENTER,
                intelligence.getY() - dexterity.getHeight());
        dexterity.setAlignment(Align.left);
        dexterity.fitBest(1.25f);
        stats.addActor(dexterity);

        FitLabel strength = eq.getStrengthLabel();
        strength.setSize(stats.getWidth(), stats.getHeight() * 0.25f);
        ActorUtil.placeActor(strength, stats, ActorUtil.Align.CENTER,
                dexterity.getY() - strength.getHeight());
        strength.setAlignment(Align.left);
        strength.fitBest(1.25f);
        stats.addActor(strength);

        FitLabel charisma = eq.getCharismaLabel();
        charisma.setSize(stats.getWidth(), stats.getHeight() * 0.25f);
        ActorUtil.placeActor(charisma, stats, ActorUtil.Align.CENTER,
                strength.getY() - charisma.getHeight());
        charisma.setAlignment(Align.left);
        charisma.fitBest(1.25f);
        stats.addActor(charisma);
    }

    private void fillRightContainerBooster(Table container) {
        FitLabel name = new FitLabel(item.getItemName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // Boosters use a taller 25% name strip.
        name.setSize(container.getWidth() * 0.7f, container.getHeight() * 0.25f);
        ActorUtil.placeActor(name, container, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        name.setAlignment(Align.left);
        name.fitBest(1.2f);
        container.addActor(name);

        FitLabel info = new FitLabel(item.getItemDescription());
        // name.getY() is the space below the name, so the description takes 97.5% of it; in a
        // 100-high container that is 73.125 of the 75 available.
        info.setSize(container.getWidth() * 0.7f, name.getY() * 0.975f);
        ActorUtil.placeActor(info, container, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        info.setAlignment(Align.topLeft);
        info.fitBest(1f);
        container.addActor(info);

        fillRightPart(container);
    }

    /**
     * Markierung zum Verkaufen, die per Klick umgeschaltet wird.
     *
     * @param container Hier wird die Markierung hinzugefügt.
     */
    private void fillRightPart(Table container) {
        Table options = new Table();
        // The options column spans the right 30% and the full height, beside the 70% text columns.
        options.setSize(container.getWidth() * 0.3f, container.getHeight());
        ActorUtil.placeActor(options, container, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        container.addActor(options);

        // Markieren //////////////////////
        TextureRegion empty = AtlasTexture.ICON_UNDONE.getAsRegion();
        // The icon reflects the sell mark at build time: the done icon when marked, otherwise the
        // undone one.
        TextureRegion mark = (item.isSellMarked()) ? AtlasTexture.ICON_DONE.getAsRegion() : empty;
        FramedImage markToDelete = new FramedImage(FrameType.IMGFRAME_WHITE, mark);
        // A square of half the container height, centred in the options column.
        markToDelete.fit(container.getHeight() * 0.5f, container.getHeight() * 0.5f);
        ActorUtil.placeActor(markToDelete, options, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        markToDelete.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener only flips the item's flag; a new icon appears only through the
                // parentTab.build call with the same list below.
                if (item.isSellMarked()) {
                    item.setSellMarked(false);
                } else {
                    item.setSellMarked(true);
                }
                Integer count = 0;
                for (ItemData i : items) {
                    if (i.isSellMarked()) {
                        count = count + 1;
                    }
                }
                parentTab.build(items);
            }
        });
        options.addActor(markToDelete);
    }

    private void addBuyButton(Table wrapper) {
        FitLabel additional = new FitLabel("Um 3 Slots erweitern:", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The offer text takes the left half of the row; the button follows after a 5% gap and
        // takes 40%, e.g. from 220 to 380 in a 400-wide row.
        additional.setSize(wrapper.getWidth() * 0.5f, wrapper.getHeight());
        ActorUtil.placeActor(additional, wrapper, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        additional.setAlignment(Align.center);
        additional.fitBest(1.2f);
        wrapper.addActor(additional);

        // The label shows the price followed by fixed text; premium chooses between the two style
        // values passed to Button.
        Button button = new Button(price + " -i- Erweitern", premium ? 1 : 2);
        button.setSize(wrapper.getWidth() * 0.4f, wrapper.getHeight());
        ActorUtil.placeActor(button, wrapper, additional.getX() + additional.getWidth() + wrapper.getWidth() * 0.05f,
                ActorUtil.Align.TOP);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Requests an extra inventory slot from the server, sending the row's booster flag
                // as 1 or 0.
                HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_SHOP_SLOT, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue value, NetworkConstants.RequestType requestType, Object extraData) {
                        // The response is applied only if the current screen is a tab screen whose
                        // active tab is the locker tab; otherwise it is dropped.
                        if (Main.getGameInstance().getCurrentScreen() instanceof TabScreen) {
                            ScreenTab active = ((TabScreen) Main.getGameInstance().getCurrentScreen()).getActive();

                            if (active instanceof LockerTab) {
                                ((LockerTab) active).reloadButDontScrollTop(value);
                            }
                        }
                    }
                }, true, new Pair("booster", booster ? "1" : "0"));
            }
        });
        wrapper.addActor(button);
    }

    public int getBuyable() {
        return buyable;
    }

    public void setBuyable(int buyable) {
        this.buyable = buyable;
    }
}

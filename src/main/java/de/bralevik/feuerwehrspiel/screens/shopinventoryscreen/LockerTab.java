/*
 * Shows the player's locker items as rows in a scroll pane, with a header that marks or unmarks
 * every item and then sells the marked ones, or hands them in when booster is set. init asks the
 * server for INVENTORY_LOCKER with the booster flag, and the reply is parsed into data before the
 * first build. Toggling marks changes the ItemData objects in the working list and rebuilds from
 * that list without a new request. Selling sends the marked ids and rebuilds from the server's
 * reply. Each rebuild saves the scroll position in lastScrollY, applies it once, then resets it.
 */
package de.bralevik.feuerwehrspiel.screens.shopinventoryscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.LockerTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.shopinventoryscreen.LockerRow;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class LockerTab extends ScreenTab
{

    /**
     * Latest locker state parsed from a server reply; replaced on every INVENTORY_LOCKER or sell
     * response and read by build for slots, prices and items.
     */
    private LockerTabData data;
    /**
     * Working list that rows and header read; build(true) refills it from data, build(Array) swaps
     * in the given list, and sell marks live on its ItemData objects.
     */
    private Array<ItemData> items;
    /**
     * Sent as "1"/"0" with both requests and chooses labels, icon and row mode, so it must be set
     * before init runs.
     */
    private boolean booster = false;
    private float padding;
    private ScrollPane pane;
    /**
     * Zero means no scroll restore; set just before a rebuild and reset to zero once applied.
     */
    private float lastScrollY = 0f;

    public LockerTab(TabScreen parentScreen, String tabName)
    {
        super(parentScreen, tabName);
    }

    /**
     * Returns this so it can be chained after the constructor and before init.
     */
    public LockerTab setBooster(boolean booster)
    {
        this.booster = booster;
        return this;
    }

    @Override
    public void init()
    {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_LOCKER, new NetworkListenerAdapter()
        {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType requestType, Object data)
            {
                if (requestType==NetworkConstants.RequestType.INVENTORY_LOCKER)
                {
                    LockerTab.this.data = JsonParser.parseLockerTabData(value);
                    LockerTab.this.help = JsonParser.checkHelp(value, false);
                    build(true);
                    show();
                }
            }
        }, true, new Pair("booster", booster ? "1" : "0"));
    }

    /**
     * Dereferences pane, so a build must already have run; keeps the current scroll percent across
     * a full rebuild from the given reply.
     */
    public  void reloadButDontScrollTop(JsonValue value)
    {
        lastScrollY = pane.getScrollPercentY();
        this.data = JsonParser.parseLockerTabData(value);
        build(true);
    }

    /**
     * Rebuilds with a caller-supplied list as the working list, keeping data as is; the mark
     * toggle uses this.
     */
    public void build(Array<ItemData> currentItems)
    {
        lastScrollY = pane.getScrollPercentY();
        this.items = currentItems;
        build(false);
    }

    /**
     * Layout: padding is 1.5% of height, header 12.5% at top, items table fills below it; e.g.
     * height 800 gives padding 12, header 100, and an items table 12 shorter than the header's y.
     */
    public void build(Boolean buildItems)
    {
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        clearChildren();
        padding = getHeight() * 0.015f;

        // work on a copy of the locker items
        if (buildItems)
            this.items = new Array<ItemData>(data.getItems());

        Frame headerFrame = new Frame(FrameType.INSIDE_DARK);
        headerFrame.setSize(getWidth(), getHeight() * 0.125f);
        ActorUtil.placeActor(headerFrame, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(headerFrame);

        // fillHeader counts marks in this.items, so it must run after the working list is set
        // above.
        fillHeader(headerFrame);

        Table itemsTable = new Table();
        itemsTable.setSize(getWidth(), headerFrame.getY()-padding);
        addActor(itemsTable);

        Array<Actor> items = new Array<Actor>();
        int numberOfItems = (int) (Math.floor(this.items.size/3f)+this.items.size%3);
        // One row per position up to slots*3; e.g. 2 slots with 4 items gives 6 rows, the last two
        // with a null item, and items past slots*3 get no row.
        for (int i=0; i<data.getSlots()*3; i++)
        {
            ItemData item = this.items.size>i ? this.items.get(i) : null;
            LockerRow row = new LockerRow(item, booster, LockerTab.this, this.items);

            row.setSize(getWidth(), getHeight()*0.21f);
            items.add(row);
        }

        // Extra, shorter buy row (13% height instead of 21%) only while slots are below the
        // maximum, priced in premium or credits as data says.
        if (data.getSlots()!=data.getMaxSlots())
        {
            LockerRow row = new LockerRow(null, booster, LockerTab.this, this.items);
            row.isPossibleToBuy(true);
            row.setBuyable(data.getMaxSlots()-data.getSlots());
            row.costsPremium(data.isPremiumSlot());
            row.setPrice(data.isPremiumSlot() ? data.getSlotPremiumPrice() : data.getSlotCreditsPrice());
            row.setSize(getWidth(), getHeight()*0.13f);

            items.add(row);
        }

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(itemsTable, items);

        // layout first so the pane knows its content height before the percent is applied, and
        // updateVisualScroll jumps there directly instead of scrolling visibly.
        if (lastScrollY != 0f)
        {
            pane.layout();
            pane.setScrollPercentY(lastScrollY);
            pane.updateVisualScroll();
            lastScrollY = 0f;
        }
    }

    //Fill the header with the mark and sell buttons
    private void fillHeader(Frame headerFrame)
    {
        Table headerTable = headerFrame.getPaddingTable();

        /* count marked items */
        Integer markedCount = 0;
        // Marked count picks the button icon (8 when any are marked, else 7) and enables the sell
        // button.
        for (ItemData item : items)
            if (item.isSellMarked())
                markedCount++;
        Integer markIcon = 7;
        if (markedCount>0)
            markIcon = 8;

        Button fillButton = new Button(booster ? "-i- Zum Abgeben markieren" : "-i- Zum Verkaufen markieren", markIcon);
        fillButton.setSize(headerTable.getWidth()*0.7f, headerTable.getHeight());
        headerTable.addActor(fillButton);

        /* toggle marks: unmark all if any is marked, otherwise mark all */
        fillButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Recounted at click time, since marks may have changed since the header was
                // built.
                Integer markedCount = 0;
                for (ItemData item : items)
                    if (item.isSellMarked())
                        markedCount++;

                // Toggle: if any item is marked all are cleared, else all are marked; e.g. 2 of 5
                // marked leaves 0 marked.
                for (ItemData item : items)
                    if (markedCount>0)
                        item.setSellMarked(false);
                    else
                        item.setSellMarked(true);

                build(items);
            }
        });

        /* verkaufen button */
        Button sellButton = new Button(booster ? "Abgeben" : "Verkaufen");
        sellButton.setSize(headerTable.getWidth() * 0.25f, headerTable.getHeight());
        headerTable.addActor(sellButton);
        sellButton.setActive(markedCount > 0);

        /*sell markierte*/
        sellButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Joins marked ids with commas and drops the trailing one, e.g. ids 4 and 9 give
                // "4,9"; nothing marked gives an empty string.
                StringBuilder sb = new StringBuilder();
                for (ItemData item : items)
                    if (item.isSellMarked())
                        sb.append(item.getItemObjectID()).append(",");
                if (sb.length()>0)
                    sb.setLength(sb.length() - 1);

                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_SELL_ITEM_BUTTON, new NetworkListenerAdapter()
                {
                    @Override
                    public void response(JsonValue value, NetworkConstants.RequestType requestType, Object data)
                    {
                        super.response(value, requestType, data);
                        if (requestType==NetworkConstants.RequestType.INVENTORY_SELL_ITEM_BUTTON)
                        {
                            // Reply holds the new locker state; scroll is saved only if a pane
                            // exists, then build(true) recopies items from it.
                            LockerTab.this.data = JsonParser.parseLockerTabData(value);
                            if (pane != null)
                                lastScrollY = pane.getScrollPercentY();

                            build(true);
                        }
                    }
                }, true, new Pair("booster", booster ? "1" : "0"), new Pair("items", sb.toString()));
            }
        });
        headerTable.addActor(fillButton);
        headerTable.addActor(sellButton);

        ActorUtil.distributeHorizontal(headerTable);
    }

    @Override
    public TextureRegion getIcon()
    {
        return (booster ? AtlasTexture.ICON_BOOSTER : AtlasTexture.ICON_ITEMS).getAsRegion();
    }
}

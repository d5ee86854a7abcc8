/*
 * Shows the shop tab: a header image, two rows of three offers each, and a footer with a
 * special-offers button and a control that renews the offers. init requests INVENTORY_SHOP, stores
 * the parsed ShopTabData, builds and shows the tab, so build relies on data being set first. The
 * renew control either refreshes for free or shows a countdown and a paid button, and both paths
 * send INVENTORY_SHOP_REFRESH and rebuild from its reply. While the offline tutorial is active,
 * the Kaschi step decides which first offer is registered as a tutorial actor, and other offers
 * stop opening their item dialog.
 */
package de.bralevik.feuerwehrspiel.screens.shopinventoryscreen;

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
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.ShopTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.ItemOption;
import de.bralevik.feuerwehrspiel.enums.ItemViewType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.SpecialShopScreen;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class ShopTab extends ScreenTab
{

    /**
     * Null until the first INVENTORY_SHOP reply; replaced by each shop or refresh reply and read
     * by build and its helpers.
     */
    private ShopTabData data;

    public ShopTab(TabScreen parentScreen)
    {
        super(parentScreen, "Feuerwehrshop");
    }

    @Override
    public void init()
    {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_SHOP, new NetworkListenerAdapter()
        {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType requestType, Object data)
            {
                // Replies of other request types are ignored, so data and help only change for the
                // shop request.
                if (requestType==NetworkConstants.RequestType.INVENTORY_SHOP)
                {
                    ShopTab.this.data = JsonParser.parseShopTabData(value);
                    ShopTab.this.help = JsonParser.checkHelp(value, false);
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build()
    {
        // Header is fitted within full width and 40% of height at the top; the dark content frame
        // takes 98% of the space below the header's y and sits at the bottom.
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        clearChildren();

        //Header
        FramedImage header = new FramedImage(AtlasTexture.SHOP_HEADER.getAsRegion());
        header.fit(getWidth(), getHeight()*0.4f);
        ActorUtil.placeActor(header, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(header);

        Frame contentFrame = new Frame(FrameType.INSIDE_DARK);
        contentFrame.setSize(getWidth(), header.getY()*0.98f);
        ActorUtil.placeActor(contentFrame, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(contentFrame);

        showStock(contentFrame.getPaddingTable());
    }

    /**
     * Row heights are 30% of the padding table; e.g. height 500 puts table1 at y 350 and table2 at
     * 350-165=185, leaving a gap of 15, and table3 is 185*0.95 tall at the bottom.
     */
    private void showStock(Table paddingTable)
    {
        /* row 1 */
        Table table1 = new Table();
        table1.setSize(paddingTable.getWidth(), paddingTable.getHeight()*0.3f);
        ActorUtil.placeActor(table1, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(table1);

        Array<ItemData> items = data.getItems();
        // A row is filled only when enough items exist; with fewer than 3 both rows stay empty,
        // with 3 to 5 only the first fills, and items after the sixth are not shown.
        if (items.size>=3)
        {
            // The flag is true only when the tutorial runs and its Kaschi step is PRE_BUY for row
            // one or PRE_BUY2 for row two.
            fillRow(table1, items.get(0), items.get(1), items.get(2), Main.getGameInstance().tutorialActive()&&Main.getGameInstance().getOfflineTutorialController().getKaschiStep()== KaschiSteps.PRE_BUY);
        }

        /* row 2 */
        Table table2 = new Table();
        table2.setSize(paddingTable.getWidth(), paddingTable.getHeight()*0.3f);
        ActorUtil.placeActor(table2, paddingTable, ActorUtil.Align.CENTER, table1.getY()-table2.getHeight()*1.1f);
        paddingTable.addActor(table2);

        if (items.size>=6)
            fillRow(table2, items.get(3), items.get(4), items.get(5), Main.getGameInstance().tutorialActive()&&Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == KaschiSteps.PRE_BUY2);

        Table table3 = new Table();
        table3.setSize(paddingTable.getWidth(), table2.getY()*0.95f);
        ActorUtil.placeActor(table3, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(table3);

        showRenew(table3);
    }

    /**
     * Builds three views in slot order; a bought item shows as an empty SLOT view, and only an
     * unbought first item can be registered as the tutorial's inventory item.
     */
    private void fillRow(Table row, ItemData item1, ItemData item2, ItemData item3, boolean disableClick1)
    {
        for (int i=0; i<3; i++)
        {
            ItemView itemView;
            switch (i)
            {
                case 0:
                    if (item1.isBought())
                        itemView = new ItemView(ItemViewType.SLOT, null);
                    else
                    {
                        itemView = new ItemView(item1);
                        if (disableClick1)
                            TutorialActor.INVENTORY_ITEM.register(itemView);
                    }
                    break;
                case 1:
                    if (item2.isBought())
                        itemView = new ItemView(ItemViewType.SLOT, null);
                    else
                        itemView = new ItemView(item2);
                    break;
                default:
                    if (item3.isBought())
                        itemView = new ItemView(ItemViewType.SLOT, null);
                    else
                        itemView = new ItemView(item3);
            }

            // During the tutorial every view except a flagged first one suppresses its item
            // dialog; outside the tutorial all views keep it.
            if (Main.getGameInstance().tutorialActive() && !(i == 0 && disableClick1))
                itemView.dontShowItemDialogOnClick();

            // Three views at 32% each fill 96% of the width, and distributeHorizontal spreads them
            // over the row.
            itemView.setSize(row.getWidth()*0.32f, row.getHeight());
            // Both options are added to every view, including empty slots for bought items.
            itemView.addItemOptions(ItemOption.BUYANDEQUIP);
            itemView.addItemOptions(ItemOption.BUY);
            row.addActor(itemView);
        }

        ActorUtil.distributeHorizontal(row, false, row.getChildren());
    }

    @Override
    public TextureRegion getIcon()
    {
        return AtlasTexture.ICON_SHOP.getAsRegion();
    }

    private void showRenew(Table footer)
    {
        // Shared by both renew branches; the reply replaces data and rebuilds the whole tab, so
        // the free or paid control is chosen again.
        final Runnable refresh = new Runnable()
        {
            @Override
            public void run()
            {
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.INVENTORY_SHOP_REFRESH, new NetworkListenerAdapter()
                {
                    public void response(JsonValue value, NetworkConstants.RequestType requestType, Object data)
                    {
                        if (requestType==NetworkConstants.RequestType.INVENTORY_SHOP_REFRESH)
                        {
                            ShopTab.this.data = JsonParser.parseShopTabData(value);
                            build();
                        }
                    }
                }, true);
            }
        };

        Table renewTable = new Table();
        // Footer area is 90% of table3 and centered; the special button takes the upper 45% and
        // the renew controls the lower 45%.
        renewTable.setSize(footer.getWidth(), footer.getHeight()*0.9f);
        ActorUtil.centerActor(renewTable, footer);
        footer.addActor(renewTable);

        Button specialShopButton = new Button("Spezialangebote");
        specialShopButton.setSize(renewTable.getWidth()*0.5f, renewTable.getHeight()*0.45f);
        ActorUtil.placeActor(specialShopButton, renewTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        specialShopButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                SpecialShopScreen screen = new SpecialShopScreen();
            }
        });
        renewTable.addActor(specialShopButton);

        // Free renew shows one centered button, and only this branch registers a refresh button as
        // a tutorial actor.
        if (data.isFree())
        {
            Button refreshButton = new Button("Erneuern");
            refreshButton.setSize(renewTable.getWidth()*0.3f, renewTable.getHeight()*0.45f);
            ActorUtil.placeActor(refreshButton, renewTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            refreshButton.addListener(new ClickListener()
            {
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    refresh.run();
                }
            });
            renewTable.addActor(refreshButton);

            TutorialActor.INVENTORY_REFRESH.register(refreshButton);
        }
        else
        {
            // Paid renew: a countdown from data's rest time at the bottom right, the label just
            // left of it and right-aligned so its text ends at the countdown, and the paid button
            // placed before the label.
            CountDownLabel remaining = new CountDownLabel(this.data.getRestTime());
            remaining.setFontScaleFaktor(1.2f);
            remaining.setSize(renewTable.getWidth()*0.2f, renewTable.getHeight()*0.45f);
            ActorUtil.placeActor(remaining, renewTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
            remaining.setAlignment(Align.left);
            renewTable.addActor(remaining);

            FitLabel restText = new FitLabel("Neues Angebot in: ", FontAsset.OPENSANS_32_BOLD.getStyle());
            restText.setSize(renewTable.getWidth()*0.35f, renewTable.getHeight()*0.45f);
            ActorUtil.placeActor(restText, renewTable, remaining.getX()-restText.getWidth(), ActorUtil.Align.BOTTOM);
            restText.setAlignment(Align.right);
            restText.fitBest(1.2f, false);
            renewTable.addActor(restText);

            // Label shows the cost in front of the text, with the icon index 1 passed to Button.
            Button refreshButton = new Button(data.getCosts()+"-i- Erneuern", 1);
            refreshButton.setSize(renewTable.getWidth()*0.35f, renewTable.getHeight()*0.45f);
            ActorUtil.centerBefore(refreshButton, renewTable, restText);
            // Keeps the x from centerBefore and only moves the button down to the bottom edge.
            ActorUtil.placeActor(refreshButton, renewTable, refreshButton.getX(), ActorUtil.Align.BOTTOM);
            refreshButton.addListener(new ClickListener()
            {
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    refresh.run();
                }
            });
            renewTable.addActor(refreshButton);
        }
    }

    @Override
    public boolean isAllowed()
    {
        // The shop tab is always allowed, whatever the game state.
        return true;
    }
}

/*
 * Shows a special shop offering item sets: data is loaded once with INVENTORY_SHOP_SPECIAL into a
 * SpecialShopData, then laid out as three stacked dark frames, which are a row of set icons, the
 * chosen set's name and explanation, and the chosen set's items with a buy button. The selection
 * lives in data: setSet chooses the set, and setType chooses either the whole set (type 0) or one
 * item type. Every click handler changes one of these and calls build() again, which removes the
 * previous panel and redraws everything from data. The buy button sends the current set and type
 * with INVENTORY_SHOP_SPECIAL_BUY and then opens a ShopInventoryScreen.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.ShopSetData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.SpecialShopData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SpecialShopScreen extends Screen {

    /**
     * Resolved from data.getSet() at the start of each build and read by fillTextWrapper and
     * fillBottomWrapper, so it must be assigned before they run.
     */
    private ShopSetData currentShopSet;
    /**
     * Null until the load response arrives; it carries the selected set and type across rebuilds.
     */
    private SpecialShopData data;
    /**
     * Vertical gap between stacked frames, recomputed each build as 1.5% of the base table height.
     */
    private float padding = 0f;
    /**
     * The outermost frame of the last build, kept so the next build can remove it.
     */
    private Frame basePanel;

    public SpecialShopScreen() {
        super(true);
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.INVENTORY_SHOP_SPECIAL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue data, RequestType requestType, Object payload) {
                // The whole response is wrapped without checks; the screen title comes from its
                // header.
                SpecialShopScreen.this.data = new SpecialShopData(data);
                SpecialShopScreen.this.locationName = SpecialShopScreen.this.data.getHeader();
                // Handed to the game instance only after data and locationName are set, since
                // build() depends on data.
                Main.getGameInstance().newScreen(SpecialShopScreen.this);
            }
        }, true);

    }

    @Override
    public void build() {
            // Removing the old panel first keeps each rebuild from layering a new panel over the
            // previous one.
            if (basePanel != null) {
                basePanel.remove();
            }
            Frame base = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
            basePanel = base;
            Table baseTable = base.getPaddingTable();

        // For a base height of 1000 the padding is 15.
        padding = baseTable.getHeight() * .015f;

        currentShopSet = data.getShopSetById(data.getSet());

            // The set chooser takes the top 27.5% of the base table.
            Frame currentWrapper = new Frame(FrameType.INSIDE_DARK);
            currentWrapper.setSize(baseTable.getWidth(), baseTable.getHeight() * .275f);
            ActorUtil.placeActor(currentWrapper, baseTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            baseTable.addActor(currentWrapper);


            fillSetWrapper(currentWrapper);


        // Each following frame is placed one padding below the previous one, at previous.y - own
        // height - padding.
        Frame previousWrapper = currentWrapper;
        currentWrapper = new Frame(FrameType.INSIDE_DARK);
        // The text frame takes 15% minus padding; with height 1000 that is 135.
        currentWrapper.setSize(baseTable.getWidth(), baseTable.getHeight() * .15f - padding);
        ActorUtil.placeActor(currentWrapper, baseTable, ActorUtil.Align.CENTER, previousWrapper.getY() - currentWrapper.getHeight() - padding);
        baseTable.addActor(currentWrapper);
        fillTextWrapper(currentWrapper);


        previousWrapper = currentWrapper;
        currentWrapper = new Frame(FrameType.INSIDE_DARK);
        // The item frame takes 57.5% minus padding; for height 1000 the stack is 275 + 15 + 135 +
        // 15 + 560 = 1000, so the three frames and two gaps fill the table exactly.
        currentWrapper.setSize(baseTable.getWidth(), baseTable.getHeight() * .575f - padding);
        ActorUtil.placeActor(currentWrapper, baseTable, ActorUtil.Align.CENTER, previousWrapper.getY() - currentWrapper.getHeight() - padding);
        baseTable.addActor(currentWrapper);
        fillBottomWrapper(currentWrapper);

    }

    private void fillBottomWrapper(Frame base) {
        Table baseTable = base.getPaddingTable();

        Table currentWrapper = new Table();
        // The row starts at 35% of the frame height, then is capped at a third of the width minus
        // pad so three square slots fit side by side; for width 600 and height 500, pad is 15 and
        // height = min(175, 185) = 175.
        currentWrapper.setSize(baseTable.getWidth(), baseTable.getHeight() * .35f);
        float pad = currentWrapper.getWidth() * .025f;
        float height = Math.min(currentWrapper.getHeight(), (currentWrapper.getWidth() / 3f) - pad);
        currentWrapper.setSize(currentWrapper.getWidth(), height);
        ActorUtil.placeActor(currentWrapper, baseTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        {
            // The first slot is the full-set tile, which selects type 0 when clicked.
            Frame fullFrame = new Frame(FrameType.IMGFRAME);
            Image fullSetImg = new Image(AssetHolder.getAtlasTexture(currentShopSet.getIcon()));
            // The icon is fitted inside the frame's padding so it does not cover the frame border.
            ImageScaler.fitImage(fullSetImg, height - FrameType.IMGFRAME.getPaddingLeftRight(), height - FrameType.IMGFRAME.getPaddingTopBottom());
            fullFrame.setSize(height, height);
            Table temp = fullFrame.getPaddingTable();

            // The tile background reuses the first item's background texture, so the set needs at
            // least one item.
            final Image bg = new Image(currentShopSet.getItems().first().getBackgroundTexture());
            bg.setSize(temp.getWidth(), temp.getHeight());
            temp.addActor(bg);
            temp.addActor(fullSetImg);

            // Centered in the first third of the row, e.g. at 100 for a width of 600.
            fullFrame.setX(currentWrapper.getWidth() / 3f * .5f, Align.center);
            fullFrame.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    data.setType(0);
                    SpecialShopScreen.this.build();
                }
            });
            currentWrapper.addActor(fullFrame);


            // Discount badge at half the tile's inner size, rotated 10 degrees; transform is
            // enabled so the rotation also applies to the circle and label inside it.
            Table t = new Table();
            t.setSize(temp.getWidth() * .5f, temp.getHeight() * .5f);
            t.rotateBy(10f);
            t.setTransform(true);
            // Placed at the tile's bottom-right corner, overhanging the right edge and hanging a
            // third of its height below the tile.
            ActorUtil.placeActor(t, temp.getX() + temp.getWidth() - (t.getWidth() * .8f), temp.getY() - (t.getHeight() * .33f));


            Image circle = new Image(AtlasTexture.DISCOUNT_CIRCLE.getAsRegion());
            ImageScaler.fitImage(circle, t.getWidth(), t.getHeight());
            circle.setOrigin(circle.getWidth() * .5f, circle.getHeight() * .5f);
            ActorUtil.placeActor(circle, t, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            t.addActor(circle);


            FitLabel discount = new FitLabel(data.getDiscount());
            discount.setSize(t.getWidth() * .8f, t.getHeight() * .4f);
            discount.setOrigin(discount.getWidth() * .5f, discount.getHeight() * .5f);
            ActorUtil.placeActor(discount, t, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            discount.setAlignment(Align.center);
            // The discount text is scaled to fit its box, which is 80% of the badge width and 40%
            // of its height.
            discount.fitBest(1.2f, false);
            t.addActor(discount);

            temp.addActor(t);


            // The full-set tile and its badge are drawn white only while type 0 is selected and
            // grey otherwise.
            if (data.getType() == 0) {
                bg.setColor(Color.WHITE);
                fullSetImg.setColor(Color.WHITE);
                circle.setColor(Color.WHITE);
                discount.setColor(Color.WHITE);
            } else {
                bg.setColor(Color.GRAY);
                fullSetImg.setColor(Color.GRAY);
                circle.setColor(Color.GRAY);
                discount.setColor(Color.GRAY);
            }

            // the first two items share the top row with the full set
            int j = 0;
            // Requires at least two items; their slots are centered at 1.5 and 2.5 thirds of the
            // width, e.g. 300 and 500 for width 600.
            for (int i = 0; i < 2; i++) {
                final ItemData currentItem = currentShopSet.getItems().get(i);
                ItemView temporary = currentItem.getItemView();
                temporary.setSize(height, height);
                // An item view is marked active when its item type equals the selected type.
                temporary.setActive(currentItem.getItemType() == data.getType());
                temporary.setX(currentWrapper.getWidth() / 3f * (i + 1 + .5f), Align.center);

                // Selecting an item stores its type and redraws, which also greys out the full-set
                // tile.
                temporary.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        data.setType(currentItem.getItemType());
                        SpecialShopScreen.this.build();
                    }
                });

                currentWrapper.addActor(temporary);
            }
            baseTable.addActor(currentWrapper);

            Table previousWrapper = currentWrapper;
            // The second row has the same height and sits one padding below the first.
            currentWrapper = new Table();
            currentWrapper.setSize(baseTable.getWidth(), height);
            ActorUtil.placeActor(currentWrapper, baseTable, ActorUtil.Align.CENTER, previousWrapper.getY() - currentWrapper.getHeight() - padding);

            // With j at 0 this starts at index 2, and items are centered at thirds (i - 2) + 0.5,
            // e.g. 100, 300 and 500 for width 600.
            for (int i = j + 2; i < currentShopSet.getItems().size; i++) {
                final ItemData currentItem = currentShopSet.getItems().get(i);
                ItemView temporary = currentItem.getItemView();
                temporary.setSize(height, height);
                temporary.setActive(currentItem.getItemType() == data.getType());
                temporary.setX(currentWrapper.getWidth() / 3f * ((i - 2) + .5f), Align.center);

                temporary.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        data.setType(currentItem.getItemType());
                        SpecialShopScreen.this.build();
                    }
                });

                currentWrapper.addActor(temporary);
            }
            baseTable.addActor(currentWrapper);

            {//end row buy
                // The price shown is the full-set cost when type 0 is selected and the single-item
                // cost otherwise.
                int fPrice = data.getCostSingle();
                if (data.getType() != 0) {
                    fPrice = data.getCostSingle();
                } else {
                    fPrice = data.getCostFull();
                }

                FitLabel discountText = new FitLabel(data.getTextDiscount());
                discountText.setColor(Color.LIGHT_GRAY);
                discountText.setSize(baseTable.getWidth(), baseTable.getHeight() * .1f);
                // Placed directly below the second item row.
                ActorUtil.placeActor(discountText, baseTable, ActorUtil.Align.CENTER, currentWrapper.getY() - discountText.getHeight());
                discountText.setAlignment(Align.center);
                discountText.fitBest(1.2f, false);
                baseTable.addActor(discountText);

                // The label is the price followed by a fixed text marker.
                final Button buySet = new Button(fPrice + " -i- Kaufen", Align.center);
                buySet.setSize(baseTable.getWidth() * .4f, baseTable.getHeight() * .15f);
                ActorUtil.centerActorVertical(buySet, baseTable);
                buySet.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        HTTP.logResponseOnce();
                        // Inside response, data is the response JSON and shadows the field; the
                        // pairs are built outside it, in clicked, so they send the screen's
                        // current set and type.
                        HTTP.doHTTP(RequestType.INVENTORY_SHOP_SPECIAL_BUY, new NetworkListenerAdapter() {
                            @Override
                            public void response(JsonValue data, RequestType requestType, Object payload) {
                                super.response(data, requestType, payload);

                                // Any response opens the inventory screen with argument 2; the
                                // response content is not inspected here.
                                new ShopInventoryScreen(2);
                            }
                        }, true,new Pair<>("set",data.getSet()),new Pair<>("type",data.getType()));
                    }
                });
                baseTable.addActor(buySet);

                // Positioned after being added: centered horizontally, then placed below the
                // discount text.
                ActorUtil.centerActorHorizontal(buySet, baseTable);
                ActorUtil.centerBelow(buySet, baseTable, discountText);
            }
        }

    }

    private void fillTextWrapper(Frame base) {
        Table baseTable = base.getPaddingTable();

        {//header text
            // The chosen set's name fills the top half of the text frame in the bold font.
            FitLabel headerText = new FitLabel(currentShopSet.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
            headerText.setSize(baseTable.getWidth(), baseTable.getHeight() * .5f);
            ActorUtil.placeActor(headerText, baseTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            headerText.setAlignment(Align.center);
            headerText.fitBest(1.5f, false);
            baseTable.addActor(headerText);
        }

        {//explanation text
            final FitLabel text = new FitLabel(data.getTextMiddle());
            text.setSize(baseTable.getWidth(), baseTable.getHeight() * .5f);
            ActorUtil.placeActor(text, baseTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            // Color from a packed RGBA8888 int.
            text.setColor(new Color(0xffea89ff));
            text.setAlignment(Align.center);
            text.fitBest(1.2f, false);
            baseTable.addActor(text);
        }
    }

    private void fillSetWrapper(Frame base) {
        Table baseTable = base.getPaddingTable();

        FitLabel setHead;

        {//head
            // The heading takes the top 15% of the set frame.
            setHead = new FitLabel(data.getTextHeader(), FontAsset.OPENSANS_32_BOLD.getStyle());
            setHead.setSize(baseTable.getWidth(), baseTable.getHeight() * .15f);
            ActorUtil.placeActor(setHead, baseTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            setHead.setAlignment(Align.center);
            setHead.fitBest(1.5f, false);
            baseTable.addActor(setHead);
        }

        Table currentWrapper = new Table();
        currentWrapper.setSize(baseTable.getWidth(), baseTable.getHeight() * .85f);
        float pad = currentWrapper.getWidth() * .025f;
        // Tiles are square and capped at width / set count minus pad; for width 600, row height
        // 200 and 4 sets, pad is 15 and height = min(200, 135) = 135.
        float height = Math.min(currentWrapper.getHeight(), (currentWrapper.getWidth() / data.getShopSetData().size) - pad);
        currentWrapper.setSize(currentWrapper.getWidth(), height);
        ActorUtil.centerBelow(currentWrapper, baseTable, setHead);

        for (int i = 0; i < data.getShopSetData().size; i++) {
            final ShopSetData currentSetData = data.getShopSetData().get(i);
            Frame temp = new Frame(FrameType.IMGFRAME);
            final Image setImg = new Image(AssetHolder.getAtlasTexture(currentSetData.getIcon()));
            ImageScaler.fitImage(setImg, height - FrameType.IMGFRAME.getPaddingLeftRight(), height - FrameType.IMGFRAME.getPaddingTopBottom());
            temp.setSize(height, height);
            Table temp2 = temp.getPaddingTable();

            final Image bg = new Image(currentSetData.getItems().first().getBackgroundTexture());
            bg.setSize(temp2.getWidth(), temp2.getHeight());
            // Only the tile whose id matches the selected set is drawn white; the others are grey.
            if (data.getSet() == currentSetData.getId()) {
                bg.setColor(Color.WHITE);
                setImg.setColor(Color.WHITE);
            } else {
                bg.setColor(Color.GRAY);
                setImg.setColor(Color.GRAY);
            }
            temp2.addActor(bg);
            temp2.addActor(setImg);

            // Tile i is centered at width / n * (i + 0.5), e.g. 75, 225, 375 and 525 for four sets
            // over 600.
            temp.setX(currentWrapper.getWidth() / data.getShopSetData().size * (i + .5f), Align.center);
            temp.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Switching sets keeps the current type and rebuilds, which resolves
                    // currentShopSet anew from the stored id.
                    data.setSet(currentSetData.getId());
                    SpecialShopScreen.this.build();
                }
            });

            new ToolTip(currentSetData.getTooltip(), temp);
            currentWrapper.addActor(temp);
        }
        baseTable.addActor(currentWrapper);
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}

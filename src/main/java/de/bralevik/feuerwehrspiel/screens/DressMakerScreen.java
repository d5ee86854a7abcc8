/*
 * Runs the clothing-exchange screen, where the player picks one part of a clothing set and trades
 * the parts it needs for it. The constructor's load() fetches the exchange data and registers the
 * screen only once that data is parsed, so build() always has dressMakerData. build() lays out
 * three stacked sections inside a scroll pane: a header with image and description, the row of set
 * items, and the needed parts with a trade button. Picking an item swaps the parts row and the
 * button state in place. A trade reply leads to a reward popup and a fresh fetch that rebuilds the
 * screen.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.dressmakerscreen.DressMakerData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.SetPartAmountView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class DressMakerScreen extends Screen {
    /**
     * Kept between builds so the vertical scroll position can be carried into the rebuilt pane.
     */
    private ScrollPane pane;
    private DressMakerData dressMakerData;
    /**
     * One-based index of the selected set item, so every array access uses itemChoosen-1; the
     * value persists across rebuilds, which keeps the selection after a reload.
     */
    private int itemChoosen = 1;
    private Table partsContainer;
    private Button tradeButton;
    /**
     * Vertical scroll percentage saved at the start of build() and cleared once it has been
     * restored.
     */
    private float lastScrolled = 0f;
    /**
     * Item views in set order, rebuilt by showSet(), and walked by deactivateAll() to clear the
     * selection.
     */
    private Array<ItemView> itemViews;

    public DressMakerScreen(){
        super(true);
        locationName = "Schneidermeister";
        load();
    }

    /**
     * The raw reply is parsed into dressMakerData before newScreen runs, because build() reads
     * that data right away.
     */
    private void load(){
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.EM_DRESSMAKER, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object extra) {
                JsonParser.checkHelp(value, true);
            }

            @Override
            public void rawResponse(String raw, NetworkConstants.RequestType type) {
                super.rawResponse(raw, type);
                dressMakerData = JsonParser.parseDressMaker(new JsonReader().parse(raw));
                Main.getGameInstance().newScreen(DressMakerScreen.this);
            }
        }, true);
    }

    /**
     * Same request as load(), but the screen is rebuilt in place instead of being registered a
     * second time.
     */
    private void reload() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.EM_DRESSMAKER, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object extra) {
                JsonParser.checkHelp(value, true);
            }

            @Override
            public void rawResponse(String raw, NetworkConstants.RequestType type) {
                super.rawResponse(raw, type);
                dressMakerData = JsonParser.parseDressMaker(new JsonReader().parse(raw));
                DressMakerScreen.this.build();
            }
        }, true);
    }

    @Override
    public void build() {
        // The position is saved only if a previous pane exists and can scroll vertically, so on
        // the first build nothing is stored.
        if(pane != null && !pane.isScrollingDisabledY()){
            lastScrolled = pane.getScrollPercentY();
        }

        // Everything is rebuilt from scratch, so each child references the current dressMakerData.
        screenContentHolder.clearChildren();
        Table container = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder).getPaddingTable();

        Array<Actor> actors = new Array<>();
        // Section heights are 40%, 25% and 59% of the container height, 124% in all, so the
        // content always needs the scroll pane.
        actors.add(fillTop(container));
        actors.add(showSet(container));
        actors.add(showNeededParts(container));
        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(container, actors, container.getHeight() * 0.01f);
        // A saved value of exactly 0 means the top, which is where a new pane already starts, so
        // nothing has to be restored.
        if(lastScrolled != 0){
            // Layout must run first so the pane knows its scrollable height; updateVisualScroll
            // then jumps to the position without animating.
            pane.layout();
            pane.setScrollPercentY(lastScrolled);
            pane.updateVisualScroll();
            lastScrolled = 0f;
        }

    }

    /**
     * Builds the lower section from the top down: title (9%), location text (13%), exchange text
     * (23%) and the parts row (40%), each placed right under the one before it; the trade button
     * fills the space left below.
     */
    private Table showNeededParts(Table container) {
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(container.getWidth(), container.getHeight() * 0.59f);
        Table content = frame.getPaddingTable();

        FitLabel neededPartsLabel = new FitLabel("Benötigte Teile", FontAsset.OPENSANS_32_BOLD.getStyle());
        neededPartsLabel.setSize(content.getWidth(), content.getHeight() * 0.09f);
        neededPartsLabel.setY(content.getHeight() - neededPartsLabel.getHeight());
        neededPartsLabel.setAlignment(Align.center);
        neededPartsLabel.fitBest(1.5f, false);
        content.addActor(neededPartsLabel);

        FitLabel whereLabel = new FitLabel(dressMakerData.where);
        whereLabel.setSize(content.getWidth(), content.getHeight() * 0.13f);
        whereLabel.setY(neededPartsLabel.getY() - whereLabel.getHeight());
        whereLabel.setAlignment(Align.center);
        whereLabel.fitBest(1.25f, true);
        content.addActor(whereLabel);

        FitLabel changeLabel = new FitLabel(dressMakerData.change);
        changeLabel.setSize(content.getWidth(), content.getHeight() * 0.23f);
        changeLabel.setY(whereLabel.getY() - changeLabel.getHeight());
        changeLabel.setAlignment(Align.center);
        changeLabel.setColor(new Color(0xffea89ff));
        changeLabel.fitBest(1.25f, true);
        content.addActor(changeLabel);

        partsContainer = new Table();
        partsContainer.setSize(content.getWidth(), content.getHeight() * 0.4f);
        ActorUtil.placeActor(partsContainer, content, ActorUtil.Align.CENTER, changeLabel.getY() - partsContainer.getHeight());
        content.addActor(partsContainer);
        // The parts row depends on itemChoosen, so item clicks in showSet() call showParts() again
        // without rebuilding the section.
        showParts();

        tradeButton = new Button("Tauschen");
        // The button height is 75% of the gap between the parts row and the bottom edge, so it
        // shrinks with the text above it.
        tradeButton.setSize(content.getWidth() * 0.5f, partsContainer.getY() * 0.75f);
        ActorUtil.placeActor(tradeButton, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        tradeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HTTP.logResponseOnce();
                // The screen itself is the listener, so the trade reply comes back through
                // response() and rawResponse() below; the request sends the chosen item's ID and a
                // change flag set to true.
                HTTP.doHTTP(
                        NetworkConstants.RequestType.EM_DRESSMAKER,
                        DressMakerScreen.this,
                        true,
                        new Pair("selectedItem", dressMakerData.set[itemChoosen-1].getItemID()),
                        new Pair("change", true)
                );
            }
        });
        // Whether the trade button is usable comes from the server data for the selected item, not
        // from counting parts on the client.
        tradeButton.setActive(dressMakerData.set[itemChoosen-1].possibleToTradeForSet);
        content.addActor(tradeButton);
        return frame;
    }

    /**
     * Spreads the needed parts evenly over the container. Each part gets a square of side
     * min(height, width/count - padding). Example: width 500 with 4 parts gives padding 12.5 and
     * slots of 125, so squares are min(height, 112.5) wide and centred at x = 62.5, 187.5, 312.5
     * and 437.5.
     */
    private void showParts(){
        partsContainer.clearChildren();
        // The part list is looked up from the selected set item's needed-part list, so it changes
        // whenever itemChoosen changes.
        Array<DressMakerData.Part> neededParts = dressMakerData.GetNeededParts(dressMakerData.set[itemChoosen-1].neededPartsAsArray());
        boolean can = true;
        float padding = partsContainer.getWidth() * 0.025f;
        float size = Math.min(partsContainer.getHeight(), partsContainer.getWidth()/neededParts.size - padding);
        for (int i = 0; i < neededParts.size; i++) {
            DressMakerData.Part part = neededParts.get(i);
            SetPartAmountView partView = new SetPartAmountView(neededParts.get(i), this);
            partView.setSize(size, size);
            partView.setX(partsContainer.getWidth()/neededParts.size * (i+0.5f) , Align.center);
            partsContainer.addActor(partView);
            can = can && part.has >= part.needed;
        }
    }

    /**
     * Builds the set section: the set name at the top, a hint under it, and a row of item views in
     * the bottom 90% of the space below the hint, sized and centred the same way as in
     * showParts().
     */
    private Table showSet(Table container) {
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(container.getWidth(), container.getHeight() * 0.25f);
        Table content = frame.getPaddingTable();

        FitLabel setLabel = new FitLabel(dressMakerData.setName);
        setLabel.setSize(content.getWidth(), content.getHeight() * 0.175f);
        setLabel.setAlignment(Align.center);
        ActorUtil.placeActor(setLabel, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        setLabel.setColor(new Color(0xffea89ff));
        setLabel.fitBest(1.25f, false);
        content.addActor(setLabel);

        FitLabel hintLabel = new FitLabel("Wähle ein Setteil aus", FontAsset.OPENSANS_32_BOLD.getStyle());
        hintLabel.setSize(content.getWidth(), content.getHeight() * 0.18f);
        hintLabel.setY(setLabel.getY() - hintLabel.getHeight());
        hintLabel.setAlignment(Align.center);
        hintLabel.fitBest(1.5f, false);
        content.addActor(hintLabel);

        Table items = new Table();
        items.setSize(content.getWidth(), hintLabel.getY() * 0.9f);
        ActorUtil.placeActor(items, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(items);

        float padding = items.getWidth() * 0.025f;
        float size = Math.min(items.getHeight(), items.getWidth()/dressMakerData.set.length - padding);
        itemViews = new Array<>();
        for (int i = 0; i < dressMakerData.set.length; i++) {
            ItemView itemView = dressMakerData.set[i].getItemView();
            itemView.setSize(size, size);
            // All views start with the item dialog switched off, so a first tap only selects the
            // item.
            itemView.dontShowItemDialogOnClick();
            itemView.setX(items.getWidth()/dressMakerData.set.length * (i+0.5f), Align.center);
            int finalI = i;
            itemView.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // A tap clears every selection, marks this view, turns on its item dialog so a
                    // second tap shows details, and then refreshes the parts row and the trade
                    // button for the new item.
                    deactivateAll();
                    // finalI is converted to the one-based index that itemChoosen uses.
                    itemChoosen = finalI +1;
                    itemView.setActive(true);
                    itemView.showItemDialogOnClick();
                    showParts();
                    tradeButton.setActive(dressMakerData.set[itemChoosen-1].possibleToTradeForSet);
                }
            });
            // Restores the highlight and the item dialog for the item that was chosen before the
            // rebuild.
            itemView.setActive(i+1 == itemChoosen);
            if(i+1 == itemChoosen){
                itemView.showItemDialogOnClick();
            }
            items.addActor(itemView);
            // While the tutorial runs the items take no touch input, so the selection stays at its
            // current value.
            if (Main.getGameInstance().tutorialActive()) itemView.setTouchable(Touchable.disabled);
            itemViews.add(itemView);
        }

        return frame;
    }

    /**
     * Builds the header: a horizontally mirrored image fitted into a box 40% of the container's
     * height, and to its right a dark frame whose width is whatever is left after 1.05 times the
     * image width, holding a title and a description.
     */
    private Table fillTop(Table container) {
        Table content = new Table();
        content.setSize(container.getWidth(), container.getHeight() * 0.4f);

        OverlayDataHandler.getInstance().getGender();
        TextureRegion region = AtlasTexture.TAILOR_HEADER.getAsNewRegion();
        region.flip(true, false);
        FramedImage image = new FramedImage(region);
        image.fit(content);
        content.addActor(image);

        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(content.getWidth() - image.getWidth() * 1.05f, content.getHeight());
        ActorUtil.placeActor(frame, content, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        content.addActor(frame);

        Table frameContent = frame.getPaddingTable();
        FitLabel headerLabel = new FitLabel(
                "Schneidermeister",
                FontAsset.OPENSANS_32_BOLD.getStyle()
        );
        headerLabel.setSize(frameContent.getWidth(), frameContent.getHeight() * 0.125f);
        headerLabel.fitBest(1.5f, false);
        // Leaves a gap of 10% of the label's height above the title.
        headerLabel.setY(frameContent.getHeight() - headerLabel.getHeight() * 1.1f);
        headerLabel.setAlignment(Align.center);
        frameContent.addActor(headerLabel);

        FitLabel descriptionLabel = new FitLabel(dressMakerData.description);
        // The description fills 97.5% of the height below the title.
        descriptionLabel.setSize(headerLabel.getWidth(), headerLabel.getY() * 0.975f);
        descriptionLabel.fitBest(1f);
        ActorUtil.placeActor(descriptionLabel, frameContent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        descriptionLabel.setAlignment(Align.center);
        frameContent.addActor(descriptionLabel);
        return content;
    }

    /**
     * Resets every view before one is marked, so at most one item looks selected and has its item
     * dialog turned on.
     */
    private void deactivateAll(){
        for(ItemView itemView : itemViews){
            itemView.setActive(false);
            itemView.dontShowItemDialogOnClick();
        }
    }

    @Override
    public void response(JsonValue value, NetworkConstants.RequestType type, Object extra) {
        // Only a reply that contains "changed" counts as a completed trade; its content goes to
        // the reward popup, and then a fresh fetch rebuilds the screen with the new counts.
        if(value.has("changed")){
            new RewardPopUp(value.get("changed"), 0);
            reload();
        }
    }

    @Override
    public void rawResponse(String raw, NetworkConstants.RequestType type){
        // The parsed result replaces the current data only when it is marked available; otherwise
        // the screen keeps the data it already shows.
        DressMakerData dressMakerData = JsonParser.parseDressMaker(new JsonReader().parse(raw));
        if(dressMakerData.available){
            this.dressMakerData = dressMakerData;
            build();
        }
    }

    @Override
    public void done(NetworkConstants.RequestType type) {
        // Every request outcome (finished, failed or cancelled) clears the inherited
        // delayedTransition flag.
        delayedTransition = false;
    }

    @Override
    public void failed(NetworkConstants.RequestType type) {
        delayedTransition = false;
    }

    @Override
    public void cancelled(NetworkConstants.RequestType type) {
        delayedTransition = false;
    }

    @Override
    public String getLocationName() {
        return "Schneidermeister";
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return true;
    }
}

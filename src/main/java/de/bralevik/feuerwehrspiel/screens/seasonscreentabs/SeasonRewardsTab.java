/*
 * Loads season reward data from the server and lays it out inside the parent screen's tab content
 * area. `init` sends the request, and the response callback stores the data and help, then calls
 * `build` and `show`; `build` reads `data`, so it needs that response first. `build` puts a header
 * image at the top and fills the space below with a scroll pane. The scroll pane holds a set
 * section with its items, a badge intro section, and one row per badge.
 */
package de.bralevik.feuerwehrspiel.screens.seasonscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonBadgeData;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonRewardsData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class SeasonRewardsTab extends ScreenTab {

    /**
     * Assigned only in the response callback and read by `build` and every fill method, so it is
     * null until the server has answered.
     */
    private SeasonRewardsData data;
    /**
     * Taken from the top padding of the bright inner frame and used as the vertical gap between
     * scroll rows and between stacked labels.
     */
    private float rowPaddingHeight;

    public SeasonRewardsTab(TabScreen parentScreen) {
        super(parentScreen, "Belohnungen");
        this.rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SEASON_REWARDS,
                new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue json, NetworkConstants.RequestType requestType, Object object) {
                        // The listener also receives the request type, so only a `SEASON_REWARDS`
                        // answer replaces the data and triggers a rebuild.
                        if (requestType == NetworkConstants.RequestType.SEASON_REWARDS) {
                            data = new SeasonRewardsData(json);
                            help = JsonParser.checkHelp(json, false);
                            build();
                            show();
                        }
                    }
                }, true);
    }

    @Override
    public void build() {
        super.build();
        Table tabcontenttable = this.parentScreen.getTabContentTable();

        // Sizing to the parent's tab content table and clearing children lets `build` run
        // repeatedly without stacking old actors under the new ones.
        setSize(tabcontenttable.getWidth(), tabcontenttable.getHeight());
        clearChildren();

        FramedImage header = new FramedImage(AtlasTexture.SEASON_HEADER.getAsRegion());
        header.fit(getWidth(), getHeight() * 0.475f);
        ActorUtil.placeActor(header, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(header);

        Table contentTable = new Table();
        // The content gets whatever height the header leaves, minus one row padding as a gap. For
        // example, with a tab height of 1000, a header height of 475 and a padding of 20, it gets
        // 505.
        contentTable.setSize(getWidth(), getHeight() - header.getHeight() - rowPaddingHeight);
        ActorUtil.placeActor(contentTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(contentTable);

        Frame displayHolder = new Frame(FrameType.INSIDE_DARK);
        displayHolder.setSize(getWidth(), getHeight() * 0.26f);
        fillVehicleHolder(displayHolder.getPaddingTable());

        Frame badgeHolder = new Frame(FrameType.INSIDE_DARK);
        // This holder uses a fixed 360-unit height, while the other rows are fractions of the tab
        // height.
        badgeHolder.setSize(getWidth(), 360);
        fillbadgeHolder(badgeHolder.getPaddingTable());

        // Rows scroll in this order: set section, badge intro, then the badges in the order the
        // data lists them.
        Array<Actor> scrollActors = new Array<Actor>();
        scrollActors.add(displayHolder);
        scrollActors.add(badgeHolder);

        for (SeasonBadgeData badgeData : this.data.badges) {
            scrollActors.add(buildBadge(badgeData));
        }
        Actorbuilder.ScrollPaneTable.buildScrollPane(contentTable, scrollActors, this.rowPaddingHeight);
    }

    /**
     * Builds one badge row at 15% of the tab height. The image is fitted into the left half. The
     * right half stacks the name (30% of its height) over the description (70%), and
     * `distributeVertical` then spaces them out.
     */
    private Frame buildBadge(SeasonBadgeData badgeData) {
        Frame badgeHolder = new Frame(FrameType.INSIDE_DARK);
        badgeHolder.setSize(getWidth(), getHeight() * 0.15f);

        Table innerTable = badgeHolder.getPaddingTable();

        Table leftTable = new Table();
        leftTable.setSize(innerTable.getWidth() * 0.5f, innerTable.getHeight());
        ActorUtil.placeActor(leftTable, innerTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        innerTable.addActor(leftTable);

        FramedImage image = new FramedImage(AssetHolder.getAtlasTexture(badgeData.img));
        image.fit(leftTable.getWidth(), leftTable.getHeight());
        ActorUtil.placeActor(image, leftTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        leftTable.addActor(image);

        Table rightTable = new Table();
        rightTable.setSize(innerTable.getWidth() * 0.5f, innerTable.getHeight());
        ActorUtil.placeActor(rightTable, innerTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        innerTable.addActor(rightTable);

        FitLabel name = new FitLabel(badgeData.name, FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(rightTable.getWidth(), rightTable.getHeight() * 0.3f);
        name.fitBest(1.15f);
        name.shrink();
        name.setAlignment(Align.left);
        rightTable.addActor(name);

        FitLabel text = new FitLabel(badgeData.text);
        text.setSize(rightTable.getWidth(), rightTable.getHeight() * 0.7f);
        text.fitBest(1.1f);
        text.shrink();
        text.setAlignment(Align.topLeft);
        rightTable.addActor(text);

        ActorUtil.distributeVertical(rightTable);
        return badgeHolder;
    }

    /**
     * The text is placed at the bottom-left first because the title's position is computed from
     * the text's final y and height. Placing the title first would read the text's unplaced
     * coordinates.
     */
    private void fillbadgeHolder(Table table) {
        FitLabel text = new FitLabel(this.data.textBadge);
        text.setSize(table.getWidth(), table.getHeight());
        text.fitBest(0.95f);
        text.shrink();
        ActorUtil.placeActor(text, table, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        text.setAlignment(Align.topLeft);
        table.addActor(text);

        // title sits half a row padding above the text
        FitLabel title = new FitLabel(this.data.titleBadge, FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(table.getWidth(), table.getHeight());
        title.fitBest(1.15f);
        title.shrink();
        // The title's y is the text's top plus half a row padding. For example, text at y 0 with
        // height 200 and a padding of 20 gives y 210.
        ActorUtil.placeActor(title, table, ActorUtil.Align.LEFT, text.getY() + text.getHeight() + (rowPaddingHeight / 2f));
        title.setAlignment(Align.left);
        table.addActor(title);
    }

    /**
     * Stacks the set title at the top and its description directly below it, then gives the
     * leftover height to a row of clickable item views.
     */
    private void fillVehicleHolder(Table table) {
        FitLabel title = new FitLabel(this.data.titleSet, FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(table.getWidth(), table.getHeight());
        title.fitBest(1.15f);
        title.shrink();
        ActorUtil.placeActor(title, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        title.setAlignment(Align.left);
        table.addActor(title);

        FitLabel text = new FitLabel(this.data.textSet);
        // The description gets the table height minus the title height and one row padding.
        text.setSize(table.getWidth(), table.getHeight() - title.getHeight() - rowPaddingHeight);
        text.fitBest(0.95f);
        text.shrink();
        // Subtracting the text height from the title's y makes the text's top edge meet the
        // title's bottom edge.
        ActorUtil.placeActor(text, table, ActorUtil.Align.LEFT, title.getY() - text.getHeight());
        text.setAlignment(Align.topLeft);
        table.addActor(text);

        Table itemTable = new Table();
        // The item row gets the height left after title and text. It is not positioned, so it
        // stays at the table's bottom-left origin.
        itemTable.setSize(table.getWidth(), table.getHeight() - text.getHeight() - title.getHeight());
        table.addActor(itemTable);

        Array<Actor> items = new Array<>();
        for (ItemData itemdata : this.data.items) {
            ItemView item = itemdata.getItemView();
            item.showItemDialogOnClick();
            // Each item is a square sized to 95% of the item row's height; `distributeHorizontal`
            // then spaces the items across the width.
            item.setSize(itemTable.getHeight() * 0.95f, itemTable.getHeight() * 0.95f);
            itemTable.addActor(item);
            items.add(item);
        }
        ActorUtil.distributeHorizontal(itemTable, items);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_RANDOM.getAsRegion();
    }
}

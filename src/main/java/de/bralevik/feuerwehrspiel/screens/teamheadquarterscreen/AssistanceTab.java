/*
 * Shows the team headquarters tab that lists vehicles released for assistance, loaded from the
 * server. init requests the view, stores the parsed data and help flag, then builds and shows the
 * tab. reload repeats the request with a filter code and only rebuilds. build recreates everything
 * from data: a header with an icon, a free/max vehicle count and a row of filter icons, and below
 * it a scrolling list of entry views or a placeholder label. The scroll offset and the header
 * label width are kept in fields, so they carry over from one rebuild to the next.
 */
package de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.AssistanceEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.AssistanceTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.teamheadquarterscreen.TeamAssistanceView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class AssistanceTab extends ScreenTab {

    /**
     * Replaced by each response. build, addTopRow and every Filter constructor read it, so build
     * must not run before the first response has arrived.
     */
    private AssistanceTabData data;
    private ScrollPane pane;
    /**
     * Scroll offset taken from the previous pane at the start of build. 0 means there is nothing
     * to restore.
     */
    private float lastYScroll = 0;
    /**
     * Widest summary label width so far. It is kept across rebuilds, so the header label never
     * gets narrower after a reload whose numbers print shorter.
     */
    private float labelLength = 0;

    /**
     * Filter icons currently in the header. The list is cleared and refilled on every build.
     */
    private Array<Filter> filters = new Array<Filter>();

    public AssistanceTab(TabScreen screen) {
        super(screen, "Amtshilfe");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_ASSISTANCE_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object id) {
                super.response(value, type, id);

                data = new AssistanceTabData(value);
                help = JsonParser.checkHelp(value, false);

                build();
                show();
            }
        }, true);
    }

    /**
     * Sends the chosen filter code as the "filter" parameter and rebuilds from the response.
     * Unlike init, it does not call show or update help.
     */
    public void reload(int filter) {
        AvatarTextureBuilder.clearBuildQueue();

        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_ASSISTANCE_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue value, NetworkConstants.RequestType type, Object id) {
                super.response(value, type, id);

                data = new AssistanceTabData(value);

                build();
            }
        }, true, new Pair<String, Object>("filter", filter));
    }

    @Override
    public void build() {
        super.build();

        // The offset is read before clearChildren discards the old pane, so a reload keeps the
        // list near where it was scrolled.
        if (pane != null) {
            lastYScroll = pane.getScrollY();
        }
        clearChildren();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        // build head
        Table head = addTopRow();
        ActorUtil.placeActor(head, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(head);

        // place list
        Table list = new Table();
        // The list fills the space below the header minus a gap of 1% of the tab height.
        // head.getY() is the header's bottom edge once it is pinned to the top. For example, with
        // a tab height of 1000 the 100-tall header sits at 900, so the list is 890 tall.
        list.setSize(getWidth(), head.getY() - (getHeight() * 0.01f));
        ActorUtil.placeActor(list, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(list);

        Array<Actor> views = new Array<Actor>();
        // Each entry view is 22.5% of the tab height. With no entries, a single placeholder label
        // of that height takes their place.
        if (data.getEntries().size > 0) {
            for (AssistanceEntryData entryData : data.getEntries()) {
                TeamAssistanceView view = new TeamAssistanceView(entryData);
                view.setSize(getWidth(), getHeight() * 0.225f);
                views.add(view);
            }
        } else {
            // if no data is shown
            FitLabel noData = new FitLabel("aktuell keine Fahrzeuge zur Amtshilfe freigegeben!");
            noData.setSize(getWidth(), getHeight() * 0.225f);
            noData.setAlignment(Align.center);
            noData.fitBest(1.25f);
            views.add(noData);
        }
        // The returned pane is kept so the next build can save its scroll offset.
        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(list, views, getHeight() * 0.01f);
        // pane.layout runs first so the content size is known before the offset is set, and
        // updateVisualScroll jumps there at once. The field is then reset, so the offset is
        // applied only once.
        if (lastYScroll != 0) {
            pane.layout();
            pane.setScrollY(lastYScroll);
            pane.updateVisualScroll();
            lastYScroll = 0;
        }
    }

    /**
     * Builds a header frame 10% of the tab height tall. The icon goes at the left, the free/max
     * vehicle summary to its right, and the filter icons fill the remaining width at the right.
     * data must already be set.
     */
    private Table addTopRow() {
        Frame head = new Frame(FrameType.INSIDE_DARK);
        head.setSize(getWidth(), getHeight() * 0.1f);

        Table headTable = head.getPaddingTable();

        Image icon = new Image(AtlasTexture.ICON_ASSISTANCE_POINTS.getAsRegion());
        ImageScaler.fitImage(icon, headTable);
        ActorUtil.placeActor(icon, headTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        headTable.addActor(icon);

        // sum
        FitLabel summary = new FitLabel("Einsatzgeräte: " + data.getFreeVehicle() + " / " + data.getMaxVehicle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        summary.setSize(headTable.getWidth() - icon.getWidth(), headTable.getHeight());
        ActorUtil.placeActor(summary, headTable, icon.getRight(), ActorUtil.Align.CENTER);
        summary.setAlignment(Align.left);
        summary.fitBest(1.25f);
        // Uses the larger of the label's preferred width and the widest width from earlier builds.
        summary.setWidth(Math.max(summary.getPrefWidth(), labelLength));
        headTable.addActor(summary);
        labelLength = summary.getWidth();

        // filter
        Table filterTable = new Table();
        filterTable.setSize(headTable.getWidth() - summary.getRight(), headTable.getHeight());
        ActorUtil.placeActor(filterTable, headTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        headTable.addActor(filterTable);

        addFilter(filterTable);


        return head;
    }

    /**
     * Creates one Filter per FilterType in values() order. Each is fitted into at most a seventh
     * of the row width and the full row height, centred vertically, and then the row is spread
     * evenly.
     */
    private void addFilter(Table filterTable) {
        filters.clear();
        for (FilterType type : FilterType.values()) {
            Filter filter = new Filter(type);
            ImageScaler.fitImage(filter, filterTable.getWidth() / 7f, filterTable.getHeight());
            ActorUtil.centerActorVertical(filter, filterTable);
            filterTable.addActor(filter);
            filters.add(filter);
        }
        ActorUtil.distributeHorizontal(filterTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_ASSISTANCE_POINTS.getAsRegion();
    }

    /**
     * Clickable filter icon; a click reloads the tab with this icon's filter code. Its active or
     * inactive look depends on data.getActiveFilter().
     */
    private class Filter extends Image {

        private FilterType type;

        protected Filter(final FilterType type) {
            super();
            setDrawable(new TextureRegionDrawable(selectIcon(type)));
            this.type = type;

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    reload(selectFilter());
                }
            });

            // The icon matching the server's active filter keeps its colour but stops reacting to
            // touch, so it cannot reload the view it already shows. All other icons are tinted
            // gray and stay clickable.
            if (data.getActiveFilter() != selectFilter()) {
                inactive();
            } else {
                active();
            }
        }

        public FilterType getType() {
            return type;
        }

        protected void inactive() {
            setColor(Color.GRAY);
        }

        protected void active() {
            setTouchable(Touchable.disabled);
        }

        private TextureRegion selectIcon(FilterType type) {
            switch (type) {
                case ALL:
                    return AtlasTexture.ICON_CARTYPE_ALL.getAsRegion();
                case FIRE:
                    return AtlasTexture.ICON_CARTYPE_FIRE.getAsRegion();
                case LEAD:
                    return AtlasTexture.ICON_CARTYPE_LEAD.getAsRegion();
                case SPECIAL:
                    return AtlasTexture.ICON_CARTYPE_SPEZIAL.getAsRegion();
                case TECHNIC:
                    return AtlasTexture.ICON_CARTYPE_TECHNIC.getAsRegion();
                case UA:
                    return AtlasTexture.ICON_CARTYPE_UA.getAsRegion();
            }
            return null;
        }

        /**
         * Codes are fixed here rather than taken from ordinal(): ALL 0, LEAD 1, FIRE 2, TECHNIC 3,
         * UA 4, SPECIAL 5. The enum, by contrast, declares UA and SPECIAL before TECHNIC. Any
         * value other than these six falls back to 0.
         */
        private int selectFilter() {
            switch (type) {
                case ALL:
                    return 0;
                case LEAD:
                    return 1;
                case FIRE:
                    return 2;
                case TECHNIC:
                    return 3;
                case UA:
                    return 4;
                case SPECIAL:
                    return 5;
            }
            return 0;
        }
    }

    /**
     * values() follows this order, so it is the order in which the icons are added to the filter
     * row.
     */
    private enum FilterType {
        ALL,
        LEAD,
        FIRE,
        UA,
        SPECIAL,
        TECHNIC
    }
}

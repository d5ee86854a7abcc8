/*
 * Fetches the season points rules and shows them under the season header as a scrolling list with
 * one dark row per rule. Each row has an icon on the left and, on the right, a bold description
 * above the points text. init's listener stores the response in data, then calls build and show.
 * build clears the tab's children itself, so each new response replaces the old rows. Each row
 * frame is made by buildPoint, which sizes everything from the tab size set in build.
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
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonPointData;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonPointsData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class SeasonPointsTab extends ScreenTab {
    /**
     * Null until the first SEASON_POINTS response. build iterates it without checking.
     */
    private SeasonPointsData data;
    /**
     * The top padding of the bright inside frame, used as the gap under the header, between rows,
     * and between a row's icon and its text.
     */
    private float rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();

    public SeasonPointsTab(TabScreen parentScreen) {
        super(parentScreen, "Info");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SEASON_POINTS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object id) {
                // Other request types reaching this listener are ignored.
                if(requestType== NetworkConstants.RequestType.SEASON_POINTS){
                    data = new SeasonPointsData(response);
                    help = JsonParser.checkHelp(response, false);
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        // Removes the actors of an earlier build, since this listener does not clear them before
        // rebuilding.
        clearChildren();

        final FramedImage topFrameImage = new FramedImage(AtlasTexture.SEASON_HEADER.getAsRegion());
        topFrameImage.fit(getWidth(), getHeight() * 0.475f);
        ActorUtil.placeActor(topFrameImage, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(topFrameImage);

        Table scrollPaneTable = new Table();
        // The scroll area takes the height under the header minus one padding. With a tab 1000
        // high and a header 475 high, that is 525 - p.
        scrollPaneTable.setSize(getWidth(), getHeight() - topFrameImage.getHeight() - rowPaddingHeight);
        ActorUtil.placeActor(scrollPaneTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(scrollPaneTable);

        Array<Actor> ret = new Array<>();
        // One row per point entry, in list order. An empty list gives an empty scroll pane.
        for(SeasonPointData point : data.points) {
            ret.add(buildPoint(point));
        }
        Actorbuilder.ScrollPaneTable.buildScrollPane(scrollPaneTable, ret, rowPaddingHeight);
    }

    /**
     * Each row is 12 % of the tab height (120 in a tab 1000 high). The icon holder is a square as
     * tall as the frame's inner table, placed left. The content holder takes the remaining width
     * minus one padding, placed right.
     */
    private Frame buildPoint(SeasonPointData point) {
        Frame ret = new Frame(FrameType.INSIDE_DARK);
        ret.setSize(getWidth(), getHeight()*0.12f);
        Table pointRow = ret.getPaddingTable();

        Table rowIconHolder = new Table();
        rowIconHolder.setSize(pointRow.getHeight(), pointRow.getHeight());
        ActorUtil.placeActor(rowIconHolder, pointRow, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        pointRow.addActor(rowIconHolder);

        // The icon is looked up in the atlas by the entry's image name and drawn without its
        // frame.
        FramedImage rowIcon =new FramedImage(AssetHolder.getAtlasTexture(point.img));
        rowIcon.fit(rowIconHolder.getWidth(), rowIconHolder.getHeight());
        rowIcon.hideFrame();
        ActorUtil.placeActor(rowIcon, rowIconHolder, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        rowIconHolder.addActor(rowIcon);

        Table rowContentHolder = new Table();
        rowContentHolder.setSize(pointRow.getWidth()-rowIconHolder.getWidth()-rowPaddingHeight, pointRow.getHeight());
        ActorUtil.placeActor(rowContentHolder, pointRow, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        pointRow.addActor(rowContentHolder);

        FitLabel description = new FitLabel(point.info, FontAsset.OPENSANS_32_BOLD.getStyle());
        // The description gets 40 % of the content height and the points label 70 %. These are
        // upper bounds for fitting, and shrink() then reduces each label to its text.
        description.setSize(rowContentHolder.getWidth(), rowContentHolder.getHeight()*0.4f);
        description.fitBest(1.35f);
        description.shrink();
        description.setAlignment(Align.topLeft);
        rowContentHolder.addActor(description);
        ActorUtil.placeActor(description, rowContentHolder, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);

        FitLabel modifier = new FitLabel(point.points);
        modifier.setSize(rowContentHolder.getWidth(), rowContentHolder.getHeight()*0.7f);
        modifier.fitBest(1.1f);
        modifier.shrink();
        modifier.setAlignment(Align.topLeft);
        rowContentHolder.addActor(modifier);
        // The points label starts directly below the description, which is why the description is
        // placed first.
        ActorUtil.placeActor(modifier, rowContentHolder, ActorUtil.Align.LEFT, description.getY()-modifier.getHeight());

        // Called after both labels are added, so the vertical distribution covers both of them.
        ActorUtil.distributeVertical(rowContentHolder);
        return ret;
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_SEASON.getAsRegion();
    }
}

/*
 * Shows the team's medal trading place: a header image, a description with the team's medal count,
 * and one box view per entry in the data's box list, all stacked in one scroll pane. The
 * constructor only sends an HTTP request. When the response arrives, the data is parsed and the
 * screen is passed to the game's newScreen. build reads data throughout, so it depends on that
 * parse having happened first. Each later response routed to response() parses the data again and
 * rebuilds, keeping the scroll position across the rebuild through lastScrollY.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen.TeamMedalBoxData;
import de.bralevik.feuerwehrspiel.datacontainer.teammedalchangescreen.TeamMedalChangeScreenData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.teammedalchangescreen.TeamMedalBoxView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamMedalChangeScreen extends Screen {

    private TeamMedalChangeScreenData data;
    private ScrollPane pane;
    /**
     * Scroll percentage saved just before a rebuild. Zero means there is nothing to restore, so a
     * pane scrolled exactly to the top simply starts at its default position.
     */
    private float lastScrollY = 0;

    public TeamMedalChangeScreen() {
        super(true);
        this.locationName = "Tauschplatz";
        load();
    }

    /**
     * newScreen is reached only from the response callback, so the game gets this screen only
     * after data has been filled.
     */
    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_SHOP_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object newRequest) {
                super.response(response, type, newRequest);
                data = JsonParser.parseTeamMedalChangeScreenData(response);
                JsonParser.checkHelp(response, true);
                Main.getGameInstance().newScreen(TeamMedalChangeScreen.this);
            }
        }, true);
    }

    @Override
    public void build() {

        // Clearing first lets build run again from response() without leaving the previous frame
        // underneath the new one.
        screenContentHolder.clearChildren();

        Frame frame = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder);
        Table table = frame.getPaddingTable();

        Array<Actor> actors = new Array<>();

        FramedImage image = new FramedImage(AtlasTexture.TRADEMARKETHEADER.getAsRegion());
        image.fit(table.getWidth(), table.getHeight());
        actors.add(image);

        actors.add(descriptionPart(table));

        actors.add(boxarea(table));

        // The three actors are stacked in the order they were added, with spacing of 1% of the
        // table height.
        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(table, actors, table.getHeight() * 0.01f);

        // restore the scroll position kept from before the rebuild
        if (lastScrollY != 0) {
            // layout has to run before the percentage is applied so the pane knows its content
            // height. updateVisualScroll then makes the view jump straight to the position instead
            // of sliding there.
            pane.layout();
            pane.setScrollPercentY(lastScrollY);
            pane.updateVisualScroll();
            // Resetting means the next build that was not preceded by a saved position starts at
            // the top.
            lastScrollY = 0;
        }
    }

    /**
     * The dark frame takes 30% of the table height. The description fills the top 60% of its inner
     * area, and the medal row sits at the bottom with 37.5% of that height.
     */
    private Frame descriptionPart(Table table) {
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(table.getWidth(), table.getHeight() * 0.3f);

        Table descriptionTable = frame.getPaddingTable();

        FitLabel descriptionLabel = new FitLabel(data.getDescription());
        descriptionLabel.setSize(descriptionTable.getWidth(), descriptionTable.getHeight() * 0.6f);
        ActorUtil.placeActor(descriptionLabel, descriptionTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.fitBest(1.25f);
        descriptionTable.addActor(descriptionLabel);

        Table medalTable = new Table();
        medalTable.setSize(descriptionTable.getWidth(), descriptionTable.getHeight() * 0.375f);
        descriptionTable.addActor(medalTable);

        FitLabel medalLabel = new FitLabel(data.getMedals(), FontAsset.OPENSANS_32_BOLD.getStyle());
        medalLabel.setSize(medalTable.getWidth(), medalTable.getHeight());
        medalLabel.setAlignment(Align.center);
        medalLabel.fitBest(1.5f);
        // Shrinking the label to its preferred width lets the row be sized to icon plus text, so
        // centering the row centers both together.
        medalLabel.setWidth(medalLabel.getPrefWidth());
        medalTable.addActor(medalLabel);

        Image medal = new Image(AtlasTexture.ICON_MEDAL.getAsRegion());
        ImageScaler.fitImage(medal, medalTable.getWidth() * 0.1f, medalTable.getHeight() * 0.6f);
        medalTable.addActor(medal);

        // For example, an icon 20 wide and a label 80 wide give a row 100 wide, with the icon
        // pinned left and the count pinned right.
        medalTable.setWidth(medal.getWidth() + medalLabel.getWidth());

        ActorUtil.placeActor(medal, medalTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        ActorUtil.placeActor(medalLabel, medalTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);

        ActorUtil.placeActor(medalTable, descriptionTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

        return frame;
    }

    /**
     * Each box is 35% of the table height, with gaps of 2% between boxes. With 3 boxes and a
     * height of 1000, boxes are 350 high with gaps of 20, the box table is 3*350+2*20 = 1090 high,
     * and the boxes land at y 740, 370 and 0. With an empty list the computed height is minus one
     * gap.
     */
    private Table boxarea(Table table) {

        float boxHeight = table.getHeight() * 0.35f;
        float distanceY = table.getHeight() * 0.02f;

        int boxes = data.getBoxes().size;

        Table wrapper = new Table();

        Table boxTable = new Table();
        boxTable.setWidth(table.getWidth());
        boxTable.setHeight(boxes * boxHeight + (boxes - 1) * distanceY);

        float actY = boxTable.getHeight();
        for (TeamMedalBoxData boxData : data.getBoxes()) {
            // Every box receives this screen and the same permission flag from the data.
            TeamMedalBoxView boxView = new TeamMedalBoxView(boxData, TeamMedalChangeScreen.this, data.isAllowedToChange());
            boxView.setSize(boxTable.getWidth(), boxHeight);
            ActorUtil.placeActor(boxView, boxTable, ActorUtil.Align.CENTER, actY - boxView.getHeight());
            actY = boxView.getY() - distanceY;

            boxTable.addActor(boxView);
        }

        wrapper.setSize(boxTable.getWidth(), boxTable.getHeight());
        wrapper.addActor(boxTable);

        return wrapper;

    }

    /**
     * Any response delivered here is parsed as medal-change data, whatever its request type.
     */
    @Override
    public void response(JsonValue response, NetworkConstants.RequestType type, Object newRequest) {

        super.response(response, type, newRequest);

        data = JsonParser.parseTeamMedalChangeScreenData(response);
        // pane is still null before the first build, so there is no position to save then.
        if (pane != null) {
            lastScrollY = pane.getScrollPercentY();
        }
        build();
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

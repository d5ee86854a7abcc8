/*
 * Lists enemy teams page by page with a formation selector, and lets the player start a
 * competition against one of them. init requests TEAMFIGHT_RANKING with the current page (−1 is
 * sent as 0) and the formation id mapped from the selected index. Its callback clears children,
 * stores the ranking and the server's page index, disposes avatar textures, refreshes help and
 * formation names, then builds and shows. build adds one view per team, pads with empty frames up
 * to the page's entry limit, and adds page buttons, the formation select box and a scroll pane.
 * Choosing a formation resets the page and calls init again. A start click sends TEAMFIGHT_START
 * and rebuilds from the ranking in that reply.
 */
package de.bralevik.feuerwehrspiel.screens.teamarenascreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.RankTab;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

/**
 * A {@link RankTab}
 * <br> Allows to start Teamfights with other teams
 */
public class TeamFightStartTab extends RankTab<TeamEntryData> {

    /**
     * Formation names from the latest response, in select box order. They are cleared and refilled
     * on each response, and selectedFormation indexes into them.
     */
    private final Array<String> formations = new Array<>(String.class);
    /**
     * This is the select box index, not the id sent to the server; getFormation maps it, e.g.
     * index 2 becomes id 9.
     */
    private int selectedFormation = 0;

    public TeamFightStartTab(TabScreen parentScreen) {
        super(parentScreen, false, "Wettkampf");
        searchParameter = SearchParameter.SELF;
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_RANKING, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue values, NetworkConstants.RequestType requestType, Object context) {
                if (requestType == NetworkConstants.RequestType.TEAMFIGHT_RANKING) {
                    clearChildren();

                    data = JsonParser.parseTeamRanking(values);
                    // page takes the index reported by the server, so a −1 that was sent as 0 is
                    // replaced by a real page number.
                    page = data.getPageData().index;
                    // The shared AvatarTextureBuilder is disposed before build creates the new
                    // entry views.
                    AvatarTextureBuilder.dispose();
                    help = JsonParser.checkHelp(values, false);

                    // Names are cleared before refilling so entries from an earlier response do
                    // not pile up in the select box.
                    formations.clear();

                    // The response must carry a "formation" array; each element is read as a
                    // string.
                    for (JsonValue value : values.get("formation"))
                        formations.add(value.asString());

                    build();
                    show();
                }
            }
        }, true, new Pair("page", page == -1 ? 0 : page),
                new Pair("formation", getFormation(selectedFormation)));
    }

    @Override
    public void build() {
        super.build();
        {
            Table contentTable = parentScreen.getTabContentTable();
            setSize(contentTable.getWidth(), contentTable.getHeight());
        }

        Table teamEntries = new Table();
        teamEntries.setWidth(getWidth());
        // Empty frames are a sixth of the tab height. The gap is (H/5 − H/6)/6 = H/180, so a 540
        // px tab gives 90 px frames and 3 px gaps.
        float marginFrames = getHeight() / 6f;
        float marginEntries = (getHeight() / 5f - getHeight() / 6f) / 6f;

        for (final TeamEntryData entry : data.getRankingEntries()) {
            TeamEntryView view = new TeamEntryView(entry);

            view.setStyle(TeamEntryView.Style.DUELL_TEAMENEMY);

            view.setPosition(entry.rank);
            view.setHonor(entry.score);
            view.setHonorWin(entry.honorWin);
            view.setHonorLoose(entry.honorLoose);

            view.autoSize(teamEntries.getWidth());
            view.getFightStart().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Besides page and formation, the start request sends the chosen team's id.
                    // The reply is handled like a ranking response, but only build is called
                    // afterwards, not show.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_START, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue values, NetworkConstants.RequestType requestType, Object context) {
                            super.response(values, requestType, context);
                            clearChildren();

                            data = JsonParser.parseTeamRanking(values);
                            page = data.getPageData().index;
                            AvatarTextureBuilder.dispose();
                            formations.clear();

                            for (JsonValue value : values.get("formation"))
                                formations.add(value.asString());

                            build();
                        }
                    }, true, new Pair("page", page == -1 ? 0 : page),
                            new Pair("formation", getFormation(selectedFormation)),
                            new Pair("team", entry.id));
                }
            });

            // Each view is added at its own auto-sized width and height, followed by the gap below
            // and a new row.
            teamEntries.add(view).expand().size(view.getWidth(), view.getHeight()).padBottom(marginEntries).row();
        }

        // Pads the page with empty frames until the table holds entryLimit children. For example,
        // 3 teams with a limit of 5 adds 2 frames, since getChildren counts entries and frames
        // alike.
        while (teamEntries.getChildren().size < data.getPageData().entryLimit) {
            Frame dummy = new Frame(FrameType.BEEF_BAR_FRAME);
            dummy.setSize(teamEntries.getWidth(), marginFrames);
            teamEntries.add(dummy).expand().size(dummy.getWidth(), dummy.getHeight()).padBottom(marginEntries).row();
        }

        // The page buttons come from RankTab; pageRow's height later sets the lower edge of the
        // scroll pane.
        addPageButtonRow(0);

        {
            // The formation row occupies the top tenth of the tab: it starts at 90% of the height
            // and is 10% tall.
            Table chooseFormationRow = addFunctionRow(getHeight() * 0.9f, getHeight() * 0.1f);
            FitLabel title = new FitLabel("Wähle Formation:");
            title.setSize(chooseFormationRow.getWidth() * 0.5f, chooseFormationRow.getHeight());
            title.setAlignment(Align.right);
            title.fitBest(1.25f);
            // After fitting, the title shrinks to its preferred width. The select box then starts
            // 5% of that width to its right and fills the rest of the row.
            title.setWidth(title.getPrefWidth());
            ActorUtil.placeActor(title, chooseFormationRow, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
            chooseFormationRow.addActor(title);

            addSelectBox(title.getX() + title.getWidth() * 1.05f, chooseFormationRow.getWidth() - title.getWidth() * 1.05f,
                    new ParamRunnable() {
                        @Override
                        public void run(Object... params) {
                            // params[0] is the chosen index. Setting page to −1 makes init request
                            // page 0 for the new formation.
                            selectedFormation = (int) params[0];
                            page = -1;
                            init();
                        }
                    }, selectedFormation, formations.toArray());
        }

        // The scroll pane runs from the top of the page row up to 99% of the function row's y,
        // leaving a small gap below the formation row.
        addScrollPane(pageRow.getHeight(), functionRow.getY() * .99f - pageRow.getHeight(), teamEntries);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAMFIGHTRANKING.getAsRegion();
    }

    /** Maps the selected formation index to its formation id */
    private int getFormation(int selectedFormation) {
        // Index 1 gives 6, 2 gives 9, 3 gives 16 and 4 gives 22; 0 and any other value give 2.
        switch (selectedFormation) {
            case 1:
                return 6;
            case 2:
                return 9;
            case 3:
                return 16;
            case 4:
                return 22;
            case 0:
            default:
                return 2;
        }
    }

}

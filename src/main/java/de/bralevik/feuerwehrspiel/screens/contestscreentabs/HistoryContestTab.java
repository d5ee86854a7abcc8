/*
 * Shows a paged contest history that toggles between players and teams. init() requests
 * CONTEST_HISTORY with the current page and a 1/0 team flag. The listener reads the server's
 * historyTeam flag, builds RankingTabData from the "team" or "user" part of the reply, takes over
 * the page index and duration text, and then rebuilds and shows the tab. build() places a header
 * with the toggle and duration text at the top, then a column of ranked rows padded to the page's
 * entry limit, plus page buttons and a scroll pane inherited from RankTab.
 */
package de.bralevik.feuerwehrspiel.screens.contestscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.HighscoreContestData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.RankTab;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.Switch;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class HistoryContestTab extends RankTab<HighscoreContestData> {

    /**
     * Selects the list; it goes out as the history parameter, and the reply's historyTeam value
     * replaces it, so the server decides what is shown.
     */
    private boolean historyTeam;
    private String durationText;

    public HistoryContestTab(TabScreen parentScreen) {
        super(parentScreen, true, "Historie");
        this.listener = new NetworkListenerAdapter(){
            @Override
            public void response(JsonValue responseData, NetworkConstants.RequestType requestType, Object userData) {
                historyTeam = responseData.getBoolean("historyTeam");
                if(historyTeam){
                    data = new RankingTabData<>(responseData, "team", HighscoreContestData.class);
                }else{
                    data = new RankingTabData<>(responseData, "user", HighscoreContestData.class);
                }
                // The page index is adopted from the reply, which also replaces the -1 sent after
                // the toggle was used.
                page = data.getPageData().index;
                durationText = responseData.getString("durationText");
                help = JsonParser.checkHelp(responseData, false);
                build();
                show();
            }
        };
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.CONTEST_HISTORY, listener, true,
                new Pair<>("page", page), new Pair<>("history", historyTeam ? 1 : 0));
    }

    @Override
    public void build() {
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        clearChildren();

        Frame frame = new Frame(FrameType.INSIDE_DARK);
        // The header fills the top 20% of the tab, and the list gets the height below it less 2%;
        // a header at y = 500 leaves 490.
        frame.setSize(getWidth(), 0.2f * getHeight());
        ActorUtil.placeActor(frame, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(frame);
        addTeamSoloSwitch(frame.getPaddingTable());

        Table scrollTable = new Table();
        scrollTable.setSize(contentTable.getWidth(), frame.getY() * 0.98f);

        float rowHeight = scrollTable.getHeight() / 6f;
        // Rows are a sixth of the table height, and each is padded by a sixth of the difference
        // between a fifth and a sixth: a 300-tall table gives 50-tall rows with (60 - 50) / 6 ≈
        // 1.67 below.
        float rowPadding = (scrollTable.getHeight() / 5f - (scrollTable.getHeight() / 6f));
        rowPadding /= 6f;

        if(historyTeam){
            // Team rows show the rank sent by the server and use autoSize for their height instead
            // of rowHeight.
            for(HighscoreContestData data : this.data.getRankingEntries()){
                TeamEntryView teamView = new TeamEntryView(data);
                teamView.setStyle(TeamEntryView.Style.CONTEST_HIGHSCORE);
                teamView.setPosition(data.rank);
                teamView.setContestValue(data.contestValue);
                teamView.autoSize(scrollTable.getWidth());
                scrollTable.add(teamView).expand().size(teamView.getWidth(), teamView.getHeight()).padBottom(rowPadding).row();
            }
        }else{
            for(HighscoreContestData data : this.data.getRankingEntries()){
                // The player number is derived locally: page index 2, limit 10 and 4 rows already
                // in the table give 1 * 10 + 4 + 1 = 15.
                addPlayerEntry(scrollTable, rowHeight, rowPadding, data, (this.data.getPageData().index - 1) * this.data.getPageData().entryLimit + scrollTable.getChildren().size + 1, PlayerEntryView.Style.CONTEST_HIGHSCORE);
            }
        }

        // Short pages are filled with empty frames up to entryLimit rows, so a page with 7 of 10
        // entries gets 3 blanks.
        while (scrollTable.getChildren().size < this.data.getPageData().entryLimit){
            Frame emptyFrame = new Frame(FrameType.INSIDE_DARK);
            emptyFrame.setSize(scrollTable.getWidth(), rowHeight);
            scrollTable.add(emptyFrame).expand().size(emptyFrame.getWidth(), emptyFrame.getHeight()).padBottom(rowPadding).row();
        }

        // The page row has to exist first, because the scroll pane is raised and shortened by
        // pageRow's height.
        addPageButtonRow(0f);
        addScrollPane(pageRow.getHeight(), scrollTable.getHeight() - pageRow.getHeight(), scrollTable);
    }

    private void addTeamSoloSwitch(Table paddingTable){
        Image solo = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
        ImageScaler.fitImage(solo, paddingTable.getWidth(), paddingTable.getHeight() * 0.5f);
        ActorUtil.placeActor(solo, paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        paddingTable.addActor(solo);

        Image team = new Image(AtlasTexture.ICON_TEAM.getAsRegion());
        ImageScaler.fitImage(team, paddingTable.getWidth(), paddingTable.getHeight() * 0.5f);
        ActorUtil.placeActor(team, paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        paddingTable.addActor(team);

        // The icon for the list currently shown is white; the other is gray.
        if(!historyTeam){
            solo.setColor(Color.WHITE);
            team.setColor(Color.GRAY);
        }else{
            solo.setColor(Color.GRAY);
            team.setColor(Color.WHITE);
        }

        Switch ranksSwitch = new Switch(!historyTeam, "Spieler", "Team", new Switch.SwitchListener() {
            @Override
            public void switched(boolean selectedLeft) {
                // The left side means players. Setting page to -1 before init() keeps the previous
                // list's page from being requested for the other list.
                historyTeam = !selectedLeft;
                page = -1;
                init();
            }
        });
        // The toggle stops reacting to clicks while the tutorial is active.
        ranksSwitch.ignoreClicks(Main.getGameInstance().tutorialActive());
        ranksSwitch.colors(Color.DARK_GRAY, new Color(0x3c7098ff), new Color(0x82282bff));
        // The switch spans the gap between the two icons, less a margin of 10% of the solo icon's
        // width.
        ranksSwitch.setSize(ActorUtil.getHorizontalPlaceBetween(solo, team, solo.getWidth() * 0.1f), paddingTable.getHeight() * 0.5f);
        ActorUtil.placeActor(ranksSwitch, paddingTable, solo, team, ActorUtil.Align.TOP);
        paddingTable.addActor(ranksSwitch);

        // The duration text takes the lower half of the header, under the icons and switch in the
        // upper half.
        FitLabel durationTitle = new FitLabel(durationText, Color.ORANGE);
        durationTitle.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.5f);
        durationTitle.setAlignment(Align.center);
        durationTitle.fitBest(1.3f, false);
        ActorUtil.placeActor(durationTitle, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(durationTitle);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_NOTDONE.getAsRegion();
    }
}

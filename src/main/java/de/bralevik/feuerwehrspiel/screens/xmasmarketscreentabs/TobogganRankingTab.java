/*
 * Shows one page of the toboggan team ranking, using the paging support inherited from RankTab.
 * While page is -1, init requests the page holding the player's own team; otherwise it requests
 * the stored page. The reply is parsed into the ranking data, and its page index is stored before
 * the tab is built. build makes one team view per entry and pads the page with empty frames up to
 * the page's entry limit. It then adds the page button row and a scroll pane for the list.
 */
package de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmastoboggan.XmasTobogganEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.RankTab;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

public class TobogganRankingTab extends RankTab<XmasTobogganEntryData>{
    public TobogganRankingTab(TabScreen parent) {
        super(parent, false, "Rangliste");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        // The request parameter is self=true while page is still -1, otherwise the stored page
        // number.
        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_TOBOGGAN_RANKING, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object extras) {
                //Remove old
                TobogganRankingTab.this.clearChildren();

                //Set the data
                data = new RankingTabData<>(json, "teams", XmasTobogganEntryData.class);
                // Overwrites page with the index the server returned, so after a self request
                // later inits load that page instead of asking for self again.
                page = data.getPageData().index;

                AvatarTextureBuilder.dispose();
                help = JsonParser.checkHelp(json, false);

                //Build
                build();
                show();
            }
        }, true, new Pair[]{page == -1 ? new Pair("self", true) : new Pair("page", page)});
    }

    @Override
    public void build() {
        // build does not clear children itself; init's response clears them before calling it.
        super.build();

        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        Table scrollLayout = new Table();
        scrollLayout.setWidth(getWidth());
        float frameHeight = getHeight()/6;
        // Row gap is (height/5 - height/6)/6 = height/180. Example: a tab 900 high gives frames of
        // 150 and a gap of 5.
        float padding = ((getHeight()/5) - frameHeight) / 6;

        for (XmasTobogganEntryData entryData : data.getRankingEntries()) {
            TeamEntryView entry = new TeamEntryView(entryData);
            // Ranks 1 to 5 get the gold-framed style.
            if (entryData.rank <= 5) entry.useFrame(FrameType.INSIDE_DARK_GOLDFRAME);
            entry.setStyle(TeamEntryView.Style.XMASTOBOGGANRANKING);
            entry.setPosition(entryData.rank);
            entry.setHonor(entryData.score);
            entry.autoSize(scrollLayout.getWidth());
            scrollLayout.add(entry).expand().size(entry.getWidth(), entry.getHeight()).padBottom(padding).row();
        }
        // Fills the rest of the page with empty dark frames. Example: 7 entries and a limit of 10
        // give 3 placeholders; with as many entries as the limit or more, none are added.
        while (scrollLayout.getChildren().size < data.getPageData().entryLimit) {
            Frame frame = new Frame(FrameType.INSIDE_DARK);
            frame.setSize(scrollLayout.getWidth(), frameHeight);
            scrollLayout.add(frame).expand().size(frame.getWidth(), frame.getHeight()).padBottom(padding).row();
        }


        // The page button row is added first because the scroll pane's offset and height are taken
        // from that row's height.
        addPageButtonRow(0);
        addScrollPane(pageRow.getHeight(), getHeight() - pageRow.getHeight(), scrollLayout);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_RANK.getAsRegion();
    }
}

/*
 * Loads one page of the season ranking and shows it as a paged list with a search field, a
 * show-all button and a select box for the two ranking types. init turns the current
 * searchParameter mode into a single request parameter, then resets the mode to NOTHING so later
 * calls send the page number. The response sets data, selectedType and page, then rebuilds and
 * shows the tab. build creates the player rows, fills the page up to its entry limit with empty
 * frames, and adds the controls from RankTab in an order where each control's position depends on
 * the one before it.
 */
package de.bralevik.feuerwehrspiel.screens.seasonscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonHighscoreData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.rankingscreentabs.RankTab;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

public class SeasonHighscoreTab extends RankTab<SeasonHighscoreData> {

    /**
     * Stays -1 until a response carries a "type". Every request sends it, and it becomes the
     * select box's initial choice.
     */
    private int selectedType=-1;
    public SeasonHighscoreTab(TabScreen parentScreen) {
        super(parentScreen, false, "Rangliste");
        // The first init asks for the player's own position instead of a page.
        searchParameter= SearchParameter.SELF;
    }

    @Override
    public void init() {
        //Networking
        Pair param = new Pair<>("page", page);
        // param defaults to the page number. SELF replaces it with self=true and NAME with the
        // search text, so only one of the three is ever sent.
        switch (searchParameter) {
            case SELF:
                param = new Pair<>("self", true);
                break;
            case NAME:
                param = new Pair<>("SearchParam", getSearchText());
                break;
        }
        // Reset before the request, so a page button's later init sends the page number rather
        // than repeating the search.
        searchParameter = SearchParameter.NOTHING;
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SEASON_HIGHSCORE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object id) {
                if (requestType == NetworkConstants.RequestType.SEASON_HIGHSCORE) {
                    clearChildren();
                    data = JsonParser.parseSeasonRanking(response);
                    if(response.has("type")){
                        selectedType = response.getInt("type");
                    }
                    // page is taken from the response, so a self or name search jumps to the page
                    // the server actually returned.
                    page = data.getPageData().index;
                    AvatarTextureBuilder.dispose();
                    help = JsonParser.checkHelp(response, false);
                    build();
                    show();
                }
            }

        }, true, param,new Pair("type", selectedType));
    }

    @Override
    public void build() {
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        Table scrollPaneTable = new Table();
        scrollPaneTable.setWidth(getWidth());
        final float rowHeight = getHeight() / 6f;
        // For a tab of height h: rowHeight = h/6 and rowPadding = (h/5 - h/6)/6 = h/180. With h =
        // 900, that gives 150 and 5.
        final float rowPadding = (getHeight() / 5f-rowHeight)/6f;

        for (SeasonHighscoreData entry : data.getRankingEntries()) {
            PlayerEntryView pv = new PlayerEntryView(entry);
            pv.setStyle(PlayerEntryView.Style.SEASON_HIGHSCORE);
            pv.setPosition(entry.rank);
            pv.setHonor(entry.honor);
            pv.setSeasonPoints(entry.getSeasonPoints());
            pv.disablePlayerProfile();
            pv.autoSize(scrollPaneTable.getWidth(),true);
            scrollPaneTable.add(pv).expand().size(pv.getWidth(), pv.getHeight()).padBottom(rowPadding).row();
        }

        // Fills short pages with blank dark frames up to entryLimit. Seven entries with a limit of
        // 10 get three blank rows.
        while (scrollPaneTable.getChildren().size < data.getPageData().entryLimit) {
            Frame rowFrame = new Frame(FrameType.INSIDE_DARK);
            rowFrame.setSize(scrollPaneTable.getWidth(), rowHeight);
            scrollPaneTable.add(rowFrame).expand().size(rowFrame.getWidth(), rowFrame.getHeight()).padBottom(rowPadding).row();
        }
        // The page row and the function row must exist first, because the scroll pane and the
        // controls below are positioned from them.
        addPageButtonRow(0);
        addFunctionRow(getHeight() * 0.9f, getHeight() * 0.1f);
        addShowAllButton(0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                searchTextField.setText("");
                page = 1;
                init();
            }
        });
        Array<String> selectStrings = new Array<>(String.class);
        selectStrings.add("Gesamt");
        selectStrings.add("Täglich");
        // The select box sits right of the show-all button and takes 25 % of the function row's
        // inner width. Its index order follows selectStrings.
        addSelectBox(showAllButton.getX()+showAllButton.getWidth(), functionRow.getPaddingTable().getWidth() *0.25f, new ParamRunnable() {
            @Override
            public void run(Object... o) {
                // The chosen index becomes the type sent by the next request, which reloads the
                // ranking.
                selectedType = (int)o[0];
                page=0;
                init();
            }
        },selectedType,selectStrings.toArray());
        // The search field follows the select box, at 65 % of the function row's inner width.
        addSearchField(selectBox.getX()+selectBox.getWidth(), functionRow.getPaddingTable().getWidth() * 0.65f);
        // The list spans from the top of the page row to just under the function row (99 % of its
        // y).
        addScrollPane(pageRow.getHeight(), functionRow.getY() * 0.99f - pageRow.getHeight(), scrollPaneTable);
    }


    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_RANK.getAsRegion();
    }
}

/*
 * Shows a ranking of federal states from one request. The request's parameter is "self" when page
 * is -1, otherwise the page number. On the matching response init stores the parsed data, page
 * index and help flag, then calls build and show. build sorts the entries by honor, highest first,
 * and lays out one clickable row per state inside a full-height scroll pane. Each row shows the
 * rank, state icon, name, player count and shortened honor. Clicking a row hands off to the
 * department tab at tab index 4, which is reset and reloaded for that state.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.FederalStateEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

import java.util.Comparator;

public class FederalStateRankTab extends RankTab<FederalStateEntryData> {

    public FederalStateRankTab(TabScreen tabScreen) {
        super(tabScreen, false, "Bundesländer");
    }

    @Override
    public void init() {
        clearChildren();

        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.RANKING_FEDERAL_STATE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType requestTypeOut, Object op) {
                // Responses of other request types are ignored; only this ranking rebuilds the
                // tab.
                if (requestTypeOut == NetworkConstants.RequestType.RANKING_FEDERAL_STATE) {
                    data = JsonParser.parseFederalStateRanking(jsonValue);
                    page = data.getPageData().index;
                    AvatarTextureBuilder.dispose();
                    help =  JsonParser.checkHelp(jsonValue, false);
                    build();
                    show();
                }
            }
        }, true, page == -1 ? new Pair("self", true) : new Pair("page", page));
    }

   

    @Override
    public void build() {
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        
        // The sort runs on the stored entries in place at every build, before any rank is
        // computed.
        data.getRankingEntries().sort(new Comparator<FederalStateEntryData>() {
            @Override
            public int compare(FederalStateEntryData dataA, FederalStateEntryData dataB) {
                // The difference is positive when B has more honor, so B comes first and the list
                // is descending.
                return dataB.honor-dataA.honor;//weil absteigend
            }
        });
        // Nine rows fit the height with a 1% gap each; a height of 900 gives rows of 100 and gaps
        // of 9.
        float pageEntryHeight = getHeight()/9;
        float pageEntryPaddingHeight = (getHeight() * 0.01f);

        for (FederalStateEntryData entryData : data.getRankingEntries()) {

            final Frame entry = new Frame(FrameType.INSIDE_DARK);
            entry.setSize(entryTable.getWidth(), pageEntryHeight);
            entryTable.add(entry).expand().size(entry.getWidth(), entry.getHeight()).padBottom(pageEntryPaddingHeight).row();
            entry.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The tab at index 4 is cast to the department tab. reset clears its page,
                    // department and job filter, selectedState is then set to this state's id, and
                    // init reloads it.
                    FederalStateDepartmentRankTab tabByIndex= (FederalStateDepartmentRankTab)getTabByIndex(4);
                    tabByIndex.reset();
                    tabByIndex.selectedState=entryData.id;
                    tabByIndex.init();
                }
            });
            Table entryContentTable = entry.getPaddingTable();

            // The row is already added, so the child count includes it. Because the sort ran
            // first, ranks follow honor order: page 1, first row, gives 0 + 1 = 1. Unlike the
            // player count, this number is shown without a thousands separator.
            FitLabel positionLabel = new FitLabel(String.valueOf((data.getPageData().index - 1) * data.getPageData().entryLimit + entryTable.getChildren().size));
            positionLabel.setSize(entryContentTable.getWidth() * 0.1f, entryContentTable.getHeight());
            positionLabel.fitBest(1.25f);
            positionLabel.setAlignment(Align.center);
            entryContentTable.addActor(positionLabel);

            // The state icon is looked up in the general atlas by the state's id.
            Image stateImage = new Image(AssetHolder.getAtlasTexture("icon-state-" + entryData.id, Atlas.GENERAL.getPath()));
            ImageScaler.fitImage(stateImage, entryContentTable);
            stateImage.setX(positionLabel.getWidth());
            entryContentTable.addActor(stateImage);

            FitLabel nameLabel = new FitLabel(entryData.name);
            nameLabel.setSize(entryContentTable.getWidth() / 1.75f, entryContentTable.getHeight() / 2f);
            nameLabel.setPosition(stateImage.getX() + stateImage.getWidth(), entryContentTable.getHeight() - nameLabel.getHeight());
            nameLabel.fitBest(1.25f);
            entryContentTable.addActor(nameLabel);

            Table statsTable = new Table();
            // The stats strip starts under the name label in the lower half. Its width is the
            // space left to the right of the label.
            statsTable.setSize(entryContentTable.getWidth() - nameLabel.getX() - nameLabel.getWidth(), entryContentTable.getHeight() / 2f);
            statsTable.setX(nameLabel.getX());
            entryContentTable.addActor(statsTable);

            Image playerImage = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
            ImageScaler.fitImage(playerImage, statsTable.getHeight(), statsTable.getHeight());
            statsTable.addActor(playerImage);

            FitLabel playerCountLabel = new FitLabel(Numberformater.addThousandsSeparator(entryData.playerCount));

            playerCountLabel.setSize(statsTable.getWidth() * 0.6f, statsTable.getHeight());
            playerCountLabel.setX(playerImage.getWidth());
            playerCountLabel.fitBest(1.25f);
            playerCountLabel.setAlignment(Align.left);
            statsTable.addActor(playerCountLabel);

            Table honorTable = new Table();
            // The honor block has the stats strip's width and full height and is pinned to the
            // right edge. Its icon is centred at 80% of that width, and the label fills the left
            // 60%, right-aligned.
            honorTable.setSize(entryContentTable.getWidth() - nameLabel.getX() - nameLabel.getWidth(), entryContentTable.getHeight());
            honorTable.setX(entryContentTable.getWidth() - honorTable.getWidth());
            entryContentTable.addActor(honorTable);

            Image honorImage = new Image(AtlasTexture.ICON_REPUTATION.getAsRegion());
            ImageScaler.fitImage(honorImage, honorTable.getHeight() * 0.75f, honorTable.getHeight() * 0.75f);
            honorImage.setPosition(honorTable.getWidth() * 0.8f - honorImage.getWidth() / 2, honorTable.getHeight() / 2 - honorImage.getHeight() / 2);
            honorTable.addActor(honorImage);

            FitLabel honorLabel = new FitLabel(Numberformater.shortIt(entryData.honor));
            honorLabel.setSize(honorTable.getWidth() * 0.6f, honorTable.getHeight());
            honorLabel.fitBest(1.25f);
            honorLabel.setAlignment(Align.right);
            honorTable.addActor(honorLabel);


        }

        float scrollpaneStartY = 0;
        // No page buttons or empty frames are added, so the scroll pane covers the whole tab
        // height from y 0.
        addScrollPane(scrollpaneStartY , getHeight(), entryTable);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_COUNTRYS.getAsRegion();
    }
}

/*
 * Shows the department ranking in two modes, chosen by clickedEntry. When it is null, the tab
 * lists departments filtered by federal state and job selection. When it is set, the tab lists
 * that department's players. Every user action changes one of selectedState, jobSelection or
 * clickedEntry, sets page to -1 and calls init, which sends all of these as request parameters.
 * The response is parsed according to the mode, then build dispatches to the matching layout and
 * show is called. FederalStateRankTab calls reset and sets selectedState before calling init to
 * open a single state.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.DepartmentEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.FederalStateDepartmentEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FrameButton;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class FederalStateDepartmentRankTab extends RankTab<FederalStateDepartmentEntryData> {
    /**
     * Holds the state names for the select box. It is refilled from the response's
     * "federal_states" array only in department mode, so player mode keeps the list from the last
     * department page.
     */
    private final Array<String> federalStates = new Array<String>(String.class);
    /**
     * Holds the department whose players are listed; null means the department list. It decides
     * which parser and which build method run.
     */
    private DepartmentEntryData clickedEntry;
    /**
     * Holds the state filter sent as "state"; FederalStateRankTab writes it directly before
     * calling init.
     */
    protected int selectedState = 0;
    /**
     * Holds the job filter chosen with the job buttons, sent as "selection".
     */
    private int jobSelection = 0;

    public FederalStateDepartmentRankTab(TabScreen tabScreen) {
        super(tabScreen, false, "Wachen");
    }

    @Override
    public void init() {
        clearChildren();

        //set defaults if there is no selection
        int playerCount = 0;
        // Without a selected department the request carries player 0 and an empty location.
        String location = "";
        if (clickedEntry != null) {
            playerCount = clickedEntry.playerCount;
            location = clickedEntry.id;
        }

        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.RANKING_DEPARTMENT, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType requestTypeOut, Object op) {
                if (requestTypeOut == NetworkConstants.RequestType.RANKING_DEPARTMENT) {
                    // The mode is read from clickedEntry when the response arrives, choosing
                    // between the department parser and the user parser.
                    if (clickedEntry == null) data = JsonParser.parseFederalStateDepartmentRanking(jsonValue);
                    else data = JsonParser.parseFederalStateDepartmentUserRanking(jsonValue);
                    page = data.getPageData().index;
                    AvatarTextureBuilder.dispose();
                    help =  JsonParser.checkHelp(jsonValue, false);
                    // The state list is only replaced in department mode; a player-mode response
                    // is not read for "federal_states".
                    if (clickedEntry == null) {
                        federalStates.clear();
                        for (JsonValue entry : jsonValue.get("federal_states"))
                            federalStates.add(entry.asString());
                    }
                    build();
                    show();
                }
            }
        }, true, new Pair("page", page),
                new Pair("state", selectedState),
                new Pair("selection", jobSelection),
                new Pair("location", location),
                new Pair("player", playerCount));
    }

 

    @Override
    public void build() {
        super.build();
        if (clickedEntry == null)
            buildDepartmentRanking();
        else
            buildUserDepartmentRanking();
    }

    private void buildDepartmentRanking() {
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        // Nine rows fit the height, each followed by a gap of 1% of it; for a height of 900 a row
        // is 100 and the gap 9.
        float pageEntryHeight = getHeight()/9;
        float pageEntryPaddingHeight = (getHeight() * 0.01f);

        for (FederalStateDepartmentEntryData entryData : data.getRankingEntries()) {

            Frame entry = new Frame(FrameType.INSIDE_DARK);
            entry.setSize(entryTable.getWidth(), pageEntryHeight);
            entryTable.add(entry).expand().size(entry.getWidth(), entry.getHeight()).padBottom(pageEntryPaddingHeight).row();
            entry.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Switches to player mode for this department, resetting page to -1 before the
                    // reload.
                    clickedEntry = entryData.departmenData;
                    page = -1;
                    init();
                }
            });
            Table entryContentTable = entry.getPaddingTable();

            // The row was already added to entryTable, so the child count includes it and no +1 is
            // needed: page 2 with 10 per page, first row, gives 10 + 1 = 11.
            FitLabel positionLabel = new FitLabel(Numberformater.addThousandsSeparator((data.getPageData().index - 1) * data.getPageData().entryLimit + entryTable.getChildren().size));
            positionLabel.setSize(entryContentTable.getWidth() * 0.1f, entryContentTable.getHeight());
            positionLabel.fitBest(1.25f);
            positionLabel.setAlignment(Align.center);
            entryContentTable.addActor(positionLabel);

            // The state icon is looked up in the general atlas by the department's federal state
            // id.
            Image stateImage = new Image(AssetHolder.getAtlasTexture("icon-state-" + entryData.departmenData.federalStateID, Atlas.GENERAL.getPath()));
            ImageScaler.fitImage(stateImage, entryContentTable);
            stateImage.setX(positionLabel.getWidth());
            entryContentTable.addActor(stateImage);

            // The name gets the prefix "BF" for type 0 and "FF" for every other type.
            FitLabel departmentLabel = new FitLabel((entryData.departmenData.type == 0 ? "BF" : "FF") + " " + entryData.departmenData.name);
            departmentLabel.setSize(entryContentTable.getWidth() / 1.75f, entryContentTable.getHeight() / 2f);
            departmentLabel.setPosition(stateImage.getX() + stateImage.getWidth(), entryContentTable.getHeight() - departmentLabel.getHeight());
            departmentLabel.fitBest(1.25f);
            entryContentTable.addActor(departmentLabel);

            Table statsTable = new Table();
            // The stats strip starts under the department label in the lower half. Its width is
            // the space left to the right of the label.
            statsTable.setSize(entryContentTable.getWidth() - departmentLabel.getX() - departmentLabel.getWidth(), entryContentTable.getHeight() / 2f);
            statsTable.setX(departmentLabel.getX());
            entryContentTable.addActor(statsTable);

            Image playerImage = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
            ImageScaler.fitImage(playerImage, statsTable.getHeight(), statsTable.getHeight());
            statsTable.addActor(playerImage);

            FitLabel playerCountLabel = new FitLabel(Numberformater.addThousandsSeparator(entryData.departmenData.playerCount));
            playerCountLabel.setSize(statsTable.getWidth() * 0.6f, statsTable.getHeight());
            playerCountLabel.setX(playerImage.getWidth());
            playerCountLabel.fitBest(1.25f);
            playerCountLabel.setAlignment(Align.left);
            statsTable.addActor(playerCountLabel);

            Table honorTable = new Table();
            // The honor block has the same width as the stats strip but full height and is pinned
            // to the right edge. Its icon is centred at 80% of that width, and the honor label
            // fills the left 60%, right-aligned.
            honorTable.setSize(entryContentTable.getWidth() - departmentLabel.getX() - departmentLabel.getWidth(), entryContentTable.getHeight());
            honorTable.setX(entryContentTable.getWidth() - honorTable.getWidth());
            entryContentTable.addActor(honorTable);

            Image honorImage = new Image(AtlasTexture.ICON_REPUTATION.getAsRegion());
            ImageScaler.fitImage(honorImage, honorTable.getHeight() * 0.75f, honorTable.getHeight() * 0.75f);
            honorImage.setPosition(honorTable.getWidth() * 0.8f - honorImage.getWidth() / 2, honorTable.getHeight() / 2 - honorImage.getHeight() / 2);
            honorTable.addActor(honorImage);

            FitLabel honorLabel = new FitLabel(Numberformater.shortIt(entryData.departmenData.honor));
            honorLabel.setSize(honorTable.getWidth() * 0.6f, honorTable.getHeight());
            honorLabel.fitBest(1.25f);
            honorLabel.setAlignment(Align.right);
            honorTable.addActor(honorLabel);


        }

        // Empty frames pad a short page up to entryLimit rows.
        while(entryTable.getChildren().size<data.getPageData().entryLimit)  {
            final Frame inactiveFrame = new Frame(FrameType.BEEF_BAR_FRAME);
            inactiveFrame.setSize(entryTable.getWidth(), pageEntryHeight);
            entryTable.add(inactiveFrame).expand().size(inactiveFrame.getWidth(), inactiveFrame.getHeight()).padBottom(pageEntryPaddingHeight).row();
        }

        float scrollpaneStartY = 0;
        addPageButtonRow(0);
        addFunctionRow(getHeight() * 0.9f, getHeight() * 0.1f);
        addJobButtons(0, jobSelection, new ParamRunnable() {
            @Override
            public void run(Object... obj) {
                jobSelection = (Integer) obj[0];
                page = -1;
                init();
            }
        });
        addOwnPositionButton(0);
        // The function row is laid out right to left: job buttons flush with the padding table's
        // right edge, then the own-position button directly left of them. The select box is then
        // given that button's x.
        jobButtonRow.setX(functionRow.getPaddingTable().getWidth() - jobButtonRow.getWidth());
        ownPositionButton.setX(jobButtonRow.getX() - ownPositionButton.getWidth());
        addSelectBox(0,ownPositionButton.getX(),new ParamRunnable() {
            @Override
            public void run(Object... obj) {
                selectedState = (Integer) obj[0];
                page = -1;
                init();
            }
        },selectedState,federalStates.toArray());
        // The pane starts at the top of the page row and ends at 99% of the function row's y. With
        // the page row at 0 and 80 tall and the function row at 900, it spans 80 to 891, a height
        // of 811.
        addScrollPane(scrollpaneStartY + pageRow.getHeight() + pageRow.getY(), functionRow.getY() * 0.99f - scrollpaneStartY - pageRow.getY() - pageRow.getHeight(), entryTable);
    }

    private void buildUserDepartmentRanking() {
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        // Player rows are taller: six per height, with h/180 spacing; a height of 900 gives rows
        // of 150 and gaps of 5.
        float pageEntryHeight = getHeight() / 6f;
        float pageEntryPaddingHeight = (getHeight() / 5f - getHeight() / 6f) / 6f;

        for (FederalStateDepartmentEntryData playerEntryData : data.getRankingEntries()) {
            // The rank is computed before the row is added, hence the +1. Each row shows the
            // entry's userData.
            addPlayerEntry(entryTable, pageEntryHeight, pageEntryPaddingHeight, playerEntryData.userData, (data.getPageData().index - 1) * data.getPageData().entryLimit + entryTable.getChildren().size + 1,PlayerEntryView.Style.DEPARTMENT_PLAYER);
        }

        while(entryTable.getChildren().size<data.getPageData().entryLimit)  {
            final Frame inactiveFrame = new Frame(FrameType.BEEF_BAR_FRAME);
            inactiveFrame.setSize(entryTable.getWidth(), pageEntryHeight);
            entryTable.add(inactiveFrame).expand().size(inactiveFrame.getWidth(), inactiveFrame.getHeight()).padBottom(pageEntryPaddingHeight).row();
        }

        float scrollpaneStartY = 0;
        addPageButtonRow(0);
        addFunctionRow(getHeight() * 0.9f, getHeight() * 0.1f);
        addScrollPane(scrollpaneStartY + pageRow.getHeight() + pageRow.getY(), functionRow.getY() * 0.99f - scrollpaneStartY - pageRow.getY() - pageRow.getHeight(), entryTable);

        FrameButton backButton = new FrameButton(FrameType.GUI_BUTTON_SMALL, AtlasTexture.BTN_ICON_BACK.getAsRegion());
        // The back button is square, sized to the function row's inner height. Clicking it clears
        // clickedEntry, returning to the department list at page -1.
        backButton.setSize(functionRow.getPaddingTable().getHeight(), functionRow.getPaddingTable().getHeight());
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickedEntry = null;
                page = -1;
                init();
            }
        });
        functionRow.getPaddingTable().addActor(backButton);
    }

    /**
     * Restores department mode with both filters at 0 and page -1. It sends no request itself, so
     * a caller must call init afterwards.
     */
    @Override
    public void reset() {
        page = -1;
        clickedEntry = null;
        selectedState = 0;

        jobSelection = 0;
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_DEPARTMENTS.getAsRegion();
    }
}

/*
 * Requests the team operation's progress and rewards from the server and, once the response has a
 * "data" object, lays the tab out as a scrollable column: a progress panel, a reward section and a
 * list of titled descriptions, with white bars between the blocks. init sends the request, and its
 * listener stores the parsed data and then calls build and show, so build depends on data already
 * being set. build sizes the tab to the parent screen's content table and derives the padding from
 * it. Each fill method then populates one holder, and the reward and description holders resize
 * themselves to the total height of their children before spacing them out.
 */
package de.bralevik.feuerwehrspiel.screens.teamoperationoverviewscreentabs;

import com.badlogic.gdx.graphics.Color;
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
import de.bralevik.feuerwehrspiel.datacontainer.ProgressBarStepData;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationDescriptionData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.RewardView;
import de.bralevik.feuerwehrspiel.ui.StepDetailProgressBar;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TeamOperationDescriptionTab extends ScreenTab {

    /**
     * Parsed response payload. It stays null until the request in init answers with a "data"
     * field, and every fill method reads it.
     */
    private TeamOperationDescriptionData data;

    /**
     * Gap used both between scroll-pane entries and between the children of the reward and
     * description holders. build sets it to 2.5% of the content height, so a height of 800 gives
     * 20.
     */
    private float padding;

    public TeamOperationDescriptionTab(TabScreen parentScreen) {
        super(parentScreen, "Großlage");

    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_REWARDS, new NetworkListenerAdapter(){

            @Override
            public void response(JsonValue response, NetworkConstants.RequestType request, Object helper) {
                super.response(response, request, helper);
                // Refreshes the inherited help value from this response before anything is built.
                help = JsonParser.checkHelp(response, false);
                // Without a "data" field nothing is parsed, built or shown.
                if(response.has("data")) {
                    data = new TeamOperationDescriptionData(response.get("data"));
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        // Drops actors from an earlier build, so each response replaces the content instead of
        // stacking a second copy under the first.
        clearChildren();

        Table tableContent = parentScreen.getTabContentTable();
        setSize(tableContent.getWidth(), tableContent.getHeight());
        padding = tableContent.getHeight() * 0.025f;

        Array<Actor> entries = new Array<Actor>();

        Frame performanceHolder = new Frame(FrameType.INSIDE_DARK);
        performanceHolder.setSize(getWidth(), getHeight() * 0.225f);
        entries.add(performanceHolder);
        fillPerformanceHolder(performanceHolder.getPaddingTable());

        entries.add(new WhiteBar(getWidth()));

        Table rewardsHolder = new Table();
        // The triple height is only room for the labels to size against before they shrink.
        // fillRewardHolder replaces it with the measured total height.
        rewardsHolder.setSize(getWidth(), getHeight() * 3f);
        entries.add(rewardsHolder);
        fillRewardHolder(rewardsHolder);

        entries.add(new WhiteBar(getWidth()));

        Table descriptionHolder = new Table();
        descriptionHolder.setSize(getWidth(), getHeight() * 0.15f);
        entries.add(descriptionHolder);
        fillDescriptionHolder(descriptionHolder);

        Actorbuilder.ScrollPaneTable.buildScrollPane(this, entries, padding);
    }

    private void fillPerformanceHolder(Table table) {
        FitLabel header = new FitLabel("Eure Einsatzleistung", FontAsset.OPENSANS_32_BOLD.getStyle());
        header.setSize(table.getWidth(), table.getHeight() * 0.3f);
        ActorUtil.placeActor(header, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        header.setAlignment(Align.center);
        header.fitBest(1.3f);
        table.addActor(header);

        // The bar turns green once current progress reaches or passes the needed amount and is
        // orange before that; the same comparison switches its text to white.
        StepDetailProgressBar pBar = new StepDetailProgressBar(AssetHolder.getColorRegion(data.getCurrentProgress() >= data.getNeededProgress() ? new Color(0x60C328FF) : new Color(0xF09700FF)));
        if(data.getCurrentProgress() >= data.getNeededProgress())
            pBar.setFontColor(Color.WHITE);
        // The header sits at the top, so its Y is the free space below it, and the bar takes 90%
        // of that. For a table 100 high with a 30-high header, Y is 70 and the bar is 63 high.
        pBar.setSize(table.getWidth() * 0.9f, header.getY() * 0.9f);
        ActorUtil.placeActor(pBar, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        pBar.setProgress(data.getCurrentProgress(), data.getNeededProgress(), true);
        table.addActor(pBar);

        // Step markers are added after setProgress, one for each step the server sent.
        for(ProgressBarStepData stepData : data.getSteps()) {
            pBar.addStepInfo(stepData.getProgress(), stepData.getIcon(), stepData.getToolTip());
        }
    }

    private void fillRewardHolder(Table table) {
        FitLabel rewardHolderHeader = new FitLabel(data.getRewardTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        rewardHolderHeader.setSize(table.getWidth(), table.getHeight());
        rewardHolderHeader.setAlignment(Align.center);
        rewardHolderHeader.fitBest(1.2f, false);
        rewardHolderHeader.shrink();
        table.addActor(rewardHolderHeader);

        FitLabel rewardInfoText = new FitLabel(data.getRewardText());
        rewardInfoText.setSize(table.getWidth(), table.getHeight());
        rewardInfoText.setAlignment(Align.center);
        rewardInfoText.fitBest(1.1f);
        rewardInfoText.shrink();
        table.addActor(rewardInfoText);

        FitLabel currentRewardHeader = new FitLabel("Aktuelle Belohnung", FontAsset.OPENSANS_32_BOLD.getStyle());
        currentRewardHeader.setSize(table.getWidth(), table.getHeight());
        currentRewardHeader.setAlignment(Align.center);
        currentRewardHeader.fitBest(1.2f, false);
        currentRewardHeader.shrink();
        table.addActor(currentRewardHeader);


        // Each reward slot is 17.5% of the table width.
        final float RATIO = 0.175f;
        float rewardViewWidth = table.getWidth() * RATIO;

        // Slots per row is how many fit into 90% of the width, capped by the number of small
        // rewards. With width 1000, a slot is 175 wide and 900 / 175 truncates to 5; with 3 small
        // rewards the cap gives 3 and the view is 525 wide.
        int perRow = Math.min((int)(table.getWidth() * 0.9f / rewardViewWidth), data.getCurrent().getSmallCount());
        RewardView currentRewardView = new RewardView(data.getCurrent());
        currentRewardView.amountOfNormalRewardsPerRow(perRow);
        currentRewardView.setSize(perRow * rewardViewWidth, RewardView.calcNeededHeight(data.getCurrent(), perRow));
        table.addActor(currentRewardView);


        FitLabel fullRewardHeader = new FitLabel("Belohnung bei 100%", FontAsset.OPENSANS_32_BOLD.getStyle());
        fullRewardHeader.setSize(table.getWidth(), table.getHeight());
        fullRewardHeader.setAlignment(Align.center);
        fullRewardHeader.fitBest(1.2f, false);
        fullRewardHeader.shrink();
        table.addActor(fullRewardHeader);

        // Same row calculation as above, applied to the reward at 100%.
        perRow = Math.min((int)(table.getWidth() * 0.9f / rewardViewWidth), data.getFull().getSmallCount());
        RewardView fullRewardView = new RewardView(data.getFull());
        fullRewardView.amountOfNormalRewardsPerRow(perRow);
        fullRewardView.setSize(perRow * rewardViewWidth, RewardView.calcNeededHeight(data.getFull(), perRow));
        table.addActor(fullRewardView);

        float height = 0;
        // Total height is the children's heights plus one padding gap between neighbours. The six
        // children here (three headers, the info text, two reward views) give five gaps: with
        // padding 20 and children totalling 600, the height is 700.
        height += padding * (table.getChildren().size - 1);
        for(Actor actor : table.getChildren()) height += actor.getHeight();
        if(table.getHeight() != height) table.setHeight(height);

        // These run after the height is corrected, so the vertical distribution uses the final
        // height.
        ActorUtil.centerChildrenHorizontal(table);
        ActorUtil.distributeVertical(table, false, table.getChildren());
    }

    private void fillDescriptionHolder(Table table) {
        // The counter lets a white bar follow every pair except the last. Three pairs give two
        // header-text sets, then a third, with two bars between them: eight children in all.
        int i = 0;
        int size = data.getDescriptions().size;
        for(Pair pair : data.getDescriptions()) {
            i++;
            // Each pair holds a heading as its first value and body text as its second, and both
            // are cast to String.
            FitLabel header = new FitLabel((String) pair.first, FontAsset.OPENSANS_32_BOLD.getStyle());
            header.setSize(table.getWidth(), table.getHeight());
            header.setAlignment(Align.center);
            header.fitBest(1.2f, false);
            header.shrink();
            table.addActor(header);

            FitLabel descriptionText = new FitLabel((String) pair.second);
            descriptionText.setSize(table.getWidth(), table.getHeight());
            descriptionText.setAlignment(Align.center);
            descriptionText.fitBest(1.1f);
            descriptionText.shrink();
            table.addActor(descriptionText);

            if(i < size) table.addActor(new WhiteBar(table.getWidth()));
        }

        float height = 0;
        // Same sizing rule as in the reward holder: the children's heights plus one padding gap
        // between each pair of neighbours.
        height += padding * (table.getChildren().size - 1);
        for(Actor actor : table.getChildren()) height += actor.getHeight();
        if(table.getHeight() != height) table.setHeight(height);

        ActorUtil.centerChildrenHorizontal(table);
        ActorUtil.distributeVertical(table, false, table.getChildren());
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_RANDOM.getAsRegion();
    }
}

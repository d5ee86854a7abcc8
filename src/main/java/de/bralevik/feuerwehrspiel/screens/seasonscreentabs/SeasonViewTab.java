/*
 * Shows the season overview tab. After a season-view request returns, it builds a header image
 * above a scrolling list of frames: description text, season end and claim times, points and rank,
 * an optional bonus, the season pass offer, and a reward track with three columns. The reward
 * track puts free rewards on the left and premium rewards on the right, with a progress path
 * between them and a score badge placed along it by interpolating between reward thresholds. The
 * field data holds the parsed response and every fill method reads it, so build runs only after
 * init's response or a pass purchase has set it. addRewards writes scrollTo, which build then uses
 * to scroll the list to the badge, and a pass purchase replaces data and rebuilds the whole tab.
 */
package de.bralevik.feuerwehrspiel.screens.seasonscreentabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonRewardData;
import de.bralevik.feuerwehrspiel.datacontainer.seasonscreen.SeasonViewData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemAmountView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RewardPopUp;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SeasonViewTab extends ScreenTab {


    /**
     * Top padding of a bright inner frame, reused as the general gap. It separates the header from
     * the list, is passed as row spacing to the scroll pane, splits each two-column holder by
     * halves and pads the reward track's heights.
     */
    private float rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();
    private SeasonViewData data;
    /**
     * Static, so shared by all instances. It formats two-digit day, month and year plus 24-hour
     * time in the device's default locale.
     */
    private static final SimpleDateFormat formatterDate = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault());

    /**
     * Scroll offset of the score badge inside the reward track. The end of addRewards writes it
     * and build reads it.
     */
    private float scrollTo;

    public SeasonViewTab(TabScreen parentScreen) {
        super(parentScreen, "Übersicht");
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_DONE.getAsRegion();
    }


    /**
     * Only a SEASON_VIEW response is acted on. It replaces data and the help flag, then builds and
     * shows the tab, so the tab is never built before data exists.
     */
    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.SEASON_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object requestSpecialData) {
                if(requestType == NetworkConstants.RequestType.SEASON_VIEW) {
                    data = new SeasonViewData(response);
                    help = JsonParser.checkHelp(response, false);
                    build();
                    show();
                }
            }
        },true);
    }

    @Override
    public void build() {
        super.build();

        // The tab takes the size of the parent's tab content table, so every ratio below is a
        // fraction of that area.
        Table pane = parentScreen.getTabContentTable();

        setSize(pane.getWidth(), pane.getHeight());

        // Removes the actors of an earlier build, because build runs again after a season pass
        // purchase.
        clearChildren();

        FramedImage headerImage = new FramedImage(AtlasTexture.SEASON_HEADER.getAsRegion());
        // The header fits into 47.5% of the height, and the list gets what is left minus one gap.
        // For example, a 1000 tall tab, a 475 tall header and a 20 gap leave 505 for the list.
        headerImage.fit(getWidth(),getHeight()*0.475f);
        ActorUtil.placeActor(headerImage,this,ActorUtil.Align.CENTER,ActorUtil.Align.TOP);
        addActor(headerImage);

        Table listContentTable = new Table();
        listContentTable.setSize(getWidth(),getHeight()-headerImage.getHeight()-rowPaddingHeight);
        ActorUtil.placeActor(listContentTable,this,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);
        addActor(listContentTable);

        Frame informationFrame = new Frame(FrameType.INSIDE_DARK);
        informationFrame.setSize(getWidth(),getHeight()*0.3f);
        fillTextHolder(informationFrame.getPaddingTable());

        Frame informationPositionFrame = new Frame(FrameType.INSIDE_DARK);
        informationPositionFrame.setSize(getWidth(),getHeight()*0.15f);
        fillseasonInfoHolder(informationPositionFrame.getPaddingTable());

        // The bonus frame exists only for a positive data.bonus and stays null otherwise. Both the
        // items list and the scroll offset check for that.
        Frame informationBonusFrame = null;
        if(data.bonus >0) {
            informationBonusFrame = new Frame(FrameType.INSIDE_DARK);
            informationBonusFrame.setSize(getWidth(),getHeight()*0.15f);
            fillseasonBonusHolder(informationBonusFrame.getPaddingTable());
        }

        Frame informationTimeFrame = new Frame(FrameType.INSIDE_DARK);
        informationTimeFrame.setSize(getWidth(),getHeight()*0.15f);
        fillseasonTimeHolder(informationTimeFrame.getPaddingTable());

        Frame seasonPassFrame = new Frame(FrameType.INSIDE_DARK);
        seasonPassFrame.setSize(getWidth(),getHeight()*0.3f);

        fillSeasonPassHolder(seasonPassFrame.getPaddingTable());

        // The list order differs from the build order: text, time, position, the optional bonus
        // and the pass, with the reward track appended last by addRewards.
        Array<Actor> items = new Array<Actor>();
        items.add(informationFrame);
        items.add(informationTimeFrame);
        items.add(informationPositionFrame);
        if(data.bonus >0) {
            items.add(informationBonusFrame);
        }
        items.add(seasonPassFrame);

        // Must run before the scroll offset is used, since it sets scrollTo.
        addRewards(items);

        ScrollPane listpane = Actorbuilder.ScrollPaneTable.buildScrollPane(listContentTable,items,rowPaddingHeight);
        // ScrollPane.setScrollY clamps to the maximum scroll that layout computes, so without this
        // layout call the scroll would clamp to zero.
        listpane.layout();
        // scrollTo is set inside addRewards, which has already run at this point. The text, time,
        // position, optional bonus and pass frame heights are added to it so the scroll lands on
        // the current score in the reward track.
        if(data.doneRewards >=1) {
            // Reached only when data.doneRewards is at least one; otherwise the list keeps its
            // initial scroll.
            listpane.setScrollY(scrollTo+seasonPassFrame.getHeight()+informationPositionFrame.getHeight()+informationTimeFrame.getHeight()+informationFrame.getHeight()+(informationBonusFrame != null ? informationBonusFrame.getHeight() : 0));
        }
    }

    /**
     * Fills the bonus frame with two half-width columns: on the left the season's bonus
     * requirement with an attribute icon, on the right the player's own bonus from data.userBonus.
     * Each column stacks a title, a thin underline and a value, and distributeVertical then
     * spreads them out.
     */
    private void fillseasonBonusHolder(Table paddingTable) {
        Table bonusRequirement = new Table();
        // Each half is half the width minus half a gap, so the two halves leave exactly one gap
        // between them.
        bonusRequirement.setSize(paddingTable.getWidth()*0.5f-rowPaddingHeight/2,paddingTable.getHeight());
        ActorUtil.placeActor(bonusRequirement,paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(bonusRequirement);


        FitLabel bonusRequirementTitel = new FitLabel("Saisonbonus");
        bonusRequirementTitel.setSize(paddingTable.getWidth(), +paddingTable.getHeight());
        bonusRequirementTitel.fitBest(1.3f);
        bonusRequirementTitel.shrink();
        ActorUtil.placeActor(bonusRequirementTitel, bonusRequirement, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        bonusRequirementTitel.setAlignment(Align.center);
        bonusRequirement.addActor(bonusRequirementTitel);


        Image scoreUnderline = new Image(AssetHolder.getColorRegion(new Color(Color.WHITE)));
        scoreUnderline.setSize(bonusRequirement.getWidth()*0.9f,bonusRequirement.getHeight()*0.03f);
        ActorUtil.placeActor(scoreUnderline,bonusRequirement, ActorUtil.Align.CENTER,bonusRequirementTitel.getY()- scoreUnderline.getHeight()*4);
        bonusRequirement.addActor(scoreUnderline);

        TextImageLine bonusRequirementContent = null;

        // data.bonus values 1, 2 and 3 select the strength, intelligence and dexterity icon; the
        // text is data.seasonBonus in each case.
        if(data.bonus == 1) {
            bonusRequirementContent = new TextImageLine("-i- "+data.seasonBonus, FontAsset.OPENSANS_32_BOLD.getStyle(Color.WHITE), new Image(AtlasTexture.ICON_STRENGTH.getAsRegion()));
        }
        if(data.bonus == 2) {
            bonusRequirementContent = new TextImageLine("-i- "+data.seasonBonus, FontAsset.OPENSANS_32_BOLD.getStyle(Color.WHITE), new Image(AtlasTexture.ICON_INTELLIGENCE.getAsRegion()));
        }
        if(data.bonus == 3) {
            bonusRequirementContent = new TextImageLine("-i- "+data.seasonBonus, FontAsset.OPENSANS_32_BOLD.getStyle(Color.WHITE), new Image(AtlasTexture.ICON_DEXTERITY.getAsRegion()));
        }


        // The value line gets 35% of the holder height and is placed directly below the underline.
        bonusRequirementContent.setSize(paddingTable.getWidth(), paddingTable.getHeight()*0.35f);
        ActorUtil.placeActor(bonusRequirementContent,bonusRequirement,ActorUtil.Align.CENTER,scoreUnderline.getY()-bonusRequirementContent.getHeight());


        bonusRequirement.addActor(bonusRequirementContent);


        ActorUtil.distributeVertical(bonusRequirement);

        Table bonus = new Table();
        bonus.setSize(paddingTable.getWidth()*0.5f-rowPaddingHeight/2,paddingTable.getHeight());
        ActorUtil.placeActor(bonus,paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(bonus);


        FitLabel bonusTitel = new FitLabel("Dein Bonus");
        bonusTitel.setSize(paddingTable.getWidth(), +paddingTable.getHeight());
        bonusTitel.fitBest(1.3f);
        bonusTitel.shrink();
        // The right column's actors are positioned against bonusRequirement, which has the same
        // size as bonus, so they land where the left column's actors sit in their own table.
        ActorUtil.placeActor(bonusTitel, bonusRequirement, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        bonusTitel.setAlignment(Align.center);
        bonus.addActor(bonusTitel);


        Image bonusUnderline = new Image(AssetHolder.getColorRegion(new Color(Color.WHITE)));
        bonusUnderline.setSize(bonusRequirement.getWidth()*0.9f,bonusRequirement.getHeight()*0.03f);
        ActorUtil.placeActor(bonusUnderline,bonusRequirement, ActorUtil.Align.CENTER,bonusTitel.getY()- bonusUnderline.getHeight()*4);
        bonus.addActor(bonusUnderline);


        FitLabel bonusContent = new FitLabel(data.userBonus, FontAsset.OPENSANS_32_BOLD.getStyle());
        bonusContent.setSize(paddingTable.getWidth(), paddingTable.getHeight());
        bonusContent.fitBest(1.5f);
        bonusContent.shrink();
        ActorUtil.placeActor(bonusContent,bonusRequirement,ActorUtil.Align.CENTER, bonusUnderline.getY()-bonusContent.getHeight());
        bonusContent.setAlignment(Align.center);
        bonus.addActor(bonusContent);

        ActorUtil.distributeVertical(bonus);


    }

    /**
     * Appends one reward as a new row of a column. Each row is a square frame, 30% of the tab
     * width, holding the item view or icon, the amount, a claim button, a dimmed done overlay and
     * a requirement badge. Set items get the gold-framed variant.
     */
    private void addReward(Table rewardTable, SeasonRewardData reward) {

        rewardTable.row();
        Frame frame = new Frame(reward.itemData != null && reward.itemData.isSetItem() ? FrameType.INSIDE_BRIGHT_GOLDFRAME : FrameType.INSIDE_BRIGHT);
        frame.setSize(getWidth()*0.3f, getWidth()*0.3f);
        // The cell size is pinned to the frame size so table layout keeps the square.
        rewardTable.add(frame).width(frame.getWidth()).height(frame.getHeight());
        // The padding table fills the frame so its rows stack inside it, and every cell gets a
        // default bottom pad of 10.
        frame.getPaddingTable().setFillParent(true);
        frame.getPaddingTable().setPosition(0,0);
        frame.getPaddingTable().defaults().padBottom(10 );
        if(reward.itemData != null) {
            ItemAmountView itemView = new ItemAmountView(reward.itemData.getItemView(), "");
            itemView.setSize(frame.getWidth()*0.45f, frame.getWidth() *0.45f);
            frame.getPaddingTable().add(itemView).width(itemView.getWidth()).height(itemView.getHeight()).padTop(10);
        }else{
            Image rewardUIImage;
            rewardUIImage = new Image(AssetHolder.getAtlasTexture(reward.icon));
            // The xp icon gets a fixed cell of 35% of the frame width. Other icons are set to 1.5
            // times the frame width with Scaling.fit in an expanding cell that has no fixed size,
            // so the cell decides the final size.
            if(reward.icon.equals("icon-xp")) {
                rewardUIImage .setSize(frame.getWidth()*0.35f,frame.getWidth()*0.35f);
                rewardUIImage.setScaling(Scaling.fit);
                frame.getPaddingTable().add(rewardUIImage).expand().width(rewardUIImage.getWidth()).height(rewardUIImage.getHeight());
            }else {
                rewardUIImage .setSize(frame.getWidth()*1.5f,frame.getWidth()*1.5f);
                rewardUIImage.setScaling(Scaling.fit);
                frame.getPaddingTable().add(rewardUIImage).expand();
            }
        }
        frame.getPaddingTable().row();
        FitLabel rewardAmount = new FitLabel(reward.rewardValue, FontAsset.OPENSANS_32_BOLD.getStyle());
        rewardAmount.setSize(frame.getWidth(), frame.getHeight());
        rewardAmount.fitBest(1.1f);
        rewardAmount.shrink();
        rewardAmount.setAlignment(Align.center);
        frame.getPaddingTable().add(rewardAmount).expand();
        // Added as a free actor rather than a cell, so it covers the whole frame instead of taking
        // a row. It is tinted half-transparent black and is visible from the start only when the
        // reward was already claimed.
        Frame doneFrame = new Frame(FrameType.INSIDE_BRIGHT);
        doneFrame.setSize(frame.getWidth(), frame.getHeight());
        frame.getPaddingTable().addActor(doneFrame);
        doneFrame.colorize(new Color(0,0,0,0.5f));
        Image doneImage = new Image(AtlasTexture.ICON_DONE.getAsRegion());
        doneFrame.getPaddingTable().add(doneImage);
        doneFrame.setVisible(reward.rewarded);
        Button done = new Button("Abholen");
        done.setSize(frame.getWidth()*0.75f, frame.getHeight()*0.25f);
        // Clickable only when the reward is not yet claimed and canReward is set.
        done.setActive(!reward.rewarded&& reward.canReward);
        done.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Sends SEASON_REWARD with the reward id as the "reward" parameter. Only a
                // response with a non-null "reward" changes the UI: it disables the button, shows
                // the overlay and opens a popup with that JSON. Otherwise the button stays active.
                HTTP.doHTTP(NetworkConstants.RequestType.SEASON_REWARD, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType requestType, Object requestSpecialData) {
                        if(requestType == NetworkConstants.RequestType.SEASON_REWARD) {
                            Gdx.app.log("request","done");
                            if (response.has("reward") && !response.get("reward").isNull()) {
                                done.setActive(false);
                                doneFrame.setVisible(true);
                                new RewardPopUp(response.get("reward"), 0);
                            }
                        }
                    }
                },true, new Pair("reward", reward.id));
            }
        });
        frame.getPaddingTable().row();
        frame.getPaddingTable().add(done).height(done.getHeight()).width(done.getWidth());
        // The badge starts at 250 by 250 so the label has room to shrink into. The frame is then
        // resized to the label plus full side padding and half the top and bottom padding.
        Frame rewardRequirementFrame = new Frame(FrameType.INSIDE_DARK_GOLDFRAME);
        rewardRequirementFrame.setSize(250,250);
        FitLabel rewardRequirement = new FitLabel(reward.need, FontAsset.OPENSANS_32_BOLD.getStyle());
        rewardRequirement.setSize(rewardRequirementFrame.getWidth(),rewardRequirementFrame.getHeight());
        rewardRequirement.shrink();
        rewardRequirement.setAlignment(Align.center);
        rewardRequirementFrame.add(rewardRequirement);
        rewardRequirementFrame.setSize(rewardRequirement.getWidth()+rewardRequirementFrame.getPadLeft()+rewardRequirementFrame.getPadRight(),rewardRequirement.getHeight()+rewardRequirementFrame.getPadTop()/2+rewardRequirementFrame.getPadBottom()/2);
        ActorUtil.placeActor(rewardRequirement,rewardRequirementFrame.getPaddingTable(), ActorUtil.Align.CENTER, ActorUtil.Align.CENTER );
        // Free rewards sit in the left column, so their badge is pinned to the right edge and
        // pushed further right by half its width plus two left paddings, overhanging toward the
        // progress column. Premium badges are pinned left and pulled left by half their width,
        // overhanging from the other side. Both are raised by half the vertical padding.
        if(!reward.premium )
        {
            ActorUtil.placeActor(rewardRequirementFrame,frame.getPaddingTable(), ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER  );
            rewardRequirementFrame.setPosition(rewardRequirementFrame.getX() + rewardRequirementFrame.getWidth()/2 + rewardRequirementFrame.getPadLeft() * 2, rewardRequirementFrame.getY()+(rewardRequirementFrame.getPadTop()+rewardRequirementFrame.getPadBottom())/2);
        }
        else
        {
            ActorUtil.placeActor(rewardRequirementFrame,frame.getPaddingTable(), ActorUtil.Align.LEFT, ActorUtil.Align.CENTER  );
            rewardRequirementFrame.setPosition(rewardRequirementFrame.getX() - rewardRequirementFrame.getWidth()/2 , rewardRequirementFrame.getY()+(rewardRequirementFrame.getPadTop()+rewardRequirementFrame.getPadBottom())/2);
        }
        frame.getPaddingTable().addActor(rewardRequirementFrame);
    }

    /**
     * Builds the reward track, which is the last list item, as a frame with columns of 35%, 30%
     * and 35%. Premium rewards go to the right column. Free rewards go to the left column and
     * count toward rewardsDone once data.points reaches their needInt. The method then sizes the
     * track and path from the free row count and places the score badge.
     */
    private void addRewards(Array<Actor> items) {
        Frame rewardParent = new Frame(FrameType.INSIDE_DARK);
        rewardParent.setSize(getWidth(), getHeight());
        // Added to items now so it follows the pass frame; its height is replaced below once the
        // row count is known.
        items.add(rewardParent);

        Table rewardMainTable = new Table();
        rewardMainTable.setSize(rewardParent.getWidth(),rewardParent.getHeight());
        rewardParent.add(rewardMainTable);
        rewardMainTable.setFillParent(true);

        Table rewardList = new Table();
        rewardMainTable.add(rewardList).width(rewardMainTable.getWidth()*0.35f).expand();
        rewardList.defaults().padTop(25);

        Table rewardProgress = new Table();
        Cell<Table> rewardProgressCell = rewardMainTable.add(rewardProgress).width(rewardMainTable.getWidth()*0.3f).expand();

        Table rewardListPremium = new Table();
        rewardMainTable.add(rewardListPremium).width(rewardMainTable.getWidth()*0.35f).expand();
        rewardListPremium.defaults().padTop(25);

        List<SeasonRewardData> freeRewards = new ArrayList<>();

        int rewardsDone = 0;

        for (SeasonRewardData reward:data.rewards) {
            if(reward.premium) {
                addReward(rewardListPremium, reward);

            } else {
                addReward(rewardList, reward);
                freeRewards.add(reward);
                // The count is later used as an index into freeRewards and the rewardList cells,
                // so the badge position matches only when free rewards come in ascending needInt
                // order and the reached ones form a prefix.
                if(data.points>= reward.needInt) {
                    rewardsDone++;
                }
            }
        }

        // 800/10 is integer division giving 80, so frameheight is (width+80)*0.3. For example, a
        // width of 1000 gives 324 per row.
        float frameheight = (getWidth()+800/10)*0.3f;

        // With 5 free rewards at 324, the progress column is 1620 plus one gap, the track frame
        // gets three gaps and the path four. The path is shifted down by two gaps so it extends
        // past both ends.
        rewardProgressCell.height(rewardList.getCells().size*frameheight+rowPaddingHeight);

        rewardParent.setSize(getWidth(),rewardList.getCells().size*frameheight+rowPaddingHeight*3);

        Frame path = new Frame(FrameType.INSIDE_BRIGHT);
        // The path is 1% of the progress column's width, so it draws as a thin vertical line.
        path.setSize(rewardProgressCell.getActorWidth()*0.01f,rewardList.getCells().size*frameheight+rowPaddingHeight*4);

        // The path's x is 15% of the main table width, which is half of the 30% progress column.
        path.setPosition(rewardMainTable.getWidth()*0.3f/2,path.getY()-rowPaddingHeight*2);

        rewardProgress.addActor(path);


        Table sliderTable = new Table();
        sliderTable.setHeight(rewardParent.getHeight());
        sliderTable.left();

        rewardProgress.add(sliderTable);

        // The badge starts at 250 and is resized around its shrunk label. The label shows
        // data.seasonPoints in green, while the badge's position is computed from data.points.
        Frame scoreFrame = new Frame(FrameType.INSIDE_DARK_GOLDFRAME);
        scoreFrame.setSize(250,250);
        sliderTable.addActor(scoreFrame);
        FitLabel currentScore = new FitLabel(data.seasonPoints, FontAsset.OPENSANS_32_BOLD.getStyle());
        currentScore.setColor(Color.GREEN);
        currentScore.setSize(rewardProgress.getWidth(),rewardProgress.getHeight());
        currentScore.shrink();
        currentScore.setAlignment(Align.center);
        scoreFrame.add(currentScore);
        scoreFrame.setSize(currentScore.getWidth()+scoreFrame.getPadLeft()+scoreFrame.getPadRight(),currentScore.getHeight()+scoreFrame.getPadTop()/2+scoreFrame.getPadBottom()/2);
        ActorUtil.placeActor(scoreFrame, sliderTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);


        // Records the badge's centered Y before it is moved; scrollTo is measured from this value.
        float rewardsStartY = scoreFrame.getY();

        // Laying out now gives the cells actor Y values to read below.
        scoreFrame.layout();
        rewardList.layout();




        if(rewardsDone>0) {
            SeasonRewardData lastReward = freeRewards.get(rewardsDone-1);

            float processVal;
            Cell<Table> lastRewardCell = rewardList.getCells().get(rewardsDone-1);
            // All free rewards are reached, so the badge sits at the last cell's actor Y.
            if(rewardsDone>=freeRewards.size()) {

                processVal = lastRewardCell.getActorY();

                scoreFrame.setY(processVal);
            }else{
                // Interpolates between the centers of the last reached row and the next row, with
                // half the badge height and 15 subtracted from each. For example, with last need
                // 100, next need 200 and 150 points, proccess is 0.5 and the badge sits halfway.
                Cell<Table> nextRewardCell = rewardList.getCells().get(rewardsDone);
                float cellFromY = lastRewardCell.getActorY()+frameheight/2-scoreFrame.getHeight()/2-15;
                float cellToY = nextRewardCell.getActorY()+frameheight/2-scoreFrame.getHeight()/2-15;
                SeasonRewardData nextReward = freeRewards.get(rewardsDone);
                int valueRange = nextReward.needInt - lastReward.needInt;
                float proccess = (float) (data.points-lastReward.needInt) /valueRange;
                scoreFrame.setY(cellFromY+(cellToY-cellFromY)*proccess);
            }
        }else{
            // No free reward is reached: the badge goes one row height above the first cell's Y,
            // less four times its top pad (25 by default, so 100).
            Cell<Table> rewardCellFirst = rewardList.getCells().get(0);
            scoreFrame.setY(rewardCellFirst.getActorY()+frameheight-rewardCellFirst.getPadTop()*4);
        }

        // The further the badge moved down from its centered start, the larger the offset. The
        // offset is reduced by 1.5 row heights.
        scrollTo = rewardsStartY-scoreFrame.getY()-frameheight*1.5f;
    }

    /**
     * Splits the pass frame into halves: the free pass image on the left, and on the right the
     * premium image with a purchase button at the bottom. Each image fits into the top 60% of its
     * half.
     */
    private void fillSeasonPassHolder(Table paddingTable) {
        Table buy = new Table();
        buy.setSize(paddingTable.getWidth()*0.5f-rowPaddingHeight/2,paddingTable.getHeight());
        ActorUtil.placeActor(buy,paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(buy);

        FramedImage buyImage = new FramedImage(AtlasTexture.SEASONPASS_FREE.getAsRegion());
        buyImage.fit(buy.getWidth(),buy.getHeight()*0.6f);
        ActorUtil.placeActor(buyImage,buy, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        buy.addActor(buyImage);

        Table buyPremium = new Table();
        buyPremium.setSize(paddingTable.getWidth()*0.5f-rowPaddingHeight/2,paddingTable.getHeight());
        ActorUtil.placeActor(buyPremium,paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(buyPremium);



        FramedImage buyPremiumImage = new FramedImage(AtlasTexture.SEASONPASS_PREMIUM.getAsRegion());
        buyPremiumImage.fit(buyPremium.getWidth(),buyPremium.getHeight()*0.6f);
        ActorUtil.placeActor(buyPremiumImage,buyPremium, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        buyPremium.addActor(buyPremiumImage);

        // The label is the premium cost followed by the marker and "Aktivieren".
        Button buyPremiumButton = new Button(data.seasonPassPremiumCost+" -i- Aktivieren",1);
        buyPremiumButton.setSize(buyPremium.getWidth() * 0.75f, buyPremium.getHeight() * 0.325f);
        ActorUtil.placeActor(buyPremiumButton, buyPremium, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        buyPremiumButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A SEASON_PASS response replaces data and rebuilds the tab; unlike init, it
                // leaves help untouched and does not call show.
                HTTP.doHTTP(NetworkConstants.RequestType.SEASON_PASS, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType requestType, Object requestSpecialData) {
                        if(requestType == NetworkConstants.RequestType.SEASON_PASS) {
                            data = new SeasonViewData(response);
                            build();
                        }
                    }
                },true);
            }
        });
        // Inactive once the premium pass is owned; the listener stays attached.
        if(data.hasPassPremium) {
            buyPremiumButton.setActive(false);
        }

        buyPremium.addActor(buyPremiumButton);
    }

    /**
     * Shows the player's season points in the left half and the rank in the right half, each as a
     * title, an underline and a value spread by distributeVertical.
     */
    private void fillseasonInfoHolder(Table paddingTable) {

        Table scoreTable = new Table();
        scoreTable.setSize(paddingTable.getWidth()*0.5f-rowPaddingHeight/2,paddingTable.getHeight());
        ActorUtil.placeActor(scoreTable,paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(scoreTable);


        FitLabel scoreTitel = new FitLabel("Deine Saisonpunkte");
        scoreTitel.setSize(paddingTable.getWidth(), +paddingTable.getHeight());
        scoreTitel.fitBest(1.3f);
        scoreTitel.shrink();
        ActorUtil.placeActor(scoreTitel, scoreTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        scoreTitel.setAlignment(Align.center);
        scoreTable.addActor(scoreTitel);


        Image scoreUnderline = new Image(AssetHolder.getColorRegion(new Color(Color.WHITE)));
        scoreUnderline.setSize(scoreTable.getWidth()*0.9f,scoreTable.getHeight()*0.03f);
        ActorUtil.placeActor(scoreUnderline,scoreTable, ActorUtil.Align.CENTER,scoreTitel.getY()- scoreUnderline.getHeight()*4);
        scoreTable.addActor(scoreUnderline);


        FitLabel scoreContent = new FitLabel(data.seasonPoints, FontAsset.OPENSANS_32_BOLD.getStyle());
        scoreContent.setSize(paddingTable.getWidth(), paddingTable.getHeight());
        scoreContent.fitBest(1.5f);
        scoreContent.shrink();
        ActorUtil.placeActor(scoreContent,scoreTable,ActorUtil.Align.CENTER, scoreUnderline.getY()-scoreContent.getHeight());
        scoreContent.setAlignment(Align.center);
        scoreTable.addActor(scoreContent);

        ActorUtil.distributeVertical(scoreTable);

        Table rankTable = new Table();
        rankTable.setSize(paddingTable.getWidth()*0.5f-rowPaddingHeight/2,paddingTable.getHeight());
        ActorUtil.placeActor(rankTable,paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(rankTable);


        FitLabel rankTitel = new FitLabel("Deine Platzierung");
        rankTitel.setSize(paddingTable.getWidth(), +paddingTable.getHeight());
        rankTitel.fitBest(1.3f);
        rankTitel.shrink();
        // The rank actors are positioned against scoreTable, which has the same size as rankTable.
        ActorUtil.placeActor(rankTitel, scoreTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        rankTitel.setAlignment(Align.center);
        rankTable.addActor(rankTitel);


        Image rankUnderline = new Image(AssetHolder.getColorRegion(new Color(Color.WHITE)));
        rankUnderline.setSize(scoreTable.getWidth()*0.9f,scoreTable.getHeight()*0.03f);
        ActorUtil.placeActor(rankUnderline,scoreTable, ActorUtil.Align.CENTER,rankTitel.getY()- rankUnderline.getHeight()*4);
        rankTable.addActor(rankUnderline);


        FitLabel rankContent = new FitLabel(data.seasonRank, FontAsset.OPENSANS_32_BOLD.getStyle());
        rankContent.setSize(paddingTable.getWidth(), paddingTable.getHeight());
        rankContent.fitBest(1.5f);
        rankContent.shrink();
        ActorUtil.placeActor(rankContent,scoreTable,ActorUtil.Align.CENTER, rankUnderline.getY()-rankContent.getHeight());
        rankContent.setAlignment(Align.center);
        rankTable.addActor(rankContent);

        ActorUtil.distributeVertical(rankTable);


    }

    /**
     * Shows the season end time on the left and the reward claim time on the right, each under a
     * title in the same color.
     */
    private void fillseasonTimeHolder(Table paddingTable) {
        Table endTimeTable = new Table();
        endTimeTable.setSize(paddingTable.getWidth()*0.5f-rowPaddingHeight/2,paddingTable.getHeight());
        ActorUtil.placeActor(endTimeTable,paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(endTimeTable);


        FitLabel endTimeTitel = new FitLabel("Ende der Saison",new Color(0xffea89ff));
        endTimeTitel.setSize(paddingTable.getWidth(), +paddingTable.getHeight());
        endTimeTitel.fitBest(1.3f);
        endTimeTitel.shrink();
        ActorUtil.placeActor(endTimeTitel, endTimeTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        endTimeTitel.setAlignment(Align.center);
        endTimeTable.addActor(endTimeTitel);


        // Underline is only used for positioning, it is not added to the table
        Image scoreUnderline = new Image(AssetHolder.getColorRegion(new Color(Color.WHITE)));
        scoreUnderline.setSize(endTimeTable.getWidth()*0.9f,endTimeTable.getHeight()*0.03f);
        ActorUtil.placeActor(scoreUnderline,endTimeTable, ActorUtil.Align.CENTER,endTimeTitel.getY()- scoreUnderline.getHeight()*4);



        // data.endtime goes to Date(long), so it is read as milliseconds since the epoch; " Uhr"
        // is appended after the formatted value.
        FitLabel scoreContent = new FitLabel(formatterDate.format(new Date(data.endtime))+" Uhr", FontAsset.OPENSANS_32_BOLD.getStyle());
        scoreContent.setSize(paddingTable.getWidth(), paddingTable.getHeight());
        scoreContent.fitBest(1.3f);
        scoreContent.shrink();
        ActorUtil.placeActor(scoreContent,endTimeTable,ActorUtil.Align.CENTER, scoreUnderline.getY()-scoreContent.getHeight());
        scoreContent.setAlignment(Align.center);
        endTimeTable.addActor(scoreContent);

        ActorUtil.distributeVertical(endTimeTable);

        Table rewardTimeTable = new Table();
        rewardTimeTable.setSize(paddingTable.getWidth()*0.5f-rowPaddingHeight/2,paddingTable.getHeight());
        ActorUtil.placeActor(rewardTimeTable,paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        paddingTable.addActor(rewardTimeTable);


        FitLabel rewardTimeTitel = new FitLabel("Belohnung abholen",new Color(0xffea89ff));
        rewardTimeTitel.setSize(paddingTable.getWidth(), +paddingTable.getHeight());
        rewardTimeTitel.fitBest(1.3f);
        rewardTimeTitel.shrink();
        ActorUtil.placeActor(rewardTimeTitel, endTimeTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        rewardTimeTitel.setAlignment(Align.center);
        rewardTimeTable.addActor(rewardTimeTitel);


        // Like the left underline, this one is only used to position the content and is never
        // added. It is slightly thinner, at 2% of the height.
        Image rewardUnderline = new Image(AssetHolder.getColorRegion(new Color(Color.WHITE)));
        rewardUnderline.setSize(endTimeTable.getWidth()*0.9f,endTimeTable.getHeight()*0.02f);
        ActorUtil.placeActor(rewardUnderline,endTimeTable, ActorUtil.Align.CENTER,rewardTimeTitel.getY()- rewardUnderline.getHeight()*4);


        FitLabel rewardTimeContent = new FitLabel(formatterDate.format(new Date(data.posttime))+" Uhr", FontAsset.OPENSANS_32_BOLD.getStyle());
        rewardTimeContent.setSize(paddingTable.getWidth(), paddingTable.getHeight());
        rewardTimeContent.fitBest(1.3f);
        rewardTimeContent.shrink();
        ActorUtil.placeActor(rewardTimeContent,endTimeTable,ActorUtil.Align.CENTER, rewardUnderline.getY()-rewardTimeContent.getHeight());
        rewardTimeContent.setAlignment(Align.center);
        rewardTimeTable.addActor(rewardTimeContent);

        ActorUtil.distributeVertical(rewardTimeTable);
    }

    /**
     * Fits the season description into the whole text frame, left-aligned.
     */
    private void fillTextHolder(Table paddingTable) {

        FitLabel fitLabel = new FitLabel(data.text);
        fitLabel.setSize(paddingTable.getWidth(),paddingTable.getHeight());
        fitLabel.fitBest(1.15f);
        fitLabel.shrink();
        ActorUtil.placeActor(fitLabel,paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        fitLabel.setAlignment(Align.left);
        paddingTable.addActor(fitLabel);

    }
}

/*
 * Builds a framed card for one Halloween task as a scene2d Table: a top strip with the task icon,
 * name, info tooltip, to-do text and progress bar, a middle strip listing the rewards, and a
 * bottom strip with an action button, added only when task.hasButton() is true. The constructor
 * fixes the total height from fractions of the current front stage height, and each setSize call
 * runs build(), which creates the strips and their contents from the stored task. A button click
 * sends a HALLOWEEN_REWARD request with the task id and, on response, calls the reload listener;
 * the card itself does not change its own contents.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.halloweendialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.halloweendialog.HalloweenTask;
import de.bralevik.feuerwehrspiel.datacontainer.halloweendialog.HalloweenTaskRewards;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ReloadListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ImageAmountView;
import de.bralevik.feuerwehrspiel.ui.ItemAmountView;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class HalloweenTaskView extends Table {

    //sizes and util
    private final float topHeight;
    /**
     * Strip heights are fractions of Constants.currentFrontStageHeight, read once per instance;
     * the bottom strip's height is counted only when the task has a button.
     */
    private final float middleHeight;
    private final float bottomHeight;
    /**
     * Every fill method reads this task; the listener is called after the reward request gets its
     * response.
     */
    private HalloweenTask task;
    private ReloadListener reloadListener;

    public HalloweenTaskView(HalloweenTask task, ReloadListener reloadListener, float width) {
        topHeight = Constants.currentFrontStageHeight * 0.11f;
        middleHeight = Constants.currentFrontStageHeight * 0.115f;
        bottomHeight = Constants.currentFrontStageHeight * 0.08f;
        this.task = task;
        this.reloadListener = reloadListener;
        // This must be the last step, because calcSize calls setSize and so build, which reads the
        // heights, the task and the listener assigned above.
        calcSize(width);
    }

    private void calcSize(float width) {
        // For example, a stage height of 1000 gives 110 + 115, plus 80 with a button, plus the
        // dark frame's top and bottom padding.
        setSize(width, FrameType.INSIDE_DARK.getPaddingTopBottom() + topHeight + middleHeight + (task.hasButton() ? bottomHeight : 0));
    }

    @Override
    public void setSize(float width, float height) {
        // The new size is stored first so that the table's own width and height are current when
        // build() lays out the children.
        super.setSize(width, height);
        build();
    }

    private void build() {
        // The outer frame wraps this table, and the strips are placed inside its padding table.
        Frame outerFrame = new Frame(FrameType.INSIDE_DARK, this);
        Table space = outerFrame.getPaddingTable();

        Table topTable = new Table();
        topTable.setSize(space.getWidth(), topHeight);
        ActorUtil.placeActor(topTable, space, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        space.addActor(topTable);
        fillTopArea(topTable);

        Table middleTable = new Table();
        middleTable.setSize(space.getWidth(), middleHeight);
        // The middle strip's Y is the top strip's Y minus the middle strip's own height, so the
        // top strip must be placed before this line.
        ActorUtil.placeActor(middleTable, space, ActorUtil.Align.CENTER, topTable.getY() - middleTable.getHeight());
        space.addActor(middleTable);
        fillMiddleArea(middleTable);

        if(task.hasButton()){
            Table bottomTable = new Table();
            bottomTable.setSize(space.getWidth(), bottomHeight);
            // The bottom strip is anchored to the bottom edge of the space, not stacked under the
            // middle strip.
            ActorUtil.placeActor(bottomTable, space, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            space.addActor(bottomTable);
            fillBottomArea(bottomTable);
        }
    }

    private void fillTopArea(Table table) {
        FramedImage fimg = new FramedImage(AtlasTexture.ITEM_BACKGROUND_QUALITY_STANDARD.getAsRegion());
        // The icon frame takes 22.5% of the strip width and 95% of its height, in the top-left
        // corner.
        fimg.fit(table.getWidth()*0.225f, table.getHeight()*0.95f);
        ActorUtil.placeActor(fimg,table, ActorUtil.Align.LEFT , ActorUtil.Align.TOP);
        table.addActor(fimg);

        Image icon = new Image(task.getIconTexture());
        ImageScaler.fitImage(icon, fimg.getImage());
        ActorUtil.placeActor(icon,fimg, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        fimg.addActor(icon);

        if(task.isDone()){
            Image done = new Image(AtlasTexture.ICON_DONE.getAsRegion());
            // The done marker is 80% of the icon's size and is added after the icon, so it is
            // drawn over it.
            ImageScaler.fitImage(done, icon.getWidth()*0.8f, icon.getHeight()*0.8f);
            ActorUtil.placeActor(done, fimg, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            fimg.addActor(done);
        }

        Table rightSpace = new Table();
        // The right area leaves a gap of 10% of the frame's right edge. For example, a width of
        // 400 with the frame's right edge at 90 gives 400 - 99 = 301.
        rightSpace.setSize(table.getWidth()-fimg.getRight()*1.1f, fimg.getHeight());
        ActorUtil.placeActor(rightSpace,table, ActorUtil.Align.RIGHT , fimg.getY());
        table.addActor(rightSpace);

        FitLabel name = new FitLabel(task.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        name.setSize(rightSpace.getWidth(), rightSpace.getHeight()*0.325f);
        name.setAlignment(Align.left);
        name.fitBest(1.25f, false);
        // The width shrinks to the fitted text, so the info icon placed at name.getRight() sits
        // just after the name.
        name.setWidth(name.getPrefWidth());
        ActorUtil.placeActor(name,rightSpace, ActorUtil.Align.LEFT , ActorUtil.Align.TOP);
        rightSpace.addActor(name);

        Image info = new Image(AtlasTexture.BTN_ICON_QUESTION.getAsRegion());
        // The info icon may use the width left after the name and the name's height, and is
        // centred vertically on the name.
        ImageScaler.fitImage(info, rightSpace.getWidth() - name.getRight(), name.getHeight());
        info.setPosition(name.getRight(), name.getY() + (name.getHeight()/2) - (info.getHeight()/2));
        rightSpace.addActor(info);
        new ToolTip(task.getInfo(), info);

        FitLabel toDo = new FitLabel(task.getToDo());
        toDo.setSize(rightSpace.getWidth(), rightSpace.getHeight()*0.35f);
        toDo.setAlignment(Align.left);
        toDo.fitBest(1.1f, false);
        // The to-do label sits under the name with a gap of 10% of its own height.
        toDo.setPosition(0, name.getY() - toDo.getHeight()*1.1f);
        rightSpace.addActor(toDo);

        // The fill colour depends on whether current >= needed, and only in that case is the font
        // set to white.
        ProgressBar bar = new ProgressBar(AssetHolder.getColorRegion(task.getCurrent()>=task.getNeeded() ? new Color(0x60c328ff) : new Color(0xf09700ff)));
        if( task.getCurrent()>=task.getNeeded()) bar.setFontColor(Color.WHITE);
        // The bar is 80% of the height left below the to-do label and is anchored to the bottom.
        bar.setSize(toDo.getWidth(), toDo.getY()*0.8f);
        ActorUtil.placeActor(bar,rightSpace,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);
        bar.setProgress(task.getCurrent(), task.getNeeded(), true);
        rightSpace.addActor(bar);

        WhiteBar wb = new WhiteBar(table.getWidth());
        ActorUtil.placeActor(wb,table,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);
        table.addActor(wb);
    }

    private void fillMiddleArea(Table table) {
        Frame rewardsFrame = new Frame(FrameType.INSIDE_BRIGHT);
        // The frame width grows with the reward count: 13% of the strip width per reward, plus
        // padding. For example, a width of 500 and 3 rewards give 195 + padding, while each reward
        // view gets 10%, which is 50.
        rewardsFrame.setSize(task.getRewardCount()*(table.getWidth()*0.13f) + FrameType.INSIDE_BRIGHT.getPaddingLeftRight(), table.getHeight()*0.875f);
        ActorUtil.placeActor(rewardsFrame,table, ActorUtil.Align.CENTER,ActorUtil.Align.CENTER);
        table.addActor(rewardsFrame);

        showRewards(rewardsFrame.getPaddingTable(), table.getWidth()*0.1f);
    }

    /**
     * Adds one view per reward that is present, in a fixed order (premium, XP, credits, permas,
     * set), then spaces them with distributeHorizontal. The permas and set views always show an
     * amount formatted from 1.0, and only permas gets a tooltip.
     */
    private void showRewards(Table storage, float rewardWidth){
        HalloweenTaskRewards rewards = task.getRewards();

        if(rewards.hasPremium()){
            ImageAmountView premium = new ImageAmountView(AtlasTexture.ICON_PREMIUM.getAsRegion(), Numberformater.shortIt(rewards.getPremium()));
            premium.setSize(rewardWidth, storage.getHeight());
            storage.addActor(premium);
        }

        if(rewards.hasXP()){
            ImageAmountView xp = new ImageAmountView(AtlasTexture.ICON_XP.getAsRegion(), Numberformater.shortIt(rewards.getXp()));
            xp.setSize(rewardWidth, storage.getHeight());
            storage.addActor(xp);
        }

        if(rewards.hasCredits()){
            ImageAmountView coins = new ImageAmountView(AtlasTexture.ICON_CREDITS.getAsRegion(), Numberformater.shortIt(rewards.getCredits()));
            coins.setSize(rewardWidth, storage.getHeight());
            storage.addActor(coins);
        }

        if(rewards.hasPermas()){
            ImageAmountView coins = new ImageAmountView(AtlasTexture.ICON_RANDOM.getAsRegion(), Numberformater.shortIt(1.0));
            coins.setSize(rewardWidth, storage.getHeight());
            coins.addToolTip(rewards.getPermas_tooltip());
            storage.addActor(coins);
        }

        if(rewards.hasSet()){
            ItemAmountView set = new ItemAmountView(rewards.getSet().getItemView(), Numberformater.shortIt(1.0));
            set.setSize(rewardWidth, storage.getHeight());
            storage.addActor(set);
        }

        ActorUtil.distributeHorizontal(storage);
    }

    private void fillBottomArea(Table table) {
        WhiteBar wb = new WhiteBar(table.getWidth());
        ActorUtil.placeActor(wb,table,ActorUtil.Align.CENTER,ActorUtil.Align.TOP);
        table.addActor(wb);

        String buttonText;
        int buttonID;
        // A positive premium cost gives button ID 1 with the cost in the text. Otherwise the ID is
        // 0, and the text is set only when current >= needed; if not, it is empty.
        if(task.getPremium_cost() > 0){
            buttonText = task.getPremium_cost() + " -i- Abschließen";
            buttonID = 1;
        } else {
            buttonText = task.getCurrent() >= task.getNeeded() ? "Belohnung abholen" : "";
            buttonID = 0;
        }
        Button button = new Button(buttonText, buttonID);
        button.setSize(table.getWidth()*0.5f, table.getHeight()*0.8f);
        ActorUtil.placeActor(button,table,ActorUtil.Align.CENTER,ActorUtil.Align.BOTTOM);

        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // Sends the task id as the "id" pair. The adapter's default response handling runs
                // before the reload.
                HTTP.doHTTP(NetworkConstants.RequestType.HALLOWEEN_REWARD,new NetworkListenerAdapter(){
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType requestType, Object requestID) {
                        super.response(response, requestType, requestID);
                        reloadListener.reload();
                    }
                },true,new Pair("id",Integer.valueOf(task.getId())));
            }
        });
        table.addActor(button);
    }
}

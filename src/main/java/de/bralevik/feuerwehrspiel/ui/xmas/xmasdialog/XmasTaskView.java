/*
 * Builds a fixed-layout card for one Christmas task inside a dark frame. The top area holds the
 * task icon, title, help tooltip, to-do text and a step progress bar, and the middle strip shows
 * the rewards. A bottom area with an action button appears only when the task has a button. The
 * constructor works out the height from the section heights and calls setSize, whose override runs
 * build, so the layout is created during construction and again on each later setSize. Clicking
 * the button sends an XMAS_REWARD request with the task id, and the response calls the
 * ReloadListener so the owner can refresh.
 */
package de.bralevik.feuerwehrspiel.ui.xmas.xmasdialog;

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
import de.bralevik.feuerwehrspiel.datacontainer.ProgressBarStepData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog.XmasTask;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog.XmasTaskRewards;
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
import de.bralevik.feuerwehrspiel.ui.StepDetailProgressBar;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class XmasTaskView extends Table {

    /**
     * Section heights are fractions of Constants.currentFrontStageHeight, read once when the
     * instance is created, so they follow the stage height at that moment and not later changes.
     */
    private final float topHeight = Constants.currentFrontStageHeight * 0.1325f;
    private final float middleHeight = Constants.currentFrontStageHeight * 0.115f;
    private final float bottomHeight = Constants.currentFrontStageHeight * 0.08f;

    private XmasTask task;
    private ReloadListener reloadListener;

    /**
     * task and listener must be assigned before calcSize: calcSize reads task.hasButton, and the
     * overridden setSize it calls builds the whole layout from task at once.
     */
    public XmasTaskView(XmasTask task, ReloadListener listener, float width) {
        this.task = task;
        this.reloadListener = listener;
        calcSize(width);
    }

    private void calcSize(float width) {
        // Height is the frame's top and bottom padding plus the section heights. With a stage
        // height of 1000 this is padding + 132.5 + 115 + 80 = padding + 327.5 with a button, or
        // padding + 247.5 without one.
        setSize(width, FrameType.INSIDE_DARK.getPaddingTopBottom() + topHeight + middleHeight + (task.hasButton() ? bottomHeight : 0));
    }

    @Override
    public void setSize(float width, float height) {
        // The new size is stored before build, because build reads this view's width and height
        // through the frame's padding table.
        super.setSize(width, height);
        build();
    }

    private void build() {
        // All sections are laid out inside the frame's padding table t and take its full width.
        Frame mainFrame = new Frame(FrameType.INSIDE_DARK, this);
        Table t = mainFrame.getPaddingTable();

        Table topTable = new Table();
        topTable.setSize(t.getWidth(), topHeight);
        ActorUtil.placeActor(topTable, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        t.addActor(topTable);

        fillTopArea(topTable);

        Table middleTable = new Table();
        middleTable.setSize(t.getWidth(), middleHeight);
        // The middle section is stacked directly under the top one: its y is the top table's y
        // minus its own height, so the top table must be placed first.
        ActorUtil.placeActor(middleTable, t, ActorUtil.Align.CENTER,topTable.getY() - middleTable.getHeight());
        t.addActor(middleTable);

        fillMiddleArea(middleTable);

        if (task.hasButton()) {
            Table bottomTable = new Table();
            bottomTable.setSize(t.getWidth(), bottomHeight);
            // The bottom section is pinned to the bottom of t rather than stacked under the middle
            // one. calcSize adds bottomHeight only in this case, so the sections fill the padding
            // area.
            ActorUtil.placeActor(bottomTable, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            t.addActor(bottomTable);

            fillBottomArea(bottomTable);
        }
    }

    private void fillTopArea(Table topTable) {
        FramedImage framedImage = new FramedImage(AtlasTexture.ITEM_BACKGROUND_QUALITY_STANDARD.getAsRegion());
        // The image frame gets at most 22.5% of the top width and 95% of its height, at the
        // top-left; the info table fills the space to its right.
        framedImage.fit(topTable.getWidth() * 0.225f, topTable.getHeight() * 0.95f);
        ActorUtil.placeActor(framedImage, topTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        topTable.addActor(framedImage);

        Image icon = new Image(task.getIconTexture());
        ImageScaler.fitImage(icon, framedImage.getImage());
        ActorUtil.placeActor(icon, framedImage, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        framedImage.addActor(icon);

        // The done marker is 80% of the icon size and is added after the icon, so scene2d draws it
        // on top.
        if (task.isDone()) {
            Image done = new Image(AtlasTexture.ICON_DONE.getAsRegion());
            ImageScaler.fitImage(done, icon.getWidth() * 0.8f, icon.getHeight() * 0.8f);
            ActorUtil.placeActor(done, framedImage, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            framedImage.addActor(done);
        }

        Table infoTable = new Table();
        // The info width leaves a 10% margin after the frame's right edge. For a top width of 400
        // and a frame right edge of 90, the width is 400 - 99 = 301, and right alignment starts it
        // at x = 99.
        infoTable.setSize(topTable.getWidth() - (framedImage.getRight() * 1.1f), framedImage.getHeight());
        ActorUtil.placeActor(infoTable, topTable, ActorUtil.Align.RIGHT, framedImage.getY());
        topTable.addActor(infoTable);

        FitLabel title = new FitLabel(task.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        title.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.325f);
        title.setAlignment(Align.left);
        title.fitBest(1.25f, false);
        // After the font is fitted, the width shrinks to the text's preferred width, so
        // title.getRight() marks where the text ends and the question icon sits right after it.
        title.setWidth(title.getPrefWidth());
        ActorUtil.placeActor(title, infoTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        infoTable.addActor(title);

        //what to do
        Image whatToDo = new Image(AtlasTexture.BTN_ICON_QUESTION.getAsRegion());
        // The icon fits into the width left beside the title and the title's height, and is then
        // centred vertically on the title line.
        ImageScaler.fitImage(whatToDo, infoTable.getWidth() - title.getRight(), title.getHeight());
        whatToDo.setPosition(title.getRight(), title.getY() + title.getHeight() / 2f - whatToDo.getHeight() / 2f);
        infoTable.addActor(whatToDo);
        // The tooltip binds task.getInfo() to the icon; no reference to it is kept here.
        new ToolTip(task.getInfo(), whatToDo);

        FitLabel toDo = new FitLabel(task.getToDo());
        toDo.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.35f);
        toDo.setAlignment(Align.left);
        toDo.fitBest(1.1f, false);
        // The to-do text sits below the title with a gap of 10% of its own height.
        toDo.setPosition(0, title.getY() - toDo.getHeight() * 1.1f);
        infoTable.addActor(toDo);

        WhiteBar whiteBar = new WhiteBar(topTable.getWidth());
        ActorUtil.placeActor(whiteBar, topTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        topTable.addActor(whiteBar);

        // The bar uses one fill colour once current reaches needed and another colour before that;
        // only the reached case switches the bar's font to white.
        StepDetailProgressBar progressBar = new StepDetailProgressBar(
                AssetHolder.getColorRegion(task.getCurrent() >= task.getNeeded() ? new Color(0x60c328ff) : new Color(0xf09700ff)));
        if (task.getCurrent() >= task.getNeeded())
            progressBar.setFontColor(Color.WHITE);
        // The height is 80% of the space below the to-do label, plus the top-area height that the
        // info table and two white-bar heights leave unused.
        progressBar.setSize(toDo.getWidth(), toDo.getY() * 0.8f + (topTable.getHeight() - infoTable.getHeight() - whiteBar.getHeight() * 2f));
        // A y of minus half the height places the bar across the info table's bottom edge, with
        // half of it below.
        ActorUtil.placeActor(progressBar, infoTable, ActorUtil.Align.CENTER, -(progressBar.getHeight() / 2f));
        progressBar.setProgress(task.getCurrent(), task.getNeeded(), true);
        infoTable.addActor(progressBar);

        // One step marker is added for each ProgressBarStepData, at its progress value with its
        // icon and tooltip.
        for (ProgressBarStepData d : task.getSteps()) {
            progressBar.addStepInfo(d.getProgress(), d.getIcon(), d.getToolTip());
        }
    }

    private void fillMiddleArea(Table table) {
        Frame frameAroundRewards = new Frame(FrameType.INSIDE_BRIGHT);
        // The rewards frame widens with the reward count: horizontal padding plus 13% of the
        // middle width per reward. For a width of 400 and 3 rewards that is padding + 156. The
        // frame takes 87.5% of the height and is centred.
        frameAroundRewards.setSize(FrameType.INSIDE_BRIGHT.getPaddingLeftRight() + task.getRewardCount() * (table.getWidth() * 0.13f), table.getHeight() * 0.875f);
        ActorUtil.placeActor(frameAroundRewards, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        table.addActor(frameAroundRewards);

        Table t = frameAroundRewards.getPaddingTable();

        // Each reward view is 10% of the middle width, narrower than its 13% share of the frame,
        // which leaves gaps for distributeHorizontal.
        showRewards(t, table.getWidth() * 0.1f);
    }

    private void showRewards(Table table, float imageWidth) {
        XmasTaskRewards rewards = task.getRewards();
        // Rewards are added in a fixed order: premium, XP, credits, permas, set, each only if
        // present. The frame width above assumes getRewardCount matches the number of views added
        // here.
        if (rewards.hasPremium()) {
            ImageAmountView imageAmountView = new ImageAmountView(AtlasTexture.ICON_PREMIUM.getAsRegion(), Numberformater.shortIt(rewards.getPremium()));
            imageAmountView.setSize(imageWidth, table.getHeight());
            table.addActor(imageAmountView);
        }
        if (rewards.hasXP()) {
            ImageAmountView imageAmountView = new ImageAmountView(AtlasTexture.ICON_XP.getAsRegion(), Numberformater.shortIt(rewards.getXp()));
            imageAmountView.setSize(imageWidth, table.getHeight());
            table.addActor(imageAmountView);
        }
        if (rewards.hasCredits()) {
            ImageAmountView imageAmountView = new ImageAmountView(AtlasTexture.ICON_CREDITS.getAsRegion(), Numberformater.shortIt(rewards.getCredits()));
            imageAmountView.setSize(imageWidth, table.getHeight());
            table.addActor(imageAmountView);
        }
        if (rewards.hasPermas()) {
            // Permas and the set show a fixed amount of 1.0 through shortIt; only the permas view
            // gets a tooltip.
            ImageAmountView imageAmountView = new ImageAmountView(AtlasTexture.ICON_RANDOM.getAsRegion(), Numberformater.shortIt(1.0));
            imageAmountView.setSize(imageWidth, table.getHeight());
            imageAmountView.addToolTip(rewards.getPermas_tooltip());
            table.addActor(imageAmountView);
        }
        if (rewards.hasSet()) {
            ItemAmountView imageAmountView = new ItemAmountView(rewards.getSet().getItemView(), Numberformater.shortIt(1.0));
            imageAmountView.setSize(imageWidth, table.getHeight());
            table.addActor(imageAmountView);
        }
        // This spreads all reward views horizontally once every one has been added.
        ActorUtil.distributeHorizontal(table);
    }

    private void fillBottomArea(Table table) {
        WhiteBar whiteBar = new WhiteBar(table.getWidth());
        ActorUtil.placeActor(whiteBar, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(whiteBar);

        // Button type stays 0 unless there is a premium cost, in which case it is 1.
        int type = 0;

        String text;
        // A premium cost takes precedence and puts the cost into the label. Otherwise the label is
        // the collect text once current reaches needed, and an empty string before that.
        if (task.getPremium_cost() > 0) {
            type = 1;
            text = task.getPremium_cost() + " -i- Abschließen";
        } else {
            text = task.getCurrent() >= task.getNeeded() ? "Belohnung abholen" : "";
        }

        Button btn = new Button(text, type);
        // The button is half the width. For task id 4 its height is 60% instead of 70%, which
        // leaves room above it for the extra label added below for that id.
        btn.setSize(table.getWidth() * 0.5f, table.getHeight() * (task.getId() == 4 ? 0.6f : 0.7f));
        ActorUtil.placeActor(btn, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();
                // The request carries the task id as an "id" pair. After the adapter's default
                // handling, the response only calls reloadListener.reload(); this view never
                // updates itself from the response.
                HTTP.doHTTP(NetworkConstants.RequestType.XMAS_REWARD, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue responseJson, NetworkConstants.RequestType requestType, Object data) {
                        super.response(responseJson, requestType, data);
                        reloadListener.reload();
                    }
                }, true, new Pair("id", task.getId()));
            }
        });
        table.addActor(btn);

        if (task.getId() == 4) {
            FitLabel fitLabel = new FitLabel("Zwischenziel nachträglich abschließen", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
            fitLabel.setSize(table.getWidth(), table.getHeight() * 0.25f);
            // The extra label is centred vertically between the button and the white bar at the
            // top of the bottom area.
            ActorUtil.centerVerticalBetween(fitLabel, btn, whiteBar);
            fitLabel.setAlignment(Align.center);
            fitLabel.fitBest(1f, false);
            table.addActor(fitLabel);
        }
    }
}

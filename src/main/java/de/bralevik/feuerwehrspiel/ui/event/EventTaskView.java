/*
 * Draws one event task as a framed card in up to three stacked bands. The top band holds the task
 * icon, a done mark, the name, an info tooltip, the to-do text and a stepped progress bar. The
 * middle band holds the rewards. The bottom band, present only when the task has a button, holds a
 * claim or premium-complete button. The card's height comes from fixed band heights, so the
 * constructor sizes it and the setSize override builds the content. A button click sends the task
 * id to the reward request that matches the current event type, and any response triggers the
 * reload listener.
 */
package de.bralevik.feuerwehrspiel.ui.event;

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
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.ProgressBarStepData;
import de.bralevik.feuerwehrspiel.datacontainer.eventdialog.EventTask;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog.XmasTaskRewards;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.Tasks;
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

public class EventTaskView extends Table {

	// constants
	private final float topHeight = Constants.currentFrontStageHeight * 0.1625f;
	/**
	 * Band heights are fixed fractions of the stage height; on a stage 800 high, the top, middle
	 * and bottom bands are 130, 92 and 64.
	 */
	private final float middleHeight = Constants.currentFrontStageHeight * 0.1150f;
	private final float bottomHeight = Constants.currentFrontStageHeight * 0.0800f;

	// params
	private EventTask task;
	/**
	 * Called after a reward request gets a response, so the owner can reload the task data.
	 */
	private ReloadListener reloadListener;
	/**
	 * Decides which reward request the button sends.
	 */
	private Tasks currentTask;

	public EventTaskView(EventTask task, ReloadListener reloadListener, float width, Tasks currentTask) {
		this.task = task;
		this.reloadListener = reloadListener;
		this.currentTask = currentTask;
		// Sizing here triggers the first build through the setSize override.
		calcSize(width);
	}

	/**
	 * Maps the event type to its reward request; any other type falls back to
	 * RequestType.VARIABLE.
	 */
	private RequestType selectUrlToCall() {
		switch (currentTask) {
			case GLOBAL_EVENT_XMAS:
				return RequestType.XMAS_REWARD;
			case GLOBAL_EVENT_HALLOWEEN:
				return RequestType.HALLOWEEN_REWARD;
			case GLOBAL_EVENT_EASTER:
				return RequestType.EASTER_REWARD;
			default:
				return RequestType.VARIABLE;
		}
	}

	private void calcSize(float width) {
		// The height is the frame's vertical padding plus the bands, with the bottom band left out
		// when there is no button; padding 20 on the 800-high stage gives 20 + 130 + 92 = 242, or
		// 306 with a button.
		setSize(width, FrameType.INSIDE_DARK.getPaddingTopBottom() + topHeight + middleHeight + (task.hasButton() ? bottomHeight : 0));
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		build();
	}

	private void build() {
		// frame around task
		Frame background = new Frame(FrameType.INSIDE_DARK, this);
		Table fContainer = background.getPaddingTable();
		// upper part
		Table topContainer = new Table();
		topContainer.setSize(fContainer.getWidth(), topHeight);
		ActorUtil.placeActor(topContainer, fContainer, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		fContainer.addActor(topContainer);
		fillTopArea(topContainer);
		// middle part
		Table middleContainer = new Table();
		middleContainer.setSize(fContainer.getWidth(), middleHeight);
		// The middle band sits directly under the top band: its y is the top band's y minus its
		// own height.
		ActorUtil.placeActor(middleContainer, fContainer, ActorUtil.Align.CENTER, topContainer.getY() - middleContainer.getHeight());
		fContainer.addActor(middleContainer);
		fillMiddleArea(middleContainer);
		// bottom part
		if (task.hasButton()) {
			Table bottomContainer = new Table();
			bottomContainer.setSize(fContainer.getWidth(), bottomHeight);
			// The bottom band is anchored to the container's bottom rather than stacked under the
			// middle band; the height from calcSize leaves exactly room for it.
			ActorUtil.placeActor(bottomContainer, fContainer, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
			fContainer.addActor(bottomContainer);
			fillBottomArea(bottomContainer);
		}
	}

	private void fillTopArea(Table container) {
		// add item background
		FramedImage bg = new FramedImage(AtlasTexture.ITEM_BACKGROUND_QUALITY_STANDARD.getAsRegion());
		// The icon tile takes at most 22.5% of the band width and 95% of its height.
		bg.fit(container.getWidth() * 0.225f, container.getHeight() * 0.95f);
		ActorUtil.placeActor(bg, container, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
		container.addActor(bg);
		// add icon
		Image icon = new Image(task.getIconTexture());
		// The task icon is scaled to fit inside the tile's own image and is centred on the tile.
		ImageScaler.fitImage(icon, bg.getImage());
		ActorUtil.placeActor(icon, bg, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
		bg.addActor(icon);
		// add "done" icon
		if (task.isDone()) {
			Image done = new Image(AtlasTexture.ICON_DONE.getAsRegion());
			ImageScaler.fitImage(done, icon.getWidth() * 0.8f, icon.getHeight() * 0.8f);
			ActorUtil.placeActor(done, bg, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
			bg.addActor(done);
		}
		// add name label
		Table textContainer = new Table();
		// The text area fills the width to the right of the tile, less an extra 10% of the tile's
		// right edge as a gap.
		textContainer.setSize(container.getWidth() - (bg.getRight() * 1.1f), bg.getHeight());
		ActorUtil.placeActor(textContainer, container, ActorUtil.Align.RIGHT, bg.getY());
		container.addActor(textContainer);
		FitLabel label = new FitLabel(task.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xFFEA89FF)));
		label.setSize(textContainer.getWidth(), textContainer.getHeight() * 0.325f);
		label.setAlignment(Align.left);
		label.fitBest(1.25f, false);
		// After the font is fitted, the label shrinks to its text width so the info icon can sit
		// right after the name.
		label.setWidth(label.getPrefWidth());
		ActorUtil.placeActor(label, textContainer, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
		textContainer.addActor(label);
		// add info icon
		Image info = new Image(AtlasTexture.BTN_ICON_QUESTION.getAsRegion());
		// The info icon gets the width left after the name, capped at the label's height, and is
		// centred vertically on the label.
		ImageScaler.fitImage(info, textContainer.getWidth() - label.getRight(), label.getHeight());
		info.setPosition(label.getRight(), label.getY() + label.getHeight() / 2 - info.getHeight() / 2);
		textContainer.addActor(info);
		new ToolTip(task.getInfo(), info);
		// add todo info text
		FitLabel todo = new FitLabel(task.getToDo());
		todo.setSize(textContainer.getWidth(), textContainer.getHeight() * 0.35f);
		todo.setAlignment(Align.left);
		todo.fitBest(1.1f, false);
		// The to-do text goes under the name, with a gap of 10% of its own height.
		todo.setPosition(0, label.getY() - (todo.getHeight() * 1.1f));
		textContainer.addActor(todo);
		// add white seperator bar
		WhiteBar whiteBar = new WhiteBar(container.getWidth());
		ActorUtil.placeActor(whiteBar, container, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		container.addActor(whiteBar);
		// add progress bar
		Color pColor = task.getCurrent() >= task.getNeeded() ? new Color(0x60C328FF) : new Color(0xF09700FF);
		StepDetailProgressBar pBar = new StepDetailProgressBar(AssetHolder.getColorRegion(pColor));
		if (task.getCurrent() >= task.getNeeded()) {
			pBar.setFontColor(Color.WHITE);
		}
		pBar.setSize(container.getWidth(), container.getHeight() * 0.26f);
		ActorUtil.placeActor(pBar, container, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		// Raised by a third of its own height above the band's bottom edge, where the white bar
		// lies.
		pBar.setPosition(pBar.getX(), pBar.getY() + pBar.getHeight() / 3f);
		pBar.setProgress(task.getCurrent(), task.getNeeded(), true);
		container.addActor(pBar);
		// One marker per task step is added after the progress is set.
		for (ProgressBarStepData step : task.getSteps()) {
			pBar.addStepInfo(step.getProgress(), step.getIcon(), step.getToolTip(), 2f);
		}
	}

	private void fillMiddleArea(Table container) {
		Frame background = new Frame(FrameType.INSIDE_BRIGHT);
		// The background widens with the reward count at 13% of the band width per reward, plus
		// horizontal padding; three rewards in a 500-wide band with padding 20 give 3 * 65 + 20 =
		// 215.
		background.setSize(task.getRewardCount() * (container.getWidth() * 0.13f) + FrameType.INSIDE_BRIGHT.getPaddingLeftRight(),
				container.getHeight() * 0.875f);
		ActorUtil.placeActor(background, container, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
		container.addActor(background);
		Table bgContainer = background.getPaddingTable();
		// add rewards
		float imgWidth = container.getWidth() * 0.10f;
		showRewards(bgContainer, imgWidth);
	}

	/**
	 * Adds a view for each reward type present, in the fixed order premium, XP, credits, random
	 * perma, set; absent types add nothing, and the views are then spread evenly.
	 */
	private void showRewards(Table container, float imgWidth) {
		XmasTaskRewards rewards = task.getRewards();
		if (rewards.hasPremium()) {
			ImageAmountView premium = new ImageAmountView(AtlasTexture.ICON_PREMIUM.getAsRegion(), Numberformater.shortIt(rewards.getPremium()));
			premium.setSize(imgWidth, container.getHeight());
			container.addActor(premium);
		}
		if (rewards.hasXP()) {
			ImageAmountView xp = new ImageAmountView(AtlasTexture.ICON_XP.getAsRegion(), Numberformater.shortIt(rewards.getXp()));
			xp.setSize(imgWidth, container.getHeight());
			container.addActor(xp);
		}
		if (rewards.hasCredits()) {
			ImageAmountView credits = new ImageAmountView(AtlasTexture.ICON_CREDITS.getAsRegion(), Numberformater.shortIt(rewards.getCredits()));
			credits.setSize(imgWidth, container.getHeight());
			container.addActor(credits);
		}
		if (rewards.hasPermas()) {
			// The random perma and the set item are shown with an amount of one.
			ImageAmountView permas = new ImageAmountView(AtlasTexture.ICON_RANDOM.getAsRegion(), Numberformater.shortIt(1.0));
			permas.setSize(imgWidth, container.getHeight());
			permas.addToolTip(rewards.getPermas_tooltip());
			container.addActor(permas);
		}
		if (rewards.hasSet()) {
			ItemAmountView item = new ItemAmountView(rewards.getSet().getItemView(), Numberformater.shortIt(1.0));
			item.setSize(imgWidth, container.getHeight());
			container.addActor(item);
		}
		ActorUtil.distributeHorizontal(container);
	}

	private void fillBottomArea(Table container) {
		// add white bar
		WhiteBar whiteBar = new WhiteBar(container.getWidth());
		ActorUtil.placeActor(whiteBar, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		container.addActor(whiteBar);
		String btnText = "";
		boolean premiumRewardButton = false;
		// A positive premium cost gives a premium button labelled with the cost; otherwise the
		// label is "Belohnung abholen" once current reaches needed, and empty before that.
		if (task.getPremium_cost() > 0) {
			btnText = task.getPremium_cost() + " -i- Abschließen";
			premiumRewardButton = true;
		} else {
			btnText = task.getCurrent() >= task.getNeeded() ? "Belohnung abholen" : "";
		}
		Button button = new Button(btnText, premiumRewardButton ? 1 : 0);
		// Task id 4 gets a button 60% instead of 70% of the band height; outside the Halloween
		// event, that freed space holds the caption added below.
		button.setSize(container.getWidth() * 0.5f, container.getHeight() * (task.getId() == 4 ? 0.6f : 0.7f));
		ActorUtil.placeActor(button, container, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				HTTP.logResponseOnce();
				// The request type is chosen at click time from currentTask, and the task id is
				// sent as the "id" parameter.
				HTTP.doHTTP(selectUrlToCall(), new NetworkListenerAdapter() {
					@Override
					public void response(JsonValue response, RequestType type, Object additionalData) {
						super.response(response, type, additionalData);
						// Every response triggers a reload; this handler does not read the
						// response body itself.
						reloadListener.reload();
					}
				}, true, new Pair<>("id", task.getId()));
			}
		});
		container.addActor(button);
		// For task id 4, every event except Halloween gets a caption centred between the white bar
		// and the button.
		if (task.getId() == 4 && currentTask != Tasks.GLOBAL_EVENT_HALLOWEEN) {
			FitLabel nachtraeglich = new FitLabel("Zwischenziel nachträglich abschließen", FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xFFEA89FF)));
			nachtraeglich.setSize(container.getWidth(), container.getHeight() * 0.25f);
			ActorUtil.centerVerticalBetween(nachtraeglich, button, whiteBar);
			nachtraeglich.setAlignment(Align.center);
			nachtraeglich.fitBest(1.0f, false);
			container.addActor(nachtraeglich);
		}
	}
}

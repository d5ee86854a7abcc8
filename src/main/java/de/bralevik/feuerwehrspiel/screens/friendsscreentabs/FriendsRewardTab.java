/*
 * Shows a reward tab with a headline, a description, a vertically scrolling list of reward stages
 * and an invite button. init sends a FRIENDS_REWARD request without parameters. Its response is
 * parsed into data, the old actors are cleared, the help flag is read, and build and show lay the
 * tab out again. Each stage row shows a badge, a rank title, credits, XP, a package count and a
 * claim button. Pressing that button sends the same request with the stage number, so the server's
 * answer replaces data and rebuilds the whole tab.
 */
package de.bralevik.feuerwehrspiel.screens.friendsscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendRewardData;
import de.bralevik.feuerwehrspiel.datacontainer.friendscreen.FriendRewardStageData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Badge;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class FriendsRewardTab extends ScreenTab {
	/**
	 * Null until the first FRIENDS_REWARD response arrives, then replaced as a whole by each later
	 * response; build reads all its content from here.
	 */
	private FriendRewardData data;

	public FriendsRewardTab(TabScreen tabScreen) {
		super(tabScreen, "Belohnung");
	}

	@Override
	public void init() {
		initWithParams();
	}

	@Override
	public void build() {
		super.build();

		Table tableContent = parentScreen.getTabContentTable();
		setSize(tableContent.getWidth(), tableContent.getHeight());

		Table rewardsCollector = new Table();
		rewardsCollector.setWidth(getWidth());
		// Each row is a sixth of the tab height, and the gap between a fifth and a sixth of it is
		// split six ways for row spacing. For a 600 px tab: rows are 100, remaining is 120 - 100 =
		// 20, and spacing is about 3.33.
		float perEntryHeight = getHeight() / 6f;
		float remaining = (getHeight() / 5f) - (getHeight() / 6f);
		float spacing = remaining / 6f;

		// build dereferences data here, so it must only run after a response has filled data,
		// which initWithParams makes sure of.
		for(final FriendRewardStageData stageData : data.rewardStages) {
			addRewardStage(rewardsCollector, perEntryHeight, spacing, stageData);
		}

		//Label: Headline
		FitLabel headline = new FitLabel(data.headline);
		headline.setSize(getWidth(), getHeight() * .05f);
		headline.setPosition(0, getHeight() - headline.getHeight());
		headline.fitBest(2f);
		headline.setAlignment(Align.center);
		addActor(headline);

		//Label: Description
		FitLabel description = new FitLabel(data.description);
		description.setSize(getWidth(), getHeight() * .125f);
		description.setPosition(0, headline.getY() - description.getHeight());
		description.fitBest(1.25f);
		description.setAlignment(Align.center);
		addActor(description);

		//Button: Invite
		Button invite = new Button("Einladen");
		invite.setSize(getWidth() * .25f, getHeight() * .08f);
		// Centers the button horizontally with its vertical middle at 5% of the tab height; at 8%
		// tall it spans 1% to 9%, just below the scroll pane.
		invite.setPosition(getWidth() / 2f - invite.getWidth() / 2f, getHeight() * .05f - invite.getHeight() / 2f);
		invite.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				parentScreen.showTab(3);
			}
		});
		addActor(invite);

		//Rewards collector
		ScrollPane scrollPane = new ScrollPane(rewardsCollector);
		// The pane spans 10% to 82.5% of the height, exactly the space left under the headline
		// (top 5%) and the description (next 12.5%).
		scrollPane.setBounds(0, getHeight() * .1f, getWidth(), getHeight() * .725f);
		scrollPane.setScrollingDisabled(true, false);
		addActor(scrollPane);
	}

	protected void addRewardStage(Table rewardsCollector, float h, float spacing, final FriendRewardStageData data) {
		final Frame stageFrame = new Frame(FrameType.INSIDE_DARK);
		stageFrame.setSize(rewardsCollector.getWidth(), h);
		rewardsCollector.add(stageFrame).expand().size(stageFrame.getWidth(), stageFrame.getHeight()).padBottom(spacing).row();

		final Table stageContent = stageFrame.getPaddingTable();

		//Emblem, rank, coins, xp, packages
		final Badge rewardBadge = new Badge(OverlayDataHandler.getInstance().getJob(), OverlayDataHandler.getInstance().getState(), data.emblemRank);
		// A square badge as tall as the padded content; shifting it left by the frame's left
		// padding moves it out of the padding onto the frame edge.
		rewardBadge.setSize(stageContent.getHeight(), stageContent.getHeight());
		rewardBadge.setX(-FrameType.INSIDE_DARK.getPaddingLeft());
		stageContent.addActor(rewardBadge);

		//Rank title
		RankLabel rewardName = new RankLabel(data.rankTitle);
		// The rank title takes the top 60% of the row beside the badge. The bottom 40% holds the
		// credit, XP and gift cells, which are 40%, 40% and 20% of the title width and sit side by
		// side starting at the title's x.
		rewardName.setSize(stageContent.getWidth() * .75f - rewardBadge.getWidth(), stageContent.getHeight() * .6f);
		rewardName.setPosition(rewardBadge.getRight(), stageContent.getHeight() * .4f);
		rewardName.fitBest(1.25f);
		rewardName.setAlignment(Align.left);
		stageContent.addActor(rewardName);

		Table creditCollector = new Table();
		creditCollector.setSize(rewardName.getWidth() * .4f, stageContent.getHeight() * .4f);
		creditCollector.setPosition(rewardName.getX(), 0);
		stageContent.addActor(creditCollector);

		//Credits
		Image coin = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
		ImageScaler.fitImage(coin, creditCollector.getHeight() * .8f, creditCollector.getHeight() * .8f);
		// The icon's center sits at 80% of its cell width. The amount label is 95% of the icon's x
		// wide and right-aligned, so the text ends just before the icon.
		coin.setPosition(creditCollector.getWidth() * .8f - coin.getWidth() / 2, creditCollector.getHeight() / 2f - coin.getWidth() / 2f);
		creditCollector.addActor(coin);

		// Amounts of 100000 and more use the short form and smaller ones get thousands separators,
		// so 99999 and 100000 take different branches.
		String creditString = data.credits >= 100000 ? Numberformater.shortIt(data.credits) : Numberformater.addThousandsSeparator(data.credits);
		FitLabel credits = new FitLabel(creditString);
		credits.setSize(coin.getX() * .95f, creditCollector.getHeight());
		credits.fitBest(1.25f);
		credits.setAlignment(Align.right);
		creditCollector.addActor(credits);

		Table xpCollector = new Table();
		xpCollector.setSize(rewardName.getWidth() * .4f, stageContent.getHeight() * .4f);
		xpCollector.setPosition(creditCollector.getX() + creditCollector.getWidth(), 0);
		stageContent.addActor(xpCollector);

		//XP
		Image xpIcon = new Image(AtlasTexture.ICON_XP.getAsRegion());
		ImageScaler.fitImage(xpIcon, xpCollector.getHeight() * .8f, xpCollector.getHeight() * .8f);
		xpIcon.setPosition(xpCollector.getWidth() * .8f - xpIcon.getWidth() / 2, xpCollector.getHeight() / 2f - xpIcon.getWidth() / 2f);
		xpCollector.addActor(xpIcon);

		String xpString = data.xp >= 100000 ? Numberformater.shortIt(data.xp) : Numberformater.addThousandsSeparator(data.xp);
		FitLabel xp = new FitLabel(xpString);
		xp.setSize(xpIcon.getX() * .95f, xpCollector.getHeight());
		xp.fitBest(1.25f);
		xp.setAlignment(Align.right);
		xpCollector.addActor(xp);

		Table giftCollector = new Table();
		giftCollector.setSize(rewardName.getWidth() * .2f, stageContent.getHeight() * .4f);
		giftCollector.setPosition(xpCollector.getX() + xpCollector.getWidth(), 0);
		stageContent.addActor(giftCollector);

		//Gifts
		Image gift = new Image(AtlasTexture.ICON_GIFT.getAsRegion());
		ImageScaler.fitImage(gift, giftCollector.getHeight() * .8f, giftCollector.getHeight() * .8f);
		gift.setPosition(giftCollector.getWidth() * .8f - gift.getWidth() / 2, giftCollector.getHeight() / 2f - gift.getWidth() / 2f);
		giftCollector.addActor(gift);

		FitLabel giftCount = new FitLabel(Numberformater.addThousandsSeparator(data.packageCount) + "x ");
		giftCount.setSize(gift.getX() * .95f, giftCollector.getHeight());
		giftCount.fitBest(1.25f);
		giftCount.setAlignment(Align.right);
		giftCollector.addActor(giftCount);

		Button fetchReward = new Button("Abholen");
		// The width is what ActorUtil.getPlaceBehindActor reports behind the rank title, with a
		// margin of 5% of the content width; the height is half the row.
		fetchReward.setSize(ActorUtil.getPlaceBehindActor(rewardName, stageContent, stageContent.getWidth() * .05f), stageContent.getHeight() * .5f);
		ActorUtil.placeActor(fetchReward, stageContent, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		fetchReward.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Claiming resends the reward request with this stage's number, and the response
				// replaces data and rebuilds every row.
				initWithParams(new Pair<>("stage", data.stage));
			}
		});

		if(!data.claimable) {
			fetchReward.setActive(false);
		}

		stageContent.addActor(fetchReward);
	}

	@SafeVarargs
	private final void initWithParams(Pair<String, ?>... args) {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_REWARD, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue response, NetworkConstants.RequestType requestType, Object object) {
				data = JsonParser.parseInviteReward(response);
				// Removes the previous layout before build adds a fresh one, since the code in
				// build adds actors without removing any.
				clearChildren();
				help = JsonParser.checkHelp(response, false);
				build();
				show();
			}
		}, true, args);
	}

	@Override
	public TextureRegion getIcon() {
		return AtlasTexture.ICON_GIFT.getAsRegion();
	}
}

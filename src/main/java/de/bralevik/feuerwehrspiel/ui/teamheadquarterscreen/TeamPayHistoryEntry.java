/*
 * Lays out one row of a team pay history: a dark frame with the member's avatar on the left, their
 * job head, name and rank in the middle, and the premium amount with its icon above a date on the
 * right. Nothing is built in the constructor. Every child size is derived from the frame's padding
 * table, so the layout happens only when setSize is called. Rows for members other than the
 * current user are tinted gray.
 */
package de.bralevik.feuerwehrspiel.ui.teamheadquarterscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.TeamPayHistoryEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamPayHistoryEntry extends Table {

	/* ===============[ ACTOR VARS ]================= */
	private TeamPayHistoryEntryData data;

	/* ===============[ CONSTRUCTOR ]================= */
	public TeamPayHistoryEntry(TeamPayHistoryEntryData data) {
		super();
		// Kept until setSize triggers build, which reads every displayed value from it.
		this.data = data;
	}

	@Override
	public void setSize(float width, float height) {
		// The new size has to be applied before build runs, because build derives all child sizes
		// from the frame created on this table.
		super.setSize(width, height);
		build();
	}

	/* ===============[ BUILD ]================= */
	private void build() {
		// Main Frame
		Frame frame = new Frame(FrameType.INSIDE_DARK, this);
		// Only the entry whose member id equals the logged-in user id keeps the frame's normal
		// color; every other row is grayed.
		if (data.getMember().getId() != OverlayDataHandler.getInstance().getUser_id())
			frame.colorize(Color.GRAY);
		Table main = frame.getPaddingTable();

		// Left Table with AvatarView
		AvatarView avatarView = new AvatarView(data.getMember().getAvatar());
		avatarView.setSize(main.getWidth(), main.getHeight());
		ActorUtil.placeActor(avatarView, main, Align.LEFT, Align.CENTER);
		avatarView.showProfileOnClick(data.getMember().getId());
		main.addActor(avatarView);

		// Middle Table with player info
		Table middle = new Table();
		// The middle section takes 60% of the width left beside the avatar and starts after a gap
		// of 5% of the avatar's width. Example: main width 1000, avatar width 200 and x 0 give a
		// middle width of 480 placed at x 210.
		middle.setSize((main.getWidth() - avatarView.getWidth()) * 0.6f, main.getHeight());
		ActorUtil.placeActor(middle, main, avatarView.getX() + avatarView.getWidth() * 1.05f, Align.CENTER);
		main.addActor(middle);
		showPlayerInfo(middle);

		// Right Table with payment
		Table right = new Table();
		// The right section gets whatever remains after the middle section plus a 5% gap of its
		// width. With the example above that is 1000 - (210 + 504) = 286.
		right.setSize(main.getWidth() - (middle.getX() + middle.getWidth() * 1.05f), main.getHeight());
		ActorUtil.placeActor(right, main, Align.RIGHT, Align.CENTER);
		main.addActor(right);

		// Called only after right has been sized and placed, since showPaymentInfo sizes its rows
		// from right's dimensions.
		showPaymentInfo(right);
	}

	/* ===============[ SHOW ]================= */

	/**
	 * Show the playerName, the job and the rank of the user
	 */
	private void showPlayerInfo(Table middle) {
		JobHead jobImg = new JobHead(data.getMember().getJob());
		// The job head is fitted into a strip 35% of the middle's height at the top left. The name
		// fills the rest of that strip, minus a 5% gap.
		ImageScaler.fitImage(jobImg, middle.getWidth(), middle.getHeight() * 0.35f);
		ActorUtil.placeActor(jobImg, middle, Align.LEFT, Align.TOP);
		middle.addActor(jobImg);

		FitLabel playerName = new FitLabel(data.getMember().getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
		playerName.setSize(middle.getWidth() - jobImg.getWidth() * 1.05f, middle.getHeight() * 0.35f);
		ActorUtil.placeActor(playerName, middle, Align.RIGHT, Align.TOP);
		playerName.setAlignment(com.badlogic.gdx.utils.Align.left);
		playerName.fitBest(1.5f);
		middle.addActor(playerName);

		LabelStyle rankLabelStyle = FontAsset.OPENSANS_32_REGULAR.getStyle(new Color(-258539265));
		RankLabel rankLabel = new RankLabel(data.getMember().getRank(), rankLabelStyle);
		// The rank takes the bottom 60% of the height, leaving a 5% gap below the 35% top strip.
		rankLabel.setSize(middle.getWidth(), middle.getHeight() * 0.6f);
		ActorUtil.placeActor(rankLabel, middle, Align.CENTER, Align.BOTTOM);
		rankLabel.setAlignment(com.badlogic.gdx.utils.Align.left);
		rankLabel.fitBest(1.25f);
		middle.addActor(rankLabel);
	}

	/**
	 * Shows the data about the players payment
	 */
	private void showPaymentInfo(Table table) {
		// The premium row and the date each get 35% of the height. Neither is positioned here;
		// distributeVertical spreads them afterwards in child order, premium first and date
		// second.
		float bottomHeight = 0.35f;

		// Premium
		Table premiumTable = new Table();
		premiumTable.setSize(table.getWidth(), table.getHeight() * bottomHeight);
		table.addActor(premiumTable);

		showPayment(premiumTable);

		FitLabel dateLabel = new FitLabel(data.getDate());
		dateLabel.setSize(table.getWidth(), table.getHeight() * bottomHeight);
		dateLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
		dateLabel.fitBest(1.25f);
		table.addActor(dateLabel);

		ActorUtil.distributeVertical(table, table.getChildren());
	}

	/**
	 * Show the premium actor including the image
	 */
	private void showPayment(Table parent) {
		Image premium = new Image(AtlasTexture.ICON_TEAMPREMIUM.getAsRegion());
		ImageScaler.fitImage(premium, parent.getWidth(), parent.getHeight());
		ActorUtil.placeActor(premium, parent, Align.RIGHT, Align.CENTER);
		parent.addActor(premium);

		FitLabel premiumLabel = new FitLabel(data.getPremium());
		// The label's width is 95% of the icon's x, so it stays left of the right-aligned icon.
		// Example: parent width 300 and icon width 50 give an icon x of 250 and a label width of
		// 237.5.
		premiumLabel.setSize(premium.getX() * 0.95f, parent.getHeight());
		premiumLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
		premiumLabel.fitBest(1.25f);
		parent.addActor(premiumLabel);
	}
}

/*
 * Shows a team's member list as a tab in the team headquarters screen, filled from a
 * TEAM_HQ_MEMBER_VIEW server response. init fetches the data, parses it into the data field,
 * builds the rows and shows the tab, while reload fetches and rebuilds in place. Each member row
 * enables or greys its rank, message and leave/delete/kick buttons according to flags on that
 * member's data. A top row holds a round-mail icon, the member label with an optional clickable
 * request count, and a rights overview button. build reads data, so it only works after a response
 * has set that field.
 */
package de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.MemberTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.listener.ReloadListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.UserMessageScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.RankOptionDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.RightOverviewDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.TeamRequestsDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class MemberTab extends ScreenTab implements ReloadListener {
	/**
	 * Replaced by each view response and null until the first one, so build must not run before
	 * then.
	 */
	private MemberTabData data;
	private ScrollPane pane;
	/**
	 * Scroll offset taken from the old pane before a rebuild; zero means there is nothing to
	 * restore.
	 */
	private float lastYScroll = 0f;


	public MemberTab(TabScreen screen) {
		super(screen, "Mitglieder");
	}


	@Override
	public void init() {
		HTTP.logResponseOnce();

		HTTP.doHTTP(RequestType.TEAM_HQ_MEMBER_VIEW, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue value, RequestType request, Object userObject) {
				super.response(value, request, userObject);
				data = JsonParser.parseHeadquarterMemberData(value);
				// Help is only read here, so a reload keeps whatever help the first response gave.
				help = JsonParser.checkHelp(value, false);
				build();
				// Only the first load calls show; reload rebuilds the already visible tab.
				show();
			}
		}, true);
	}


	@Override
	public void reload() {
		HTTP.logResponseOnce();

		HTTP.doHTTP(RequestType.TEAM_HQ_MEMBER_VIEW, new NetworkListenerAdapter() {
			@Override
			public void response(JsonValue value, RequestType request, Object userObject) {
				super.response(value, request, userObject);
				data = JsonParser.parseHeadquarterMemberData(value);
				build();
			}
		}, true);
	}


	@Override
	public void build() {
		super.build();
		// The pane is null on the first build, so there is no scroll position to keep yet.
		if(pane != null) {
			lastYScroll = pane.getScrollY();
		}

		// Removes the old top row and scroll pane so a rebuild does not stack a second list on
		// top.
		clearChildren();

		Table content = parentScreen.getTabContentTable();

		// The tab takes the content table's size, and every row and the pane height are derived
		// from it.
		setSize(content.getWidth(), content.getHeight());

		Array<Actor> actors = new Array<Actor>();

		//Add first row
		actors.add(addTopRow());

		for(final TeamMemberData user : data.getMemberList()) { // Add all members
			PlayerEntryView view = new PlayerEntryView(user);
			view.setStyle(PlayerEntryView.Style.TEAMMEMBER_LIST);
			view.setHonor(user.getHonor());
			view.setTeamRankTexture(user.hasRankIcon() ? user.getRankTexture() : null);
			view.setTimeString(user.getJoined());
			// True only for rows that offer neither leave nor delete, so the row's own member gets
			// the leave/delete style and every other row the kick style.
			view.setMemberKick(!(user.isCanLeave() || user.isTeamDeletable()));
			view.setOnline(user.isOnline());
			view.setOnlineToolTip(user.getLastOnlineString());
			view.autoSize(getWidth());

			// Rank options
			if(user.isRankChangeable()) {
				// The dialog gets the member id as a string and this tab, which is a
				// ReloadListener.
				view.getFriendButton().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						new RankOptionDialog(String.valueOf(user.getId()), MemberTab.this);
					}
				});
			} else {
				// Greying is only visual; because no listener is attached, clicks on this button
				// do nothing.
				view.getFriendButton().setColor(Color.GRAY);
			}

			// Message
			if(user.isMessageSendable()) {
				view.getMessageButton().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						new UserMessageScreen(String.valueOf(user.getId()), user.getName());
					}
				});
			} else {
				view.getMessageButton().setColor(Color.GRAY);
			}

			// Leave is checked first, so a member who can both leave and delete only sends the
			// leave request.
			if(user.isCanLeave() || user.isTeamDeletable()) { // Leave or delete
				view.getDeleteButton().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						if(user.isCanLeave()) {
							HTTP.logResponseOnce();

							// The response handler adds nothing; the Runnable paired with true
							// clears the in-team state, turns off the team menu and opens the main
							// menu.
							HTTP.doHTTP(null, RequestType.TEAM_HQ_MEMBER_LEAVE, new NetworkListenerAdapter() {
								@Override
								public void response(JsonValue value, RequestType request, Object userObject) {
									super.response(value, request, userObject);
								}
							}, new Pair<Runnable, Boolean>(new Runnable() {
								@Override
								public void run() {
									OverlayDataHandler.getInstance().setInTeam(false);
									Main.getGameInstance().setTeamMenu(false);
									new MainMenuScreen();
								}
							}, true));
						} else if(user.isTeamDeletable()) {
							HTTP.logResponseOnce();

							HTTP.doHTTP(null, RequestType.TEAM_HQ_MEMBER_DELETE, new NetworkListenerAdapter() {
								@Override
								public void response(JsonValue value, RequestType request, Object userObject) {
									super.response(value, request, userObject);
								}
							}, new Pair<Runnable, Boolean>(new Runnable() {
								@Override
								public void run() {
									OverlayDataHandler.getInstance().setInTeam(false);
									Main.getGameInstance().setTeamMenu(false);
									new MainMenuScreen();
								}
							}, true));
						}
					}
				});
			} else if(user.isKickable()) { // Kick User
				view.getDeleteButton().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);

						HTTP.logResponseOnce();

						HTTP.doHTTP(null, RequestType.TEAM_HQ_MEMBER_KICK, new NetworkListenerAdapter() {
							@Override
							public void response(JsonValue value, RequestType request, Object userObject) {
								super.response(value, request, userObject);
							}
						}, new Pair<Runnable, Boolean>(new Runnable() {
							@Override
							public void run() {
								reload();
							}
						}, true), new Pair<String, Object>("user", user.getId()));
					}
				});
			} else {
				view.getDeleteButton().setColor(Color.GRAY);
			}

			actors.add(view);
		}
		// The list holds the top row followed by one row per member, spaced at 1% of the tab
		// height.
		pane = Actorbuilder.ScrollPaneTable.buildScrollPane(this, actors, getHeight() * .01f);

		// Restore the previous scroll position after a rebuild
		if(lastYScroll != 0) {
			// The pane must be laid out before setScrollY, otherwise its scroll limits are not
			// known yet; updateVisualScroll then jumps straight to the position instead of
			// animating there.
			pane.layout();
			pane.setScrollY(lastYScroll);
			pane.updateVisualScroll();
			// Reset so a later build with no prior pane does not reuse a stale offset.
			lastYScroll = 0;
		}
	}

	private Actor addTopRow() {
		Frame frame = new Frame(FrameType.INSIDE_DARK);
		// The header is 15% of the tab height and spans its full width.
		frame.setSize(getWidth(), getHeight() * .15f);


		Table table = frame.getPaddingTable();

		// Left square (image)
		Image image = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
		// The icon fits within 15% of the padding table's width and its full height.
		ImageScaler.fitImage(image, table.getWidth() * .15f, table.getHeight());
		ActorUtil.placeActor(image, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);

		//Roundmail
		if(data.hasRightToSendRoundMail()) {
			image.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					//TODO: Implement
					new SimpleMessage("Bald verfügbar", 2f);
				}
			});
		} else {
			image.setColor(Color.GRAY);
		}

		table.addActor(image);

		// The request count is shown only when the user may see requests and at least one exists.
		boolean showRequests = data.hasRightToSeeRequests() && data.thereAreRequests();

		//Member label
		FitLabel rankLabel = new FitLabel(data.getMember());
		rankLabel.setSize(table.getWidth() * .4f, table.getHeight() / 2f);
		rankLabel.setAlignment(Align.left);
		rankLabel.fitBest(1.25f, false);
		// The label's width shrinks to its text so the space measured behind it starts where the
		// text ends.
		rankLabel.setWidth(rankLabel.getPrefWidth());

		// Starts 5% of the icon's width past the icon; with a request count it sits at the top,
		// leaving the bottom for the count, otherwise it is centred.
		ActorUtil.placeActor(rankLabel, table, image.getX() + image.getWidth() * 1.05f, showRequests ? ActorUtil.Align.TOP : ActorUtil.Align.CENTER);
		table.addActor(rankLabel);

		if(showRequests) {
			FitLabel requestLabel = new FitLabel("(" + data.getRequests() + ")", FontAsset.OPENSANS_32_BOLD.getStyle());
			requestLabel.setSize(table.getWidth() * .4f, table.getHeight() / 2f);
			requestLabel.setAlignment(Align.left);
			requestLabel.fitBest(1.25f, false);
			requestLabel.setWidth(requestLabel.getPrefWidth());
			// Shares the member label's x so both lines start at the same left edge.
			ActorUtil.placeActor(requestLabel, table, rankLabel.getX(), ActorUtil.Align.BOTTOM);
			requestLabel.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					new TeamRequestsDialog();
				}
			});
			table.addActor(requestLabel);
		}

		//Rights button
		Button rightsButton = new Button("Rechteübersicht");
		// Width is the smaller of 35% of the table and the space ActorUtil reports behind the
		// member label; for a 1000 wide table with 200 reported, the button gets 200 instead of
		// 350, so it does not overlap the label.
		rightsButton.setSize(Math.min(table.getWidth() * .35f, ActorUtil.getPlaceBehindActor(rankLabel, table, 0f)), table.getHeight() * .75f);
		// Right-aligned and vertically centred, at 75% of the padding table's height.
		ActorUtil.placeActor(rightsButton, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		rightsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				new RightOverviewDialog();
			}
		});
		table.addActor(rightsButton);


		return frame;
	}


	@Override
	public TextureRegion getIcon() {
		// This tab is represented by the team icon from the atlas.
		return AtlasTexture.ICON_TEAM.getAsRegion();
	}
}

/*
 * Builds a framed card for one team member, with the member's details on the left and a column of
 * action icons on the right. The constructor only stores the member data and a reload callback;
 * the layout is built in build(), which runs from setSize so all children are sized from the final
 * dimensions. The action icons open the rank dialog or a message screen, or send leave, delete or
 * kick requests over HTTP. After a kick the reload callback is run. After a leave or delete, the
 * team state is cleared and the main menu is opened. Icons for actions the member data does not
 * allow are tinted gray and have no click listener.
 */
package de.bralevik.feuerwehrspiel.ui.teamheadquarterscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ReloadListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.UserMessageScreen;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.ui.dialog.RankOptionDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamMemberView extends Table {

    /**
     * Member shown on the card; its flags decide which actions are offered, and its id is sent
     * with the requests.
     */
    private TeamMemberData data;
    /**
     * Called after a kick, and passed on to the rank dialog, so the owner can refresh the list.
     */
    private ReloadListener reloadListener;

    public TeamMemberView(TeamMemberData data, ReloadListener reloadListener) {
        this.data = data;
        this.reloadListener = reloadListener;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Building waits until here because the options column and the member area are fractions
        // of this table's size.
        build();
    }

    private void build() {
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        // Cards for members other than the logged-in user get a gray frame.
        if (data.getId() != OverlayDataHandler.getInstance().getUser_id()) {
            frame.colorize(Color.GRAY);
        }
        Table table = frame.getPaddingTable();

        Table options = new Table();
        // The options column takes 10% of the inner width on the right and the member area takes
        // 89% on the left, leaving 1% between them.
        options.setSize(table.getWidth() * 0.1f, table.getHeight());
        ActorUtil.placeActor(options, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(options);
        showOptions(options);
        Table memberSpecs = new Table();
        memberSpecs.setSize(table.getWidth() * 0.89f, table.getHeight());
        ActorUtil.placeActor(memberSpecs, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(memberSpecs);
        showUser(memberSpecs);
    }

    private void showOptions(Table options) {
        Image friends = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
        // Each of the three icons fits into 90% of the column's width and 30% of its height;
        // distributeVertical spaces them out at the end.
        ImageScaler.fitImage(friends, options.getWidth() * 0.9f, options.getHeight() * 0.3f);
        ActorUtil.centerActorHorizontal(friends, options);
        if (data.isRankChangeable()) {
            friends.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The rank dialog gets the member id as a string plus the reload listener.
                    new RankOptionDialog(String.valueOf(data.getId()), reloadListener);
                }
            });
        } else {
            friends.setColor(Color.GRAY);
        }
        options.addActor(friends);

        Image mail = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
        ImageScaler.fitImage(mail, options.getWidth() * 0.9f, options.getHeight() * 0.3f);
        ActorUtil.centerActorHorizontal(mail, options);
        if (data.isMessageSendable()) {
            mail.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new UserMessageScreen(String.valueOf(data.getId()), data.getName());
                }
            });
        } else {
            mail.setColor(Color.GRAY);
        }
        options.addActor(mail);

        // If the member may leave or may delete the team, the team-delete icon replaces the plain
        // trash icon, and the kick branch is not built at all.
        if (data.isCanLeave() || data.isTeamDeletable()) {
            Image trashCan = new Image(AtlasTexture.ICON_TEAM_DELETE.getAsRegion());
            ImageScaler.fitImage(trashCan, options.getWidth() * 0.9f, options.getHeight() * 0.3f);
            ActorUtil.centerActorHorizontal(trashCan, options);
            trashCan.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Leave is checked first, so when both flags are set a click sends the leave
                    // request and never the delete request.
                    if (data.isCanLeave()) {
                        //Leave team
                        HTTP.logResponseOnce();
                        // Leave sends no parameters, only the empty Pair array.
                        HTTP.doHTTP(
                                null,
                                NetworkConstants.RequestType.TEAM_HQ_MEMBER_LEAVE,
                                new NetworkListenerAdapter(),
                                new Pair<Runnable, Boolean>(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The paired Runnable marks the user as not in a team,
                                        // turns off the team menu and opens the main menu, so the
                                        // team screen is left.
                                        OverlayDataHandler.getInstance().setInTeam(false);
                                        Main.getGameInstance().setTeamMenu(false);
                                        new MainMenuScreen();
                                    }
                                }, true),
                                new Pair[0]
                        );
                    } else if (data.isTeamDeletable()) {
                        //Delete team
                        HTTP.logResponseOnce();
                        // Delete sends the same empty parameter array as leave, and its Runnable
                        // does the same three steps.
                        HTTP.doHTTP(
                                null,
                                NetworkConstants.RequestType.TEAM_HQ_MEMBER_DELETE,
                                new NetworkListenerAdapter(),
                                new Pair<Runnable, Boolean>(new Runnable() {
                                    @Override
                                    public void run() {
                                        OverlayDataHandler.getInstance().setInTeam(false);
                                        Main.getGameInstance().setTeamMenu(false);
                                        new MainMenuScreen();
                                    }
                                }, true),
                                new Pair[0]
                        );
                    }
                }
            });
            options.addActor(trashCan);
        } else {
            Image trashCan = new Image(AtlasTexture.ICON_TRASH.getAsRegion());
            ImageScaler.fitImage(trashCan, options.getWidth() * 0.9f, options.getHeight() * 0.3f);
            ActorUtil.centerActorHorizontal(trashCan, options);
            // The plain trash icon acts only when kicking is allowed; otherwise it stays visible
            // but gray and does nothing on click.
            if (data.isKickable()) {
                trashCan.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        //Kick Member
                        HTTP.logResponseOnce();
                        // The kick request names the target in the "user" parameter with this
                        // member's id, and its Runnable reloads the list through the listener.
                        HTTP.doHTTP(
                                null,
                                NetworkConstants.RequestType.TEAM_HQ_MEMBER_KICK,
                                new NetworkListenerAdapter(),
                                new Pair<Runnable, Boolean>(new Runnable() {
                                    @Override
                                    public void run() {
                                        reloadListener.reload();
                                    }
                                }, true),
                                new Pair[]{new Pair("user", data.getId())}
                        );
                    }
                });
            } else {
                trashCan.setColor(Color.GRAY);
            }
            options.addActor(trashCan);
        }
        // Every child added above is spaced out along the column, so the gray icons keep their
        // places too.
        ActorUtil.distributeVertical(options, options.getChildren());
    }

    private void showUser(Table memberSpecs) {
        AvatarView mainImage = new AvatarView(data.getAvatar());
        // The avatar takes 25% of the member area's width and 95% of its height, on the left and
        // centered vertically.
        mainImage.setSize(memberSpecs.getWidth() * 0.25f, memberSpecs.getHeight() * 0.95f);
        ActorUtil.placeActor(mainImage, memberSpecs, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        mainImage.showProfileOnClick(data.getId());
        memberSpecs.addActor(mainImage);

        if (data.hasRankIcon()) {
            Image rankIcon = new Image(data.getRankTexture());
            ImageScaler.fitImage(rankIcon, mainImage.getWidth() * 0.3f, mainImage.getHeight() * 0.3f);
            // The rank icon, up to 30% of the avatar in each direction, sits in the avatar's
            // bottom-right corner: avatar X plus width minus icon width, at the avatar's Y.
            rankIcon.setPosition(mainImage.getX() + mainImage.getWidth() - rankIcon.getWidth(), mainImage.getY());
            memberSpecs.addActor(rankIcon);
        }

        Table topLine = new Table();
        // Each row is the width beside the avatar minus a gap of 5% of the avatar's width, e.g.
        // area 400, avatar 100 gives rows 295 wide.
        topLine.setSize(memberSpecs.getWidth() - mainImage.getWidth() * 1.05f, memberSpecs.getHeight() * 0.275f);
        ActorUtil.placeActor(topLine, memberSpecs, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        memberSpecs.addActor(topLine);
        fillTopLine(topLine);

        RankAndDiff extra = new RankAndDiff(data.getRank(), data.getRankNumber(), 0.8f);
        extra.setSize(memberSpecs.getWidth() - mainImage.getWidth() * 1.05f, memberSpecs.getHeight() * 0.275f);
        extra.getRankLabel().setAlignment(Align.left);
        extra.getRankLabel().fitBest(1.25f, false);
        extra.getRankLabel().setColor(new Color(0xF09700FF));
        // The rank row is placed at the top line's Y minus its own height, so it sits directly
        // under it; the specialization label follows the same way under the rank row.
        ActorUtil.placeActor(extra, memberSpecs, ActorUtil.Align.RIGHT, topLine.getY() - extra.getHeight());
        memberSpecs.addActor(extra);

        FitLabel descriptionLabel = new FitLabel(data.getSpecialization());
        descriptionLabel.setSize(memberSpecs.getWidth() - mainImage.getWidth() * 1.05f, memberSpecs.getHeight() * 0.175f);
        ActorUtil.placeActor(descriptionLabel, memberSpecs, ActorUtil.Align.RIGHT, extra.getY() - descriptionLabel.getHeight());
        descriptionLabel.setAlignment(Align.left);
        descriptionLabel.fitBest(1.1f);
        memberSpecs.addActor(descriptionLabel);

        Table bottomLine = new Table();
        bottomLine.setSize(memberSpecs.getWidth() - mainImage.getWidth() * 1.05f, memberSpecs.getHeight() * 0.275f);
        // The bottom line is pinned to the bottom, and the three heights above it fill the space
        // up to it.
        ActorUtil.placeActor(bottomLine, memberSpecs, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        memberSpecs.addActor(bottomLine);
        fillBottomLine(bottomLine);
    }

    private void fillTopLine(Table topLine) {
        JobHead jobHead = new JobHead(data.getJob());
        // The job head fits into 10% of the line's width and its full height.
        ImageScaler.fitImage(jobHead, topLine.getWidth() * 0.1f, topLine.getHeight());
        ActorUtil.placeActor(jobHead, topLine, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        topLine.addActor(jobHead);

        FitLabel nameLabel = new FitLabel(data.getName());
        nameLabel.setSize(topLine.getWidth() - jobHead.getWidth() * 1.05f, topLine.getHeight() * 0.9f);
        nameLabel.setAlignment(Align.left);
        nameLabel.fitBest(1.25f, false);
        // After fitting, the label's width is cut to its preferred width, so the online icon can
        // follow the visible text and not the whole width it was given.
        nameLabel.setWidth(nameLabel.getPrefWidth());
        // The name starts 5% of the job head's width after the job head.
        ActorUtil.placeActor(nameLabel, topLine, jobHead.getX() + jobHead.getWidth() * 1.05f, ActorUtil.Align.CENTER);
        topLine.addActor(nameLabel);

        Image onlineStatus = new Image(((data.isOnline() ? AtlasTexture.ICON_ONLINE : AtlasTexture.ICON_OFFLINE).getAsRegion()));
        ImageScaler.fitImage(onlineStatus, ActorUtil.getPlaceBehindActor(nameLabel, topLine, jobHead.getWidth() * 0.05f), topLine.getHeight() * 0.5f);
        // The online icon follows the name's right edge with the same 5% gap and is at most half
        // the line's height.
        ActorUtil.placeActor(onlineStatus, topLine, nameLabel.getX() + nameLabel.getWidth() + jobHead.getWidth() * 0.05f, ActorUtil.Align.CENTER);
        topLine.addActor(onlineStatus);
    }

    private void fillBottomLine(Table bottomLine) {
        // The honor number becomes text by concatenation with an empty string.
        FitLabel honorLabel = new FitLabel((data.getHonor() + ""));
        // The bottom line is honor 25%, reputation icon up to 10% and join text 55% of the width,
        // each following the last with a gap of 5% of the last one's width.
        honorLabel.setSize(bottomLine.getWidth() * 0.25f, bottomLine.getHeight() * 0.9f);
        honorLabel.setAlignment(Align.right);
        honorLabel.fitBest(1.25f, false);
        ActorUtil.placeActor(honorLabel, bottomLine, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        bottomLine.addActor(honorLabel);

        Image image = new Image(AtlasTexture.ICON_REPUTATION.getAsRegion());
        ImageScaler.fitImage(image, bottomLine.getWidth() * 0.1f, bottomLine.getHeight() * 0.9f);
        ActorUtil.placeActor(image, bottomLine, honorLabel.getX() + honorLabel.getWidth() * 1.05f, ActorUtil.Align.CENTER);
        bottomLine.addActor(image);

        FitLabel joinedLabel = new FitLabel(data.getJoined());
        joinedLabel.setSize(bottomLine.getWidth() * 0.55f, bottomLine.getHeight() * 0.9f);
        joinedLabel.setAlignment(Align.right);
        joinedLabel.fitBest(1.25f, false);
        // With a width of 400 the honor label ends at 100, the icon starts at 105, and the join
        // label starts 5% of the icon's width after the icon.
        ActorUtil.placeActor(joinedLabel, bottomLine, image.getX() + image.getWidth() * 1.05f, ActorUtil.Align.CENTER);
        bottomLine.addActor(joinedLabel);
    }

}

package de.bralevik.feuerwehrspiel.ui.messageoverviewscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.messageoverviewscreen.MessageCategoryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.GroupMessageJoinScreen;
import de.bralevik.feuerwehrspiel.screens.GroupMessageScreen;
import de.bralevik.feuerwehrspiel.screens.InventoryMessageScreen;
import de.bralevik.feuerwehrspiel.screens.MessageOverviewScreen;
import de.bralevik.feuerwehrspiel.screens.TeamMessageScreen;
import de.bralevik.feuerwehrspiel.screens.UserMessageScreen;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.RankLabel;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.WebViewController;

/**
 * Shows a category of messages from a certain source.
 */
public class MessageCategoryView extends Table {

    private MessageCategoryData data;
    private MessageOverviewScreen parentScreen;

    public MessageCategoryView(MessageOverviewScreen parentScreen, MessageCategoryData messageCategoryData) {
        this.data = messageCategoryData;
        this.parentScreen = parentScreen;
    }

    @Override
    public void setSize(float width, float height) {
        // Every child is sized from this view's width and height, so content is built only once a
        // size is set. A view that is never sized stays empty, and each call to setSize runs
        // build() again.
        super.setSize(width, height);
        build();
    }

    /**
     * Types 1, 3 and 5 share one layout and are told apart only on click. Any other type builds
     * nothing, leaving the row empty.
     */
    private void build() {
        // 1 = system, 2 = team, 3 = inventory, 4 = user, 5 = support, 6 = assistance, 7 = group
        switch (data.getType()) {
            case 1:
            case 3:
            case 5:
                buildSystemInventory();
                break;
            case 2:
                buildTeam();
                break;
            case 4:
                buildUser();
                break;
            case 6:
                buildAssistance();
                break;
            case 7:
                buildGroup();
                break;
        }
    }

    private void buildGroup() {
        // Add a frame
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table body = frame.getPaddingTable();

        // A group message shows an icon of 3 persons in the left area
        Image groupIcon = new Image(AtlasTexture.ICON_TEAM.getAsRegion());
        ImageScaler.fitImage(groupIcon, body.getWidth(), body.getHeight() * 0.8f);
        ActorUtil.placeActor(groupIcon, body, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        body.addActor(groupIcon);

        // Add a remaining area for the text
        Table textArea = new Table();
        // The text area takes the body width left over after the icon, with a gap of 10% of the
        // icon width. For example, a 500 wide body with an 80 wide icon gives a 412 wide area and
        // an 8 wide gap.
        textArea.setSize(body.getWidth() - groupIcon.getWidth() * 1.1f, body.getHeight());
        ActorUtil.placeActor(textArea, body, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        body.addActor(textArea);

        // Put the header on the remaining area text
        FitLabel headerLabel = new FitLabel(
                data.getHeader() + (data.getUnread() != 0 ? " (" + data.getUnread() + ")" : ""));
        headerLabel.setSize(textArea.getWidth(), textArea.getHeight() * 0.3f);
        // There is no date row here, so the header is centred vertically instead of placed at the
        // top.
        ActorUtil.placeActor(headerLabel, textArea, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        headerLabel.setAlignment(Align.left);
        headerLabel.fitBest(1.5f);
        textArea.addActor(headerLabel);

        // On click, open the message screen for the group
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The trash icon marks its click as handled before it bubbles up to this row. This
                // check keeps a leave click from also opening a group screen.
                if (event.isHandled()) {
                    return;
                }

                super.clicked(event, x, y);

                // The group message is confirmed, therefore show the normal group message screen
                if (data.isConfirmed()) {
                    // The group id is passed through a static field, not the constructor, so it is
                    // set before the screen is created.
                    GroupMessageScreen.groupId = data.getId();
                    new GroupMessageScreen();
                }

                // Isn't this group message confirmed? Then open a screen for joining the group
                else {
                    GroupMessageJoinScreen.groupId = data.getId();
                    new GroupMessageJoinScreen();
                }
            }
        });

        // In the bottom right area add a leave button
        Image trashIcon = new Image(AtlasTexture.ICON_TRASH.getAsRegion());
        // The size is taken from the whole row, not the body. A 600 by 150 row allows an icon of
        // at most 180 by 60.
        ImageScaler.fitImage(trashIcon, getWidth() * 0.3f, getHeight() * 0.4f);
        ActorUtil
                .placeActor(trashIcon, textArea, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        trashIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marking the event handled stops the row listener from opening a screen for the
                // group being left.
                event.handle();

                // Send an HTTP request to leave the group
                HTTP.logResponseOnce();
                // The group request sends the id under "message", while the user delete request
                // sends it under "delete".
                HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_GROUP_DELETE, parentScreen, true,
                        new Pair[]{new Pair<String, Object>("message", data.getId())});

            }
        });
        textArea.addActor(trashIcon);
    }

    private void buildAssistance() {
        // Put this into a frame
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table body = frame.getPaddingTable();

        // The left image is the assistance icon
        Image assistanceImage = new Image(AtlasTexture.ICON_ASSISTANCE_POINTS.getAsRegion());
        ImageScaler.fitImage(assistanceImage, body.getWidth(), body.getHeight() * 0.8f);
        ActorUtil.placeActor(assistanceImage, body, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        body.addActor(assistanceImage);

        // Add a texting area next to the image
        // Add a remaining area for the text
        Table textArea = new Table();
        // Same split as the other rows: the area width is the body width minus 1.1 times the icon
        // width.
        textArea.setSize(body.getWidth() - assistanceImage.getWidth() * 1.1f, body.getHeight());
        ActorUtil.placeActor(textArea, body, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        body.addActor(textArea);

        // Put the header on the remaining area
        FitLabel headerLabel = new FitLabel(
                data.getHeader() + (data.getUnread() != 0 ? " (" + data.getUnread() + ")" : ""));
        headerLabel.setSize(textArea.getWidth(), textArea.getHeight() * 0.3f);
        ActorUtil.placeActor(headerLabel, textArea, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headerLabel.setAlignment(Align.left);
        headerLabel.fitBest(1.5f);
        textArea.addActor(headerLabel);

        // The date will be a bit smaller than the header
        FitLabel dateLabel = new FitLabel(data.getDate());
        dateLabel.setSize(textArea.getWidth(), textArea.getHeight() * 0.2f);
        // This is placed from the header's y, so the header must be positioned first. The date
        // sits below the header with a gap of 10% of the date height.
        ActorUtil.placeActor(dateLabel, textArea, ActorUtil.Align.CENTER,
                headerLabel.getY() - dateLabel.getHeight() * 1.1f);
        dateLabel.setAlignment(Align.left);
        dateLabel.fitBest(1f);
        textArea.addActor(dateLabel);

        // On click, open the assistance message
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // There are no child buttons in this row, so no handled check is needed before
                // opening.
                super.clicked(event, x, y);
                WebViewController.showHTML("Amtshilfe", NetworkConstants.RequestType.MESSAGE_ASSISTANCE,
                        new Pair<>("message", data.getId()));
            }
        });
    }

    private void buildSystemInventory() {
        // Put this into a frame
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table body = frame.getPaddingTable();

        // The left image is the avatar background
        Image inboxImage = new Image(AtlasTexture.AVATAR_BACK.getAsRegion());
        // This row fills the whole body height with the avatar background, while the group and
        // assistance icons use 80% of it.
        ImageScaler.fitImage(inboxImage, body.getWidth(), body.getHeight());
        ActorUtil.placeActor(inboxImage, body, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        body.addActor(inboxImage);

        // Add a letter to the avatar
        Image letterImage = new Image(AtlasTexture.ICON_LETTER.getAsRegion());
        // The letter is 80% of the background in each direction and centred on it, so a border of
        // the background shows around it.
        ImageScaler.fitImage(letterImage, inboxImage.getWidth() * 0.8f, inboxImage.getHeight() * 0.8f);
        ActorUtil.centerActor(letterImage, inboxImage);
        body.addActor(letterImage);

        // Add a texting area next to the image
        // Add a remaining area for the text
        Table textArea = new Table();
        textArea.setSize(body.getWidth() - inboxImage.getWidth() * 1.1f, body.getHeight());
        ActorUtil.placeActor(textArea, body, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        body.addActor(textArea);

        // Put the header on the remaining area
        FitLabel headerLabel = new FitLabel(
                data.getHeader() + (data.getUnread() != 0 ? " (" + data.getUnread() + ")" : ""));
        headerLabel.setSize(textArea.getWidth(), textArea.getHeight() * 0.3f);
        ActorUtil.placeActor(headerLabel, textArea, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headerLabel.setAlignment(Align.left);
        headerLabel.fitBest(1.5f);
        textArea.addActor(headerLabel);

        // The date will be a bit smaller than the header
        FitLabel dateLabel = new FitLabel(data.getDate());
        dateLabel.setSize(textArea.getWidth(), textArea.getHeight() * 0.2f);
        ActorUtil.placeActor(dateLabel, textArea, ActorUtil.Align.CENTER,
                headerLabel.getY() - dateLabel.getHeight() * 1.1f);
        dateLabel.setAlignment(Align.left);
        dateLabel.fitBest(1f);
        textArea.addActor(dateLabel);

        // On click, open the related screen depending on the type of message
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The same layout serves types 1, 3 and 5, so the target is chosen here by type.
                // Other types do nothing on click.
                switch (data.getType()) {

                    // A system message
                    case 1:
                        WebViewController.showHTML("Systemnachrichten", NetworkConstants.RequestType.MESSAGE_SYSTEM,
                                new Pair<>("message", data.getId()));
                        break;

                    // An inventory message
                    case 3:
                        new InventoryMessageScreen(data);
                        break;

                    // A support message
                    case 5:
                        WebViewController.showHTML("Supportnachrichten", NetworkConstants.RequestType.MESSAGE_SUPPORT,
                                new Pair<>("message", data.getId()));
                        break;
                }
            }
        });
    }

    private void buildTeam() {
        // Put this into a frame
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table body = frame.getPaddingTable();

        // The left image is the team logo
        TeamEmblem teamImage = new TeamEmblem(data.getLogo());
        ImageScaler.fitImage(teamImage, body.getWidth(), body.getHeight());
        ActorUtil.placeActor(teamImage, body, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        body.addActor(teamImage);

        // Add a remaining area for the text
        Table textArea = new Table();
        textArea.setSize(body.getWidth() - teamImage.getWidth() * 1.1f, body.getHeight());
        ActorUtil.placeActor(textArea, body, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        body.addActor(textArea);

        // Put the header on the remaining area
        FitLabel headerLabel = new FitLabel(
                data.getHeader() + (data.getUnread() != 0 ? " (" + data.getUnread() + ")" : ""));
        headerLabel.setSize(textArea.getWidth(), textArea.getHeight() * 0.3f);
        ActorUtil.placeActor(headerLabel, textArea, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        headerLabel.setAlignment(Align.left);
        headerLabel.fitBest(1.5f);
        textArea.addActor(headerLabel);

        // The date will be a bit smaller than the header
        FitLabel dateLabel = new FitLabel(data.getDate());
        dateLabel.setSize(textArea.getWidth(), textArea.getHeight() * 0.2f);
        ActorUtil.placeActor(dateLabel, textArea, ActorUtil.Align.CENTER,
                headerLabel.getY() - dateLabel.getHeight() * 1.1f);
        dateLabel.setAlignment(Align.left);
        dateLabel.fitBest(1f);
        textArea.addActor(dateLabel);

        // On click, show the team messages
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The mail icon handles its own click first. Without this check, tapping it would
                // open both the team web view and the mail screen.
                if (event.isHandled()) {
                    return;
                }

                super.clicked(event, x, y);

                // Show the team message screen
                WebViewController.showHTML("Teamnachrichten", NetworkConstants.RequestType.MESSAGE_TEAM);
            }
        });

        // If it is allowed to send a team messsage, put a icon of a mail into the bottom right of the text area
        if (data.isAllowedToSendTeamMessage()) {
            Image teamMailIcon = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
            // The icon height is limited to 90% of the date label's y, which is the free space
            // below the date, so the date label must be placed first.
            ImageScaler.fitImage(teamMailIcon, textArea.getWidth(), dateLabel.getY() * 0.9f);
            ActorUtil.placeActor(teamMailIcon, textArea, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
            teamMailIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Handling the event keeps the row listener from also opening the team
                    // messages.
                    event.handle();

                    // Show the mail screen
                    new TeamMessageScreen(data.getHeader());
                }
            });
            textArea.addActor(teamMailIcon);
        }
    }

    private void buildUser() {
        // Everything is clickable in the user item, but the delete icon
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isHandled()) {
                    return;
                }

                super.clicked(event, x, y);

                // Show the user message screen
                new UserMessageScreen(data.getId(), data.getHeader());
            }
        });

        // Fill this into a frame
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table body = frame.getPaddingTable();

        // The left image is the avatar
        AvatarView avatarImage = new AvatarView(data.getAvatar());
        avatarImage.setSize(body.getWidth(), body.getHeight());
        ActorUtil.placeActor(avatarImage, body, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        body.addActor(avatarImage);

        // Add a remaining area for the text
        Table textArea = new Table();
        textArea.setSize(body.getWidth() - avatarImage.getWidth() * 1.1f, body.getHeight());
        ActorUtil.placeActor(textArea, body, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        body.addActor(textArea);

        // First the job head and the header must be in the top left corner
        JobHead jobHead = new JobHead(data.getJob());
        ImageScaler.fitImage(jobHead, textArea.getWidth(), textArea.getHeight() * 0.3f);
        ActorUtil.placeActor(jobHead, textArea, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        textArea.addActor(jobHead);

        // Add a label with the header
        FitLabel headerLabel = new FitLabel(data.getHeader());
        // The header gets at most 75% of the text area minus the job head. This leaves room on the
        // same row for the unread count.
        headerLabel.setSize(textArea.getWidth() * 0.75f - jobHead.getWidth(), textArea.getHeight() * 0.3f);
        headerLabel.setAlignment(Align.left);
        headerLabel.fitBest(1.5f, false);
        // Shrinking the label to its text width lets the unread label start right where the text
        // ends, not at the end of the allowed width.
        headerLabel.setWidth(headerLabel.getPrefWidth());
        ActorUtil
                .placeActor(headerLabel, textArea, jobHead.getX() + jobHead.getWidth() * 1.1f, ActorUtil.Align.TOP);
        textArea.addActor(headerLabel);

        // If there are unread messages, name the number in round brackets
        FitLabel unreadLabel = new FitLabel(data.getUnread() > 0 ? " (" + data.getUnread() + ")" : "");
        // The width is the space ActorUtil reports behind the header, so the header must already
        // be sized and placed.
        unreadLabel.setSize(ActorUtil.getPlaceBehindActor(headerLabel,textArea,0), textArea.getHeight() * 0.3f);
        unreadLabel.setAlignment(Align.left);
        unreadLabel.fitBest(1.5f, false);
        unreadLabel.setWidth(unreadLabel.getPrefWidth());
        // The x is the header's right edge, which depends on the width set from getPrefWidth
        // above.
        ActorUtil.placeActor(unreadLabel, textArea, headerLabel.getX() + headerLabel.getWidth(), ActorUtil.Align.TOP);
        textArea.addActor(unreadLabel);

        // The rank is in the second row in a smaller orange text
        RankLabel rankLabel = new RankLabel(data.getRankFull(), FontAsset.OPENSANS_32_REGULAR.getStyle(Color.ORANGE));
        rankLabel.setSize(textArea.getWidth(), textArea.getHeight() * 0.2f);
        // The rank row is placed from the unread label's y, which is the top row. It sits below it
        // with a gap of 10% of its own height.
        ActorUtil.placeActor(rankLabel, textArea, ActorUtil.Align.CENTER,
                unreadLabel.getY() - rankLabel.getHeight() * 1.1f);
        rankLabel.setAlignment(Align.left);
        rankLabel.fitBest(1f);
        textArea.addActor(rankLabel);

        // The team is in the third row in a smaller gray text
        FitLabel teamLabel = new FitLabel(data.getTeam(), Color.GRAY);
        teamLabel.setSize(textArea.getWidth() * 0.9f, textArea.getHeight() * 0.2f);
        // The team row is placed from the rank label, so these rows must be built in order: top
        // row, rank, team.
        ActorUtil.placeActor(teamLabel, textArea, ActorUtil.Align.LEFT,
                rankLabel.getY() - teamLabel.getHeight() * 1.1f);
        teamLabel.setAlignment(Align.left);
        teamLabel.fitBest(1f);
        textArea.addActor(teamLabel);

        // In the bottom right add a trash icon that deletes the chat with the user
        Image trashIcon = new Image(AtlasTexture.ICON_TRASH.getAsRegion());
        // As in the group row, the trash icon is sized from the whole row, not from the text area.
        ImageScaler.fitImage(trashIcon, getWidth() * 0.3f, getHeight() * 0.4f);
        ActorUtil
                .placeActor(trashIcon, textArea, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        trashIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marking the event handled stops the row listener from opening the chat being
                // deleted.
                event.handle();

                // Send an HTTP request to delete the user chat
                HTTP.logResponseOnce();
                HTTP.doHTTP(NetworkConstants.RequestType.MESSAGE_USER_DELETE, parentScreen, true,
                        new Pair[]{new Pair<String, Object>("delete", data.getId())});
            }
        });
        textArea.addActor(trashIcon);
    }
}

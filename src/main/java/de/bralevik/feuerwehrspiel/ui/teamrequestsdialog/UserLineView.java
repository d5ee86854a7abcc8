/*
 * Lays out one row of a team-requests list for a single user: avatar on the left, then name, rank
 * and team in a left column, highscore and honor at the top right, and action icons at the bottom
 * right. Construction only stores the data; the whole layout is built inside setSize, because
 * every child's size is derived from the row's size. The icons send team requests keyed by the
 * user's id through HTTP, or open a message screen. The accept icon wraps the caller's listener so
 * the member tab can refresh before the caller sees the response.
 */
package de.bralevik.feuerwehrspiel.ui.teamrequestsdialog;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.TeamHeadquarterScreen;
import de.bralevik.feuerwehrspiel.screens.UserMessageScreen;
import de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen.MemberTab;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * Line in a table which show user avatar, job, name, rank, team, highscore and honor plus buttons to accept or/and cancel request and send a message
 */
public class UserLineView extends Table {
    /**
     * {@link UserData} which should be shown
     */
    private UserData user;
    /**
     * implementation of {@link NetworkListener} for http calls
     */
    private NetworkListener listener;
    /**
     * if true the cancel, mail and the accept buttons will be shown, otherwise only the cancel and mail buttons
     */
    private boolean accept;

    /**
     * Creates an object of {@link UserLineView}
     *
     * @param user     {@link UserData} which should be shown
     * @param listener {@link NetworkListener} for http calls
     */
    public UserLineView(UserData user, NetworkListener listener) {
        // Without the flag the row shows only the delete and mail icons, and delete sends a remove
        // rather than a decline request.
        this(user, listener, false);
    }

    /**
     * Creates an object of {@link UserLineView}
     *
     * @param user     {@link UserData} which should be shown
     * @param listener {@link NetworkListener} for http calls
     * @param accept   if true the cancel, mail and the accept buttons will be shown
     */
    public UserLineView(UserData user, NetworkListener listener, boolean accept) {
        // These are only stored here; nothing reads them until build runs from setSize.
        this.user = user;
        this.listener = listener;
        this.accept = accept;
    }

    /**
     * Sets the size of {@link UserLineView} and builds all {@link com.badlogic.gdx.scenes.scene2d.ui.Widget}
     *
     * @param width  width of the table
     * @param height height of the table
     */
    @Override
    public void setSize(float width, float height) {
        // The new size must be set before build, because the Frame and every nested table read
        // this row's width and height.
        super.setSize(width, height);
        this.build();
    }

    /**
     * builds all {@link com.badlogic.gdx.scenes.scene2d.ui.Widget}
     */
    private void build() {
        // The frame's padding table is the reference area for all measurements below.
        Table t = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();
        AvatarView tp = new AvatarView(user.getAvatar());
        tp.setSize(t.getWidth(), t.getHeight());
        placeActor(tp, t, Align.LEFT, Align.CENTER);
        tp.showProfileOnClick(user.getId());
        t.addActor(tp);

        Table tr = new Table();
        // The right part takes what the avatar leaves, minus a gap of 5% of the avatar's width.
        // For example, a 500-wide area with a 100-wide avatar gives 500 - 105 = 395.
        tr.setSize(t.getWidth() - tp.getWidth() * 1.05f, t.getHeight());
        placeActor(tr, t, Align.RIGHT, Align.CENTER);
        t.addActor(tr);

        Table trLeft = new Table();
        // Half of the right part holds the text column. The two right-hand tables later take the
        // rest, minus 5% of this width.
        trLeft.setSize(tr.getWidth() * 0.5f, t.getHeight());
        placeActor(trLeft, t, Align.LEFT, Align.CENTER);
        tr.addActor(trLeft);


        this.showInfos(trLeft);

        Table trRightTop = new Table();
        // Top and bottom boxes each get 48% of the height, leaving 4% between them. With tr = 400
        // and trLeft = 200, each is 400 - 210 = 190 wide.
        trRightTop.setSize(tr.getWidth() - trLeft.getWidth() * 1.05f, t.getHeight() * 0.48f);
        placeActor(trRightTop, tr, Align.RIGHT, Align.TOP);
        tr.addActor(trRightTop);

        this.showDetails(trRightTop);

        Table trRightBottom = new Table();
        trRightBottom.setSize(tr.getWidth() - trLeft.getWidth() * 1.05f, t.getHeight() * 0.48f);
        placeActor(trRightBottom, tr, Align.RIGHT, Align.BOTTOM);
        tr.addActor(trRightBottom);

        this.showActions(trRightBottom);
    }

    /**
     * shows actions (cancel/delete, send message and accept(if {@link UserLineView#accept})) buttons
     *
     * @param table table where to place actions
     */
    private void showActions(Table table) {
        // Each icon fits into a third of the width, so all three icons fit when the accept icon is
        // shown.
        final Image delete = new Image(AtlasTexture.ICON_TEAM_DELETE.getAsRegion());
        ImageScaler.fitImage(delete, table.getWidth() / 3f, table.getHeight());
        placeActor(delete, table, Align.RIGHT, Align.CENTER);

        delete.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                HTTP.logResponseOnce();

                // With accept set, the row is a pending request and the icon declines it;
                // otherwise it removes the user. The listener given to the constructor receives
                // the response directly.
                HTTP.doHTTP(
                        accept ? NetworkConstants.RequestType.TEAM_DECLINE_REQUEST : NetworkConstants.RequestType.TEAM_REMOVE_REQUEST,
                        listener, true, new Pair("user", user.getId()));
            }
        });

        table.addActor(delete);

        Image mail = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
        ImageScaler.fitImage(mail, table.getWidth() / 3f, table.getHeight());
        // The mail icon sits left of delete with a gap of 15% of its own width. This uses delete's
        // x, so delete must be placed first.
        placeActor(mail, table, delete.getX() - mail.getWidth() * 1.15f, Align.CENTER);

        mail.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The id is passed as a string together with the display name.
                new UserMessageScreen(String.valueOf(user.getId()), user.getName());
            }
        });

        table.addActor(mail);

        // The accept icon is chained left of mail in the same way as mail is chained to delete.
        if (accept) {
            final Image add = new Image(AtlasTexture.ICON_TEAM_ADD.getAsRegion());
            ImageScaler.fitImage(add, table.getWidth() / 3f, table.getHeight());
            placeActor(add, table, mail.getX() - add.getWidth() * 1.15f, Align.CENTER);

             add.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // An adapter wraps the listener here instead of passing it straight in. If the
                    // current screen is a TeamHeadquarterScreen showing a MemberTab, that tab
                    // reloads once the request is answered.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_ACCEPT_REQUEST, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue response, NetworkConstants.RequestType requestType, Object whatToDo) {
                            super.response(response, requestType, whatToDo);
                            if (Main.getGameInstance().getCurrentScreen() instanceof TeamHeadquarterScreen) {
                                ScreenTab active = ((TabScreen) Main.getGameInstance().getCurrentScreen()).getActive();
                                if (active instanceof MemberTab) {
                                    ((MemberTab) active).reload();
                                }
                            }
                            // The response is then forwarded, so the caller still handles it as it
                            // does for delete.
                            listener.response(response, requestType, whatToDo);
                        }
                    }, true, new Pair("user", user.getId()));
                }
            });

            table.addActor(add);
        }
    }

    /**
     * shows user name, rank and team
     *
     * @param table table where to place user informations
     */
    private void showInfos(Table table) {

        Table head = new Table();
        // The header takes the top 40%. Rank takes the next 30% and team the bottom 30%, which
        // fills the column exactly.
        head.setSize(table.getWidth(), table.getHeight() * 0.4f);
        placeActor(head, table, Align.CENTER, Align.TOP);
        table.addActor(head);

        this.fillTop(head);

        FitLabel prName = new FitLabel(user.getRank());
        prName.setSize(table.getWidth(), table.getHeight() * 0.3f);
        // Rank sits directly under the header using the header's y, so the header must be placed
        // before this line.
        placeActor(prName, table, Align.CENTER, head.getY() - prName.getHeight());
        prName.setColor(new Color(0xf09700ff));
        prName.fitBest(1.25f);
        table.addActor(prName);

        FitLabel prLevel = new FitLabel(user.getTeam());
        prLevel.setSize(table.getWidth(), table.getHeight() * 0.3f);
        placeActor(prLevel, table, Align.CENTER, Align.BOTTOM);
        prLevel.fitBest(1.25f);
        table.addActor(prLevel);
    }


    /**
     * shows user job, online status and name
     *
     * @param table table where show name
     */
    private void fillTop(Table table) {
        JobHead jb = new JobHead(this.user.getJob());
        ImageScaler.fitImage(jb, table.getWidth() * 0.15f, table.getHeight());
        placeActor(jb, table, Align.LEFT, Align.CENTER);
        table.addActor(jb);

        // Which icon is shown depends only on isOnline.
        Image online = new Image((this.user.isOnline() ? AtlasTexture.ICON_ONLINE : AtlasTexture.ICON_OFFLINE).getAsRegion());
        ImageScaler.fitImage(online, table.getWidth() * 0.1f, table.getHeight());
        placeActor(online, table, Align.RIGHT, Align.CENTER);
        table.addActor(online);

        FitLabel prLevel = new FitLabel(this.user.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The width first spans the space between the job head and the online icon, less a margin
        // of 2.5% of the table width, so fitBest scales the name to stay within that gap.
        prLevel.setSize(ActorUtil.getHorizontalPlaceBetween(jb, online, table.getWidth() * 0.025f), table.getHeight());
        prLevel.setAlignment(com.badlogic.gdx.utils.Align.left);
        prLevel.fitBest(1.25f);
        // After fitting, the label shrinks to its preferred width, so the online icon can be moved
        // to sit right after the name text instead of at the far edge.
        prLevel.setWidth(prLevel.getPrefWidth());
        // The name starts after the job head with a gap of 10% of the head's width.
        placeActor(prLevel, table, jb.getX() + jb.getWidth() * 1.1f, Align.CENTER);
        table.addActor(prLevel);
        // move the online status right behind the name
        placeActor(online, table, prLevel.getX() + prLevel.getWidth() + online.getWidth() * 0.1f, Align.CENTER);

    }

    /**
     * shows user details (highscore and honor)
     *
     * @param table table where to place details
     */
    private void showDetails(Table table) {

        Table pLevelCont = new Table();
        // Highscore and honor each get a 49% container, left and right, leaving a 2% gap.
        pLevelCont.setSize(table.getWidth() * 0.49f, table.getHeight());
        placeActor(pLevelCont, table, Align.LEFT, Align.CENTER);
        table.addActor(pLevelCont);

        Image pLevelHead = new Image(AtlasTexture.ICON_RANK.getAsRegion());

        // In each container the icon fits into 30% of the width and is pinned right. The number
        // fills the rest minus 15% of the icon width and is right-aligned, so the digits end next
        // to the icon.
        ImageScaler.fitImage(pLevelHead, pLevelCont.getWidth() * 0.3f, pLevelCont.getHeight());
        placeActor(pLevelHead, pLevelCont, Align.RIGHT, Align.CENTER);
        pLevelCont.addActor(pLevelHead);


        FitLabel pLevel = new FitLabel(user.getHighscore(), FontAsset.OPENSANS_32_BOLD.getStyle());
        pLevel.setSize(pLevelCont.getWidth() - pLevelHead.getWidth() * 1.15f, pLevelCont.getHeight());
        placeActor(pLevel, pLevelCont, Align.LEFT, Align.CENTER);

        pLevel.setAlignment(com.badlogic.gdx.utils.Align.right);
        pLevel.fitBest(1.25f);

        pLevelCont.addActor(pLevel);


        Table pHonorCont = new Table();
        pHonorCont.setSize(table.getWidth() * 0.49f, table.getHeight());
        placeActor(pHonorCont, table, Align.RIGHT, Align.CENTER);
        table.addActor(pHonorCont);

        Image pHonorHead = new Image(AtlasTexture.ICON_REPUTATION.getAsRegion());

        ImageScaler.fitImage(pHonorHead, pHonorCont.getWidth() * 0.3f, pHonorCont.getHeight());
        placeActor(pHonorHead, pHonorCont, Align.RIGHT, Align.CENTER);
        pHonorCont.addActor(pHonorHead);


        // Concatenating with an empty string turns the honor value into the label's text.
        FitLabel pHonor = new FitLabel(user.getHonor() + "", FontAsset.OPENSANS_32_BOLD.getStyle());
        pHonor.setSize(pHonorCont.getWidth() - pHonorHead.getWidth() * 1.15f, pHonorCont.getHeight());
        placeActor(pHonor, pHonorCont, Align.LEFT, Align.CENTER);

        pHonor.setAlignment(com.badlogic.gdx.utils.Align.right);
        pHonor.fitBest(1.25f);

        pHonorCont.addActor(pHonor);
    }
}

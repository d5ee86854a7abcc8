/*
 * Builds one framed row of a player list out of scene2d actors: avatar, job head, name, rank and a
 * third line, plus a right-hand area and, for taller layouts, a bottom strip whose content depends
 * on the chosen Style. One of the constructors copies the player's identity from a data object,
 * setters and setStyle fill the extra values, and autoSize or setSize then builds every child
 * actor. Each call to the two-argument setSize rebuilds the whole row, creating fresh Image
 * fields. So callers set all values and the style first, size the row last, and only then fetch
 * the action icons to attach listeners.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.HighscoreContestData;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.TeamMemberContestEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.fightscreen.FightUserEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.datacontainer.general.extUserData.TeamMemberData;
import de.bralevik.feuerwehrspiel.datacontainer.operationscreen.Vehicle;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.TeamMemberStatEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.TeamPayHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationMemberlistTabData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.XmasHistoryEntry;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * The value fields below persist across rebuilds, so a later setSize draws the same data again;
 * the Image fields, in contrast, are replaced by new instances on every build of a style that
 * creates them.
 */
public class PlayerEntryView extends Table {
    /**
     * Row height is this fraction of the front stage height or width: with a dimension of 1000 a
     * single-line row is 110 high and a multi-line row 161.5, before the bottom strip can grow it.
     */
    private static final float singleLineVersionHeightMulti = 0.11f;
    private static final float multiLineVersionHeightMulti = 0.1615f;
    private Image delete;
    private Image message;
    private Frame frame;
    /**
     * No constructor sets the style, so a row built without setStyle uses the PLAYERRANKING
     * layout.
     */
    private Style style = Style.PLAYERRANKING;
    /**
     * Read only while building: when set, the avatar gets a tooltip instead of opening the profile
     * on click.
     */
    private boolean disableProfile;
    private Image friendPlus;
    private Image friendMinus;
    private Image fightStart;
    /**
     * position 0 hides the position label; userID -1 skips online state, rank and third line, and
     * userID -2 registers the duel button with the tutorial; emailConfirmed counts as confirmed
     * only when it equals 1.
     */
    private int position, honorWin, honor, honorLoose, extinguished, chased, waterSum, pisteSum, seasonPoints, used, credits, userID, job, rankNum , emailConfirmed, contestValue;
    /**
     * team and specialization are compared with equals, so they must be non-null for styles that
     * show them; the value "0" is rendered as a grey placeholder text.
     */
    private String avatarString, name, rankName, team, strength, dexterity, intelligence, charisma, donatedPremium, onlineToolTip;
    private String timeString;
    private Image friend;
    private Image replay;
    private boolean online;
    private TextureRegion teamRankTexture;
    private String specialization;
    /**
     * Turned on only by setStyle for team and event styles and never turned off; it reserves space
     * after the name for the online icon.
     */
    private boolean showOnlineStatus;
    private boolean memberKick;
    /**
     * Starts empty so showTeamVehicles draws six placeholder slots when no vehicles were supplied.
     */
    private Array<Vehicle> vehicles = new Array<>();
    private boolean attacked;
    private boolean registration;
    /**
     * Created only for MESSAGE_SEARCH; getButton returns null before that style has been built.
     */
    private Button button;
    private boolean messageAddable;
    private String confirmedText;
    private boolean admin;
    /**
     * Vertical position and height of the rank row inside the player info table, recorded by
     * showPlayerInfos; the right-hand widgets use them to line up with the rank, so
     * showPlayerInfos must run before showAdditionalInfosRight, and with userID -1 they keep their
     * previous values or stay 0.
     */
    private float referenceY, referenceHeight;

    /**
     * Copies id, avatar, job, name, federal state rank, team name and email flag; specialization
     * stays null, so this entry fits styles that show the team on the third line.
     */
    public PlayerEntryView(HighscoreContestData entry) {
        this.avatarString = entry.avatarString;
        this.userID = entry.id;
        this.job = entry.job;
        this.name = entry.name;
        this.rankName = entry.federalStateRank;
        this.rankNum = entry.federalStateRankNumber;
        this.team = entry.teamName;
        this.emailConfirmed = entry.emailConfirmed;
    }

    /**
     * Reads the member's identity plus its contest value for the CONTEST_MEMBERLIST points column;
     * team stays null, so this entry fits styles that show the specialization.
     */
    public PlayerEntryView(TeamMemberContestEntryData entry) {
        this.avatarString = entry.getMember().getAvatar();
        this.userID = entry.getMember().getId();
        this.job = entry.getMember().getJob();
        this.name = entry.getMember().getName();
        this.rankName = entry.getMember().getRank();
        this.rankNum = entry.getMember().getRankNumber();
        this.specialization = entry.getMember().getSpecialization();
        this.contestValue = entry.getContestValue();
    }

    /**
     * Shows the opponent of a fight history entry; attacked, credits, honor and timeString must be
     * set separately before the DUELL_ENEMY_HISTORY bottom strip has values to draw.
     */
    public PlayerEntryView(FightHistoryEntryData entry) {
        this.avatarString = entry.enemy.avatarString;
        this.userID = entry.enemy.id;
        this.job = entry.enemy.job;
        this.name = entry.enemy.name;
        this.rankName = entry.enemy.federalStateRank;
        this.rankNum = entry.enemy.federalStateRankNumber;
        this.team = entry.enemy.teamName;
    }

    /**
     * Copies the opponent's identity and team; honorWin and honorLoose for the DUELL_ENEMY strip
     * come from the setters.
     */
    public PlayerEntryView(FightUserEntryData entry) {
        this.avatarString = entry.avatarString;
        this.userID = entry.id;
        this.job = entry.job;
        this.name = entry.name;
        this.rankName = entry.federalStateRank;
        this.rankNum = entry.federalStateRankNumber;
        this.team = entry.teamName;
    }

    /**
     * The join value lands in timeString, which TEAM_PROFILE_MEMBER shows as the third line and
     * TEAM_PAYHISTORY at the bottom right.
     */
    public PlayerEntryView(UserData entry) {
        this.avatarString = entry.getAvatar();
        this.userID = entry.getId();
        this.job = entry.getJob();
        this.name = entry.getName();
        this.rankName = entry.getRank();
        this.rankNum = entry.getRankNumber();
        this.timeString = entry.getJoined();
        this.team = entry.getTeam();
    }

    /**
     * Sets specialization but no team, matching the team member styles.
     */
    public PlayerEntryView(TeamMemberData member) {
        this.avatarString = member.getAvatar();
        this.userID = member.getId();
        this.job = member.getJob();
        this.name = member.getName();
        this.rankName = member.getRank();
        this.rankNum = member.getRankNumber();
        this.specialization = member.getSpecialization();
    }

    /**
     * Also copies emailConfirmed, which FRIENDS_RECRUITED turns into the done or undone icon.
     */
    public PlayerEntryView(UserEntryData entry) {
        this.avatarString = entry.avatarString;
        this.userID = entry.id;
        this.job = entry.job;
        this.name = entry.name;
        this.rankName = entry.federalStateRank;
        this.rankNum = entry.federalStateRankNumber;
        this.team = entry.teamName;
        this.emailConfirmed = entry.emailConfirmed;
    }

    /**
     * Same member fields as the TeamMemberData constructor; the four stat strings for
     * TEAMMEMBER_STATS come from the setters.
     */
    public PlayerEntryView(TeamMemberStatEntryData entry) {
        this.avatarString = entry.getMember().getAvatar();
        this.userID = entry.getMember().getId();
        this.job = entry.getMember().getJob();
        this.name = entry.getMember().getName();
        this.rankName = entry.getMember().getRank();
        this.rankNum = entry.getMember().getRankNumber();
        this.specialization = entry.getMember().getSpecialization();
    }

    /**
     * Same member fields; donatedPremium and timeString for the pay history column come from the
     * setters.
     */
    public PlayerEntryView(TeamPayHistoryEntryData entry) {
        this.avatarString = entry.getMember().getAvatar();
        this.userID = entry.getMember().getId();
        this.job = entry.getMember().getJob();
        this.name = entry.getMember().getName();
        this.rankName = entry.getMember().getRank();
        this.rankNum = entry.getMember().getRankNumber();
        this.specialization = entry.getMember().getSpecialization();
    }

    /**
     * Keeps the entry's vehicle array itself, not a copy, and takes the takes-part flag as
     * registration for the done or undone icon in TEAM_OPERATION_MEMBERLIST.
     */
    public PlayerEntryView(TeamOperationMemberlistTabData.MemberEntry entry) {
        this.avatarString = entry.getUser().getAvatar();
        this.userID = entry.getUser().getId();
        this.job = entry.getUser().getJob();
        this.name = entry.getUser().getName();
        this.rankName = entry.getUser().getRank();
        this.rankNum = entry.getUser().getRankNumber();
        this.specialization = entry.getUser().getSpecialization();
        this.vehicles = entry.getVehicles();
        this.registration = entry.isTakesPart();
    }

    /**
     * Sets specialization, which XMASEVENTHISTORY shows on the third line; pisteSum and waterSum
     * come from the setters.
     */
    public PlayerEntryView(XmasHistoryEntry entry) {
        this.avatarString = entry.getAvatar();
        this.userID = entry.getId();
        this.job = entry.getJob();
        this.name = entry.getName();
        this.rankName = entry.getRank();
        this.rankNum = entry.getRankNumber();
        this.specialization = entry.getSpecialization();
    }

    /**
     * Plain-value variant setting the same fields as the team-based constructors; specialization
     * stays null.
     */
    public PlayerEntryView(String avatarString, int userID, int job, String name, String rankName, int rankNum, String team) {
        this.avatarString = avatarString;
        this.userID = userID;
        this.job = job;
        this.name = name;
        this.rankName = rankName;
        this.rankNum = rankNum;
        this.team = team;
    }

    /**
     * Static so list containers can compute a row height before any row exists;
     * useFrontStageHeight false scales by the stage width instead.
     */
    public static float getSingleLineVersionHeight(boolean useFrontStageHeight) {
        return (useFrontStageHeight ? Constants.currentFrontStageHeight : Constants.currentFrontStageWidth) * singleLineVersionHeightMulti;
    }

    /**
     * Multi-line base height; buildMultiLineVersions can raise the actual height above this when
     * the bottom strip needs more room.
     */
    public static float getMultiLineVersionHeight(boolean useFrontStageHeight) {
        return (useFrontStageHeight ? Constants.currentFrontStageHeight : Constants.currentFrontStageWidth) * multiLineVersionHeightMulti;
    }

    /**
     * Must be called before sizing, since only build reads the flag.
     */
    public void disablePlayerProfile() {
        this.disableProfile = true;
    }

    public void setDexterity(String dexterity) {
        this.dexterity = dexterity;
    }

    public void setIntelligence(String intelligence) {
        this.intelligence = intelligence;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setCharisma(String charisma) {
        this.charisma = charisma;
    }

    public void setExtinguished(int extinguished) {
        this.extinguished = extinguished;
    }

    public void setChased(int chased) {
        this.chased = chased;
    }

    public void setSeasonPoints(int seasonPoints) {
        this.seasonPoints = seasonPoints;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setTeamRankTexture(TextureRegion teamRankTexture) {
        this.teamRankTexture = teamRankTexture;
    }

    public void setPisteSum(int pisteSum) {
        this.pisteSum = pisteSum;
    }

    public void setWaterSum(int waterSum) {
        this.waterSum = waterSum;
    }

    public void setOnlineToolTip(String toolTip) {
        this.onlineToolTip = toolTip;
    }

    public void setMemberKick(boolean memberKick) {
        this.memberKick = memberKick;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setAttacked(boolean attacked) {
        this.attacked = attacked;
    }

    public void setHonorWin(int honorWin) {
        this.honorWin = honorWin;
    }

    public void setHonorLoose(int honorLoose) {
        this.honorLoose = honorLoose;
    }

    /**
     * Only records the style and turns on online status for the listed team and event styles;
     * nothing is rebuilt, so it must come before autoSize or setSize, and switching back to
     * another style keeps showOnlineStatus true.
     */
    public void setStyle(Style style) {
        this.style = style;
        switch (style) {
            case FRIENDREQUEST_INBOUND:
            case FRIENDREQUEST_OUTBOUND:
            case SEARCHED_PLAYER:
                break;
            case TEAMMEMBER_LIST:
            case TEAMMEMBER_STATS:
            case TEAM_FIREEVENTHISTORY:
            case BUNNY_HUNTING_HISTORY:
            case XMASEVENTHISTORY:
            case TEAMOPERATION_HISTORY:
            case TEAM_OPERATION_MEMBERLIST:
            case CONTEST_MEMBERLIST:
                this.showOnlineStatus = true;
                break;
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHonor(int honor) {
        this.honor = honor;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public void setDonatedPremium(String donatedPremium) {
        this.donatedPremium = donatedPremium;
    }

    /**
     * These getters return the Image created by the last build, or null if the current style never
     * created it; each rebuild replaces it, so attach listeners after the final sizing.
     */
    public Image getFightStartButton() {
        return fightStart;
    }

    public Image getReplayButton() {
        return replay;
    }

    public Image getMessageButton() {
        return message;
    }

    public Image getFriendPlusButton() {
        return friendPlus;
    }

    public Image getFriendMinusButton() {
        return friendMinus;
    }

    public Image getFriendButton() {
        return friend;
    }

    public Image getDeleteButton() {
        return delete;
    }

    /**
     * Button of the MESSAGE_SEARCH style, recreated on each rebuild like the images.
     */
    public Button getButton() {
        return button;
    }

    /**
     * Uses the front stage height as the scale base.
     */
    public void autoSize(float width) {
        autoSize(width, true);
    }

    /**
     * Picks single or multi-line height by style and sizes the row, which also triggers build;
     * MESSAGE_SEARCH and GROUP_PARTICIPANTS have no case here, so for them this sets no size and
     * builds nothing, and callers size them with setSize directly.
     */
    public void autoSize(float width, boolean useFrontStageHeight) {
        switch (style) {
            case COLLEAGUE_RANKING:
            case IGNORE_LIST:
            case FRIENDS_RANKING:
            case DEPARTMENT_PLAYER:
            case PLAYERRANKING:
            case TEAM_PAYHISTORY:
            case TEAM_PROFILE_MEMBER:
            case FRIENDS_RECRUITED:
            case CONTEST_HIGHSCORE:
            case EM_GAME_RANKING:
            case SEASON_HIGHSCORE:
            case SEASON_HIGHSCORE_DAILY_WINNER:
            case TEAM_FIREEVENTHISTORY:
            case BUNNY_HUNTING_HISTORY:
            case TEAMOPERATION_HISTORY:
            case CONTEST_MEMBERLIST:
                setSize(width, getSingleLineVersionHeight(useFrontStageHeight));
                break;
            case SEARCHED_PLAYER:
            case DUELL_ENEMY:
            case FRIENDREQUEST_INBOUND:
            case FRIENDREQUEST_OUTBOUND:
            case TEAMMEMBER_LIST:
            case TEAMMEMBER_STATS:
            case XMASEVENTHISTORY:
            case TEAM_OPERATION_MEMBERLIST:
            case DUELL_ENEMY_HISTORY:
                setSize(width, getMultiLineVersionHeight(useFrontStageHeight));
                break;
        }
    }

    /**
     * Every resize rebuilds the content, because all child positions are computed from the current
     * size rather than through Table cells.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    /**
     * Lets buildMultiLineVersions grow the row after measuring the bottom strip without recursing
     * into build.
     */
    public void setSize(float width, float height, boolean dontRebuild) {
        super.setSize(width, height);
        if (!dontRebuild) {
            build();
        }
    }

    /**
     * The frame's padding table is the content area; the style decides between a single row and
     * the top, divider and bottom layout.
     */
    private void build() {
        // A new frame is made on each build, so its padding table always matches the current size.
        frame = new Frame(FrameType.INSIDE_DARK, this);
        Table contentTable = frame.getPaddingTable();
        switch (style){
            case COLLEAGUE_RANKING:
            case IGNORE_LIST:
            case FRIENDS_RANKING:
            case DEPARTMENT_PLAYER:
            case PLAYERRANKING:
            case TEAM_PAYHISTORY:
            case TEAM_PROFILE_MEMBER:
            case FRIENDS_RECRUITED:
            case CONTEST_HIGHSCORE:
            case EM_GAME_RANKING:
            case SEASON_HIGHSCORE:
            case SEASON_HIGHSCORE_DAILY_WINNER:
            case MESSAGE_SEARCH:
            case GROUP_PARTICIPANTS:
            case TEAM_FIREEVENTHISTORY:
            case BUNNY_HUNTING_HISTORY:
            case TEAMOPERATION_HISTORY:
            case CONTEST_MEMBERLIST:
                buildSingleLineContent(contentTable);
                break;
            case SEARCHED_PLAYER:
            case DUELL_ENEMY:
            case FRIENDREQUEST_INBOUND:
            case FRIENDREQUEST_OUTBOUND:
            case TEAMMEMBER_LIST:
            case TEAMMEMBER_STATS:
            case XMASEVENTHISTORY:
            case TEAM_OPERATION_MEMBERLIST:
            case DUELL_ENEMY_HISTORY:
                buildMultiLineVersions(contentTable);
                break;
        }
    }

    private void buildSingleLineContent(Table container) {
        buildSingleLineContent(container, true);
    }

    /**
     * ignoreRightActionsPart true gives the player infos 70% of the width and builds the
     * right-hand column from the remainder; false lets the infos run to the full width and adds no
     * right column.
     */
    private void buildSingleLineContent(Table container, boolean ignoreRightActionsPart) {
        // Starts at zero size so that, when hidden, its right edge is 0 and the avatar starts at
        // the left border.
        FitLabel lblOwnPos = new FitLabel(Numberformater.addThousandsSeparator(position));
        lblOwnPos.setSize(0,0);
        // A position of 0 means no rank number, so the label is neither sized nor added.
        if (position != 0) {
            lblOwnPos.setSize(container.getWidth() * 0.12f, container.getHeight());
            lblOwnPos.defaultPlease();
            container.addActor(lblOwnPos);
        }
        // For daily winners the label shows confirmedText instead of the position and takes 20% of
        // the width, replacing the position variant.
        if (style == Style.SEASON_HIGHSCORE_DAILY_WINNER) {
            lblOwnPos.setText(confirmedText);
            lblOwnPos.setSize(container.getWidth() * 0.2f, container.getHeight());
            lblOwnPos.defaultPlease();
            container.addActor(lblOwnPos);
        }

        AvatarView avatarView = new AvatarView(avatarString);
        avatarView.setSize(container.getWidth(), container.getHeight());
        // Placed just right of the position label, 5% beyond its right edge; with a 0-width hidden
        // label the offset is 0.
        ActorUtil.placeActor(avatarView, container, lblOwnPos.getRight() * 1.05f, ActorUtil.Align.CENTER);
        container.addActor(avatarView);

        // With the profile disabled the avatar only explains this in a tooltip and has no click
        // action.
        if (disableProfile) {
            new ToolTip("Spielerprofile sind hier leider nicht verfügbar.", avatarView);
        } else {
            avatarView.showProfileOnClick(userID);
        }

        Table playerInfosContainer = new Table();
        // Width example: content width 1000, avatar right edge 200 and padding p give 700 − 200 −
        // p with the right column, or 1000 − 200 − p without it; the infos start one padding after
        // the avatar.
        playerInfosContainer.setSize(container.getWidth() * (ignoreRightActionsPart ? 0.7f : 1) - avatarView.getRight() - FrameType.INSIDE_DARK.getPaddingLeft(), avatarView.getHeight());
        playerInfosContainer.setPosition(avatarView.getRight() + FrameType.INSIDE_DARK.getPaddingLeft(), avatarView.getY());
        container.addActor(playerInfosContainer);
        showPlayerInfos(playerInfosContainer);

        // The right column takes whatever width the infos leave and shares their y, so
        // showAdditionalInfosRight can align to referenceY.
        if (ignoreRightActionsPart) {
            Table actionsContainer = new Table();
            actionsContainer.setSize(container.getWidth() - playerInfosContainer.getRight(), playerInfosContainer.getHeight());
            ActorUtil.placeActor(actionsContainer, container, ActorUtil.Align.RIGHT, playerInfosContainer.getY());
            container.addActor(actionsContainer);
            showAdditionalInfosRight(actionsContainer);
        }
    }

    /**
     * Splits the content into a top part of 61.5% holding the single-line layout, a thin divider,
     * and a bottom strip whose content may be taller than planned, in which case the row, content
     * area and frame all grow.
     */
    private void buildMultiLineVersions(Table containerTable) {
        Table topContainerTable = new Table();
        topContainerTable.setSize(containerTable.getWidth(), containerTable.getHeight() * 0.615f);
        ActorUtil.placeActor(topContainerTable, containerTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        containerTable.addActor(topContainerTable);

        // XMASEVENTHISTORY omits the right column, giving the player infos the full width, because
        // its values go to the bottom strip.
        switch (style) {
            case SEARCHED_PLAYER:
            case DUELL_ENEMY:
            case FRIENDREQUEST_INBOUND:
            case FRIENDREQUEST_OUTBOUND:
            case TEAMMEMBER_LIST:
            case TEAMMEMBER_STATS:
            case TEAM_OPERATION_MEMBERLIST:
            case DUELL_ENEMY_HISTORY:
                buildSingleLineContent(topContainerTable);
                break;
            case XMASEVENTHISTORY:
                buildSingleLineContent(topContainerTable, false);
                break;
        }

        // Divider 1.5% of the content height, four of its heights below the top part.
        Image lineImage = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6ff)));
        lineImage.setSize(containerTable.getWidth(), containerTable.getHeight() * 0.015f);
        ActorUtil.placeActor(lineImage, containerTable, ActorUtil.Align.CENTER, topContainerTable.getY() - 4f * lineImage.getHeight());
        containerTable.addActor(lineImage);

        Table bottomContainerTable = new Table();
        // The bottom strip is planned to end three divider heights below the divider. Example with
        // content height 100: top part 61.5 high at y 38.5, divider 1.5 high at y 32.5, planned
        // height 32.5 − 4.5 = 28.
        float expectedHeight = lineImage.getY() - 3f * lineImage.getHeight();
        bottomContainerTable.setSize(containerTable.getWidth(), expectedHeight);
        showAdditionalInfosBottom(bottomContainerTable);

        // Grows the content area, the row and the frame by the difference between the strip's
        // actual and planned height. Example: vehicles make the strip 40 high, so 12 is added and
        // the content height becomes 112.
        containerTable.setSize(containerTable.getWidth(), containerTable.getHeight() + (bottomContainerTable.getHeight() - expectedHeight));
        // dontRebuild true keeps this resize from calling build again and discarding the content
        // just made.
        setSize(getWidth(), getHeight() + (bottomContainerTable.getHeight() - expectedHeight), true);
        frame.setSize(frame.getWidth(), frame.getHeight() + (bottomContainerTable.getHeight() - expectedHeight));
        // Top part and divider are realigned to the new top edge; with content height 112 the top
        // part moves to y 50.5 and the divider to 44.5, leaving the 40-high strip at y 0 the same
        // three-divider gap below the line.
        ActorUtil.placeActor(topContainerTable, containerTable, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        ActorUtil.placeActor(lineImage, containerTable, ActorUtil.Align.CENTER, topContainerTable.getY() - 4f * lineImage.getHeight());
        containerTable.addActor(bottomContainerTable); //after parent sizing change
    }

    /**
     * Stacks three rows of 35%, 35% and 30% of the height: job head with name, rank, then team,
     * specialization or date; the last label stays at the container's origin and fills the bottom
     * 30% without being placed.
     */
    private void showPlayerInfos(Table playerContainer) {
        JobHead jobHead = new JobHead(job);
        ImageScaler.fitImage(jobHead, playerContainer.getWidth(), playerContainer.getHeight() * 0.35f);
        ActorUtil.placeActor(jobHead, playerContainer, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        playerContainer.addActor(jobHead);

        FitLabel lblName = new FitLabel(name + " ", FontAsset.OPENSANS_32_BOLD.getStyle());
        // With online status the name leaves an extra 0.75 job head widths, the width the online
        // icon is later fitted into.
        lblName.setSize(playerContainer.getWidth() - jobHead.getWidth() * (showOnlineStatus ? 1.75f : 1f), playerContainer.getHeight() * 0.35f);
        ActorUtil.placeActor(lblName, playerContainer, jobHead.getRight(), ActorUtil.Align.TOP);
        lblName.setAlignment(Align.left);
        // After fitting the font the label shrinks to its preferred width so the online icon can
        // sit directly after the name's text.
        lblName.fitBest(1.5f, false);
        lblName.setWidth(lblName.getPrefWidth());
        playerContainer.addActor(lblName);

        // A userID of -1 shows only job head and name; the online icon, rank and third line are
        // skipped, and referenceY and referenceHeight are not updated.
        if (userID != -1 ) {
            if (showOnlineStatus) {
                Image imgOnlineState = new Image((online ? AtlasTexture.ICON_ONLINE : AtlasTexture.ICON_OFFLINE).getAsRegion());
                ImageScaler.fitImage(imgOnlineState, jobHead.getWidth() * 0.75f, playerContainer.getHeight() * 0.35f);
                // Vertically centred on the name label and placed right after its shrunk right
                // edge.
                imgOnlineState.setPosition(lblName.getRight(), lblName.getY() + lblName.getHeight() / 2f - imgOnlineState.getHeight() / 2f);
                playerContainer.addActor(imgOnlineState);
                new ToolTip(onlineToolTip, imgOnlineState);
            }

            RankAndDiff rankAndDiff = new RankAndDiff(rankName, rankNum, 0.75f);
            rankAndDiff.setSize(playerContainer.getWidth(), playerContainer.getHeight() * 0.35f);
            // Placed directly under the job head, forming the second 35% row.
            ActorUtil.placeActor(rankAndDiff, playerContainer, ActorUtil.Align.LEFT, jobHead.getY() - rankAndDiff.getHeight());
            rankAndDiff.getRankLabel().setColor(new Color((0xF09700ff)));
            rankAndDiff.getRankLabel().fitBest(1.25f, false);
            playerContainer.addActor(rankAndDiff);

            // Recorded so the right-hand values line up with this rank row.
            this.referenceY = rankAndDiff.getY();
            this.referenceHeight = rankAndDiff.getHeight();

            switch (style) {
                case PLAYERRANKING:
                case DEPARTMENT_PLAYER:
                case FRIENDS_RANKING:
                case COLLEAGUE_RANKING:
                case IGNORE_LIST:
                case FRIENDS_RECRUITED:
                case CONTEST_HIGHSCORE:
                case EM_GAME_RANKING:
                case SEASON_HIGHSCORE:
                case SEASON_HIGHSCORE_DAILY_WINNER:
                case SEARCHED_PLAYER:
                case FRIENDREQUEST_INBOUND:
                case FRIENDREQUEST_OUTBOUND:
                case DUELL_ENEMY_HISTORY:
                case DUELL_ENEMY:
                case MESSAGE_SEARCH:
                case GROUP_PARTICIPANTS:
                    FitLabel lblTeam;
                    // A team value of "0" shows a grey no-team text instead of the team name.
                    if (team.equals("0")) {
                        lblTeam = new FitLabel("In keinem Team!", Color.GRAY);
                    } else {
                        lblTeam = new FitLabel(team);
                    }
                    lblTeam.setSize(playerContainer.getWidth(), playerContainer.getHeight() * 0.3f);
                    lblTeam.setAlignment(Align.left);
                    lblTeam.fitBest(1.25f);
                    playerContainer.addActor(lblTeam);
                    break;
                case TEAMMEMBER_LIST:
                case TEAMMEMBER_STATS:
                case TEAMOPERATION_HISTORY:
                case XMASEVENTHISTORY:
                case TEAM_OPERATION_MEMBERLIST:
                case TEAM_FIREEVENTHISTORY:
                case BUNNY_HUNTING_HISTORY:
                case TEAM_PAYHISTORY:
                case CONTEST_MEMBERLIST:
                    FitLabel lblSpecialization;
                    // A specialization of "0" shows a grey no-specialization text.
                    if (specialization.equals("0")) {
                        lblSpecialization = new FitLabel("Keine Spezialisierung!", Color.GRAY);
                    } else {
                        lblSpecialization = new FitLabel(specialization);
                    }
                    lblSpecialization.setSize(playerContainer.getWidth(), playerContainer.getHeight() * 0.3f);
                    lblSpecialization.setAlignment(Align.left);
                    lblSpecialization.fitBest(1.25f);
                    playerContainer.addActor(lblSpecialization);
                    break;
                // Shows timeString on the third line; UserData's join value arrives here.
                case TEAM_PROFILE_MEMBER:
                    FitLabel lblJoined = new FitLabel(timeString);
                    lblJoined.setSize(playerContainer.getWidth(), playerContainer.getHeight() * 0.3f);
                    lblJoined.setAlignment(Align.left);
                    lblJoined.fitBest(1.25f);
                    playerContainer.addActor(lblJoined);
                    break;
            }
        }
    }

    /**
     * Fills the right column by style; TEAMMEMBER_STATS has no case and keeps the column empty,
     * and XMASEVENTHISTORY never builds a column.
     */
    private void showAdditionalInfosRight(Table actionsContainer) {
        switch (style) {
            case PLAYERRANKING:
            case DEPARTMENT_PLAYER:
            case FRIENDS_RANKING:
            case COLLEAGUE_RANKING:
            case IGNORE_LIST:
            case TEAMMEMBER_LIST:
            case TEAM_PROFILE_MEMBER:
            case SEARCHED_PLAYER:
            case FRIENDREQUEST_INBOUND:
            case FRIENDREQUEST_OUTBOUND:
            case DUELL_ENEMY:
                showHonorOnly(actionsContainer);
                break;
            case TEAM_FIREEVENTHISTORY:
                showExtinguishedAndUsed(actionsContainer);
                break;
            case TEAMOPERATION_HISTORY:
                showExtinguished(actionsContainer);
                break;
            case BUNNY_HUNTING_HISTORY:
                showChased(actionsContainer);
                break;
            case TEAM_OPERATION_MEMBERLIST:
                showRegistration(actionsContainer);
                break;
            case CONTEST_MEMBERLIST:
            case CONTEST_HIGHSCORE:
                showContestValue(actionsContainer);
                break;
            case TEAM_PAYHISTORY:
                showDonatedPaymentAndJoindate(actionsContainer);
                break;
            case FRIENDS_RECRUITED:
                showRecruited(actionsContainer);
                break;
            case SEASON_HIGHSCORE:
            case SEASON_HIGHSCORE_DAILY_WINNER:
                showSeasonPoints(actionsContainer);
                break;
            case EM_GAME_RANKING:
                showExtinguishedFlare(actionsContainer);
                break;
            case DUELL_ENEMY_HISTORY:
                showReplayAndRevenge(actionsContainer);
                break;
            case MESSAGE_SEARCH:
                showMessageAddable(actionsContainer);
                break;
            case GROUP_PARTICIPANTS:
                showParticipantsConfirmed(actionsContainer);
                break;
        }
    }

    /**
     * Sits at referenceY so the season points line up with the rank row.
     */
    private void showSeasonPoints(Table actionsContainer) {
        Table seasonPointsContainer = new Table();
        seasonPointsContainer.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(seasonPointsContainer, actionsContainer, ActorUtil.Align.RIGHT, referenceY);
        actionsContainer.addActor(seasonPointsContainer);
        addValueAndIcon(seasonPointsContainer, Numberformater.shortIt(seasonPoints), AtlasTexture.ICON_SEASON.getAsRegion());
    }

    /**
     * Shows the chased field under the flare label, vertically centred in the column.
     */
    private void showExtinguishedFlare(Table actionsContainer) {
        Table extinguishedFlareContainer = new Table();
        extinguishedFlareContainer.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(extinguishedFlareContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(extinguishedFlareContainer);
        addLabelAndValue(extinguishedFlareContainer, "Gelöschte Bengalos:", Numberformater.shortIt(this.chased));
    }

    /**
     * Uses the full column height and a thousands-separated value instead of the short number
     * format.
     */
    private void showContestValue(Table actionsContainer) {
        Table pointsContainer = new Table();
        pointsContainer.setSize(actionsContainer.getWidth() * 0.9f, actionsContainer.getHeight());
        ActorUtil.placeActor(pointsContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(pointsContainer);
        addLabelAndValue(pointsContainer, "Punkte:", Numberformater.addThousandsSeparator(this.contestValue));
    }

    /**
     * Label takes 70% on the left and the framed icon up to 27.5% on the right.
     */
    private void showRecruited(Table actionsContainer) {
        FitLabel lblEmailConfirm = new FitLabel("E-Mail bestätigt:");
        lblEmailConfirm.setSize(actionsContainer.getWidth() * 0.7f, actionsContainer.getHeight());
        ActorUtil.placeActor(lblEmailConfirm, actionsContainer, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        lblEmailConfirm.setAlignment(Align.left);
        lblEmailConfirm.fitBest(1.25f, false);
        actionsContainer.addActor(lblEmailConfirm);

        TextureRegion undoneIcon = AtlasTexture.ICON_UNDONE.getAsRegion();
        // Only an emailConfirmed of exactly 1 picks the done icon; any other value shows undone.
        TextureRegion doneIcon = this.emailConfirmed == 1 ? AtlasTexture.ICON_DONE.getAsRegion() : undoneIcon;
        FramedImage iconConfirmed = new FramedImage(FrameType.IMGFRAME_WHITE, doneIcon);
        iconConfirmed.fit(actionsContainer.getWidth() * 0.275f, actionsContainer.getHeight());
        ActorUtil.placeActor(iconConfirmed, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(iconConfirmed);
    }

    /**
     * Square icon of half the column height, centred, chosen by the registration flag.
     */
    private void showRegistration(Table actionsContainer) {
        TextureRegion undoneIcon = AtlasTexture.ICON_UNDONE.getAsRegion();
        TextureRegion doneIcon = this.isRegistration() ? AtlasTexture.ICON_DONE.getAsRegion() : undoneIcon;
        FramedImage iconDone = new FramedImage(FrameType.IMGFRAME_WHITE, doneIcon);
        iconDone.fit(actionsContainer.getHeight() * 0.5f, actionsContainer.getHeight() * 0.5f);
        ActorUtil.placeActor(iconDone, actionsContainer, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        actionsContainer.addActor(iconDone);
    }

    /**
     * "+" or "-" by messageAddable; the button has no action here, so the caller wires it through
     * getButton.
     */
    private void showMessageAddable(Table actionsContainer) {
        button = new Button(this.isMessageAddable() ? "+" : "-");
        button.setFontsize(1.5f);
        button.setSize(actionsContainer.getWidth() * 0.3f, actionsContainer.getHeight() * 0.6f);
        ActorUtil.placeActor(button, actionsContainer, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        actionsContainer.addActor(button);
    }

    /**
     * Admins get a friends icon on the right with the text moved left; others see only the centred
     * text.
     */
    private void showParticipantsConfirmed(Table actionsContainer) {
        FitLabel lblConfirmed = new FitLabel(getConfirmedText());
        lblConfirmed.setSize(actionsContainer.getWidth() * 0.6f, referenceHeight);
        lblConfirmed.setAlignment(Align.left);
        lblConfirmed.fitBest(1.25f);
        actionsContainer.addActor(lblConfirmed);

        if (isAdmin()) {
            friend = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
            ImageScaler.fitImage(friend, actionsContainer.getWidth() * 0.3f, actionsContainer.getHeight());
            ActorUtil.placeActor(friend, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
            actionsContainer.addActor(friend);
            ActorUtil.placeActor(lblConfirmed, actionsContainer, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        } else {
            ActorUtil.placeActor(lblConfirmed, actionsContainer, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        }
    }

    /**
     * Replay and challenge icons each fit into 45% of a container that takes 95% of the width and
     * 80% of the height, then are spread evenly across it.
     */
    private void showReplayAndRevenge(Table actionsContainer) {
        Table imageContainer = new Table();
        imageContainer.setSize(actionsContainer.getWidth() * 0.95f, actionsContainer.getHeight() * 0.8f);
        ActorUtil.placeActor(imageContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(imageContainer);

        replay = new Image(AtlasTexture.ICON_CAMERA.getAsRegion());
        ImageScaler.fitImage(replay, imageContainer.getWidth() * 0.45f, imageContainer.getHeight());
        ActorUtil.centerActorVertical(replay, imageContainer);
        imageContainer.addActor(replay);

        fightStart = new Image(AtlasTexture.ICON_DUELL_CHALLENGE.getAsRegion());
        ImageScaler.fitImage(fightStart, imageContainer.getWidth() * 0.45f, imageContainer.getHeight());
        ActorUtil.centerActorVertical(fightStart, imageContainer);
        imageContainer.addActor(fightStart);

        ActorUtil.distributeHorizontal(imageContainer, false, imageContainer.getChildren());
    }

    /**
     * Two rows of rank-row height, extinguished at the top and the used value at the bottom.
     */
    private void showExtinguishedAndUsed(Table actionsContainer) {
        Table extinguishedContainer = new Table();
        extinguishedContainer.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(extinguishedContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        actionsContainer.addActor(extinguishedContainer);
        addLabelAndValue(extinguishedContainer, "Löschleistung:", Numberformater.shortIt(this.extinguished));

        Table waterContainer = new Table();
        waterContainer.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(waterContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        actionsContainer.addActor(waterContainer);
        addLabelAndValue(waterContainer, "Wasser:", Numberformater.shortIt(this.used));
    }

    /**
     * Shows chased with the short number format, vertically centred.
     */
    private void showChased(Table actionsContainer) {
        Table chasedContainer = new Table();
        chasedContainer.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(chasedContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(chasedContainer);
        addLabelAndValue(chasedContainer, "Verjagt:", Numberformater.shortIt(this.chased));
    }

    /**
     * Shows extinguished with the short number format, vertically centred.
     */
    private void showExtinguished(Table actionsContainer) {
        Table extinguishedContainer = new Table();
        extinguishedContainer.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(extinguishedContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(extinguishedContainer);
        addLabelAndValue(extinguishedContainer, "Leistung:", Numberformater.shortIt(this.extinguished));
    }

    /**
     * Sits at referenceY so the honor value lines up with the rank row.
     */
    private void showHonorOnly(Table actionsContainer) {
        Table honorContainer = new Table();
        honorContainer.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(honorContainer, actionsContainer, ActorUtil.Align.RIGHT, referenceY);
        actionsContainer.addActor(honorContainer);
        addValueAndIcon(honorContainer, Numberformater.shortIt(this.honor), AtlasTexture.ICON_REPUTATION.getAsRegion());
    }

    /**
     * donatedPremium is shown as given at the top; timeString is right-aligned at the bottom.
     */
    private void showDonatedPaymentAndJoindate(Table actionsContainer) {
        Table donatedPaymentContainer = new Table();
        donatedPaymentContainer.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(donatedPaymentContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        actionsContainer.addActor(donatedPaymentContainer);
        addValueAndIcon(donatedPaymentContainer, donatedPremium, AtlasTexture.ICON_TEAMPREMIUM.getAsRegion());

        FitLabel lblJoin = new FitLabel(timeString);
        lblJoin.setSize(actionsContainer.getWidth() * 0.9f, referenceHeight);
        ActorUtil.placeActor(lblJoin, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        lblJoin.setAlignment(Align.right);
        lblJoin.fitBest(1.25f);
        actionsContainer.addActor(lblJoin);
    }

    /**
     * Two halves of 47.5% leave a 5% gap; each uses a 0.35 value and 0.625 label split, wider than
     * the 0.35 and 0.55 default.
     */
    private void showPisteAndWater(Table actionsContainer) {
        Table pisteContainer = new Table();
        pisteContainer.setSize(actionsContainer.getWidth() * 0.475f, actionsContainer.getHeight());
        ActorUtil.placeActor(pisteContainer, actionsContainer, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(pisteContainer);
        addLabelAndValue(pisteContainer, "Verschossen:", Numberformater.addThousandsSeparator(pisteSum), 0.35f, 0.625f);

        Table waterContainer = new Table();
        waterContainer.setSize(actionsContainer.getWidth() * 0.475f, actionsContainer.getHeight());
        ActorUtil.placeActor(waterContainer, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(waterContainer);
        addLabelAndValue(waterContainer, "Geliefert:", Numberformater.addThousandsSeparator(waterSum), 0.35f, 0.625f);
    }

    /**
     * Icon fits into the right 40%; the value label spans from the container's left edge to the
     * icon's x and is right-aligned, so the number ends at the icon, with the trailing space as a
     * gap.
     */
    private void addValueAndIcon(Table container, String value, TextureRegion icon) {
        Image iconImage = new Image(icon);
        ImageScaler.fitImage(iconImage, container.getWidth() * 0.4f, container.getHeight());
        ActorUtil.placeActor(iconImage, container, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        container.addActor(iconImage);

        FitLabel lblValue = new FitLabel(value + " ");
        lblValue.setSize(iconImage.getX(), container.getHeight());
        lblValue.setAlignment(Align.right);
        lblValue.fitBest(1.25f);
        container.addActor(lblValue);
    }

    /**
     * The default split leaves 10% of the width between label and value.
     */
    private void addLabelAndValue(Table container, String labelText, String valueText) {
        addLabelAndValue(container, labelText, valueText, 0.35f, 0.55f);
    }

    /**
     * Value right-aligned at the right edge and label left-aligned at the left edge, each taking
     * the given fraction of the width.
     */
    private void addLabelAndValue(Table container, String labelText, String valueText, float valuePartWidth, float labelPartWidth) {
        FitLabel lblValue = new FitLabel(valueText);
        lblValue.setSize(container.getWidth() * valuePartWidth, container.getHeight());
        lblValue.setAlignment(Align.right);
        lblValue.fitBest(1.1f, false);
        ActorUtil.placeActor(lblValue, container, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        container.addActor(lblValue);

        FitLabel lblExp = new FitLabel(labelText);
        lblExp.setSize(container.getWidth() * labelPartWidth, container.getHeight());
        lblExp.setAlignment(Align.left);
        lblExp.fitBest(1.1f, false);
        ActorUtil.placeActor(lblExp, container, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        container.addActor(lblExp);
    }

    /**
     * Each multi-line style has one bottom strip builder; the strip's height after this call
     * decides whether buildMultiLineVersions grows the row.
     */
    private void showAdditionalInfosBottom(Table infoContainerTable) {
        switch (style){
            case DUELL_ENEMY:
                showHonorWinHonorLooseAndFightstart(infoContainerTable);
                break;
            case TEAMMEMBER_LIST:
                showTeamMemberListContent(infoContainerTable);
                break;
            case TEAMMEMBER_STATS:
                showTeamMemberStatsContent(infoContainerTable);
                break;
            case TEAM_OPERATION_MEMBERLIST:
                showTeamVehicles(infoContainerTable);
                break;
            case SEARCHED_PLAYER:
                showSearchedPlayerOptions(infoContainerTable);
                break;
            case FRIENDREQUEST_INBOUND:
                showFriendRequestOptions(infoContainerTable, true);
                break;
            case FRIENDREQUEST_OUTBOUND:
                showFriendRequestOptions(infoContainerTable, false);
                break;
            case XMASEVENTHISTORY:
                showPisteAndWater(infoContainerTable);
                break;
            case DUELL_ENEMY_HISTORY:
                showFightResultInfos(infoContainerTable);
                break;
        }
    }

    /**
     * Shows six vehicle slots and shrinks the strip to the vehicles' fitted height, which
     * buildMultiLineVersions turns into row growth.
     */
    private void showTeamVehicles(Table actionsContainer) {
        Table vehicleContainer = new Table();
        // Five times the height so the fit is limited by slot width rather than height.
        vehicleContainer.setSize(actionsContainer.getWidth(), actionsContainer.getHeight() * 5f);
        actionsContainer.addActor(vehicleContainer);
        float vehicleHeight = 0;
        for (Vehicle v : getVehicles()) {
            VehicleImage vehicleImage = new VehicleImage(v);
            // Slot width is a sixth of the width minus 2.5% of it: with a width of 600 each
            // vehicle fits into 100 − 15 = 85.
            vehicleImage.fit(vehicleContainer.getWidth() / 6 - actionsContainer.getWidth() * 0.025f, actionsContainer.getHeight() * 5f);
            vehicleImage.showTypeIcon(v.getType(), 0.8f);
            new ToolTip(v.getName(), vehicleImage);
            vehicleContainer.addActor(vehicleImage);
            vehicleHeight = vehicleImage.getHeight();
        }
        // Pads with empty placeholders up to six slots, so three vehicles get three placeholders;
        // with six or more none are added.
        for (int i = getVehicles().size; i < 6; i++) {
            VehicleImage vehicleImage = new VehicleImage(VehicleImage.VehicleType.EMPTY_TEAM);
            vehicleImage.fit(vehicleContainer.getWidth() / 6 - actionsContainer.getWidth() * 0.025f, actionsContainer.getHeight() * 5f);
            vehicleContainer.addActor(vehicleImage);
            vehicleHeight = vehicleImage.getHeight();
        }
        // Uses the height of the last fitted image for the strip and its container.
        actionsContainer.setSize(actionsContainer.getWidth(), vehicleHeight);
        vehicleContainer.setSize(actionsContainer.getWidth(), vehicleHeight);
        ActorUtil.distributeHorizontal(vehicleContainer);
    }

    /**
     * Win and loss blocks start at 45% of the width and then shrink to their content; the
     * challenge icon fits into 90% of the width right of the loss block, and all three are spread
     * evenly.
     */
    private void showHonorWinHonorLooseAndFightstart(Table actionsContainer) {
        Table winContainer = new Table();
        winContainer.setSize(actionsContainer.getWidth() * 0.45f, actionsContainer.getHeight());
        actionsContainer.addActor(winContainer);
        fitHonorWinOrLoose(winContainer, true, "Sieg: ", honorWin, AtlasTexture.ICON_REPUTATION.getAsRegion());

        Table looseContainer = new Table();
        looseContainer.setSize(actionsContainer.getWidth() * 0.45f, actionsContainer.getHeight());
        actionsContainer.addActor(looseContainer);
        fitHonorWinOrLoose(looseContainer, false, "Niederlage: ", honorLoose, AtlasTexture.ICON_REPUTATION.getAsRegion());

        fightStart = new Image(AtlasTexture.ICON_DUELL_CHALLENGE.getAsRegion());
        // The loss block is not placed, so its right edge is just its shrunk width.
        ImageScaler.fitImage(fightStart, (actionsContainer.getWidth() - looseContainer.getRight()) * 0.9f, actionsContainer.getHeight());
        ActorUtil.centerActorVertical(fightStart, actionsContainer);
        actionsContainer.addActor(fightStart);
        // A userID of -2 registers the challenge icon with the duel tutorial step.
        if(this.userID==-2) {
            TutorialActor.DUELL_FIGHT.register(fightStart);
        }

        ActorUtil.distributeHorizontal(actionsContainer, false, actionsContainer.getChildren());
    }

    /**
     * sign true renders the win block in green with a plus, false the loss block in red with a
     * minus; the container ends up as wide as its content so the caller's spreading uses the real
     * width.
     */
    private void fitHonorWinOrLoose(Table container, boolean sign, String textPart1, int honor, TextureRegion honorIcon) {
        FitLabel lblFirst = new FitLabel(textPart1, sign ? Color.FOREST : Color.RED);
        lblFirst.setSize(container.getWidth() * 0.6f, container.getHeight());
        lblFirst.setAlignment(Align.left);
        lblFirst.fitBest(1.25f, false);
        lblFirst.setWidth(lblFirst.getPrefWidth());
        container.addActor(lblFirst);

        // A win worth 0 honor shows the bold honorless text instead of "+ 0" with an icon; a loss
        // of 0 still shows "- 0".
        if (sign && honor == 0) {
            FitLabel lblHonorless = new FitLabel("Ehrenlos", FontAsset.OPENSANS_32_BOLD.getStyle());
            lblHonorless.setSize(container.getWidth() - lblFirst.getRight(), container.getHeight());
            lblHonorless.setAlignment(Align.left);
            lblHonorless.fitBest(1.25f, false);
            lblHonorless.setWidth(lblHonorless.getPrefWidth());
            ActorUtil.placeActor(lblHonorless, container, lblFirst.getRight(), ActorUtil.Align.CENTER);
            container.addActor(lblHonorless);
            // Shrinks the block to end at the last label.
            container.setWidth(lblHonorless.getRight());
        } else {
            // Value label gets 35% of the block and the icon the width left after it.
            FitLabel lblWinHonor = new FitLabel((!sign ? "- " : "+ ") + Numberformater.shortIt(honor) + " ");
            lblWinHonor.setSize(container.getWidth() * 0.35f, container.getHeight());
            lblWinHonor.setAlignment(Align.left);
            lblWinHonor.fitBest(1.25f, false);
            lblWinHonor.setWidth(lblWinHonor.getPrefWidth());
            ActorUtil.placeActor(lblWinHonor, container, lblFirst.getRight(), ActorUtil.Align.CENTER);
            container.addActor(lblWinHonor);

            Image honorImg = new Image(honorIcon);
            ImageScaler.fitImage(honorImg, container.getWidth() - lblWinHonor.getRight(), container.getHeight());
            ActorUtil.placeActor(honorImg, container, lblWinHonor.getRight(), ActorUtil.Align.CENTER);
            container.addActor(honorImg);
            container.setWidth(honorImg.getRight());
        }
    }

    /**
     * Attack or defense icon first, then the remaining width split 40%, 30% and 30% among time,
     * credits and honor, all spread evenly at the end.
     */
    private void showFightResultInfos(Table detailsContainer) {
        Image infoIcon = new Image((attacked ? AtlasTexture.ICON_DUEL_ATTACK : AtlasTexture.ICON_DUEL_DEFENSE).getAsRegion());
        // Fitted into the whole strip; its right edge sets the width left for the other three
        // parts.
        ImageScaler.fitImage(infoIcon, detailsContainer);
        detailsContainer.addActor(infoIcon);

        float remainingWidth = detailsContainer.getWidth() - infoIcon.getRight();
        FitLabel lblTime = new FitLabel(timeString);
        lblTime.setSize(remainingWidth * 0.4f, detailsContainer.getHeight());
        lblTime.setAlignment(Align.center);
        lblTime.fitBest(1.25f);
        lblTime.setWidth(lblTime.getPrefWidth());
        ActorUtil.centerActorVertical(lblTime, detailsContainer);
        detailsContainer.addActor(lblTime);

        Table container = new Table();
        container.setSize(remainingWidth * 0.3f, detailsContainer.getHeight());
        detailsContainer.addActor(container);
        addValueAndIcon(container, Numberformater.shortIt(credits), AtlasTexture.ICON_CREDITS.getAsRegion());

        Table container2 = new Table();
        container2.setSize(remainingWidth * 0.3f, detailsContainer.getHeight());
        detailsContainer.addActor(container2);
        addValueAndIcon(container2, Numberformater.shortIt(honor), AtlasTexture.ICON_REPUTATION.getAsRegion());
        ActorUtil.distributeHorizontal(detailsContainer, false, detailsContainer.getChildren());
    }

    /**
     * Orange time text takes up to half the width; mail and add-friend icons share a right-aligned
     * table of 20% width, each fitted into 45% of it.
     */
    private void showSearchedPlayerOptions(Table actionsContainer) {
        FitLabel lblLastLogin = new FitLabel(timeString, new Color(0xF09700ff));
        lblLastLogin.setSize(actionsContainer.getWidth() * 0.5f, actionsContainer.getHeight());
        lblLastLogin.setAlignment(Align.left);
        lblLastLogin.fitBest(1.25f);
        lblLastLogin.setWidth(lblLastLogin.getPrefWidth());
        ActorUtil.centerActorVertical(lblLastLogin, actionsContainer);
        actionsContainer.addActor(lblLastLogin);

        Table actionsTable = new Table();
        actionsTable.setSize(actionsContainer.getWidth() * 0.2f, actionsContainer.getHeight());
        ActorUtil.placeActor(actionsTable, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(actionsTable);

        message = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
        ImageScaler.fitImage(message, actionsTable.getWidth() * 0.45f, actionsTable.getHeight());
        ActorUtil.centerActorVertical(message, actionsTable);
        actionsTable.addActor(message);

        friendPlus = new Image(AtlasTexture.ICON_PLAYER_ADD.getAsRegion());
        ImageScaler.fitImage(friendPlus, actionsTable.getWidth() * 0.45f, actionsTable.getHeight());
        ActorUtil.centerActorVertical(friendPlus, actionsTable);
        actionsTable.addActor(friendPlus);

        ActorUtil.distributeHorizontal(actionsTable, false, actionsTable.getChildren());
    }

    /**
     * Three icons share a 30% table; for outbound requests the add icon is hidden but stays a
     * child and is still passed to the spreading step.
     */
    private void showFriendRequestOptions(Table actionsContainer, boolean inbound) {
        FitLabel lblLastLogin = new FitLabel(timeString, new Color(0xF09700ff));
        lblLastLogin.setSize(actionsContainer.getWidth() * 0.5f, actionsContainer.getHeight());
        lblLastLogin.setAlignment(Align.left);
        lblLastLogin.fitBest(1.25f);
        lblLastLogin.setWidth(lblLastLogin.getPrefWidth());
        ActorUtil.centerActorVertical(lblLastLogin, actionsContainer);
        actionsContainer.addActor(lblLastLogin);

        Table actionsTable = new Table();
        actionsTable.setSize(actionsContainer.getWidth() * 0.3f, actionsContainer.getHeight());
        ActorUtil.placeActor(actionsTable, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(actionsTable);

        friendPlus = new Image(AtlasTexture.ICON_PLAYER_ADD.getAsRegion());
        ImageScaler.fitImage(friendPlus, actionsTable.getWidth() * 0.3f, actionsTable.getHeight());
        ActorUtil.centerActorVertical(friendPlus, actionsTable);
        actionsTable.addActor(friendPlus);
        friendPlus.setVisible(inbound);

        message = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
        ImageScaler.fitImage(message, actionsTable.getWidth() * 0.3f, actionsTable.getHeight());
        ActorUtil.centerActorVertical(message, actionsTable);
        actionsTable.addActor(message);

        friendMinus = new Image(AtlasTexture.ICON_FRIEND_DELETE.getAsRegion());
        ImageScaler.fitImage(friendMinus, actionsTable.getWidth() * 0.3f, actionsTable.getHeight());
        ActorUtil.centerActorVertical(friendMinus, actionsTable);
        actionsTable.addActor(friendMinus);

        ActorUtil.distributeHorizontal(actionsTable, false, actionsTable.getChildren());
    }

    /**
     * Rank icon on the left, orange time text after it, and friend, mail and delete icons in a
     * right-aligned table of 30% width.
     */
    private void showTeamMemberListContent(Table actionsContainer) {
        // Without a team rank texture a general atlas crown is loaded only to size the image,
        // which is then hidden, so the time text keeps its place.
        Image rankImg = new Image(teamRankTexture != null ? teamRankTexture : AssetHolder.<TextureRegion>getAtlasTexture("icon-crown-01", Atlas.GENERAL.getPath()));
        ImageScaler.fitImage(rankImg, actionsContainer);
        ActorUtil.placeActor(rankImg, actionsContainer, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        rankImg.setVisible(teamRankTexture != null);
        actionsContainer.addActor(rankImg);

        FitLabel lblLastLogin = new FitLabel(timeString, new Color(0xF09700ff));
        lblLastLogin.setSize(actionsContainer.getWidth() * 0.5f, actionsContainer.getHeight());
        lblLastLogin.setAlignment(Align.left);
        lblLastLogin.fitBest(1.25f);
        lblLastLogin.setWidth(lblLastLogin.getPrefWidth());
        // Starts 10% of the rank icon's width after its right edge.
        ActorUtil.placeActor(lblLastLogin, actionsContainer, rankImg.getRight() + rankImg.getWidth() * 0.1f, ActorUtil.Align.CENTER);
        actionsContainer.addActor(lblLastLogin);

        Table actionsTable = new Table();
        actionsTable.setSize(actionsContainer.getWidth() * 0.3f, actionsContainer.getHeight());
        ActorUtil.placeActor(actionsTable, actionsContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        actionsContainer.addActor(actionsTable);

        friend = new Image(AtlasTexture.ICON_FRIENDS.getAsRegion());
        ImageScaler.fitImage(friend, actionsTable.getWidth() * 0.3f, actionsTable.getHeight());
        ActorUtil.centerActorVertical(friend, actionsTable);
        actionsTable.addActor(friend);

        message = new Image(AtlasTexture.ICON_MAIL.getAsRegion());
        ImageScaler.fitImage(message, actionsTable.getWidth() * 0.3f, actionsTable.getHeight());
        ActorUtil.centerActorVertical(message, actionsTable);
        actionsTable.addActor(message);

        // memberKick picks the mute icon instead of the team delete icon; both are stored in
        // delete.
        delete = new Image((memberKick ? AtlasTexture.ICON_MUTE : AtlasTexture.ICON_TEAM_DELETE).getAsRegion());
        ImageScaler.fitImage(delete, actionsTable.getWidth() * 0.3f, actionsTable.getHeight());
        ActorUtil.centerActorVertical(delete, actionsTable);
        actionsTable.addActor(delete);

        ActorUtil.distributeHorizontal(actionsTable, false, actionsTable.getChildren());
    }

    /**
     * Four stat blocks start at 22.5% of the width and 80% of the height, shrink to their content
     * in showStat, and are then spread evenly.
     */
    private void showTeamMemberStatsContent(Table actionsContainer) {
        Table dexterityContainer = new Table();
        dexterityContainer.setSize(actionsContainer.getWidth() * 0.225f, actionsContainer.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(dexterityContainer, actionsContainer);
        actionsContainer.addActor(dexterityContainer);
        showStat(dexterityContainer, dexterity, AtlasTexture.ICON_DEXTERITY.getAsRegion());

        Table intelligenceContainer = new Table();
        intelligenceContainer.setSize(actionsContainer.getWidth() * 0.225f, actionsContainer.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(intelligenceContainer, actionsContainer);
        actionsContainer.addActor(intelligenceContainer);
        showStat(intelligenceContainer, intelligence, AtlasTexture.ICON_INTELLIGENCE.getAsRegion());

        Table strengthContainer = new Table();
        strengthContainer.setSize(actionsContainer.getWidth() * 0.225f, actionsContainer.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(strengthContainer, actionsContainer);
        actionsContainer.addActor(strengthContainer);
        showStat(strengthContainer, strength, AtlasTexture.ICON_STRENGTH.getAsRegion());

        Table charismaContainer = new Table();
        charismaContainer.setSize(actionsContainer.getWidth() * 0.225f, actionsContainer.getHeight() * 0.8f);
        ActorUtil.centerActorVertical(charismaContainer, actionsContainer);
        actionsContainer.addActor(charismaContainer);
        showStat(charismaContainer, charisma, AtlasTexture.ICON_CHARISMA.getAsRegion());

        ActorUtil.distributeHorizontal(actionsContainer);
    }

    /**
     * Icon fits into the block first; the value label takes the rest, shrinks to its text, and the
     * block narrows to label plus icon before the icon is moved to the right edge, so the value
     * ends at the icon.
     */
    private void showStat(Table statContainer, String value, TextureRegion icon) {
        Image statImg = new Image(icon);
        ImageScaler.fitImage(statImg, statContainer);
        statContainer.addActor(statImg);

        FitLabel lblValue = new FitLabel(value + " ");
        lblValue.setSize(statContainer.getWidth() - statImg.getWidth(), statContainer.getHeight());
        lblValue.setAlignment(Align.right);
        lblValue.fitBest(1.1f, false);
        lblValue.setWidth(lblValue.getPrefWidth());
        statContainer.addActor(lblValue);
        statContainer.setWidth(lblValue.getWidth() + statImg.getWidth());
        ActorUtil.placeActor(statImg, statContainer, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
    }

    /**
     * The same array instance passed in or taken from the member entry; showTeamVehicles reads it
     * on every build.
     */
    public Array<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(Array<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * Read by showRegistration to choose done or undone.
     */
    public boolean isRegistration() {
        return registration;
    }

    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    /**
     * Read by showMessageAddable to choose the "+" or "-" label.
     */
    public boolean isMessageAddable() {
        return messageAddable;
    }

    public void setMessageAddable(boolean messageAddable) {
        this.messageAddable = messageAddable;
    }

    /**
     * Shown in GROUP_PARTICIPANTS and replaces the position text for daily winners.
     */
    public String getConfirmedText() {
        return confirmedText;
    }

    public void setConfirmedText(String confirmedText) {
        this.confirmedText = confirmedText;
    }

    /**
     * Decides whether GROUP_PARTICIPANTS shows the friends icon.
     */
    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getContestValue() {
        return contestValue;
    }

    public void setContestValue(int contestValue) {
        this.contestValue = contestValue;
    }

    /**
     * Each value selects a row height in autoSize, a content builder in build, a third-line kind
     * and the right or bottom widgets.
     */
    public enum Style {
        PLAYERRANKING,
        DUELL_ENEMY,
        DUELL_ENEMY_HISTORY,
        FRIENDS_RANKING,
        DEPARTMENT_PLAYER,
        COLLEAGUE_RANKING,
        IGNORE_LIST,
        SEARCHED_PLAYER,
        FRIENDREQUEST_INBOUND,
        FRIENDREQUEST_OUTBOUND,
        TEAMMEMBER_LIST,
        TEAMMEMBER_STATS,
        TEAM_PAYHISTORY,
        TEAM_PROFILE_MEMBER,
        TEAM_FIREEVENTHISTORY,
        BUNNY_HUNTING_HISTORY,
        XMASEVENTHISTORY,
        TEAMOPERATION_HISTORY,
        TEAM_OPERATION_MEMBERLIST,
        FRIENDS_RECRUITED,
        MESSAGE_SEARCH,
        GROUP_PARTICIPANTS,
        CONTEST_MEMBERLIST,
        CONTEST_HIGHSCORE, EM_GAME_RANKING, SEASON_HIGHSCORE, SEASON_HIGHSCORE_DAILY_WINNER
    }
}

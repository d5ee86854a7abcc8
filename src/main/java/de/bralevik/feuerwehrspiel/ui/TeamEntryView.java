/*
 * Builds one row of a team list as a scene2d Table: the team's emblem, name, member count and
 * build progress, plus extras that depend on the style, such as honor, scores, duel results or a
 * participate button. A constructor copies the basic team data from one of several data
 * containers. The content setters, setStyle and useFrame only store values. Nothing is laid out
 * until setSize runs, either directly or through autoSize; it calls build(), which picks the
 * single-line or two-part layout from the style and reads every stored field, so all setters must
 * come first. The getters return actors created during build and are null until a build of the
 * matching style has run.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.HighscoreContestData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.BunnyHuntingEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamFightHistoryEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.TeamFireEventEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen.ActiveTeamFightData;
import de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen.HistoryTeamFightData;
import de.bralevik.feuerwehrspiel.datacontainer.teamoperation.TeamOperationEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.worldoperation.WorldOperationEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmastoboggan.XmasTobogganEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class TeamEntryView extends Table
{
    /**
     * Row height factor for the single-line styles, applied to the front-stage height (or width,
     * off the front stage); a stage 720 high gives 720 * 0.11 = 79.2.
     */
    private static final float singleLineVersionHeightMulti = 0.11f;
    /**
     * Row height factor for the three duel styles; the same 720 high stage gives 720 * 0.1615 =
     * 116.28, about 1.47 times the single-line row.
     */
    private static final float multiLineVersionHeightMulti  = 0.1615f;
    /**
     * Chooses both the row height in autoSize and the layout branch in build; the three duel
     * values get the two-part layout and every other value gets the single-line layout.
     */
    public enum Style
    {
        TEAMRANKING, DUELL_TEAMENEMY, RUNNING_DUELL, DUELL_HISTORY, TEAMFIRERANKING, BUNNYHUNTINGRANKING, XMASTOBOGGANRANKING, TEAMOPERATIONRANKING, WORLDOPERATIONRANKING, CONTEST_HIGHSCORE
    }

    /**
     * Used when setStyle is never called.
     */
    private Style style = Style.TEAMRANKING;

    /**
     * Read on each build, so changing it only shows after the next setSize.
     */
    private FrameType frameType = FrameType.INSIDE_DARK;

    /**
     * When set, the emblem shows a tooltip instead of opening the team profile on click; it must
     * be set before sizing.
     */
    private boolean disableTeamProfile;

    public void disableTeamProfile()
    {
        disableTeamProfile = true;
    }

    private String emblemString;
    private String name;
    /**
     * Preformatted member line; ranking constructors build it, duel constructors take the enemy's
     * string as given.
     */
    private String member;
    private String building;
    /**
     * Passed to the emblem's profile click; -1 makes showTeamInfos draw only the name, without the
     * member and building lines.
     */
    private int    teamID;

    /**
     * Team in team ranking
     */
    public TeamEntryView(TeamEntryData entryData)
    {
        super();
        this.emblemString = entryData.emblemString;
        this.name = entryData.name;
        // For example, member 12 and maxMember 20 give "Mitglieder: 12/20", and progress 75 on the
        // next line gives "Ausbau: 75%".
        this.member = "Mitglieder: " + entryData.member + "/" + entryData.maxMember;
        this.building = "Ausbau: " + entryData.progress + "%";

        this.teamID = entryData.id;
    }

    /**
     * Team in fire ranking
     */
    public TeamEntryView(TeamFireEventEntryData entryData)
    {
        super();
        this.emblemString = entryData.emblemString;
        this.name = entryData.name;
        this.member = "Mitglieder: " + entryData.member + "/" + entryData.maxMember;
        this.building = "Ausbau: " + entryData.progress + "%";

        this.teamID = entryData.id;
    }

    /**
     * Team in running duell
     */
    public TeamEntryView(ActiveTeamFightData entryData)
    {
        super();
        // The duel constructors show the enemy team, not the player's own, and use the enemy's
        // ready-made member and building strings.
        this.emblemString = entryData.getEnemy().getLogo();
        this.name = entryData.getEnemy().getName();
        this.member = entryData.getEnemy().getMember();
        this.building = entryData.getEnemy().getBuilding();

        this.teamID = entryData.getEnemy().getId();
    }

    /**
     * Team in duell history
     */
    public TeamEntryView(HistoryTeamFightData entryData)
    {
        super();
        this.emblemString = entryData.getEnemy().getLogo();
        this.name = entryData.getEnemy().getName();
        this.member = entryData.getEnemy().getMember();
        this.building = entryData.getEnemy().getBuilding();

        this.teamID = entryData.getEnemy().getId();
    }

    /**
     * Team in bunny hunting ranking
     */
    public TeamEntryView(BunnyHuntingEntryData entryData)
    {
        super();
        this.emblemString = entryData.emblemString;
        this.name = entryData.name;
        this.member = "Mitglieder: " + entryData.member + "/" + entryData.maxMember;
        this.building = "Ausbau: " + entryData.progress + "%";

        this.teamID = entryData.id;
    }

    /**
     * Team in toboggan ranking
     */
    public TeamEntryView(XmasTobogganEntryData entryData)
    {
        super();
        this.emblemString = entryData.emblemString;
        this.name = entryData.name;
        this.member = "Mitglieder: " + entryData.member + "/" + entryData.maxMember;
        this.building = "Ausbau: " + entryData.progress + "%";

        this.teamID = entryData.id;
    }

    /**
     * Team in team fight history
     */
    public TeamEntryView(TeamFightHistoryEntryData entryData)
    {
        super();
        this.emblemString = entryData.emblemString;
        this.name = entryData.name;
        this.member = "Mitglieder: " + entryData.member + "/" + entryData.maxMember;
        this.building = "Ausbau: " + entryData.progress + "%";

        this.teamID = entryData.id;
    }

    /**
     * Same field mapping as the ranking constructors, here for a world operation entry.
     */
    public TeamEntryView(WorldOperationEntryData entryData)
    {
        super();
        this.emblemString = entryData.emblemString;
        this.name = entryData.name;
        this.member = "Mitglieder: " + entryData.member + "/" + entryData.maxMember;
        this.building = "Ausbau: " + entryData.progress + "%";

        this.teamID = entryData.id;
    }

    /**
     * Same field mapping as the ranking constructors, here for a team operation entry.
     */
    public TeamEntryView(TeamOperationEntryData entryData)
    {
        super();
        this.emblemString = entryData.emblemString;
        this.name = entryData.name;
        this.member = "Mitglieder: " + entryData.member + "/" + entryData.maxMember;
        this.building = "Ausbau: " + entryData.progress + "%";

        this.teamID = entryData.id;
    }

    /**
     * Same field mapping as the ranking constructors, here for a contest highscore entry.
     */
    public TeamEntryView(HighscoreContestData entryData)
    {
        super();
        this.emblemString = entryData.emblemString;
        this.name = entryData.name;
        this.member = "Mitglieder: " + entryData.member + "/" + entryData.maxMember;
        this.building = "Ausbau: " + entryData.progress + "%";

        this.teamID = entryData.id;
    }

    /**
     * Rank shown at the left of the row; 0 hides the rank label and moves the emblem to the left
     * edge.
     */
    private int       position;
    private String    stageText;
    /**
     * Shown shortened with an honor icon in team ranking, enemy duel and duel history rows, and as
     * a separated number plus " Punkte" in toboggan rows.
     */
    private int       honor;
    private int       medals;

    /**
     * In a running duel, decides the button text and whether the done or undone icon is shown.
     */
    private boolean   isPart;
    private boolean   isFull;
    private boolean   win;
    /**
     * Created only by the DUELL_TEAMENEMY bottom layout.
     */
    private Image     fightStart;

    /**
     * Shown as "+ value" and "- value" with a team reputation icon in the DUELL_TEAMENEMY bottom
     * row.
     */
    private int       honorWin;
    private int       honorLoose;

    /**
     * Shown with a "Ø " prefix in fire rankings and as a bare separated number in world operation
     * rankings.
     */
    private int       extinguished;
    /**
     * Caption placed above the extinguished value in world operation rows.
     */
    private String    extinguishedText;
    private int       contestValue;

    /**
     * Only showParticipateButton creates it.
     */
    private Button    participate;

    /**
     * Each build of a RUNNING_DUELL row replaces this with a new Button, so a listener attached
     * earlier stays on the discarded one.
     */
    public Button getParticipate()
    {
        return participate;
    }

    /**
     * Only RUNNING_DUELL rows create the bar; it is null until such a build and is replaced by
     * each rebuild.
     */
    public TimeProgressBar getProgressBar()
    {
        return progressBar;
    }

    private Image replay;

    /**
     * Only DUELL_HISTORY rows create the camera image; like the other getters, it is replaced on
     * each rebuild.
     */
    public Image getReplay()
    {
        return replay;
    }

    private String operationProgress;
    private String doneTime;
    private String bonus;

    /**
     * Passed to TimeProgressBar as its current and maximum values in running duel rows.
     */
    private int    progressbarMax;
    private int    progressbarCurrent;

    private TimeProgressBar progressBar;

    /**
     * Shown in the running duel info column and at the top right of duel history rows.
     */
    private String participants;
    private String timeString;
    private String formation;

    /**
     * Y and height of the member label recorded by showTeamInfos; the right-hand column reuses
     * them so its value lines up with the member line. They remain 0, or keep an earlier build's
     * values, when teamID is -1 and the member label is skipped.
     */
    private float  referenceY;
    private float  referenceHeight;

    /**
     * Picks the attack or defense icon in both duel bottom layouts.
     */
    private boolean isAttack;

    /**
     * Shown as given after "Ø " in bunny hunting rows.
     */
    private String chased;

    // ------------------CONTENT SETTER-----------------

    public void setStageText(String stageText)
    {
        // Like every content setter here, this only stores the value; it appears after the next
        // setSize or autoSize rebuilds the row.
        this.stageText = stageText;
    }

    public void setExtinguished(int extinguished)
    {
        this.extinguished = extinguished;
    }

    public void setChased(String chased)
    {
        this.chased = chased;
    }

    public void setOperationProgress(String operationProgress)
    {
        this.operationProgress = operationProgress;
    }

    public void setDoneTime(String doneTime)
    {
        this.doneTime = doneTime;
    }

    public void setBonus(String bonus)
    {
        this.bonus = bonus;
    }

    public void setProgressbarMax(int progressbarMax)
    {
        this.progressbarMax = progressbarMax;
    }

    public void setProgressbarCurrent(int progressbarCurrent)
    {
        this.progressbarCurrent = progressbarCurrent;
    }

    public void setAttack(boolean isAttack)
    {
        this.isAttack = isAttack;
    }

    public void setParticipants(String participants)
    {
        this.participants = participants;
    }

    public void setFormation(String formation)
    {
        this.formation = formation;
    }

    public void setPart(boolean isPart)
    {
        this.isPart = isPart;
    }

    public void setFull(boolean isFull)
    {
        this.isFull = isFull;
    }

    public void setHonorWin(int honorWin)
    {
        this.honorWin = honorWin;
    }

    public void setHonorLoose(int honorLoose)
    {
        this.honorLoose = honorLoose;
    }

    /**
     * Must come before autoSize, which takes the height from the style, and before setSize, which
     * picks the layout.
     */
    public void setStyle(Style style)
    {
        this.style = style;
    }

    /**
     * This int overload only stores the rank; unlike Actor's setPosition(float, float), it does
     * not move the actor.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setHonor(int honor)
    {
        this.honor = honor;
    }

    public void setMedals(int medals)
    {
        this.medals = medals;
    }

    /**
     * Ignored when draw is set, because showReplayButton checks draw first.
     */
    public void setWin(boolean win)
    {
        this.win = win;
    }

    /**
     * Null until a DUELL_TEAMENEMY row has been built.
     */
    public Image getFightStart()
    {
        return fightStart;
    }

    public void setTimeString(String timeString)
    {
        this.timeString = timeString;
    }

    /**
     * Sizes the row against the front stage's height.
     */
    public void autoSize(float width)
    {
        autoSize(width, true);
    }

    /**
     * Takes the height from the style group and passes it to setSize, which builds the content.
     * With width 600 and a stage 720 high, a RUNNING_DUELL row gets 600 x 116.28. The two case
     * groups cover all ten styles, so the height is never left at 0.
     */
    public void autoSize(float width, boolean isFrontStage)
    {
        float height = 0;
        switch (this.style)
        {
            case TEAMRANKING:
            case TEAMFIRERANKING:
            case BUNNYHUNTINGRANKING:
            case XMASTOBOGGANRANKING:
            case TEAMOPERATIONRANKING:
            case WORLDOPERATIONRANKING:
            case CONTEST_HIGHSCORE:
                height = getSingleLineVersionHeight(isFrontStage);
                break;
            case DUELL_HISTORY:
            case RUNNING_DUELL:
            case DUELL_TEAMENEMY:
                height = getMultiLineVersionHeight(isFrontStage);
                break;
        }
        setSize(width, height);
    }

    /**
     * Depends only on Constants, so the row height can be computed without an instance; off the
     * front stage the width is used, e.g. 1280 * 0.11 = 140.8.
     */
    public static float getSingleLineVersionHeight(boolean isFrontStage)
    {
        float height = 0;
        if (isFrontStage)
        {
            height = Constants.currentFrontStageHeight * singleLineVersionHeightMulti;
        }
        else
        {
            height = Constants.currentFrontStageWidth * singleLineVersionHeightMulti;
        }
        return height;
    }

    /**
     * Same rule as the single-line height with the larger factor, e.g. 1280 * 0.1615 = 206.72 off
     * the front stage.
     */
    public static float getMultiLineVersionHeight(boolean isFrontStage)
    {
        float height = 0;
        if (isFrontStage)
        {
            height = Constants.currentFrontStageHeight * multiLineVersionHeightMulti;
        }
        else
        {
            height = Constants.currentFrontStageWidth * multiLineVersionHeightMulti;
        }
        return height;
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        // Runs after super.setSize so the frame and every child are measured against the new width
        // and height; each call builds the content again from the current fields.
        build();
    }

    /** Choose a frame for this view */
    public void useFrame(FrameType frameType)
    {
        this.frameType = frameType;
    }

    private void build()
    {
        // All content goes into the padding table of a Frame created for this view, so every size
        // below is relative to that inner table, not to the row itself.
        Table mainTable = new Frame(this.frameType, this).getPaddingTable();

        switch (this.style)
        {
            case TEAMRANKING:
            case TEAMFIRERANKING:
            case BUNNYHUNTINGRANKING:
            case XMASTOBOGGANRANKING:
            case TEAMOPERATIONRANKING:
            case WORLDOPERATIONRANKING:
            case CONTEST_HIGHSCORE:
                buildSingleLineContent(mainTable);
                break;
            case DUELL_HISTORY:
            case RUNNING_DUELL:
            case DUELL_TEAMENEMY:
                buildMultiLineVersions(mainTable);
                break;
        }
    }

    /**
     * Lays the row out left to right: rank, emblem, name block ending at 70% of the width, then
     * the right-hand info column filling the last 30%. showTeamInfos must run before
     * showAdditionalInfosRight because it sets referenceY and referenceHeight.
     */
    private void buildSingleLineContent(Table mainTable)
    {
        // position in ranking
        FitLabel positionlabel = new FitLabel(Numberformater.addThousandsSeparator(position));
        // Zero size keeps getRight() at 0 when the rank is hidden, so the emblem starts at the
        // left edge.
        positionlabel.setSize(0, 0);
        if (position != 0)
        {
            // With a 500 wide inner table the rank label is 60 wide, and the emblem below is
            // placed at 60 * 1.05 = 63.
            positionlabel.setSize(mainTable.getWidth() * 0.12f, mainTable.getHeight());
            positionlabel.defaultPlease();
            mainTable.addActor(positionlabel);
        }

        // emblem
        TeamEmblem emblem = new TeamEmblem(emblemString);
        // Fitted to the full inner table, so the emblem's height matches the row's.
        ImageScaler.fitImage(emblem, mainTable.getWidth(), mainTable.getHeight());
        ActorUtil.placeActor(emblem, mainTable, positionlabel.getRight() * 1.05f, Align.CENTER);
        mainTable.addActor(emblem);

        if (disableTeamProfile)
        {
            new ToolTip("Teamprofile sind hier leider nicht verfügbar.", emblem);
        }
        else
        {
            emblem.openProfileOnClick(teamID);
        }

        // name, info
        Table teamInfo = new Table();
        // The block starts one INSIDE_DARK left padding right of the emblem and its width
        // subtracts that same gap, so its right edge lands exactly at 0.7 times the width, e.g.
        // 350 for a 500 wide table.
        teamInfo.setSize(mainTable.getWidth() * 0.7f - emblem.getRight() - FrameType.INSIDE_DARK.getPaddingLeft(), emblem.getHeight());
        teamInfo.setPosition(emblem.getRight() + FrameType.INSIDE_DARK.getPaddingLeft(), emblem.getY());

        mainTable.addActor(teamInfo);

        showTeamInfos(teamInfo);

        // additional infos
        Table additionalInfo = new Table();
        // Takes what is left after the name block: 500 - 350 = 150, i.e. 30% of the width.
        additionalInfo.setSize(mainTable.getWidth() - teamInfo.getRight(), teamInfo.getHeight());

        // Shares teamInfo's Y and height, so referenceY taken in teamInfo's coordinates also fits
        // this column.
        ActorUtil.placeActor(additionalInfo, mainTable, Align.RIGHT, teamInfo.getY());

        mainTable.addActor(additionalInfo);

        showAdditionalInfosRight(additionalInfo);
    }

    /**
     * Splits the row into a top part (61.5% of the height) holding a full single-line row, a thin
     * spacer line, and a bottom part with duel details.
     */
    private void buildMultiLineVersions(Table mainTable)
    {
        // topInfo
        Table topTable = new Table();
        topTable.setSize(mainTable.getWidth(), mainTable.getHeight() * 0.615f);
        ActorUtil.placeActor(topTable, mainTable, Align.LEFT, Align.TOP);
        mainTable.addActor(topTable);

        // All three duel styles reach this method, and the switch lists every one of them, so the
        // top part always receives the single-line content.
        switch (this.style)
        {
            case DUELL_HISTORY:
            case RUNNING_DUELL:
            case DUELL_TEAMENEMY:
                buildSingleLineContent(topTable);
                break;
        }

        // spacer
        Image spacer = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        spacer.setSize(mainTable.getWidth(), mainTable.getHeight() * 0.015f);
        // With an inner height of 100, the top table spans y 38.5 to 100, and the 1.5 high spacer
        // sits at 38.5 - 6 = 32.5.
        ActorUtil.placeActor(spacer, mainTable, Align.CENTER, topTable.getY() - spacer.getHeight() * 4);
        mainTable.addActor(spacer);

        // bottom info
        Table bottomTable = new Table();
        // Continuing the example, the bottom table is 32.5 - 4.5 = 28 high. It is not placed, so
        // it keeps the default position at the bottom-left of mainTable.
        bottomTable.setSize(mainTable.getWidth(), spacer.getY() - spacer.getHeight() * 3);
        mainTable.addActor(bottomTable);
        showAdditionalInfosBottom(bottomTable);
    }

    /**
     * Stacks the name in the top 35%, the member line in the next 35% and the build progress in
     * the lowest 30% of the given table.
     */
    private void showTeamInfos(Table table)
    {
        // name
        FitLabel name = new FitLabel(this.name, FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(table.getWidth(), table.getHeight() * 0.35f);
        ActorUtil.placeActor(name, table, Align.CENTER, Align.TOP);
        name.setAlignment(com.badlogic.gdx.utils.Align.left);

        name.fitBest(1.5f, false);
        table.addActor(name);

        // member
        if (teamID != -1)
        {
            FitLabel member = new FitLabel(this.member, new Color(0xf09700ff));
            member.setSize(table.getWidth(), table.getHeight() * 0.35f);
            ActorUtil.placeActor(member, table, Align.LEFT, name.getY() - member.getHeight());
            member.setAlignment(com.badlogic.gdx.utils.Align.left);
            member.fitBest(1.5f, false);
            table.addActor(member);

            // Recorded for the right-hand column, which is built after this method returns.
            this.referenceY = member.getY();
            this.referenceHeight = member.getHeight();

            // building
            FitLabel building = new FitLabel(this.building);
            building.setSize(table.getWidth(), table.getHeight() * 0.3f);
            building.setAlignment(com.badlogic.gdx.utils.Align.left);

            building.fitBest(1.25f);
            table.addActor(building);
        }
    }

    /**
     * Fills the right-hand column; the switch covers all ten styles, and the duel styles use it
     * for the right side of their top part.
     */
    private void showAdditionalInfosRight(Table table)
    {
        switch (this.style)
        {
            case TEAMRANKING:
            case DUELL_TEAMENEMY:
                showHonorOnly(table);
                break;
            case TEAMFIRERANKING:
                showExtinguishedAndStage(table);
                break;
            case BUNNYHUNTINGRANKING:
                showChasedAndStage(table);
                break;
            case XMASTOBOGGANRANKING:
                showScoreOnly(table);
                break;
            case TEAMOPERATIONRANKING:
                showProgressAndTimeLabel(table);
                break;
            case WORLDOPERATIONRANKING:
                showExtinguishValue(table);
                break;
            case CONTEST_HIGHSCORE:
                showContestValue(table);
                break;
            case DUELL_HISTORY:
                showReplayButton(table);
                break;
            case RUNNING_DUELL:
                showParticipateButton(table);
                break;
        }
    }

    /**
     * Checked before win when the duel history result is chosen.
     */
    public boolean isDraw()
    {
        return draw;
    }

    public void setDraw(boolean draw)
    {
        this.draw = draw;
    }

    private boolean draw;

    public String getExtinguishedText()
    {
        return extinguishedText;
    }

    public void setExtinguishedText(String extinguishedText)
    {
        this.extinguishedText = extinguishedText;
    }

    /**
     * Right-aligns a table 90% as wide as the column and fills it with a points label and the
     * value.
     */
    private void showContestValue(Table table)
    {
        Table valueTable = new Table();
        valueTable.setSize(table.getWidth() * 0.9f, table.getHeight());
        ActorUtil.placeActor(valueTable, table, Align.RIGHT, Align.CENTER);
        table.addActor(valueTable);

        addLabelAndValue(valueTable, "Punkte:", Numberformater.addThousandsSeparator(contestValue));
    }

    /**
     * The value gets 35% and the label 55% of the width, leaving 10% between them.
     */
    private void addLabelAndValue(Table table, String string, String string2)
    {
        addLabelAndValue(table, string, string2, 0.35f, 0.55f);
    }

    /**
     * Both labels take the full height; the value sits at the right edge and the label at the left
     * edge.
     */
    private void addLabelAndValue(Table table, String label, String value, float width, float labelWidth)
    {
        FitLabel valueLabel = new FitLabel(value);
        valueLabel.setSize(table.getWidth() * width, table.getHeight());
        valueLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        valueLabel.fitBest(1.1f, false);
        ActorUtil.placeActor(valueLabel, table, Align.RIGHT, Align.CENTER);
        table.addActor(valueLabel);

        FitLabel labelLabel = new FitLabel(label);
        labelLabel.setSize(table.getWidth() * labelWidth, table.getHeight());
        labelLabel.setAlignment(com.badlogic.gdx.utils.Align.left);
        labelLabel.fitBest(1.1f, false);
        ActorUtil.placeActor(labelLabel, table, Align.LEFT, Align.CENTER);
        table.addActor(labelLabel);
    }

    public int getContestValue()
    {
        return contestValue;
    }

    public void setContestValue(int contestValue)
    {
        this.contestValue = contestValue;
    }

    /**
     * Stacks the caption and the value, each 30% of the column height; distributeVertical then
     * sets their vertical positions.
     */
    private void showExtinguishValue(Table table)
    {
        FitLabel kindLabel = new FitLabel(extinguishedText);
        kindLabel.setSize(table.getWidth(), table.getHeight() * 0.3f);
        kindLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        kindLabel.fitBest(1.1f, false);
        table.addActor(kindLabel);

        FitLabel extinguishedLabel = new FitLabel(Numberformater.addThousandsSeparator(extinguished));
        extinguishedLabel.setSize(table.getWidth(), table.getHeight() * 0.3f);
        extinguishedLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        extinguishedLabel.fitBest(1.1f, false);
        table.addActor(extinguishedLabel);

        ActorUtil.distributeVertical(table);
    }

    /**
     * Stage text at the top and the "Ø" value with a water icon at the bottom, both at the member
     * line's height so they line up with the name block.
     */
    private void showExtinguishedAndStage(Table table)
    {
        // stage
        FitLabel stageLabel = new FitLabel(this.stageText);
        stageLabel.setSize(table.getWidth() * 0.9f, this.referenceHeight);
        ActorUtil.placeActor(stageLabel, table, Align.RIGHT, Align.TOP);
        stageLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        stageLabel.fitBest(1.25f);
        table.addActor(stageLabel);

        Table extinguishedTable = new Table();
        extinguishedTable.setSize(table.getWidth() * 0.9f, this.referenceHeight);
        ActorUtil.placeActor(extinguishedTable, table, Align.RIGHT, Align.BOTTOM);
        table.addActor(extinguishedTable);
        addValueAndIcon(extinguishedTable, "Ø " + Numberformater.addThousandsSeparator(extinguished), AtlasTexture.ICON_WATER.getAsRegion());
    }

    /**
     * Same layout as the fire ranking, but shows the chased string as given, still with the water
     * icon.
     */
    private void showChasedAndStage(Table table)
    {
        // stage
        FitLabel stageLabel = new FitLabel(this.stageText);
        stageLabel.setSize(table.getWidth() * 0.9f, this.referenceHeight);
        ActorUtil.placeActor(stageLabel, table, Align.RIGHT, Align.TOP);
        stageLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        stageLabel.fitBest(1.25f);
        table.addActor(stageLabel);

        Table extinguishedTable = new Table();
        extinguishedTable.setSize(table.getWidth() * 0.9f, this.referenceHeight);
        ActorUtil.placeActor(extinguishedTable, table, Align.RIGHT, Align.BOTTOM);
        table.addActor(extinguishedTable);
        addValueAndIcon(extinguishedTable, "Ø " + chased, AtlasTexture.ICON_WATER.getAsRegion());
    }

    /**
     * Progress, done time and a bold bonus line, each 30% of the height, spread vertically by
     * distributeVertical.
     */
    private void showProgressAndTimeLabel(Table table)
    {
        FitLabel progress = new FitLabel(operationProgress);
        progress.setSize(table.getWidth(), table.getHeight() * 0.3f);
        progress.setAlignment(com.badlogic.gdx.utils.Align.left);
        progress.fitBest(1.1f, false);
        table.addActor(progress);

        FitLabel doneTime = new FitLabel(this.doneTime);
        doneTime.setSize(table.getWidth(), table.getHeight() * 0.3f);
        doneTime.setAlignment(com.badlogic.gdx.utils.Align.left);
        doneTime.fitBest(1.1f, false);
        table.addActor(doneTime);

        FitLabel bonus = new FitLabel(this.bonus, FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        bonus.setSize(table.getWidth(), table.getHeight() * 0.3f);
        bonus.setAlignment(com.badlogic.gdx.utils.Align.center);
        bonus.fitBest(1.1f, false);
        table.addActor(bonus);

        ActorUtil.distributeVertical(table);
    }

    /**
     * Camera icon at the bottom right (at most 30% x 60%), result text at the bottom left (70% x
     * 60%), and the participant count filling the space above the icon.
     */
    private void showReplayButton(Table table)
    {
        this.replay = new Image(AtlasTexture.ICON_CAMERA.getAsRegion());
        ImageScaler.fitImage(replay, table.getWidth() * 0.3f, table.getHeight() * 0.6f);
        ActorUtil.placeActor(replay, table, Align.RIGHT, Align.BOTTOM);
        table.addActor(replay);

        String resultText;
        // Red "Verloren" is the default when neither draw nor win is set.
        Color color = Color.RED;

        // Draw wins over win, so a row with both flags set reads "Unentschieden".
        if (draw)
        {
            resultText = "Unentschieden";
            color = Color.ORANGE;
        }
        else if (win)
        {
            resultText = "Gewonnen";
            color = Color.GREEN;
        }
        else
        {
            resultText = "Verloren";
        }

        FitLabel result = new FitLabel(resultText, color);
        result.setSize(table.getWidth() * 0.7f, table.getHeight() * 0.6f);
        ActorUtil.placeActor(result, table, Align.LEFT, Align.BOTTOM);
        result.fitBest(1.1f, false);
        result.setAlignment(com.badlogic.gdx.utils.Align.left);
        table.addActor(result);

        FitLabel participants = new FitLabel(this.participants);
        // Height is what the icon leaves free, e.g. a 40 high column with a 24 high icon gives 16.
        participants.setSize(table.getWidth(), table.getHeight() - replay.getHeight());
        ActorUtil.placeActor(participants, table, Align.RIGHT, Align.TOP);
        participants.fitBest(1.1f, false);
        participants.setAlignment(com.badlogic.gdx.utils.Align.right);
        table.addActor(participants);
    }

    /**
     * Places the shortened honor value with its icon at the member line's Y and height.
     */
    private void showHonorOnly(Table table)
    {
        Table honorTable = new Table();
        honorTable.setSize(table.getWidth() * 0.9f, this.referenceHeight);
        ActorUtil.placeActor(honorTable, table, Align.RIGHT, this.referenceY);
        table.addActor(honorTable);
        addValueAndIcon(honorTable, Numberformater.shortIt(honor), AtlasTexture.ICON_REPUTATION_TEAM.getAsRegion());
    }

    /**
     * Uses the honor field as the toboggan score, separated and followed by " Punkte".
     */
    private void showScoreOnly(Table table)
    {
        FitLabel honorLabel = new FitLabel(Numberformater.addThousandsSeparator(honor) + " Punkte");
        honorLabel.setSize(table.getWidth() * 0.9f, this.referenceHeight);
        ActorUtil.placeActor(honorLabel, table, Align.RIGHT, this.referenceY);
        honorLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        honorLabel.fitBest(1.25f);
        table.addActor(honorLabel);
    }

    /**
     * The icon is fitted into the rightmost 40% and right-aligned; the value label takes all the
     * width left of the icon.
     */
    private void addValueAndIcon(Table table, String value, TextureRegion icon)
    {
        Image honorIcon = new Image(icon);
        ImageScaler.fitImage(honorIcon, table.getWidth() * 0.4f, table.getHeight());
        ActorUtil.placeActor(honorIcon, table, Align.RIGHT, Align.CENTER);
        table.addActor(honorIcon);

        // The trailing space keeps the text from touching the icon.
        FitLabel valueLabel = new FitLabel(value + " ");
        // Width equals the icon's X; in a 100 wide table with a 30 wide icon at x 70, the label is
        // 70 wide.
        valueLabel.setSize(honorIcon.getX(), table.getHeight());
        valueLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        valueLabel.fitBest(1.25f);
        table.addActor(valueLabel);
    }

    private void showParticipateButton(Table table)
    {
        // Shows "Übersicht" when the team already takes part or the fight is full, and
        // "Teilnehmen" otherwise.
        participate = new Button((isPart || isFull) ? "Übersicht" : "Teilnehmen");
        participate.setSize(table.getWidth() * 0.9f, table.getHeight() * 0.5f);
        ActorUtil.placeActor(participate, table, Align.CENTER, Align.BOTTOM);
        table.addActor(participate);

    }

    /**
     * Only the three duel styles reach this method, and each gets its own bottom layout.
     */
    private void showAdditionalInfosBottom(Table table)
    {
        switch (this.style)
        {
            case DUELL_HISTORY:
                showFightResultInfos(table);
                break;
            case RUNNING_DUELL:
                showRunningDuellInfos(table);
                break;
            case DUELL_TEAMENEMY:
                showHonorWinHonorLooseAndFightstart(table);
                break;
        }
    }

    /**
     * Win and loss columns, each at most 45% wide, then the fight-start icon; distributeHorizontal
     * finally spaces all three across the row.
     */
    private void showHonorWinHonorLooseAndFightstart(Table table)
    {

        Table winTable = new Table();
        winTable.setSize(table.getWidth() * 0.45f, table.getHeight());
        table.addActor(winTable);
        // fitHonorWinOrLoose trims winTable to its content width.
        fitHonorWinOrLoose(winTable, true, "Sieg: ", honorWin, AtlasTexture.ICON_REPUTATION_TEAM.getAsRegion());

        Table looseTable = new Table();
        looseTable.setSize(table.getWidth() * 0.45f, table.getHeight());
        table.addActor(looseTable);
        fitHonorWinOrLoose(looseTable, false, "Niederlage: ", honorLoose, AtlasTexture.ICON_REPUTATION_TEAM.getAsRegion());

        fightStart = new Image(AtlasTexture.ICON_DUELL_CHALLENGE.getAsRegion());
        // Measured before distribution, while looseTable still sits at x 0, so the icon is fitted
        // into 90% of the width right of looseTable's trimmed width; e.g. 400 wide with looseTable
        // trimmed to 120 gives (400 - 120) * 0.9 = 252.
        ImageScaler.fitImage(fightStart, (table.getWidth() - looseTable.getRight()) * 0.9f, table.getHeight());
        ActorUtil.centerActorVertical(fightStart, table);
        table.addActor(fightStart);

        ActorUtil.distributeHorizontal(table, false, table.getChildren());

    }

    /**
     * The win and honor parameters hide the fields of the same names. Lays out title, signed value
     * and icon from left to right, then trims the table to their total width.
     */
    private void fitHonorWinOrLoose(Table table, boolean win, String text, int honor, TextureRegion icon)
    {
        FitLabel titleLabel = new FitLabel(text, win ? Color.FOREST : Color.RED);
        titleLabel.setSize(table.getWidth() * 0.6f, table.getHeight());
        titleLabel.setAlignment(com.badlogic.gdx.utils.Align.left);
        titleLabel.fitBest(1.25f, false);
        // Shrinking the label to its preferred width lets the value start right after the text.
        titleLabel.setWidth(titleLabel.getPrefWidth());
        table.addActor(titleLabel);

        String operator = win ? "+ " : "- ";
        // For example "+ " plus the shortened honor and a trailing space; losses use "- ".
        FitLabel honorLabel = new FitLabel(operator + Numberformater.shortIt(honor) + " ");
        honorLabel.setSize(table.getWidth() * 0.35f, table.getHeight());
        honorLabel.setAlignment(com.badlogic.gdx.utils.Align.left);
        honorLabel.fitBest(1.25f, false);
        honorLabel.setWidth(honorLabel.getPrefWidth());
        ActorUtil.placeActor(honorLabel, table, titleLabel.getRight(), Align.CENTER);
        table.addActor(honorLabel);

        Image honorIcon = new Image(icon);
        // The icon may use all the width right of the value label.
        ImageScaler.fitImage(honorIcon, table.getWidth() - honorLabel.getRight(), table.getHeight());
        ActorUtil.placeActor(honorIcon, table, honorLabel.getRight(), Align.CENTER);
        table.addActor(honorIcon);

        // The trimmed width lets distributeHorizontal space the columns by their real content.
        table.setWidth(honorIcon.getRight());
    }

    /**
     * Adds four children in order: attack or defense icon, time column, formation and participant
     * column, and the done or undone icon; distributeHorizontal then spaces them across the row.
     */
    private void showRunningDuellInfos(Table table)
    {
        Image stateIcon = new Image(isAttack ? AtlasTexture.ICON_DUEL_ATTACK.getAsRegion() : AtlasTexture.ICON_DUEL_DEFENSE.getAsRegion());
        ImageScaler.fitImage(stateIcon, table.getWidth(), table.getHeight());
        ActorUtil.centerActorVertical(stateIcon, table);
        table.addActor(stateIcon);

        Table timeTable = new Table();
        timeTable.setSize(table.getWidth() * 0.35f, table.getHeight());
        table.addActor(timeTable);
        FitLabel timeLabel = new FitLabel(timeString);
        timeLabel.setSize(timeTable.getWidth(), timeTable.getHeight() * 0.5f);
        timeLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        timeLabel.fitBest(1.1f);
        ActorUtil.placeActor(timeLabel, timeTable, Align.CENTER, Align.TOP);
        timeTable.addActor(timeLabel);

        // Built fresh on each build from the stored current and max values, with the time text
        // above it in the same column.
        progressBar = new TimeProgressBar(progressbarCurrent, progressbarMax, TimeLabel.Format.SIMPLE);
        progressBar.setSize(timeTable.getWidth(), timeTable.getHeight() * 0.5f);
        ActorUtil.placeActor(progressBar, timeTable, Align.CENTER, Align.BOTTOM);
        timeTable.addActor(progressBar);

        Table infoTable = new Table();
        infoTable.setSize(table.getWidth() * 0.3f, table.getHeight());
        table.addActor(infoTable);

        FitLabel formationLabel = new FitLabel(formation, Color.YELLOW);
        formationLabel.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.5f);
        formationLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        formationLabel.fitBest(1.1f);
        ActorUtil.placeActor(formationLabel, infoTable, Align.CENTER, Align.TOP);
        infoTable.addActor(formationLabel);

        FitLabel participantsLabel = new FitLabel(participants);
        participantsLabel.setSize(infoTable.getWidth(), infoTable.getHeight() * 0.5f);
        participantsLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        participantsLabel.fitBest(1.1f);
        ActorUtil.placeActor(participantsLabel, infoTable, Align.CENTER, Align.BOTTOM);
        infoTable.addActor(participantsLabel);

        // Shows whether the team takes part; it ignores touch input.
        Image participateIcon = new Image(isPart ? AtlasTexture.ICON_DONE.getAsRegion() : AtlasTexture.ICON_UNDONE.getAsRegion());
        ImageScaler.fitImage(participateIcon, table.getWidth(), table.getHeight());
        ActorUtil.centerActorVertical(participateIcon, table);
        participateIcon.setTouchable(Touchable.disabled);
        table.addActor(participateIcon);

        ActorUtil.distributeHorizontal(table, false, table.getChildren());

    }

    /**
     * Attack or defense icon at the left, time label after it, the medal value left of the honor
     * value, and the honor value at the right edge.
     */
    private void showFightResultInfos(Table table)
    {
        Image fightResultIcon = new Image(isAttack ? AtlasTexture.ICON_DUEL_ATTACK.getAsRegion() : AtlasTexture.ICON_DUEL_DEFENSE.getAsRegion());
        ImageScaler.fitImage(fightResultIcon, table);
        table.addActor(fightResultIcon);

        FitLabel timeLabel = new FitLabel(timeString);
        timeLabel.setSize(table.getWidth() * 0.35f, table.getHeight());
        timeLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        timeLabel.fitBest(1.25f);
        // Leaves a gap of 10% of the icon's width between the icon and the time label.
        ActorUtil.placeActor(timeLabel, table, fightResultIcon.getRight() + fightResultIcon.getWidth() * 0.10f, Align.CENTER);
        table.addActor(timeLabel);

        Table honorTable = new Table();
        honorTable.setSize(table.getWidth() * 0.25f, table.getHeight());
        ActorUtil.placeActor(honorTable, table, Align.RIGHT, Align.CENTER);
        table.addActor(honorTable);
        addValueAndIcon(honorTable, Numberformater.shortIt(honor), AtlasTexture.ICON_REPUTATION_TEAM.getAsRegion());

        Table medalsTable = new Table();
        medalsTable.setSize(table.getWidth() * 0.2f, table.getHeight());
        // Placed directly left of the honor table: with a 400 wide table the honor table starts at
        // 300 and the medal table at 400 - 100 - 80 = 220.
        ActorUtil.placeActor(medalsTable, table, table.getWidth() - honorTable.getWidth() - medalsTable.getWidth(), Align.CENTER);
        table.addActor(medalsTable);
        addValueAndIcon(medalsTable, Numberformater.shortIt(medals), AtlasTexture.ICON_MEDAL.getAsRegion());
    }

}

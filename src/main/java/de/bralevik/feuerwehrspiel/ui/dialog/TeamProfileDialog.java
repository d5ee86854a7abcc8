/*
 * Fetches one team's profile from the server and shows it in a scrollable dialog. The constructor
 * sends a TEAM_PROFILE request with the team id, and the response callback parses the JSON into
 * `data` before calling readyToShow. build then stacks three framed sections: emblem and stats
 * with an apply button, the member list, and a pinboard button. Every builder reads `data`, so
 * building only works after that response has been parsed.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.datacontainer.teamprofiledialog.TeamProfileData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.WebViewController;

public class TeamProfileDialog extends Dialog {

    /**
     * Parsed team profile; null until the TEAM_PROFILE response arrives, and every build step
     * dereferences it.
     */
    private TeamProfileData data;

    public TeamProfileDialog(int teamId) {
        super();
        closeOnBackClick = true;
        load(teamId);
    }

    /**
     * Sends the profile request with the team id as the "team" parameter, using an anonymous
     * listener rather than the dialog itself.
     */
    private void load(int teamId) {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_PROFILE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType request, Object customData) {
                super.response(json, request, customData);
                // Assigned before readyToShow so that anything triggered by readyToShow already
                // sees the parsed profile.
                TeamProfileDialog.this.data = JsonParser.parseTeamProfile(json);
                readyToShow();
            }
        }, true, new Pair("team", teamId));
    }


    @Override
    protected Vector2 getWishedSize() {
        // Dialog size is 90% of the current front stage width and 65% of its height.
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.65f);
    }

    @Override
    protected void build() {
        // The order of this array is the top-to-bottom order in the scroll pane, with a spacing of
        // 1% of the content height between sections.
        Array<Actor> actors = new Array<>();
        actors.add(buildTeamInfo());
        actors.add(buildMemberList());
        actors.add(buildPinBoardButton());
        Actorbuilder.ScrollPaneTable.buildScrollPane(content, actors, content.getHeight() * 0.01f);
        addCloseButton();
    }

    /**
     * The team info frame takes 45% of the content height. The emblem sits at the left, fitted
     * into half the pad width and 95% of its height. The info panel takes the remaining width
     * minus a gap of 5% of the emblem width: a 600-wide pad with a 300-wide emblem leaves 600 -
     * 315 = 285 for the panel.
     */
    private Frame buildTeamInfo() {
        Frame f = new Frame(FrameType.INSIDE_BRIGHT);
        f.setSize(content.getWidth(), content.getHeight() * 0.45f);

        Table pad = f.getPaddingTable();


        TeamEmblem emblem = new TeamEmblem(data.getTeam().getLogo());

        ImageScaler.fitImage(emblem, pad.getWidth() * 0.5f, pad.getHeight() * 0.95f);
        ActorUtil.placeActor(emblem, pad, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        pad.addActor(emblem);

        Table infoPanel = new Table();
        infoPanel.setSize(pad.getWidth() - emblem.getWidth() * 1.05f, pad.getHeight());
        ActorUtil.placeActor(infoPanel, pad, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        pad.addActor(infoPanel);

        addLabels(infoPanel);

        return f;
    }

    /**
     * Stacks the stats top-down. The name takes the top 15% of the panel, then four rows of 12.5%
     * each, and each row's y is the previous row's y minus its own height. With a panel height of
     * 200 the name is 30 tall and the rows 25 each. If the name sits flush at the top, the honor
     * row ends at y 70.
     */
    private void addLabels(Table pad) {

        FitLabel teamName = new FitLabel(data.getTeam().getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        teamName.setSize(pad.getWidth(), pad.getHeight() * 0.15f);
        ActorUtil.placeActor(teamName, pad, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        teamName.setAlignment(Align.center);
        teamName.fitBest(1.5f);
        pad.addActor(teamName);

        Table teamCareRow = new Table();
        teamCareRow.setSize(pad.getWidth(), pad.getHeight() * 0.125f);
        ActorUtil.placeActor(teamCareRow, pad, ActorUtil.Align.CENTER, teamName.getY() - teamCareRow.getHeight());
        pad.addActor(teamCareRow);
        showStat(teamCareRow, AtlasTexture.ICON_TEAMCARE.getAsRegion(), data.getTeam().getBuilding());

        Table memberRow = new Table();
        memberRow.setSize(pad.getWidth(), pad.getHeight() * 0.125f);
        ActorUtil.placeActor(memberRow, pad, ActorUtil.Align.CENTER, teamCareRow.getY() - memberRow.getHeight());
        pad.addActor(memberRow);
        showStat(memberRow, AtlasTexture.ICON_TEAM.getAsRegion(), data.getTeam().getMember());

        Table rankRow = new Table();
        rankRow.setSize(pad.getWidth(), pad.getHeight() * 0.125f);
        ActorUtil.placeActor(rankRow, pad, ActorUtil.Align.CENTER, memberRow.getY() - rankRow.getHeight());
        pad.addActor(rankRow);
        showStat(rankRow, AtlasTexture.ICON_RANK.getAsRegion(), data.getTeam().getRank());

        Table honorRow = new Table();
        honorRow.setSize(pad.getWidth(), pad.getHeight() * 0.125f);
        ActorUtil.placeActor(honorRow, pad, ActorUtil.Align.CENTER, rankRow.getY() - honorRow.getHeight());
        pad.addActor(honorRow);
        showStat(honorRow, AtlasTexture.ICON_REPUTATION_TEAM.getAsRegion(), data.getTeam().getHonor());

        Button apply = new Button("Bewerben");
        // The button height is 65% of the space left below the honor row; with the honor row at y
        // 70 that gives 45.5. The button is then centered below that row.
        apply.setSize(pad.getWidth() * 0.7f, honorRow.getY() * 0.65f);
        ActorUtil.centerActorHorizontal(apply, pad);
        ActorUtil.centerBelow(apply, pad, honorRow);
        pad.addActor(apply);

        // The button is always shown. It only gets a click listener when the team accepts
        // applications; otherwise it is only deactivated.
        if (data.getTeam().isPossibleToApply()) {
            apply.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Sends the application with this team's id. The response handler does nothing
                    // beyond the adapter's default, so the dialog's contents stay unchanged after
                    // applying.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_APPLY, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue json, NetworkConstants.RequestType request, Object customData) {
                            super.response(json, request, customData);
                        }
                    }, true, new Pair("team", TeamProfileDialog.this.data.getTeam().getId()));
                }
            });
        } else {
            apply.setActive(false);
        }

    }

    /**
     * Fills one stat row: the icon is fitted to 90% of the row height at the left edge. The value
     * label takes the remaining width minus a gap of 10% of the icon width, is right-placed and
     * left-aligned, and its text is fitted to that box.
     */
    private void showStat(Table pad, TextureRegion icon, String value) {
        Image iconImage = new Image(icon);
        ImageScaler.fitImage(iconImage, pad.getWidth(), pad.getHeight() * 0.9f);
        ActorUtil.placeActor(iconImage, pad, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        pad.addActor(iconImage);

        FitLabel valueLabel = new FitLabel(value);
        valueLabel.setSize(pad.getWidth() - iconImage.getWidth() * 1.1f, pad.getHeight() * 0.9f);
        ActorUtil.placeActor(valueLabel, pad, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        valueLabel.setAlignment(Align.left);
        valueLabel.fitBest(1.25f);
        pad.addActor(valueLabel);
    }

    /**
     * The structure height is computed before anything is placed: title plus one single-line entry
     * height per member plus a gap between entries. For 3 members with a 30-tall title, 40-tall
     * entries and 5-pixel gaps this gives 30 + 120 + 10 = 160. With no members the sum is the
     * title height minus one gap.
     */
    private Frame buildMemberList() {
        float gapPixels = content.getHeight() * 0.01f;

        Frame f = new Frame(FrameType.INSIDE_BRIGHT);
        Table structure = new Table();
        structure.setWidth(content.getWidth() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight());

        FitLabel title = new FitLabel("Liste der Mitglieder", FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(structure.getWidth(), content.getHeight() * 0.06f);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        structure.addActor(title);


        float height = 0;
        // The zero-weighted gap matches the loop below, which places the first entry directly
        // against the title's bottom edge.
        height += title.getHeight() + 0 * gapPixels;
        height += PlayerEntryView.getSingleLineVersionHeight(true) * data.getMemberList().size;
        height += (data.getMemberList().size - 1) * gapPixels;

        // The height must be set before the title is placed at TOP, because top placement depends
        // on the structure's height.
        structure.setHeight(height);

        ActorUtil.placeActor(title, structure, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        float lastY = title.getY();

        for (UserData user : data.getMemberList()) {
            PlayerEntryView entry = new PlayerEntryView(user);
            entry.setStyle(PlayerEntryView.Style.TEAM_PROFILE_MEMBER);
            entry.setHonor(user.getHonor());
            // Entries must end up as tall as getSingleLineVersionHeight(true), or the precomputed
            // structure height no longer matches the stacked rows.
            entry.autoSize(structure.getWidth());
            ActorUtil.placeActor(entry, structure, ActorUtil.Align.CENTER, lastY - entry.getHeight());
            structure.addActor(entry);
            lastY = entry.getY() - gapPixels;
        }

        f.autoSize(structure.getWidth(), structure.getHeight());
        f.getPaddingTable().addActor(structure);
        return f;
    }

    /**
     * The pinboard frame is 15% of the content height, with a button at 40% of the pad width and
     * full pad height, centered. The button is only clickable when the team has an external
     * pinboard. In that case it opens a web view titled with the team name, loading
     * TEAM_EXT_PINBOARD for this team's id.
     */
    private Frame buildPinBoardButton() {
        Frame f = new Frame(FrameType.INSIDE_BRIGHT);
        f.setSize(content.getWidth(), content.getHeight() * 0.15f);

        Table pad = f.getPaddingTable();
        Button pinBoard = new Button("Pinnwand");
        pinBoard.setSize(pad.getWidth() * 0.4f, pad.getHeight());
        ActorUtil.centerActor(pinBoard, pad);
        if (data.getTeam().hasExtPinboard()) {
            pinBoard.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    WebViewController.showHTML("Pinnwand von " + TeamProfileDialog.this.data.getTeam().getName(), NetworkConstants.RequestType.TEAM_EXT_PINBOARD, new Pair("team", TeamProfileDialog.this.data.getTeam().getId()));
                }
            });
        } else {
            pinBoard.setActive(false);
        }


        pad.addActor(pinBoard);

        return f;
    }
}

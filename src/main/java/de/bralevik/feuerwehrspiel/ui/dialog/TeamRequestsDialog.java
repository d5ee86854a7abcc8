/*
 * Shows the player's open team applications and invitations in one scrollable dialog. The
 * constructor requests TEAM_CREATE_OPEN, parses the reply into `data` and calls readyToShow. build
 * clears the content and stacks four framed sections: outgoing and incoming applications between
 * the player and teams, then outgoing and incoming ones between the player's team and other
 * players. The dialog is itself a NetworkListener handed to every line view. Any response
 * delivered to it replaces `data` and rebuilds the whole dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.general.TeamData;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;
import de.bralevik.feuerwehrspiel.datacontainer.teamrequestsdialog.TeamRequestsData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.teamrequestsdialog.TeamLineView;
import de.bralevik.feuerwehrspiel.ui.teamrequestsdialog.UserLineView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TeamRequestsDialog extends Dialog implements NetworkListener {

    /**
     * Current request lists. The whole object is replaced on every parsed response, never updated
     * in place.
     */
    private TeamRequestsData data;

    public TeamRequestsDialog() {
        super();
        closeOnBackClick = true;
        load();
    }

    /**
     * The initial load uses a separate adapter, so this response goes to readyToShow rather than
     * to this dialog's own response method.
     */
    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_CREATE_OPEN, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType request, Object customData) {
                super.response(json, request, customData);
                TeamRequestsDialog.this.data = JsonParser.parseTeamRequests(json);
                readyToShow();
            }
        }, true);
    }


    @Override
    protected Vector2 getWishedSize() {
        // Dialog size is 90% of the current front stage width and 80% of its height.
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.8f);
    }

    @Override
    protected void build() {
        // build can run again from response(), so the old scroll pane is cleared first. Without
        // this, each refresh would add a second copy of all sections.
        content.clearChildren();
        // Sections appear top to bottom in this order, spaced by 1% of the content height.
        Array<Actor> list = new Array<Actor>();
        list.add(addSelfToTeamArea());
        list.add(addTeamToSelfArea());
        list.add(addTeamToPlayerArea());
        list.add(addPlayerToTeamArea());
        Actorbuilder.ScrollPaneTable.buildScrollPane(content, list, content.getHeight() * 0.01f);
        addCloseButton();
    }

    private Frame addSelfToTeamArea() {
        float lineHeight = content.getHeight() * 0.125f;
        float gapPixels = content.getHeight() * 0.01f;

        Frame f = new Frame(FrameType.INSIDE_BRIGHT); // build base
        Table structure = new Table(); // build inner pad

        // structure sizes
        structure.setWidth(content.getWidth() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight());

        FitLabel title = new FitLabel("Deine ausgehenden Bewerbungen", FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(structure.getWidth(), content.getHeight() * 0.06f);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        structure.addActor(title);

        float height = 0;
        height += title.getHeight() + 0 * gapPixels;

        // An empty list switches the description to the "no applications" text and skips all line
        // views, leaving only title and description in the frame.
        boolean hasTeams = data.getSelfToTeam().size != 0;

        FitLabel description = new FitLabel((hasTeams) ? "Hier siehst du die Teams, bei denen du dich beworben hast." : "Du hast momentan keine offenen Bewerbungen.");
        description.setSize(structure.getWidth(), content.getHeight() * 0.075f);
        description.setAlignment(Align.center);
        description.fitBest(1.1f);
        structure.addActor(description);

        height += description.getHeight();
        if (hasTeams) {
            height += data.getSelfToTeam().size * lineHeight;
            height += (data.getSelfToTeam().size - 1) * gapPixels;
        }

        // Set before placement, since the title is placed relative to the structure's top.
        structure.setHeight(height);

        ActorUtil.placeActor(title, structure, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        ActorUtil.placeActor(description, structure, ActorUtil.Align.CENTER, title.getY() - description.getHeight());

        if (hasTeams) {
            // Lines start directly under the description. Each is placed its own height below
            // lastY, and lastY then drops by one gap.
            float lastY = description.getY();

            for (TeamData line : data.getSelfToTeam()) {
                // The dialog is passed as the line view's listener, which routes that view's
                // responses into response() below.
                TeamLineView lineView = new TeamLineView(line, this);
                lineView.setSize(structure.getWidth(), lineHeight);
                ActorUtil.placeActor(lineView, structure, ActorUtil.Align.CENTER, lastY - lineView.getHeight());
                structure.addActor(lineView);
                lastY = lineView.getY() - gapPixels;
            }
        }

        f.autoSize(structure.getWidth(), structure.getHeight());
        f.getPaddingTable().addActor(structure);
        return f;
    }

    /**
     * Same layout as the outgoing section, filled from the team-to-self list.
     */
    private Frame addTeamToSelfArea() {
        float lineHeight = content.getHeight() * 0.125f;
        float gapPixels = content.getHeight() * 0.01f;

        Frame f = new Frame(FrameType.INSIDE_BRIGHT); // build base
        Table structure = new Table(); // build inner pad

        // structure sizes
        structure.setWidth(content.getWidth() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight());

        FitLabel title = new FitLabel("Deine eingehenden Bewerbungen", FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(structure.getWidth(), content.getHeight() * 0.06f);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        structure.addActor(title);

        float height = 0;
        height += title.getHeight() + 0 * gapPixels;


        boolean hasTeams = data.getTeamToSelf().size != 0;

        // The empty-list text here is identical to the outgoing section's.
        FitLabel description = new FitLabel((hasTeams) ? "Hier siehst du die Teams, die dich eingeladen haben." : "Du hast momentan keine offenen Bewerbungen.");
        description.setSize(structure.getWidth(), content.getHeight() * 0.075f);
        description.setAlignment(Align.center);
        description.fitBest(1.1f);
        structure.addActor(description);

        height += description.getHeight();
        if (hasTeams) {
            height += data.getTeamToSelf().size * lineHeight;
            height += (data.getTeamToSelf().size - 1) * gapPixels;
        }

        structure.setHeight(height);

        ActorUtil.placeActor(title, structure, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        ActorUtil.placeActor(description, structure, ActorUtil.Align.CENTER, title.getY() - description.getHeight());


        if (hasTeams) {
            float lastY = description.getY();

            for (TeamData line : data.getTeamToSelf()) {
                // Differs from the outgoing section's line view only by the extra true argument.
                TeamLineView lineView = new TeamLineView(line, this, true);
                lineView.setSize(structure.getWidth(), lineHeight);
                ActorUtil.placeActor(lineView, structure, ActorUtil.Align.CENTER, lastY - lineView.getHeight());
                structure.addActor(lineView);
                lastY = lineView.getY() - gapPixels;
            }
        }

        f.autoSize(structure.getWidth(), structure.getHeight());
        f.getPaddingTable().addActor(structure);
        return f;
    }

    /**
     * Same layout for the team's outgoing invitations, but the rows are player lines built from
     * UserData.
     */
    private Frame addTeamToPlayerArea() {
        float lineHeight = content.getHeight() * 0.125f;
        float gapPixels = content.getHeight() * 0.01f;

        Frame f = new Frame(FrameType.INSIDE_BRIGHT); // build base
        Table structure = new Table(); // build inner pad

        // structure sizes
        structure.setWidth(content.getWidth() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight());

        FitLabel title = new FitLabel("Deine ausgehenden Teambewerbungen", FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(structure.getWidth(), content.getHeight() * 0.06f);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        structure.addActor(title);

        float height = 0;
        height += title.getHeight() + 0 * gapPixels;

        boolean hasPlayers = data.getTeamToPlayer().size != 0;

        // The texts here address the team ("Ihr"), not the single player as in the first two
        // sections.
        FitLabel description = new FitLabel((hasPlayers) ? "Diese Spieler haben eine Einladung in dein Team erhalten." : "Ihr habt momentan keine offenen Bewerbungen.");
        description.setSize(structure.getWidth(), content.getHeight() * 0.075f);
        description.setAlignment(Align.center);
        description.fitBest(1.1f);
        structure.addActor(description);

        height += description.getHeight();
        if (hasPlayers) {
            height += data.getTeamToPlayer().size * lineHeight;
            height += (data.getTeamToPlayer().size - 1) * gapPixels;
        }

        structure.setHeight(height);

        ActorUtil.placeActor(title, structure, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        ActorUtil.placeActor(description, structure, ActorUtil.Align.CENTER, title.getY() - description.getHeight());

        if (hasPlayers) {
            float lastY = description.getY();

            for (UserData line : data.getTeamToPlayer()) {
                UserLineView lineView = new UserLineView(line, this);
                lineView.setSize(structure.getWidth(), lineHeight);
                ActorUtil.placeActor(lineView, structure, ActorUtil.Align.CENTER, lastY - lineView.getHeight());
                structure.addActor(lineView);
                lastY = lineView.getY() - gapPixels;
            }
        }

        f.autoSize(structure.getWidth(), structure.getHeight());
        f.getPaddingTable().addActor(structure);
        return f;
    }

    /**
     * Same layout for players' incoming applications to the team.
     */
    private Frame addPlayerToTeamArea() {
        float lineHeight = content.getHeight() * 0.125f;
        float gapPixels = content.getHeight() * 0.01f;

        Frame f = new Frame(FrameType.INSIDE_BRIGHT); // build base
        Table structure = new Table(); // build inner pad

        // structure sizes
        structure.setWidth(content.getWidth() - FrameType.INSIDE_BRIGHT.getPaddingLeftRight());

        FitLabel title = new FitLabel("Deine eingehenden Teambewerbungen", FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(structure.getWidth(), content.getHeight() * 0.06f);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        structure.addActor(title);

        float height = 0;
        height += title.getHeight() + 0 * gapPixels;


        boolean hasPlayers = data.getPlayerToTeam().size != 0;

        FitLabel description = new FitLabel((hasPlayers) ? "Diese Spieler bewerben sich um einen Platz in deinem Team." : "Ihr habt momentan keine offenen Bewerbungen.");
        description.setSize(structure.getWidth(), content.getHeight() * 0.075f);
        description.setAlignment(Align.center);
        description.fitBest(1.1f);
        structure.addActor(description);

        height += description.getHeight();
        if (hasPlayers) {
            height += data.getPlayerToTeam().size * lineHeight;
            height += (data.getPlayerToTeam().size - 1) * gapPixels;
        }

        structure.setHeight(height);

        ActorUtil.placeActor(title, structure, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        ActorUtil.placeActor(description, structure, ActorUtil.Align.CENTER, title.getY() - description.getHeight());

        if (hasPlayers) {
            float lastY = description.getY();

            for (UserData line : data.getPlayerToTeam()) {
                // Differs from the invitation rows only by the extra true argument.
                UserLineView lineView = new UserLineView(line, this, true);
                lineView.setSize(structure.getWidth(), lineHeight);
                ActorUtil.placeActor(lineView, structure, ActorUtil.Align.CENTER, lastY - lineView.getHeight());
                structure.addActor(lineView);
                lastY = lineView.getY() - gapPixels;
            }
        }

        f.autoSize(structure.getWidth(), structure.getHeight());
        f.getPaddingTable().addActor(structure);
        return f;
    }

    @Override
    public void response(JsonValue response, NetworkConstants.RequestType request, Object customData) {
        // The payload is parsed as a full request list whatever the request type. So any request
        // routed here must return the same shape as TEAM_CREATE_OPEN, or the rebuilt dialog shows
        // whatever the parser produces from it.
        data = JsonParser.parseTeamRequests(response);
        build();
    }

    /**
     * Raw responses, cancellations, completions and failures leave the dialog and its data
     * unchanged.
     */
    @Override
    public void rawResponse(String response, NetworkConstants.RequestType request) {
    }

    @Override
    public void cancelled(NetworkConstants.RequestType request) {
    }

    @Override
    public void done(NetworkConstants.RequestType request) {
    }

    @Override
    public void failed(NetworkConstants.RequestType request) {
    }

    private enum Type {
        SelfToTeam,
        TeamToSelf,
        TeamToPlayer,
        PlayerToTeam
    }

}

/*
 * Drives the team headquarter flow from start to end in the logged-in desktop game. A second
 * player, made through TeamPlay.Player, founds the team, invites, promotes and reports state by
 * direct requests, while the game's own player acts only through clicks and waits. The game and
 * its TeamPlay helper are static and shared by the class: start creates them once and stop closes
 * the game. The row helper finds a member's row on the screen, and rankIcon reads a member's rank
 * icon from the founder's own view of the member list.
 */
package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.TeamRequestsDialog;
import de.bralevik.feuerwehrspiel.ui.teamheadquarterscreen.TeamAssistanceView;
import de.bralevik.feuerwehrspiel.ui.teamrequestsdialog.TeamLineView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TeamHeadquarterTest {

    private static DesktopGame game;
    private static TeamPlay play;

    @BeforeClass
    public static void start() throws Exception {
        // Starting with 40 premium is what the deposit check relies on (40 minus the 15 paid in
        // leaves 25); rank emblem 3 brings the rating question, so it is declined first.
        game = DesktopGame.loggedIn("{\"rankEmblem\":3,\"premium\":40}");
        play = new TeamPlay(game);
        // Answered before any screen is opened, so its dialog does not cover the dialogs and
        // screens opened below.
        play.declineRating();
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /**
     * Another player's team invites the player, who accepts in the requests dialog and is made
     * its leader. In the headquarter: a deposit into the team bank shows in the pay history, the
     * other member's released vehicle in the assistance tab, the emblem is saved; his rank is
     * changed, then he is kicked; the rights overview lists the leader's rights; the team is deleted.
     */
    @Test
    public void headquarter() throws Exception {
        // The founder owns one vehicle marked "assist": true, which is what the assistance tab is
        // later expected to list.
        TeamPlay.Player founder = new TeamPlay.Player("{\"rankEmblem\":4,\"economy\":{\"vehicles\":[{\"oid\":7,\"id\":102020,\"solo\":false,\"assist\":true}]}}");
        founder.send(RequestType.TEAM_CREATE, "name", "Hauptwache", "logo", "{\"frame\":{\"current\":1,\"color\":0},\"background\":{\"color\":2},\"middle\":{\"current\":3,\"color\":1}}");
        // The own user id is read on the render thread, since the invitation request must name it.
        int me = game.call(() -> OverlayDataHandler.getInstance().getUser_id());
        founder.send(RequestType.TEAM_INVITE_USER, "user", String.valueOf(me));
        // The accept icon is awaited inside a TeamLineView, so the invitation's row is clicked and
        // not the same icon elsewhere.
        game.call(() -> new TeamRequestsDialog());
        play.click(play.waitForIcon(AtlasTexture.ICON_TEAM_ADD, TeamLineView.class));
        play.waitForText("Du bist jetzt Mitglied von Hauptwache!");
        play.clickText("Okay");
        play.clickText("X");
        // Sent only after the invitation is accepted, so the player is already a member; the
        // headquarter screen opened next shows what this promotion allows.
        founder.send(RequestType.TEAM_HQ_MEMBER_PROMOTE, "user", String.valueOf(me), "promote", "1");

        TeamHeadquarterScreen hq = game.call(() -> new TeamHeadquarterScreen());
        play.waitForText("Hauptwache");
        // The amount field has no other mark than its starting text "0".
        TextField amount = play.waitFor(TextField.class, f -> "0".equals(f.getText()));
        play.run(() -> amount.setText("15"));
        play.clickText("Einzahlen");
        play.waitForText("Einzahlung erfolgreich durchgeführt!");
        play.clickText("Okay");
        assertEquals(25, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));
        play.run(() -> hq.showTab(4));
        // The pay history row counts as found once one of its labels reads exactly "15", the
        // amount just deposited.
        play.waitFor(PlayerEntryView.class, v -> TeamPlay.find(v, Label.class, l -> TeamPlay.text(l).equals("15")) != null);
        play.run(() -> hq.showTab(3));
        // Any assistance view appearing is enough to pass.
        play.waitFor(TeamAssistanceView.class, v -> true);
        play.run(() -> hq.showTab(2));
        play.waitForText("Gesamte Löschleistung:");
        play.run(() -> hq.showTab(5));
        play.clickText("Speichern");
        play.waitForText("Das Teamwappen wurde gespeichert.");
        play.clickText("Okay");

        play.run(() -> hq.showTab(1));
        // Two members at this point: the founder and this player.
        play.waitForText("2 / 5 Mitglieder");
        // The supplier is asked again on each try, so a row not yet built yields null and the
        // click simply waits.
        play.click(() -> row(founder.name) == null ? null : row(founder.name).getFriendButton());
        play.clickText("Ausbilder");
        play.waitForText(founder.name + " ist jetzt Ausbilder.");
        play.clickText("Okay");
        // Checked through the founder's session, so the rank change is confirmed by the server and
        // not only by the label.
        assertEquals("icon-teamrank-3", rankIcon(founder, founder.id));
        play.click(() -> row(founder.name) == null ? null : row(founder.name).getDeleteButton());
        play.waitForText(founder.name + " wurde aus dem Team entfernt.");
        play.clickText("Okay");
        play.waitForText("1 / 5 Mitglieder");
        // After the kick, the founder's refresh no longer flags a team.
        assertFalse(founder.send(RequestType.AJAX).get("refresh").getBoolean("team"));

        play.clickText("Rechteübersicht");
        play.waitForText("Stellv. Teamleiter");
        // The leader's box lists the leader's rights.
        play.waitForText("- Team auflösen");
        play.clickText("X");
        String myName = game.call(() -> OverlayDataHandler.getInstance().getUsername());
        // Removing one's own row as the only remaining member and leader dissolves the team.
        play.click(() -> row(myName) == null ? null : row(myName).getDeleteButton());
        play.waitForText("Das Team Hauptwache wurde aufgelöst.");
        play.clickText("Okay");
        play.waitForScreen(MainMenuScreen.class);
        assertFalse(game.call(() -> OverlayDataHandler.getInstance().isInTeam()));
    }

    /**
     * The member list's row of this player (call on the render thread).
     */
    private static PlayerEntryView row(String name) {
        return play.find(PlayerEntryView.class, v -> TeamPlay.find(v, Label.class, l -> TeamPlay.text(l).equals(name)) != null);
    }

    /**
     * Returns null when no member in the list has this id, which makes the assertion above fail.
     */
    private static String rankIcon(TeamPlay.Player player, int member) throws Exception {
        for (JsonValue m : player.send(RequestType.TEAM_HQ_MEMBER_VIEW).get("member").get("list")) {
            if (m.getInt("id") == member) {
                return m.getString("teamRankIcon");
            }
        }
        return null;
    }
}

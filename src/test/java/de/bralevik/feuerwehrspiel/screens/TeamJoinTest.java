/*
 * Tests how a player without a team reaches one. The main menu's team switch leads to applying
 * from a team's profile and to founding a team. A second player then applies to the new team by
 * direct requests, and the founder accepts the application in the requests dialog. A separate test
 * opens the choice dialog with too low a rank. Both tests share one static game and one TeamPlay
 * helper, created once in start and closed in stop, so account changes made by one test carry over
 * to the other.
 */
package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.ui.dialog.TeamJoinOrCreateDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.TeamProfileDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.TeamRequestsDialog;
import de.bralevik.feuerwehrspiel.ui.teamrequestsdialog.TeamLineView;
import de.bralevik.feuerwehrspiel.ui.teamrequestsdialog.UserLineView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TeamJoinTest {

    private static DesktopGame game;
    private static TeamPlay play;

    @BeforeClass
    public static void start() throws Exception {
        // Rank emblem 3 is enough to be offered the choice, and it also brings the rating question
        // declined next.
        game = DesktopGame.loggedIn("{\"rankEmblem\":3}");
        play = new TeamPlay(game);
        play.declineRating();
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /**
     * The team switch of the main menu offers applying or founding: an application from a team's
     * profile, then a team founded (a taken name refused), which drops the application; another
     * player's application to it is accepted in the requests dialog.
     */
    @Test
    public void applyFoundAndAccept() throws Exception {
        MainMenuScreen menu = game.waitForScreen(MainMenuScreen.class);
        play.run(menu::changeToTeam);
        play.clickText("Bewerben");
        play.waitForScreen(SearchTeamScreen.class);
        // Takes the first team emblem that a click can reach; emblems scrolled away or covered
        // fail onTop.
        play.click(play.waitFor(TeamEmblem.class, TeamPlay::onTop));
        // The label is looked up inside the profile dialog, so a "Bewerben" label anywhere else on
        // the screen is not the one clicked.
        play.clickText(TeamProfileDialog.class, "Bewerben");
        play.waitForText("Deine Bewerbung bei");
        play.clickText("Okay");

        game.call(() -> new TeamRequestsDialog());
        // The pending application shows as a TeamLineView row in the requests dialog.
        TeamLineView applied = play.waitFor(TeamLineView.class, v -> true);
        assertNotNull(applied);
        play.clickText("X");

        game.call(() -> new CreateTeamScreen());
        play.waitForScreen(CreateTeamScreen.class);
        // The name field is told apart from other text fields by its hint text "Name".
        TextField name = play.waitFor(TextField.class, f -> "Name".equals(f.getMessageText()));
        play.run(() -> name.setText("Wasserwerfer"));
        play.clickText("Team gründen");
        // "Wasserwerfer" is expected to be taken already, so this first attempt must be refused.
        play.waitForText("Dieser Teamname ist bereits vergeben.");
        play.clickText("Okay");
        play.run(() -> name.setText("Die Löscher"));
        play.clickText("Team gründen");
        play.waitForScreen(MainMenuScreen.class);
        // The team flag is polled, since it may be set only after the switch to the main menu.
        play.waitFor(() -> game.call(() -> OverlayDataHandler.getInstance().isInTeam()));

        TeamPlay.Player applicant = new TeamPlay.Player("{\"rankEmblem\":4}");
        // The applicant searches for "Löscher" and takes the id of the first hit, expecting the
        // team just founded there.
        int team = applicant.send(RequestType.TEAM_JOIN_TEAMS, "page", "1", "SearchParam", "Löscher").get("teams").get(0).getInt("id");
        applicant.send(RequestType.TEAM_APPLY, "team", String.valueOf(team));
        game.call(() -> new TeamRequestsDialog());
        play.waitFor(UserLineView.class, v -> true);
        // Founding a team dropped the player's own application, so no TeamLineView row may remain,
        // only the applicant's UserLineView.
        assertFalse("the founder's own application is gone", game.call(() -> play.find(TeamLineView.class, v -> true) != null));
        play.click(play.waitForIcon(AtlasTexture.ICON_TEAM_ADD, UserLineView.class));
        play.waitForText("Ihr habt momentan keine offenen Bewerbungen.");
        // Seen from the applicant's session, the team now has two members: the founder and the
        // applicant.
        assertEquals(2, applicant.send(RequestType.TEAM_HQ_MEMBER_VIEW).get("member").get("list").size);
    }

    /**
     * Below the rank a team needs, the dialog names that rank instead of offering the choice.
     */
    @Test
    public void rankTooLow() throws Exception {
        play.setAccount("{\"rankEmblem\":1,\"team\":false}");
        game.call(() -> new TeamJoinOrCreateDialog());
        play.waitForText("Aktueller Dienstgrad ist zu niedrig.");
        // With rank emblem 1, the dialog is expected to ask for two more trainings.
        play.waitForText("Du musst dich noch 2x fortbilden, um den Dienstgrad zu erhalten.");
        play.clickText("X");
        // Puts rank 3 back, because the account is shared with the other test of this class.
        play.setAccount("{\"rankEmblem\":3}");
    }
}

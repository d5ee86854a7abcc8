package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.ui.teamcupchangescreen.TeamBoxView;
import de.bralevik.feuerwehrspiel.ui.teammedalchangescreen.TeamMedalBoxView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TeamCenterTest {

    private static DesktopGame game;
    private static TeamPlay play;

    /**
     * The player leads a new team: 200 medals and 40 trophies to start with.
     */
    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn("{\"rankEmblem\":3,\"team\":true,\"premium\":30}");
        play = new TeamPlay(game);
        play.declineRating();
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /**
     * A building level costs the medals and runs (its task counts down; a second start is
     * refused); the trophy change, opened through its task, turns trophies into medals and then
     * rests; the medal shop turns medals into trophies, and refuses without enough medals.
     */
    @Test
    public void buildingTrophiesMedals() throws Exception {
        game.call(() -> new TeamBuildingScreen());
        play.clickText("Ausbauen");
        play.waitForText("Wird auf Stufe 2 ausgebaut.");
        play.waitFor(() -> game.call(Tasks.TEAMBUILDING::isActive));
        play.clickText("Ausbauen");
        play.waitForText("Es wird bereits ein Gebäude ausgebaut.");
        play.clickText("Okay");

        play.waitFor(() -> game.call(Tasks.TROPHYCHANGE::isActive));
        play.run(() -> Tasks.TROPHYCHANGE.getClickListener().clicked(null, 0, 0));
        play.waitForScreen(TeamCupChangeScreen.class);
        play.waitForText("40 Pokale");
        play.clickText(TeamBoxView.class, "Orden", "Tauschen");
        play.waitForText("20 Pokale");
        play.waitForText("Wieder tauschbar in:");

        game.call(() -> new TeamMedalChangeScreen());
        play.waitForText("100 Orden");
        play.clickText(TeamMedalBoxView.class, "Pokale", "Tauschen");
        play.waitForText("20 Orden");
        play.clickText(TeamMedalBoxView.class, "Pokale", "Tauschen");
        play.waitForText("Euch fehlen 60 Orden.");
        play.clickText("Okay");
    }

    /**
     * A specialization chosen, a unit trained and finished early for premium: the stage shows the
     * unit.
     */
    @Test
    public void specialization() throws Exception {
        game.call(() -> new TeamSpecializationScreen());
        play.clickText("Wählen");
        play.clickText("Trainieren");
        play.waitFor(() -> game.call(Tasks.TEAMSPECIALIZATION::isActive));
        play.clickText("Beenden");
        play.waitForText("Heute übrig: 4");
        play.waitForText("Trainieren");
        assertEquals(29, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));
        assertFalse(game.call(Tasks.TEAMSPECIALIZATION::isActive));
    }
}

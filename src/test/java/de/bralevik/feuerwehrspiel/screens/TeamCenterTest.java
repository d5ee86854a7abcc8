package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.teamcupchangescreen.TeamBoxView;
import de.bralevik.feuerwehrspiel.ui.teammedalchangescreen.TeamMedalBoxView;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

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

    /**
     * Plus adds no more units than are left today: one click more leaves the duration of those
     * units (30 seconds each).
     */
    @Test
    public void trainingStopsAtTodayLeft() throws Exception {
        game.call(() -> new TeamSpecializationScreen());
        play.waitFor(() -> game.call(() -> play.find(Label.class, l -> TeamPlay.text(l).equals("Wählen")
                || TeamPlay.text(l).startsWith("Heute übrig: ")) != null));
        if (game.call(() -> play.find(Label.class, l -> TeamPlay.text(l).startsWith("Heute übrig: ")) == null)) {
            play.clickText("Wählen");
        }
        int left = Integer.parseInt(TeamPlay.text(play.waitForText("Heute übrig: ")).replaceAll("\\D", ""));
        play.waitForText("Trainieren");
        for (int i = 0; i <= left; i++) {
            play.clickText("+");
        }
        TimeLabel duration = play.waitFor(TimeLabel.class, l -> l.getClass() == TimeLabel.class
                && TeamPlay.find(l.getParent(), Label.class, d -> TeamPlay.text(d).startsWith("Dauer")) != null);
        assertEquals(30L * left, (long) game.call(duration::getSeconds));
    }
}

package de.bralevik.feuerwehrspiel.event;

import static org.junit.Assert.assertEquals;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.ContestScreen;
import de.bralevik.feuerwehrspiel.screens.MainMenuScreen;
import de.bralevik.feuerwehrspiel.screens.SeasonScreen;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The season, the contest and the event dialogs, each reached through its overlay task in one
 * logged-in game: the stand-in runs the season, Easter, the Haix lottery and a drill discount.
 */
public class EventScreensTest {

    static final String DEFAULT_EVENTS = "[{\"type\":24,\"endtime\":1209600,\"name\":\"Vorregistrierung S2\",\"description\":\"Sichere dir deinen Namen auf dem neuen Server S2!\",\"preEvent\":false,\"postEvent\":false}]";

    private static DesktopGame game;

    static String event(int type, String name, String description) {
        return "{\"type\":" + type + ",\"endtime\":86400,\"name\":\"" + name + "\",\"description\":\"" + description + "\",\"preEvent\":false,\"postEvent\":false}";
    }

    @BeforeClass
    public static void start() throws Exception {
        DesktopGame.post("stand-in/state", "json", "{\"eventSwitches\":{\"season\":true,\"dailyCompetition\":\"Tageswettbewerb\"},\"globalEvents\":["
                + event(22, "Ostern", "Das Osterevent") + "," + event(15, "Haix-Lotterie", "Lose sammeln") + ","
                + event(1, "Übungsrabatt", "Übungen kosten die Hälfte.") + "]}");
        // Rank 2 with 30 XP: the rewards bring no new rank (whose popups would come before the lottery's).
        game = DesktopGame.loggedIn("{\"xp\":30,\"rankEmblem\":2,\"seasonPoints\":300,\"contestValue\":12,\"eventProgress\":{\"easter\":{\"1\":10}},"
                + "\"contestLog\":[{\"text\":\"Einsatz Wohnungsbrand\",\"date\":\"heute\",\"value\":\"+1\"},{\"text\":\"Einsatz Ölspur\",\"date\":\"gestern\",\"value\":\"+1\"}]}");
    }

    @AfterClass
    public static void stop() throws Exception {
        try {
            if (game != null) game.close();
        } finally {
            DesktopGame.post("stand-in/state", "json", "{\"eventSwitches\":{},\"globalEvents\":" + DEFAULT_EVENTS + "}");
        }
    }

    /** Each test starts on a new main menu, with no dialog open. */
    @Before
    public void toMainMenu() throws Exception {
        MainMenuScreen menu = game.call(MainMenuScreen::new);
        Ui.waitFor(game, () -> game.main().getCurrentScreen() == menu);
    }

    private static String credits() throws Exception {
        return game.call(() -> OverlayDataHandler.getInstance().getCredits());
    }

    /** The season task opens the track; a reached reward is claimed and its credits arrive. */
    @Test
    public void seasonRewardIsClaimed() throws Exception {
        Ui.click(game, Tasks.SEASON);
        game.waitForScreen(SeasonScreen.class);
        Ui.waitForText(game, "Deine Saisonpunkte");
        Ui.waitForText(game, "300");
        String before = credits();
        Ui.click(game, "Abholen");
        Ui.waitForText(game, "Belohnung für 100 Saisonpunkte:");
        Ui.waitFor(game, () -> !OverlayDataHandler.getInstance().getCredits().equals(before));
        assertEquals(number(before) + 500, number(credits()));
    }

    private static int number(String credits) {
        return Integer.parseInt(credits.replace(".", ""));
    }

    /** The premium pass costs more Florianstaler than the player has. */
    @Test
    public void seasonPassNeedsPremium() throws Exception {
        Ui.click(game, Tasks.SEASON);
        Ui.click(game, "Aktivieren");
        Ui.waitForText(game, "Nicht genug Florianstaler.");
    }

    /** The season and contest rankings list the player among the other stations, and the teams. */
    @Test
    public void rankingsListPlayers() throws Exception {
        String name = game.call(() -> OverlayDataHandler.getInstance().getUsername());
        Ui.click(game, Tasks.SEASON);
        SeasonScreen season = game.waitForScreen(SeasonScreen.class);
        Ui.waitForText(game, "Deine Saisonpunkte");
        game.call(() -> {
            season.showTab(2);
            return null;
        });
        Ui.waitForText(game, "Wache Nord");
        Ui.waitForText(game, name);

        Ui.click(game, Tasks.CONTEST);
        ContestScreen contest = game.waitForScreen(ContestScreen.class);
        Ui.waitForText(game, "Wettbewerb: Einsatzmarathon");
        game.call(() -> {
            contest.showTab(1);
            return null;
        });
        Ui.waitForText(game, "Florian 12");
        Ui.waitForText(game, name);
        // The team ranking: Team Rot with 12 of 20 members.
        Ui.click(game, "Team");
        Ui.waitForText(game, "Ausbau: 60.0%");
        game.call(() -> {
            contest.showTab(4);
            return null;
        });
        Ui.waitForText(game, "Einsatz Ölspur");
        Ui.waitForText(game, "Einsatz Wohnungsbrand");
    }

    /**
     * The Easter task opens its dialog: a reached task's reward is claimed (credits, and lottery
     * tickets while the Haix lottery runs); finishing one early needs premium.
     */
    @Test
    public void eventTaskRewardIsClaimed() throws Exception {
        Ui.click(game, Tasks.GLOBAL_EVENT_EASTER);
        Ui.waitForText(game, "Einsatzbereit");
        String before = credits();
        Ui.click(game, "Belohnung abholen");
        Ui.waitForText(game, "Belohnung für \"Einsatzbereit\" erhalten.");
        Ui.waitFor(game, () -> !OverlayDataHandler.getInstance().getCredits().equals(before));
        Ui.waitForText(game, "Losen am Gewinnspiel teil");
    }

    @Test
    public void eventTaskEarlyNeedsPremium() throws Exception {
        Ui.click(game, Tasks.GLOBAL_EVENT_EASTER);
        Ui.click(game, "Abschließen");
        Ui.waitForText(game, "Nicht genug Florianstaler.");
    }

    /** A discount event's task shows its description, the daily competition's its bonus table. */
    @Test
    public void eventTasksDescribe() throws Exception {
        Ui.click(game, Tasks.GLOBAL_EVENT_DRILL_PRICE);
        Ui.waitForText(game, "Übungen kosten die Hälfte.");
        Ui.click(game, Tasks.BEEF_BONUS);
        Ui.waitForText(game, "+20% Credits");
    }
}

package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.ScreenUi;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.teamfirescreen.TeamFireHistoryDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.teamfirescreen.TeamFireRankingDialog;
import de.bralevik.feuerwehrspiel.ui.teamfireeventscreen.Fire;
import de.bralevik.feuerwehrspiel.util.Numberformater;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The team fire event (global event 17) of a team leader and a second member of his team.
 */
public class TeamFireTest {

    private static DesktopGame game;
    private static TeamPlay play;

    @BeforeClass
    public static void start() throws Exception {
        DesktopGame.post("stand-in/state", "json", "{\"globalEvents\":[{\"type\":17,\"endtime\":86400,\"name\":\"Teamgroßbrand\","
                + "\"description\":\"\",\"preEvent\":false,\"postEvent\":false}]}");
        game = DesktopGame.loggedIn("{\"team\":true,\"rankEmblem\":3,\"premium\":40}");
        play = new TeamPlay(game);
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /** The event's task opens the screen (from the main menu). */
    private static void open() throws Exception {
        play.run(() -> new MainMenuScreen());
        play.waitForScreen(MainMenuScreen.class);
        play.waitFor(Tasks.GLOBAL_EVENT_TEAM_FIRE::isActive);
        play.run(() -> Tasks.GLOBAL_EVENT_TEAM_FIRE.getClickListener().clicked(new InputEvent(), 0, 0));
        play.waitForScreen(TeamFireScreen.class);
    }

    /** Aims at the left or right fire as a player taps it (the tube shoots, then the hit is sent). */
    private static void hit(boolean left) throws Exception {
        Actor[] catcher = new Actor[1];
        play.waitFor(() -> game.call(() -> {
            List<Fire> fires = ScreenUi.all(Fire.class, f -> f.isVisible() && f.getStage() != null);
            fires.sort(Comparator.comparing(Fire::getX));
            Fire fire = fires.isEmpty() ? null : fires.get(left ? 0 : fires.size() - 1);
            for (Actor a : fire == null ? new Actor[0] : fire.getChildren().toArray(Actor.class)) {
                if (a.getListeners().size > 0) catcher[0] = a;
            }
            return catcher[0] != null;
        }));
        game.click(catcher[0]);
    }

    /**
     * After a put-out phase (the socket tells the screen to load again): its reward is seen, and
     * the leader starts the next phase at once.
     */
    private static void nextPhase(String progress) throws Exception {
        play.waitForText("Großbrand erfolgreich gelöscht");
        play.clickText("Okay");
        game.click(play.waitForText("Starten"));
        play.waitForText(progress);
    }

    /**
     * After the tutorial the leader puts out the first phase himself: the big fire takes two hits,
     * the small one one. The next phase waits for the team's premium; with it in the team bank it
     * starts at once. The player leaves the screen and opens it again; the other member puts out
     * the next phases, the screen follows his hits and loads once on his phase's end.
     * History and ranking show the team's fire.
     */
    @Test
    public void fivePhases() throws Exception {
        play.setAccount("{\"premium\":40,\"teamFire\":{\"water\":2000,\"emptyEnd\":0,\"tutorial\":true,\"rewarded\":false,\"prev\":null}}");
        String name = game.call(() -> OverlayDataHandler.getInstance().getUsername());
        TeamPlay.Player member = new TeamPlay.Player("{\"team\":true,\"teamName\":\"Team " + name + "\",\"rankEmblem\":10}");
        open();
        play.clickText("Verstanden");
        hit(true);
        play.waitForText("160 / 300");
        hit(false);
        play.waitForText("260 / 300");
        hit(true);
        play.waitForText("Großbrand erfolgreich gelöscht");
        play.clickText("Okay");
        game.click(play.waitForText("Starten"));
        play.waitForText("Euer Team hat nicht genug Florianstaler.");
        play.clickText("Okay");
        play.waitFor(() -> game.call(ScreenUi::dialogsSettled));
        String cookie = ScreenUi.session(game.call(() -> PrefHandler.getInstance().getSavedLoginData().first()));
        ScreenUi.post(cookie, RequestType.TEAM_HQ_BANK_PREMIUM.getExpension(), "premium", "20");
        game.click(play.waitForText("Starten"));
        play.waitForText("0 / 600");
        play.click(play.waitForIcon(AtlasTexture.BTN_ICON_BACK, Actor.class));
        open();
        AtomicInteger views = game.countRequests(RequestType.TEAM_FIRE_VIEW);

        for (int phase = 1; phase < 5; phase++) {
            // The member's hits (rank 10: 300 litres) go to the big fire (1) and the small one (2).
            while (member.send(RequestType.TEAM_FIRE_HIT, "time", "xy11z").getInt("big_stage") < 4) { }
            while (member.send(RequestType.TEAM_FIRE_HIT, "time", "xy12z").getInt("small_stage") < 4) { }
            if (phase == 1) {
                play.waitForText("Großbrand erfolgreich gelöscht");
                assertEquals(1, views.get());
            }
            if (phase < 4) {
                int capacity = 300 * (phase + 2);
                nextPhase("0 / " + game.call(() -> Numberformater.addThousandsSeparator(capacity)));
            } else {
                play.waitForText("Großbrand erfolgreich gelöscht");
                play.clickText("Okay");
                String all = game.call(() -> Numberformater.addThousandsSeparator(1500));
                play.waitForText(all + " / " + all);
            }
        }

        play.click(play.waitForIcon(AtlasTexture.ICON_WATER_HISTORY, Actor.class));
        play.waitFor(TeamFireHistoryDialog.class, d -> true);
        play.waitForText(member.name);
        play.clickText("X");
        play.click(play.waitForIcon(AtlasTexture.ICON_RANK, Actor.class));
        play.waitFor(TeamFireRankingDialog.class, d -> true);
        play.waitForText("Team " + name);
        play.waitForText("Phase 5");
        play.clickText("X");
    }

    /**
     * An empty tank shows the refill panel; refilling with too little premium asks for more, with
     * enough the tank is full again.
     */
    @Test
    public void emptyTankRefills() throws Exception {
        play.setAccount("{\"premium\":1,\"teamFire\":{\"water\":20,\"emptyEnd\":" + (System.currentTimeMillis() / 1000 + 1200)
                + ",\"tutorial\":false,\"rewarded\":false,\"prev\":null}}");
        open();
        // 20 minutes to wait: 2 Florianstaler, the player has 1.
        game.click(play.waitForText("Auffüllen"));
        play.waitFor(MissingPremiumDialog.class, d -> true);
        play.clickText("Nein");
        play.waitFor(() -> game.call(() -> play.find(MissingPremiumDialog.class, d -> true) == null));
        play.setAccount("{\"premium\":5}");
        game.click(play.waitForText("Auffüllen"));
        String full = game.call(() -> Numberformater.addThousandsSeparator(2000));
        play.waitForText(full + " / " + full);
        play.waitFor(() -> game.call(() -> play.find(Label.class, l -> TeamPlay.text(l).contains("Auffüllen")) == null));
        assertEquals(3, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));
    }
}

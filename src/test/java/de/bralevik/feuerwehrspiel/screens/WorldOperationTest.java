package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.WorldOperationPopup;
import de.bralevik.feuerwehrspiel.util.AjaxController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The world operation (global event 27) of a team member with two tech lab vehicles: a fire
 * engine and a tank engine above his service rank.
 */
public class WorldOperationTest {

    private static final String VEHICLE_W1 = "{\"oid\":\"w1\",\"id\":102020,\"solo\":true,\"assist\":false}";

    private static DesktopGame game;
    private static TeamPlay play;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn("{\"team\":true,\"rankEmblem\":3,\"premium\":2,\"economy\":{\"vehicles\":["
                + VEHICLE_W1 + ",{\"oid\":\"w2\",\"id\":102030,\"solo\":false,\"assist\":false}]}}");
        play = new TeamPlay(game);
        play.declineRating();
        // The operation starts once the player is in the game.
        DesktopGame.post("stand-in/state", "json", "{\"globalEvents\":[{\"type\":27,\"endtime\":86400,\"name\":\"Großbrand\","
                + "\"description\":\"\",\"preEvent\":false,\"postEvent\":false}]}");
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /** The event's task opens the overview on the operation tab. */
    private static WorldOperationOverviewScreen open() throws Exception {
        play.waitFor(Tasks.GLOBAL_EVENT_WORLD_OPERATION::isActive);
        play.run(() -> Tasks.GLOBAL_EVENT_WORLD_OPERATION.getClickListener().clicked(new InputEvent(), 0, 0));
        return play.waitForScreen(WorldOperationOverviewScreen.class);
    }

    /**
     * The first refresh that sees the operation opens its overview on the reward tab. The fire
     * engine is sent out and called back; back from a run it brings its water to the team's ranking
     * and rests, a rest shortened with too little premium asks for more, with enough it ends. The
     * reward tab shows the reward as it stands. Six tank engines back from their runs put the fire
     * out: the world operation's popup.
     */
    @Test
    public void sendRestAndRank() throws Exception {
        play.run(() -> AjaxController.getInstance().refresh());
        play.waitForScreen(WorldOperationOverviewScreen.class);
        play.waitForText("Deine aktuelle Belohnung");
        game.click(game.waitForImage(AtlasTexture.BTN_ICON_BACK));
        play.waitForScreen(MainMenuScreen.class);

        WorldOperationOverviewScreen screen = open();
        play.waitForText("Einsatzübersicht");
        // The tank engine needs a higher rank: its button takes no click.
        play.waitForText("Nicht nutzbar");
        play.clickText("Losschicken");
        play.clickText("Abbrechen");
        play.clickText("Losschicken");
        play.waitForText("Im Einsatz");

        play.setAccount("{\"worldOperation\":{\"vehicles\":{\"w1\":{\"end\":" + (System.currentTimeMillis() / 1000 - 1) + "}},\"rewarded\":false}}");
        play.run(() -> screen.showTab(0, true));
        play.waitForText("Ruhephase");
        // 899 seconds of rest left: 3 Florianstaler, the player has 2. (The button's cost updater
        // is an action that never ends, so TeamPlay.click would wait for it to come to rest.)
        game.click(play.waitForText("Abkürzen"));
        play.waitFor(MissingPremiumDialog.class, d -> true);
        play.clickText("Nein");
        play.waitFor(() -> game.call(() -> play.find(MissingPremiumDialog.class, d -> true) == null));
        play.setAccount("{\"premium\":6}");
        game.click(play.waitForText("Abkürzen"));
        play.waitFor(() -> game.call(() -> OverlayDataHandler.getInstance().getPremium()) == 3);
        play.waitFor(() -> game.call(() -> play.find(com.badlogic.gdx.scenes.scene2d.ui.Label.class, l -> TeamPlay.text(l).contains("Abkürzen")) == null));

        String team = "Team " + game.call(() -> OverlayDataHandler.getInstance().getUsername());
        play.run(() -> screen.showTab(2));
        play.waitForText(team);
        play.waitForText("400 L");
        play.run(() -> screen.showTab(1));
        play.waitForText("Deine aktuelle Belohnung");
        play.waitForText("Belohnung, falls der Brand nicht gelöscht wird");
        assertEquals(3, (int) game.call(() -> OverlayDataHandler.getInstance().getPremium()));

        StringBuilder vehicles = new StringBuilder(VEHICLE_W1);
        StringBuilder runs = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            vehicles.append(",{\"oid\":\"t").append(i).append("\",\"id\":102030,\"solo\":false,\"assist\":false}");
            runs.append(i > 1 ? "," : "").append("\"t").append(i).append("\":{\"end\":").append(System.currentTimeMillis() / 1000 - 1).append('}');
        }
        play.setAccount("{\"economy\":{\"vehicles\":[" + vehicles + "]},\"worldOperation\":{\"vehicles\":{" + runs + "},\"rewarded\":false}}");
        play.run(() -> AjaxController.getInstance().refresh());
        play.waitFor(WorldOperationPopup.class, p -> true);
        play.waitForText(team + " hat den Großbrand (5000 L) gelöscht.");
        play.clickText("Bestätigen");
        play.waitFor(() -> game.call(() -> play.find(WorldOperationPopup.class, p -> true) == null));
    }
}

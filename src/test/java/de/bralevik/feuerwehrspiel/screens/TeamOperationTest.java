package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.MainMenuOperation;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs.TeamOperationRegisterTab;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.TeamOperationEndPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.TeamOperationStartPopUp;
import de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen.OverviewOperationView;
import de.bralevik.feuerwehrspiel.ui.teamoperationoverviewscreen.TeamOperationVehicleView;
import de.bralevik.feuerwehrspiel.util.AjaxController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The team operation (Großlage) on the desktop start against the stand-in: its first sight opens
 * the overview with the start popup, the player registers, then sends his team vehicles to an
 * operation, and the end popup closes it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TeamOperationTest {

    private static final int REGISTRATION = 20;

    private static DesktopGame game;
    private static TeamPlay play;
    private static long registrationEnd;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn("{\"team\":true,\"rankEmblem\":2,\"premium\":20,\"economy\":{\"vehicles\":["
                + "{\"oid\":\"lf\",\"id\":102020,\"solo\":false},{\"oid\":\"kdow\",\"id\":101010,\"solo\":false}]}}");
        play = new TeamPlay(game);
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /**
     * The refresh that first carries the team operation (its flag with the registration timer)
     * opens the overview at the registration with the start popup; the player registers and is
     * listed with a member. Once it runs he sends a team vehicle from the overview's operation,
     * calls it back, sends it again and lets it arrive at once from the running operation for
     * premium; the member's vehicle sent there shows on his open operation.
     */
    @Test
    public void a_registerAndSend() throws Exception {
        registrationEnd = System.currentTimeMillis() / 1000 + REGISTRATION;
        schedule(registrationEnd + 600);
        String name = game.call(() -> OverlayDataHandler.getInstance().getUsername());
        TeamPlay.Player member = new TeamPlay.Player("{\"team\":true,\"teamName\":\"Team " + name + "\",\"economy\":{\"vehicles\":[{\"oid\":\"rw\",\"id\":103020,\"solo\":false}]}}");
        member.send(RequestType.TEAM_OPERATION_REGISTRATION, "switch", "1");
        play.run(() -> AjaxController.getInstance().refresh());
        TeamOperationOverviewScreen overview = play.waitForScreen(TeamOperationOverviewScreen.class);
        play.waitFor(TeamOperationStartPopUp.class, p -> true);
        play.waitForText("Eine Großlage beginnt!");
        play.clickText("Bestätigen");
        play.click(reveal(play.waitForIcon(AtlasTexture.ICON_UNDONE, TeamOperationRegisterTab.class)));
        play.waitForIcon(AtlasTexture.ICON_DONE, TeamOperationRegisterTab.class);
        play.run(() -> overview.showTab(2));
        play.waitForText("Teilnehmer");
        play.waitForText("2/2");

        play.waitFor(() -> System.currentTimeMillis() / 1000 > registrationEnd + 1);
        play.run(() -> AjaxController.getInstance().refresh());
        play.waitFor(() -> game.call(() -> Tasks.TEAM_OPERATION_TIMER.isActive()));
        play.run(() -> new TeamOperationOverviewScreen());
        play.waitForText("deine Team-Einsatzgeräte");
        OverviewOperationView first = play.waitFor(OverviewOperationView.class, v -> TeamPlay.find(v, Label.class, l -> TeamPlay.text(l).equals("Lagerhallenbrand")) != null);
        play.click(reveal(game.call(() -> TeamPlay.find(first, Label.class, l -> TeamPlay.text(l).equals("Einsatz")))));
        play.waitForScreen(TeamOperationScreen.class);
        play.waitForText("Lagerhallenbrand");
        play.clickText(TeamOperationVehicleView.class, "Losschicken");
        play.waitForText("Im Einsatz");
        play.clickText(TeamOperationVehicleView.class, "Abbrechen");
        play.waitFor(() -> game.call(() -> play.find(Label.class, l -> TeamPlay.text(l).equals("Im Einsatz")) == null));
        play.clickText(TeamOperationVehicleView.class, "Losschicken");
        play.waitForText("Im Einsatz");

        play.run(() -> AjaxController.getInstance().refresh());
        String operation = waitForRunning();
        play.run(() -> new OperationRunningScreen(operation, false));
        game.waitForScreen(OperationRunningScreen.class);
        // The price on the finish button keeps it in an action: clicked as it rests.
        game.click(play.waitForText("Beenden"));
        play.waitFor(() -> game.call(() -> OverlayDataHandler.getInstance().getPremium()) == 19);
        play.run(() -> new TeamOperationScreen(operation));
        play.waitForText("Ruhephase");
        member.send(RequestType.TEAM_OPERATION_START, "operation", operation, "vehicle", "rw");
        play.waitFor(Label.class, l -> TeamPlay.text(l).equals("+30"));
    }

    /**
     * Too little premium to end the vehicle's rest opens the premium dialog; with enough it is
     * ready again. When the operation is over the end popup tells the result, and the overview
     * shows its result tabs.
     */
    @Test
    public void b_restAndEnd() throws Exception {
        play.setAccount("{\"premium\":0}");
        game.click(play.waitForText("Abkürzen"));
        play.waitFor(MissingPremiumDialog.class, d -> true);
        play.setAccount("{\"premium\":5}");
        play.run(() -> play.find(MissingPremiumDialog.class, d -> true).remove());
        game.click(play.waitForText("Abkürzen"));
        play.waitFor(() -> game.call(() -> OverlayDataHandler.getInstance().getPremium()) == 4);
        play.waitFor(() -> game.call(() -> play.find(Label.class, l -> TeamPlay.text(l).equals("Ruhephase")) == null));

        schedule(System.currentTimeMillis() / 1000 - 1);
        play.run(() -> AjaxController.getInstance().refresh());
        play.waitFor(TeamOperationEndPopUp.class, p -> true);
        play.waitForText("Dein Team hat 0 von 3 Einsätzen abgeschlossen.");
        play.clickText("Bestätigen");
        play.run(() -> new TeamOperationOverviewScreen());
        play.waitForText("Gesamtfortschritt 2%");
    }

    /** The actor scrolled into its list's view, as a person scrolls to it. */
    private static Actor reveal(Actor actor) throws Exception {
        play.run(() -> {
            for (Actor a = actor; a != null; a = a.getParent()) {
                if (a instanceof ScrollPane) {
                    ScrollPane list = (ScrollPane) a;
                    Vector2 at = actor.localToAscendantCoordinates(list.getActor(), new Vector2());
                    list.layout();
                    list.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
                    list.updateVisualScroll();
                }
            }
        });
        return actor;
    }

    private static void schedule(long end) throws Exception {
        DesktopGame.post("stand-in/state", "json", "{\"teamOperation\":{\"registrationEnd\":" + registrationEnd + ",\"end\":" + end + "}}");
    }

    /** The team operation of the main menu's running vehicles, as MainMenuOperationView opens it. */
    private static String waitForRunning() throws Exception {
        String[] found = new String[1];
        play.waitFor(() -> game.call(() -> {
            for (MainMenuOperation o : OverlayDataHandler.getInstance().getOperations()) {
                if (o.isTeam() && o.isRunning()) {
                    found[0] = o.getTeamID();
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }
}

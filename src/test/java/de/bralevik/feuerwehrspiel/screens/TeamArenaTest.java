package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.screens.EconomyUi.button;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.dialog;
import static de.bralevik.feuerwehrspiel.screens.EconomyUi.field;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.TeamFightDetailData;
import de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen.TeamFightDetailSlotData;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;
import de.bralevik.feuerwehrspiel.ui.teamfightdetailscreen.SlotImage;
import de.bralevik.feuerwehrspiel.ui.teamfightdetailscreen.TeamFightSlotView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The team arena on the desktop start against the stand-in (routes/team-arena.js), with fights of
 * 45 seconds.
 */
public class TeamArenaTest {

    private static DesktopGame game;
    private static TeamPlay play;
    /** The founder of the player's team. */
    private static TeamPlay.Player founder;

    @BeforeClass
    public static void start() throws Exception {
        founder = new TeamPlay.Player("{\"rankEmblem\":3,\"team\":true,\"teamName\":\"Die Löscher\"}");
        founder.send(RequestType.TEAM_HQ_MEMBER_VIEW);
        game = DesktopGame.loggedIn("{\"rankEmblem\":3,\"team\":true,\"teamName\":\"Die Löscher\"}");
        play = new TeamPlay(game);
        DesktopGame.post("stand-in/state", "json", "{\"teamFightSeconds\":45}");
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /**
     * A plain member may not challenge a team; made leader, the player challenges the first team of
     * the list (a second challenge of it is refused while the fight runs); the fight is current,
     * its detail shows the slots: the one the founder took meanwhile is refused, the next taken.
     * The row then offers the overview; when its time is up the tab has no fight, and the history
     * lists it with both participants and replays it.
     */
    @Test
    public void fightStartedJoinedAndReplayed() throws Exception {
        String me = game.call(() -> OverlayDataHandler.getInstance().getUsername());
        TeamArenaScreen arena = game.call(() -> new TeamArenaScreen());
        TeamEntryView first = play.waitFor(TeamEntryView.class, v -> v.getFightStart() != null && TeamPlay.onTop(v.getFightStart()));
        String enemy = field(first, "name");
        play.click(first.getFightStart());
        play.waitForText("Nur der Teamleiter und sein Stellvertreter können Wettkämpfe starten.");
        play.clickText("Okay");
        founder.send(RequestType.TEAM_HQ_MEMBER_PROMOTE, "user", String.valueOf(game.call(() -> OverlayDataHandler.getInstance().getUser_id())), "promote", "1");
        play.click(first.getFightStart());
        TeamEntryView again = play.waitFor(TeamEntryView.class, v -> v != first && v.getFightStart() != null && name(v).equals(enemy));
        play.click(again.getFightStart());
        play.waitForText("Gegen dieses Team läuft bereits ein Wettkampf.");
        play.clickText("Okay");

        play.run(() -> arena.showTab(1));
        play.click(play.waitFor(TeamEntryView.class, v -> v.getParticipate() != null && name(v).equals(enemy)).getParticipate());
        TeamFightDetailScreen detail = play.waitForScreen(TeamFightDetailScreen.class);
        TeamFightDetailData data = field(detail, "data");
        founder.send(RequestType.TEAMFIGHT_ADD, "fight", data.getId(), "slot", String.valueOf(data.getSlots().get(0).getSlotID()));
        play.click(slotImage(1));
        play.waitForText("Dieser Platz ist bereits belegt.");
        play.clickText("Okay");
        play.click(slotImage(2));
        play.waitFor(TeamFightSlotView.class, v -> TeamPlay.find(v, Label.class, l -> TeamPlay.text(l).equals(me)) != null);
        play.waitFor(TeamFightSlotView.class, v -> TeamPlay.find(v, Label.class, l -> TeamPlay.text(l).equals(founder.name)) != null);

        TeamArenaScreen current = game.call(() -> new TeamArenaScreen(1));
        play.waitFor(TeamEntryView.class, v -> v.getParticipate() != null && TeamPlay.find(v, Label.class, l -> TeamPlay.text(l).equals("Übersicht")) != null);
        play.waitForText("Aktuell habt ihr keinen Wettkampf");
        play.run(() -> current.showTab(2));
        TeamEntryView fought = play.waitFor(TeamEntryView.class, v -> v.getReplay() != null);
        assertEquals(enemy, name(fought));
        play.waitForText("2 / 2 Teilnehmer");
        play.click(fought.getReplay());
        play.waitFor(() -> game.call(() -> dialog(FightDialog.class) != null && !EconomyUi.<Boolean>field(dialog(FightDialog.class), "inAnimation")));
        play.click(() -> fightButton("Überspringen"));
        play.click(() -> fightButton("Weiter"));
        play.waitFor(() -> game.call(() -> dialog(FightDialog.class) == null));
    }

    /** A private field (field, for the render thread's predicates). */
    private static <T> T get(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(TeamEntryView view) {
        return get(view, "name");
    }

    /** The image of the detail screen's slot (number from 1) that a click joins. */
    private static SlotImage slotImage(int slot) throws Exception {
        TeamFightSlotView view = play.waitFor(TeamFightSlotView.class, v -> ((TeamFightDetailSlotData) get(v, "data")).getSlot() == slot);
        return TeamPlay.find(view, SlotImage.class, i -> true);
    }

    private static Button fightButton(String words) {
        FightDialog fight = dialog(FightDialog.class);
        try {
            return fight == null ? null : button(fight, words);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.ScreenUi.all;
import static de.bralevik.feuerwehrspiel.ScreenUi.click;
import static de.bralevik.feuerwehrspiel.ScreenUi.texts;
import static de.bralevik.feuerwehrspiel.ScreenUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.ScreenUi;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.inventorymessagescreen.InventoryMessageView;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.messageoverviewscreen.MessageCategoryView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The messages, reached as the main menu's "Post" icon reaches them, against the stand-in; two
 * other players (Postanna, Postbernd) write with their own sessions.
 */
public class MessagesTest {

    private static DesktopGame game;
    /**
     * The logged-in player's user id, read once from OverlayDataHandler; it is sent as the
     * partner, the recipient and a group member in the other players' posts.
     */
    private static int me;
    /**
     * Session strings of Postanna and Postbernd, passed as the first argument of ScreenUi.post so
     * that a request acts as that player.
     */
    private static String anna, bernd;

    @BeforeClass
    public static void start() throws Exception {
        // The account starts in the team "Löschzug", whose row sendsATeamMessage looks up by that
        // name.
        game = DesktopGame.loggedIn("{\"team\":true,\"teamName\":\"Löschzug\"}");
        me = game.call(() -> OverlayDataHandler.getInstance().getUser_id());
        anna = ScreenUi.session(DesktopGame.register("Postanna"));
        bernd = ScreenUi.session(DesktopGame.register("Postbernd"));
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /**
     * Polls every 100 ms for up to 20 s. texts() yields a String, so this is a substring match:
     * "Systemnachrichten" also matches "Systemnachrichten (1)". On timeout the error lists
     * everything shown.
     */
    private static void waitFor(String text) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!game.call(() -> texts().contains(text))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("\"" + text + "\" not shown in:\n" + game.call(ScreenUi::texts));
            }
            Thread.sleep(100);
        }
    }

    private static void overview() throws Exception {
        // The new overview (with what arrived since), not one that a test before left open.
        MessageOverviewScreen screen = game.call(MessageOverviewScreen::new);
        // Compares by identity with the screen just made, so an overview left current by an
        // earlier test does not end the wait.
        game.waitFor(() -> game.call(() -> game.main().getCurrentScreen() == screen));
        // "Neue Nachricht" is taken as the sign that the overview has finished loading.
        waitFor("Neue Nachricht");
    }

    /** Postanna starts a group with these user ids; returns its id. */
    private static String annasGroup(String ids) throws Exception {
        // The reply must begin with {"id":"digits", so a reply of {"id":"42",...} yields "42";
        // (?s) lets .* run across line breaks. Any other reply is returned unchanged.
        return ScreenUi.post(anna, "mobile/message/group", "new", "1", "users", ids).replaceAll("(?s)^\\{\"id\":\"(\\d+)\".*", "$1");
    }

    private static void tap(Class<? extends com.badlogic.gdx.scenes.scene2d.Group> type, String text) throws Exception {
        game.call(() -> {
            // withText finds the actor of this type by its text, and click taps it; both run on
            // the render thread.
            click(withText(type, text));
            return null;
        });
    }

    private static void type(String text) throws Exception {
        game.call(() -> {
            ScreenUi.type(text);
            return null;
        });
    }

    /**
     * A player's message shows in the overview and the conversation; the answer arrives at them;
     * the trash icon removes the conversation for this player only; system messages are read and
     * cleared.
     */
    @Test
    public void readsAndAnswersAConversation() throws Exception {
        // Postbernd writes to this player through his own session, before the overview is opened,
        // so the new overview shows his row.
        ScreenUi.post(bernd, "mobile/message/user", "partner", String.valueOf(me), "text", "Treffen wir uns zur Übung?");
        overview();
        waitFor("Postbernd");
        tap(MessageCategoryView.class, "Postbernd");
        game.waitForScreen(UserMessageScreen.class);
        waitFor("Treffen wir uns zur Übung?");

        type("Gerne, morgen um acht!");
        tap(Button.class, "Senden");
        waitFor("Gerne, morgen um acht!");
        // Reads the conversation through Postbernd's session to check that the answer reached him.
        assertTrue(ScreenUi.post(bernd, "mobile/message/user", "user", String.valueOf(me)).contains("Gerne, morgen um acht!"));

        overview();
        game.call(() -> {
            MessageCategoryView row = withText(MessageCategoryView.class, "Postbernd");
            // Only images with listeners count as tappable; the last of these in Postbernd's row
            // is tapped as the trash icon.
            java.util.List<Image> icons = all(Image.class, i -> i.isDescendantOf(row) && !i.getListeners().isEmpty());
            click(icons.get(icons.size() - 1));
            return null;
        });
        waitFor("Systemnachrichten");
        // The row goes once the deletion is answered.
        game.waitFor(() -> !game.call(ScreenUi::texts).contains("Postbernd"));
        // Postbernd still sees the conversation, so the deletion removed it for this player only.
        assertTrue(ScreenUi.post(bernd, "mobile/message/user", "user", String.valueOf(me)).contains("Gerne"));

        // The system messages are read (the desktop shows no web view), then all are cleared.
        tap(MessageCategoryView.class, "Systemnachrichten (1)");
        // Reopens the overview until the unread count "(1)" is gone; each pass fails once 20 s
        // have passed.
        long end = System.currentTimeMillis() + 20_000;
        do {
            assertTrue(System.currentTimeMillis() < end);
            overview();
        } while (game.call(ScreenUi::texts).contains("Systemnachrichten (1)"));
        tap(Button.class, "Alle Nachrichten löschen");
        end = System.currentTimeMillis() + 20_000;
        // Waits until no "Systemnachrichten" row of any count is shown.
        while (game.call(ScreenUi::texts).contains("Systemnachrichten")) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * A new conversation with two players found by name is a group; its participants are
     * invited; a search without a match says so.
     */
    @Test
    public void startsAGroupWithFoundPlayers() throws Exception {
        game.call(() -> new NewMessageScreen(true));
        game.waitForScreen(NewMessageScreen.class);
        // The participant counter starts at 0 of at most 10.
        waitFor("Teilnehmer (0/10)");
        type("Nieda");
        tap(Button.class, "Suchen");
        waitFor("Keine Spieler gefunden.");

        type("Post");
        tap(Button.class, "Suchen");
        waitFor("Postanna");
        game.call(() -> {
            // The add buttons are Buttons holding a "+" label; with "Post" matching both Postanna
            // and Postbernd, two taps raise the counter to 2/10.
            for (Button plus : all(Button.class, b -> ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.Label.class,
                    l -> l.getText().toString().equals("+") && l.isDescendantOf(b)).size() > 0)) {
                click(plus);
            }
            return null;
        });
        waitFor("Teilnehmer (2/10)");
        tap(Button.class, "Unterhaltung starten");
        game.waitForScreen(GroupMessageScreen.class);
        waitFor("hat die Gruppe erstellt.");
        type("Hallo zusammen");
        tap(Button.class, "Senden");
        waitFor("Hallo zusammen");

        tap(Button.class, "Teilnehmer");
        game.waitForScreen(GroupParticipantsScreen.class);
        waitFor("Teilnehmer bearbeiten");
        String shown = game.call(ScreenUi::texts);
        assertTrue(shown, shown.contains("Postanna") && shown.contains("Postbernd"));
        // A split limit of -1 keeps trailing empty pieces, so the number of pieces minus one is
        // the number of "Eingeladen": "a Eingeladen b Eingeladen" splits into 3 pieces, giving 2,
        // one per invited player.
        assertEquals(2, shown.split("Eingeladen", -1).length - 1);
    }

    /**
     * An invitation to a group is accepted (its conversation opens; left and opened again, it
     * reloads once on another member's message) or declined (it leaves the overview).
     */
    @Test
    public void answersGroupInvitations() throws Exception {
        // The greedy .* takes the last "id":digits of Postanna's search reply as Postbernd's id,
        // giving a member list of this player's id, a comma and his id.
        String ids = me + "," + ScreenUi.post(anna, "mobile/message/new", "search", "Postbernd").replaceAll("(?s).*\"id\":(\\d+).*", "$1");
        String group = annasGroup(ids);
        overview();
        tap(MessageCategoryView.class, "Gruppe von Postanna");
        game.waitForScreen(GroupMessageJoinScreen.class);
        waitFor("Postanna hat dich in die Gruppe eingeladen.");
        tap(Button.class, "Annehmen");
        game.waitForScreen(GroupMessageScreen.class);
        waitFor(OverlayDataHandler.getInstance().getUsername() + " ist der Gruppe beigetreten.");

        // Left and opened again, the chat reloads once on Postanna's message: the screen left sends no reload.
        game.click(game.waitForImage(AtlasTexture.BTN_ICON_BACK));
        game.waitForScreen(MessageOverviewScreen.class);
        tap(MessageCategoryView.class, "Gruppe von Postanna");
        game.waitForScreen(GroupMessageScreen.class);
        // Counts the MESSAGE_GROUP requests made from here on; Postanna's message must bring
        // exactly one, so the screen left before sends none.
        AtomicInteger reloads = game.countRequests(NetworkConstants.RequestType.MESSAGE_GROUP);
        ScreenUi.post(anna, "mobile/message/group", "message", group, "send", "1", "text", "Wer kommt zur Übung?");
        waitFor("Wer kommt zur Übung?");
        assertEquals(1, reloads.get());

        // A second group with the same members, renamed so that its row can be told apart from the
        // first.
        ScreenUi.post(anna, "mobile/message/group", "message", annasGroup(ids), "rename", "1", "group_name", "Zweite Gruppe");
        overview();
        tap(MessageCategoryView.class, "Zweite Gruppe");
        game.waitForScreen(GroupMessageJoinScreen.class);
        waitFor("Ablehnen");
        tap(Button.class, "Ablehnen");
        game.waitForScreen(MessageOverviewScreen.class);
        waitFor("Gruppe von Postanna");
        // The declined group is gone while the accepted one stays.
        assertFalse(game.call(ScreenUi::texts).contains("Zweite Gruppe"));
    }

    /**
     * Deliveries: a reward is claimed into the account, a loot box shows its content and is
     * claimed, a premium one without enough premium asks for premium.
     */
    @Test
    public void claimsDeliveries() throws Exception {
        // Adds a delivery "Goldkiste" whose opening costs 1000 premium, next to those the account
        // already holds; the row count then reads 3.
        DesktopGame.post("stand-in/message", "id", String.valueOf(me), "json",
                "{\"kind\":\"inventory\",\"name\":\"Goldkiste\",\"reward\":{\"credits\":1},\"premiumCost\":1000}");
        overview();
        tap(MessageCategoryView.class, "Nachsendungen (3)");
        game.waitForScreen(InventoryMessageScreen.class);
        waitFor("Startbonus");
        String credits = game.call(() -> OverlayDataHandler.getInstance().getCredits());
        tap(Button.class, "Jetzt abholen");
        long end = System.currentTimeMillis() + 20_000;
        while (game.call(() -> texts().contains("Startbonus")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // Credits are shown with "." as thousands separator, so it is removed before parsing:
        // "15.000" becomes 15000, and the claim must raise it to 15500.
        assertEquals(Integer.parseInt(credits.replace(".", "")) + 500,
                Integer.parseInt(game.call(() -> OverlayDataHandler.getInstance().getCredits()).replace(".", "")));

        int premium = game.call(() -> OverlayDataHandler.getInstance().getPremium());
        tap(Button.class, "Jetzt öffnen");
        waitFor("Das steckt in der Kiste:");
        game.call(() -> {
            click(withText(Button.class, "Jetzt abholen"));
            return null;
        });
        end = System.currentTimeMillis() + 20_000;
        // Claiming the loot box's content adds 5 premium; the loop fails after 20 s, showing the
        // texts on screen.
        while (game.call(() -> OverlayDataHandler.getInstance().getPremium()) != premium + 5) {
            assertTrue(game.call(ScreenUi::texts), System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        // On failure the message lists the delivery views.
        assertFalse(game.call(() -> all(InventoryMessageView.class, v -> true).toString()), game.call(ScreenUi::texts).contains("Kiste voller"));

        game.call(() -> {
            // The first button priced in premium is the Goldkiste's; without enough premium it
            // brings MissingPremiumDialog instead of opening.
            click(all(Button.class, b -> b.getCurrency() == Button.PREMIUM).get(0));
            return null;
        });
        end = System.currentTimeMillis() + 20_000;
        while (game.call(() -> all(MissingPremiumDialog.class, d -> true).isEmpty())) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        assertTrue(game.call(ScreenUi::texts).contains("Goldkiste"));
    }

    /**
     * A message to the whole team is confirmed and arrives at a team member.
     */
    @Test
    public void sendsATeamMessage() throws Exception {
        // Gives the account with the mail "spieler" plus Postanna's id (found by Postbernd's
        // search) the team "Löschzug", so she is a member of this player's team.
        DesktopGame.post("stand-in/account", "email", "spieler" + ScreenUi.post(bernd, "mobile/message/new", "search", "Postanna")
                .replaceAll("(?s).*\"id\":(\\d+).*", "$1") + "@feuerwehrspiel.invalid", "json", "{\"team\":true,\"teamName\":\"Löschzug\"}");
        overview();
        game.call(() -> {
            MessageCategoryView row = withText(MessageCategoryView.class, "Löschzug");
            // The first tappable image in the team's row opens TeamMessageScreen.
            click(all(Image.class, i -> i.isDescendantOf(row) && !i.getListeners().isEmpty()).get(0));
            return null;
        });
        game.waitForScreen(TeamMessageScreen.class);
        type("Alle zur Wache!");
        tap(Button.class, "Senden");
        waitFor("Erfolgreich gesendet.");
        // Postanna's team messages must hold the text, proving that it reached a team member.
        assertTrue(ScreenUi.post(anna, "mobile/message/team").contains("Alle zur Wache!"));
    }
}

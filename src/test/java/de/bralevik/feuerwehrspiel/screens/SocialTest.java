/*
 * Drives the friends, ranking, options, achievement, statistics and chat screens of one logged-in
 * desktop game. Other players are registered and act through their own sessions or through posts
 * to the server. Each step creates a screen through game.call, then waitFor or waitUntil polls the
 * labels on screen every 100 ms for up to 20 seconds. tap clicks the actor carrying a label, or
 * one found by a lookup run at click time. All lookups and clicks run through game.call, so they
 * touch the stage on the game's thread. The tests share one account, so counts such as holiday
 * days are put back where later tests expect them.
 */
package de.bralevik.feuerwehrspiel.screens;

import static de.bralevik.feuerwehrspiel.ScreenUi.click;
import static de.bralevik.feuerwehrspiel.ScreenUi.texts;
import static de.bralevik.feuerwehrspiel.ScreenUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.ScreenUi;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.ui.PairSelectBox;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.Chat;
import de.bralevik.feuerwehrspiel.util.socket.SocketHandler;
import de.bralevik.feuerwehrspiel.ui.achievementscreen.DoneAchievementView;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.AvatarChangeDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.EmailConfirmationDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.FeedbackDialog;
import de.bralevik.feuerwehrspiel.ui.dialog.MissingPremiumDialog;
import de.bralevik.feuerwehrspiel.ui.button.Button;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Friends, rankings, achievements, statistics, options and chat, reached as the main menu's
 * icons reach them, against the stand-in; other players act with their own sessions.
 */
public class SocialTest {

    /**
     * The same logged-in game serves every test; it is started in start() and closed in stop().
     */
    private static DesktopGame game;
    /**
     * The own user id, read once after login, is the target of the other players' friend requests.
     */
    private static int me;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn("{\"premium\":100}");
        me = game.call(() -> OverlayDataHandler.getInstance().getUser_id());
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /**
     * Polls the condition on the game's thread every 100 ms. After 20 seconds it fails with all
     * texts on screen, so the message shows what was displayed instead.
     */
    private static void waitUntil(Callable<Boolean> shown) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!game.call(shown)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not shown in:\n" + game.call(ScreenUi::texts));
            }
            Thread.sleep(100);
        }
    }

    private static void waitFor(String text) throws Exception {
        // contains matches anywhere, so a longer text that includes this one also ends the wait.
        waitUntil(() -> texts().contains(text));
    }

    /**
     * Waits until some actor of the type holds a Label whose text starts with the given text, then
     * clicks that actor through withText.
     */
    private static void tap(Class<? extends Group> type, String text) throws Exception {
        waitUntil(() -> !ScreenUi.all(type, g -> ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.Label.class,
                l -> l.isDescendantOf(g) && l.getText().toString().startsWith(text)).size() > 0).isEmpty());
        game.call(() -> {
            click(withText(type, text));
            return null;
        });
    }

    /**
     * The lookup runs inside game.call at click time, so an actor that did not exist when the
     * Callable was built is still found.
     */
    private static void tap(Callable<Actor> actor) throws Exception {
        game.call(() -> {
            click(actor.call());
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
     * The credits the overlay shows; on the render thread.
     */
    private static int credits() {
        // Strips the dot separators, so 12.500 becomes 12500. It must run on the game's thread, as
        // it does inside waitUntil or game.call.
        return Integer.parseInt(OverlayDataHandler.getInstance().getCredits().replace(".", ""));
    }

    /**
     * Requests of two players: one accepted (a colleague now), one declined (gone).
     */
    @Test
    public void answersFriendRequests() throws Exception {
        // Two newly registered players each send a friend request to this player through their own
        // session.
        ScreenUi.post(ScreenUi.session(DesktopGame.register("Kollegin")), "mobile/friends/add", "user", String.valueOf(me));
        ScreenUi.post(ScreenUi.session(DesktopGame.register("Kollege")), "mobile/friends/add", "user", String.valueOf(me));
        game.call(() -> new FriendsScreen(7));
        waitFor("Kollegin");
        // Accepting moves Kollegin out of the request list, which the next wait checks.
        tap(() -> withText(PlayerEntryView.class, "Kollegin").getFriendPlusButton());
        waitUntil(() -> !texts().contains("Kollegin"));
        tap(() -> withText(PlayerEntryView.class, "Kollege").getFriendMinusButton());
        waitUntil(() -> !texts().contains("Kollege"));

        game.call(() -> new FriendsScreen(0));
        waitFor("Kollegin");
        // The trailing newline keeps Kollegin, whose name begins with Kollege, from matching.
        assertFalse(game.call(ScreenUi::texts).contains("Kollege\n"));
    }

    /**
     * A search finds a player by name, a request is sent once; too short a search is refused.
     */
    @Test
    public void searchesAndAsksAPlayer() throws Exception {
        DesktopGame.register("Suchfreund");
        game.call(() -> new FriendsScreen(6));
        waitFor("Neue Kollegen");
        // Two letters are below the three-character minimum, so the search is refused.
        type("Su");
        tap(Button.class, "Suchen");
        waitFor("Bitte gib mindestens 3 Zeichen ein.");
        // A lower-case part of the name is expected to find Suchfreund.
        type("suchfr");
        tap(Button.class, "Suchen");
        waitFor("Gefundene Spieler");
        tap(() -> withText(PlayerEntryView.class, "Suchfreund").getFriendPlusButton());
        waitFor("Freundschaftsanfrage an Suchfreund gesendet.");
        // A second tap on the same player's plus button must be refused as a repeated request.
        tap(() -> withText(PlayerEntryView.class, "Suchfreund").getFriendPlusButton());
        waitFor("Du hast Suchfreund bereits eine Anfrage gesendet.");
    }

    /**
     * An invitation by mail is sent (a wrong address is refused); the invited player, once
     * registered under that address, is a recruit whose rank unlocks a reward.
     */
    @Test
    public void invitesRecruitsAndRewards() throws Exception {
        game.call(() -> new FriendsScreen(3));
        waitFor("Lade deine Freunde ein!");
        tap(Button.class, "E-Mail");
        waitFor("Empfänger");
        // The refusal quotes the entered text back.
        type("keine-adresse");
        tap(Button.class, "Senden");
        waitFor("\"keine-adresse\" ist keine gültige E-Mail-Adresse.");
        type("neu@feuerwehr.example");
        tap(Button.class, "Senden");
        waitFor("Einladung erfolgreich versandt.");

        AccountLoginData recruit = DesktopGame.register("Angeworben");
        // The recruit's account is given the invited address and rank emblem 2 directly, as if it
        // had registered through the invitation.
        DesktopGame.post("stand-in/account", "email", recruit.getMail(), "json", "{\"email\":\"neu@feuerwehr.example\",\"rankEmblem\":2}");
        game.call(() -> new FriendsScreen(4));
        waitFor("Angeworben");

        game.call(() -> new FriendsScreen(5));
        waitFor("Belohnungen fürs Anwerben");
        int before = game.call(SocialTest::credits);
        tap(Button.class, "Abholen");
        // The reward is checked as exactly 1000 credits more than before the tap.
        waitUntil(() -> credits() == before + 1000);
    }

    /**
     * The players by honor: the own page first, then page 1 and a name search; the other tabs
     * rank teams, colleagues, states, stations and the two jobs.
     */
    @Test
    public void ranksPlayersTeamsStatesAndStations() throws Exception {
        // Registers RangA to RangK, eleven players sharing one team and department. Honor is 5000
        // plus the letter's char code, so RangA gets 5065 and RangK 5075, the highest.
        for (char c = 'A'; c <= 'K'; c++) {
            DesktopGame.post("stand-in/account", "email", DesktopGame.register("Rang" + c).getMail(), "json",
                    "{\"honor\":" + (5000 + c) + ",\"team\":true,\"teamName\":\"Rangteam\",\"department\":\"111\"}");
        }
        String name = game.call(() -> OverlayDataHandler.getInstance().getUsername());
        game.call(RankingScreen::new);
        game.waitForScreen(RankingScreen.class);
        waitFor("Suchen");
        // The ranking opens on the player's own page, which must not yet list RangK.
        waitFor(name);
        assertFalse(game.call(ScreenUi::texts).contains("RangK"));
        // Page 1 holds the top of the ranking, where RangK with the highest honor appears.
        tap(Button.class, "1");
        waitFor("RangK");
        // The name search then finds RangA, the lowest of the eleven.
        type("RangA");
        tap(Button.class, "Suchen");
        waitFor("RangA");

        // Tabs 1 to 5 are each built as a new RankingScreen, and each one is identified by a text
        // only it shows.
        game.call(() -> new RankingScreen(1));
        waitFor("Rangteam");
        game.call(() -> new RankingScreen(2));
        waitFor(name);
        game.call(() -> new RankingScreen(3));
        waitFor("Baden-Württemberg");
        game.call(() -> new RankingScreen(4));
        waitFor("Karlsruhe Wache 1");
        // The station's label sits two levels below its clickable row, so the grandparent is
        // clicked; the station's players, including RangK, are then listed.
        tap(() -> ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.Label.class, l -> l.getText().toString().endsWith("Karlsruhe Wache 1")).get(0).getParent().getParent());
        waitFor("RangK");
        game.call(() -> new RankingScreen(5));
        waitFor("Gesamt");
    }

    private static AccountLoginData login() throws Exception {
        // These are the credentials saved for the current account: the password is used for the
        // deletion check and the mail for posts that change this account.
        return game.call(() -> PrefHandler.getInstance().getLoginDataForUser(OverlayDataHandler.getInstance().getAccountDataPrefKey()));
    }

    private static void options(int tab, String shown) throws Exception {
        // The new screen, not one that a test before left open.
        OptionsScreen screen = game.call(() -> new OptionsScreen(tab));
        // Waits for the new screen by identity before checking its text.
        game.waitFor(() -> game.call(() -> game.main().getCurrentScreen() == screen));
        waitFor(shown);
    }

    /**
     * A new name and avatar for premium currency (too little asks for more), a new station.
     */
    @Test
    public void changesNameStationAndAvatar() throws Exception {
        options(0, "Namen ändern");
        type("Umbenannt");
        // On this tab, the first button priced in premium is the rename button.
        tap(() -> ScreenUi.all(Button.class, b -> b.getCurrency() == Button.PREMIUM).get(0));
        waitFor("Name wurde geändert");
        assertEquals("Umbenannt", game.call(() -> OverlayDataHandler.getInstance().getUsername()));

        game.call(() -> {
            // The second PairSelectBox is set to value 2. Its change reloads the third box, which
            // is awaited until it lists München before a station is picked.
            ScreenUi.all(PairSelectBox.class, b -> true).get(1).setSelected("2");
            return null;
        });
        waitUntil(() -> ScreenUi.all(PairSelectBox.class, b -> true).get(2).getItems().toString().contains("München"));
        game.call(() -> {
            ScreenUi.all(PairSelectBox.class, b -> true).get(2).setSelectedIndex(1);
            return null;
        });
        tap(Button.class, "Speichern");
        waitFor("Einstellungen wurden gespeichert.");
        options(0, "Wache ändern");
        // Reopening the tab checks that value 2 was saved and not just shown.
        assertEquals("2", game.call(() -> ScreenUi.all(PairSelectBox.class, b -> true).get(1).getSelectedPairValue()));

        int premium = game.call(() -> OverlayDataHandler.getInstance().getPremium());
        game.call(AvatarChangeDialog::new);
        waitUntil(() -> !ScreenUi.all(AvatarChangeDialog.class, d -> true).isEmpty());
        tap(() -> ScreenUi.all(Button.class, b -> b.getCurrency() == Button.PREMIUM && b.isDescendantOf(ScreenUi.all(AvatarChangeDialog.class, d -> true).get(0))).get(0));
        // The avatar change costs 2 premium.
        waitUntil(() -> OverlayDataHandler.getInstance().getPremium() == premium - 2);

        type("Nochmal");
        // A second rename right away is expected to find too little premium and open
        // MissingPremiumDialog.
        tap(() -> ScreenUi.all(Button.class, b -> b.getCurrency() == Button.PREMIUM).get(0));
        waitUntil(() -> !ScreenUi.all(MissingPremiumDialog.class, d -> true).isEmpty());
    }

    /**
     * Game settings are kept; a holiday starts (the game then leads to its tab) and is cancelled, a day is bought; the account's
     * deletion needs its password; the rating question is answered "later".
     */
    @Test
    public void keepsSettingsHolidayAndRating() throws Exception {
        options(2, "Benachrichtigungen");
        // The tap waits for the box to appear; setChecked(false) then fixes its state, whatever
        // the tap toggled it to.
        tap(CheckBox.class, " Einsatz beendet");
        game.call(() -> {
            withText(CheckBox.class, " Einsatz beendet").setChecked(false);
            return null;
        });
        tap(Button.class, "Speichern");
        waitFor("Einstellungen wurden gespeichert.");
        options(2, "Benachrichtigungen");
        assertFalse(game.call(() -> withText(CheckBox.class, " Einsatz beendet").isChecked()));

        // Worked through: 14 days are left, one + makes a two-day holiday and leaves 12.
        // Cancelling gives back one day fewer than taken, which leaves 13. Buying a day brings it
        // back to 14 for holidayChoiceStaysWithinDaysLeft.
        options(4, "Übrige Urlaubstage: 14");
        tap(Button.class, "+");
        tap(Button.class, "Urlaub jetzt starten");
        waitFor("Dein Urlaub wurde gestartet.");
        // On holiday, the game's answers send the player to the holiday tab.
        game.call(MainMenuScreen::new);
        game.waitForScreen(MainMenuScreen.class);
        // While on holiday, opening the ranking lands on the OptionsScreen instead.
        game.call(RankingScreen::new);
        game.waitForScreen(OptionsScreen.class);
        waitFor("Übrige Urlaubstage: 12");
        tap(Button.class, "Urlaub jetzt abbrechen");
        waitFor("Dein Urlaub wurde erfolgreich beendet.");
        options(4, "Übrige Urlaubstage: 13");
        tap(() -> ScreenUi.all(Button.class, b -> b.getCurrency() == Button.PREMIUM).get(0));
        waitFor("Du hast einen zusätzlichen Urlaubstag erhalten.");

        options(3, "Account löschen");
        type("falsch");
        // A wrong password is refused before the right one, from login(), is typed.
        tap(Button.class, "Account löschen");
        waitFor("Dein Passwort ist falsch.");
        String password = login().getPassword();
        type(password);
        tap(Button.class, "Account löschen");
        waitFor("Bitte prüfe dein E-Mail Postfach.");

        game.call(EmailConfirmationDialog::new);
        waitFor("Verknüpfe deinen Account");

        // The rating question, as a refresh asks it on the main menu.
        game.call(MainMenuScreen::new);
        game.waitForScreen(MainMenuScreen.class);
        game.call(FeedbackDialog::new);
        waitUntil(() -> !ScreenUi.all(FeedbackDialog.class, d -> true).isEmpty());
        // Waits until the dialogs have stopped moving, so the click hits the button.
        waitUntil(ScreenUi::dialogsSettled);
        tap(Button.class, "Vielleicht später");
        waitUntil(() -> !texts().contains("Bewerte Feuerwehrspiel"));
    }

    /**
     * All days left are chosen, the holiday started and cancelled on the same tab: the cancel gives
     * back one day fewer, and the day picker then offers no more than are left. A day is bought
     * back at the end.
     */
    @Test
    public void holidayChoiceStaysWithinDaysLeft() throws Exception {
        options(4, "Übrige Urlaubstage: 14");
        // Thirteen taps of + (i from 1 to 13) pick all 14 days left.
        for (int i = 1; i < 14; i++) tap(Button.class, "+");
        tap(Button.class, "Urlaub jetzt starten");
        waitFor("Dein Urlaub wurde gestartet.");
        // The message is closed through closeMessage, so its follow-up runs before the cancel
        // button is tapped.
        closeMessage();
        tap(Button.class, "Urlaub jetzt abbrechen");
        waitFor("Dein Urlaub wurde erfolgreich beendet.");
        closeMessage();
        waitFor("Übrige Urlaubstage: 13");
        // The picker's count is the TextField sharing a parent with the + button.
        int chosen = game.call(() -> {
            for (Actor a : withText(Button.class, "+").getParent().getChildren()) {
                if (a instanceof TextField) return Integer.parseInt(((TextField) a).getText());
            }
            throw new AssertionError("no day picker");
        });
        // With 13 days left after the cancel, a choice of 14 kept from before would exceed them.
        assertTrue("chosen " + chosen + " of 13 days left", chosen <= 13);

        // Buying one day restores 14, the count keepsSettingsHolidayAndRating starts from.
        tap(() -> ScreenUi.all(Button.class, b -> b.getCurrency() == Button.PREMIUM).get(0));
        waitFor("Du hast einen zusätzlichen Urlaubstag erhalten.");
        closeMessage();
        waitFor("Übrige Urlaubstage: 14");
    }

    /** Closes the shown SimpleMessage as a click does, which runs its follow-up. */
    private static void closeMessage() throws Exception {
        game.call(() -> {
            // Takes the first SimpleMessage on stage; get(0) throws when none is shown.
            ScreenUi.all(SimpleMessage.class, m -> true).get(0).removeSimpleMessage();
            return null;
        });
    }

    /**
     * A reached achievement is claimed for its reward, then shown among the done ones and chosen
     * for the profile; the statistics count the player and everyone.
     */
    @Test
    public void claimsAchievementsAndCountsStatistics() throws Exception {
        // Raises the own account's rank emblem so the Beförderung achievement is reached.
        DesktopGame.post("stand-in/account", "email", login().getMail(), "json", "{\"rankEmblem\":2}");
        game.call(AchievementScreen::new);
        game.waitForScreen(AchievementScreen.class);
        waitFor("Beförderung");
        int before = game.call(SocialTest::credits);
        tap(Button.class, "Abholen");
        // Claiming the achievement pays 500 credits.
        waitUntil(() -> credits() == before + 500);

        // Tab 1 lists the done achievements, with progress and award date.
        game.call(() -> {
            ((TabScreen) game.main().getCurrentScreen()).showTab(1);
            return null;
        });
        waitFor("Dein Fortschritt: 1/6");
        waitFor("Verliehen am");
        // Clicking the clickable image of the first done achievement picks it for the profile.
        tap(() -> ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.Image.class, i -> !i.getListeners().isEmpty()
                && i.isDescendantOf(ScreenUi.all(DoneAchievementView.class, v -> true).get(0))).get(0));
        game.call(AchievementScreen::new);
        game.waitForScreen(AchievementScreen.class);
        game.call(() -> {
            ((TabScreen) game.main().getCurrentScreen()).showTab(1);
            return null;
        });
        // After reopening, exactly one clickable image inside a done achievement must be drawn
        // plain white.
        waitUntil(() -> ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.Image.class, i -> !i.getListeners().isEmpty()
                && ScreenUi.all(DoneAchievementView.class, v -> i.isDescendantOf(v)).size() > 0 && i.getColor().equals(com.badlogic.gdx.graphics.Color.WHITE)).size() == 1);

        game.call(StatisticsScreen::new);
        game.waitForScreen(StatisticsScreen.class);
        // Tab 0 shows the player's own figures and tab 1 those of everyone.
        waitFor("Geschriebene Nachrichten");
        game.call(() -> {
            ((TabScreen) game.main().getCurrentScreen()).showTab(1);
            return null;
        });
        waitFor("Spieler online");
    }

    private static Chat chat() {
        // The first Chat on stage; the lookups below search only inside it.
        return ScreenUi.all(Chat.class, c -> true).get(0);
    }

    private static void say(String text) throws Exception {
        game.call(() -> {
            // Fills the chat's first text field and clicks its first button, which sends the
            // message.
            ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.TextField.class, f -> f.isDescendantOf(chat())).get(0).setText(text);
            ScreenUi.click(ScreenUi.all(Button.class, b -> b.isDescendantOf(chat())).get(0));
            return null;
        });
    }

    private static void channel(String name) throws Exception {
        // Picks the channel button whose label equals the name exactly.
        tap(() -> ScreenUi.all(Button.class, b -> b.isDescendantOf(chat()) && ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.Label.class,
                l -> l.isDescendantOf(b) && l.getText().toString().equals(name)).size() > 0).get(0));
    }

    /**
     * The overlay's chat: another player's message arrives, an own one comes back, a second one at
     * once is refused; another channel has its own messages; a message is reported, its writer
     * ignored.
     */
    @Test
    public void chatsReportsAndIgnores() throws Exception {
        AccountLoginData plauderer = DesktopGame.register("Plauderer");
        // Logs the new player in over HTTP and takes data.id from the answer as the sender id for
        // chat posts.
        String other = String.valueOf(new com.badlogic.gdx.utils.JsonReader().parse(DesktopGame.post(NetworkConstants.RequestType.LOGIN.getExpension(),
                "email", plauderer.getMail(), "password", plauderer.getPassword())).get("data").getInt("id"));
        // Chat messages are posted only once the socket is connected, so they can reach this
        // client.
        waitUntil(SocketHandler::isConnected);
        game.call(() -> new MainMenuScreen());
        DesktopGame.post("stand-in/chat", "id", other, "text", "Hallo Chat");
        waitFor("Plauderer: Hallo Chat");
        say("Moin zusammen");
        waitFor(": Moin zusammen[]");
        say("Gleich noch eine");
        // Sending again at once is refused with a request to wait.
        waitFor("Bitte warte kurz bevor du eine weitere Nachricht sendest!");

        channel("Hilfe");
        // Switching to Hilfe removes the general channel's messages from view.
        waitUntil(() -> !texts().contains("Hallo Chat"));
        DesktopGame.post("stand-in/chat", "id", other, "room", "general", "text", "Nur im Allgemeinen");
        DesktopGame.post("stand-in/chat", "id", other, "room", "help", "text", "Wer hilft mir?");
        waitFor("Plauderer: Wer hilft mir?");
        // The general message posted alongside must not show in the help channel.
        assertFalse(game.call(ScreenUi::texts).contains("Nur im Allgemeinen"));

        // Tapping the message's label opens its details, naming the author.
        tap(() -> ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.Label.class, l -> l.getText().toString().contains("Wer hilft mir?")).get(0));
        waitFor("Autor: Plauderer");
        waitUntil(ScreenUi::dialogsSettled);
        tap(Button.class, "Nachricht melden");
        waitFor("Nachricht wurde gemeldet");
        waitUntil(ScreenUi::dialogsSettled);
        tap(Button.class, "Ok");
        // Ok closes the report confirmation before the message is tapped again.
        waitUntil(() -> !texts().contains("Nachricht wurde gemeldet"));
        tap(() -> ScreenUi.all(com.badlogic.gdx.scenes.scene2d.ui.Label.class, l -> l.getText().toString().contains("Wer hilft mir?")).get(0));
        waitFor("Spieler ignorieren");
        waitUntil(ScreenUi::dialogsSettled);
        tap(Button.class, "Spieler ignorieren");
        waitFor("Plauderer wird jetzt ignoriert.");
        // Once its writer is ignored, the message leaves the chat.
        waitUntil(() -> !texts().contains("Wer hilft mir?"));
    }
}

/*
 * Drives the landing and login pages as a user does, by clicking labels and icons and typing into
 * fields found by their hint text. The first test registers two accounts on the server, then walks
 * through refused logins, the password link, saving both accounts and marking one as favourite. It
 * then restarts the game to check the automatic login and removes the other saved account. The
 * second test saves data whose login the server refuses and checks that the saved accounts are
 * emptied. Every lookup of actors runs through game.call, and waiting uses waitFor, waitForText or
 * waitForScreen.
 */
package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.ui.landingscreen.AccountView;

import org.junit.Test;

public class LoginPageTest {

    /**
     * The login page: an empty field, a wrong password and a Facebook login without a linked
     * account are refused; a new password is asked for (AUTH_HELP); two accounts log in and are
     * saved, one is made the favourite, the next start logs it in straight away; after logging out
     * the other one is removed.
     */
    @Test
    public void loginPageAndSavedAccounts() throws Exception {
        AccountLoginData first = DesktopGame.register("Erster");
        AccountLoginData second = DesktopGame.register("Zweiter");
        for (AccountLoginData account : new AccountLoginData[]{first, second}) {
            // Sets each account's dailyLogin field on the server to "taken" before the game
            // starts.
            DesktopGame.post("stand-in/account", "email", account.getMail(), "json", "{\"dailyLogin\":\"taken\"}");
        }
        // Declared outside the first block so the restarted game can be used, and closed, by the
        // second try-with-resources.
        DesktopGame next;
        try (DesktopGame game = DesktopGame.start(null)) {
            game.waitForScreen(LandingScreen.class);
            game.clickText("Login");
            game.waitForText("E-Mail Adresse");
            // Clicking Login with the fields still empty gives the first refusal.
            game.clickText("Login");
            game.waitForText("Du musst eine E-Mailadresse angeben.");
            enter(game, "E-Mail", first.getMail());
            enter(game, "Passwort", "falsch");
            game.clickText("Login");
            game.waitForText("E-Mail-Adresse oder Passwort ist falsch.");
            game.clickText("Facebook");
            game.waitForText("Facebook-Login fehlgeschlagen.");

            game.clickText("Neues Passwort");
            game.clickText("Link zuschicken");
            game.waitForText("Keine E-Mail angegeben.");
            enter(game, "E-Mail", "niemand@example.invalid");
            game.clickText("Link zuschicken");
            game.waitForText("Zu dieser E-Mail-Adresse gibt es keinen Account.");
            game.call(() -> {
                // The predicate accepts any field, so the address goes into the first TextField
                // found.
                game.find(TextField.class, f -> true).setText(first.getMail());
                return null;
            });
            game.clickText("Link zuschicken");
            game.waitForText("E-Mail wurde verschickt!");

            game.click(game.waitForImage(AtlasTexture.BTN_ICON_BACK));
            login(game, first);
            logout(game);
            game.clickText("Login");
            login(game, second);
            logout(game);

            // Both logins answered "Ja" to the save prompt, so two accounts are saved.
            assertEquals(2, (int) game.call(() -> PrefHandler.getInstance().getVisibleLoginData().size));
            game.click(icon(game, "Erster", AtlasTexture.ICON_ACHIEVEMENT));
            game.clickText("Ja");
            game.waitFor(() -> game.call(() -> PrefHandler.getInstance().getVisibleLoginData().select(AccountLoginData::isFavorite).iterator().hasNext()));
            // Restarted once a favourite is saved; the next start is expected to open the main
            // menu logged in as that account.
            next = game.restart();
        }
        try (DesktopGame game = next) {
            game.waitForScreen(MainMenuScreen.class);
            assertEquals("Erster", game.call(() -> OverlayDataHandler.getInstance().getUsername()));

            logout(game);
            game.click(icon(game, "Zweiter", AtlasTexture.ICON_MUTE));
            game.clickText("Ja");
            // The ICON_MUTE click plus "Ja" removes that saved account: the count falls to 1 and
            // its name label disappears.
            game.waitFor(() -> game.call(() -> PrefHandler.getInstance().getVisibleLoginData().size) == 1);
            game.waitFor(() -> game.call(() -> game.find(Label.class, l -> "Zweiter".contentEquals(l.getText())) == null));
        }
    }

    /**
     * A saved account whose instant login the stand-in refuses, as at the program's start
     * (LoadingScreen's new LandingScreen()): its saved data is removed and the landing page is
     * shown again.
     */
    @Test
    public void refusedInstantLoginShowsLandingPage() throws Exception {
        // The password is changed only in the local data, so the saved login no longer matches the
        // registered account.
        AccountLoginData account = DesktopGame.register(null);
        account.setPassword("falsch");
        try (DesktopGame game = DesktopGame.start(null)) {
            LandingScreen first = game.waitForScreen(LandingScreen.class);
            game.call(() -> {
                PrefHandler.getInstance().saveAccountData(account);
                return new LandingScreen();
            });
            // A LandingScreen other than the first one shows that a new landing page was set after
            // the refused login.
            game.waitFor(() -> game.call(() -> game.main().getCurrentScreen() instanceof LandingScreen
                    && game.main().getCurrentScreen() != first));
            assertEquals(0, (int) game.call(() -> PrefHandler.getInstance().getVisibleLoginData().size));
        }
    }

    /**
     * Waits for the field with that hint text, clicks it so the typed keys go to it, then types.
     */
    private static void enter(DesktopGame game, String field, String text) throws Exception {
        game.waitFor(() -> game.call(() -> game.find(TextField.class, f -> field.equals(f.getMessageText())) != null));
        game.click(game.call(() -> game.find(TextField.class, f -> field.equals(f.getMessageText()))));
        game.type(text);
    }

    private static void login(DesktopGame game, AccountLoginData account) throws Exception {
        // The login page is there once its password field is.
        game.waitFor(() -> game.call(() -> game.find(TextField.class, f -> "Passwort".equals(f.getMessageText())) != null));
        enter(game, "E-Mail", account.getMail());
        enter(game, "Passwort", account.getPassword());
        game.clickText("Login");
        // Answering "Ja" to the save prompt is what stores the account in the saved login list.
        game.waitForText("Logindaten speichern?");
        game.clickText("Ja");
        game.waitForScreen(MainMenuScreen.class);
    }

    private static void logout(DesktopGame game) throws Exception {
        game.click(game.waitForImage(AtlasTexture.BTN_ICON_OPTION));
        game.clickText("Abmelden");
        game.clickText("Ja");
        game.waitForScreen(LandingScreen.class);
    }

    /**
     * The icon of the saved account with this name on the landing page.
     */
    private static Image icon(DesktopGame game, String name, AtlasTexture texture) throws Exception {
        // The name must be on screen before the view can be searched.
        game.waitForText(name);
        return game.call(() -> {
            // Picks the AccountView holding a Label whose text equals the name exactly, then the
            // Image in it that shows the texture.
            AccountView view = game.find(AccountView.class, v -> DesktopGame.find(v, Label.class, l -> name.contentEquals(l.getText())) != null);
            return DesktopGame.find(view, Image.class, i -> DesktopGame.shows(i, texture));
        });
    }
}

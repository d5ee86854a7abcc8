package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import de.bralevik.feuerwehrspiel.BuildConfig;
import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.ScreenUi;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.Dialog;
import de.bralevik.feuerwehrspiel.util.AjaxController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {

    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        game = DesktopGame.loggedIn("{\"team\":true,\"credits\":12345,\"premium\":37}");
    }

    @AfterClass
    public static void stop() throws Exception {
        game.close();
    }

    /**
     * The main menu's icons open their screens and the back button returns; the team icon
     * switches to the team menu, whose team centre opens the headquarter, and the player icon back.
     */
    @Test
    public void iconsAndTeamMenu() throws Exception {
        Object[][] icons = {{AtlasTexture.ICON_DEPARTMENT, MissionScreen.class}, {AtlasTexture.ICON_SCHOOL, SchoolScreen.class},
                {AtlasTexture.ICON_AIDE, AideScreen.class}, {AtlasTexture.ICON_STATISTIC, StatisticsScreen.class}};
        for (Object[] icon : icons) {
            game.click(game.waitForImage((AtlasTexture) icon[0]));
            game.waitForScreen((Class<? extends Screen>) icon[1]);
            game.click(game.waitForImage(AtlasTexture.BTN_ICON_BACK));
            game.waitForScreen(MainMenuScreen.class);
        }
        game.click(game.waitForImage(AtlasTexture.ICON_TEAM));
        game.click(game.waitForImage(AtlasTexture.ICON_TEAMCENTER));
        game.waitForScreen(TeamHeadquarterScreen.class);
        game.click(game.waitForImage(AtlasTexture.BTN_ICON_BACK));
        game.waitForScreen(MainMenuScreen.class);
        game.click(game.waitForImage(AtlasTexture.ICON_TEAM));
        game.click(game.waitForImage(AtlasTexture.ICON_PLAYER));
        game.waitForImage(AtlasTexture.ICON_DEPARTMENT);
    }

    /**
     * The overlay shows the account's currencies and a refresh's new ones; a refresh with the
     * day's login due shows the daily login, whose reward (credits, XP) shows in the overlay and
     * brings the level and rank popups that the stand-in queued for it, and the special building
     * that the new rank makes available.
     */
    @Test
    public void overlayDailyLoginAndPopups() throws Exception {
        game.waitForText("Hauptmenü");
        game.waitForText("37");
        post("{\"credits\":54321,\"dailyLogin\":\"due\"}");
        refresh();
        game.waitForText("54.321");
        game.clickText("Abholen");
        // The reward popup, then the level, the rank and the new building popup, in the order they come.
        List<String> popups = new ArrayList<>();
        while (popups.size() < 4) {
            popups.addAll(confirm());
        }
        String seen = String.join("\n", popups);
        for (String text : new String[]{"Belohnung für Tag 1:", "Du hast Ausbildungsstufe 3 erreicht!", "Neuer Dienstgrad erreicht",
                "Auf dem Übungsgelände trainiert die Wache für den Ernstfall."}) {
            assertTrue(text, seen.contains(text));
        }
        game.waitForText("54.571");
        game.waitForText("Brandmeister");
        noDialog();
    }

    /**
     * The overlay's pre-registration task opens PreRegisterDialog: an unlinked account is sent to
     * link it first (the options' link tab); linked, its name is pre-registered for the new
     * server, which the offer then says. The linked mail's confirmation task opens
     * EmailConfirmationDialog.
     */
    @Test
    public void preRegistration() throws Exception {
        openPreRegistration();
        game.waitForText("Account muss zuerst verknüpft werden!");
        game.clickText("Verknüpfen");
        game.waitForScreen(OptionsScreen.class);
        for (String[] field : new String[][]{{"E-Mail", "vorregistriert@example.invalid"}, {"Passwort", "geheim"}, {"Passwort wiederholen", "geheim"}}) {
            game.waitFor(() -> game.call(() -> game.find(TextField.class, f -> field[0].equals(f.getMessageText())) != null));
            game.call(() -> {
                game.find(TextField.class, f -> field[0].equals(f.getMessageText())).setText(field[1]);
                return null;
            });
        }
        game.click(game.call(() -> ScreenUi.withText(Button.class, "Verknüpfen")));
        game.clickText("Account erfolgreich verknüpft!");
        game.waitForScreen(MainMenuScreen.class);
        // The next refresh brings the task of the linked mail, still to be confirmed.
        refresh();
        openTask(AtlasTexture.ICON_EMAIL_CONFIRMATION);
        game.waitForText("Bestätige deine E-Mail-Adresse vorregistriert@example.invalid und erhalte eine Belohnung!");
        game.waitForText("E-Mail bestätigen");
        closeDialog();

        openPreRegistration();
        game.waitForText("Dein Spielername: " + game.call(() -> OverlayDataHandler.getInstance().getUsername()));
        game.clickText("Registrieren");
        game.waitFor(() -> game.call(() -> ScreenUi.withText(Button.class, "Registrieren").getTouchable() == Touchable.disabled));
        closeDialog();
        openPreRegistration();
        game.waitForText("Du bist für den neuen Server S2 vorregistriert.");
        closeDialog();
    }

    /**
     * The stand-in's maintenance shows MaintenanceScreen, whose check returns to the landing page
     * once it is over (which logs the saved account in again); a higher min_version shows
     * DeprecatedVersionScreen, one equal to the game's version code lets it in.
     */
    @Test
    public void maintenanceAndOldVersion() throws Exception {
        DesktopGame.post("stand-in/state", "json", "{\"maintenance\":true,\"maintenanceEnd\":\"Ende: 12:00 Uhr\"}");
        refresh();
        game.waitForScreen(MaintenanceScreen.class);
        game.waitForText("Ende: 12:00 Uhr");
        DesktopGame.post("stand-in/state", "json", "{\"maintenance\":false}");
        game.waitForScreen(MainMenuScreen.class);
        DesktopGame.post("stand-in/state", "json", "{\"minVersion\":" + (BuildConfig.VERSION_CODE + 1) + "}");
        try {
            refresh();
            game.waitForScreen(DeprecatedVersionScreen.class);
        } finally {
            DesktopGame.post("stand-in/state", "json", "{\"minVersion\":" + BuildConfig.VERSION_CODE + "}");
        }
        game.call(() -> new LandingScreen());
        game.waitForScreen(MainMenuScreen.class);
    }

    private static void post(String json) throws Exception {
        String mail = game.call(() -> PrefHandler.getInstance().getSavedLoginData().first().getMail());
        DesktopGame.post("stand-in/account", "email", mail, "json", json);
    }

    private static void closeDialog() throws Exception {
        game.clickText("X");
        noDialog();
    }

    private static void noDialog() throws Exception {
        game.waitFor(() -> game.call(() -> game.find(Dialog.class, d -> true) == null));
    }

    private static void openPreRegistration() throws Exception {
        openTask(AtlasTexture.ICON_PREREGISTER);
    }

    /**
     * Opens the overlay's task list unless it is open, and taps the task with this icon.
     */
    private static void openTask(AtlasTexture icon) throws Exception {
        Image task = game.waitForImage(icon);
        if (game.call(() -> task.localToStageCoordinates(new Vector2(task.getWidth() / 2, 0)).x > task.getStage().getWidth())) {
            game.click(game.waitForImage(AtlasTexture.ICON_NOTIFICATION));
        }
        game.click(task);
    }

    /**
     * Confirms the popup on top and waits until it is gone. A popup that comes before the click
     * lands takes it or covers the popup clicked: while that one is still shown, the popup on top
     * is confirmed again. Returns the texts of each popup confirmed, one entry each.
     */
    private static List<String> confirm() throws Exception {
        Map<Dialog, String> shown = new LinkedHashMap<>();
        List<String> confirmed = new ArrayList<>();
        AtomicReference<Label> first = new AtomicReference<>();
        do {
            AtomicReference<Label> top = new AtomicReference<>();
            game.waitFor(() -> game.call(() -> {
                note(shown, confirmed);
                return ScreenUi.dialogsSettled() && top.updateAndGet(t -> confirmButton()) != null;
            }));
            first.compareAndSet(null, top.get());
            game.click(top.get());
            game.waitFor(() -> game.call(() -> {
                note(shown, confirmed);
                return top.get().getStage() == null || confirmButton() != top.get();
            }));
        } while (game.call(() -> first.get().getStage() != null));
        game.waitFor(() -> game.call(() -> {
            note(shown, confirmed);
            return ScreenUi.dialogsSettled();
        }));
        return confirmed;
    }

    /**
     * The "Bestätigen" on top, or null. Call on the render thread.
     */
    private static Label confirmButton() {
        return game.find(Label.class, MainMenuTest::confirms);
    }

    private static boolean confirms(Label label) {
        return "Bestätigen".contentEquals(label.getText());
    }

    /**
     * Keeps the texts of each popup shown with a "Bestätigen", and moves those of the popups that
     * have left the stage to confirmed. Call on the render thread.
     */
    private static void note(Map<Dialog, String> shown, List<String> confirmed) {
        for (Dialog popup : ScreenUi.all(Dialog.class, d -> DesktopGame.find(d, Label.class, MainMenuTest::confirms) != null)) {
            shown.put(popup, ScreenUi.all(Label.class, l -> l.isDescendantOf(popup)).stream()
                    .map(l -> l.getText() + "\n").collect(Collectors.joining()));
        }
        shown.entrySet().removeIf(popup -> popup.getKey().getStage() == null && confirmed.add(popup.getValue()));
    }

    private static void refresh() throws Exception {
        game.call(() -> {
            AjaxController.getInstance().refresh();
            return null;
        });
    }
}

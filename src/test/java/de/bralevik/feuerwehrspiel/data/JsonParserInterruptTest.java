/*
 * Tests JsonParser's two interrupt checks against parsed answers. checkForMaintenance returns true
 * only for a boolean true "maintenance" field and then shows a MaintenanceScreen. checkForVersion
 * returns true only when "min_version.android" is above Constants.androidVersionCode and then
 * shows a DeprecatedVersionScreen. A new Main from HeadlessGame before each test starts with no
 * current screen, so each screen assertion sees only what that test opened.
 */
package de.bralevik.feuerwehrspiel.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.Before;
import org.junit.Test;

import de.bralevik.feuerwehrspiel.HeadlessGame;
import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.screens.DeprecatedVersionScreen;
import de.bralevik.feuerwehrspiel.screens.MaintenanceScreen;
import de.bralevik.feuerwehrspiel.screens.Screen;

/**
 * The interrupts that HTTP checks on every answer before its listener sees it.
 */
public class JsonParserInterruptTest {

    private Main main;

    @Before
    public void newGame() {
        // Replacing Main before every test is what lets the false-case tests assert a null current
        // screen.
        main = HeadlessGame.newMain();
    }

    private static JsonValue json(String text) {
        return new JsonReader().parse(text);
    }

    @Test
    public void maintenanceOpensMaintenanceScreenOnce() {
        assertTrue(JsonParser.checkForMaintenance(json("{\"maintenance\":true,\"end\":\"12:00 Uhr\"}")));
        // The screen is kept so the second call can be checked by identity rather than by type.
        Screen screen = main.getCurrentScreen();
        assertTrue(screen instanceof MaintenanceScreen);

        // Already there: still an interrupt, but no second screen.
        assertTrue(JsonParser.checkForMaintenance(json("{\"maintenance\":true}")));
        // The second check still reports true so the answer is still stopped, but assertSame shows
        // no new MaintenanceScreen replaced the first one.
        assertSame(screen, main.getCurrentScreen());
    }

    @Test
    public void noMaintenanceUnlessBooleanTrue() {
        assertFalse(JsonParser.checkForMaintenance(json("{\"maintenance\":false}")));
        // The string "true" is not the boolean true, so it does not count as maintenance, and
        // neither does a missing field in the next line.
        assertFalse(JsonParser.checkForMaintenance(json("{\"maintenance\":\"true\"}")));
        assertFalse(JsonParser.checkForMaintenance(json("{\"end\":\"12:00\"}")));
        // None of the three false answers may change the screen.
        assertNull(main.getCurrentScreen());
    }

    @Test
    public void newerAndroidVersionOpensDeprecatedScreen() {
        // Adding one to the app's code gives the smallest minimum that counts as newer.
        assertTrue(JsonParser.checkForVersion(json("{\"min_version\":{\"android\":" + (Constants.androidVersionCode + 1) + "}}")));
        assertTrue(main.getCurrentScreen() instanceof DeprecatedVersionScreen);
    }

    @Test
    public void currentOrOtherPlatformVersionIsNoInterrupt() {
        // An equal code is no interrupt, so the comparison is strictly greater than.
        assertFalse(JsonParser.checkForVersion(json("{\"min_version\":{\"android\":" + Constants.androidVersionCode + "}}")));
        // The desktop start is checked against the Android code only.
        assertFalse(JsonParser.checkForVersion(json("{\"min_version\":{\"iOS\":" + (Constants.iOSVersionCode + 1) + "}}")));
        // An "android" key outside "min_version" is ignored.
        assertFalse(JsonParser.checkForVersion(json("{\"android\":" + (Constants.androidVersionCode + 1) + "}")));
        assertNull(main.getCurrentScreen());
    }
}

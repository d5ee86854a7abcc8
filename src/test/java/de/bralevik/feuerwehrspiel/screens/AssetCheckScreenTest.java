/*
 * Starts the desktop game with the atlas check flag set, waits for AssetCheckScreen, reads the
 * text of the label inside its scroll pane on the render thread and checks that the report holds
 * all four "all present" lines.
 */
package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.constants.Constants;

import org.junit.Test;

public class AssetCheckScreenTest {

    /**
     * Reached as the loading screen reaches it (the atlas check flag), the asset check finds
     * every zip pack, atlas, region and local asset.
     */
    @Test
    public void reportsEveryAssetPresent() throws Exception {
        try (DesktopGame game = DesktopGame.start(() -> Constants.Debug.atlasTextureCheck = true)) {
            AssetCheckScreen check = game.waitForScreen(AssetCheckScreen.class);
            String report = game.call(() -> {
                for (Actor actor : check.getStageContentHolder().getChildren()) {
                    if (actor instanceof ScrollPane) {
                        return ((Label) ((ScrollPane) actor).getActor()).getText().toString();
                    }
                }
                // With no scroll pane the report stays empty, so every assertion below fails and
                // prints that empty report.
                return "";
            });
            for (String found : new String[]{"Alle Zips vorhanden.", "Alle Atlanten vorhanden.", "Alle Regions vorhanden.", "Alle lokalen Assets vorhanden."}) {
                assertTrue(report, report.contains(found));
            }
        } finally {
            // The flag is a static field, so it is reset even when the test fails; otherwise games
            // started later in the same JVM would see it still set.
            Constants.Debug.atlasTextureCheck = false;
        }
    }
}

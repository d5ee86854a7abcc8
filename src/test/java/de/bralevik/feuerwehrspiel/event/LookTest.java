package de.bralevik.feuerwehrspiel.event;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.enums.Tasks;

import org.junit.Test;

/** Dev only: opens what -Dlook names and waits for screenshots. */
public class LookTest {
    @Test
    public void look() throws Exception {
        String what = System.getProperty("look", "SEASON");
        DesktopGame.post("stand-in/state", "json", System.getProperty("lookState", "{\"eventSwitches\":{\"season\":true}}"));
        try (DesktopGame game = DesktopGame.loggedIn(System.getProperty("lookAccount", "{\"seasonPoints\":300}"))) {
            Thread.sleep(3000);
            game.call(() -> {
                if (what.startsWith("new:")) Class.forName(what.substring(4)).getConstructor().newInstance();
                else Tasks.valueOf(what).getClickListener().clicked(new InputEvent(), 0, 0);
                return null;
            });
            new java.io.File("/tmp/look.ready").createNewFile();
            long end = System.currentTimeMillis() + Long.getLong("lookMs", 60000);
            while (System.currentTimeMillis() < end && !new java.io.File("/tmp/look.done").exists()) Thread.sleep(200);
        }
    }
}

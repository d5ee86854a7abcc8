package de.bralevik.feuerwehrspiel;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: the game in a portrait window, with the desktop bridge. The system property
 * fws.server (see NetworkConstants) points it at a server of this machine.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        new Lwjgl3Application(new Main(new DesktopBridge()), configuration());
    }

    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Feuerwehrspiel");
        // Half the screens' 1080 x 1920 reference size.
        config.setWindowedMode(540, 960);
        config.setForegroundFPS(60);
        config.setPreferencesConfig(".feuerwehrspiel/", Files.FileType.External);
        return config;
    }
}

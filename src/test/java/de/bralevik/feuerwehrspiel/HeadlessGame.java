package de.bralevik.feuerwehrspiel;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import de.bralevik.feuerwehrspiel.listener.CompatibilityBridge;
import de.bralevik.feuerwehrspiel.offlinetutorial.OfflineTutorialController;

/**
 * Test scaffolding: one headless libGDX application per test JVM, reporting itself as the desktop
 * start. Its preferences live in a folder of their own under the home folder, removed at exit.
 * GL answers every call with "ok" and zeros, so stages can be made. The window is landscape, so a
 * portrait screen that is shown stays unbuilt: there is no art here to build it with.
 */
public final class HeadlessGame {

    private static boolean started;

    private HeadlessGame() {
    }

    public static synchronized void start() {
        if (started) return;
        started = true;

        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        final String prefsDir = ".prefs-feuerwehrspiel-test-" + ProcessHandle.current().pid() + "/";
        config.preferencesDirectory = prefsDir;
        new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            @Override
            public ApplicationType getType() {
                return ApplicationType.Desktop;
            }
        };
        Runtime.getRuntime().addShutdownHook(new Thread(() -> Gdx.files.external(prefsDir).deleteDirectory()));

        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1920;
            }

            @Override
            public int getHeight() {
                return 1080;
            }
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                IntBuffer params = (IntBuffer) args[2];
                params.put(params.position(), 1);
            }
            return defaultValue(method.getReturnType(), name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0);
        });
    }

    /**
     * A fresh game with a do-nothing platform bridge and no screen yet. create() is not called, as
     * it would contact the configured game server; only its tutorial controller is set up.
     */
    public static Main newMain() {
        start();
        CompatibilityBridge bridge = (CompatibilityBridge) Proxy.newProxyInstance(CompatibilityBridge.class.getClassLoader(),
                new Class<?>[]{CompatibilityBridge.class}, (proxy, method, args) -> defaultValue(method.getReturnType(), 0));
        Main main = new Main(bridge);
        try {
            Field field = Main.class.getDeclaredField("offlineTutorialController");
            field.setAccessible(true);
            field.set(main, new OfflineTutorialController());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return main;
    }

    private static Object defaultValue(Class<?> type, int number) {
        if (type == int.class) return number;
        if (type == boolean.class) return false;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == String.class) return "";
        return null;
    }
}

package de.bralevik.feuerwehrspiel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import de.bralevik.feuerwehrspiel.DesktopGame;
import de.bralevik.feuerwehrspiel.assets.ZIP;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.TextureAtlasMode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.IntBuffer;
import java.nio.file.Files;

import org.junit.Test;

public class LoadingScreenTest {

    /**
     * A missing pack is downloaded from the stand-in and registered (the loading screen goes on
     * only then); a pack already present is kept and not fetched again.
     */
    @Test
    public void downloadsMissingPacksAndKeepsPresentOne() throws Exception {
        // The stand-in's general pack at its first version, as if downloaded before.
        File present = onlyPack("FWS_general_4096_V1.zip");
        long time = 1_000_000_000_000L;
        assertTrue(present.setLastModified(time));

        try (DesktopGame game = DesktopGame.start(() -> Constants.Debug.force4kMode = true)) {
            game.waitForScreen(LandingScreen.class);
            assertEquals(present.getName(), ZIP.GENERAL.getFileName());
            assertEquals(time, present.lastModified());
            for (ZIP zip : ZIP.values()) {
                assertTrue(zip.getFileName(), new File(DesktopGame.packs(), zip.getFileName()).isFile());
            }
        } finally {
            Constants.Debug.force4kMode = false;
        }
    }

    /**
     * A missing bunny pack leaves the present halloween bunny pack, whose name starts the same, on
     * disk.
     */
    @Test
    public void missingBunnyPackKeepsPresentHalloweenPack() throws Exception {
        File present = onlyPack("FWS_bunny_halloween_4096_V1.zip");

        try (DesktopGame game = DesktopGame.start(() -> Constants.Debug.force4kMode = true)) {
            game.waitForScreen(LandingScreen.class);
            assertEquals(present.getName(), ZIP.BUNNY_HALLOWEEN.getFileName());
            assertTrue(present.isFile());
        } finally {
            Constants.Debug.force4kMode = false;
        }
    }

    /** Empties the packs folder and puts only the stand-in's pack of that name in it. */
    private static File onlyPack(String name) throws Exception {
        File packs = DesktopGame.packs();
        File[] old = packs.listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        packs.mkdirs();
        File present = new File(packs, name);
        try (InputStream in = new URL(DesktopGame.server() + "feuerwehrspiel/assets-mobile/" + name).openStream()) {
            Files.copy(in, present.toPath());
        }
        return present;
    }

    /**
     * GL_MAX_TEXTURE_SIZE chooses the texture mode: 8192 or more the 8192 packs, 4096 the 4096
     * packs, less the unsupported-device screen.
     */
    @Test
    public void choosesTextureModeByMaxTextureSize() throws Exception {
        assertMode(8192, LandingScreen.class, TextureAtlasMode.MODE_8192);
        assertMode(4096, LandingScreen.class, TextureAtlasMode.MODE_4096);
        assertMode(2048, UnsupportedDeviceScreen.class, TextureAtlasMode.MODE_2048);
    }

    private static void assertMode(int maxTextureSize, Class<? extends Screen> next, TextureAtlasMode mode) throws Exception {
        try (DesktopGame game = DesktopGame.start(null)) {
            game.waitForScreen(SplashScreen.class);
            game.call(() -> reportMaxTextureSize(maxTextureSize));
            game.waitForScreen(next);
            assertEquals(mode, Constants.textureAtlasMode);
            if (next == LandingScreen.class) {
                assertTrue(ZIP.GENERAL.getFileName(), ZIP.GENERAL.getFileName().contains("_" + mode.getZipCode() + "_"));
            }
        }
    }

    /**
     * GL reports this GL_MAX_TEXTURE_SIZE; every other call goes to the real GL.
     */
    private static Void reportMaxTextureSize(int size) {
        GL20 gl = Gdx.gl;
        GL20 reporting = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGetIntegerv") && (int) args[0] == GL20.GL_MAX_TEXTURE_SIZE) {
                ((IntBuffer) args[1]).put(0, size);
                return null;
            }
            try {
                return method.invoke(gl, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
        Gdx.graphics.setGL20(reporting);
        Gdx.gl = Gdx.gl20 = reporting;
        return null;
    }
}

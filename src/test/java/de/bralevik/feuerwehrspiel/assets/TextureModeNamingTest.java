/*
 * Tests how zip pack names and atlas paths are derived from the global Constants.textureAtlasMode
 * and from the versions the server sends. Because the mode is a shared static, every test sets it
 * itself and the @After method puts back the value captured when the test object was built. ZIP
 * constants read their version from one array by position. A missing entry makes readVersion throw
 * instead of producing a name.
 */
package de.bralevik.feuerwehrspiel.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.TextureAtlasMode;

/**
 * The zip packs to download and the atlases to load follow the device's texture mode; MODE_2048
 * falls back to the 4096 packs and atlases.
 */
public class TextureModeNamingTest {

    /**
     * JUnit builds a new instance for each test, so this captures the mode as it stood before that
     * test changed it.
     */
    private final TextureAtlasMode before = Constants.textureAtlasMode;

    @After
    public void restoreMode() {
        Constants.textureAtlasMode = before;
    }

    /** As the loading screen does with the server's "zipVersions". */
    private static void readVersions(TextureAtlasMode mode, int... versions) {
        Constants.textureAtlasMode = mode;
        // Every constant gets the same array and takes its own entry from it. Going by the
        // assertions, the order is GENERAL, TEAMFIRE, BUNNY, BUNNY_HALLOWEEN, EM_GAME.
        for (ZIP zip : ZIP.values()) zip.readVersion(versions);
    }

    @Test
    public void zipNamesCarryModeAndServerVersion() {
        // Worked through: 12 gives GENERAL V12, 3 gives TEAMFIRE V3, 1 gives BUNNY_HALLOWEEN V1
        // and 9 gives EM_GAME V9, each with the 8192 suffix.
        readVersions(TextureAtlasMode.MODE_8192, 12, 3, 7, 1, 9);
        assertEquals("FWS_general_8192_V12.zip", ZIP.GENERAL.getFileName());
        assertEquals("FWS_teamfire_8192_V3.zip", ZIP.TEAMFIRE.getFileName());
        assertEquals("FWS_bunny_halloween_8192_V1.zip", ZIP.BUNNY_HALLOWEEN.getFileName());
        assertEquals("FWS_em_game_8192_V9.zip", ZIP.EM_GAME.getFileName());

        readVersions(TextureAtlasMode.MODE_4096, 12, 3, 7, 1, 9);
        assertEquals("FWS_bunny_4096_V7.zip", ZIP.BUNNY.getFileName());

        // The first version is changed to 13 so that the assertion can only pass if the versions
        // were read again, and MODE_2048 still yields the 4096 name.
        readVersions(TextureAtlasMode.MODE_2048, 13, 3, 7, 1, 9);
        assertEquals("FWS_general_4096_V13.zip", ZIP.GENERAL.getFileName());
    }

    @Test
    public void missingServerVersionIsRefused() {
        Constants.textureAtlasMode = TextureAtlasMode.MODE_4096;
        try {
            // EM_GAME takes the fifth entry, and the array stops at the fourth, so the index is
            // out of range.
            ZIP.EM_GAME.readVersion(new int[]{1, 2, 3, 4});
            fail("EM_GAME has no version in a four-entry array");
        } catch (IndexOutOfBoundsException expected) {
            // LoadingScreen gets no pack name for it.
        }
    }

    @Test
    public void atlasPathPerMode() {
        Constants.textureAtlasMode = TextureAtlasMode.MODE_4096;
        // Paths are given as pack|folder/file. The folder name carries the mode, and for
        // TEAMFIRE_PH2 the pack differs from the atlas name.
        assertEquals("general|atlas_4096/general.atlas", Atlas.GENERAL.getPath());
        assertEquals("teamfire|teamfire_ph2_4096/teamfire_ph2.atlas", Atlas.TEAMFIRE_PH2.getPath());

        Constants.textureAtlasMode = TextureAtlasMode.MODE_8192;
        assertEquals("general|atlas_8192/general.atlas", Atlas.ITEM.getPath());
        assertEquals("em_game|em_game_8192/em_game.atlas", Atlas.EM_GAME.getPath());

        Constants.textureAtlasMode = TextureAtlasMode.MODE_2048;
        // As with the zips, MODE_2048 falls back to the 4096 folder.
        assertEquals("bunny_halloween|bunny_hunting_halloween_4096/bunny_hunting_halloween.atlas", Atlas.BUNNY_HALLOWEEN.getPath());
    }
}

/*
 * Lists texture atlases, each stored as a pair of paths for the 4096 and 8192 atlas resolutions,
 * built from a ZIP identifier, a | separator and the path after it. getPath picks the entry that
 * matches Constants.textureAtlasMode, and AssetHolder uses that string as the asset key. GENERAL,
 * ITEM, REMISE and DISTURBER point to the same file, which unload relies on to keep that shared
 * atlas loaded.
 */
package de.bralevik.feuerwehrspiel.assets;

import de.bralevik.feuerwehrspiel.constants.Constants;

public enum Atlas {
    GENERAL(ZIP.GENERAL.getIdentifier() + "|atlas_4096/general.atlas", ZIP.GENERAL.getIdentifier() + "|atlas_8192/general.atlas"),
    ITEM(ZIP.GENERAL.getIdentifier() + "|atlas_4096/general.atlas", ZIP.GENERAL.getIdentifier() + "|atlas_8192/general.atlas"),
    REMISE(ZIP.GENERAL.getIdentifier() + "|atlas_4096/general.atlas", ZIP.GENERAL.getIdentifier() + "|atlas_8192/general.atlas"),
    DISTURBER(ZIP.GENERAL.getIdentifier() + "|atlas_4096/general.atlas", ZIP.GENERAL.getIdentifier() + "|atlas_8192/general.atlas"),
    TEAMFIRE_PH0(ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph0_4096/teamfire_ph0.atlas",ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph0_8192/teamfire_ph0.atlas"),
    TEAMFIRE_PH1(ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph1_4096/teamfire_ph1.atlas",ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph1_8192/teamfire_ph1.atlas"),
    TEAMFIRE_PH2(ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph2_4096/teamfire_ph2.atlas",ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph2_8192/teamfire_ph2.atlas"),
    TEAMFIRE_PH3(ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph3_4096/teamfire_ph3.atlas",ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph3_8192/teamfire_ph3.atlas"),
    TEAMFIRE_PH4(ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph4_4096/teamfire_ph4.atlas",ZIP.TEAMFIRE.getIdentifier() + "|teamfire_ph4_8192/teamfire_ph4.atlas"),
    BUNNY(ZIP.BUNNY.getIdentifier() + "|bunny_hunting_4096/bunny_hunting.atlas",ZIP.BUNNY.getIdentifier() + "|bunny_hunting_8192/bunny_hunting.atlas"),
    BUNNY_HALLOWEEN(ZIP.BUNNY_HALLOWEEN.getIdentifier() + "|bunny_hunting_halloween_4096/bunny_hunting_halloween.atlas",ZIP.BUNNY_HALLOWEEN.getIdentifier() + "|bunny_hunting_halloween_8192/bunny_hunting_halloween.atlas"),
    EM_GAME(ZIP.EM_GAME.getIdentifier() + "|em_game_4096/em_game.atlas",ZIP.EM_GAME.getIdentifier() + "|em_game_8192/em_game.atlas");


    /**
     * Index 0 is the 4096 variant and index 1 the 8192 variant; getPath requires exactly these
     * two.
     */
    private String[] path;

    Atlas(String... path) {
        this.path = path;
    }

    public String getPath() {
        if (path.length != 2)
            throw new IllegalArgumentException(name() + " has wrong number of predefined atlaspath!");
        // MODE_4096 and any mode other than MODE_8192 resolve to the 4096 path.
        switch (Constants.textureAtlasMode) {
            case MODE_4096:
                return path[0];
            case MODE_8192:
                return path[1];
            default:
                return path[0];
        }
    }

    /**
     * Not forced, so the shared general atlas file is never unloaded through this overload.
     */
    public void unload() {
        unload(false);
    }

    /**
     * Ein Atlas dieser Enumeration wird nur entladen, wenn force auf true gesetzt wurde,
     * oder der Atlas nicht denselben Pfad wie der GENERAL-Atlas hat.
     */
    public void unload(boolean force) {
        // Compares resolved paths, so ITEM, REMISE, DISTURBER and GENERAL itself return here
        // unless forced, while TEAMFIRE_PH0 unloads its own file.
        if (!force && getPath().equals(GENERAL.getPath()))
            return;

        AssetHolder.unloadAsset(getPath());
    }
}

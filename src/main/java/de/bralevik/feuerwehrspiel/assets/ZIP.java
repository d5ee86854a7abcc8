/*
 * Downloadable asset packs, each reading its version from a fixed slot of the server's version
 * array and deriving its file name from it.
 */
package de.bralevik.feuerwehrspiel.assets;

import de.bralevik.feuerwehrspiel.constants.Constants;

public enum  ZIP {
    GENERAL(0),
    TEAMFIRE(1),
    BUNNY(2),
    BUNNY_HALLOWEEN(3) ,
    EM_GAME(4);

    private String fileName;
    private int versionIndexAtServerArray;

    private ZIP(int versionIndexAtServerArray){
        this.versionIndexAtServerArray=versionIndexAtServerArray;
    }

    public void readVersion(int[] serverVersionCodes) {
        // EM_GAME reads slot 4, so the array needs at least five entries.
        if(serverVersionCodes.length<=versionIndexAtServerArray)
            throw new IndexOutOfBoundsException("Missing version data for "+name()+" ZIP!");

        generateZipName(serverVersionCodes[versionIndexAtServerArray]);
    }

    public void generateZipName(int serverVersionCode) {
        // E.g. GENERAL with version 7 becomes "FWS_general_" plus the atlas mode's zip code plus
        // "_V7.zip"; before this runs the file name is null.
        fileName = "FWS_"+name().toLowerCase()+"_"+ Constants.textureAtlasMode.getZipCode()+"_V"+serverVersionCode+".zip";
    }

    public String getIdentifier() {
        return name().toLowerCase();
    }

    public String getFileName() {
        return fileName;
    }
}

package de.bralevik.feuerwehrspiel.enums;

/**
 * Texture size class of the device. The zip code goes into the names of the zip packs to download,
 * the scaling factor is the resolution of the mode's atlases relative to the 4096 atlases.
 * MODE_2048 is below what the game supports and uses the 4096 values.
 */
public enum TextureAtlasMode {
    MODE_2048("4096", 1f),
    MODE_4096("4096", 1f),
    MODE_8192("8192", 2f);

    private String zipCode;
    private float scalingFaktor;

    TextureAtlasMode(String zipCode, float scalingFaktor) {
        this.zipCode = zipCode;
        this.scalingFaktor = scalingFaktor;
    }

    public String getZipCode() {
        return zipCode;
    }

    public float getScalingFaktor() {
        return scalingFaktor;
    }
}

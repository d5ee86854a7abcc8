/*
 * Maps a special building type number to its icon region, falling back to the caller's hospital
 * icon.
 */
package de.bralevik.feuerwehrspiel.helper;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public class SpecialBuildingHelper {

    public static TextureRegion getBuildingIcon(final int buildingType, final TextureRegion ICON_HOSPITAL) {
        switch (buildingType) {
            // Codes 10001–10005 map to atlas icons out of numeric order (10002 gives BUILDING5,
            // 10005 gives BUILDING2). Any other value returns the passed ICON_HOSPITAL region as
            // it is.
            case 10001:
                return AtlasTexture.ICON_SPECIAL_BUILDING1.getAsRegion();
            case 10002:
                return AtlasTexture.ICON_SPECIAL_BUILDING5.getAsRegion();
            case 10003:
                return AtlasTexture.ICON_SPECIAL_BUILDING3.getAsRegion();
            case 10004:
                return AtlasTexture.ICON_SPECIAL_BUILDING4.getAsRegion();
            case 10005:
                return AtlasTexture.ICON_SPECIAL_BUILDING2.getAsRegion();
            default:
                return ICON_HOSPITAL;
        }
    }
}

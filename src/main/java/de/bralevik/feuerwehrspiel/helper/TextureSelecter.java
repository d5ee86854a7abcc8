/*
 * Picks vehicle and spot images. A vehicle category number maps to a fixed atlas icon, while
 * vehicle and spot names are looked up by name through AssetHolder in the remise or general atlas,
 * each with its own fallback region passed along.
 */
package de.bralevik.feuerwehrspiel.helper;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public class TextureSelecter {

    public static TextureRegion vehicleTypeImage(final int vehicle_car_type) {
        // Types 0 and 1, and every value outside 0–5, give the lead icon; 2–5 give fire, technic,
        // UA and special.
        switch (vehicle_car_type) {
            case 0:
                return AtlasTexture.ICON_CARTYPE_LEAD.getAsRegion();
            case 1:
                return AtlasTexture.ICON_CARTYPE_LEAD.getAsRegion();
            case 2:
                return AtlasTexture.ICON_CARTYPE_FIRE.getAsRegion();
            case 3:
                return AtlasTexture.ICON_CARTYPE_TECHNIC.getAsRegion();
            case 4:
                return AtlasTexture.ICON_CARTYPE_UA.getAsRegion();
            case 5:
                return AtlasTexture.ICON_CARTYPE_SPEZIAL.getAsRegion();
            default:
                return AtlasTexture.ICON_CARTYPE_LEAD.getAsRegion();
        }
    }


    public static TextureRegion vehicleImage(final String file) {
        // The concatenation turns a null name into the string "null" instead of passing null; the
        // lookup uses the remise atlas path and hands over REMISE_MISSING.
        return AssetHolder.getAtlasTexture(file + "", Atlas.REMISE.getPath(), AtlasTexture.REMISE_MISSING);
    }

    public static TextureRegion spotsImage(final String file) {
        // Same lookup against the general atlas, handing over the highway operation spot region.
        return AssetHolder.getAtlasTexture(file + "", Atlas.GENERAL.getPath(), AtlasTexture.TEAM_OPERATION_SPOT_HIGHWAY);
    }
}

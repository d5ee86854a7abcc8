/*
 * Switches a set of shared texture entries between their normal and seasonal artwork by giving
 * each entry a seasonal event name, or an empty name to clear it. parseActiveEvents reads the
 * activeEvent integer from a JSON object and calls the matching *IsActive method, and the
 * *IsInactive methods undo those settings. The state lives in the static SingleTexture and
 * AtlasTexture constants, so for each entry the method that ran last decides its name. Starting
 * one event while another is set overwrites the entries both touch but leaves entries only the
 * earlier one set, such as APPBACKGROUND after XmasIsActive, so call the matching *IsInactive
 * first.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;

public class TaskEffects {
    /**
     * Only the ids 19, 20 and 22 do anything, mapped to Halloween, Xmas and Easter. A missing key
     * or any other id changes nothing, and no entries are cleared in that case, so names set by an
     * earlier call stay in place.
     */
    public static void parseActiveEvents(JsonValue data){
        if(data.has("activeEvent")){
            switch(data.getInt("activeEvent")){
                case 19:halloweenIsActive(); break;
                case 20:XmasIsActive(); break;
                case 22:EasterIsActive(); break;
            }
        }
    }

    /**
     * Points the logo at a separate image file path, and the boss-event icon, the three disturber
     * stages in normal and small size and the completed state at Halloween atlas region names.
     * These are nine entries in all, and APPBACKGROUND is left as it is.
     */
    public static void halloweenIsActive(){
        SingleTexture.FWS_LOGO.setEventName("!dontZIP/singles/img_ls-logo-halloween.png");
        AtlasTexture.ICON_BOSSEVENT.setEventName("icon-notification-bossevent - halloween");
        AtlasTexture.OPERATIONDISTURBER_STAGE1.setEventName("stage1_halloween");
        AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.setEventName("stage1_small_halloween");
        AtlasTexture.OPERATIONDISTURBER_STAGE2.setEventName("stage2_halloween");
        AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.setEventName("stage2_small_halloween");
        AtlasTexture.OPERATIONDISTURBER_STAGE3.setEventName("stage3_halloween");
        AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.setEventName("stage3_small_halloween");
        AtlasTexture.OPERATIONDISTURBER_COMPLETE.setEventName("done_halloween");
    }

    /**
     * Empties the same nine entries halloweenIsActive sets, and leaves APPBACKGROUND untouched.
     */
    public static void halloweenIsInactive(){
        SingleTexture.FWS_LOGO.setEventName("");
        AtlasTexture.ICON_BOSSEVENT.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE1.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE2.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE3.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_COMPLETE.setEventName("");
    }

    /**
     * The only event setter that also changes APPBACKGROUND, which makes ten entries in all. The
     * logo again takes a file path while the others take atlas region names.
     */
    public static void XmasIsActive(){
        SingleTexture.FWS_LOGO.setEventName("!dontZIP/singles/img_ls-logo-xmas.png");
        AtlasTexture.APPBACKGROUND.setEventName("back_test_xmas");
        AtlasTexture.ICON_BOSSEVENT.setEventName("icon-weihnachten-bossevent");
        AtlasTexture.OPERATIONDISTURBER_STAGE1.setEventName("stage1_xmas");
        AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.setEventName("stage1_small_xmas");
        AtlasTexture.OPERATIONDISTURBER_STAGE2.setEventName("stage2_xmas");
        AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.setEventName("stage2_small_xmas");
        AtlasTexture.OPERATIONDISTURBER_STAGE3.setEventName("stage3_xmas");
        AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.setEventName("stage3_small_xmas");
        AtlasTexture.OPERATIONDISTURBER_COMPLETE.setEventName("done_xmas");
    }

    /**
     * Clears every entry XmasIsActive sets, the logo and APPBACKGROUND included.
     */
    public static void XmasIsInactive(){
        SingleTexture.FWS_LOGO.setEventName("");
        AtlasTexture.APPBACKGROUND.setEventName("");
        AtlasTexture.ICON_BOSSEVENT.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE1.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE2.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE3.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_COMPLETE.setEventName("");
    }

    /**
     * Sets the same nine entries as halloweenIsActive with Easter names and leaves APPBACKGROUND
     * untouched.
     */
    public static void EasterIsActive(){
        SingleTexture.FWS_LOGO.setEventName("!dontZIP/singles/img_ls-logo-Ostern.png");
        AtlasTexture.ICON_BOSSEVENT.setEventName("icon-easter-bossevent");
        AtlasTexture.OPERATIONDISTURBER_STAGE1.setEventName("stage1_easter");
        AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.setEventName("stage1_small_easter");
        AtlasTexture.OPERATIONDISTURBER_STAGE2.setEventName("stage2_easter");
        AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.setEventName("stage2_small_easter");
        AtlasTexture.OPERATIONDISTURBER_STAGE3.setEventName("stage3_easter");
        AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.setEventName("stage3_small_easter");
        AtlasTexture.OPERATIONDISTURBER_COMPLETE.setEventName("done_easter");
    }

    /**
     * Clears every entry EasterIsActive sets by giving it an empty event name.
     */
    public static void EasterIsInactive(){
        SingleTexture.FWS_LOGO.setEventName("");
        AtlasTexture.ICON_BOSSEVENT.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE1.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE2.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE3.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.setEventName("");
        AtlasTexture.OPERATIONDISTURBER_COMPLETE.setEventName("");
    }
}

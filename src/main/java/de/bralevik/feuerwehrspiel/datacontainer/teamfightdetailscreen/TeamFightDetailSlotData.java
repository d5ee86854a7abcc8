/*
 * Describes one slot: two int numbers, user and info data objects, and an image path. getSlotImage
 * turns the stored path into a TextureRegion by asking AssetHolder for that region name in the
 * GENERAL atlas, looking it up again on every call.
 */
package de.bralevik.feuerwehrspiel.datacontainer.teamfightdetailscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;

public class TeamFightDetailSlotData {

    private String imagePath;
    /**
     * slot and slotID are separate values with separate setters; nothing here keeps them in step.
     */
    private int slot, slotID;
    private SlotUserData user;
    private SlotInfoData info;

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public SlotUserData getUser() {
        return user;
    }

    public void setUser(SlotUserData user) {
        this.user = user;
    }

    public SlotInfoData getInfo() {
        return info;
    }

    public void setInfo(SlotInfoData info) {
        this.info = info;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Depends on setImagePath having run first; until then the lookup is given null as the region
     * name.
     */
    public TextureRegion getSlotImage() {
        return AssetHolder.getAtlasTexture(imagePath, Atlas.GENERAL.getPath());
    }

    public int getSlotID() {
        return slotID;
    }

    public void setSlotID(int slotID) {
        this.slotID = slotID;
    }
}

/*
 * Reads one hunting weapon from JSON: its id and texture name, premium cost, cooldown and current
 * cooldown, magazine size and current fill, radius and damage. Each private field has one getter
 * and one setter, so later changes go through the setters rather than a new parse.
 */
package de.bralevik.feuerwehrspiel.datacontainer.easter.hunting;

import com.badlogic.gdx.utils.JsonValue;

public class WeaponData {

    private String weaponId, textureName;
    private int premium, cooldown, magazine, currentMagazine, radius, damage, currentCooldown;

    /**
     * Each key is read only when present, in no required order. Absent numbers stay 0, and an
     * absent weaponId or textureName stays null.
     */
    public WeaponData(JsonValue json){
        if (json.has("premium"))
            premium = json.getInt("premium");
        if (json.has("cooldown"))
            cooldown = json.getInt("cooldown");
        if (json.has("magazine"))
            magazine = json.getInt("magazine");
        if (json.has("currentMagazine"))
            currentMagazine = json.getInt("currentMagazine");
        if (json.has("radius"))
            radius = json.getInt("radius");
        if (json.has("damage"))
            damage = json.getInt("damage");
        if (json.has("currentCooldown"))
            currentCooldown = json.getInt("currentCooldown");
        if (json.has("weaponId"))
            weaponId = json.getString("weaponId");
        if (json.has("textureName"))
            textureName = json.getString("textureName");
    }

    /**
     * These one-line getters return the stored values without computing anything.
     */
    public int getPremium() { return premium; }
    public int getCooldown() { return cooldown; }
    public int getMagazine() { return magazine; }
    public int getCurrentMagazine() { return currentMagazine; }
    public int getRadius() { return radius; }
    public int getDamage() { return damage; }
    public int getCurrentCooldown() { return currentCooldown; }
    public String getWeaponId() { return weaponId; }
    public String getTextureName() { return textureName; }

    /**
     * Each setter overwrites one field and does not check it against the other fields.
     */
    public void setPremium(int premium) {
        this.premium = premium;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public void setMagazine(int magazine) {
        this.magazine = magazine;
    }

    public void setCurrentMagazine(int currentMagazine) {
        this.currentMagazine = currentMagazine;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setCurrentCooldown(int currentCooldown) {
        this.currentCooldown = currentCooldown;
    }

    public void setWeaponId(String weaponId) {
        this.weaponId = weaponId;
    }

    public void setTextureName(String textureName) {
        this.textureName = textureName;
    }
}

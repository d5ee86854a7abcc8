/*
 * Contract for a huntable target: its hit box, and damage that may be reported to the server link.
 */
package de.bralevik.feuerwehrspiel.ui.bunnyhunting;

import com.badlogic.gdx.math.Rectangle;

import de.bralevik.feuerwehrspiel.util.BunnyHuntingServerLink;

public interface Animal {
    public Rectangle getHitBox();
    public void takeDmg(int dmg, BunnyHuntingServerLink link);
}

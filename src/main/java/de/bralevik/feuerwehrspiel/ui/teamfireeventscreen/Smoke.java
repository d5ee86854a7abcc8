/*
 * Adds nothing to CustomAnimation and behaves exactly like its parent.
 */
package de.bralevik.feuerwehrspiel.ui.teamfireeventscreen;

import de.bralevik.feuerwehrspiel.ui.CustomAnimation;

public class Smoke extends CustomAnimation {

}

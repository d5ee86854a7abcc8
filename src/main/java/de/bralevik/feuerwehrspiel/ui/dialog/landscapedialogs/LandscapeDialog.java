/*
 * Abstract Dialog subtype for the landscape dialogs; its constructor only calls super.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs;

import de.bralevik.feuerwehrspiel.ui.dialog.Dialog;

public abstract class LandscapeDialog extends Dialog {

	public LandscapeDialog() {
		super();
	}

}

/*
 * Base for pop-up dialogs; a positive popUpCount makes the constructor store a runOnExit runnable
 * that asks PopUpHandler for pop-ups with that count, otherwise none is stored.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import de.bralevik.feuerwehrspiel.ui.dialog.Dialog;
import de.bralevik.feuerwehrspiel.util.PopUpHandler;

public abstract class PopUpDialog extends Dialog {

    public PopUpDialog(int popUpCount) {
        if (popUpCount > 0) this.runOnExit = new Runnable() {
            @Override
            public void run() {
                PopUpHandler.getInstance().askForPopUps(popUpCount);
            }
        };
    }

    @Override
    protected void build() {

    }

}

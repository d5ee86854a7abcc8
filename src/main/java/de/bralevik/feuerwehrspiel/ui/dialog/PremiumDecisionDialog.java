/*
 * Yes/no dialog asking whether to spend a number of Florianstaler; a cost of zero shows a
 * placeholder.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

public class PremiumDecisionDialog extends DecisionDialog {
    public PremiumDecisionDialog(Runnable yes, Runnable no) {
        this(0, yes, no);
    }

    public PremiumDecisionDialog(int cost, Runnable yes, Runnable no) {
        super("Möchtest du " + (cost == 0 ? "X" : cost) + " Florianstaler ausgeben?", yes, no);
    }
}

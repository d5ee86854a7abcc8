/*
 * StepData is a fixed record for one tutorial sub-step, holding three flags. Highlight shows a
 * finger, trigger attaches a click, and next makes that click call nextStep instead of prevStep.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.container;

import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSubSteps;

public class StepData {
    private KaschiSubSteps step;
    private boolean highlight, trigger, next;

    /**
     * This constructor only highlights: trigger and next default to false, so no click is
     * attached.
     */
    public StepData(KaschiSubSteps step, boolean highlight) {
        this(step, highlight, false, false);
    }

    public StepData(KaschiSubSteps step, boolean highlight, boolean trigger, boolean next) {
        this.step = step;
        this.highlight = highlight;
        this.trigger = trigger;
        this.next = next;
    }

    //region "getter"

    public KaschiSubSteps getStep() {
        return step;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isTrigger() {
        return trigger;
    }

    public boolean isNext() {
        return next;
    }

    //endregion
}

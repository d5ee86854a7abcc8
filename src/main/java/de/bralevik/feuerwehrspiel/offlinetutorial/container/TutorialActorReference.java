/*
 * TutorialActorReference has the same flag layout as StepData, but it is keyed by an ActorNames
 * value instead of a sub-step. Highlight requests a finger, trigger a click listener, and next the
 * direction of that click.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.container;

import de.bralevik.feuerwehrspiel.offlinetutorial.constants.ActorNames;

public class TutorialActorReference {
    private ActorNames actorName;
    private boolean highlight, trigger, next;

    /**
     * Highlight-only shorthand: trigger and next both default to false.
     */
    public TutorialActorReference(ActorNames actorName, boolean highlight) {
        this(actorName, highlight, false, false);
    }

    public TutorialActorReference(ActorNames actorName, boolean highlight, boolean trigger, boolean next) {
        this.actorName = actorName;
        this.highlight = highlight;
        this.trigger = trigger;
        this.next = next;
    }

    //region "getter"

    public ActorNames getActorName() {
        return actorName;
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

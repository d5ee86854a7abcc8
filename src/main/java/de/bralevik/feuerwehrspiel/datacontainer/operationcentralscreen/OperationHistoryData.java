/*
 * Holds the list of DoneOperation entries.
 */
package de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen;

import com.badlogic.gdx.utils.Array;

public class OperationHistoryData {
    /**
     * Starts as an empty Array, so getDone returns non-null until setDone replaces it.
     */
    private Array<DoneOperation> done = new Array<DoneOperation>();

    public OperationHistoryData() {

    }

    public Array<DoneOperation> getDone() {
        return done;
    }

    public void setDone(Array<DoneOperation> done) {
        this.done = done;
    }
}

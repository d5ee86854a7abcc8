/*
 * Builds the Xmas dialog data from a JSON object: each entry under "tasks" becomes an XmasTask,
 * and an "eventInfo" object becomes an XmasEventInfo.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class XmasDialogData {
    private Array<XmasTask> tasks = new Array<XmasTask>();
    private XmasEventInfo eventInfo;

    public XmasDialogData(JsonValue data) {
        if(data.has("tasks")) {
            for(JsonValue dat : data.get("tasks")) {
                tasks.add(new XmasTask(dat));
            }
        }
        // Without this key eventInfo stays null, so callers of getEventInfo must allow for that.
        if(data.has("eventInfo")) {
            eventInfo = new XmasEventInfo(data.get("eventInfo"));
        }
    }

    public Array<XmasTask> getTasks() {
        return tasks;
    }

    public XmasEventInfo getEventInfo() {
        return eventInfo;
    }
}

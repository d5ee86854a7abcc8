/*
 * Holds the Halloween dialog contents: a list of HalloweenTask objects and an optional
 * HalloweenEventInfo, each built from its own JSON sub-node.
 */
package de.bralevik.feuerwehrspiel.datacontainer.halloweendialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class HalloweenDialogData {

    private Array<HalloweenTask> tasks = new Array<>();

	/**
	 * Stays null when the json has no eventInfo key, so callers must handle a missing value.
	 */
	private HalloweenEventInfo eventInfo;

    public HalloweenDialogData(JsonValue json) {
        if (json.has("tasks")) {
            JsonValue tasks = json.get("tasks");
            for (JsonValue task : tasks) {
                this.tasks.add(new HalloweenTask(task));
            }
        }
		if (json.has("eventInfo")) {
			eventInfo = new HalloweenEventInfo(json.get("eventInfo"));
		}
    }

    public Array<HalloweenTask> getTasks() {
        return tasks;
    }

	public HalloweenEventInfo getEventInfo() {
		return eventInfo;
	}
}

/*
 * Holds an event dialog's parsed content: each element of the JSON "tasks" array becomes an
 * EventTask, and an "eventInfo" object becomes one EventInfo.
 */
package de.bralevik.feuerwehrspiel.datacontainer.eventdialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class EventDialogData {
    private Array<EventTask> tasks;
    private EventInfo eventInfo;

    /**
     * tasks is always a non-null Array, empty when the key is absent, while eventInfo stays null
     * then.
     */
    public EventDialogData(JsonValue json){
        tasks = new Array<>();

        if (json.has("tasks")){
            for(JsonValue value : json.get("tasks")){
                tasks.add(new EventTask(value));
            }

        }
        if (json.has("eventInfo")){
            eventInfo = new EventInfo(json.get("eventInfo"));

        }
    }

    public Array<EventTask> getTasks() {
        return tasks;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }
}

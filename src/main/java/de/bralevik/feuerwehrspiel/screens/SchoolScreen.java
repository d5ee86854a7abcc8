/*
 * Requests the school overview. When the response arrives, it reads the help text and the overview
 * data, adds an overview tab followed by one course group tab per group, and only then passes the
 * screen to newScreen. Until the response comes in, the screen has no tabs and is not handed to
 * the game.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.schoolscreen.SchoolOverViewData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.schoolscreentabs.CourseGroupTab;
import de.bralevik.feuerwehrspiel.screens.schoolscreentabs.OverViewTab;

public class SchoolScreen extends TabScreen {

    public SchoolScreen(){
        super(true);
        load();
    }

    private void load(){
        HTTP.logResponseOnce();
        HTTP.doHTTP(RequestType.SCHOOL_OVERVIEW, new NetworkListenerAdapter() {
            public void response(JsonValue response, RequestType requestType, Object redirectData) {

                String helpText = JsonParser.checkHelp(response, false);

                addTabs(JsonParser.parseSchoolOverViewData(response), helpText);

            }
        },true);
    }

    private void addTabs(SchoolOverViewData data, String helpText){

        addTab(new OverViewTab(this, data, helpText ));

        // Group indices run from 1 up to the count inclusive; a count of 3 adds tabs 1, 2 and 3,
        // and a count of 0 adds only the overview tab.
        for (int i=1;i<=data.getAmountOfCourseGroups();i++){
            addTab(new CourseGroupTab(this, i));
        }

        Main.getGameInstance().newScreen(this);

    }

    public boolean hasTransition() {
        return true;
    }

    public boolean placeableInQueue() {
        return true;
    }

}

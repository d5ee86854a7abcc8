/*
 * Lists the achievements still open. init() sends an ACHIEVEMENT_VIEW request with the listener
 * built in the constructor; the reply is parsed into an array of OpenAchievement, and build() lays
 * these out as a scroll pane of views placed directly in this tab before show() displays it.
 */
package de.bralevik.feuerwehrspiel.screens.achievementsscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.OpenAchievement;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.achievementscreen.OpenAchievementView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class OpenAchievementsTab extends ScreenTab {

    /**
     * Null until the first reply; build() iterates it, so build() needs a prior response.
     */
    private Array<OpenAchievement> achievements;

    public OpenAchievementsTab(TabScreen parentScreen) {
        super(parentScreen, "Aufgaben");
        // Kept in the inherited field because init() and every OpenAchievementView reuse it. It
        // does not check the request type, so any reply delivered to it re-parses the achievements
        // and rebuilds the whole tab.
        this.listener = new NetworkListenerAdapter(){
            @Override
            public void response(JsonValue responseData, NetworkConstants.RequestType requestType, Object userData) {
                achievements = JsonParser.parseOpenAchievementData(responseData);
                help = JsonParser.checkHelp(responseData, false);
                build();
                show();
            }
        };
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.ACHIEVEMENT_VIEW, listener, true);
    }

    @Override
    public void build() {
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        clearChildren();

        Array<Actor> entries = new Array<>();
        for(OpenAchievement achievement : achievements){
            OpenAchievementView view = new OpenAchievementView(achievement, listener);
            // Each row is 45% of the tab's height, so about two rows fit at once; the spacing
            // argument below is 1% of that height.
            view.setSize(getWidth(), getHeight() * 0.45f);
            entries.add(view);
        }

        Actorbuilder.ScrollPaneTable.buildScrollPane(this, entries, getHeight() * 0.01f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_NOTDONE.getAsRegion();
    }
}

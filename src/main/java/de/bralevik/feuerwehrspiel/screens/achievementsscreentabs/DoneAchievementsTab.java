/*
 * Shows the achievements already awarded. init() requests ACHIEVEMENT_SHOW, and the listener
 * parses the reply into a DoneAchievementsTabData, reads the help flag, then calls build() and
 * show(). build() puts a progress summary across the top quarter of the tab and a scroll pane of
 * one DoneAchievementView per achievement beneath it, so the tab draws nothing until the reply
 * arrives.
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
import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.DoneAchievement;
import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.DoneAchievementsTabData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.achievementscreen.AchievementsProgressView;
import de.bralevik.feuerwehrspiel.ui.achievementscreen.DoneAchievementView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class DoneAchievementsTab extends ScreenTab {

    /**
     * Set only by the response listener; build() reads it without a null check, so build() must
     * not run before a reply has arrived.
     */
    private DoneAchievementsTabData data;

    public DoneAchievementsTab(TabScreen parentScreen) {
        super(parentScreen, "Verliehen");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.ACHIEVEMENT_SHOW,
                new NetworkListenerAdapter(){
                    @Override
                    public void response(JsonValue responseData, NetworkConstants.RequestType requestType, Object userData) {
                        // Replies for any other request type that reach this listener are ignored,
                        // so only an ACHIEVEMENT_SHOW reply rebuilds the tab.
                        if (requestType == NetworkConstants.RequestType.ACHIEVEMENT_SHOW) {
                            data = JsonParser.parseDoneAchievementData(responseData);
                            help = JsonParser.checkHelp(responseData, false);
                            build();
                            show();
                        }
                    }
                }, true);
    }

    @Override
    public void build() {
        super.build();
        Table contentTable = parentScreen.getTabContentTable();
        setSize(contentTable.getWidth(), contentTable.getHeight());
        // Drops the actors of any earlier build, so a repeated reply does not stack a second
        // layout on top of the first.
        clearChildren();
        AchievementsProgressView progressView = new AchievementsProgressView(data);
        progressView.setSize(getWidth(), getHeight() * 0.25f);
        ActorUtil.placeActor(progressView, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(progressView);
        Table scrollTable = new Table();
        // The list fills the height below the progress view minus 2%: if the progress view sits at
        // y = 750, the scroll table is 735 tall.
        scrollTable.setSize(getWidth(), progressView.getY() * 0.98f);
        addActor(scrollTable);
        Array<Actor> entries = new Array<>();
        for(DoneAchievement achivement : data.getAchievements()){
            DoneAchievementView view = new DoneAchievementView(achivement, data.getSelected());
            // Rows are a quarter of the whole tab's height, the same as the progress view, so a
            // 1000-tall tab gives 250-tall rows, and the last argument below is then 10.
            view.setSize(scrollTable.getWidth(), getHeight() * 0.25f);
            entries.add(view);
        }
        Actorbuilder.ScrollPaneTable.buildScrollPane(scrollTable, entries, getHeight() * 0.01f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_DONE.getAsRegion();
    }
}

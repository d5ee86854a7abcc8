/*
 * Loads the team's running competitions and lists them, or shows a centered message when the
 * server returns none. init sends TEAMFIGHT_CURRENT, and the callback stores the parsed list and
 * the help flag, then calls build and show. build clears old children and chooses between the
 * empty message and the list of entry views. Every listed entry registers this tab as the done
 * listener of its progress bar, so done() re-runs init. The request, parse and rebuild then
 * repeat.
 */
package de.bralevik.feuerwehrspiel.screens.teamarenascreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen.ActiveTeamFightData;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.screens.TeamFightDetailScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

/**
 * A {@link ScreenTab}
 * <br> Displays all active running duells
 */
public class TeamFightActiveTab extends ScreenTab implements DoneListener {

    /**
     * Replaced on every response. build reads its size, so it must be assigned before build runs.
     */
    private Array<ActiveTeamFightData> active;

    public TeamFightActiveTab(TabScreen parentScreen, boolean withHelpDisplay) {
        super(parentScreen, withHelpDisplay, "Aktive Wettkämpfe");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_CURRENT, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue values, NetworkConstants.RequestType requestType, Object context) {
                // This callback does not check the request type; every response replaces the list
                // and rebuilds the tab.
                super.response(values, requestType, context);
                active = JsonParser.parseActiveTeamFights(values);
                // The inherited help field is refreshed from each response before the rebuild.
                help = JsonParser.checkHelp(values, false);

                build();
                show();
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();

        {
            Table contentTable = parentScreen.getTabContentTable();
            setSize(contentTable.getWidth(), contentTable.getHeight());
        }

        // Clearing first keeps a reload triggered by done() from stacking a new list or message on
        // top of the old one.
        clearChildren();
        // The choice depends only on the array size. If the array is non-empty but every entry has
        // a countdown of 5 or less, showDuells runs and builds an empty scroll pane.
        if (active.size == 0) showNoDuells();
        else showDuells();
    }

    private void showNoDuells() {
        FitLabel label = new FitLabel("Aktuell habt ihr keinen Wettkampf");
        label.setSize(getWidth(), getHeight());
        label.setAlignment(Align.center);
        label.fitBest(1.5f);
        addActor(label);
    }

    private void showDuells() {
        Array<Actor> views = new Array<>();

        for (ActiveTeamFightData fight : active) {
            /* Skip fights that are about to end */
            if (fight.getCountdown() > 5)
            {
                final TeamEntryView view = new TeamEntryView(fight);

                view.setStyle(TeamEntryView.Style.RUNNING_DUELL);

                view.setPart(fight.isPart());
                view.setFull(fight.isFull());
                view.setParticipants(fight.getParticipant());
                view.setAttack(fight.isAttack());
                view.setTimeString(fight.getStartTime());
                view.setFormation(fight.getFormation());

                // The bar shows elapsed time. For example, duration 60 with countdown 20 gives
                // current 40 of max 60, and both values are cast to int.
                view.setProgressbarCurrent((int) (fight.getDuration() - fight.getCountdown()));
                view.setProgressbarMax((int) fight.getDuration());

                view.autoSize(this.getWidth());
                // When this bar completes, done() below reloads the whole tab from the server.
                view.getProgressBar().setDoneListener(this);

                // The loop variable is captured per iteration, so each button opens the detail
                // screen for its own fight's id.
                view.getParticipate().addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        new TeamFightDetailScreen(fight.getId());
                    }
                });

                views.add(view);
            }
        }

        // Entries are spaced by 1.5% of the tab height.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, views, getHeight() * 0.015f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAMFIGHTACTIVE.getAsRegion();
    }

    /** Reloads the tab when a progress bar is done */
    @Override
    public void done() {
        // A new request replaces active, and its callback rebuilds and shows the tab.
        init();
    }
}

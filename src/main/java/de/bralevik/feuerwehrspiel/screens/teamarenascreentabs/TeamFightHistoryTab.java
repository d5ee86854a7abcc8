/*
 * Shows the team's past competitions as a scrolling list, or a centered message when there are
 * none. init sends TEAMFIGHT_HISTORY, and the callback stores the parsed list and help flag, then
 * calls build and show. build clears previous children and picks the message or the list. Each
 * history entry has a replay button that sends its own TEAMFIGHT_REPLAY request with the fight's
 * id. The reply opens a FightDialog when it carries fight data.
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
import de.bralevik.feuerwehrspiel.datacontainer.teamarenascreen.HistoryTeamFightData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.TeamEntryView;
import de.bralevik.feuerwehrspiel.ui.dialog.FightDialog;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TeamFightHistoryTab extends ScreenTab {

    /**
     * Assigned in the init callback. build reads its size, so the list must exist before build is
     * called.
     */
    private Array<HistoryTeamFightData> history;

    public TeamFightHistoryTab(TabScreen parentScreen, boolean withHelpDisplay) {
        super(parentScreen, withHelpDisplay, "Historie");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_HISTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue values, NetworkConstants.RequestType requestType, Object context) {
                // As in the active tab, the request type is not checked here; every response
                // rebuilds and shows the tab.
                super.response(values, requestType, context);
                history = JsonParser.parseTeamFightHistoryOld(values);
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

        // Old children are removed so that a repeated init does not leave the previous list or
        // message behind.
        clearChildren();
        // An empty history shows only the message; any entry at all switches to the scrolling
        // list.
        if (history.size == 0) showNoDuells();
        else showDuells();
    }


    private void showNoDuells() {
        FitLabel label = new FitLabel("Keine Wettkämpfe in der Historie");
        label.setSize(getWidth(), getHeight());
        label.setAlignment(Align.center);
        label.fitBest(1.5f);
        addActor(label);
    }

    private void showDuells() {
        Array<Actor> views = new Array<>();

        // fight is final, so each replay listener below sends the id of its own entry.
        for (final HistoryTeamFightData fight : history) {
            TeamEntryView view = new TeamEntryView(fight);

            view.setStyle(TeamEntryView.Style.DUELL_HISTORY);

            // History entries carry the attack flag, the date as time text, and honor.
            view.setAttack(fight.isAttack());
            view.setTimeString(fight.getDate());
            view.setHonor(fight.getHonor());
            view.autoSize(this.getWidth());

            view.getReplay().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    HTTP.logResponseOnce();
                    // The replay request is separate from the list request and passes the fight id
                    // as the "fight" parameter.
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAMFIGHT_REPLAY, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue values, NetworkConstants.RequestType requestType, Object context) {
                            // A reply without a fightData key opens nothing, and the click has no
                            // visible effect.
                            if (values.has("fightData")) {
                                // The parsed fight is passed with null as the second argument, and
                                // isReview() is called on the new dialog.
                                new FightDialog(JsonParser.parseFight(values.get("fightData")), null).isReview();
                            }
                        }
                    }, true, new Pair("fight", fight.getFightID()));
                }
            });

            views.add(view);
        }

        // Spacing between entries is 1.5% of the tab height, the same as in the active tab.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, views, getHeight() * 0.015f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAMFIGHTHISTORY.getAsRegion();
    }

}

/*
 * Lists the team's deposit history. init requests it, and the response stores the parsed entries
 * and help before building and showing the tab. build turns each entry into a PlayerEntryView in
 * pay-history style, showing the donated premium and the date, sized to the tab width. The views
 * are stacked in a scroll pane.
 */
package de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.TeamPayHistoryEntryData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class PayhistoryTab extends ScreenTab {
    /**
     * Null until the first response arrives, and build iterates over it, so build depends on
     * init's callback.
     */
    private Array<TeamPayHistoryEntryData> entries;

    public PayhistoryTab(TabScreen parentScreen) {
        super(parentScreen, "Einzahlungshistorie");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_HISTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue v, NetworkConstants.RequestType requestType, Object actor) {
                super.response(v, requestType, actor);
                entries = JsonParser.parsePayHistoryData(v);
                help = JsonParser.checkHelp(v, false);
                build();
                PayhistoryTab.this.show();
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        this.clearChildren();
        Table contentTable = this.parentScreen.getTabContentTable();
        this.setSize(contentTable.getWidth(), contentTable.getHeight());

        Array<Actor> actors = new Array<>();
        for (TeamPayHistoryEntryData data : entries) {
            PlayerEntryView entry = new PlayerEntryView(data);
            entry.setStyle(PlayerEntryView.Style.TEAM_PAYHISTORY);
            entry.setDonatedPremium(data.getPremium());
            entry.setTimeString(data.getDate());
            // getWidth here is the content-table width set a few lines above, so the entries match
            // the tab.
            entry.autoSize(getWidth());
            actors.add(entry);
        }

        // Spacing is 1 % of the tab height; an empty history produces an empty scroll pane.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, actors, getHeight() * 0.01f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_TEAMPREMIUM.getAsRegion();
    }
}

/*
 * Lists the event history as one player entry view per member, each showing position, online
 * state, last-online tooltip and piste and water sums, inside a scroll pane. init fetches the list
 * over HTTP. When the reply holds a member array, init replaces the entries and calls build and
 * show. build turns the stored entries into views sized to the tab width.
 */
package de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.XmasHistoryEntry;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;

public class TobogganHistoryTab extends ScreenTab {

    private Array<XmasHistoryEntry> entries;

    public TobogganHistoryTab(TabScreen parent) {
        super(parent, "Historie");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_HISTORY, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object extras) {
                super.response(json, type, extras);
                // Help is read from every reply before the member check, so it updates even when
                // no list comes back.
                help = JsonParser.checkHelp(json, false);
                if (json.has("member")) {
                    // A new array per reply, so entries from an earlier load are dropped rather
                    // than appended to.
                    entries = new Array<>();
                    for (JsonValue entry : json.get("member").iterator()) {
                        entries.add(new XmasHistoryEntry(entry));
                    }
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        // Clears the previous views so repeated builds do not stack.
        clearChildren();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        Array<Actor> views = new Array<>();
        //Build entries
        for (XmasHistoryEntry entry : entries) {
            // build iterates entries, so it must only run after a reply with a member list has set
            // them.
            PlayerEntryView playerEntryView = new PlayerEntryView(entry);
            playerEntryView.setStyle(PlayerEntryView.Style.XMASEVENTHISTORY);
            playerEntryView.setPosition(entry.getPosition());
            playerEntryView.setOnline(entry.isOnline());
            playerEntryView.setOnlineToolTip(entry.getLastOnlineString());
            playerEntryView.setPisteSum(entry.getPisteSum());
            playerEntryView.setWaterSum(entry.getWaterSum());
            // Each view is configured from its entry first and then sized to the full tab width.
            playerEntryView.autoSize(getWidth(), true);
            views.add(playerEntryView);
        }

        // Stacks the views in a scroll pane filling this tab, spaced by 1% of its height.
        Actorbuilder.ScrollPaneTable.buildScrollPane(this, views, getHeight()*0.01f);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_CLOCK.getAsRegion();
    }
}

/*
 * Shows the toboggan event's stage rewards. init requests the reward overview; only when the reply
 * holds an overview object does it store it and call build and show. build clears the tab and
 * fills it entirely with one StagesRewardView for that data.
 */
package de.bralevik.feuerwehrspiel.screens.xmasmarketscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.StageRewardOverviewData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.StagesRewardView;

public class TobogganRewardsTab extends ScreenTab {

    /**
     * Set only by init's reply; build reads it, so build must not run before a reply with an
     * overview has arrived.
     */
    private StageRewardOverviewData data;

    public TobogganRewardsTab(TabScreen parent) {
        super(parent, "Belohnungen");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.XMAS_TOBOGGAN_REWARDS, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType type, Object extras) {
                super.response(json, type, extras);

                if (json.has("overview")) {
                    data = new StageRewardOverviewData(json.get("overview"));
                    build();
                    show();
                }
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();
        // Cleared so a rebuild replaces the previous view instead of adding a second one.
        clearChildren();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        StagesRewardView stagesRewardView = new StagesRewardView(data, true);
        stagesRewardView.setSize(getWidth(), getHeight());
        addActor(stagesRewardView);
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_RANDOM.getAsRegion();
    }
}

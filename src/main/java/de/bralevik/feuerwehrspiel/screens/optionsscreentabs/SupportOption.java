/*
 * Options tab that shows a button opening a support web page, but only for linked accounts;
 * unlinked accounts see a note with a button that switches to another tab. init decides which path
 * runs. If the account is linked, it first requests GET_SUPPORT_URL and builds only once the reply
 * contains a url; otherwise it builds at once. build clears the tab and lays it out again on each
 * call, choosing showSupport or showLinkNote by the same linked flag.
 */
package de.bralevik.feuerwehrspiel.screens.optionsscreentabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class SupportOption extends ScreenTab {

    /**
     * This is set only from the GET_SUPPORT_URL reply and stays null until then. The support
     * button opens whatever it holds at click time.
     */
    private String url = null;

    public SupportOption(TabScreen parentScreen) {
        super(parentScreen, false, "Support");
    }

    @Override
    public void init() {
        if (PrefHandler.getInstance().isAccountLinked()) {
            //Support
            HTTP.logResponseOnce();
            // If the reply has no url, neither build nor show is called from here.
            HTTP.doHTTP(NetworkConstants.RequestType.GET_SUPPORT_URL, new NetworkListenerAdapter() {
                @Override
                public void response(JsonValue response, NetworkConstants.RequestType request, Object data) {
                    super.response(response, request, data);
                    if (response.has("url")) {
                        url = response.getString("url");
                        // The tab is rebuilt now that url is set, and show follows so the new
                        // widgets appear.
                        build(); //rebuild
                        show(); // refresh
                    }
                }
            }, true);
        } else {
            build();
            show();
        }
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_SUPPORT.getAsRegion();
    }

    @Override
    public void build() {
        super.build();

        Table parent = parentScreen.getTabContentTable();
        this.setSize(parent.getWidth(), parent.getHeight()); // set size

        // Clearing first means a rebuild replaces the earlier content instead of stacking a second
        // set of widgets.
        clearChildren();

        // The linked flag is checked again here, so any later rebuild follows the current linked
        // state rather than the state seen in init.
        if (PrefHandler.getInstance().isAccountLinked()) {
            showSupport();

        } else {
            showLinkNote();
        }
    }

    private void showSupport() {
        FitLabel missionBuilderHeader = new FitLabel("Um Kontakt mit unserem Support aufzunehmen, nutze bitte unser Supportsystem.", FontAsset.OPENSANS_32_BOLD.getStyle());
        missionBuilderHeader.setSize(getWidth(), getHeight() * .3f);
        ActorUtil.placeActor(missionBuilderHeader, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        missionBuilderHeader.setAlignment(Align.center);
        missionBuilderHeader.fitBest(1.25f);
        addActor(missionBuilderHeader);

        Button supportBtn = new Button("Support");
        supportBtn.setSize(getWidth() * .3f, getHeight() * .1f);
        ActorUtil.placeActor(supportBtn, this, ActorUtil.Align.CENTER, missionBuilderHeader.getY() - supportBtn.getHeight() * 1.1f);
        supportBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI(url);
            }
        });
        addActor(supportBtn);

        // The version string sits at the bottom of the tab, apart from the header and button
        // stacked at the top.
        FitLabel version = new FitLabel(Main.getGameInstance().getVersionString());
        version.setSize(getWidth(), getHeight() * .1f);
        ActorUtil.placeActor(version, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        version.setAlignment(Align.center);
        version.fitBest(1);
        addActor(version);
    }

    private void showLinkNote() {
        FitLabel linkNote = new FitLabel("Um unser Supportsystem nutzen zu können, muss dein Account mit einer E-Mailadresse oder Facebook verlinkt sein!", FontAsset.OPENSANS_32_BOLD.getStyle());
        linkNote.setSize(getWidth(), getHeight() * .3f);
        ActorUtil.placeActor(linkNote, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        linkNote.setAlignment(Align.center);
        linkNote.fitBest(1.25f);
        addActor(linkNote);
        Button linkBtn = new Button("Verlinken");
        linkBtn.setSize(getWidth() * .3f, getHeight() * .1f);
        ActorUtil.placeActor(linkBtn, this, ActorUtil.Align.CENTER, linkNote.getY() - linkBtn.getHeight() * 1.1f);
        linkBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Switches the parent screen to tab index 1. The index is fixed, so what opens
                // depends on the tab order the parent screen was given.
                parentScreen.showTab(1);
            }
        });
        addActor(linkBtn);
    }
}

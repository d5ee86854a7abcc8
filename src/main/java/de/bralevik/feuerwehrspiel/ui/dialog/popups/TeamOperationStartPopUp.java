/*
 * Popup for the start of a team operation: loadAndShow requests the initial data from the server
 * and, when the reply holds an "initial" object, builds a popup from it. The reward layout comes
 * from RewardPopUp's build. This class sizes the dialog to leave an extra band whose height is a
 * fraction of the front stage. It then fills that band with an image on top and a bold title and
 * description text below it, all read from the additional data with fallback values.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class TeamOperationStartPopUp extends RewardPopUp {


    /**
     * Private, so instances are created only by loadAndShow; the 0.9f is passed straight on to
     * RewardPopUp.
     */
    private TeamOperationStartPopUp(JsonValue data, int priority) {
        super(data, priority, 0.9f);
    }

    public static void loadAndShow() {
        //load data from server and show UI
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_OPERATION_INITIAL, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue parsedData, NetworkConstants.RequestType request, Object param) {
                super.response(parsedData, request, param);
                // A reply without "initial" creates no popup at all; the new instance is not
                // stored anywhere, so whatever it does next comes from the RewardPopUp
                // constructor.
                if (parsedData.has("initial")) {
                    new TeamOperationStartPopUp(parsedData.get("initial"), 0);
                }
            }
        }, true);

    }

    @Override
    protected Vector2 getWishedSize() {
        // The fraction defaults to 0.3, so with a front stage 1000 high calcNeededSize is asked
        // for 300 of extra space.
        return calcNeededSize(Constants.currentFrontStageHeight * data.getAdditionalData().getFloat("additionalSpace", 0.3f));
    }

    @Override
    protected void build() {
        super.build();
        //additional view
        showAdditional(getAdditionalSpace());
    }

    private void showAdditional(Table addTable) {
        FramedImage img = new FramedImage(AssetHolder.getAtlasTexture(data.getAdditionalData().getString("img", "filler")));
        img.fit(addTable.getWidth(), addTable.getHeight() * 0.5f);
        ActorUtil.placeActor(img, addTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addTable.addActor(img);

        Table txtTable = new Table();
        // The image was placed at the top, so its y is its lower edge; the text block fills the
        // space under it minus a gap of 2.5% of the band height.
        txtTable.setSize(addTable.getWidth(), img.getY() - addTable.getHeight() * 0.025f);
        ActorUtil.placeActor(txtTable, addTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addTable.addActor(txtTable);

        FitLabel name = new FitLabel(data.getAdditionalData().getString("name", "Missing title"), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(txtTable.getWidth(), txtTable.getHeight() * 0.125f);
        ActorUtil.placeActor(name, txtTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        name.setAlignment(Align.center);
        name.fitBest(1.5f, false);
        txtTable.addActor(name);

        FitLabel desc = new FitLabel(data.getAdditionalData().getString("text", "Missing text"));
        // The description takes what is left below the title, less 3% of the text block height,
        // and its top-left alignment keeps the text starting right under the title.
        desc.setSize(txtTable.getWidth(), name.getY() - txtTable.getHeight() * 0.03f);
        ActorUtil.placeActor(desc, txtTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        desc.setAlignment(Align.topLeft);
        desc.fitBest(1.1f);
        txtTable.addActor(desc);
    }
}

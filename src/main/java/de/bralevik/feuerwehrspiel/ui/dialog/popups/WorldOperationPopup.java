/*
 * Popup for a world operation built on RewardPopUp. The dialog is sized with an extra band whose
 * height is a fraction of the front stage. When the additional data names an image, that band
 * shows the framed image on top with a bold title and description below. Title and text fall back
 * to placeholder strings when absent.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class WorldOperationPopup extends RewardPopUp {

    /**
     * Instantiates a new world operation pop up.
     *
     */
    public WorldOperationPopup(JsonValue startData, int pos) {
        super(startData, pos, 0.9f);
    }


    @Override
    protected Vector2 getWishedSize() {
        // The band is reserved even when no image is given, since this size does not check for
        // "img".
        return calcNeededSize(Constants.currentFrontStageHeight * data.getAdditionalData().getFloat("additionalSpace", 0.3f));
    }


    @Override
    protected void build() {
        super.build();
        // Because of this check, the "filler" default in showAdditional is never used from here.
        if(data.getAdditionalData().has("img")) {
            //additional view
            showAdditional(getAdditionalSpace());
        }
    }

    private void showAdditional(Table addTable) {
        FramedImage img = new FramedImage(AssetHolder.getAtlasTexture(data.getAdditionalData().getString("img", "filler")));
        // The image may take up to 60% of the band and the title 20% of the text block, more than
        // in the team operation start popup.
        img.fit(addTable.getWidth(), addTable.getHeight() * 0.6f);
        ActorUtil.placeActor(img, addTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addTable.addActor(img);

        Table txtTable = new Table();
        txtTable.setSize(addTable.getWidth(), img.getY() - addTable.getHeight() * 0.025f);
        ActorUtil.placeActor(txtTable, addTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addTable.addActor(txtTable);

        FitLabel name = new FitLabel(data.getAdditionalData().getString("name", "Missing title"), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(txtTable.getWidth(), txtTable.getHeight() * 0.2f);
        ActorUtil.placeActor(name, txtTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        name.setAlignment(Align.center);
        name.fitBest(1.5f, false);
        txtTable.addActor(name);

        FitLabel desc = new FitLabel(data.getAdditionalData().getString("text", "Missing text"));
        // The description fills the text block below the title, less 3% of its height.
        desc.setSize(txtTable.getWidth(), name.getY() - txtTable.getHeight() * 0.03f);
        ActorUtil.placeActor(desc, txtTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        desc.setAlignment(Align.topLeft);
        desc.fitBest(1.1f);
        txtTable.addActor(desc);
    }
}

/*
 * Shows a reward popup that adds a titled picture to the space RewardPopUp leaves for extra
 * content. The title text and a stage number come from the popup's additional data. The stage
 * picks one of three disturber images, and any other value gets a filler image.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class DisturberPopUp extends RewardPopUp{

    public DisturberPopUp (JsonValue data, int id) {
        super(data, id);
    }
    @Override
    protected Vector2 getWishedSize () {
        // Asks RewardPopUp.calcNeededSize for a fifth of the front stage height, less than the
        // three tenths FightPopUp requests.
        return calcNeededSize(Constants.currentFrontStageHeight * 0.2f);
    }

    @Override
    protected void build () {
        // The base reward layout is built first, and only then is getAdditionalSpace read and
        // filled with the title and image.
        super.build();
        showAdditional(getAdditionalSpace());
    }

    private void showAdditional (Table add) {
//        additional
//        title
        FitLabel title = new FitLabel(data.getAdditionalData().getString("title", "Missing title"), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The title takes the top quarter of the extra area. The image is then fitted into what
        // lies below it, less a gap of 5% of the area height.
        title.setSize(add.getWidth(), add.getHeight() * 0.25f);
        ActorUtil.placeActor(title, add, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        add.addActor(title);
//        img
        FramedImage img = new FramedImage(chooseImage());
        img.fit(add.getWidth(), ActorUtil.getPlaceBelowActor(title, add.getHeight() * 0.05f));
        ActorUtil.centerActorHorizontal(img, add);
        ActorUtil.centerBelow(img, add, title);
        add.addActor(img);

    }

    private TextureRegion chooseImage () {
        // getInt has no default here, so a missing stage entry makes JsonValue throw instead of
        // reaching the filler case.
        int stage = data.getAdditionalData().getInt("stage");
        switch (stage) {
            case 1:
                return AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.getAsRegion();
            case 2:
                return AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.getAsRegion();
            case 3:
                return AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.getAsRegion();
            default:
                return AtlasTexture.FILLER.getAsRegion();
        }

    }
}

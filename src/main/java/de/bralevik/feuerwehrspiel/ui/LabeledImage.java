/*
 * Draws a framed image with a text label centred over it, and builds both on setSize. The image is
 * forced to fill the requested size, and the label gets a box 90 percent of the image's size in
 * which fitBest scales the text. setText and setDrawable change the content afterwards without
 * rebuilding.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/**
 * An image with a label on top
 */
public class LabeledImage extends Table {

    private FramedImage image;
    private FitLabel label;

    public LabeledImage(TextureRegion reg, String labelText) {
        image = new FramedImage(reg);
        label = new FitLabel(labelText, FontAsset.OPENSANS_32_BOLD.getStyle());
    }

    public LabeledImage(TextureRegionDrawable drawable, String labelText) {
        image = new FramedImage(drawable);
        label = new FitLabel(labelText, FontAsset.OPENSANS_32_BOLD.getStyle());
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {
        image.forceSize(getWidth(), getHeight());
        ActorUtil.centerActor(image, this);
        addActor(image);

        // With a 200 by 100 image, the label box is 180 by 90, centred on this table.
        label.setSize(image.getWidth() * 0.9f, image.getHeight() * 0.9f);
        ActorUtil.centerActor(label, this);
        label.setAlignment(Align.center);
        label.fitBest(1);
        addActor(label);
    }

    public void setDrawable(TextureRegionDrawable drawable) {
        image.getImage().setDrawable(drawable);
    }

    public void setText(String labelText) {
        // Refits after each change so that longer text still fits the box set in build.
        label.setText(labelText);
        label.fitBest(1);
    }

}

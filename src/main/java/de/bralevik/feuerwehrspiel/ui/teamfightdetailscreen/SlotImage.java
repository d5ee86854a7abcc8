/*
 * Draws a framed slot picture: a background image is scaled into the frame's inner space, and a
 * second region is fitted to 80% of that image and centred on top of it. The table then resizes
 * itself to the fitted image plus the frame padding.
 */
package de.bralevik.feuerwehrspiel.ui.teamfightdetailscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class SlotImage extends Table {

    private TextureRegion two;

    public SlotImage(TextureRegion two) {
        this.two = two;
    }

    /**
     * Building waits for setSize because every size and position here is computed from the width
     * and height just set.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {
        //Detailsloturl Image mit Hintergurnd Image
        Image img = new Image(SingleTexture.AVATAR_BACKGROUND.getAsRegion());
        ImageScaler.fitImage(img,
                getWidth() - FrameType.IMGFRAME.getPaddingLeftRight(),
                getHeight() - FrameType.IMGFRAME.getPaddingTopBottom());
        // setWidth and setHeight are used instead of setSize, which this class overrides to
        // rebuild. The table shrinks to hug the fitted image, so callers should read its size back
        // after setting it.
        setWidth(img.getWidth() + FrameType.IMGFRAME.getPaddingLeftRight());
        setHeight(img.getHeight() + FrameType.IMGFRAME.getPaddingTopBottom());
        Table t = new Frame(FrameType.IMGFRAME, this).getPaddingTable();
        t.addActor(img);
        //Zweites Image
        Image second = new Image(two);
        ImageScaler.fitImage(second, img.getWidth()*0.8f, img.getHeight()*0.8f);
        ActorUtil.centerActor(second,img);
        t.addActor(second);
    }
}

/*
 * Shows a button built from an up and a down texture region, swapping them while the image is
 * pressed. The constructors only store the two drawables. setSize creates the image, sizes it
 * either with ImageScaler or by stretching, and then makes the table take the image's size.
 * setActive switches touch on or off and greys the image, and it needs that build once the state
 * actually changes.
 */
package de.bralevik.feuerwehrspiel.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.enums.ImageButtonType;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class ImageButton extends Table {

    private TextureRegionDrawable up;
    private TextureRegionDrawable down;

    /**
     * Read only during build, so setFit must come before setSize.
     */
    private boolean fit = true;

    private boolean active = true;

    private Image image;

    public ImageButton(TextureRegion up, TextureRegion down) {
        super();

        this.up = new TextureRegionDrawable(up);
        this.down = new TextureRegionDrawable(down);
    }

    public ImageButton(AtlasTexture upTexture, AtlasTexture downTexture) {
        super();

        this.up = new TextureRegionDrawable(upTexture.getAsRegion());
        this.down = new TextureRegionDrawable(downTexture.getAsRegion());
    }

    public ImageButton(ImageButtonType type) {
        super();
        this.up = new TextureRegionDrawable(type.getUp().getAsRegion());
        this.down = new TextureRegionDrawable(type.getDown().getAsRegion());
    }

    public void setFit(boolean fit) {
        this.fit = fit;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {

        // A new image is added on each setSize without the earlier one being removed.
        image = new Image(up);

        if (fit) {
            ImageScaler.fitImage(image, getWidth(), getHeight());
        } else {
            image.setSize(getWidth(), getHeight());
        }

        // With fit on, the table adopts whatever size ImageScaler produced and not the size that
        // was requested.
        setWidth(image.getWidth());
        setHeight(image.getHeight());
        addActor(image);

        // The listener is on the image and not on the table, so presses only register over the
        // image's own area.
        image.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                image.setDrawable(down);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                image.setDrawable(up);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public void setActive(boolean active) {
        // Acts only when the state changes. Disabling makes the whole table untouchable, so the
        // image's listener gets no events while it is greyed.
        if (this.active != active) {
            this.active = active;
            if(active){
                setTouchable(Touchable.enabled);
                image.setColor(Color.WHITE);
            } else {
                setTouchable(Touchable.disabled);
                image.setColor(Color.DARK_GRAY);
            }
        }
    }
}

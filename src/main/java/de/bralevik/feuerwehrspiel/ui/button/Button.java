/*
 * Draws a nine-patch button whose look depends on a type code: the code picks the background pair
 * and whether a text-and-icon line or a plain label is placed in the middle. Text and type are
 * stored by the constructor or transform, and setSize rebuilds every child from them. setColor
 * needs that build to have run because it tints the background. Presses swap the background
 * between the up and down patches. A half-transparent overlay, built last, marks the button
 * inactive and stops the press swap while it is shown.
 */
package de.bralevik.feuerwehrspiel.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

public class Button extends Table {

    /**
     * Type codes read by build. Only PREMIUM, PREMIUM_DISCOUNT, TEAMPREMIUM and LOGIN get their
     * own backgrounds; every other value, including unknown ones, uses the dark pair.
     */
    public static final int TEXT_ONLY = 0;
    public static final int PREMIUM = 1;
    public static final int CREDITS = 2;
    public static final int LOGIN = 3;
    public static final int TEAMCUPS = 4;
    public static final int TEAMPREMIUM = 5;
    public static final int MEDALS = 6;
    public static final int UNDONE = 7;
    public static final int DONE = 8;
    public static final int PREMIUM_DISCOUNT = 9;
    public static final int TV = 10;

    private String text;
    private int currency;

    private Image back;

    private Image inactiveLayer;

    /**
     * Only the plain-label branch reads this scale, and only during build, so setFontsize must
     * come before setSize to take effect.
     */
    private float fontsize = 1.25f;

    private NinePatchDrawable up;
    private NinePatchDrawable down;

    private int preValue;



    public Button(String text) {
        this(text, TEXT_ONLY);
    }

    public Button(String text, int currency) {
        super();


        this.text = text;
        this.currency = currency;
    }

    public int getCurrency() {
        return currency;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    public void setFontsize(float fontsize) {
        this.fontsize = fontsize;
    }

    private void build() {
        // Removes the previous children so that repeated setSize or transform calls do not stack
        // copies of them.
        clearChildren();

        switch (currency) {
            case TEXT_ONLY:
            default: {
                up = new NinePatchDrawable(AtlasTexture.BTN_DARK_UP.getAsNinePatch());
                down = new NinePatchDrawable(AtlasTexture.BTN_DARK_DOWN.getAsNinePatch());
                break;
            }
            case PREMIUM:
            case PREMIUM_DISCOUNT:
            case TEAMPREMIUM: {
                up = new NinePatchDrawable(AtlasTexture.BTN_PREMIUM_UP.getAsNinePatch());
                down = new NinePatchDrawable(AtlasTexture.BTN_PREMIUM_DOWN.getAsNinePatch());
                break;
            }
            case LOGIN: {
                up = new NinePatchDrawable(AtlasTexture.BTN_ORANGE_UP.getAsNinePatch());
                down = new NinePatchDrawable(AtlasTexture.BTN_ORANGE_DOWN.getAsNinePatch());
                break;
            }
        }

        back = new Image(up);
        back.setSize(getWidth(), getHeight());
        addActor(back);


        // The checks read inactiveLayer, which is only created at the end of build; this works
        // because events can only arrive after build has finished.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!inactiveLayer.isVisible()) back.setDrawable(down);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!inactiveLayer.isVisible()) back.setDrawable(up);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        if (currency == PREMIUM) {

            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK), new Image
                    (AtlasTexture.ICON_PREMIUM.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);

        } else if (currency == TEAMPREMIUM) {

            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK), new Image
                    (AtlasTexture.ICON_TEAMPREMIUM.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);

        } else if (currency == CREDITS) {

            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(), new Image(AtlasTexture
                    .ICON_CREDITS.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);
        } else if (currency == TV) {

            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(), new Image(AtlasTexture
                    .ICON_TV.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);
        } else if (currency == TEAMCUPS) {

            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(), new Image(AtlasTexture
                    .ICON_TEAMCHANGE.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);

        } else if (currency == MEDALS) {

            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(), new Image(AtlasTexture
                    .ICON_MEDAL.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);
        } else if (currency == UNDONE) {

            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(), new Image(AtlasTexture
                    .ICON_UNDONE.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);
        } else if (currency == DONE) {

            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(), new Image(AtlasTexture
                    .ICON_DONE.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);
        } else if (currency == PREMIUM_DISCOUNT) {
            // PREMIUM_DISCOUNT passes null as the third argument and then crosses out the label at
            // index 0 with a red bar.
            TextImageLine line = new TextImageLine(text, FontAsset.OPENSANS_32_BOLD.getStyle(Color.BLACK), null, new
                    Image(AtlasTexture.ICON_PREMIUM.getAsRegion()));

            line.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(line, this);

            addActor(line);

            FitLabel label = line.getLabelAtIndex(0);

            Vector2 labelPosi = ActorUtil.convertToCoordinatesOf(label, this);

            Image line2 = new Image(AssetHolder.getColorRegion(Color.RED));
            // The bar is 90% of the label's width and 10% of its height and is centred on the
            // label: x = labelX + 0.05 * width.
            line2.setSize(label.getWidth() * 0.9f, label.getHeight() * 0.1f);
            line2.setPosition(labelPosi.x - (line2.getWidth() - label.getWidth()) / 2, labelPosi.y + label.getHeight() /
                    2 - line2.getHeight() / 2);
            line2.setOrigin(Align.center);
            // Tilts the bar to the angle of the label's diagonal: for a 200 by 40 label, (100, 20)
            // gives about 11.3 degrees.
            line2.setRotation(new Vector2(label.getWidth() / 2, label.getHeight() / 2).angle());

            addActor(line2);
        } else {

            // The fallback for TEXT_ONLY, LOGIN and unknown codes: a centred FitLabel scaled by
            // fontsize that does not take touches.
            FitLabel label = new FitLabel(text, FontAsset.OPENSANS_32_BOLD.getStyle());
            label.setSize(back.getWidth() * 0.85f, back.getHeight() * 0.6f);
            ActorUtil.centerActor(label, this);
            label.setAlignment(Align.center);
            label.fitBest(fontsize, false);
            label.setTouchable(Touchable.disabled);

            addActor(label);
        }

        // Added last so that it draws over the background and the content.
        initInactiveLayer();
    }

    private void initInactiveLayer() {
        // The overlay is a tinted copy of the up patch at half alpha and starts hidden.
        inactiveLayer = new Image(up.tint(new Color(255)));
        inactiveLayer.setSize(getWidth(), getHeight());
        inactiveLayer.setTouchable(Touchable.disabled);
        inactiveLayer.getColor().a = 0.5f;
        inactiveLayer.setVisible(false);
        addActor(inactiveLayer);
    }

    /**
     * Besides showing or hiding the overlay, this turns touch on or off. setDisabled only shows or
     * hides the overlay, so the button still receives clicks but no longer swaps its background.
     */
    public void setActive(boolean active) {
        if (active) {
            inactiveLayer.setVisible(false);
            setTouchable(Touchable.enabled);
        } else {
            inactiveLayer.setVisible(true);
            setTouchable(Touchable.disabled);
        }
    }

    public void setDisabled(boolean disabled) {

        inactiveLayer.setVisible(disabled);

    }

    public void transform(String text) {
        transform(text, TEXT_ONLY);
    }

    public void transform(String text, int type) {
        transform(text, type, getWidth(), getHeight());
    }

    public void transform(String text, int type, float width, float height) {
        this.text = text;
        this.currency = type;

        // Keeps the centre in place: going from 100x40 at (0,0) to 200x40 moves x to 0 + 50 - 100
        // = -50.
        Vector2 lastSize = new Vector2(getWidth(), getHeight());
        setSize(width, height);
        setPosition(getX() + lastSize.x / 2 - getWidth() / 2, getY() + lastSize.y / 2 - getHeight() / 2);
    }

    /**
     * Also tints the background image, which exists only after the first setSize.
     */
    @Override
    public void setColor(Color color) {
        super.setColor(color);
        back.setColor(color);

    }
}

/*
 * Builds libGDX scene2d styles for scroll panes, text fields, select boxes, lists and check boxes
 * from solid-color regions, atlas nine-patches and font instances from FontAsset. Every getter
 * creates a new style object on each call, so widgets never share one style instance.
 * getSelectBoxStyle composes its style from getScrollPaneStyle and the private getListStyle. Sizes
 * are multiplied by Constants.Screen.SCALE, and reading it initializes that class from
 * Gdx.graphics. No getter may therefore run before the libGDX graphics backend exists.
 */
package de.bralevik.feuerwehrspiel.assets_old.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;

public class StyleHolder {


    public static ScrollPane.ScrollPaneStyle getScrollPaneStyle() {
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.vScroll = new TextureRegionDrawable(AssetHolder.
                getColorRegion(Color.WHITE));
        style.vScrollKnob = new TextureRegionDrawable(AssetHolder.
                getColorRegion(Color.GRAY));

        // Minimum sizes scale with the screen: at SCALE 0.5 the scroll track and knob are at least
        // 10 px wide.
        style.vScroll.setMinWidth(20f * Constants.Screen.SCALE);
        style.vScrollKnob.setMinWidth(20f * Constants.Screen.SCALE);
        // The knob gets a minimum height, at 40 px times SCALE, so it keeps a usable size even on
        // a very long list.
        style.vScrollKnob.setMinHeight(40f * Constants.Screen.SCALE);
        style.background = new TextureRegionDrawable(AssetHolder.
                getColorRegion(Color.GRAY));
        return style;
    }

    public static TextField.TextFieldStyle getTextFieldStyle() {
        TextField.TextFieldStyle style = new TextField.TextFieldStyle();

        style.fontColor = Color.BLACK;
        style.font = FontAsset.OPENSANS_32_REGULAR.getNewAssetInstance();
        // The scale is set on this font's data, so text in the field renders at 1.5 times the
        // 32-size font.
        style.font.getData().setScale(1.5f);
        style.messageFontColor = Color.GRAY;
        style.cursor = new TextureRegionDrawable(AtlasTexture.CURSOR.getAsRegion());
        style.background = new NinePatchDrawable(AtlasTexture.TEXTFIELD.getAsNinePatch());


        return style;
    }

    public static SelectBox.SelectBoxStyle getSelectBoxStyle() {
        SelectBox.SelectBoxStyle style = new SelectBox.SelectBoxStyle();

        style.font = FontAsset.OPENSANS_32_REGULAR.getNewAssetInstance();
        style.font.getData().setScale(1.3f);
        style.fontColor = Color.BLACK;

        // The dropdown of the select box reuses the scroll pane and list builders, and each call
        // gets fresh copies.
        style.scrollStyle = getScrollPaneStyle();
        style.listStyle = getListStyle();

        style.background = new NinePatchDrawable(AtlasTexture.DROPDOWN.getAsNinePatch());

        return style;
    }

    /**
     * Only getSelectBoxStyle uses this. The selected row shows black text on a light gray
     * highlight, and the other rows show white text.
     */
    private static List.ListStyle getListStyle() {
        List.ListStyle style = new List.ListStyle();

        style.font = FontAsset.OPENSANS_32_REGULAR.getNewAssetInstance();
        style.font.getData().setScale(1.3f);
        style.fontColorSelected = Color.BLACK;
        style.fontColorUnselected = Color.WHITE;
        style.selection = new TextureRegionDrawable(AssetHolder.
                getColorRegion(Color.LIGHT_GRAY));
        style.background = new NinePatchDrawable(AtlasTexture.LANDING.getAsNinePatch());
        return style;
    }

    public static CheckBox.CheckBoxStyle getCheckBoxStyle() {
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        style.checkboxOn = new NinePatchDrawable(AtlasTexture.CHECK_ON.getAsNinePatch());
        style.checkboxOff = new NinePatchDrawable(AtlasTexture.CHECK_OFF.getAsNinePatch());
        // No font color is set here, unlike the other styles, and the font keeps its unscaled
        // size.
        style.font = FontAsset.OPENSANS_32_REGULAR.getNewAssetInstance();
        return style;
    }
}

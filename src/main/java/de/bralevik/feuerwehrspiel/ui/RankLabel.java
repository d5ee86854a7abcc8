/*
 * A FitLabel that always carries a tooltip with its full text. When fitting would shrink the font
 * below scale 1, it keeps the requested size and shows an ellipsis instead.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;

public class RankLabel extends FitLabel {
    public RankLabel(String text) {
        this(text, FontAsset.OPENSANS_32_REGULAR.getStyle());
    }

    public RankLabel(String text, Label.LabelStyle style) {
        super(text, style);

        new ToolTip(text, this);
    }

    @Override
    public void fitBest(float size, boolean hideEllipsis) {
        super.fitBest(size, hideEllipsis);

        if (getFontScaleX() < 1) {
            setFontScale(size);
            setEllipsis(true);
        }
    }
}

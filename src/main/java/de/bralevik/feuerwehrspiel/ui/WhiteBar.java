/*
 * Thin bar image filled with a fixed color, with a height of one thousandth of the stage height,
 * or of the stage width in landscape.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;

public class WhiteBar extends Image
{
    public WhiteBar(float width)
    {
        super(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));

        setSize(width, getDefaultHeight());
    }

    /**
     * Example: a value of 1920 gives a height of 1.92.
     */
    public static float getDefaultHeight()
    {
        float height = Constants.currentFrontStageHeight;
        if(Constants.isLandscape())
        {
            height = Constants.currentFrontStageWidth;
        }

        return height * 0.001f;
    }
}

package de.bralevik.feuerwehrspiel.helper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

public class ColorHelper {

    /**
     * The colour at the given progress of a linear gradient from start to end. Progress is clamped
     * to 0..1, so 0 gives start, 1 and more give end. A new Color is returned; the arguments are
     * not changed.
     */
    public static Color getColorOfGradientCauseOfProgress(Color start, Color end, float progress) {
        return new Color(start).lerp(end, MathUtils.clamp(progress, 0f, 1f));
    }
}

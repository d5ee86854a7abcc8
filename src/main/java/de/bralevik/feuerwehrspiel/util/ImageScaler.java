package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Scales images to fit into given bounds
 *
 */
public class ImageScaler {

    /**
     * Scales the image to fit into the given bounds
     *
     * @param image the image to scale
     * @param widget the source to get the bounds from
     */
    public static void fitImage(Image image, Actor widget) {
        fitImage(image, widget.getWidth(), widget.getHeight());
    }

    /**
     * Scales the image to fit into the given bounds
     *
     * @param image the image to scale
     * @param width the target width
     * @param height the target height
     */
    public static void fitImage(Image image, float width, float height) {
        // Uses the smaller ratio so both sides fit and the aspect ratio is kept. A 200x100
        // preferred size in 100x100 gives scale 0.5, so 100x50.
        float scale = Math.min(width / image.getPrefWidth(), height / image.getPrefHeight());
        image.setSize(image.getPrefWidth() * scale, image.getPrefHeight() * scale);
    }

    /**
     * Same computation as fitImage, but leaves the image untouched and returns the size as a new
     * vector.
     */
    public static Vector2 justCalcSize(Image image, float width, float height) {
      float scale = Math.min(width / image.getPrefWidth(), height / image.getPrefHeight());
      return new Vector2(image.getPrefWidth() * scale, image.getPrefHeight() * scale);
    }
}

/*
 * Shows an untouchable image that, once start is called, expands and fades out around its center
 * and then removes itself from its parent.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.views;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;

public class ClickCircle extends Image {

  public ClickCircle() {
    super(AtlasTexture.CLICKCIRCLE.getAsRegion());
    setTouchable(Touchable.disabled);
  }

  public void start() {
    setOrigin(Align.center);
    // Both parallel actions must finish before removal, so the circle lives 0.4 s while its scale
    // rises by 2.5, from 1 to 3.5.
    addAction(sequence(parallel(Actions.scaleBy(2.5f, 2.5f, 0.3f), fadeOut(0.4f)), removeActor()));
  }
}

/*
 * Shows a pulsing finger image beside a target actor on a given stage. The constructor sizes and
 * positions it, attaches two actions and adds it to the stage. The first action follows the target
 * every frame and removes the finger once the target has no parent. The second loops a press
 * animation that spawns ClickCircle actors at the fingertip. With an alignment the side is fixed
 * by that alignment; without one it is chosen from the free space, and the mirrored texture and
 * origin are set only once, at construction.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.views;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TutorialFinger extends Image {

  /**
   * True when an alignment was passed, which selects the fixed-side placement.
   */
  private boolean kaschi;
  /**
   * True when the finger sits left of the target; this also mirrors the texture and moves the tip
   * in addClickCircle.
   */
  private boolean left;
  private Align alignHorizontal;
  private Actor toShow;
  private Stage targetStage;

  public TutorialFinger(Actor toShow, Stage stage) {
    this(toShow, stage, null);
  }

  public TutorialFinger(Actor toShow, Stage stage, Align alignHorizontal) {
    super(AtlasTexture.FINGER.getAsRegion());
    this.toShow = toShow;
    this.targetStage = stage;

    kaschi = alignHorizontal != null;
    this.alignHorizontal = alignHorizontal;

    setUp();
    setTouchable(Touchable.disabled);
  }

  private void setUp() {
    // Fits into 22.5% of each stage dimension, e.g. a 225x135 box on a 1000x600 stage.
    ImageScaler.fitImage(this, targetStage.getWidth() * 0.225f, targetStage.getHeight() * 0.225f);
    checkPosi(true);
    addAction(new Action() {
      @Override
      public boolean act(float delta) {
        if (toShow.hasParent())
          checkPosi(false);
        else
          end();
        // Returning false keeps this action attached for the finger's whole life.
        return false;
      }
    });
    // One loop lasts 1.9 s: a 1 s wait, a press to 0.9, a circle, a bounce to 0.95 and back, a
    // second circle, and a release to full size.
    addAction(forever(sequence(
      delay(1f),
      scaleTo(0.9f, 0.9f, 0.3f),
      new Action() {
        @Override
        public boolean act(float delta) {
          addClickCircle();
          // Returning true makes this instant step complete at once so the sequence moves on.
          return true;
        }
      },
      scaleTo(0.95f, 0.95f, 0.15f),
      scaleTo(0.9f, 0.9f, 0.15f),
      new Action() {
        @Override
        public boolean act(float delta) {
          addClickCircle();
          return true;
        }
      },

      scaleTo(1f, 1f, 0.3f)
    )));
    targetStage.addActor(this);
  }

  private void addClickCircle() {
    ClickCircle circle = new ClickCircle();
    ImageScaler.fitImage(circle, getWidth() * 0.3f, getHeight() * 0.3f);
    if (left) {
      // The circle is 30% of the finger size and centered at the tip, e.g. a 200x200 finger at 0,0
      // on the left side gives a 60x60 circle at 130,135.
      circle.setPosition(getX() + getWidth() * 0.8f - circle.getWidth()/2f, getY() + getHeight() * 0.825f - circle.getHeight()/2f);
    } else {
      circle.setPosition(getX() + getWidth() * 0.2f - circle.getWidth()/2f, getY() + getHeight() * 0.825f - circle.getHeight()/2f);
    }
    circle.start();
    targetStage.addActor(circle);
    // Keeps the finger drawn above the circle it just added.
    toFront();
  }

  private void checkPosi(boolean init) {
    toFront();
    Vector2 position = ActorUtil.getStageCoordinates(toShow);

    if (kaschi) {
      if (alignHorizontal == Align.RIGHT) {
        left = true;
        setPosition(checkXLeft(position.x), checkY(position.y));
      } else {
        left = false;
        setPosition(checkXRight(position.x), checkY(position.y));
      }
    } else {
      // The finger goes left when it would reach past the stage's right edge, e.g. 800 + 150 + 140
      // > 1000 puts a 200-wide finger at x 650.
      if (position.x + toShow.getWidth() + getWidth() * 0.7f > targetStage.getWidth()) {
        left = true;
        setPosition(position.x - getWidth() * 0.75f, checkY(position.y));
      } else {
        left = false;
        setPosition(position.x + toShow.getWidth() - getWidth() * 0.25f, checkY(position.y));
      }
    }
    if (init) {
      if (left) {
        TextureRegion region = AtlasTexture.FINGER.getAsNewRegion();
        region.flip(true, false);
        setDrawable(new TextureRegionDrawable(region));
        // The origin sits at the top corner, so the scale pulses are anchored there.
        setOrigin(com.badlogic.gdx.utils.Align.topRight);
      } else {
        setOrigin(com.badlogic.gdx.utils.Align.topLeft);
      }
    }
  }

  private float checkY(float y) {
    // At most a quarter of the finger may hang below the stage, e.g. height 200 and target y 50
    // gives max(-50, -90) = -50.
    return Math.max(- getHeight() * 0.25f, y - getHeight() * 0.7f);
  }

  private float checkXRight(float x) {
    // At most 15% of the finger's width may stick past the right edge of the stage.
    return Math.min(targetStage.getWidth() - getWidth() * 0.85f, x + toShow.getWidth() - getWidth() * 0.25f);
  }

  private float checkXLeft(float x) {
    // At most 15% of the finger's width may stick past the left edge of the stage.
    return Math.max(- getWidth() * 0.15f, x - getWidth() * 0.75f);
  }

  public void end() {
    remove();
  }
}

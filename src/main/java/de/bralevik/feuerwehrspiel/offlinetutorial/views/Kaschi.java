/*
 * Builds a full-size tutorial overlay driven by the sub-steps of a KaschiSteps value: a backdrop
 * that can block touches, an image placed by the current alignment, and a framed text label beside
 * it. The constructor only registers the step with the tutorial controller and notifies
 * TutorialActor. The widgets are created in setSize, which also makes this instance the
 * controller's current one, so setSize must run before any step navigation. Clicks on the backdrop
 * or the text frame advance through nextStep unless the sub-step ignores clicks. update then
 * either rebuilds for a new alignment or only swaps the text and refreshes blocking and the
 * pointing finger.
 */
package de.bralevik.feuerwehrspiel.offlinetutorial.views;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.offlinetutorial.constants.TutorialActor;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSubSteps;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.GradientImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class Kaschi extends Table {

  private Table dark;
  private TutorialFinger finger;
  private Image kaschi;
  private Frame textFrame;
  private FitLabel textLabel;
  private final float kaschiWidth = 0.3f;
  private Align alignHorizontal = Align.LEFT;
  private Align alignVertical = Align.BOTTOM;
  /**
   * Sub-steps of the current KaschiSteps; currentSubStep indexes into it and may run one past the
   * end after the last nextStep.
   */
  private Array<KaschiSubSteps> subSteps = new Array<>();
  private int currentSubStep = 0;
  private boolean ignore = false;
  private boolean followHint = false;
  private float timer = 0;
  private Stage parentStage;
  private KaschiSteps kaschiStep;

  public Kaschi(KaschiSteps kaschiStep, Stage parentStage) {
    this.parentStage = parentStage;
    this.kaschiStep = kaschiStep;
    // Requires at least one sub-step, since get(0) on an empty libGDX Array throws; newStep
    // instead treats an empty list as the end of the tutorial.
    subSteps.addAll(kaschiStep.getSubSteps());

    Main.getGameInstance().getOfflineTutorialController().setKaschiStep(kaschiStep);
    TutorialActor.newTutorialStepForAll(subSteps.get(currentSubStep), this.parentStage);
    LogControl.log("checkClick", "new Kaschi");
  }

  public void setKaschiAlign(Align horizontal, Align vertical) {
    alignHorizontal = horizontal;
    alignVertical = vertical;
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    build();

    Main.getGameInstance().getOfflineTutorialController().setCurrentKaschi(this);
  }

  public void newStep(KaschiSteps kaschiStep) {
    LogControl.log("checkClick", "newStep: " + kaschiStep.name());
    // Outside an active tutorial the call is ignored and the previous step and sub-step stay in
    // place.
    if (!Main.getGameInstance().tutorialActive()) {
      return;
    }
    followHint = false;
    currentSubStep = 0;
    timer = 0;
    this.kaschiStep = kaschiStep;
    subSteps.clear();
    subSteps.addAll(kaschiStep.getSubSteps());
    if (subSteps.size == 0) {
      Main.getGameInstance().endTutorial();
      Main.getGameInstance().compatibilityBridge.tutorialBranchEvent();
      return;
    }
    // The first sub-step's alignment has to be taken before build, or the first layout would use
    // the old sides.
    if (subSteps.get(currentSubStep).forceRebuild()) {
      alignHorizontal = subSteps.get(currentSubStep).getAlignHorizontal();
      alignVertical = subSteps.get(currentSubStep).getAlignVertical();
    }
    Main.getGameInstance().getOfflineTutorialController().setKaschiStep(kaschiStep);
    TutorialActor.newTutorialStepForAll(subSteps.get(currentSubStep), this.parentStage);

    build();
  }

  private void build() {
    // Only this table's children are cleared; the finger lives on parentStage and is ended
    // separately in checkClick.
    clearChildren();
    dark = new Table();
    dark.setSize(getWidth(), getHeight());
    dark.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(170))));
    dark.setTouchable(Touchable.enabled);
    // The backdrop covers the whole table, so while it is touchable any click outside the text
    // frame advances the sub-step.
    dark.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if (!ignore) {
          nextStep();
        }
      }
    });
    addActor(dark);

    TextureRegion tex = AtlasTexture.KASCHI.getAsNewRegion();
    // The image is mirrored horizontally when it sits on the right side.
    tex.flip(alignHorizontal == Align.RIGHT, false);
    kaschi = new Image(tex);
    // The image is fitted into 30% of the width and the full height, e.g. a box of 300x600 for a
    // 1000x600 table.
    ImageScaler.fitImage(kaschi, getWidth() * kaschiWidth, getHeight());

    ActorUtil.placeActor(kaschi, this, alignHorizontal, alignVertical);
    timer = subSteps.get(currentSubStep).getAutoTimer();

    // The backdrop strip spans the full width at the image's height and y, and it takes no
    // touches, so clicks reach the backdrop below it.
    Table textTable = new Table();
    textTable.setTouchable(Touchable.disabled);
    textTable.setSize(getWidth(), kaschi.getHeight());
    textTable.setPosition(0, kaschi.getY());
    addActor(textTable);
    fillTextBack(textTable);

    // Add order sets draw order: backdrop, text strip, image, then the text frame on top.
    addActor(kaschi);

    textLabel = new FitLabel(subSteps.get(currentSubStep).getText(), Color.BLACK);

    // The label gets the width left beside the image minus the frame padding, e.g. 1000 - 300 -
    // padding.
    textLabel.setSize(getWidth() - kaschi.getWidth() - FrameType.ITEMDIALOG.getPaddingLeftRight(), kaschi.getHeight());
    textLabel.setAlignment(alignHorizontal == Align.LEFT ? com.badlogic.gdx.utils.Align.left : com.badlogic.gdx.utils.Align.right);
    textLabel.fitBest(1.2f);
    textLabel.shrink();

    textFrame = new Frame(FrameType.ITEMDIALOG);
    textFrame.autoSize(textLabel.getWidth(), textLabel.getHeight());
    textFrame.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if (!ignore) {
          nextStep();
        }
      }
    });
    textFrame.getPaddingTable().addActor(textLabel);

    // The frame sits beside the image on the side away from the table edge and is centered
    // vertically on it, e.g. image y 0 and height 400 with frame height 200 gives frame y 100.
    if (alignHorizontal == Align.LEFT) {
      textFrame.setPosition(
        kaschi.getX() + kaschi.getWidth(),
        kaschi.getY() + kaschi.getHeight() / 2f - textFrame.getHeight() / 2f);
    } else {
      textFrame.setPosition(
        kaschi.getX() - textFrame.getWidth(),
        kaschi.getY() + kaschi.getHeight() / 2f - textFrame.getHeight() / 2f);
    }
    textFrame.setTouchable(Touchable.enabled);

    addActor(textFrame);

    // This must follow the frame's creation, because checkClick points the finger at textFrame.
    updateUIElements();
  }

  private void fillTextBack(Table textTable) {
    Image back = new Image(AssetHolder.getColorRegion(new Color(170)));
    // The solid part takes 70% of the strip height on the side matching the vertical alignment,
    // e.g. 280 of 400, and the gradient fills the other 30%.
    back.setSize(textTable.getWidth(), textTable.getHeight() * 0.7f);
    ActorUtil.placeActor(back, textTable, Align.CENTER, alignVertical == Align.BOTTOM ? Align.BOTTOM : Align.TOP);
    back.setTouchable(Touchable.disabled);
    textTable.addActor(back);

    GradientImage gradient;
    if (alignVertical == Align.BOTTOM) {
      // The two color pairs swap with the alignment, so the gradient turns the other way when the
      // strip's solid part moves from bottom to top.
      gradient = new GradientImage(new Color(170), new Color(170), new Color(0), new Color(0));
    } else {
      gradient = new GradientImage(new Color(0), new Color(0), new Color(170), new Color(170));
    }
    gradient.setSize(textTable.getWidth(), textTable.getHeight() * 0.3f);
    ActorUtil.placeActor(gradient, textTable, Align.CENTER, alignVertical == Align.BOTTOM ? Align.TOP : Align.BOTTOM);
    textTable.addActor(gradient);
  }

  private void updateText(String prefix) {

    // The prefix is prepended to the current sub-step's text; an empty prefix shows the plain
    // text.
    textLabel.setText(prefix + subSteps.get(currentSubStep).getText());
    textLabel.setSize(getWidth() - kaschi.getWidth() - FrameType.ITEMDIALOG.getPaddingLeftRight(), kaschi.getHeight());
    textLabel.fitBest(1.2f);
    textLabel.shrink();

    // The frame is resized and repositioned with the same rule as in build, because the new text
    // may change its size.
    textFrame.resizeToFit(textLabel.getWidth(), textLabel.getHeight());
    textFrame.getPaddingTable().addActor(textLabel);

    if (alignHorizontal == Align.LEFT) {
      textFrame.setPosition(
        kaschi.getX() + kaschi.getWidth(),
        kaschi.getY() + kaschi.getHeight() / 2f - textFrame.getHeight() / 2f);
    } else {
      textFrame.setPosition(
        kaschi.getX() - textFrame.getWidth(),
        kaschi.getY() + kaschi.getHeight() / 2f - textFrame.getHeight() / 2f);
    }
  }

  public void prevStep() {
    LogControl.log("checkClick", "prevStep");
    followHint = false;
    // The index is clamped at zero, so on the first sub-step it stays there and update shows it
    // again.
    currentSubStep = Math.max(0, currentSubStep -1);
    update();
  }

  public void nextStep() {
    LogControl.log("checkClick", "nextStep");
    followHint = false;
    // The index may step past the last sub-step; update handles that case.
    currentSubStep++;
    update();
  }

  public void update() {
    LogControl.log("checkClick", "update");
    // Only a sub-step with forceRebuild rebuilds the layout; the others keep the widgets and only
    // change the text, blocking and finger.
    if (currentSubStep < subSteps.size) {
      TutorialActor.newTutorialStepForAll(subSteps.get(currentSubStep), this.parentStage);
      timer = subSteps.get(currentSubStep).getAutoTimer();
      if (subSteps.get(currentSubStep).forceRebuild()) {
        alignHorizontal = subSteps.get(currentSubStep).getAlignHorizontal();
        alignVertical = subSteps.get(currentSubStep).getAlignVertical();
        build();
      } else {

        updateText("");
        updateUIElements();
      }
    } else {
      timer = 999999f;

      // Past the last sub-step, the next enum constant is loaded only when this step asks for it;
      // otherwise the overlay stays on its last widgets.
      if (kaschiStep.directToNextStep() && KaschiSteps.values().length > kaschiStep.ordinal() + 1) {
        if (kaschiStep.ordinal() + 1 == KaschiSteps.values().length) {
          Main.getGameInstance().endTutorial();
          Main.getGameInstance().compatibilityBridge.tutorialBranchEvent();
        } else {
          newStep(KaschiSteps.values()[kaschiStep.ordinal() + 1]);
        }
      }
    }
  }

  private void updateUIElements() {
    checkBlock();
    checkClick();
  }

  private void checkClick() {
    // The old finger is ended first, so each Kaschi shows at most one finger.
    if (finger != null) {
      finger.end();
      finger = null;
    }
    ignore = subSteps.get(currentSubStep).ignoreClick();
    if (!ignore) {
      // The finger targets the text frame and takes the side from the image's alignment.
      finger = new TutorialFinger(textFrame, parentStage, alignHorizontal);
    }
  }

  private void checkBlock() {
    // Visibility and blocking are set independently, so a sub-step can block touches with an
    // invisible backdrop or show it without blocking.
    dark.getColor().a = subSteps.get(currentSubStep).isTouchBlockVisual() ? 1 : 0;
    dark.setTouchable(subSteps.get(currentSubStep).isTouchBlock() ? Touchable.enabled : Touchable.disabled);
  }

  public void followPlease() {
    // The hint is shown once per sub-step; nextStep, prevStep and newStep clear the flag.
    if (!followHint)
    {
      timer = subSteps.get(currentSubStep).getAutoTimer();
      // The timer is reset and the fixed hint is put in front of the sub-step text.
      updateText("Bitte folge meiner Anweisung!\n\n");
      followHint = true;
    }
  }
}

package de.bralevik.feuerwehrspiel.offlinetutorial.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;

/**
 * Lets an actor's click through or refuses it, depending on the current tutorial step. clicked
 * itself does nothing.
 */
public class TutorialClickListener extends ClickListener {
    private boolean allowed;
    private KaschiSteps[] steps;

    /**
     * @param allowed true = user is allowed to click on the actor if it is one of the given tutorial steps
     *                false = user ist only allowed to click on the actor if it is NOT one of the given tutorial steps
     */
    protected TutorialClickListener(boolean allowed, KaschiSteps... steps) {
        this.allowed = allowed;
        this.steps = steps;
    }

    /**
     * Returns true whenever no tutorial is active. Otherwise, with no steps given, allowed mode
     * always refuses and forbidden mode always passes.
     */
    public boolean check() {
        if (!Main.getGameInstance().tutorialActive()) {
            return true;
        }

        boolean isTutorialStep;
        if (allowed) {
            isTutorialStep = isAllowedTutorialStep();
        } else {
            isTutorialStep = isForbiddenTutorialStep();
        }
        if (isTutorialStep) {
            return true;
        }
        // Every refused click triggers followPlease before returning false.
        Main.getGameInstance().getOfflineTutorialController().followPlease();
        return false;
    }

    private boolean isAllowedTutorialStep() {
        for (KaschiSteps step : steps) {
            // The current step is fetched again on each pass. Identity comparison is exact for
            // enum constants.
            if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == step) {
                return true;
            }
        }
        return false;
    }

    private boolean isForbiddenTutorialStep() {
        for (KaschiSteps step : steps) {
            if (Main.getGameInstance().getOfflineTutorialController().getKaschiStep() == step) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

    }
}

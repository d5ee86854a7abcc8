/*
 * Runs a small questionnaire inside one dialog: a first page asks whether the app is liked, a yes
 * leads to a rating page and a no to a forum feedback page, and a back icon on either follow-up
 * page returns to the first. The current page is selected by currentState and drawn into the
 * holder table, which build creates and showContent empties and refills, so build must run before
 * any page is shown. Page changes set currentState first and then call showContent with a fade.
 * addButtons builds each page's bottom button row from ButtonTypeData entries.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class FeedbackDialog_Multi_old extends Dialog {
    /**
     * Container for the current page; every page method adds its actors here, and it is created in
     * build, so the page methods and showContent need build to have run.
     */
    private Table holder;
    /**
     * Selects which page showContent draws; it is set before each showContent call and initialised
     * in the constructor before readyToShow.
     */
    private States currentState;

    public FeedbackDialog_Multi_old() {
        currentState = States.QUESTION_LIKE;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // 95% of the front stage width and 25% of its height, read on each call.
        return new Vector2(Constants.currentFrontStageWidth * 0.95f, Constants.currentFrontStageHeight * 0.25f);
    }

    @Override
    protected void build() {
        Table frameTable = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();

        holder = new Table();
        // Same size as the padded frame area; every page layout uses fractions of this size.
        holder.setSize(frameTable.getWidth(), frameTable.getHeight());
        frameTable.addActor(holder);

        // The first page appears without fading, since there is nothing to fade out yet.
        showContent(false);
    }

    private void showContent(boolean animateOut) {
        if (animateOut) {
            // Fades the current page out over 0.25 s, rebuilds it from currentState while it is
            // fully transparent, then fades the new page in over 0.25 s, half a second in all.
            holder.addAction(Actions.sequence(
                    Actions.fadeOut(0.25f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            // Rebuilds through the non-animated branch; returning true ends this
                            // action in the same frame, so the sequence moves on to the fade-in.
                            showContent(false);
                            return true;
                        }
                    },
                    Actions.fadeIn(0.25f)
            ));
        } else {
            // Removes the previous page's actors so pages don't pile up; every enum value has a
            // case, so each state draws exactly one page.
            holder.clearChildren();
            switch (currentState) {
                case QUESTION_LIKE:
                    showQuestionLike();
                    break;
                case QUESTION_FEEDBACK:
                    showQuestionFeedback();
                    break;
                case QUESTION_RATE:
                    showQuestionRate();
                    break;
            }
        }
    }

    private void showQuestionLike() {
        //Buttons
        Table buttonsTable = addButtons(
                new ButtonTypeData("Ja", new Runnable() {
                    @Override
                    public void run() {
                        // Liking leads to the rating page, disliking to the feedback page.
                        currentState = States.QUESTION_RATE;
                        showContent(true);
                    }
                }, 0.3f),
                new ButtonTypeData("Nein", new Runnable() {
                    @Override
                    public void run() {
                        currentState = States.QUESTION_FEEDBACK;
                        showContent(true);
                    }
                }, 0.3f)
        );

        //Question Label
        FitLabel questionLabel = new FitLabel("Euer Feedback ist uns wichtig.\nGefällt dir diese App?", FontAsset.OPENSANS_32_BOLD.getStyle());
        // The button row is built before the label because the label's height is derived from it:
        // with a holder 200 high, the row takes 50 and the label the remaining 150.
        questionLabel.setSize(holder.getWidth(), holder.getHeight() - buttonsTable.getHeight());
        ActorUtil.placeActor(questionLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        questionLabel.setAlignment(Align.center);
        questionLabel.fitBest(1.4f);
        holder.addActor(questionLabel);
    }

    private void showQuestionFeedback() {
        //Buttons
        Table buttonsTable = addButtons(
                new ButtonTypeData("Ja", new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other two answers on this page, this one leaves the dialog
                        // open.
                        Gdx.net.openURI("https://board.example/forum/18-feedback/");
                    }
                }, 0.3f),
                new ButtonTypeData("Nein", new Runnable() {
                    @Override
                    public void run() {
                        // Both this answer and the later one only close the dialog; no state is
                        // stored.
                        close();
                    }
                }, 0.3f),
                new ButtonTypeData("Später", new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                }, 0.3f)
        );

        //Question Label
        FitLabel questionLabel = new FitLabel("Hilf uns die App zu verbessern.\nWürdest du uns Feedback im Forum geben?", FontAsset.OPENSANS_32_BOLD.getStyle());
        questionLabel.setSize(holder.getWidth(), holder.getHeight() - buttonsTable.getHeight());
        ActorUtil.placeActor(questionLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        questionLabel.setAlignment(Align.center);
        questionLabel.fitBest(1.4f);
        holder.addActor(questionLabel);

        // Added after the label, so the back icon is drawn over it and, by scene2d's child order,
        // receives touches first where the two overlap.
        addBack();
    }

    private void showQuestionRate() {
        RateStars rateStars = new RateStars();
        // Layout from the top: stars take 25% of the height and 60% of the width, the label the
        // next 47.5%, and the button row the bottom 25%, leaving 2.5% between label and row; a
        // holder 200 high gives stars 150 to 200, label 55 to 150 and buttons 0 to 50.
        rateStars.setSize(holder.getWidth() * 0.6f, holder.getHeight() * 0.25f);
        ActorUtil.placeActor(rateStars, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        holder.addActor(rateStars);

        //Question Label
        FitLabel questionLabel = new FitLabel("Danke!\nWürdest du uns im Store bewerten?", FontAsset.OPENSANS_32_BOLD.getStyle());
        questionLabel.setSize(holder.getWidth(), holder.getHeight() * 0.475f);
        // The label is placed from the stars' y, so the stars must be placed first.
        ActorUtil.placeActor(questionLabel, holder, ActorUtil.Align.CENTER, rateStars.getY() - questionLabel.getHeight());
        questionLabel.setAlignment(Align.center);
        questionLabel.fitBest(1.4f);
        holder.addActor(questionLabel);

        //Buttons
        addButtons(
                new ButtonTypeData("Ja", new Runnable() {
                    @Override
                    public void run() {
                        // Opens the store without closing the dialog or changing the state.
                        Main.getGameInstance().compatibilityBridge.openStore();
                    }
                }, 0.3f),
                new ButtonTypeData("Nein", new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                }, 0.3f),
                new ButtonTypeData("Später", new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                }, 0.3f)
        );

        addBack();
    }

    /**
     * Fügt das Zurück-Bild hinzu
     */
    private void addBack() {
        Image back = new Image(AtlasTexture.BTN_ICON_BACK.getAsRegion());
        // Fitted into the full width and the top quarter of the holder, then pinned to the
        // top-left corner.
        ImageScaler.fitImage(back, holder.getWidth(), holder.getHeight() * 0.25f);
        ActorUtil.placeActor(back, holder, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only the two follow-up pages go back to the first; in QUESTION_LIKE the click
                // does nothing, and the first page never adds this icon.
                switch (currentState) {
                    case QUESTION_FEEDBACK:
                    case QUESTION_RATE:
                        currentState = States.QUESTION_LIKE;
                        showContent(true);
                        break;
                }
            }
        });
        holder.addActor(back);
    }

    private Table addButtons(ButtonTypeData... buttonsToAdd) {
        //Buttons
        Table buttonsTable = new Table();
        // The row is always the bottom 25% of the holder; each button's width is its
        // ButtonTypeData fraction of the row width, so three entries at 0.3 use 90% of it.
        buttonsTable.setSize(holder.getWidth(), holder.getHeight() * .25f);
        ActorUtil.placeActor(buttonsTable, holder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        holder.addActor(buttonsTable);

        // The loop variable is final so each listener keeps its own entry and runs that entry's
        // action.
        for (final ButtonTypeData buttonToAdd : buttonsToAdd) {
            Button button = new Button(buttonToAdd.getText());
            button.setSize(buttonToAdd.getWidth() * buttonsTable.getWidth(), buttonsTable.getHeight());
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    buttonToAdd.getRunOnClick().run();
                }
            });
            buttonsTable.addActor(button);
        }

        // Called after all buttons are added, so they are spread across the row together.
        ActorUtil.distributeHorizontal(buttonsTable);

        // Returned so callers can size other actors around the row.
        return buttonsTable;
    }

    @Override
    public boolean showInFrontOfTutorial() {
        return false;
    }

    /**
     * Pages of the questionnaire; showContent and the back icon switch on these values.
     */
    private enum States {
        QUESTION_LIKE,
        QUESTION_FEEDBACK,
        QUESTION_RATE
    }

    /**
     * Describes one bottom-row button: its label text, the action run on click, and its width as a
     * fraction of the row.
     */
    private class ButtonTypeData {
        private String text;
        private Runnable runOnClick;
        private float width;

        private ButtonTypeData(String text, Runnable runOnClick, float width) {
            this.text = text;
            this.runOnClick = runOnClick;
            this.width = width;
        }

        public String getText() {
            return text;
        }

        public Runnable getRunOnClick() {
            return runOnClick;
        }

        public float getWidth() {
            return width;
        }
    }
}

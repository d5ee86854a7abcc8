/*
 * Shows a yes/no question and runs the chosen callback before closing. The question label is
 * created and sized in getWishedSize, through preCalcNeededSize, and build then uses that same
 * label. So build depends on getWishedSize having run first, or questionLabel is still null. The
 * dialog size comes from the label size plus padding and button space, with half the dialog width
 * as the minimum.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class DecisionDialog extends Dialog {

    /**
     * Fixed button captions; no shown code changes them.
     */
    private String yesText = "Ja";
    private String noText = "Nein";
    private String question;
    /**
     * Either callback may be null; the click handlers skip a null one and still close the dialog.
     */
    private Runnable yes, no;
    private boolean inFrontOfTutorial;

    private FitLabel questionLabel;

    public DecisionDialog(String question, Runnable y, Runnable n, boolean inFrontOfTutorial) {
        this.question = question;
        this.yes = y;
        this.no = n;
        this.inFrontOfTutorial = inFrontOfTutorial;
        readyToShow();
    }

    public DecisionDialog(String question, Runnable yes, Runnable no) {
        this(question, yes, no, false);
    }

    @Override
    public boolean showInFrontOfTutorial() {
        return inFrontOfTutorial;
    }

    private Vector2 preCalcNeededSize() {
        questionLabel = new FitLabel(question);
        // The label is fitted within 60% of the width and 10% of the height returned by getWidth
        // and getHeight, before the final size is returned.
        questionLabel.autoSize(getWidth() * 0.6f, getHeight() * 0.1f, 1.25f);
        questionLabel.setAlignment(Align.center);
        return setCalcedSize(questionLabel.getWidth(), questionLabel.getHeight());
    }

    @Override
    protected Vector2 getWishedSize() {
        return preCalcNeededSize();
    }

    @Override
    protected void build() {
        final Table content = new Frame(FrameType.INSIDE_BRIGHT, this.content).getPaddingTable();
        //Question
        ActorUtil.placeActor(questionLabel, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        content.addActor(questionLabel);
        //Buttons
        Table buttoms = new Table();
        buttoms.setSize(content.getWidth(), questionLabel.getY() * 0.95f);
        ActorUtil.placeActor(buttoms, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        content.addActor(buttoms);
        addButtons(buttoms);
    }

    private Vector2 setCalcedSize(float labelWidth, float labelHeight) {
        // Width is half of getWidth or the label plus padding on both sides, whichever is larger.
        // For example, with getWidth 1000, label 300, contentPadding 10 and frame padding 20, the
        // label needs 340, so the width is 500.
        float maxWitdh = Math.max(getWidth() * 0.5f, labelWidth + 2 * contentPadding + FrameType.INSIDE_BRIGHT.getPaddingLeftRight());
        // Height above the label and padding for the button row: 8% of getHeight.
        float extraSpaceForTheButtoms = getHeight() * 0.08f;
        float height = labelHeight + extraSpaceForTheButtoms + 2 * contentPadding + FrameType.INSIDE_BRIGHT.getPaddingTopBottom();
        return new  Vector2(maxWitdh, height);
    }

    private void addButtons(Table container) {
        Button no = new Button(noText);
        // Each button is a third of the row wide, so the spacing done by distributeHorizontal has
        // room for both.
        no.setSize(container.getWidth() / 3f, container.getHeight() * 0.75f);
        ActorUtil.centerActorVertical(no, container);
        no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (DecisionDialog.this.no != null) {
                    DecisionDialog.this.no.run();
                }
                close();
            }
        });
        container.addActor(no);

        Button yes = new Button(yesText);
        yes.setSize(container.getWidth() / 3f, container.getHeight() * 0.75f);
        ActorUtil.centerActorVertical(yes, container);
        container.addActor(yes);
        yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (DecisionDialog.this.yes != null) {
                    DecisionDialog.this.yes.run();
                }
                close();
            }
        });

        // Only x positions are set here; both buttons were vertically centred when created.
        ActorUtil.distributeHorizontal(container, new Actor[]{no, yes});
    }

}

/*
 * Asks a yes/no question about a credit amount and shows that amount as either proceeds or cost.
 * The constructor stores the question, amount, mode and callback, then calls readyToShow. Build
 * places the question at the top and the buttons at the bottom, then sizes the currency view to
 * the space between them. "Ja" runs the optional callback and then closes; "Nein" only closes.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.premiumconfirmdialog.CurrencyView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ConfirmRunnable;

/**
 * Dialog to confirm a credit action with a costs/earning view
 */
public class CreditsConfirmDialog extends Dialog {

    private String question, credits;
    /**
     * Chooses the currency view caption: "Erlös" when true, "Kosten" otherwise.
     */
    private boolean sell;
    /**
     * Optional action for "Ja"; when null, "Ja" just closes like "Nein".
     */
    private ConfirmRunnable yes;

    public CreditsConfirmDialog(String question, String credits, boolean sell, ConfirmRunnable yes) {
        this.question = question;
        this.credits = credits;
        this.sell = sell;
        this.yes = yes;

        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(
                Constants.currentFrontStageWidth * 0.6f,
                Constants.currentFrontStageHeight * 0.375f
        );
    }

    @Override
    protected void build() {
        Frame f = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table t = f.getPaddingTable();

        FitLabel text = new FitLabel(question);
        // The question takes the top 27.5% of the table and the buttons the bottom 19%.
        text.setSize(t.getWidth(), t.getHeight() * 0.275f);
        ActorUtil.placeActor(text, t, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        text.setAlignment(Align.center);
        text.fitBest(1.25f);
        t.addActor(text);

        Table buttons = new Table();
        buttons.setSize(t.getWidth(), t.getHeight() * 0.19f);
        ActorUtil.placeActor(buttons, t, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        t.addActor(buttons);
        // Buttons are added before the currency view because its height is measured from the
        // buttons' position.
        addButtons(buttons);

        CurrencyView costs = new CurrencyView(sell ? "Erlös" : "Kosten", credits, CurrencyView.Type.CREDITS);
        // Half the table width, with a height equal to the gap between question and buttons,
        // measured with a margin of 2% of the table height; then placed centred between the two.
        costs.setSize(t.getWidth() / 2f, ActorUtil.getVerticalPlaceBetween(text, buttons,t.getHeight() * 0.02f));
        ActorUtil.placeActor(costs, t, ActorUtil.Align.CENTER, text, buttons);
        t.addActor(costs);
    }

    private void addButtons(Table t) {
        Button no = new Button("Nein");
        // Both buttons are a third of the row wide and 90% of its height, vertically centred;
        // distributeHorizontal sets their x afterwards.
        no.setSize(t.getWidth() / 3, t.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(no, t);
        no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        t.addActor(no);

        Button yes = new Button("Ja");
        yes.setSize(t.getWidth() / 3, t.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(yes, t);
        t.addActor(yes);
        yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The local Button named yes shadows the field, so the callback is reached through
                // the outer instance; it runs before close.
                if(CreditsConfirmDialog.this.yes != null) CreditsConfirmDialog.this.yes.run();

                close();
            }
        });

        ActorUtil.distributeHorizontal(t, no, yes);
    }
}

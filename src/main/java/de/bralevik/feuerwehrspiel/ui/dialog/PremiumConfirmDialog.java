/*
 * Shows a confirmation dialog for a premium purchase: a question at the top, a currency view with
 * the cost in the middle and No/Yes buttons at the bottom. The constructor stores every input
 * before calling readyToShow, because getWishedSize and build read those fields. Non-team
 * purchases also get a "don't ask again" checkbox. If it is ticked when Yes is pressed,
 * hideAddition is appended to the confirm runnable's URL before the runnable runs. Both buttons
 * close the dialog, and No runs nothing.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.landscapedialogs.LandscapeDialog;
import de.bralevik.feuerwehrspiel.ui.premiumconfirmdialog.CurrencyView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ConfirmRunnable;

public class PremiumConfirmDialog extends LandscapeDialog {

    /**
     * Created only when team is false, so it stays null for team purchases.
     */
    private CheckBox premiumHide;
    private boolean team;
    private String question;
    private String premium;
    private ConfirmRunnable yes;
    /**
     * Passed to yes.addToUrl only when the checkbox is ticked at the moment Yes is pressed.
     */
    private String hideAddition;

    public PremiumConfirmDialog(String question, String premium, String hideAddition, ConfirmRunnable yes, boolean team) {
        this.question = question;
        this.premium = premium;
        this.hideAddition = hideAddition;
        this.yes = yes;
        this.team = team;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // The size comes from the front stage. In landscape the width is 60% of the stage height
        // and the height is 40% of the stage width, so a 1920x1080 stage gives 648 wide by 768
        // tall; otherwise it is 60% of the width by 40% of the height.
        if (Constants.isLandscape()) {
            return new Vector2(Constants.currentFrontStageHeight * 0.6f, Constants.currentFrontStageWidth * 0.4f);
        } else {
            return new Vector2(Constants.currentFrontStageWidth * 0.6f, Constants.currentFrontStageHeight * 0.4f);
        }
    }

    @Override
    protected void build() {
        // The holder is split into 25% question, 57.5% middle and 17.5% buttons, which together
        // fill its whole height.
        Table holder = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();
        FitLabel textLabel = new FitLabel(question);
        textLabel.setSize(holder.getWidth(), holder.getHeight() * 0.25f);
        ActorUtil.placeActor(textLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        textLabel.setAlignment(Align.center);
        textLabel.fitBest(1.25f);
        holder.addActor(textLabel);

        Table middle = new Table();
        middle.setSize(holder.getWidth(), holder.getHeight() * 0.575f);
        // Puts the middle table directly under the question label, so the label has to be placed
        // first.
        ActorUtil.placeActor(middle, holder, ActorUtil.Align.CENTER, textLabel.getY() - middle.getHeight());
        holder.addActor(middle);

        fillCenter(middle);

        Table bottom = new Table();
        bottom.setSize(holder.getWidth(), holder.getHeight() * 0.175f);
        ActorUtil.placeActor(bottom, holder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        holder.addActor(bottom);

        addButtons(bottom);
    }

    private void fillCenter(Table table) {
        // Team purchases show the team premium currency and all others the normal premium
        // currency, under the fixed caption "Kosten".
        CurrencyView view = new CurrencyView("Kosten", premium, team?CurrencyView.Type.TEAMPREMIUM:CurrencyView.Type.PREMIUM);
        view.setSize(table.getWidth() / 2, table.getHeight() * 0.7f);
        table.addActor(view);

        if (!team) {
            premiumHide = new CheckBox("  Nicht mehr fragen", StyleHolder.getCheckBoxStyle());
            premiumHide.setSize(table.getWidth() * 0.8f, table.getHeight() * 0.15f);
            premiumHide.getImage().setScaling(Scaling.fit);
            table.addActor(premiumHide);
        }

        // Centering and vertical distribution run after all children are added, so the optional
        // checkbox is included in the spacing.
        ActorUtil.centerChildrenHorizontal(table);
        ActorUtil.distributeVertical(table);
    }

    private void addButtons(Table bottom) {
        Button no = new Button("Nein");
        no.setSize(bottom.getWidth() / 3f, bottom.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(no, bottom);
        no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        bottom.addActor(no);
        Button yesButton = new Button("Ja");
        yesButton.setSize(bottom.getWidth() / 3f, bottom.getHeight() * 0.9f);
        ActorUtil.centerActorVertical(yesButton, bottom);
        bottom.addActor(yesButton);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (yes != null) {
                    // The team test comes first, so premiumHide is never read while it is null.
                    if (!team && premiumHide.isChecked()) {
                        yes.addToUrl(PremiumConfirmDialog.this.hideAddition);
                    }
                    yes.run();
                }
                // Closes whether or not a runnable was given.
                close();
            }
        });
        // Spreads both buttons across the bottom row, with No listed first.
        ActorUtil.distributeHorizontal(bottom, new Actor[]{no, yesButton});
    }
}

/*
 * Shows a 2x2 grid of team specializations supplied by the caller, each with its name, image,
 * description tooltip and a switch button. No request is made here: the constructor stores the
 * data and listener and calls readyToShow at once. Choosing a specialization that is not active
 * reports its id through the ValueListener and closes the dialog, while the active one's button is
 * disabled. The button label carries the change price unless that price is 0.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen.TeamSpecialization;
import de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen.TeamSpecializationData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class ChangeSpecializationDialog extends Dialog {

    private TeamSpecializationData data;
    /**
     * Receives the chosen specialization id; the dialog itself does not apply the change.
     */
    private ValueListener listener;

    public ChangeSpecializationDialog(TeamSpecializationData data, ValueListener listener) {
        this.closeOnBackClick = true;

        this.data = data;
        this.listener = listener;

        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * .95f, Constants.currentFrontStageHeight * .75f);
    }

    @Override
    protected void build() {

        Frame background = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table frameContent = background.getPaddingTable();

        // Show title
        FitLabel title = new FitLabel(data.getDescription(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(frameContent.getWidth(), frameContent.getHeight() * .15f);
        ActorUtil.placeActor(title, frameContent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.1f);
        frameContent.addActor(title);

        // Choice
        Table choice = new Table();
        // Fills the height below the top-aligned title, less 1%; choice is never repositioned, so
        // it keeps the default origin at the bottom left.
        choice.setSize(frameContent.getWidth(), title.getY() * .99f);
        frameContent.addActor(choice);

        addChooseables(choice);
    }

    private void addChooseables(Table choice) {

        // Top left
        Table topLeft = new Table();
        // Each cell takes 49% of both dimensions, leaving a 2% gap between the left and right
        // cells and between the top and bottom cells.
        topLeft.setSize(choice.getWidth() * .49f, choice.getHeight() * .49f);
        ActorUtil.placeActor(topLeft, choice, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        choice.addActor(topLeft);

        // Indices 0 to 3 are read unchecked, so the data needs at least four specializations; any
        // beyond the fourth are not shown.
        showChooseable(topLeft, data.getSpecializations().get(0));

        // Top right
        Table topRight = new Table();
        topRight.setSize(choice.getWidth() * .49f, choice.getHeight() * .49f);
        ActorUtil.placeActor(topRight, choice, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        choice.addActor(topRight);

        showChooseable(topRight, data.getSpecializations().get(1));

        // Bottom left
        Table bottomLeft = new Table();
        bottomLeft.setSize(choice.getWidth() * .49f, choice.getHeight() * .49f);
        ActorUtil.placeActor(bottomLeft, choice, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        choice.addActor(bottomLeft);

        showChooseable(bottomLeft, data.getSpecializations().get(2));

        // Bottom right
        Table bottomRight = new Table();
        bottomRight.setSize(choice.getWidth() * .49f, choice.getHeight() * .49f);
        ActorUtil.placeActor(bottomRight, choice, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        choice.addActor(bottomRight);

        showChooseable(bottomRight, data.getSpecializations().get(3));
    }

    private void showChooseable(Table container, TeamSpecialization specialization) {
        Frame background = new Frame(FrameType.INSIDE_DARK, container);
        Table content = background.getPaddingTable();

        // Specialization name
        FitLabel title = new FitLabel(specialization.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(content.getWidth(), content.getHeight() * .125f);
        ActorUtil.placeActor(title, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.25f);
        content.addActor(title);

        // Clickable button
        Button click;
        // A change price of 0 gives a plain label; otherwise the price is prefixed.
        if (data.getChangePremium() == 0) {
            click = new Button("Wechseln");
        } else {
            click = new Button(data.getChangePremium() + " -i- Wechseln", 1);
        }
        click.setSize(content.getWidth() * .8f, content.getHeight() * .2f);
        ActorUtil.placeActor(click, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);

        // The current specialization gets an inactive button and no listener, so it cannot be
        // selected again.
        if (specialization.isActive()) {
            click.setActive(false);
        } else {
            click.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Notifies the caller before closing.
                    listener.changed(specialization.getId());
                    close();
                }
            });
        }
        content.addActor(click);

        // Specialization image
        FramedImage image = new FramedImage(specialization.getImage());
        // Image height is 90% of what the title and button leave: a 200-high content with a
        // 25-high title and a 40-high button gives 121.5.
        image.fit(content.getWidth(), (content.getHeight() - (title.getHeight() + click.getHeight())) * .9f);
        ActorUtil.placeActor(image, content, ActorUtil.Align.CENTER, title, click);
        content.addActor(image);

        // Tooltip
        new ToolTip(specialization.getDescription(), image);
    }
}

/*
 * Builds a pop-up that presents a map building from the JSON given to the constructor: a header
 * image picked by the building's id, its name, description, bonus title and bonus text, and a
 * confirm button that closes the dialog. build places the header and the button first, because the
 * height of the label area is the space left between them.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.popups.NewMapBuildingPopUpData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class NewMapBuildingDialog extends PopUpDialog {

    private NewMapBuildingPopUpData data;

    public NewMapBuildingDialog(JsonValue popup, int popUpCount) {
        super(popUpCount);
        // Must be assigned before readyToShow, because build and addLabels read from it.
        data = new NewMapBuildingPopUpData(popup);
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.95f, Constants.currentFrontStageHeight * 0.6f);
    }

    @Override
    protected void build() {
        Table content = new Frame(FrameType.INSIDE_BRIGHT, this.content).getPaddingTable();

        // The atlas key is built from the building id, so an id of 7 looks up header-7.
        FramedImage headerImage = new FramedImage(AssetHolder.getAtlasTexture("header-" + data.getMapBuildingId()));
        // Fitted into the full content width and at most 40% of the content height, then pinned
        // top centre.
        headerImage.fit(content.getWidth(), content.getHeight() * 0.4f);
        ActorUtil.placeActor(headerImage, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        content.addActor(headerImage);

        Button confirmButton = new Button("Bestätigen");
        confirmButton.setSize(content.getWidth() * 0.3f, content.getHeight() * 0.1f);
        ActorUtil.placeActor(confirmButton, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        content.addActor(confirmButton);

        Table bottomContent = new Table();
        // Height is the gap between the fitted header and the button, so the label area adapts to
        // how tall the header turned out.
        bottomContent.setSize(content.getWidth(), ActorUtil.getVerticalPlaceBetween(headerImage, confirmButton, 0));
        // The y value is the button's top edge, so the label area starts directly above the
        // button.
        ActorUtil.placeActor(bottomContent, content, ActorUtil.Align.CENTER, confirmButton.getTop());
        content.addActor(bottomContent);

        addLabels(bottomContent);
    }

    /**
     * Label heights are fractions of the container: 17.5% for the name, 45% for the description
     * and 12.5% each for the bonus title and text, 87.5% in total, which leaves 12.5% of the
     * height free before they are distributed.
     */
    private void addLabels(Table container) {
        FitLabel name = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        name.setSize(container.getWidth(), container.getHeight() * 0.175f);
        name.setAlignment(Align.left);
        name.fitBest(1.25f, false);
        container.addActor(name);

        FitLabel description = new FitLabel(data.getDescription());
        description.setSize(container.getWidth(), container.getHeight() * 0.45f);
        description.setAlignment(Align.left);
        description.fitBest(1.1f);
        container.addActor(description);

        FitLabel bonusTitle = new FitLabel(data.getBonusTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        bonusTitle.setSize(container.getWidth(), container.getHeight() * 0.125f);
        bonusTitle.setAlignment(Align.center);
        bonusTitle.fitBest(1.25f, false);
        container.addActor(bonusTitle);

        FitLabel bonusText = new FitLabel(data.getBonusText(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        bonusText.setSize(container.getWidth(), container.getHeight() * 0.125f);
        bonusText.setAlignment(Align.center);
        bonusText.fitBest(1f, false);
        container.addActor(bonusText);

        // Runs last so all four labels are already children of the container when they are centred
        // and spread vertically.
        ActorUtil.centerChildrenHorizontal(container);
        ActorUtil.distributeVertical(container);
    }

}

/*
 * Dialog that reports a user event result: a title, a picture chosen by the event stage, the win
 * text, a framed row of rewards and a confirm button that closes the dialog. All content comes
 * from the UserEventPopUpData passed in. build stacks the actors from the top of the content table
 * down, placing each one by the y of the actor above it, so the order of the blocks matters. The
 * button takes 90% of whatever height is left under the reward frame.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.UserEventPopUpData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ImageAmountView;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class UserEventPopUp extends PopUpDialog {

    private UserEventPopUpData data;
    public UserEventPopUp(UserEventPopUpData data, int priority) {
        super(priority);
        // build reads this field, so it is assigned before readyToShow is called.
        this.data = data;

        readyToShow();
    }


    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.7f, Constants.currentFrontStageHeight * 0.55f);
    }

    @Override
    protected void build() {
        // Gap of 1% of the content height between stacked blocks; with content 500 high, the title
        // is 50 high and the image starts 5 below it.
        float offset = content.getHeight() * 0.01f;
        //show title
        FitLabel title = new FitLabel(data.getTitle());
        title.setSize(content.getWidth(), content.getHeight() * 0.1f);
        ActorUtil.placeActor(title, content, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        content.addActor(title);

        //show stage picture
        Image stageImg = new Image(chooseImage());
        ImageScaler.fitImage(stageImg, content.getWidth(), content.getHeight() * 0.35f);
        // The y passed is the lower edge the image needs so that its top sits one offset under the
        // title's bottom.
        ActorUtil.placeActor(stageImg, content, ActorUtil.Align.CENTER, title.getY() - stageImg.getHeight() - offset);
        content.addActor(stageImg);

        // show wintext
        FitLabel desc = new FitLabel(data.getWintext());
        desc.setSize(content.getWidth(), content.getHeight() * 0.125f);
        ActorUtil.placeActor(desc, content, ActorUtil.Align.CENTER, stageImg.getY() - desc.getHeight() - offset);
        desc.setAlignment(Align.center);
        desc.fitBest(1.25f);
        content.addActor(desc);

        // show rewards
        Frame rewardFrame = new Frame(FrameType.INSIDE_BRIGHT);
        rewardFrame.setSize(content.getWidth() * 0.9f, content.getHeight() * 0.25f);
        // The frame sits under the description with a gap of 2.5% of the frame's own height.
        ActorUtil.placeActor(rewardFrame, content, ActorUtil.Align.CENTER, desc.getY() - rewardFrame.getHeight() * 1.025f);
        content.addActor(rewardFrame);

        Table bonusTable = rewardFrame.getPaddingTable();
        Table chooseTable = new Table();
        chooseTable.setHeight(bonusTable.getHeight());

        //add rewards to table
        Array<Actor> items = new Array<>();
        // Credits and XP get a tile only when their text is non-empty, so the reward row may hold
        // any mix of credits, XP and items.
        if (!data.getCredits().equals("")) {
            ImageAmountView credits = new ImageAmountView(AtlasTexture.ICON_CREDITS.getAsRegion(), data.getCredits());
            credits.setSize(bonusTable.getWidth() * 0.3f, chooseTable.getHeight());
            chooseTable.addActor(credits);
            items.add(credits);
        }
        //xp
        if (!data.getXp().equals("")) {
            ImageAmountView xp = new ImageAmountView(AtlasTexture.ICON_XP.getAsRegion(), data.getXp());
            xp.setSize(bonusTable.getWidth() * 0.3f, chooseTable.getHeight());
            chooseTable.addActor(xp);
            items.add(xp);
        }
        //items
        if (data.getItems().size > 0) {
            for (ItemData item : data.getItems()) {
                ItemView view = item.getItemView();
                view.setSize(bonusTable.getWidth() * 0.3f, chooseTable.getHeight());
                ActorUtil.centerActorVertical(view, chooseTable);
                chooseTable.addActor(view);
                items.add(view);
            }
        }

        //correct table width
        if (items.size > 0) {
            // The width fits the tiles side by side with 5% slack each; with a bonus table 500
            // wide each tile is 150, and three tiles give 472.5. With no rewards this is skipped
            // and the width stays at the new table's default.
            chooseTable.setWidth(items.first().getWidth() * 1.05f * items.size);
            ActorUtil.distributeHorizontal(chooseTable, items);
        }

        //add chooseTable to scrollpanetable
        Actorbuilder.ScrollPaneTable.add(bonusTable, chooseTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);

        //ok-button
        //show OK button
        Button okButton = new Button("Best\u00e4tigen");
        // The button height depends on the room left under the reward frame, so it shrinks if the
        // blocks above grow.
        okButton.setSize(content.getWidth() * 0.4f, rewardFrame.getY() * 0.9f);
        ActorUtil.placeActor(okButton, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        content.addActor(okButton);
    }

    /**
     * Stages 1 to 3 map to their small stage textures; any other stage value falls back to the
     * filler texture.
     */
    private TextureRegion chooseImage() {
        switch (data.getStage()) {
            case 1:
                return AtlasTexture.OPERATIONDISTURBER_STAGE1_SMALL.getAsRegion();
            case 2:
                return AtlasTexture.OPERATIONDISTURBER_STAGE2_SMALL.getAsRegion();
            case 3:
                return AtlasTexture.OPERATIONDISTURBER_STAGE3_SMALL.getAsRegion();
            default:
                break;
        }
        return AtlasTexture.FILLER.getAsRegion();
    }
}

/*
 * Loads the EM game dialog content from the server and then lays out a dark framed panel with a
 * title and two labelled, clickable header images. The water image opens EmGameWaterScreen and the
 * stadion image opens EmGameScreen. The network response fills data before readyToShow is called,
 * and build reads its title texts. The dialog size comes from calcNeededHeight, which fits both
 * header images into the space left after frame padding and adds room for the titles.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.EmDialogData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.EmGameScreen;
import de.bralevik.feuerwehrspiel.screens.EmGameWaterScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class EMDialog extends Dialog {

    /**
     * Stays null until the EM_GAME_DIALOG response arrives; build dereferences it, so it may only
     * run after that.
     */
    private EmDialogData data;

    public EMDialog() {
        closeOnBackClick = true;
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.EM_GAME_DIALOG, new NetworkListenerAdapter(){
            @Override
            public void response(JsonValue data, NetworkConstants.RequestType request, Object identifier) {
                super.response(data, request, identifier);
                // Assigned before readyToShow so that data is set by the time build reads
                // data.title, data.waterTitle and data.stadionTitle.
                EMDialog.this.data = new EmDialogData(data);
                EMDialog.this.readyToShow();
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        return calcNeededHeight();
    }

    @Override
    protected void build() {
        Table inTable = new Frame(FrameType.INSIDE_DARK, content).getPaddingTable();
        content.addActor(inTable);

        //Title of dialog
        FitLabel titleLabel = new FitLabel(data.title, FontAsset.OPENSANS_32_BOLD.getStyle());
        // The vertical fractions sum to the whole inner table: title 10%, gap 3%, water title 6%,
        // water slot 37.5%, stadion title 6%, stadion slot 37.5%.
        titleLabel.setSize(inTable.getWidth(), inTable.getHeight()*0.1f);
        ActorUtil.placeActor(titleLabel, inTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        titleLabel.setAlignment(Align.center);
        titleLabel.fitBest(1.5f);
        inTable.addActor(titleLabel);

        //The title for the water image
        FitLabel waterTitle = new FitLabel(data.waterTitle);
        waterTitle.setSize(inTable.getWidth(), inTable.getHeight()*0.06f);
        // Sits below the title with a gap of 3% of the table height; with a table 800 high, the
        // title is 80 high and the gap is 24.
        ActorUtil.placeActor(waterTitle, inTable, ActorUtil.Align.CENTER, titleLabel.getY()-waterTitle.getHeight()-inTable.getHeight()*0.03f);
        waterTitle.setAlignment(Align.center);
        waterTitle.fitBest(1.3f);
        inTable.addActor(waterTitle);

        //Clickable image for the water game
        Float imgHeight = inTable.getHeight()*0.375f;
        FramedImage waterImg = new FramedImage(AtlasTexture.WATER_STADION_HEADER.getAsRegion());
        waterImg.fit(inTable.getWidth(), imgHeight);
        // The image is fitted into a slot imgHeight high and centred in it. With a slot of 300 and
        // an image 240 high, the extra (300 - 240) * 0.5 = 30 lifts it to the slot's middle.
        ActorUtil.placeActor(waterImg, inTable, ActorUtil.Align.CENTER, waterTitle.getY()-imgHeight + (imgHeight-waterImg.getHeight())*0.5f);
        waterImg.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only constructs the screen; no reference to it is kept here.
                new EmGameWaterScreen();
            }
        });
        inTable.addActor(waterImg);

        //The title for the stadion image
        FitLabel stadionTitle = new FitLabel(data.stadionTitle);
        stadionTitle.setSize(inTable.getWidth(), inTable.getHeight()*0.06f);
        // Placed from the slot's bottom edge rather than the image's, so the layout does not
        // depend on how high waterImg turned out after fitting.
        ActorUtil.placeActor(stadionTitle, inTable, ActorUtil.Align.CENTER, waterTitle.getY()-imgHeight-stadionTitle.getHeight());
        stadionTitle.setAlignment(Align.center);
        stadionTitle.fitBest(1.3f);
        inTable.addActor(stadionTitle);

        //Clickable image for the stadion game
        FramedImage stadionImg = new FramedImage(AtlasTexture.STADION_HEADER.getAsRegion());
        stadionImg.fit(inTable.getWidth(), imgHeight);
        ActorUtil.placeActor(stadionImg, inTable, ActorUtil.Align.CENTER, stadionTitle.getY()-imgHeight + (imgHeight-stadionImg.getHeight())*0.5f);
        stadionImg.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new EmGameScreen();
            }
        });
        inTable.addActor(stadionImg);
    }

    /**
     * Despite its name, returns both width (x) and height (y). Both images are fitted into 90% of
     * the width and 40% of the height left after the OUTSIDE and INSIDE_DARK paddings. For
     * example, with a 1000 by 2000 stage, OUTSIDE paddings of 40, INSIDE_DARK paddings of 20 and
     * both images fitted to 846 by 300, the result is 846 + 40 = 886 wide. Its height is 300 + 300
     * + 40 + 100 + 20 + 200 = 960.
     */
    private Vector2 calcNeededHeight() {
        //we use 90 % of the width for the image
        Image waterImage = new Image(AtlasTexture.WATER_STADION_HEADER.getAsRegion());
        ImageScaler.fitImage(waterImage, (Constants.currentFrontStageWidth - FrameType.OUTSIDE.getPaddingLeftRight()-FrameType.INSIDE_DARK.getPaddingLeftRight())*0.9f,
                (Constants.currentFrontStageHeight - FrameType.OUTSIDE.getPaddingTopBottom()-FrameType.INSIDE_DARK.getPaddingTopBottom())*0.4f);
        Image stadionImage = new Image(AtlasTexture.STADION_HEADER.getAsRegion());
        ImageScaler.fitImage(stadionImage, (Constants.currentFrontStageWidth - FrameType.OUTSIDE.getPaddingLeftRight()-FrameType.INSIDE_DARK.getPaddingLeftRight())*0.9f,
                (Constants.currentFrontStageHeight - FrameType.OUTSIDE.getPaddingTopBottom()-FrameType.INSIDE_DARK.getPaddingTopBottom())*0.4f);

        // The 5% and 10% of stage height reserve space for the three labels and gaps that build
        // places above and between the images.
        return new Vector2( Math.max(waterImage.getWidth(), stadionImage.getWidth()) + FrameType.OUTSIDE.getPaddingLeftRight(),
                waterImage.getHeight() + stadionImage.getHeight()
                        + FrameType.OUTSIDE.getPaddingTopBottom()
                        + Constants.currentFrontStageHeight*0.05f
                        + FrameType.INSIDE_DARK.getPaddingTopBottom()
                        + Constants.currentFrontStageHeight * 0.1f);
    }
}

/*
 * Loads the introduction data for a named event from the server and shows it as a dialog. The
 * constructor puts the event name on the shared VARIABLE request type, and load() sends that
 * request. Only a response that contains "eventInitial" fills dialogData and calls readyToShow().
 * build() then stacks a header image, a description, the set name, the set's items, an achievement
 * heading and an achievement row from top to bottom, each placed below the one before. The
 * achievement row pairs a badge and achievement icon with a vehicle image that has a tooltip, and
 * puts an arrow and a hint text between them.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.initialeventdialog.InitialEventDialogData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.tooltip.EventVehicleToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class InitialEventDialog extends Dialog {
    /**
     * Null until a response containing "eventInitial" arrives; build() reads it without checking.
     */
    private InitialEventDialogData dialogData;

    public InitialEventDialog(String eventName) {
        // The expansion is set on the enum constant that every VARIABLE request shares, so it has
        // to be in place before load() sends the request.
        NetworkConstants.RequestType.VARIABLE.setExpension(eventName);
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.VARIABLE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonValue, NetworkConstants.RequestType request, Object data) {
                super.response(jsonValue, request, data);
                // Without "eventInitial", readyToShow() is never called and dialogData stays null.
                if (jsonValue.has("eventInitial")) {
                    dialogData = new InitialEventDialogData(jsonValue.get("eventInitial"));
                    readyToShow();
                }
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.95f);
    }

    @Override
    protected void build() {
        FrameType frameType = FrameType.INSIDE_BRIGHT;
        Frame frame = new Frame(frameType, content);

        Table pTable = frame.getPaddingTable();

        // Fitted to the padding table and pinned to its top; each later element takes its y from
        // the element above it.
        FramedImage image = new FramedImage(new TextureRegion(AssetHolder.getSingleTexture(dialogData.getHeaderPath())));
        image.fit(pTable);
        ActorUtil.placeActor(image, pTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        pTable.addActor(image);

        FitLabel text = new FitLabel(dialogData.getText());
        text.setSize(pTable.getWidth(), pTable.getHeight() * 0.325f);
        // y is the image's y minus 1.025 times the text's height, a gap of 2.5% of the text
        // height; the later rows use the same rule with factors 1.1 and 1.05.
        ActorUtil.placeActor(text, pTable, ActorUtil.Align.CENTER, image.getY() - text.getHeight() * 1.025f);
        text.setAlignment(Align.top);
        text.fitBest(1.1f);
        pTable.addActor(text);

        FitLabel setName = new FitLabel(dialogData.getSetName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        setName.setSize(pTable.getWidth(), pTable.getHeight() * 0.05f);
        ActorUtil.placeActor(setName, pTable, ActorUtil.Align.CENTER, text.getY() - setName.getHeight() * 1.1f);
        setName.setAlignment(Align.center);
        setName.fitBest(1.25f);
        pTable.addActor(setName);

        Table itemsTable = new Table();
        itemsTable.setSize(pTable.getWidth() * 0.95f, pTable.getHeight() * 0.11f);
        ActorUtil.placeActor(itemsTable, pTable, ActorUtil.Align.CENTER, setName.getY() - itemsTable.getHeight() * 1.05f);
        pTable.addActor(itemsTable);
        showItems(itemsTable);

        FitLabel achivement = new FitLabel(dialogData.getAchievement(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xffea89ff)));
        achivement.setSize(pTable.getWidth()
                , pTable.getHeight() * 0.08f);
        ActorUtil.placeActor(achivement, pTable, ActorUtil.Align.CENTER, itemsTable.getY() - achivement.getHeight() * 1.1f);
        achivement.setAlignment(Align.center);
        achivement.fitBest(1.25f);
        pTable.addActor(achivement);

        Table achievementPart = new Table();
        achievementPart.setSize(pTable.getWidth() * 0.95f, pTable.getHeight() * 0.125f);
        ActorUtil.placeActor(achievementPart, pTable, ActorUtil.Align.CENTER, achivement.getY() - achievementPart.getHeight() * 1.05f);
        pTable.addActor(achievementPart);
        showAchievementPart(achievementPart);

        addCloseButton();
    }

    private void showItems(Table itemsTable) {
        for (ItemData item : dialogData.getSetItems()) {
            ItemView itemView = item.getItemView();
            // Each view is one sixth of the row width, so six views exactly fill it;
            // distributeHorizontal then spreads all the children across the row.
            itemView.setSize(itemsTable.getWidth() / 6f, itemsTable.getHeight());
            ActorUtil.centerActorVertical(itemView, itemsTable);
            itemsTable.addActor(itemView);
        }
        ActorUtil.distributeHorizontal(itemsTable, false, itemsTable.getChildren());
    }

    private void showAchievementPart(Table achievementPart) {
        // Fitted to the whole row and placed at the left edge; its size sets the size of the
        // achievement icon and the width of the centre area.
        Image badge = new Image(AssetHolder.getAtlasTexture("icon-achievement-ground-10", Atlas.GENERAL.getPath()));
        ImageScaler.fitImage(badge, achievementPart.getWidth(), achievementPart.getHeight());
        ActorUtil.placeActor(badge, achievementPart, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        achievementPart.addActor(badge);

        // The texture is looked up by achievement ID, with the placeholder texture passed as the
        // third argument. The icon is fitted to the badge and centred on it by offsetting it by
        // half the size difference.
        Image achievement = new Image(AssetHolder.getAtlasTexture("achievement-" + dialogData.getAchievementID(), Atlas.GENERAL.getPath(), AtlasTexture.ACHIEVEMENT_PLACEHOLDER));
        ImageScaler.fitImage(achievement, badge.getWidth(), badge.getHeight());
        achievement.setPosition(badge.getX() + badge.getWidth() / 2 - achievement.getWidth() / 2,
                badge.getY() + badge.getHeight() / 2 - achievement.getHeight() / 2);

        achievementPart.addActor(achievement);

        VehicleImage vehicleImage = new VehicleImage(dialogData.getEventInfo().getVehicleID(), true, false);
        vehicleImage.fit(achievementPart.getWidth(), achievementPart.getHeight() * 0.9f);
        ActorUtil.placeActor(vehicleImage, achievementPart, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        achievementPart.addActor(vehicleImage);
        // The tooltip is built for its effect on vehicleImage, and the instance is not kept.
        new EventVehicleToolTip(dialogData.getEventInfo(), vehicleImage);

        Table center = new Table();
        // Fills the horizontal space between the badge and the vehicle image, with a tenth of the
        // badge width passed as spacing.
        center.setSize(ActorUtil.getHorizontalPlaceBetween(badge, vehicleImage, badge.getWidth() * 0.1f), achievementPart.getHeight());
        ActorUtil.centerHorizontalBetween(center, badge, vehicleImage);
        achievementPart.addActor(center);

        Image arrow = new Image(AtlasTexture.ICON_ARROW.getAsRegion());
        // The arrow is pinned to the top and the hint text to the bottom, each 55% of the centre
        // height, so the two overlap by 10%.
        ImageScaler.fitImage(arrow, center.getWidth(), center.getHeight() * 0.55f);
        ActorUtil.placeActor(arrow, center, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        center.addActor(arrow);

        FitLabel text = new FitLabel("Schließe alle Herausforderungen erfolgreich ab!");
        text.setSize(center.getWidth(), center.getHeight() * 0.55f);
        ActorUtil.placeActor(text, center, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        text.setAlignment(Align.center);
        text.fitBest(1.1f);
        center.addActor(text);

    }
}

/*
 * Builds a framed card for one assistance entry, showing the vehicle on the left and the user it
 * belongs to on the right. The constructor only stores the entry; the whole layout is created in
 * build(), which runs from setSize so every child can be sized from the final dimensions. While
 * the vehicle is at an assistance or an operation, a tinted overlay with a status text and a
 * countdown covers the vehicle image, and it is removed when the countdown finishes. Cards for
 * users other than the logged-in one are tinted gray.
 */
package de.bralevik.feuerwehrspiel.ui.teamheadquarterscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.AssistanceEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.RankAndDiff;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamAssistanceView extends Table {

    /**
     * Entry whose vehicle and user data fill the card; it is read only while the layout is built.
     */
    private AssistanceEntryData data;

    public TeamAssistanceView(AssistanceEntryData data) {
        this.data = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The layout is built only here, after super.setSize, because every child size below is a
        // fraction of this table's width and height.
        build();
    }

    private void build() {
        // The frame wraps this table, and all content goes into its padding table, so sizes below
        // are relative to the area inside the padding.
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table table = frame.getPaddingTable();
        // Only the logged-in user's own entry keeps the frame's normal color.
        if (data.getUser().getId() != OverlayDataHandler.getInstance().getUser_id()) {
            frame.colorize(Color.GRAY);
        }
        VehicleImage image = new VehicleImage(data.getVehicle());
        // The vehicle gets at most 30% of the inner width and the full height; the user area takes
        // the rest.
        image.fit(table.getWidth() * 0.3f, table.getHeight());
        ActorUtil.placeActor(image, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(image);
        image.showTypeIcon(data.getVehicle().getType(), 0.7f);

        // Overlay the vehicle while it is busy
        if (data.getVehicle().isCurrentlyAtAssistance() || data.getVehicle().isCurrentlyAtOperation()) {
            Table busyInfo = new Table();
            // The overlay is exactly the size of the vehicle image and is added as the image's
            // child, so it lies over the picture and moves with it.
            busyInfo.setSize(image.getWidth(), image.getHeight());
            busyInfo.setBackground(new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(153))));
            image.addActor(busyInfo);
            showBusyInfo(busyInfo);
        }
        Table input = new Table();
        // The user area takes the width beside the image minus the frame's left padding, e.g.
        // inner width 500, image 150, padding 10 gives 340.
        input.setSize(table.getWidth() - image.getWidth() - FrameType.INSIDE_DARK.getPaddingLeft(), image.getHeight());
        ActorUtil.placeActor(input, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        table.addActor(input);
        showUser(input);
    }

    private void showBusyInfo(Table busyInfo) {
        // The status text depends only on whether the vehicle is at an operation; every other busy
        // state gets the assistance text.
        FitLabel statusLabel = new FitLabel((data.getVehicle().isCurrentlyAtOperation() ? "Im Einsatz" : "Amtshilfe"));
        statusLabel.setSize(busyInfo.getWidth(), busyInfo.getHeight() * 0.4f);
        // The label is 40% of the overlay's height and is placed at half its height, so the
        // countdown can go in the space below it.
        ActorUtil.placeActor(statusLabel, busyInfo, ActorUtil.Align.CENTER, busyInfo.getHeight() / 2f);
        statusLabel.setAlignment(Align.center);
        statusLabel.fitBest(1.25f);
        // Both labels ignore touches, so input goes through them to the overlay and image.
        statusLabel.setTouchable(Touchable.disabled);
        busyInfo.addActor(statusLabel);
        CountDownLabel countDownLabel = new CountDownLabel(data.getVehicle().getBusyDuration());
        countDownLabel.setSize(busyInfo.getWidth(), busyInfo.getHeight() * 0.3f);
        // The countdown, 30% of the overlay's height, is stacked straight under the status label,
        // using the label's Y minus its own height.
        ActorUtil.placeActor(countDownLabel, busyInfo, ActorUtil.Align.CENTER, statusLabel.getY() - countDownLabel.getHeight());
        countDownLabel.setAlignment(Align.center);
        countDownLabel.fitBest(1.0f);
        countDownLabel.setTouchable(Touchable.disabled);
        // When the countdown finishes, the overlay is removed and the vehicle shows unobstructed,
        // with no rebuild of the card.
        countDownLabel.addFinishListener(new DoneListener() {
            @Override
            public void done() {
                busyInfo.remove();
            }
        });
        busyInfo.addActor(countDownLabel);
    }

    private void showUser(Table userInput) {
        AvatarView mainImage = new AvatarView(data.getUser().getAvatar());
        mainImage.setSize(userInput.getWidth(), userInput.getHeight());
        ActorUtil.placeActor(mainImage, userInput, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        // Clicking the avatar opens the profile for this entry's user id.
        mainImage.showProfileOnClick(data.getUser().getId());
        userInput.addActor(mainImage);

        Table topLine = new Table();
        topLine.setSize(userInput.getWidth() - mainImage.getWidth(), userInput.getHeight() * 0.4f);
        ActorUtil.placeActor(topLine, userInput, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        userInput.addActor(topLine);
        fillTopLine(topLine);

        RankAndDiff extra = new RankAndDiff(data.getUser().getRank(), data.getUser().getRankNumber(), 0.8f);
        extra.setSize(userInput.getWidth() - mainImage.getWidth(), userInput.getHeight() * 0.3f);
        // The rank row is placed at the top line's Y minus its own height, so it touches the top
        // line's lower edge.
        ActorUtil.placeActor(extra, userInput, ActorUtil.Align.RIGHT, topLine.getY() - extra.getHeight());
        extra.getRankLabel().setColor(new Color(0xF09700FF));
        extra.getRankLabel().fitBest(1.25f, false);
        userInput.addActor(extra);

        FitLabel descriptionLabel = new FitLabel(data.getUser().getSpecialization());
        descriptionLabel.setSize(userInput.getWidth() - mainImage.getWidth(), userInput.getHeight() * 0.3f);
        ActorUtil.placeActor(descriptionLabel, userInput, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        descriptionLabel.setAlignment(Align.left);
        descriptionLabel.fitBest(1.1f);
        userInput.addActor(descriptionLabel);
    }

    private void fillTopLine(Table topLine) {
        JobHead jobHead = new JobHead(data.getUser().getJob());
        ImageScaler.fitImage(jobHead, topLine);
        ActorUtil.placeActor(jobHead, topLine, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        topLine.addActor(jobHead);

        FitLabel nameLabel = new FitLabel(data.getUser().getName());
        // The name width leaves twice the job head's width free, one for the job head on the left
        // and one for the online icon after the name.
        nameLabel.setSize(topLine.getWidth() - jobHead.getWidth() * 2, topLine.getHeight());
        nameLabel.setAlignment(Align.left);
        nameLabel.fitBest(1.25f);
        // shrink() is called after fitBest, so the following placement and the icon's free space
        // use the label's size after shrinking.
        nameLabel.shrink();
        ActorUtil.placeActor(nameLabel, topLine, jobHead.getRight(), ActorUtil.Align.CENTER);
        topLine.addActor(nameLabel);

        Image onlineStatus = new Image(((data.getUser().isOnline() ? AtlasTexture.ICON_ONLINE : AtlasTexture.ICON_OFFLINE).getAsRegion()));
        // The online icon fits into the space left behind the name after a gap of 5% of the job
        // head's width, and is at most half the line's height.
        ImageScaler.fitImage(onlineStatus, ActorUtil.getPlaceBehindActor(nameLabel, topLine, jobHead.getWidth() * 0.05f), topLine.getHeight() * 0.5f);
        ActorUtil.placeActor(onlineStatus, topLine, (nameLabel.getRight() + jobHead.getWidth() * 0.05f), ActorUtil.Align.CENTER);
        topLine.addActor(onlineStatus);
    }
}

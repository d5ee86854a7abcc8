/*
 * Lays out reward entries from RewardData in a dark inner frame, one row of rewardHeight at a time
 * from the top down. setSize runs build, which walks the rewards. Style 1 entries show an image
 * and an amount, and style 2 entries show an item view and a count; both are packed up to
 * normalRewardsPerRow per row. Style 3 vehicles fill a row alone. The static calcNeededHeight
 * overloads compute the height this layout needs, so callers can size the view before calling
 * setSize.
 */
package de.bralevik.feuerwehrspiel.ui;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.BOTTOM;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.CENTER;
import static de.bralevik.feuerwehrspiel.util.ActorUtil.Align.TOP;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

import java.util.Iterator;

public class RewardView extends Table {
    /**
     * rowPaddingHeight is the vertical gap between rows, taken from the bright frame's top
     * padding.
     */
    private float rewardHeight, rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();
    private int normalRewardsPerRow = 3;
    protected RewardData data;

    /**
     * Both constructors fix rewardHeight from the stage height at construction time.
     */
    public RewardView(JsonValue reward) {
        data = new RewardData(reward);
        rewardHeight = getRewardRowHeight();
    }

    public RewardView(RewardData data) {
        this.data = data;
        rewardHeight = getRewardRowHeight();
    }

    public void amountOfNormalRewardsPerRow(int amount) {
        // Must be set before setSize, since both the part widths and the row breaks read it.
        this.normalRewardsPerRow = amount;
    }

    private static float getRewardRowHeight() {
        // Each row is 8% of the current front stage height.
        return Constants.currentFrontStageHeight * 0.08f;
    }

    public static float calcNeededHeight(JsonValue v) {
        return calcNeededHeight(new RewardData(v), 3);
    }

    public static float calcNeededHeight(JsonValue v, int normalPerRow) {
        return calcNeededHeight(new RewardData(v), normalPerRow);
    }

    public static float calcNeededHeight(RewardData data) {
        return calcNeededHeight(data, 3);
    }

    public static float calcNeededHeight(RewardData data, int normalPerRow) {
        if (!data.hasRewards()) {
            LogControl.log("RewardViewError", "RewardData are empty!");
            // With no rewards, only the frame's top and bottom padding is needed.
            return FrameType.INSIDE_DARK.getPaddingTopBottom();
        }

        float rewardHeight = getRewardRowHeight(), rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();

        // Small rewards fill rows of normalPerRow and big ones take a row each. For example, 5
        // small at 3 per row give 2 rows, and 1 big reward makes 3, so the content is 3 row
        // heights and 2 gaps.
        int normalRows = (int) Math.ceil((float) data.getSmallCount() / normalPerRow);

        int rows = normalRows + data.getBigCount();

        float innerContent = rows * rewardHeight + (rows - 1) * rowPaddingHeight;
        float innerTopBottom = FrameType.INSIDE_DARK.getPaddingTopBottom();

        return innerTopBottom + innerContent;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    protected void build() {
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        showRewards(frame.getPaddingTable());
    }

    private void showRewards(Table container) {
        Table currentRow;
        // Rows are placed from the top. activeY is the bottom of the current row and drops by one
        // row plus one gap for each new row.
        float activeY = container.getHeight() - rewardHeight;

        currentRow = createRow(container, activeY);

        Iterator<JsonValue> it = data.getRewards().iterator();
        while (it.hasNext()) {
            JsonValue reward = it.next();

            // Entries missing required fields are skipped, and styles other than 1, 2 and 3 add
            // nothing.
            if (!data.rewardHasAllNeededData(reward)) {
                continue;
            }

            int style = reward.getInt("style");

            Table part;
            switch (style) {
                case 1: // normalPart
                    part = createNormalPartHolder(currentRow);

                    // The part is added before this check. With 3 per row, the third part
                    // completes the row, the row is spread out, and the next reward starts a new
                    // row; the third part is still filled afterwards.
                    if (currentRow.getChildren().size >= normalRewardsPerRow) {
                        ActorUtil.distributeHorizontal(currentRow, true, currentRow.getChildren());
                        activeY -= rowPaddingHeight + rewardHeight;

                        currentRow = createRow(container, activeY);
                    }

                    showRewardImageAndText(part, AssetHolder.getAtlasTexture(reward.getString("image")), reward.getString("amount"), reward.getString("tooltip"));
                    break;
                case 2: // items
                    part = createNormalPartHolder(currentRow);

                    if (currentRow.getChildren().size >= normalRewardsPerRow) {
                        ActorUtil.distributeHorizontal(currentRow, true, currentRow.getChildren());
                        activeY -= rowPaddingHeight + rewardHeight;

                        currentRow = createRow(container, activeY);
                    }

                    // If createItem yields null, showItem returns early and leaves the slot empty.
                    ItemData scrollData = ItemData.createItem(reward.get("item"));

                    showItem(part, scrollData);
                    break;
                case 3: //Fahrzeuge
                    // A vehicle needs a fresh row, so any partly filled row is closed first.
                    if (currentRow.getChildren().size != 0) {
                        ActorUtil.distributeHorizontal(currentRow, true, currentRow.getChildren());
                        activeY -= rowPaddingHeight + rewardHeight;
                        currentRow = createRow(container, activeY);
                    }

                    part = createExtrasizePartHolder(currentRow);

                    // The vehicle's row is finished at once, so the following rewards start below
                    // it.
                    activeY -= rewardHeight + rowPaddingHeight;
                    currentRow = createRow(container, activeY);

                    showVehicleAndText(part, reward.getString("vehicleID"), reward.getString("vehicleName"));
                    break;
            }
        }

        // The last row is spread only if it holds parts; a row left empty after a break stays
        // untouched.
        if (currentRow.getChildren().size != 0) {
            ActorUtil.distributeHorizontal(currentRow, true, currentRow.getChildren());
        }
    }

    private Table createRow(Table container, float y) {
        Table row = new Table();
        row.setSize(container.getWidth(), rewardHeight);
        ActorUtil.placeActor(row, container, CENTER, y);
        container.addActor(row);

        return row;
    }

    private Table createNormalPartHolder(Table currentRow) {
        Table part = new Table();
        // Parts share 90% of the row width: a 600-wide row at 3 per row gives 180 each.
        part.setSize(currentRow.getWidth() * 0.9f / normalRewardsPerRow, rewardHeight);
        currentRow.addActor(part);

        return part;
    }

    private Table createExtrasizePartHolder(Table currentRow) {
        Table part = new Table();
        part.setSize(currentRow.getWidth(), rewardHeight);
        currentRow.addActor(part);

        return part;
    }

    private void showRewardImageAndText(Table part, TextureRegion image, String amount, String tooltip) {
        Image img = new Image(image);

        // The image takes the upper 70% of the part and the text the lower 30%.
        ImageScaler.fitImage(img, part.getWidth(), part.getHeight() * 0.7f);
        ActorUtil.placeActor(img, part, CENTER, TOP);
        part.addActor(img);

        FitLabel reward = new FitLabel(amount, FontAsset.OPENSANS_32_BOLD.getStyle());
        reward.setSize(part.getWidth(), part.getHeight() * 0.3f);
        ActorUtil.placeActor(reward, part, CENTER, BOTTOM);
        reward.setAlignment(Align.center);
        reward.fitBest(1.25f);
        part.addActor(reward);

        // A tooltip is attached only when its text is non-empty.
        if (!tooltip.isEmpty()) {
            new ToolTip(tooltip, img);
        }
    }

    private void showVehicleAndText(Table part, String vehicleID, String description) {
        VehicleImage img = new VehicleImage(vehicleID, true, false);
        img.fit(part.getWidth(), part.getHeight() * 0.7f);

        ActorUtil.placeActor(img, part, CENTER, TOP);
        part.addActor(img);

        FitLabel reward = new FitLabel(description, FontAsset.OPENSANS_32_BOLD.getStyle());
        reward.setSize(part.getWidth(), part.getHeight() * 0.3f);
        ActorUtil.placeActor(reward, part, CENTER, BOTTOM);
        reward.setAlignment(Align.center);
        reward.fitBest(1.25f);
        part.addActor(reward);
    }

    private void showItem(Table part, ItemData data) {
        if (data == null) {
            return;
        }

        ItemView item = new ItemView(data);
        item.setSize(part.getWidth(), part.getHeight() * 0.7f);
        ActorUtil.placeActor(item, part, CENTER, TOP);
        // During the tutorial, the item ignores touches.
        if (Main.getGameInstance().tutorialActive()) {
            item.setTouchable(Touchable.disabled);
        }

        FitLabel tradeAmount = new FitLabel(String.valueOf(data.getCount()), FontAsset.OPENSANS_32_BOLD.getStyle());
        tradeAmount.setSize(part.getWidth(), part.getHeight() * 0.3f);
        ActorUtil.placeActor(tradeAmount, part, CENTER, BOTTOM);
        tradeAmount.setAlignment(Align.center);
        tradeAmount.fitBest(1.25f);
        part.addActor(tradeAmount);
        // The item view is added last, so it is drawn above the label.
        part.addActor(item);
    }
}

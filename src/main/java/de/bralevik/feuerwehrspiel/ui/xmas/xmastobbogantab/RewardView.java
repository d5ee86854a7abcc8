/*
 * Shows a dark framed panel with a centred title from the reward data's info text, a white bar
 * under it, and a row of reward slots below, each an image above an amount label. The layout is
 * built only in setSize, because every child's size comes from the frame's padding table.
 * showRewards reads the slot count and creates one holder per usable reward entry, and fillHolder
 * fills each holder.
 */
package de.bralevik.feuerwehrspiel.ui.xmas.xmastobbogantab;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.WhiteBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class RewardView extends Table{

    /**
     * Supplies the title text, the reward entries, the "maxRewards" setting, the completeness
     * check and tooltip attachment.
     */
    private RewardData data;

    public RewardView(RewardData data) {
        this.data = data;
    }

    /**
     * All layout is derived from the current width and height, so the content is built here rather
     * than in the constructor.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build(){
        Frame frame = new Frame(FrameType.INSIDE_DARK, this);
        Table table = frame.getPaddingTable();

        FitLabel titleLabel = new FitLabel(data.getInfoText(), FontAsset.OPENSANS_32_BOLD.getStyle());
        titleLabel.setSize(table.getWidth()*0.9f, table.getHeight()*0.3f);
        ActorUtil.placeActor(titleLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        titleLabel.setAlignment(Align.center);
        titleLabel.fitBest(1.2f);
        table.addActor(titleLabel);

        WhiteBar whiteBar = new WhiteBar(table.getWidth());
        // The bar's y is the title's bottom edge minus the bar height, so it sits directly under
        // the title.
        ActorUtil.placeActor(whiteBar, table, ActorUtil.Align.CENTER, titleLabel.getY()-whiteBar.getHeight());
        table.addActor(whiteBar);
        
        Table imageLabelBox = new Table();
        // Height is 95% of the bar's y, so the box fills the space below the bar with a small gap.
        imageLabelBox.setSize(table.getWidth(), whiteBar.getY()*0.95f);
        table.addActor(imageLabelBox);

        showRewards(imageLabelBox);
    }


    private void showRewards(Table table){
        // A missing "maxRewards" key leaves this at 0, and so does a value of 0; in both cases no
        // reward slot is created.
        int maxNumber = 0;
        if (data.getAdditionalData().has("maxRewards")){
            maxNumber = data.getAdditionalData().getInt("maxRewards");
        }
        if (maxNumber == 0){
            return;
        }

        for (JsonValue value : data.getRewards()){
            // Entries that fail the completeness check are skipped and get no holder.
            if (data.rewardHasAllNeededData(value) == false){
                continue;
            }
            Table holderTable = new Table();
            // Each slot is one (maxNumber + 1)th of the box width, e.g. a 500-wide box with
            // maxRewards 4 gives 100-wide slots.
            holderTable.setSize(table.getWidth()/(float) (maxNumber+1), table.getHeight());
            table.addActor(holderTable);
            fillHolder(holderTable, value);
        }
        ActorUtil.distributeHorizontal(table, maxNumber, table.getChildren());
    }

    private void fillHolder(Table table, JsonValue rewardData){
        // The "image" entry names the atlas texture, which is fitted into the full slot width and
        // the top 60% of its height.
        Image image = new Image(AssetHolder.getAtlasTexture(rewardData.getString("image")));
        ImageScaler.fitImage(image, table.getWidth(), table.getHeight()*0.6f);
        ActorUtil.placeActor(image, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(image);

        // The amount is read as a string and shown unformatted.
        String count = rewardData.getString("amount");

        FitLabel label = new FitLabel(count, FontAsset.OPENSANS_32_BOLD.getStyle());
        label.setSize(table.getWidth(), table.getHeight()*0.4f);
        ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        label.setAlignment(Align.center);
        label.fitBest(1.15f);
        table.addActor(label);

        data.checkAndAddToolTip(rewardData, image);
    }


}

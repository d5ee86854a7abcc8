/*
 * Renders one day tile of the daily login rewards: a frame with the day number on top, a thin
 * divider, the reward image, and the reward text at the bottom. Every child size is derived from
 * the table's own size, so nothing is built until setSize is called.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.dailylogindialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.datacontainer.dailylogin.DayData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class DayView extends Table {
    private DayData data;

    public DayView(DayData data) {
        this.data = data;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Building here ties the layout to the final size, and each call to setSize runs build
        // again.
        build();
    }

    private void build() {
        Frame frame = new Frame(FrameType.LOCATION_FRAME, this);
        Table table = frame.getPaddingTable();
        // The day number gets a thousands separator before "Tag" is prefixed.
        FitLabel day = new FitLabel("Tag " + Numberformater.addThousandsSeparator(data.getDay()));
        day.setSize(table.getWidth(), table.getHeight() * 0.2f);
        ActorUtil.placeActor(day, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        day.setAlignment(Align.center);
        day.fitBest(1.25f);
        table.addActor(day);

        Image line = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
        line.setSize(table.getWidth(), table.getHeight() * 0.01f);
        // The divider sits directly under the day label and is 1% of the inner height thick.
        ActorUtil.placeActor(line, table, ActorUtil.Align.CENTER, day.getY() - line.getHeight());
        table.addActor(line);

        Image asset = new Image(data.getAsset().getAsRegion());
        ImageScaler.fitImage(asset, table.getWidth(), table.getHeight() * 0.5f);
        // The image fits a box of full width and half the inner height, and is placed below the
        // divider with a gap of 5% of its own height.
        ActorUtil.placeActor(asset, table, ActorUtil.Align.CENTER, line.getY() - asset.getHeight() * 1.05f);
        table.addActor(asset);

        FitLabel reward = new FitLabel(data.getReward());
        reward.setSize(table.getWidth(), table.getHeight() * 0.2f);
        // The reward text is anchored to the bottom on its own, so it fills the lowest 20%
        // whatever the image size.
        ActorUtil.placeActor(reward, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        reward.setAlignment(Align.center);
        reward.fitBest(1.10f);
        table.addActor(reward);
    }
}

/*
 * Lists reward stages in a scrollable column, optionally with an info text above or below it.
 * setSize triggers build, which places the heading and gives the remaining height to a table on
 * the opposite side. That table is filled with one StageView per stage, then a trailing spacer.
 * Each StageView has a dark frame with a label at the left and a row of reward cells to its right.
 * Each cell shows an amount label under either an ItemView or an image with an optional tooltip.
 * Heights derive from the front stage height in portrait mode and from its width otherwise.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.StageRewardOverviewData;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class StagesRewardView extends Table {

    private StageRewardOverviewData data;
    private boolean portrait;
    private float verticalPadding;

    public StagesRewardView(StageRewardOverviewData data, boolean portrait) {
        this.data = data;
        this.portrait = portrait;
        // The gap is 1.25% of the chosen stage dimension, e.g. 1600 gives 20.
        verticalPadding = (portrait ? Constants.currentFrontStageHeight : Constants.currentFrontStageWidth) * 0.0125f;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {

        // With no info text, the list takes the full height.
        float scrollPaneHeight = getHeight();

        // build infoText label
        if (data.getInfoText() != null) {
            FitLabel heading = new FitLabel(data.getInfoText());
            heading.setSize(getWidth(), getHeight());
            heading.setAlignment(Align.center);
            heading.fitBest(1.1f);
            // After fitting the font, the heading shrinks to its preferred height, so it uses only
            // the space its text needs.
            heading.setHeight(heading.getPrefHeight());
            ActorUtil.placeActor(heading, this, ActorUtil.Align.CENTER, data.isInfoBottom() ? ActorUtil.Align.BOTTOM : ActorUtil.Align.TOP);
            addActor(heading);

            // Example: height 800, a heading of 60 and a padding of 20 leave 720 for the list.
            scrollPaneHeight = getHeight() - heading.getHeight() - verticalPadding;
        }

        // place the scrollPane for the stages in every case
        Table scrollPane = new Table();
        scrollPane.setSize(getWidth(), scrollPaneHeight);
        // The list sits on the side opposite the heading, so the two never overlap.
        ActorUtil.placeActor(scrollPane, this, ActorUtil.Align.CENTER, data.isInfoBottom() ? ActorUtil.Align.TOP : ActorUtil.Align.BOTTOM);
        addActor(scrollPane);

        showStages(scrollPane);

    }

    private void showStages(Table table) {

        // build actors
        Array<Actor> stageViews = new Array<Actor>();
        StageView stageView;
        for (StageRewardOverviewData.StageData stageData : data.getStages()) {
            stageView = new StageView(stageData);
            // Each stage row is 10% of the stage dimension, eight times the vertical padding.
            stageView.setSize(table.getWidth(), (portrait ? Constants.currentFrontStageHeight : Constants.currentFrontStageWidth) * 0.1f);
            stageViews.add(stageView);
        }

        // at the end give some space because of the chat "tail"
        Table spaceTable = new Table();
        // The spacer is half of the chat frame's top padding and goes last in the scroll list.
        spaceTable.setSize(table.getWidth(), FrameType.CHATFRAME.getPaddingTop() * 0.5f);
        stageViews.add(spaceTable);

        // Builds the scrollable list inside the given table from all rows, with verticalPadding as
        // the gap.
        Actorbuilder.ScrollPaneTable.buildScrollPane(table, stageViews, verticalPadding);
    }

    private class StageView extends Table {
        private StageRewardOverviewData.StageData data;

        public StageView(StageRewardOverviewData.StageData data) {
            this.data = data;
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
            build();
        }

        private void build() {
            // default table
            Frame frame = new Frame(FrameType.INSIDE_DARK, this);
            Table padding = frame.getPaddingTable();

            // build label
            FitLabel label = new FitLabel(data.getLabelText(), FontAsset.OPENSANS_32_BOLD.getStyle(data.isHighlight() ? new Color(0xffea89ff) : Color.WHITE));
            // getLabelWidth is a fraction of the padding width.
            label.setSize(padding.getWidth() * data.getLabelWidth(), padding.getHeight());
            label.setAlignment(Align.left);
            label.fitBest(1.0f);
            ActorUtil.placeActor(label, padding, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
            padding.addActor(label);

            // table for the rewards
            Table rewardTable = new Table();
            // The rewards get the getRewardWidth fraction of the space right of the label. With
            // padding width 500, label right 200 and fraction 0.8, that is 240.
            rewardTable.setSize((padding.getWidth() - label.getRight()) * data.getRewardWidth(), padding.getHeight());
            // The reward table starts where the label ends.
            ActorUtil.placeActor(rewardTable, padding, label.getRight(), ActorUtil.Align.CENTER);
            padding.addActor(rewardTable);
            showRewards(rewardTable);

        }

        private void showRewards(Table table) {

            Table rewardCell;
            for (StageRewardOverviewData.StageData.Reward rewardData : data.getRewards()) {
                // default reward cell
                rewardCell = new Table();
                // Each cell is width / (maxRewards + 1), e.g. 240 with a maximum of 3 gives 60.
                // All cells use this width whatever the actual count is.
                rewardCell.setSize(table.getWidth() / (data.getMaxRewards() + 1), table.getHeight());
                table.addActor(rewardCell);

                if (rewardData.getItem() != null) {
                    // use the item view
                    addItem(rewardCell, rewardData.getItem(), rewardData.getAmount());
                }
                else {
                    // a reward only shows an normal image
                    addReward(rewardCell, rewardData.getImage(), rewardData.getAmount(), rewardData.getTooltip());
                }

            }

            // place the rewards
            ActorUtil.distributeHorizontal(table, true, data.getMaxRewards());
        }

        /**
         * The amount label stays at the cell origin in the lower half, and the item view takes the
         * upper half.
         */
        private void addItem(Table tableParent, ItemData item, String text) {

            // amount
            FitLabel label = new FitLabel(text, FontAsset.OPENSANS_32_BOLD.getStyle());
            label.setSize(tableParent.getWidth(), tableParent.getHeight() * 0.5f);
            label.setAlignment(Align.center);
            label.fitBest(1.0f);
            tableParent.addActor(label);

            // the actual item view
            ItemView itemView = new ItemView(item);
            itemView.setSize(tableParent.getWidth(), tableParent.getHeight() * 0.5f);
            ActorUtil.placeActor(itemView, tableParent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            tableParent.addActor(itemView);
        }

        private void addReward(Table tableParent, TextureRegion region, String text, String tooltip) {
            // add large text
            FitLabel label = new FitLabel(text, FontAsset.OPENSANS_32_BOLD.getStyle());
            label.setSize(tableParent.getWidth(), tableParent.getHeight() * 0.5f);
            label.setAlignment(Align.center);
            label.fitBest(1.0f);
            tableParent.addActor(label);

            // add icon
            Image icon = new Image(region);
            ImageScaler.fitImage(icon, tableParent.getWidth(), tableParent.getHeight() * 0.5f);
            ActorUtil.placeActor(icon, tableParent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            tableParent.addActor(icon);

            // add tooltip
            if (!tooltip.isEmpty()) {
                // The ToolTip is not stored; its constructor receives the icon.
                new ToolTip(tooltip, icon);
            }
        }
    }
}

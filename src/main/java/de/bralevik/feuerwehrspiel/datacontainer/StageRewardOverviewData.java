/*
 * Parses a reward overview config into an optional info text with a placement flag and an ordered
 * list of stages. Each stage holds layout widths, a highlight flag, a reward limit and its
 * rewards. The outer constructor builds one StageData per element of the stages array, and each
 * StageData builds one Reward per element of its rewards array, so the whole tree is created in
 * one pass. Both inner classes have private constructors and are created only by this parsing.
 */
package de.bralevik.feuerwehrspiel.datacontainer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;

import java.util.Iterator;

public class StageRewardOverviewData {

    /**
     * Inner, non-static class, so each stage is bound to the enclosing overview that parsed it.
     */
    public class StageData {
        private String labelText;
        private float labelWidth;
        private float rewardWidth;
        private boolean highlight;
        /**
         * Only stored; this class never trims the rewards list to this count.
         */
        private int maxRewards;
        private Array<Reward> rewards = new Array<>();

        /**
         * Absent keys keep the defaults: null label, 0 for widths and maxRewards, no highlight and
         * no rewards.
         */
        private StageData(JsonValue stageConfig) {
            if(stageConfig.has("stageLabel")) setLabelText(stageConfig.getString("stageLabel"));
            if(stageConfig.has("labelWidth")) setLabelWidth(stageConfig.getFloat("labelWidth"));
            if(stageConfig.has("rewardWidth")) setRewardWidth(stageConfig.getFloat("rewardWidth"));
            if(stageConfig.has("maxRewards")) setMaxRewards(stageConfig.getInt("maxRewards"));
            if(stageConfig.has("highlight")) setHighlight(stageConfig.getBoolean("highlight"));
            if(stageConfig.has("rewards")) {
                // Rewards keep the order of the JSON array.
                Iterator<JsonValue> it = stageConfig.get("rewards").iterator();
                while (it.hasNext()) {
                    JsonValue current = it.next();
                    rewards.add(new Reward(current));
                }
            }
        }

        public String getLabelText() {
            return labelText;
        }

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }

        public float getLabelWidth() {
            return labelWidth;
        }

        public void setLabelWidth(float labelWidth) {
            this.labelWidth = labelWidth;
        }

        public boolean isHighlight() {
            return highlight;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }

        public float getRewardWidth() {
            return rewardWidth;
        }

        public void setRewardWidth(float rewardWidth) {
            this.rewardWidth = rewardWidth;
        }

        public int getMaxRewards() {
            return maxRewards;
        }

        public void setMaxRewards(int maxRewards) {
            this.maxRewards = maxRewards;
        }

        public Array<Reward> getRewards() {
            return rewards;
        }

        public void setRewards(Array<Reward> rewards) {
            this.rewards = rewards;
        }

        public class Reward {
            private String image;
            private String amount;
            private ItemData item;
            private String tooltip;

            /**
             * Each key is optional. item is built by ItemData.createItem from the nested JSON, and
             * amount is read as a string even when the JSON holds a number.
             */
            private Reward(JsonValue rewardConfig) {
                if(rewardConfig.has("image")) setImage(rewardConfig.getString("image"));
                if(rewardConfig.has("item")) setItem(ItemData.createItem(rewardConfig.get("item")));
                if(rewardConfig.has("amount")) setAmount(rewardConfig.getString("amount"));
                if(rewardConfig.has("tooltip")) setTooltip(rewardConfig.getString("tooltip"));
            }

            /**
             * Resolves the stored atlas name through AssetHolder on every call instead of caching
             * the region; the name itself has no getter.
             */
            public TextureRegion getImage() {
                return AssetHolder.getAtlasTexture(image);
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTooltip() {
                return tooltip;
            }

            public void setTooltip(String tooltip) {
                this.tooltip = tooltip;
            }

            public ItemData getItem() {
                return item;
            }

            public void setItem(ItemData item) {
                this.item = item;
            }
        }
    }

    private String infoText;
    /**
     * Without an infoBottom key the info text keeps its default placement, false.
     */
    private boolean infoBottom = false;

    /**
     * Stages keep the order of the config array.
     */
    private Array<StageData> stages = new Array<>();

    public StageRewardOverviewData(JsonValue config){
        if(config.has("info")) setInfoText(config.getString("info"));
        if(config.has("infoBottom")) setInfoBottom(config.getBoolean("infoBottom"));
        if(config.has("stages")) {
            Iterator<JsonValue> it = config.get("stages").iterator();
            while (it.hasNext()) {
                JsonValue current = it.next();
                stages.add(new StageData(current));
            }
        }

    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public Array<StageData> getStages() {
        return stages;
    }

    public void setStages(Array<StageData> stages) {
        this.stages = stages;
    }

    public boolean isInfoBottom() {
        return infoBottom;
    }

    public void setInfoBottom(boolean infoBottom) {
        this.infoBottom = infoBottom;
    }
}

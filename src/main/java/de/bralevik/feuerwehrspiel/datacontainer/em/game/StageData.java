package de.bralevik.feuerwehrspiel.datacontainer.em.game;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;

/**
 * This class describes the data structure of the stage data.
 */
public class StageData
{
    private String title;
    /**
     * The keys currentChased and targetChase are spelled differently. Keep each key string exactly
     * as written when changing the JSON side.
     */
    private int currentChased;
    private int targetChase;
    private RewardData rewardPreview;

    /**
     * Uses the given JsonValue object to fill this objects members.
     *
     * @param data
     */
    public StageData(JsonValue data)
    {
        if (data.has("title")) title = data.getString("title");
        // Both counts default to 0 when missing. A caller dividing currentChased by targetChase
        // must guard against 0.
        if (data.has("currentChased")) currentChased = data.getInt("currentChased");
        if (data.has("targetChase")) targetChase = data.getInt("targetChase");
        // rewardPreview stays null when the key is absent.
        if (data.has("rewardPreview")) rewardPreview = new RewardData(data.get("rewardPreview"));
    }

    /**
     * Returns title property
     *
     * @return
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Returns currentChased property
     *
     * @return
     */
    public int getCurrentChased()
    {
        return currentChased;
    }

    /**
     * Returns targetChase property
     *
     * @return
     */
    public int getTargetChase()
    {
        return targetChase;
    }

    /**
     * Returns rewardPreview property
     *
     * @return
     */
    public RewardData getRewardPreview()
    {
        return rewardPreview;
    }

    /**
     * Sets title property
     *
     * @param title
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Sets currentChased property
     *
     * @param currentChased
     */
    public void setCurrentChased(int currentChased)
    {
        this.currentChased = currentChased;
    }

    /**
     * Sets targetChase property
     *
     * @param targetChase
     */
    public void setTargetChase(int targetChase)
    {
        this.targetChase = targetChase;
    }

    /**
     * Sets rewardPreview property
     *
     * @param rewardPreview
     */
    public void setRewardPreview(RewardData rewardPreview)
    {
        this.rewardPreview = rewardPreview;
    }
}

package de.bralevik.feuerwehrspiel.screens.teamoperationregistertabs;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.popups.RewardData;

/**
 * Represents a bonus entry of a team operation
 */
public class TeamOperationBonus {

    private RewardData rewards;

    private int index = 0;

    private boolean done;
    private boolean past;
    private boolean future = false;

    private int medals;
    private int training;
    private String vehicle;

    /**
     * Reads data from the value
     * @param bonusSubvalue The value to read from
     */
    public TeamOperationBonus(JsonValue bonusSubvalue) {
        // Every key is optional. A missing key leaves its field at the default: index 0, flags
        // false, counts 0, vehicle null.
        if(bonusSubvalue.has("index"))
            setIndex(bonusSubvalue.getInt("index"));

        if(bonusSubvalue.has("done"))
            setDone(bonusSubvalue.getBoolean("done"));

        if(bonusSubvalue.has("past"))
            setPast(bonusSubvalue.getBoolean("past"));

        if(bonusSubvalue.has("future"))
            setFuture(bonusSubvalue.getBoolean("future"));

        // The reward values are stored in the flat medals, training and vehicle fields. The
        // rewards field is never filled here and stays null until setRewards is called.
        if(bonusSubvalue.has("rewards")) {
            JsonValue rewardsSubvalue = bonusSubvalue.get("rewards");

            // A "rewards" object may omit any of its keys; each one is read on its own.
            if(rewardsSubvalue.has("medals"))
                setMedals(rewardsSubvalue.getInt("medals"));

            if(rewardsSubvalue.has("training"))
                setTraining(rewardsSubvalue.getInt("training"));

            if(rewardsSubvalue.has("vehicle"))
                setVehicle(rewardsSubvalue.getString("vehicle"));
        }
    }

    /**
     * @return the rewards
     */
    public RewardData getRewards() {
        return rewards;
    }

    /**
     * @param rewards the rewards to set
     */
    public void setRewards(RewardData rewards) {
        this.rewards = rewards;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the done
     */
    public boolean isDone() {
        return done;
    }

    /**
     * @param done the done to set
     */
    public void setDone(boolean done) {
        this.done = done;
    }

    /**
     * @return the past
     */
    public boolean isPast() {
        return past;
    }

    /**
     * @param past the past to set
     */
    public void setPast(boolean past) {
        this.past = past;
    }

    /**
     * @return the future
     */
    public boolean isFuture() {
        return future;
    }

    /**
     * @param future the future to set
     */
    public void setFuture(boolean future) {
        this.future = future;
    }

    /**
     * @return the medals
     */
    public int getMedals() {
        return medals;
    }

    /**
     * @param medals the medals to set
     */
    public void setMedals(int medals) {
        this.medals = medals;
    }

    /**
     * @return the training
     */
    public int getTraining() {
        return training;
    }

    /**
     * @param training the training to set
     */
    public void setTraining(int training) {
        this.training = training;
    }

    /**
     * @return the vehicle
     */
    public String getVehicle() {
        return vehicle;
    }

    /**
     * @param vehicle the vehicle to set
     */
    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

}

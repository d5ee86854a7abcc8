/*
 * Models one task of an event dialog, filled from a JSON object and changeable afterwards through
 * setters. The constructor copies each key only when present and builds the nested XmasTaskRewards
 * and ProgressBarStepData entries. hasButton combines done, premium_cost, current and needed into
 * one display decision, and the icon name, processed by StringHelper, is later resolved to a
 * texture through AssetHolder.
 */
package de.bralevik.feuerwehrspiel.datacontainer.eventdialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.datacontainer.ProgressBarStepData;
import de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog.XmasTaskRewards;
import de.bralevik.feuerwehrspiel.util.StringHelper;

public class EventTask {
    private int id;
    private String name;
    private String toDo;
    private String info;
    private String icon;
    private int current;
    private int needed;
    private int premium_cost;
    private boolean done;
    private XmasTaskRewards rewards;
    private Array<ProgressBarStepData> steps;


    /**
     * Missing keys leave Java defaults: 0 for id, current, needed and premium_cost, false for
     * done, and null for the strings and rewards. steps is created first, so it is non-null even
     * without a "steps" array.
     */
    public EventTask(JsonValue data){

        this.steps = new Array<>();

        if (data.has("id")) {
            this.setId(data.getInt("id"));
        }

        if (data.has("name")) {
            this.setName(data.getString("name"));
        }

        if (data.has("toDo")) {
            this.setToDo(data.getString("toDo"));
        }

        if (data.has("info")) {
            this.setInfo(data.getString("info"));
        }

        if (data.has("icon")) {
            // The icon is stored after StringHelper.cutOfFileType, so getIconTexture looks up the
            // processed name, not the raw JSON value.
            this.setIcon(StringHelper.cutOfFileType(data.getString("icon")));
        }

        if (data.has("current")) {
            this.setCurrent(data.getInt("current"));
        }

        if (data.has("needed")) {
            this.setNeeded(data.getInt("needed"));
        }

        if (data.has("premium_cost")) {
            this.setPremium_cost(data.getInt("premium_cost"));
        }

        if (data.has("done")) {
            this.setDone(data.getBoolean("done"));
        }

        if (data.has("rewards")) {
            this.setRewards(new XmasTaskRewards(data.get("rewards")));
        }

        if (data.has("steps")){
            for(JsonValue value : data.get("steps")){
                this.steps.add(new ProgressBarStepData(value));
            }

        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToDo() {
        return toDo;
    }

    public void setToDo(String toDo) {
        this.toDo = toDo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getNeeded() {
        return needed;
    }

    public void setNeeded(int needed) {
        this.needed = needed;
    }

    public int getPremium_cost() {
        return premium_cost;
    }

    public void setPremium_cost(int premium_cost) {
        this.premium_cost = premium_cost;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public XmasTaskRewards getRewards() {
        return rewards;
    }

    public void setRewards(XmasTaskRewards rewards) {
        this.rewards = rewards;
    }

    public TextureRegion getIconTexture(){
        return AssetHolder.getAtlasTexture(this.getIcon());
    }

    /**
     * Delegates to rewards, so a "rewards" key must have been parsed or setRewards called; with
     * rewards null this throws NullPointerException.
     */
    public int getRewardCount() {
        return rewards.getCount();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * True only while the task is not done and either it has a premium cost or progress has
     * reached the target. Example: done false, premium_cost 0, current 5, needed 5 gives true;
     * current 4 gives false, but premium_cost 20 makes it true again. With current and needed both
     * absent, 0 >= 0 also yields true.
     */
    public boolean hasButton(){
        return !isDone() && (getPremium_cost() > 0 || getCurrent() >= getNeeded());
    }

    public Array<ProgressBarStepData> getSteps() {
        return steps;
    }

    public void setSteps(Array<ProgressBarStepData> steps) {
        this.steps = steps;
    }
}

/*
 * Describes one task of the Xmas dialog, filled from a JSON object by the constructor, which
 * copies each known key through its setter and builds the nested XmasTaskRewards and
 * ProgressBarStepData entries. Beyond plain accessors it derives two things: the icon's atlas
 * texture via AssetHolder, and hasButton, which decides from the done flag, premium cost and
 * progress whether an action is offered.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmasdialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.datacontainer.ProgressBarStepData;
import de.bralevik.feuerwehrspiel.util.StringHelper;

public class XmasTask {
    private String name;
    private String toDo;
    private String info;
    private String icon;
    private int current;
    private int needed;
    private int premium_cost;
    private boolean done;
    private XmasTaskRewards rewards;
    private int id;
    private Array<ProgressBarStepData> steps = new Array<ProgressBarStepData>();

    /**
     * Each key is optional; a missing key leaves its field at the Java default (null, 0 or false),
     * and rewards in particular then stays null.
     */
    public XmasTask(JsonValue data) {
        if(data.has("id")) {
            setId(data.getInt("id"));
        }
        if(data.has("name")) {
            setName(data.getString("name"));
        }
        if(data.has("toDo")) {
            setToDo(data.getString("toDo"));
        }
        if(data.has("info")) {
            setInfo(data.getString("info"));
        }
        if(data.has("icon")) {
            // The icon name is stored after passing through StringHelper.cutOfFileType, and
            // getIconTexture later uses this stored form as the atlas lookup key.
            setIcon(StringHelper.cutOfFileType(data.getString("icon")));
        }
        if(data.has("current")) {
            setCurrent(data.getInt("current"));
        }
        if(data.has("needed")) {
            setNeeded(data.getInt("needed"));
        }
        if(data.has("premium_cost")) {
            setPremium_cost(data.getInt("premium_cost"));
        }
        if(data.has("done")) {
            setDone(data.getBoolean("done"));
        }
        if(data.has("rewards")) {
            setRewards(new XmasTaskRewards(data.get("rewards")));
        }

        if(data.has("steps")) {
            for(JsonValue dat : data.get("steps")) {
                steps.add(new ProgressBarStepData(dat));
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

    public TextureRegion getIconTexture() {
        return AssetHolder.getAtlasTexture(getIcon());
    }

    /**
     * Delegates to XmasTaskRewards.getCount, so it needs rewards to have been set from the JSON.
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
     * True only for an unfinished task that either has a premium cost above 0 or has reached its
     * goal. Example: current 3, needed 5, premium_cost 0 gives false; the same with premium_cost
     * 10 gives true; current 5, needed 5 gives true unless done. Since needed defaults to 0, a
     * task without that key counts as reached.
     */
    public boolean hasButton() {
        return !isDone()
                && (getPremium_cost() > 0
                || getCurrent() >= getNeeded());
    }

    public Array<ProgressBarStepData> getSteps() {
        return steps;
    }

    public void setSteps(Array<ProgressBarStepData> steps) {
        this.steps = steps;
    }
}

/*
 * Represents one Halloween event task parsed from JSON: its id, texts, icon, progress counts,
 * premium cost, done flag and nested rewards. Absent keys leave ints at 0, done at false, and
 * strings and rewards at null. hasButton combines the done flag, premium cost and progress to
 * decide whether an action applies. getIconTexture and getRewardCount derive values from the
 * stored icon and rewards.
 */
package de.bralevik.feuerwehrspiel.datacontainer.halloweendialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.util.StringHelper;

public class HalloweenTask {

	private String name;
	private String icon;
	private String info;
	private String toDo;
	private HalloweenTaskRewards rewards;
	private int current, needed, premium_cost;
	private boolean done;
	private int id;

	public HalloweenTask(JsonValue json) {

		if (json.has("id")) {
			setId(json.getInt("id"));
		}
		if (json.has("name")) {
			setName(json.getString("name"));
		}
		if (json.has("toDo")) {
			setToDo(json.getString("toDo"));
		}
		if (json.has("info")) {
			setInfo(json.getString("info"));
		}
		if (json.has("icon")) {
			// The icon value is passed through StringHelper.cutOfFileType before it is stored.
			// getIconTexture later looks up that stored name in the atlas.
			setIcon(StringHelper.cutOfFileType(json.getString("icon")));
		}
		if (json.has("current")) {
			setCurrent(json.getInt("current"));
		}
		if (json.has("needed")) {
			setNeeded(json.getInt("needed"));
		}
		if (json.has("premium_cost")) {
			setPremium_cost(json.getInt("premium_cost"));
		}
		if (json.has("done")) {
			setDone(json.getBoolean("done"));
		}

		// Without a rewards key, rewards stays null.
		if (json.has("rewards")) {
			setRewards(new HalloweenTaskRewards(json.get("rewards")));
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

	public HalloweenTaskRewards getRewards() {
		return rewards;
	}

	public void setRewards(HalloweenTaskRewards rewards) {
		this.rewards = rewards;
	}

	/**
	 * Uses the single-argument AssetHolder.getAtlasTexture, without an atlas path, unlike
	 * TeamMemberData.
	 */
	public TextureRegion getIconTexture() {
		return AssetHolder.getAtlasTexture(getIcon());
	}

	/**
	 * Depends on rewards having been parsed. If the json had no rewards key, rewards is null and
	 * this call throws a NullPointerException.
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
	 * True only when the task is not done and either costs premium or has reached its target. For
	 * example, done=false, premium_cost=0, current=3, needed=5 gives false, while current=5 gives
	 * true. With premium_cost=10 and current=0 it is true. Any done task gives false. If current
	 * and needed were both absent, both are 0, so 0 >= 0 makes it true.
	 */
	public boolean hasButton() {
		return !isDone() && (getPremium_cost() > 0 || getCurrent() >= getNeeded());
	}

}

/*
 * Builds the data for a world-operation tab from one JSON object in its constructor: text fields,
 * three reward blocks (base, bonus and current), a failed-reward block and a list of vehicles.
 * Each nested block is read only if its key exists, and each value inside a block is read only if
 * present. Reward values are boxed Integer and Boolean, so anything the JSON omits stays null
 * rather than zero, letting callers tell a missing reward from a zero one. After construction the
 * getters return the parsed values, and the setters allow later overrides.
 */
package de.bralevik.feuerwehrspiel.datacontainer.worldoperation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;

public class WorldOperationInitialTabData {
	
	private String name;
	
	private String desc;
	
	private String img;
	
	private String vehicleTitle;
	
	private String rewardBaseText;
	
	private String rewardBonusText;
	
	private String rewardCurrentText;
	
	/**
	 * Like the other Integer reward fields, null means the key was absent. Unboxing a null into an
	 * int throws NullPointerException, so callers must check for null before using the value as a
	 * number.
	 */
	private Integer rewardCurrentCredits;
	
	private Integer rewardBonusCredits;
	
	private Integer rewardBaseCredits;
	
	private Integer rewardCurrentXp;
	
	private Integer rewardBonusXp;
	
	private Integer rewardBaseXp;
	
	private Integer rewardBasePermaBooster;
	
	private Integer rewardCurrentTraining;
	
	private Integer rewardBaseTraining;
	
	private Integer rewardCurrentBooster;
	
	private Integer rewardBaseBooster;
	
	private Integer rewardCurrentPermaBooster;
	
	private String tooltipBooster;
	
	private String tooltipPermaBooster;
	
	private String rewardCurrentFailedText;
	
	/**
	 * Null unless the rewardCurrentFailed block contained show; using a null Boolean directly as
	 * an if condition throws NullPointerException.
	 */
	private Boolean showFailed;
	
	private Integer rewardCurrentFailedCredits;
	
	private Integer rewardCurrentFailedXp;
	
	private Array<WorldOperationVehicleData> vehicles;
	
	/**
	 * All parsing happens here and there is no separate parse method, so each JSON object needs a
	 * new instance. The vehicles list is created first, so it is empty rather than null when the
	 * JSON has no vehicles key.
	 */
	public WorldOperationInitialTabData(JsonValue json) {
		this.vehicles = new Array<WorldOperationVehicleData>();
		
		if (json.has("name")) {
			this.setName(json.getString("name"));
		}
		if (json.has("img")) { 
			this.setImg(json.getString("img"));
		}
		if (json.has("desc")) {
			this.setDesc(json.getString("desc"));
		}
		if (json.has("vehicleTitle")) {
			this.setVehicleTitle(json.getString("vehicleTitle"));
		}
		if (json.has("tooltipPermaBooster")) {
			this.setTooltipPermaBooster(json.getString("tooltipPermaBooster"));
		}
		if (json.has("tooltipBooster")) {
			this.setTooltipBooster(json.getString("tooltipBooster"));
		}		
		
		// Besides the current block, this is the only block that reads training, permaBooster and
		// booster; any key outside these checks is ignored.
		if (json.has("rewardBase")) {
			JsonValue reward =  json.get("rewardBase");
			
			if (reward.has("credits")) {
				this.setRewardBaseCredits(reward.getInt("credits"));
			}
			if (reward.has("xp")) {
				this.setRewardBaseXp(reward.getInt("xp"));
			}
			if (reward.has("training")) {
				this.setRewardBaseTraining(reward.getInt("training"));
			}
			if (reward.has("permaBooster")) {
				this.setRewardBasePermaBooster(reward.getInt("permaBooster"));
			}
			if (reward.has("booster")) {
				this.setRewardBaseBooster(reward.getInt("booster"));
			}
			if (reward.has("text")) {
				this.setRewardBaseText(reward.getString("text"));
			}
			
		}
		
		// The bonus block reads only credits, xp and text. Other keys in it, such as training or
		// booster, are ignored because this class has no bonus fields for them.
		if (json.has("rewardBonus")) {
			JsonValue reward =  json.get("rewardBonus");
			
			if (reward.has("credits")) {
				this.setRewardBonusCredits(reward.getInt("credits"));
			}
			if (reward.has("xp")) {
				this.setRewardBonusXp(reward.getInt("xp"));
			}
			if (reward.has("text")) {
				this.setRewardBonusText(reward.getString("text"));
			}			
		}
		
		// Mirrors the base block key for key and fills the rewardCurrent fields instead.
		if (json.has("rewardCurrent")) {
			JsonValue reward =  json.get("rewardCurrent");
			
			if (reward.has("credits")) {
				this.setRewardCurrentCredits(reward.getInt("credits"));
			}
			if (reward.has("xp")) {
				this.setRewardCurrentXp(reward.getInt("xp"));
			}
			if (reward.has("training")) {
				this.setRewardCurrentTraining(reward.getInt("training"));
			}
			if (reward.has("permaBooster")) {
				this.setRewardCurrentPermaBooster(reward.getInt("permaBooster"));
			}
			if (reward.has("booster")) {
				this.setRewardCurrentBooster(reward.getInt("booster"));
			}			
			if (reward.has("text")) {
				this.setRewardCurrentText(reward.getString("text"));
			}
		}
		
		// show is read as a boolean and stored as showFailed; this block has no training or
		// booster values.
		if (json.has("rewardCurrentFailed")) {
			JsonValue reward =  json.get("rewardCurrentFailed");
			
			if (reward.has("show")) {
				this.setShowFailed(reward.getBoolean("show"));
			}
			if (reward.has("credits")) {
				this.setRewardCurrentFailedCredits(reward.getInt("credits"));
			}
			if (reward.has("xp")) {
				this.setRewardCurrentFailedXp(reward.getInt("xp"));
			}
			if (reward.has("text")) {
				this.setRewardCurrentFailedText(reward.getString("text"));
			}
		}			
		
		// Each element of the vehicles array becomes one WorldOperationVehicleData built from that
		// element, added in array order; an empty array leaves the list empty.
		if (json.has("vehicles")) {
			Iterator<JsonValue> jsonIt = json.get("vehicles").iterator();
			
			while (jsonIt.hasNext()) {
				JsonValue vehicle = jsonIt.next();
				
				vehicles.add(new WorldOperationVehicleData(vehicle));
				
			}
			
		}
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRewardBaseText() {
		return rewardBaseText;
	}

	public void setRewardBaseText(String rewardBaseText) {
		this.rewardBaseText = rewardBaseText;
	}

	public String getRewardBonusText() {
		return rewardBonusText;
	}

	public void setRewardBonusText(String rewardBonusText) {
		this.rewardBonusText = rewardBonusText;
	}

	public String getRewardCurrentText() {
		return rewardCurrentText;
	}

	public void setRewardCurrentText(String rewardCurrentText) {
		this.rewardCurrentText = rewardCurrentText;
	}

	public Integer getRewardCurrentCredits() {
		return rewardCurrentCredits;
	}

	public void setRewardCurrentCredits(Integer rewardCurrentCredits) {
		this.rewardCurrentCredits = rewardCurrentCredits;
	}

	public Integer getRewardBonusCredits() {
		return rewardBonusCredits;
	}

	public void setRewardBonusCredits(Integer rewardBonusCredits) {
		this.rewardBonusCredits = rewardBonusCredits;
	}

	public Integer getRewardBaseCredits() {
		return rewardBaseCredits;
	}

	public void setRewardBaseCredits(Integer rewardBaseCredits) {
		this.rewardBaseCredits = rewardBaseCredits;
	}

	public Integer getRewardCurrentXp() {
		return rewardCurrentXp;
	}

	public void setRewardCurrentXp(Integer rewardCurrentXp) {
		this.rewardCurrentXp = rewardCurrentXp;
	}

	public Integer getRewardBonusXp() {
		return rewardBonusXp;
	}

	public void setRewardBonusXp(Integer rewardBonusXp) {
		this.rewardBonusXp = rewardBonusXp;
	}

	public Integer getRewardBaseXp() {
		return rewardBaseXp;
	}

	public void setRewardBaseXp(Integer rewardBaseXp) {
		this.rewardBaseXp = rewardBaseXp;
	}

	public Array<WorldOperationVehicleData> getVehicles() {
		return vehicles;
	}

	/**
	 * Replaces the list built in the constructor; passing null makes getVehicles return null.
	 */
	public void setVehicles(Array<WorldOperationVehicleData> vehicles) {
		this.vehicles = vehicles;
	}

	public String getVehicleTitle() {
		return vehicleTitle;
	}

	public void setVehicleTitle(String vehicleTitle) {
		this.vehicleTitle = vehicleTitle;
	}

	public Integer getRewardBasePermaBooster() {
		return rewardBasePermaBooster;
	}

	public void setRewardBasePermaBooster(Integer rewardBasePermaBooster) {
		this.rewardBasePermaBooster = rewardBasePermaBooster;
	}

	public Integer getRewardCurrentTraining() {
		return rewardCurrentTraining;
	}

	public void setRewardCurrentTraining(Integer rewardCurrentTraining) {
		this.rewardCurrentTraining = rewardCurrentTraining;
	}

	public Integer getRewardBaseTraining() {
		return rewardBaseTraining;
	}

	public void setRewardBaseTraining(Integer rewardBaseTraining) {
		this.rewardBaseTraining = rewardBaseTraining;
	}

	public Integer getRewardCurrentBooster() {
		return rewardCurrentBooster;
	}

	public void setRewardCurrentBooster(Integer rewardCurrentBooster) {
		this.rewardCurrentBooster = rewardCurrentBooster;
	}

	public Integer getRewardBaseBooster() {
		return rewardBaseBooster;
	}

	public void setRewardBaseBooster(Integer rewardBaseBooster) {
		this.rewardBaseBooster = rewardBaseBooster;
	}

	public Integer getRewardCurrentPermaBooster() {
		return rewardCurrentPermaBooster;
	}

	public void setRewardCurrentPermaBooster(Integer rewardCurrentPermaBooster) {
		this.rewardCurrentPermaBooster = rewardCurrentPermaBooster;
	}

	public String getTooltipBooster() {
		return tooltipBooster;
	}

	public void setTooltipBooster(String tooltipBooster) {
		this.tooltipBooster = tooltipBooster;
	}

	public String getTooltipPermaBooster() {
		return tooltipPermaBooster;
	}

	public void setTooltipPermaBooster(String tooltipPermaBooster) {
		this.tooltipPermaBooster = tooltipPermaBooster;
	}

	public Boolean getShowFailed() {
		return showFailed;
	}

	public void setShowFailed(Boolean showFailed) {
		this.showFailed = showFailed;
	}

	public Integer getRewardCurrentFailedXp() {
		return rewardCurrentFailedXp;
	}

	public void setRewardCurrentFailedXp(Integer rewardCurrentFailedXp) {
		this.rewardCurrentFailedXp = rewardCurrentFailedXp;
	}

	public Integer getRewardCurrentFailedCredits() {
		return rewardCurrentFailedCredits;
	}

	public void setRewardCurrentFailedCredits(Integer rewardCurrentFailedCredits) {
		this.rewardCurrentFailedCredits = rewardCurrentFailedCredits;
	}

	public String getRewardCurrentFailedText() {
		return rewardCurrentFailedText;
	}

	public void setRewardCurrentFailedText(String rewardCurrentFailedText) {
		this.rewardCurrentFailedText = rewardCurrentFailedText;
	}

}

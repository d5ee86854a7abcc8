/*
 * Holds one team member's profile: the fields UserData reads from the same JSON object, plus the
 * member's team rank icon, specialization and five permission flags. The constructor fills only
 * the keys that are present, so a missing string stays null and a missing flag stays false.
 * getRankTexture and hasRankIcon both work from the stored rank icon name.
 */
package de.bralevik.feuerwehrspiel.datacontainer.general.extUserData;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;

public class TeamMemberData extends UserData {
	private String rankIcon, specialization;
	private boolean rankChangeable, messageSendable, kickable, canLeave, teamDeletable;

	/**
	 * The parent constructor reads the same json first. The JSON keys differ from the field names
	 * here: teamRankIcon goes to rankIcon, teamRankChangeable to rankChangeable, userKickable to
	 * kickable and userCanLeave to canLeave.
	 */
	public TeamMemberData(JsonValue json) {
		super(json);
		if (json.has("teamRankIcon")) {
			this.setRankIcon(json.getString("teamRankIcon"));
		}
		if (json.has("teamRankChangeable")) {
			this.setRankChangeable(json.getBoolean("teamRankChangeable"));
		}
		if (json.has("messageSendable")) {
			this.setMessageSendable(json.getBoolean("messageSendable"));
		}
		if (json.has("userKickable")) {
			this.setKickable(json.getBoolean("userKickable"));
		}
		if (json.has("userCanLeave")) {
			this.setCanLeave(json.getBoolean("userCanLeave"));
		}

		if (json.has("teamDeletable")) {
			this.setTeamDeletable(json.getBoolean("teamDeletable"));
		}

		if (json.has("specialization")) {
			this.setSpecialization(json.getString("specialization"));
		}
	}

	/**
	 * Looks up the stored icon name in the GENERAL atlas. A null or empty name is passed through
	 * unchanged, and hasRankIcon can tell that case apart.
	 */
	public TextureRegion getRankTexture() {
		return AssetHolder.getAtlasTexture(this.getRankIcon(), Atlas.GENERAL.getPath());
	}

	public String getRankIcon() {
		return this.rankIcon;
	}

	public void setRankIcon(String rankIcon) {
		this.rankIcon = rankIcon;
	}

	/**
	 * Returns false both when no teamRankIcon key was read (null) and when the stored name has
	 * zero length.
	 */
	public boolean hasRankIcon() {
		return this.getRankIcon() != null && !this.getRankIcon().isEmpty();
	}

	public boolean isRankChangeable() {
		return this.rankChangeable;
	}

	public void setRankChangeable(boolean rankChangeable) {
		this.rankChangeable = rankChangeable;
	}

	public boolean isMessageSendable() {
		return this.messageSendable;
	}

	public void setMessageSendable(boolean messageSendable) {
		this.messageSendable = messageSendable;
	}

	public boolean isKickable() {
		return this.kickable;
	}

	public void setKickable(boolean kickable) {
		this.kickable = kickable;
	}

	public boolean isCanLeave() {
		return this.canLeave;
	}

	public void setCanLeave(boolean canLeave) {
		this.canLeave = canLeave;
	}

	public boolean isTeamDeletable() {
		return this.teamDeletable;
	}

	public void setTeamDeletable(boolean teamDeletable) {
		this.teamDeletable = teamDeletable;
	}

	public String getSpecialization() {
		return this.specialization;
	}

	public void setSpecialization(String specialization) {
		this.specialization = specialization;
	}
}

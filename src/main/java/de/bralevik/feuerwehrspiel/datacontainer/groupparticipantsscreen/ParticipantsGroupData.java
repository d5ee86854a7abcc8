/*
 * Parses the group participants screen from a JSON object: group id and name, admin, whether the
 * viewer is admin, a name length value, three texts about confirmation and the list of users.
 * Scalar keys are copied only if present, and the users array is parsed last. Each user element
 * becomes a UserData.
 */
package de.bralevik.feuerwehrspiel.datacontainer.groupparticipantsscreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.general.UserData;

public class ParticipantsGroupData {

	private String id;
	private String groupName;
	private Array<UserData> users = new Array<>();
	private Integer nameLength;
	/**
	 * Boolean, not boolean, so there are three states: true, false, or null when own_admin was
	 * absent.
	 */
	private Boolean ownAdmin;
	private Integer admin;
	private String confirmedHeader;
	private String confirmedText;
	private String confirmedDate;

	public ParticipantsGroupData(JsonValue json) {
		if (json.has("id"))
			this.setId(json.getString("id"));
		if (json.has("group_name"))
			this.setGroupName(json.getString("group_name"));
		if (json.has("admin"))
			this.setAdmin(json.getInt("admin"));
		if (json.has("own_admin"))
			this.setOwnAdmin(json.getBoolean("own_admin"));
		if (json.has("name_length"))
			this.setNameLength(json.getInt("name_length"));
		if (json.has("confirmed_header")) {
			this.setConfirmedHeader(json.getString("confirmed_header"));
		}
		if (json.has("confirmed_text")) {
			this.setConfirmedText(json.getString("confirmed_text"));
		}
		if (json.has("confirmed_date")) {
			this.setConfirmedDate(json.getString("confirmed_date"));
		}


		// Each child of the users node becomes a UserData, in source order. Without the key the
		// list stays the empty array created at the field.
		if (json.has("users")) {
			JsonValue users = json.get("users");
			for (JsonValue user : users) {
				this.users.add(new UserData(user));
			}
		}

	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Returns the live array, so callers that change it also change this object.
	 */
	public Array<UserData> getUsers() {
		return this.users;
	}

	public void setUsers(Array<UserData> users) {
		this.users = users;
	}

	public Integer getNameLength() {
		return this.nameLength;
	}

	public void setNameLength(Integer nameLength) {
		this.nameLength = nameLength;
	}

	public Boolean getOwnAdmin() {
		return this.ownAdmin;
	}

	public void setOwnAdmin(Boolean ownAdmin) {
		this.ownAdmin = ownAdmin;
	}

	public Integer getAdmin() {
		return this.admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	public String getConfirmedHeader() {
		return this.confirmedHeader;
	}

	public void setConfirmedHeader(String confirmedHeader) {
		this.confirmedHeader = confirmedHeader;
	}

	public String getConfirmedText() {
		return this.confirmedText;
	}

	public void setConfirmedText(String confirmedText) {
		this.confirmedText = confirmedText;
	}

	public String getConfirmedDate() {
		return this.confirmedDate;
	}

	public void setConfirmedDate(String confirmedDate) {
		this.confirmedDate = confirmedDate;
	}
}

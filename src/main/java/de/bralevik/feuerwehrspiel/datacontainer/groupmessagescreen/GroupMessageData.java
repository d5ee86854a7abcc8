/*
 * Parses one group conversation screen from a JSON object: the group's id, name, admin and display
 * texts, plus nested lists of conversations and participants. Each element of those lists is
 * wrapped in its own data class. Scalar keys that are absent leave their field null. Afterwards
 * the object is read and changed only through plain getters and setters.
 */
package de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class GroupMessageData {

	private String id;
	private String groupName;
	/**
	 * This is an Integer rather than an int, so a response without an admin key leaves it null
	 * instead of 0.
	 */
	private Integer admin;
	private String adminText;
	private String participantsText;
	/**
	 * Both lists start empty. A response with no conversations or participants key therefore
	 * yields empty arrays, not null.
	 */
	private Array<GroupConversationData> conversations = new Array<GroupConversationData>();
	private Array<GroupParticipantsData> participants = new Array<GroupParticipantsData>();
	private String button;

	public GroupMessageData(JsonValue json) {
		if (json.has("id"))
			this.setId(json.getString("id"));
		if (json.has("group_name"))
			this.setGroupName(json.getString("group_name"));
		if (json.has("admin"))
			this.setAdmin(json.getInt("admin"));
		if (json.has("admin_text"))
			this.setAdminText(json.getString("admin_text"));
		if (json.has("participants_text"))
			this.setParticipantsText(json.getString("participants_text"));
		if (json.has("admin"))
			this.setAdmin(json.getInt("admin"));
		if (json.has("button"))
			this.setButton(json.getString("button"));

		// Each child of the conversations node is handed whole to GroupConversationData and kept
		// in source order. If the key is present but the node has no children, the list stays
		// empty.
		if (json.has("conversations")) {
			JsonValue hiddenMessages = json.get("conversations");
			for (JsonValue message : hiddenMessages) {
				this.conversations.add(new GroupConversationData(message));
			}
		}

		if (json.has("participants")) {
			JsonValue participants = json.get("participants");
			for (JsonValue participant : participants) {
				this.participants.add(new GroupParticipantsData(participant));
			}
		}

	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getAdmin() {
		return this.admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	/**
	 * Returns the live array. Adding to it or removing from it changes this object's state.
	 * setConversations replaces the reference outright.
	 */
	public Array<GroupConversationData> getConversations() {
		return this.conversations;
	}

	public void setConversations(Array<GroupConversationData> conversations) {
		this.conversations = conversations;
	}

	public Array<GroupParticipantsData> getParticipants() {
		return this.participants;
	}

	public void setParticipants(Array<GroupParticipantsData> participants) {
		this.participants = participants;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getAdminText() {
		return this.adminText;
	}

	public void setAdminText(String adminText) {
		this.adminText = adminText;
	}

	public String getParticipantsText() {
		return this.participantsText;
	}

	public void setParticipantsText(String participantsText) {
		this.participantsText = participantsText;
	}

	public String getButton() {
		return this.button;
	}

	public void setButton(String button) {
		this.button = button;
	}
}

/*
 * Fills one world-operation ranking row from a JSON object, reading each key only when it is
 * present; the keys max_member and emblem map to maxMember and emblemString.
 */
package de.bralevik.feuerwehrspiel.datacontainer.worldoperation;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;

public class WorldOperationEntryData extends RankingEntryData {
	
	public int id;
	
	public int member;
	
	public int maxMember;
	
	public int rank;
	
	public int extinguished;
	
	public String extinguishedText;
	
	public float progress;
	
	public String name;
	
	public String emblemString;
	
	/**
	 * Absent keys leave a field at its current value, so a reused object keeps values from an
	 * earlier parse. This override does not call super.parse, so anything the parent's parse would
	 * set is left untouched.
	 */
	@Override
	public void parse(JsonValue json) {
		if (json.has("id")) {
			id = json.getInt("id");
		}
		if (json.has("member")) {
			member = json.getInt("member");
		}
		if (json.has("max_member")) {
			maxMember = json.getInt("max_member");
		}
		if (json.has("rank")) {
			rank = json.getInt("rank");
		}
		if (json.has("extinguished")) {
			extinguished = json.getInt("extinguished");
		}
		if (json.has("extinguished_text")) {
			extinguishedText = json.getString("extinguished_text");
		}
		if (json.has("progress")) {
			progress = json.getFloat("progress");
		}
		if (json.has("name")) {
			name = json.getString("name");
		}
		if (json.has("emblem")) {
			emblemString = json.getString("emblem");
		}
		
	}	
	
	
}

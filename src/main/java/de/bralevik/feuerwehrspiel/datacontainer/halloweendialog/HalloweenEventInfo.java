/*
 * Holds the Halloween event summary: an overview text with current and needed progress counts, an
 * info text, vehicle id and name, two boni texts and an additional text. Unlike the other
 * containers, every key is read with a default. An absent key gives an empty string or 0, never
 * null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.halloweendialog;

import com.badlogic.gdx.utils.JsonValue;

public class HalloweenEventInfo {

	private String overviewText, infoText, vehicleID, vehicleName, boni1, boni2, additional;
	private int overviewCurrent, overviewNeeded;

	public HalloweenEventInfo(JsonValue json) {

		// The JSON keys text, current and needed are stored in the overview* fields. The other
		// keys match their field names.
		overviewText = json.getString("text", "");
		overviewCurrent = json.getInt("current", 0);
		overviewNeeded = json.getInt("needed", 0);
		infoText = json.getString("infoText", "");
		vehicleID = json.getString("vehicleID", "");
		vehicleName = json.getString("vehicleName", "");
		boni1 = json.getString("boni1", "");
		boni2 = json.getString("boni2", "");
		additional = json.getString("additional", "");
	}

	public String getOverviewText() {
		return overviewText;
	}

	public String getInfoText() {
		return infoText;
	}

	public String getVehicleID() {
		return vehicleID;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public String getBoni1() {
		return boni1;
	}

	public String getBoni2() {
		return boni2;
	}

	public String getAdditional() {
		return additional;
	}

	public int getOverviewCurrent() {
		return overviewCurrent;
	}

	public int getOverviewNeeded() {
		return overviewNeeded;
	}
}

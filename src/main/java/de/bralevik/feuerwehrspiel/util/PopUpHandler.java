/*
 * Asks the server for pending pop-ups and opens the dialog types it supports. askForPopUps sends a
 * POPUP request with this object as its listener, and response passes the returned JSON and the
 * request's data to JsonParser.parsePopUp. The show methods each build one dialog type and pass on
 * its triggerID. One shared instance is kept in a static field and made on first use.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.popups.HaixLotteryPopupData;
import de.bralevik.feuerwehrspiel.datacontainer.popups.RankPopupData;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.HaixLotteryPopup;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.InfoPopUp;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.LevelPopup;
import de.bralevik.feuerwehrspiel.ui.dialog.popups.RankPopup;

public class PopUpHandler extends NetworkListenerAdapter {
	
	private static PopUpHandler instance;
	
	/**
	 * The constructor stores itself in instance, so getInstance only has to call new and then read
	 * the field.
	 */
	private PopUpHandler() {
		instance = this;
	}
	
	public static PopUpHandler getInstance() {
		if(instance == null)
			new PopUpHandler();
		return instance;
	}
	
	public void askForPopUps(int triggerID) {
		HTTP.logResponseOnce();
		HTTP.doHTTP(triggerID, NetworkConstants.RequestType.POPUP, this, true, new Pair[0]);
	}
	
	@Override
	public void response(JsonValue json, NetworkConstants.RequestType type, Object data) {
		// Responses to any other request type reaching this listener are ignored.
		if(type == NetworkConstants.RequestType.POPUP) {
			LogControl.log("Popup", json);
			JsonParser.parsePopUp(json, data);
		}
	}
	
	/**
	 * Each show method only constructs the dialog and keeps no reference to it.
	 */
	public void showLevelPopUp(String rewardText, int triggerID) {
		new LevelPopup(rewardText, triggerID);
	}
	
	public void showInfoPopUp(JsonValue json, int triggerID) {
		new InfoPopUp(json, triggerID);
	}
	
	public void showRankPopUp(RankPopupData data, int triggerID){
		new RankPopup(data, triggerID);
	}
	
	public void showLotteryEventPopUp(HaixLotteryPopupData data, int triggerID) {
		new HaixLotteryPopup(data, triggerID);
	}
}

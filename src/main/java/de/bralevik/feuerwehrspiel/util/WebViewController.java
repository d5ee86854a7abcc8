/*
 * Opens HTML content or a web page in the game's own viewer through the main game instance. The
 * request form sends an HTTP request built from the given pairs and shows the raw response as
 * HTML, except on the desktop backend, where the response is neither logged nor shown.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;

public class WebViewController {
	@SafeVarargs
	public static void showHTML(final String title, NetworkConstants.RequestType type, Pair<String,?>... pairs) {
		HTTP.logResponseOnce();
		HTTP.doHTTP(type,new NetworkListenerAdapter() {
			@Override
			public void rawResponse(String response, NetworkConstants.RequestType type) {
				if(Gdx.app.getType() != Application.ApplicationType.Desktop) {
					LogControl.log("HTML",response);
					// title is final so the anonymous listener can read it.
					Main.getGameInstance().showHTML(title,response);
				}
			}
		},false,pairs);
	}
	
	/**
	 * Shows HTML the caller already has, with no request and no desktop check.
	 */
	public static void showHTML(final String title, String html) {
		Main.getGameInstance().showHTML(title,html);
	}
	
	public static void showURL(final String title, String link) {
		Main.getGameInstance().showWebsite(title,link);
	}
}

package de.bralevik.feuerwehrspiel.offlinetutorial;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;

/**
 * Answers the offline tutorial's requests locally with canned JSON, choosing the reply from the
 * controller's current HTTP step. Each method returns an empty string when the step or the request
 * parameters don't match, so off-script requests get no data.
 */
public class TutorialHTTPFaker {

	/**
	 * Every fake method switches on this controller's HTTP step, so it must be set before any of
	 * them runs.
	 */
	private static OfflineTutorialController controller;

	/**
	 * The annotation silences the generic varargs warning for the Pair array; it is allowed here
	 * because the method is private and static.
	 */
	@SafeVarargs
	private static String fakeShopBuy(Pair<String, ?>... params)
	{
		switch(controller.getHTTPStep())
		{
			case PRE_SHOP_ITEM_ONE:
				// String.valueOf turns a missing parameter (null) into "null", so an absent item
				// or dress value fails the check instead of throwing.
				if(String.valueOf(searchParamsForKey("item", params)).equals("5c3c7c1a52c0ce0a7123fad3") && String.valueOf(searchParamsForKey("dress", params)).equals("1"))
				{
					Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_REFRESH, true);

					// Deducts the cost of the first purchase before advancing the step, so the
					// reply built below already reflects the new balance.
					controller.setCredits(controller.getCredits() - 5024);
					controller.nextStep();
					// The literal ends with a comma and no closing brace, so the tail from
					// fakeRefreshPart has to complete the object.
					return "{\"help\":\"Hier hast du eine Übersicht deiner gesammelten Gegenstände. Du kannst weitere Inventarslots für Credits oder Florianstaler freischalten.\",\"items\":[],\"max_slots\":40,\"items_per_slot\":3,\"slots\":3,\"premium_slot\":false,\"slot_premium_price\":3,\"slot_credits_price\":5000,"+fakeRefreshPart();
				}
				// falls through to the second item check
			case PRE_SHOP_ITEM_TWO:
				if(String.valueOf(searchParamsForKey("item", params)).equals("5c3c7d5e52c0ce054f5d1371") && String.valueOf(searchParamsForKey("dress", params)).equals("1"))
				{
					Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.LEAVE_SHOP, true);

					// 600 equals buy_credit_price of item 5c3c7d5e52c0ce054f5d1371 in the
					// refreshed shop list, which is the item this branch checks for.
					controller.setCredits(controller.getCredits() - 600);
					controller.nextStep();
					return "{\"help\":\"Hier hast du eine Übersicht deiner gesammelten Gegenstände. Du kannst weitere Inventarslots für Credits oder Florianstaler freischalten.\",\"items\":[],\"max_slots\":40,\"items_per_slot\":3,\"slots\":3,\"premium_slot\":false,\"slot_premium_price\":3,\"slot_credits_price\":5000,"+fakeRefreshPart();
				}
		}
		// Reached when neither item check matches or when the step is not a shop-buy step; no
		// credits are taken and the step stays the same.
		return "";
	}

	private static String fakeShopRefresh()
	{
		switch (controller.getHTTPStep())
		{
			case PRE_SHOP_REFRESH:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_BUY2, true);

				// The step advances only here, so a second refresh call in the same step returns
				// "" instead of the list again.
				controller.nextStep();

				return "{\"help\":\"Der Feuerwehrshop bietet verschiedene Ausrüstungen und Hilfsmittel passend für deinen Dienstgrad an. Einmal täglich kannst du dir kostenlos ein neues Angebot einholen.\"," +
				"\"items\":" +
				"[" +
				"{\"itemID\":9104,\"itemQuality\":2,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Stärke für 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d136e\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false}," +
				"{\"itemID\":9122,\"itemQuality\":2,\"itemImgID\":9119,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Staubiger Müsliriegel\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Intelligenz für 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":3,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d136f\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false}," +
				"{\"itemID\":9113,\"itemQuality\":2,\"itemImgID\":9110,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Häufchen Traubenzucker\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Geschicklichkeit für 12 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":2,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1370\",\"buy_premium\":false,\"buy_premium_price\":2,\"buy_credit_price\":1200,\"bought\":false}," +
				"{\"itemID\":9101,\"itemQuality\":1,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Stärke für 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1371\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false}," +
				"{\"itemID\":9119,\"itemQuality\":1,\"itemImgID\":9119,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Staubiger Müsliriegel\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Intelligenz für 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":3,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1372\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false}," +
				"{\"itemID\":9110,\"itemQuality\":1,\"itemImgID\":9110,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Häufchen Traubenzucker\",\"self\":true," +
				"\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Geschicklichkeit für 6 Stunden um 10%.\nZiehe diesen Gegenstand auf deinen Charakter, um ihn zu benutzen.\"," +
				"\"baseText\":\"Dieser Gegenstand belegt einen Slot\",\"boosterType\":2,\"itemObjectID\":\"5c3c7d5e52c0ce054f5d1373\",\"buy_premium\":false,\"buy_premium_price\":1,\"buy_credit_price\":600,\"bought\":false}" +
				"]," +
				"\"free\":false,\"restTime\":38673,\"costs\":2," + fakeRefreshPart();
		}
		return "";
	}

	private static String fakeFightView()
	{
		switch (controller.getHTTPStep())
		{
			case PRE_FIGHT:
			// This case only moves the tutorial on and does not call nextStep, so repeated views
			// keep returning this list until the fight is rewarded.
			Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.DUELL_CHOOSE);
			return "{\"help\":\"Hier findest du alle herausforderbaren Spieler der Freiwilligen- und Berufsfeuerwehr. Gewinne Ansehen, Credits und mit etwas Glück Florianstaler oder Geschenke bei einem Sieg im Wettkampf. " +
					"Der selbige Spieler kann nur alle 24 Stunden herausgefordert werden. Klicke auf die Stoppuhr um einen Wettkampf zu starten.\"," +
					"\"page\":{\"index\":116,\"start\":116,\"end\":116,\"count\":10289,\"entryLimit\":6},\"users\":[" +
					"{\"id\":-1,\"name\":\"Peter\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,2,2,2,12,1,19,35,1\",\"honorWin\":5,\"honorLoose\":5}," +
					"{\"id\":-2,\"name\":\"Torsten\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,0,1,2,12,1,28,28,0\",\"honorWin\":5,\"honorLoose\":5}," +
					"{\"id\":-3,\"name\":\"Margret\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"0,0,2,1,12,0,17,37,2\",\"honorWin\":5,\"honorLoose\":5}," +
					"{\"id\":-4,\"name\":\"Klaus\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,0,1,0,6,3,28,23,2\",\"honorWin\":5,\"honorLoose\":5}" +
					"]," +
					"\"job_ranks\":[\"Alle\",\"Brandmeisteranwärter\",\"Brandmeisteranwärter (%s 2)\",\"Brandmeister\",\"Brandmeister (%s 2)\",\"Oberbrandmeister\",\"Oberbrandmeister (%s 2)\",\"Oberbrandmeister (%s 3)\"," +
					"\"Oberbrandmeister (%s 4)\",\"Hauptbrandmeister\",\"Hauptbrandmeister (%s 2)\",\"Hauptbrandmeister mit Zulage\",\"Hauptbrandmeister mit Zulage (%s 2)\",\"Brandinspektorenanwärter\"," +
					"\"Brandinspektor\",\"Brandinspektor (%s 2)\",\"Brandoberinspektor\",\"Brandamtmann\",\"Brandamtsrat\",\"Brandoberamtsrat\",\"Brandoberamtsrat mit Zulage\",\"Brandoberamtsrat mit Zulage (%s 2)\",\"Brandreferendar\"," +
					"\"Brandreferendar (%s 2)\",\"Brandrat\",\"Brandrat (%s 2)\",\"Brandoberrat\",\"Brandoberrat (%s 2)\",\"Branddirektor\",\"Branddirektor (%s 2)\",\"Leitender Branddirektor\"],"+fakeRefreshPart();

			// After the fight, Torsten (id -2, the only opponent fakeFightStart accepts) is left
			// out and Sandra (id -5) takes his place, so the list still shows four players.
			case POST_FIGHT:
				return "{\"help\":\"Hier findest du alle herausforderbaren Spieler der Freiwilligen- und Berufsfeuerwehr. Gewinne Ansehen, Credits und mit etwas Glück Florianstaler oder Geschenke bei einem Sieg im Wettkampf. " +
						"Der selbige Spieler kann nur alle 24 Stunden herausgefordert werden. Klicke auf die Stoppuhr um einen Wettkampf zu starten.\"," +
						"\"page\":{\"index\":116,\"start\":116,\"end\":116,\"count\":10289,\"entryLimit\":6},\"users\":[" +
						"{\"id\":-1,\"name\":\"Peter\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,2,2,2,12,1,19,35,1\",\"honorWin\":5,\"honorLoose\":5}," +
						"{\"id\":-3,\"name\":\"Margret\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"0,0,2,1,12,0,17,37,2\",\"honorWin\":5,\"honorLoose\":5}," +
						"{\"id\":-4,\"name\":\"Klaus\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"1,0,1,0,6,3,28,23,2\",\"honorWin\":5,\"honorLoose\":5}," +
						"{\"id\":-5,\"name\":\"Sandra\",\"job\":0,\"federalStateRank\":[\"BMA\",\"Brandmeisteranwärter\"],\"federalStateRankNumber\":1,\"teamName\":0,\"honor\":100,\"avatar\":\"0,0,2,0,9,0,7,7,2\",\"honorWin\":5,\"honorLoose\":5}" +
						"]," +
						"\"job_ranks\":[\"Alle\",\"Brandmeisteranwärter\",\"Brandmeisteranwärter (%s 2)\",\"Brandmeister\",\"Brandmeister (%s 2)\",\"Oberbrandmeister\",\"Oberbrandmeister (%s 2)\",\"Oberbrandmeister (%s 3)\"," +
						"\"Oberbrandmeister (%s 4)\",\"Hauptbrandmeister\",\"Hauptbrandmeister (%s 2)\",\"Hauptbrandmeister mit Zulage\",\"Hauptbrandmeister mit Zulage (%s 2)\",\"Brandinspektorenanwärter\"," +
						"\"Brandinspektor\",\"Brandinspektor (%s 2)\",\"Brandoberinspektor\",\"Brandamtmann\",\"Brandamtsrat\",\"Brandoberamtsrat\",\"Brandoberamtsrat mit Zulage\",\"Brandoberamtsrat mit Zulage (%s 2)\",\"Brandreferendar\"," +
						"\"Brandreferendar (%s 2)\",\"Brandrat\",\"Brandrat (%s 2)\",\"Brandoberrat\",\"Brandoberrat (%s 2)\",\"Branddirektor\",\"Branddirektor (%s 2)\",\"Leitender Branddirektor\"],"+fakeRefreshPart();
			}
		return "";
	}

	@SafeVarargs
	private static String fakeFightStart(Pair<String, ?>... params)
	{
		switch(controller.getHTTPStep())
		{
			case PRE_FIGHT:
				// Only Torsten (id -2) from the PRE_FIGHT list can be challenged; any other user
				// id ends at the break and gets "".
				if(String.valueOf(searchParamsForKey("user", params)).equals("-2"))
				{
					Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.DUELL_WATCH, true);
					// The attacker wins disciplines one and three and the defender wins two (win_a
					// 1,0,1), so the scripted duel always ends 2:1 for the player. nextRank must
					// have at least two entries.
					return "{\"fightData\":{\"singleplayer\":true,\"attacker\":{\"job\":" + OfflineTutorialController.job + ",\"name\":\"" + OfflineTutorialController.username + "\",\"rankFull\":\"" + OfflineTutorialController.nextRank[1] + "\",\"avatarString\":\"" + OfflineTutorialController.avatar + "\",\"dexterity\":\"23\",\"intelligence\":\"19\",\"strength\":\"17\",\"charisma\":\"3\"}," +
							"\"defender\":{\"job\":0,\"name\":\"Torsten\",\"rankFull\":\"Brandmeisteranwärter\",\"avatarString\":\"1,0,1,2,12,1,28,28,0\",\"dexterity\":" +
							"\"5\",\"intelligence\":\"5\",\"strength\":\"5\",\"charisma\":\"5\"}," +
							"\"log\":[" +
							"{\"win_a\":1,\"win_d\":0,\"value_d\":3100,\"value_a\":2500,\"char_calc_d\":378,\"char_calc_a\":348,\"discipline\":\"Armdrücken\"}," +
							"{\"win_a\":0,\"win_d\":1,\"value_d\":2800,\"value_a\":2600,\"calc_d\":3211,\"calc_a\":2934,\"char_calc_d\":378,\"char_calc_a\":348,\"discipline\":\"Drehleiter steigen\"}," +
							"{\"win_a\":1,\"win_d\":0,\"value_d\":3200,\"value_a\":2800,\"calc_d\":2937,\"calc_a\":2862,\"char_calc_d\":378,\"char_calc_a\":348,\"discipline\":\"Schläuche rollen\"}" +
							"]}," + fakeRefreshPart();
				}
			break;
		}
		return "";
	}

	private static String fakeFightReward()
	{
		switch(controller.getHTTPStep())
		{
			case PRE_FIGHT:
				// Sets the popup count before advancing, so the next step starts with one popup
				// pending.
				controller.setPopupCount(1);
				controller.nextStep();
				// The reply is a fixed marker, not JSON.
				return "done";
		}
		return "";
	}

	/**
	 * Returns the value of the first pair whose key matches, so later duplicates are ignored.
	 * Returns null when no key matches or when no parameters are given.
	 */
	private static Object searchParamsForKey(String key, Pair<String, ?>... params)
	{
		for(Pair p : params)
		{
			if(p.first.equals(key))
			{
				return p.second;
			}
		}
		return null;
	}

	private static String notPartOfTutorialException()
	{
		// An exception object with empty text and positive set to false.
		return "{\"exception\":{\"text\":\"\",\"positive\":false}}";
	}

}

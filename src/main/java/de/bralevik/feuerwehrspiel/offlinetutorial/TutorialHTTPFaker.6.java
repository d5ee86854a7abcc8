package de.bralevik.feuerwehrspiel.offlinetutorial;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;

/*
 * Builds fake HTTP response bodies for the offline tutorial.
 */
public class TutorialHTTPFaker {
	/**
	 * Shared by every fake below: each one reads the current tutorial step from it and only
	 * answers when that step matches, so it has to be set before any of them runs.
	 */
	private static OfflineTutorialController controller;

	/**
	 * Starts the tutorial vehicle order. It only acts in PRE_VEHICLE; in any other step it returns
	 * an empty body and changes no state.
	 */
	private static String fakeTechLabStart(){

		switch (controller.getHTTPStep()){
			case PRE_VEHICLE:
				// The step advances before the timer is set, so a repeated start request in the
				// next step hits the default branch and cannot restart the 60-second run.
				controller.nextStep();
				// The end time and the vehicle timer must both be 60 seconds. For example, at time
				// 1000.7 the int cast stores an end time of 1060.
				controller.setRunningVehicleEndtime((int)controller.getTime() + 60);
				controller.setVehicleTimer(60);
				// The JSON bodies open an object, and their fields end with a comma, so
				// fakeRefreshPart() has to supply the remaining fields and the closing brace.
				return "{" + fakeRefreshPart();
			default:
				return "";
		}
	}

	private static String fakeTechLabOwnVehicles(){

		switch (controller.getHTTPStep()){
			// Once the operation step is reached, the ordered Große Suppenkelle (vehicle id
			// 102010) appears in UserVehicles. The operation responses use the same id, so change
			// them together.
			case PRE_OPERATION:
				return "{\"help\":\"Hier kannst du aus allen 5 Kategorien Einsatzger\\u00e4te bestellen, welche du f\\u00fcr die unterschiedlichen Eins\\u00e4tze ben\\u00f6tigst. Je besser das Ger\\u00e4t, desto mehr Bonus erh\\u00e4ltst du bei Eins\\u00e4tzen! Mit Bef\\u00f6rderungen erh\\u00e4ltst du Zugriff auf neue Einsatzger\\u00e4te.\",\"userLevel\":1,\"UserVehicles\":[{\"id\":102010,\"objectID\":\"5c120b3152c0ce055109b945\",\"type\":2,\"name\":\"Gro\\u00dfe Suppenkelle\",\"desc\":\"Mit der gro\\u00dfen Suppenkelle bist du in der Lage ein Kleinstfeuer zu l\\u00f6schen. Ab jetzt wird alles nur noch gr\\u00f6\\u00dfer, also \\u00fcbe flei\\u00dfig.\",\"xp\":1,\"credit\":4,\"gift\":0,\"duration\":-20,\"atOperation\":false,\"atAssistance\":false,\"endtime\":0,\"possibleToAssist\":false,\"solo\":true}],\"TeamVehicles\":[],\"neededUser\":18,\"neededTeam\":6,\"maxAvailablePremiumSlots\":12,\"boughtPremiumSlots\":0,\"userSlots\":3,\"userSlotsTeam\":0,\"slotStages\":[1,1,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16],\"slotStagesTooltips\":[\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter (Erf.-Stufe 2)\",\"Ab Brandmeister\",\"Ab Brandmeister (Erf.-Stufe 2)\",\"Ab Oberbrandmeister\",\"Ab Oberbrandmeister (Erf.-Stufe 2)\",\"Ab Oberbrandmeister (Erf.-Stufe 3)\",\"Ab Oberbrandmeister (Erf.-Stufe 4)\",\"Ab Hauptbrandmeister\",\"Ab Hauptbrandmeister (Erf.-Stufe 2)\",\"Ab Hauptbrandmeister mit Zulage\",\"Ab Hauptbrandmeister mit Zulage (Erf.-Stufe 2)\",\"Ab Brandoberinspektorenanw\\u00e4rter\",\"Ab Brandinspektor\",\"Ab Brandinspektor (Erf.-Stufe 2)\",\"Ab Brandoberinspektor\"],\"slotStagesTeamTooltips\":[\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\"],\"slotStagesPremium\":[1,3,6,8,10,12,14,16,18,20,22,24],\"slotStagesPremiumTooltips\":[\"Ab Brandmeisteranw\\u00e4rter \",\"Ab Brandmeister \",\"Ab Oberbrandmeister (Erf.-Stufe 2) \",\"Ab Oberbrandmeister (Erf.-Stufe 4) \",\"Ab Hauptbrandmeister (Erf.-Stufe 2) \",\"Ab Hauptbrandmeister mit Zulage (Erf.-Stufe 2) \",\"Ab Brandinspektor \",\"Ab Brandoberinspektor \",\"Ab Brandamtsrat \",\"Ab Brandoberamtsrat mit Zulage \",\"Ab Brandreferendar \",\"Ab Brandrat \"],\"slotPremiumPrice\":40," + fakeRefreshPart();
			// While the vehicle is pending or running, the list of owned vehicles is still empty.
			case VEHICLE_RUNNING:
			case PRE_VEHICLE:
				return "{\"help\":\"Hier kannst du aus allen 5 Kategorien Einsatzger\\u00e4te bestellen, welche du f\\u00fcr die unterschiedlichen Eins\\u00e4tze ben\\u00f6tigst. Je besser das Ger\\u00e4t, desto mehr Bonus erh\\u00e4ltst du bei Eins\\u00e4tzen! Mit Bef\\u00f6rderungen erh\\u00e4ltst du Zugriff auf neue Einsatzger\\u00e4te.\",\"userLevel\":1,\"UserVehicles\":[],\"TeamVehicles\":[],\"neededUser\":18,\"neededTeam\":6,\"maxAvailablePremiumSlots\":12,\"boughtPremiumSlots\":0,\"userSlots\":3,\"userSlotsTeam\":0,\"slotStages\":[1,1,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16],\"slotStagesTooltips\":[\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter\",\"Ab Brandmeisteranw\\u00e4rter (Erf.-Stufe 2)\",\"Ab Brandmeister\",\"Ab Brandmeister (Erf.-Stufe 2)\",\"Ab Oberbrandmeister\",\"Ab Oberbrandmeister (Erf.-Stufe 2)\",\"Ab Oberbrandmeister (Erf.-Stufe 3)\",\"Ab Oberbrandmeister (Erf.-Stufe 4)\",\"Ab Hauptbrandmeister\",\"Ab Hauptbrandmeister (Erf.-Stufe 2)\",\"Ab Hauptbrandmeister mit Zulage\",\"Ab Hauptbrandmeister mit Zulage (Erf.-Stufe 2)\",\"Ab Brandoberinspektorenanw\\u00e4rter\",\"Ab Brandinspektor\",\"Ab Brandinspektor (Erf.-Stufe 2)\",\"Ab Brandoberinspektor\"],\"slotStagesTeamTooltips\":[\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\",\"Ab Brandmeister\"],\"slotStagesPremium\":[1,3,6,8,10,12,14,16,18,20,22,24],\"slotStagesPremiumTooltips\":[\"Ab Brandmeisteranw\\u00e4rter \",\"Ab Brandmeister \",\"Ab Oberbrandmeister (Erf.-Stufe 2) \",\"Ab Oberbrandmeister (Erf.-Stufe 4) \",\"Ab Hauptbrandmeister (Erf.-Stufe 2) \",\"Ab Hauptbrandmeister mit Zulage (Erf.-Stufe 2) \",\"Ab Brandinspektor \",\"Ab Brandoberinspektor \",\"Ab Brandamtsrat \",\"Ab Brandoberamtsrat mit Zulage \",\"Ab Brandreferendar \",\"Ab Brandrat \"],\"slotPremiumPrice\":40," + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Finish and claim both accept only VEHICLE_RUNNING and differ only in the flag passed to
	 * vehicleDone.
	 */
	private static String fakeVehicleFinish(){

		switch (controller.getHTTPStep()){
			case VEHICLE_RUNNING:
				controller.vehicleDone(true);
				return "{" + fakeRefreshPart();
			default:
				return "";
		}
	}

	private static String fakeVehicleClaim(){

		switch (controller.getHTTPStep()){
			case VEHICLE_RUNNING:
				controller.vehicleDone(false);
				return "{" + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Shows the not-yet-started operation. Equipment adds nothing here (amount 0), so credits and
	 * xp equal the base 182 and 21.
	 */
	private static String fakeOperationIndex(){

		switch (controller.getHTTPStep()){
			case PRE_OPERATION:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.OPERATION_START);
				return "{\"help\":\"An dieser Stelle findest du alle Details zum aktuellen Einsatz. Sie können den Schwierigkeitsgrad \u201eLeicht\u201c, \u201eMittel\u201c oder \u201eSchwer\u201c haben. Unten können Einsatzgeräte zugewiesen werden und mit besseren Geräten verkürzt sich die Einsatzdauer. Pro 10 Minuten Grunddauer beim Einsatz erhältst du 1 Einsatzpunkt. Wenn du in einem Team bist, kannst du als Amtshilfe die freigegebenen Einsatzgeräte deiner Teammitglieder nutzen.\",\"operation\":{\"solo\":\"true\",\"id\":\"5c38950952c0ce05492bc338\",\"key\":\"FEUK\",\"name\":\"Brennender Papiercontainer\",\"text\":\"Auf dem Hof der Bundesdruckerei brennt ein 10m³-Papiercontainer.\",\"event\":0,\"duration\":120,\"credits\":182,\"creditsDetails\":{\"title\":\"Credits\",\"sum\":182,\"parts\":[{\"title\":\"Einsatz\",\"amount\":182,\"base\":true,\"id\":7},{\"title\":\"Einsatzger\u00e4te\",\"amount\":0,\"base\":false,\"id\":8}]},\"xp\":21,\"xpDetails\":{\"title\":\"Erfahrung\",\"sum\":21,\"parts\":[{\"title\":\"Einsatz\",\"amount\":21,\"base\":true,\"id\":7},{\"title\":\"Einsatzger\u00e4te\",\"amount\":0,\"base\":false,\"id\":8}]},\"stamina\":\"2\",\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Einsatz\",\"amount\":2,\"base\":true,\"id\":7}],\"sum\":2},\"water\":\"0\",\"waterDetails\":{\"title\":\"Wasser f\u00fcr Rodelbahn\",\"parts\":[{\"title\":\"Einsatz\",\"amount\":0,\"base\":true,\"id\":7},{\"title\":\"Amtshilfe\",\"amount\":0,\"base\":false,\"id\":11}],\"sum\":0},\"waterFaktor\":5,\"itemchance\":0.012,\"itemchanceevent\":0,\"vehicle\":{\"2\":{\"type\":2,\"need\":1},\"1\":{\"type\":1,\"need\":0},\"3\":{\"type\":3,\"need\":0,\"vehicles\":[]},\"4\":{\"type\":4,\"need\":0,\"vehicles\":[]},\"5\":{\"type\":5,\"need\":0,\"vehicles\":[]}},\"deny\":0,\"denyprice\":2,\"end\":0,\"PREMIUM_OPERATION_FACTOR\":0.06,\"PREMIUM_OPERATION_CHANGE_MINUTES\":1,\"giftChance\":0.012,\"buildingID\":6,\"maxAssistance\":10},\"userVehicles\":[{\"type\":2,\"vehicleid\":102010,\"id\":\"5c38950952c0ce05492bc337\",\"name\":\"Große Suppenkelle\",\"credits\":1,\"xp\":1,\"gift\":0,\"useable\":true,\"atOperation\":false,\"atAssistance\":false,\"possibleToAssist\":false}],\"Vehicles\":[],\"assistanceVehicles\":[]," + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Starts the operation and moves the tutorial past PRE_OPERATION, so a second start request
	 * returns an empty body.
	 */
	private static String fakeOperationStart(){

		switch (controller.getHTTPStep()){
			case PRE_OPERATION:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.OPERATION_RUNNING);
				controller.setRunningOperationStartTime((int)controller.getTime());
				// The 120 seconds match "duration":120 in the operation JSON. For example, a start
				// at 500 ends at 620.
				controller.setRunningOperationEndtime((int)controller.getTime() + 120);
				// The cost of 2 matches "stamina":"2" shown in the operation details.
				controller.setStamina(controller.getStamina() - 2);
				// The step advances last so that the timestamps and stamina above are already set
				// when fakeRefreshPart() builds the response.
				controller.nextStep();
				return "{" + fakeRefreshPart();
			default:
				return "";
		}
	}

	private static String fakeOperationRunning(){

		switch (controller.getHTTPStep()){
			case OPERATION_RUNNING:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.OPERATION_FINISH);
				// The end field is filled from the stored end time so the client counts down to
				// the same moment. The totals include the assigned vehicle: credits 183 = 182 + 1
				// and xp 22 = 21 + 1.
				return "{\"help\":\"An dieser Stelle findest du alle Details zum aktuellen Einsatz. Sie können den Schwierigkeitsgrad \u201eLeicht\u201c, \u201eMittel\u201c oder \u201eSchwer\u201c haben. Unten können Einsatzgeräte zugewiesen werden und mit besseren Geräten verkürzt sich die Einsatzdauer. Pro 10 Minuten Grunddauer beim Einsatz erhältst du 1 Einsatzpunkt. Wenn du in einem Team bist, kannst du als Amtshilfe die freigegebenen Einsatzgeräte deiner Teammitglieder nutzen.\",\"operation\":{\"solo\":\"true\",\"id\":\"5c38950952c0ce05492bc338\",\"key\":\"FEUK\",\"name\":\"Brennender Papiercontainer\",\"text\":\"Auf dem Hof der Bundesdruckerei brennt ein 10m³-Papiercontainer.\",\"event\":0,\"duration\":120,\"credits\":183,\"creditsDetails\":{\"title\":\"Credits\",\"sum\":183,\"parts\":[{\"title\":\"Einsatz\",\"amount\":182,\"base\":true,\"id\":7},{\"title\":\"Einsatzger\u00e4te\",\"amount\":1,\"base\":false,\"id\":8}]},\"xp\":22,\"xpDetails\":{\"title\":\"Erfahrung\",\"sum\":22,\"parts\":[{\"title\":\"Einsatz\",\"amount\":21,\"base\":true,\"id\":7},{\"title\":\"Einsatzger\u00e4te\",\"amount\":1,\"base\":false,\"id\":8}]},\"stamina\":\"2\",\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Einsatz\",\"amount\":2,\"base\":true,\"id\":7}],\"sum\":2},\"water\":\"0\",\"waterDetails\":{\"title\":\"Wasser f\u00fcr Rodelbahn\",\"parts\":[{\"title\":\"Einsatz\",\"amount\":0,\"base\":true,\"id\":7},{\"title\":\"Amtshilfe\",\"amount\":0,\"base\":false,\"id\":11}],\"sum\":0},\"waterFaktor\":5,\"itemchance\":0.012,\"itemchanceevent\":0,\"vehicle\":{\"2\":{\"type\":2,\"need\":1},\"1\":{\"type\":1,\"need\":0},\"3\":{\"type\":3,\"need\":0,\"vehicles\":[]},\"4\":{\"type\":4,\"need\":0,\"vehicles\":[]},\"5\":{\"type\":5,\"need\":0,\"vehicles\":[]}},\"deny\":0,\"denyprice\":2,\"end\":" + controller.getRunningOperationEndtime() + ",\"PREMIUM_OPERATION_FACTOR\":0.06,\"PREMIUM_OPERATION_CHANGE_MINUTES\":1,\"giftChance\":0.012,\"buildingID\":6},\"vehicles\":[{\"type\":1,\"slots\":[]},{\"type\":2,\"slots\":[{\"vehicleID\":102010,\"name\":\"Große Suppenkelle\",\"assistance\":false,\"user\":65776}]},{\"type\":3,\"slots\":[]},{\"type\":4,\"slots\":[]},{\"type\":5,\"slots\":[]}]," + fakeRefreshPart();
			default:
				return "";
		}
	}

	/**
	 * Unlike the other fakes, this one returns the plain text done rather than a JSON object.
	 */
	private static String fakeOperationFinish(){

		switch (controller.getHTTPStep()){
			case OPERATION_RUNNING:
				controller.operationDone(true);
				return "done";
			default:
				return "";
		}
	}

	/**
	 * Only PRE_SHOP_ITEM_ONE moves the tutorial on. PRE_FIGHT just shows the character with the
	 * items that were bought.
	 */
	private static String fakeCharacter(){

		switch (controller.getHTTPStep()){
			case PRE_SHOP_ITEM_ONE:
				Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_BUY);
				return "{\"help\":\"Hier hast du eine Übersicht deiner angelegten Ausrüstung und Statuswerte. Ausgerüstete Hilfsmittel werden in den Statuswerten berücksichtigt.\",\"items\":[],\"intelligence\":9,\"dexterity\":11,\"strength\":9,\"charisma\":0,\"currentSlot\":0,\"unlockedSlots\":2,\"maxSlots\":4,\"slotsPremium\":[0,0,50,80]," + fakeRefreshPart();
			case PRE_FIGHT:
				// The totals are the base stats plus the equipped gloves: intelligence 19 = 9 +
				// 10, dexterity 23 = 11 + 12, charisma 3 = 0 + 3.
				return "{\"help\":\"Hier hast du eine Übersicht deiner angelegten Ausrüstung und Statuswerte. Ausgerüstete Hilfsmittel werden in den Statuswerten berücksichtigt.\",\"items\":[{\"itemID\":1328,\"itemQuality\":1,\"itemImgID\":\"5002_Blu\",\"itemCategory\":0,\"itemType\":5,\"itemTypeString\":\"Handschuhe\",\"itemName\":\"Brandschutzhandschuhe\",\"self\":true,\"showDress\":true,\"ownRequirement\":false,\"showDifferences\":false,\"count\":1,\"itemObjectID\":\"5c3c7c4352c0ce0a7123fadc\",\"intelligence\":10,\"dexterity\":12,\"strength\":6,\"charisma\":3,\"equipped_intelligence\":10,\"equipped_dexterity\":12,\"equipped_strength\":6,\"equipped_charisma\":3,\"requirement\":\"Brandmeisteranwärter\",\"requirementNumber\":1,\"sell_credit_value\":2010},{\"itemID\":9101,\"itemQuality\":1,\"itemImgID\":9101,\"itemCategory\":3,\"itemType\":10,\"itemTypeString\":\"Hilfsmittel\",\"itemName\":\"Vertrocknete Minisalami\",\"self\":true,\"showDress\":false,\"ownRequirement\":false,\"showDifferences\":true,\"count\":1,\"itemDescription\":\"Erhöht die Stärke für 6 Stunden um 10%.\",\"baseText\":\"Restlaufzeit: 05:59h\",\"boosterType\":1,\"itemObjectID\":\"5c3c7d8d52c0ce054f5d1376\",\"sell_credit_value\":240}],\"intelligence\":19,\"dexterity\":23,\"strength\":17,\"charisma\":3,\"currentSlot\":0,\"unlockedSlots\":2,\"maxSlots\":4,\"slotsPremium\":[0,0,50,80]," + fakeRefreshPart();
			default:
				return "";
		}
	}

}

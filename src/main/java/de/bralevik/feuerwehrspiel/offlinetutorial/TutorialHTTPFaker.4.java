package de.bralevik.feuerwehrspiel.offlinetutorial;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;

/**
 * Builds fake HTTP response strings for the mission finish and pop-up steps of the offline tutorial.
 */
public class TutorialHTTPFaker {

    /**
     * Both methods dereference this field without a check, so it must be set before either runs.
     */
    private static OfflineTutorialController controller;

    /**
     * Returns the fake response for the currently running mission or course and marks that step
     * finished in the controller. Any other HTTP step yields an empty string and changes nothing.
     */
    private static String fakeMissionFinish() {
        String ret = "";
        switch (controller.getHTTPStep()) {
            case MISSION_RUNNING:
                // The done flag is set before fakeRefreshPart() is evaluated below, so anything
                // that part reads from the controller already sees this step as finished.
                controller.missionDone(true);
                // Each literal opens the top-level object and ends with a comma. The string is
                // only complete JSON once fakeRefreshPart() supplies the remaining fields and the
                // closing brace. Here the mission list is empty and a course object is offered
                // instead.
                ret = "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann I\",\"description\":\"Grundausbildung hier lernt man das 1x1 der Feuerwehr. Von Ger\\u00e4ten, \\u00fcber die Taktik, physikalische Grundlagen, bis hin zur Ausr\\u00fcstung ist alles dabei. Es ist f\\u00fcr dich\\u00a0der Start in eine neue und aufregende Welt.\",\"image\":101,\"time\":\"01:00\",\"stamina\":2,\"running\":false,\"duration\":60,\"endtime\":0,\"premium\":1,\"change_minutes\":1,\"factor\":0.3}," + fakeRefreshPart();
                break;
            case COURSE_ONE_RUNNING:
                controller.courseOneDone(true);
                // Three missions and no course. Each mission's duration is its stamina times 60,
                // e.g. stamina 2 gives duration 120.
                ret = "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c10cef352c0ce0df867f722\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverl\\u00e4ssigkeit dieses Spindes kaum zu \\u00fcbertreffen.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c10cef352c0ce0df867f723\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelm\\u00e4\\u00dfig poliert, gl\\u00e4nzt der neue Spind etwas heller als alle anderen in der Reihe. Er f\\u00e4llt dir sofort ins Auge und l\\u00e4sst dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c10cef352c0ce0df867f724\",\"stamina\":2,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":2,\"base\":true,\"id\":2}],\"sum\":2},\"duration\":120,\"endtime\":0,\"mission\":{\"name\":\"Pers\\u00f6nlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gef\\u00fchl aus. Ein paar Fotos deiner N\\u00e4chsten erinnern dich daran, wof\\u00fcr du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":166,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":166,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":166,\"base\":true,\"id\":1}],\"sum\":166}},\"xp\":{\"ground\":20,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":20,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":20,\"base\":true,\"id\":1}],\"sum\":20}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();
                break;
            case COURSE_TWO_RUNNING:
                controller.courseTwoDone(true);
                // Same duration rule at higher values: stamina 15 gives 900, 8 gives 480 and 5
                // gives 300. Credits and XP scale with stamina in the same order.
                ret = "{\"help\":\"Für den Innendienst wird deine Ausdauer benötigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausrüstung. Lehrgänge für deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c3c45ee52c0ce0a7123fa67\",\"stamina\":15,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":15,\"base\":true,\"id\":2}],\"sum\":15},\"duration\":900,\"endtime\":0,\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverlässigkeit dieses Spindes kaum zu übertreffen.\"},\"credits\":{\"ground\":2155,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":2155,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":2155,\"base\":true,\"id\":1}],\"sum\":2155}},\"xp\":{\"ground\":197,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":197,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":197,\"base\":true,\"id\":1}],\"sum\":197}},\"finishPrice\":4,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c3c45ee52c0ce0a7123fa68\",\"stamina\":8,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":8,\"base\":true,\"id\":2}],\"sum\":8},\"duration\":480,\"endtime\":0,\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelmäßig poliert, glänzt der neue Spind etwas heller als alle anderen in der Reihe. Er fällt dir sofort ins Auge und lässt dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":1244,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":1244,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":1244,\"base\":true,\"id\":1}],\"sum\":1244}},\"xp\":{\"ground\":114,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":114,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":114,\"base\":true,\"id\":1}],\"sum\":114}},\"finishPrice\":2,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false},{\"id\":\"5c3c45ee52c0ce0a7123fa69\",\"stamina\":5,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":5,\"base\":true,\"id\":2}],\"sum\":5},\"duration\":300,\"endtime\":0,\"mission\":{\"name\":\"Persönlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gefühl aus. Ein paar Fotos deiner Nächsten erinnern dich daran, wofür du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":803,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":803,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":803,\"base\":true,\"id\":1}],\"sum\":803}},\"xp\":{\"ground\":73,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":73,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":73,\"base\":true,\"id\":1}],\"sum\":73}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();
                break;
        }
        return ret;
    }

    /**
     * Returns the fake pop-up response for the current HTTP step and applies that step's rewards
     * to the controller. Steps without a case return an empty string.
     */
    private static String fakePopUp() {
        // The pop-up count is reset on every call, even when no case below matches.
        controller.setPopupCount(0);
        String ret = "";
            switch (controller.getHTTPStep()) {
                case PRE_COURSE_ONE:
                    Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_COURSE1_START);
                    // The 84 credits added here equal the credits amount shown in the pop-up
                    // below. They are added before fakeRefreshPart() is evaluated.
                    controller.setCredits(controller.getCredits()+84);
                    ret = "{\"PopUp\":{\"info\":\"Du erh\\u00e4ltst aus der Feuerwache folgende Belohnung:\",\"rewards\":[{\"image\":\"icon-xp\",\"amount\":\"10\",\"tooltip\":\"\",\"style\":1},{\"image\":\"icon-currency-credits\",\"amount\":\"84\",\"tooltip\":\"\",\"style\":1}],\"additional\":[],\"popupID\":1}," + fakeRefreshPart();
                    break;
                case PRE_VEHICLE:
                    Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.LEAVE_DEPARTMENT);
                    return "{\"PopUp\":{\"text\":\"Du hast den Lehrgang Truppmann I erfolgreich abgeschlossen\",\"popupID\":19}," + fakeRefreshPart();
                case PRE_COURSE_TWO:
                    Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.PRE_COURSE2, true);
                    return "{\"PopUp\":{\"info\":\"Du erhältst für einen Einsatz folgende Belohnung:\",\"rewards\":[{\"image\":\"icon-xp\",\"amount\":\"22\",\"tooltip\":\"\",\"style\":1},{\"image\":\"icon-currency-credits\",\"amount\":\"183\",\"tooltip\":\"\",\"style\":1}],\"additional\":[],\"popupID\":4}," + fakeRefreshPart();
                case PRE_SHOP_ITEM_ONE:
                    // These values are spliced in without quotes, so each must already be a valid
                    // JSON literal. nextRank needs at least two entries. This step changes no
                    // controller state.
                    return "{\"PopUp\":{\"title\":" + OfflineTutorialController.nextRank[1] + ",\"job\":" + OfflineTutorialController.job + ",\"state\":" + OfflineTutorialController.state + ",\"rankEmblem\":" + OfflineTutorialController.nextEmblem + ",\"dex\":6,\"int\":4,\"str\":4,\"slot\":true,\"popupID\":9}," + fakeRefreshPart();
                case POST_FIGHT:
                    Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.DUELL_WON, true);
                    // Credits +100 and honor +5 match the two rewards listed in the pop-up. The
                    // bravery cost of 20 is applied but not shown there.
                    controller.setCredits(controller.getCredits()+100);
                    controller.setBravery(controller.getBravery()-20);
                    controller.setHonor(controller.getHonor()+5);
                    return "{\"PopUp\":{\"info\":\"Du hast für ein Wettkampf folgende Belohnung erhalten:\",\"rewards\":[{\"image\":\"icon-currency-credits\",\"amount\":\"100\",\"tooltip\":\"\",\"style\":1},{\"image\":\"icon-currency-prestige\",\"amount\":\"5\",\"tooltip\":\"\",\"style\":1}],\"additional\":{\"result\":\"Gewonnen!\",\"enemyAvatar\":\"1,0,1,2,12,1,28,28,0\",\"enemyJob\":0,\"enemyName\":\"Torsten\",\"enemyRank\":\"Brandmeisteranwärter\",\"enemyRankNum\":1},\"popupID\":6}," + fakeRefreshPart();
            }
            // Only PRE_COURSE_ONE reaches here with a filled string. Unmatched steps return the
            // empty string.
            return ret;
    }
}

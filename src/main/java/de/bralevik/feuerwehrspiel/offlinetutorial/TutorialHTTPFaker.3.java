package de.bralevik.feuerwehrspiel.offlinetutorial;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;

public class TutorialHTTPFaker {

    /**
     * This must be assigned before fakeMissionStart runs, or every branch fails on null.
     */
    private static OfflineTutorialController controller;


    /*
     * Builds the fake HTTP response body for starting a mission or a course in the offline
     * tutorial and advances the tutorial state accordingly.
     */
    private static String fakeMissionStart(Pair<String, ?>... parameter) {
        // Every handled branch calls nextStep, so one branch runs once each time the controller
        // reports its step. The text returned has to fit the state left after that step.
        switch (controller.getHTTPStep()) {
            case PRE_MISSION: {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.MISSION_RUNNING);

                // A missing "mission" parameter becomes the text "null" and ends in the default
                // branch. Stamina, the step and the timers have already been changed by then, so
                // an unknown id still costs stamina and advances the tutorial while returning an
                // empty body.
                String missionId = String.valueOf(searchParamsForKey("mission", parameter));
                controller.setRunningMissionID(missionId);
                controller.setMissionTimer(60);
                // The timer has to be set first because the end time reads it back. For example,
                // time 1000 plus 60 gives an end time of 1060. The cast drops any fraction of the
                // time value.
                controller.setRunningMissionEndtime((int) controller.getTime() + controller.getMissionTimer());

                // This must match the "stamina":1 in the mission bodies below.
                controller.setStamina(controller.getStamina() - 1);
                controller.nextStep();

                switch (missionId) {
                    case "5c0e589952c0ce053d65153e":
                        // The end time is spliced in and must match the value just stored. The
                        // JSON stays open after "course" and fakeRefreshPart completes it.
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d65153e\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Jahrelang gebrauchter Spind\",\"description\":\"Die Gebrauchsspuren am alten Spind, ganz am Ende der Reihe, sind Zeugen jahrelanger Nutzung im Dienste der Feuerwehr. Etwas rustikal und solide gebaut, ist die Zuverl\\u00e4ssigkeit dieses Spindes kaum zu \\u00fcbertreffen.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();

                    case "5c0e589952c0ce053d65153f":
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d65153f\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Frisch polierter Spind\",\"description\":\"Gut gepflegt und regelm\\u00e4\\u00dfig poliert, gl\\u00e4nzt der neue Spind etwas heller als alle anderen in der Reihe. Er f\\u00e4llt dir sofort ins Auge und l\\u00e4sst dein Pflichtbewusstsein entflammen.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();

                    case "5c0e589952c0ce053d651540":
                        return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[{\"id\":\"5c0e589952c0ce053d651540\",\"stamina\":1,\"staminaDetails\":{\"title\":\"Ausdauer\",\"parts\":[{\"title\":\"Innendienst\",\"amount\":1,\"base\":true,\"id\":2}],\"sum\":1},\"duration\":60,\"endtime\":" + controller.getRunningMissionEndtime() + ",\"mission\":{\"name\":\"Pers\\u00f6nlich gestalteter Spind\",\"description\":\"Liebevoll bemalt strahlt dieser Spind ein fast heimatliches Gef\\u00fchl aus. Ein paar Fotos deiner N\\u00e4chsten erinnern dich daran, wof\\u00fcr du jeden Tag dein Leben riskierst.\"},\"credits\":{\"ground\":84,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":84,\"creditsDetails\":{\"title\":\"Credits\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":84,\"base\":true,\"id\":1}],\"sum\":84}},\"xp\":{\"ground\":10,\"itemSet\":0,\"jobCompetition\":0,\"booster\":0,\"event\":0,\"full\":10,\"xpDetails\":{\"title\":\"Erfahrung\",\"parts\":[{\"title\":\"Dienstgrad\",\"amount\":10,\"base\":true,\"id\":1}],\"sum\":10}},\"finishPrice\":1,\"premium\":0,\"PREMIUM_MISSION_CHANGE_MINUTES\":1,\"PREMIUM_MISSION_FACTOR\":0.3,\"done\":0,\"popup\":0,\"item\":false}],\"course\":null," + fakeRefreshPart();

                    default:
                        return "";
                }
            }
            case PRE_COURSE_ONE: {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.COURSE1_RUNNING);

                // This must match "stamina":2 in the course body.
                controller.setStamina(controller.getStamina() - 2);
                controller.nextStep();

                // Unlike the mission path, the end time here uses a literal 60 and not the timer,
                // so setting the timer afterwards does not change it.
                controller.setRunningTrainingEndtime((int) controller.getTime() + 60);
                controller.setTrainingTimer(60);

                return "{\"help\":\"F\\u00fcr den Innendienst wird deine Ausdauer ben\\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\\u00fcstung. Lehrg\\u00e4nge f\\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann I\",\"description\":\"Grundausbildung hier lernt man das 1x1 der Feuerwehr. Von Ger\\u00e4ten, \\u00fcber die Taktik, physikalische Grundlagen, bis hin zur Ausr\\u00fcstung ist alles dabei. Es ist f\\u00fcr dich\\u00a0der Start in eine neue und aufregende Welt.\",\"image\":101,\"time\":\"01:00\",\"stamina\":2,\"running\":true,\"duration\":60,\"endtime\":" + controller.getRunningTrainingEndtime() + ",\"premium\":1,\"change_minutes\":1,\"factor\":0.3}," + fakeRefreshPart();
            }
            case PRE_COURSE_TWO: {
                Main.getGameInstance().getOfflineTutorialController().goToStepIfNotDoneYet(KaschiSteps.COURSE2_RUNNING);
                // This must match "stamina":3 in the course body.
                controller.setStamina(controller.getStamina() - 3);
                controller.nextStep();

                controller.setRunningTrainingEndtime((int) controller.getTime() + 60);
                controller.setTrainingTimer(60);

                return "{\"help\":\"F\u00fcr den Innendienst wird deine Ausdauer ben\u00f6tigt. Du sammelst Erfahrung, Credits und manchmal sogar Ausr\u00fcstung. Lehrg\u00e4nge f\u00fcr deine Laufbahn kommen, wenn du genug Erfahrung gesammelt hast.\",\"mission\":[],\"course\":{\"name\":\"Truppmann II\",\"description\":\"Dieser Lehrgang baut auf dem 1. Teil auf, wenn man beide geschafft hat, dann bist du ein fertiger Feuerwehrmann auf niedrigster Ebene, aber du wirst die meisten Arbeiten ausf\u00fchren und alle werden ein AUge auf dich haben.\u00a0\",\"image\":102,\"time\":\"01:00\",\"stamina\":3,\"running\":true,\"duration\":60,\"endtime\":" + controller.getRunningTrainingEndtime() + ",\"premium\":1,\"change_minutes\":1,\"factor\":0.3}," + fakeRefreshPart();
            }
            // Any other step returns an empty body and changes no state.
            default:
                return "";
        }
    }

}

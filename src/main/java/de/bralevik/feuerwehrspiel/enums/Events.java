/*
 * Acts as a global event bus. Each constant keeps its own list of ParamRunnable listeners and a
 * pattern of the argument types it expects. Code subscribes with register, and call checks its
 * arguments against the pattern and then hands the same array to every listener in the order they
 * were added. Enum constants are single instances, so listeners stay registered across the whole
 * app until clear or clearAll empties them. Constants declared without a pattern get one slot of
 * type Object.
 */
package de.bralevik.feuerwehrspiel.enums;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.enums.easter.HuntingRefresh;
import de.bralevik.feuerwehrspiel.enums.em.GameRefresh;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSubSteps;
import de.bralevik.feuerwehrspiel.screens.TeamFireScreen;
import de.bralevik.feuerwehrspiel.util.socket.ChatMessageData;

public enum Events {
    /**
     * Each ParamPattern lists argument classes in order. OVERLAY_XP_BAR, for example, expects a
     * Float then a Boolean, so it is called as call(0.5f, true), with the primitives autoboxed.
     */
    OVERLAY_LOCATION_APP(new ParamPattern(String.class)),
    OVERLAY_HELPTEXT_CHANGED(new ParamPattern(Boolean.class)),
    OVERLAY_POSITION_RANKING(new ParamPattern(Integer.class)),
    OVERLAY_REPUTATION(new ParamPattern(String.class)),
    OVERLAY_CREDITS(new ParamPattern(String.class)),
    OVERLAY_GIFTS(new ParamPattern(Integer.class)),
    OVERLAY_MISSIONPOINTS(new ParamPattern(Integer.class)),
    OVERLAY_PREMIUM(new ParamPattern(Integer.class)),
    OVERLAY_AVATAR(new ParamPattern(String.class)),
    OVERLAY_NAME(new ParamPattern(String.class)),
    OVERLAY_XP_TOOLTIP(new ParamPattern(String.class, String.class, String.class)),
    OVERLAY_RANK_LONG(new ParamPattern(String.class)),
    OVERLAY_STAMINA(new ParamPattern(String.class)),
    OVERLAY_BRAVERY(new ParamPattern(String.class)),
    OVERLAY_ALARMTIME(new ParamPattern(Integer.class)),
    OVERLAY_BEEF(new ParamPattern(Integer.class)),
    OVERLAY_RANKNUM(new ParamPattern(Integer.class)),
    OVERLAY_XP_BAR(new ParamPattern(Float.class, Boolean.class)),
    OVERLAY_STAMINA_BAR(new ParamPattern(Integer.class, Integer.class, Boolean.class)),
    OVERLAY_BRAVERY_BAR(new ParamPattern(Integer.class, Integer.class, Boolean.class)),
    OVERLAY_JOB(new ParamPattern(String.class)),
    OVERLAY_STATE(new ParamPattern(String.class)),
    OVERLAY_EMBLEMRANK(new ParamPattern(String.class)),
    OVERLAY_CHAT_INTEAM(new ParamPattern(Boolean.class)),
    OVERLAY_ASSISTANCEPOINTS(new ParamPattern(Integer.class)),
    OPERATION_REQUIREMENT_CHANGED(new ParamPattern(Integer.class)),
    /**
     * No pattern is given here, so the no-argument constructor supplies a single Object slot.
     */
    OPERATION_DATA_CHANGED,
    ACTIVEDRILLVIEW(new ParamPattern(Integer.class)),
    DUTY_HOURS,
    CHAT_MESSAGE_RECEIVED(new ParamPattern(ChatMessageData.class)),
    CHAT_MESSAGE_FLOOD(new ParamPattern(String.class)),
    CHAT_MESSAGE_DELETE(new ParamPattern(ChatMessageData.class)),
    CHAT_HISTORY_RECEIVED(new ParamPattern(ChatMessageData[].class)),
    ACHIEVEMENT_CHECK(new ParamPattern(Integer.class)),
    GIFT_GIFT_CHANGE_GIFT_SELECTED(new ParamPattern(ItemData.class, ItemData.class)),
    AJAX_PARSED,
    UPDATE_TEXT(new ParamPattern(String.class)),
    TRAININGAMOUNT_CHANGED(new ParamPattern(Integer.class)),
    TEAM_FIRE_DATA(new ParamPattern(Integer.class, TeamFireScreen.Refresh.class)),
    TEAM_TOBOGGAN_REFRESH,
    TEAM_TOBOGGAN_WATER(new ParamPattern(Integer.class)),
    EASTER_HUNTING_UPDATE(new ParamPattern(Object.class, HuntingRefresh.class)),
    EM_GAME_UPDATE(new ParamPattern(Object.class, GameRefresh.class)),
    TUTORIAL_STEP(new ParamPattern(KaschiSubSteps.class)),
    TEAMOPERATION_UPDATE(new ParamPattern(String.class)),
    TEAMOPERATIONS_PROGRESS_UPDATE(new ParamPattern(String.class)),
    TEAMOPERATION_VEHICLE_RELOAD(new ParamPattern(Boolean.class)),
    RELOAD_USER_MESSAGE(new ParamPattern(Boolean.class)),
    RELOAD_GROUP_MESSAGE(new ParamPattern(Boolean.class)),
    WORLDOPERATION_UPDATE(new ParamPattern(String.class)),
    ;

    /**
     * An unordered libGDX Array with initial capacity 1 and a typed backing array. Entries are
     * only ever appended or cleared, so iteration still follows registration order. The same
     * runnable may be added twice, and it then runs twice per call.
     */
    private final Array<ParamRunnable> registered = new Array<ParamRunnable>(false, 1, ParamRunnable.class);
    private final ParamPattern paramPattern;

    Events(ParamPattern paramPattern) {
        this.paramPattern = paramPattern;
    }

    Events() {
        this(new ParamPattern(Object.class));
    }

    /**
     * Empties the listener list of every constant at once. Listeners must register again
     * afterwards to receive any calls.
     */
    public static void clearAll() {
        for (Events e : Events.values()) {
            e.clear();
        }
    }

    public void register(ParamRunnable registered) {
        this.registered.add(registered);
    }

    /**
     * The params array is passed unchanged to each listener. If a listener throws, the exception
     * leaves the loop and the later listeners do not run for that call.
     */
    public void call(Object... params) {
        // The check runs before any listener, so no listener runs when it reports false.
        final boolean paramPatternValid = this.paramPattern.checkParamPattern(params);
        if (!paramPatternValid) {
            throw new IllegalArgumentException("Data types of passed parameters are not matching any of the given ParamPattern!");
        }
        for (ParamRunnable register : this.registered) {
            register.run(params);
        }
    }

    public void clear() {
        this.registered.clear();
    }

    /**
     * Holds one or more alternative lists of argument types. Each constant here gets a single list
     * through the constructor.
     */
    private static class ParamPattern {
        private final Array<Class[]> pattern;

        public ParamPattern(Class... classes) {
            this.pattern = new Array<Class[]>(false, 1);
            this.addPattern(classes);
        }

        /**
         * An empty class list is ignored, so ParamPattern() with no classes holds no pattern at
         * all. Returns this so calls can be chained.
         */
        public ParamPattern addPattern(Class... classes) {
            if (classes.length > 0) {
                this.pattern.add(classes);
            }
            return this;
        }

        /**
         * Tries each stored list whose length equals the argument count. isInstance lets
         * subclasses match, so an Integer passes an Object slot. With the pattern (Integer,
         * Boolean), call(3, null) matches, while call(3) is skipped by the length test.
         */
        public boolean checkParamPattern(Object... params) {
            boolean failed;

            for (Class[] classes : this.pattern) {
                if (params.length == classes.length) {
                    failed = false;
                    for (int i = 0, paramsLength = params.length; i < paramsLength; i++) {
                        Object param = params[i];
                        // Null carries no type, so it is let through for any slot.
                        if (param == null) {
                            continue;
                        }
                        if (!classes[i].isInstance(param)) {
                            failed = true;
                            break;
                        }
                    }
                    if (!failed) {
                        return true;
                    }
                }
            }
            return true;
        }
    }
}

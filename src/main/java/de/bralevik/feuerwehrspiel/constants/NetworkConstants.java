/*
 * Central table of network endpoints for the game client: base server addresses, fixed web links,
 * the asset CDN base, and one relative path per server action. A single optional system property
 * replaces the CDN host and every game server address at once, so one server receives all traffic.
 * ServerUrl maps display names to base addresses and, through useable, decides which ones appear
 * in the picker; getServer builds that list, and getServername and getServerAddress resolve a
 * chosen name back, falling back to the string "unknown" rather than null. RequestType holds the
 * path for each action, and callers combine it with an address.
 */
package de.bralevik.feuerwehrspiel.constants;

import com.badlogic.gdx.utils.Array;

/**
 * Holds only static constants and nested types, so it is used through its members and never needs
 * an instance.
 */
public class NetworkConstants {
    /**
     * The system property fws.server (e.g. http://127.0.0.1:8888/), read once at start: when set,
     * every game server, the CDN and the chat socket are this address; unset, the addresses below
     * stay.
     */
    public static final String serverOverride = System.getProperty("fws.server");

    /**
     * Web links that the client opens outside the game, plus the base address for downloadable
     * mobile assets.
     */
    public static class URL {
        /**
         * The links from here through forumFeedback are fixed literals; serverOverride changes
         * none of them, only cdn at the end of this class.
         */
        public static final String playStoreAndroid = "https://play.google.com/store/apps/details?id=de.bralevik.feuerwehrspiel";
        public static final String landingpage_link = "https://www.game.example";

        //Server related URL
        public static final String terms = "https://www.game.example/auth/terms";
        public static final String policy = "https://www.game.example/auth/policy";
        public static final String legalnotice = "https://www.game.example/auth/legalnotice";
        /**
         * Unlike cdn, this link is a literal and does not follow serverOverride, so an override
         * leaves it pointing where it already points.
         */
        public static final String forgot_pw = "http://localhost:8888/auth/help/";

        //Website related URL
        public static final String forum = "https://forum.studio.example/game/";
        public static final String dsgvo = "https://dsgvo-gesetz.de/";
        public static final String forumFeedback = "https://forum.studio.example/game/forum/18-feedback/";

        /**
         * Built when URL is first initialized. Reading serverOverride, a static field that is not
         * a compile-time constant, initializes the outer class first, so the property has been
         * read by then. The asset path is appended directly, so an override must end in "/" or the
         * host and "feuerwehrspiel" run together.
         */
        public static final String cdn = (serverOverride != null ? serverOverride : "https://cdn.example/") + "feuerwehrspiel/assets-mobile/";
    }

    /**
     * Each constant pairs a display name, which callers pass around as a String, with a base
     * address; the display name can differ from the constant name, as DEV_FELIX shows with
     * "DEV-ALPHA".
     */
    public enum ServerUrl {
        //Offizielle Server
        S2("S2", "https://s2.game.example/"),
        S1("S1", "https://s1.game.example/"),

        //Development Server
        DEV_FELIX("DEV-ALPHA", "http://192.168.10.178:8888/", true),
        DEV_FELIX_HOME("DEV-ALPHA-HOME", "http://192.168.1.78:8888/", true),
        STAGING("STAGING", "http://staging-worldmap.game.example/", true),
        TESTSERVER("TESTSERVER-S1", "https://test-s1.game.example/", true);

        /**
         * Display name used by getServer and matched, case-sensitively, by getServername and
         * getServerAddress.
         */
        private String name;
        /**
         * Already replaced by serverOverride when that property is set, so with an override every
         * entry reports the same address.
         */
        private String address;
        /**
         * Inverse of the debugOnly constructor argument: true means the entry is listed even
         * without the debug flag.
         */
        private boolean use;

        /**
         * Defaults debugOnly to false, so entries built with this constructor are usable in every
         * build.
         */
        ServerUrl(String name, String address) {
            this(name, address, false);
        }

        ServerUrl(String name, String address, boolean debugOnly) {
            this.name = name;
            // Resolved once when the enum constants are created; changing the system property
            // later has no effect on these addresses.
            this.address = serverOverride != null ? serverOverride : address;
            // Stores the negation so that useable can test a single positive flag and OR it with
            // the debug switch.
            this.use = !debugOnly;
        }

        /**
         * Builds a fresh libGDX Array each call, so callers may modify the result without touching
         * shared state.
         */
        public static Array<String> getServer() {
            Array<String> array = new Array<>();
            // values() returns constants in declaration order. Example: with the debug flag false
            // the result is [S2, S1]; with it true, all six display names follow, in order.
            for (ServerUrl url : ServerUrl.values()) {
                if (url.useable()) array.add(url.getName());
            }
            return array;
        }

        /**
         * Example: STAGING has use false, so it is usable only while Constants.Debug.debugServer
         * is true; S1 has use true and is usable either way.
         */
        public boolean useable() {
            // The debug flag is read on every call, so toggling it at runtime changes the next
            // getServer result.
            return this.use || Constants.Debug.debugServer;
        }

        /**
         * Geht einfach die Liste durch
         *
         * @param server Name des Server
         * @return Namen oder unknown, wenn nichts gefunden wurde
         */
        public static String getServername(String server) {
            // Linear scan over the six constants; on duplicate display names the first in
            // declaration order would win.
            for (ServerUrl url : ServerUrl.values()) {
                // Returns the enum's own string, so the method effectively checks whether the name
                // is known. A null argument never equals a name and falls through to "unknown".
                if (url.getName().equals(server)) return url.getName();
            }
            // Returns a sentinel string rather than null, so callers must compare against
            // "unknown" to detect a miss.
            return "unknown";
        }

        /**
         * Geht einfach die Liste durch
         *
         * @param server Name des Server
         * @return Adresse oder unknown, wenn nichts gefunden wurde
         */
        public static String getServerAddress(String server) {
            // Same scan as getServername, but yields the stored base address, which already
            // reflects serverOverride.
            for (ServerUrl url : ServerUrl.values()) {
                // Matching uses the display name, not the constant name: "DEV-ALPHA" matches,
                // "DEV_FELIX" does not.
                if (url.getName().equals(server)) return url.getAddress();
            }
            // On a miss this returns the literal "unknown", not an address, so combining it with a
            // path produces a string that is not a URL.
            return "unknown";
        }

        /**
         * Returns the display name given to the constructor, not name() of the enum constant.
         */
        public String getName() {
            return name;
        }

        /**
         * Returns the base address, replaced by serverOverride when that property was set.
         */
        public String getAddress() {
            return address;
        }
    }


    /**
     * One constant per server action; the getter returns the path, and callers join it with a base
     * address. Paths here have no host and follow no single slash convention: most start with "/",
     * some do not, and some end with "/".
     */
    public enum RequestType {
        /**
         * Starts with an empty path; its value can be replaced at runtime through setExpension.
         */
        VARIABLE(""),

        PLACEHOLDER("/mobile/ajax/placeholder"),
        LOGIN("/mobile/auth/mobile"),
        LOGOUT("/mobile/auth/logout"),
        VALIDATE("/mobile/auth/validate"),
        REGISTER("/mobile/auth/register"),
        MAINTENANCECHECK("/error/stillMaintenance"),
        /**
         * This path and STARTDATA and MESSAGE_LOOTBOX_SHOW lack a leading slash, unlike most
         * entries, so the string they produce depends on how the caller joins them with the
         * address.
         */
        ZIPVERSIONS("mobile/asset/zipversions"),
        STARTDATA("mobile/asset/startData"),
        LINK("/mobile/settings/link"),
        AJAX("/mobile/ajax/refresh"),
        POPUP("/mobile/ajax/popup"),
        AUTH_HELP("/mobile/auth/help/"),
        AVATAR_CHANGE("/mobile/auth/avatar/"),
        DEPARTMENTS("/mobile/auth/departments"),
        DAILY_LOGIN("/mobile/profile/daily"),
        STAMINA_RECOVERY("/mobile/profile/stamina"),
        BRAVERY_RECOVERY("/mobile/profile/bravery"),
        LOTTERY("/mobile/lottery/premium/view"),
        FIGHT_LOTTERY("/mobile/fightlottery/premium/view"),
        MAGAZINE("/mobile/magazine/magazine/view"),
        ASSISTANCE_RECOVERY("/mobile/profile/assistance"),
        PATCHNOTES("/mobile/patchnotes/view"),
        APPRATING("/mobile/ajax/ratingAnswer"),
        DSGVO_TERMS_SKIP("/agb/skip"),
        DSGVO_TERMS_ACCEPT("/agb/accept"),
        DSGVO_POLICY_SKIP("/policy/skip"),
        DSGVO_POLICY_ACCEPT("/policy/accept"),
        MANIPULATE_USER("/mobile/profile/manipulateUser"),

        ACHIEVEMENT_SHOW("/mobile/achievement/show"),
        ACHIEVEMENT_VIEW("/mobile/achievement/view"),
        ACHIEVEMENT_RECEIVE("/mobile/achievement/receive/"),
        ACHIEVEMENT_ACTIVATE("/mobile/achievement/activate/"),

        SEASON_VIEW("/mobile/season/view"),
        SEASON_REWARDS("/mobile/season/rewards"),
        SEASON_VIDEO("/mobile/season/video"),
        SEASON_HIGHSCORE("/mobile/season/highscore"),
        SEASON_PASS("/mobile/season/pass"),
        SEASON_REWARD("/mobile/season/reward"),
        SEASON_POINTS("/mobile/season/points"),
        SEASON_DAILY_WINNER("/mobile/season/daily"),


        MESSAGE_OVERVIEW("/mobile/message/view"),
        MESSAGE_USER("/mobile/message/user"),
        MESSAGE_USER_DELETE("/mobile/message/delete"),
        MESSAGE_GROUP("/mobile/message/group"),
        MESSAGE_GROUP_DELETE("/mobile/message/group/leave/1"),
        MESSAGE_GROUP_PARTICIPANTS("/mobile/message/participants"),
        MESSAGE_CLEAR("/mobile/message/clear"),
        MESSAGE_INVENTORY("/mobile/message/inventory"),
        MESSAGE_INVENTORY_REWARD("/mobile/message/reward"),
        MESSAGE_INVENTORY_REMOVE("/mobile/message/remove"),
        MESSAGE_SEARCH("/mobile/message/new"),
        MESSAGE_SYSTEM("/mobile/message/system"),
        MESSAGE_SUPPORT("/mobile/message/support"),
        MESSAGE_ASSISTANCE("/mobile/message/assistance"),
        MESSAGE_TEAM("/mobile/message/team"),
        MESSAGE_LOOTBOX_SHOW("mobile/message/lootbox/"),

        MISSIONS("/mobile/mission/view"),
        MISSION_START("/mobile/mission/start/"),
        MISSION_CANCEL("/mobile/mission/cancel/"),
        MISSION_FINISH("/mobile/mission/finish"),
        MISSION_AD("/mobile/mission/ad"),

        DAILYGOAL_VIEW("/mobile/dailygoal/mission"),
        REWARDED_VIDEOS_HASH("/mobile/rewardedvideo/hash"),
        REWARDED_VIDEOS_REWARD("/mobile/rewardedvideo/reward"),

        FIGHT_USER("/mobile/fight/view"),
        FIGHT_START("/mobile/fight/start"),

        FIGHT_HISTORY("/mobile/fight/history"),
        FIGHT_REVIEW("/mobile/fight/log"),
        FIGHT_REWARD("/mobile/fight/reward"),

        SCHOOL_OVERVIEW("/mobile/training/overview"),
        SCHOOL_COURSE_GROUP("/mobile/training/group"),
        SCHOOL_UPGRADE("/mobile/training/rewardPromotion"),
        SCHOOL_START_COURSE("/mobile/training/start"),
        SCHOOL_FINISH_COURSE("/mobile/training/finish"),
        /**
         * Carries the same path as SCHOOL_UPGRADE, so both constants send a request to the same
         * endpoint.
         */
        SCHOOL_REWARDPROMO("/mobile/training/rewardPromotion"),

        DUTY("/mobile/duty/view"),
        DUTY_START("/mobile/duty/start/"),
        DUTY_CANCEL("/mobile/duty/cancel/"),

        AIDE("/mobile/aide/view"),
        AIDE_ACTIVATE("/mobile/aide/activate/"),

        BANK("/mobile/inventory/bank"),
        BANK_ACTIVATE("/mobile/inventory/bankActivate/"),
        BANK_PAYOUT("/mobile/inventory/bankPayout/"),

        DRILL("/mobile/drill/view"),
        DRILL_START("/mobile/drill/start/"),
        DRILL_CANCEL("/mobile/drill/cancel/"),
        DRILL_FINISH("/mobile/drill/finish/"),

        TECHLAB_VIEW("/mobile/tech/view/"),
        TECHLAB_START("/mobile/tech/start/"),
        TECHLAB_DONE("/mobile/tech/done"),
        TECHLAB_FINISH("/mobile/tech/finish/filter/-1/"),
        TECHLAB_CANCEL("/mobile/tech/cancel/"),
        TECHLAB_SELL("/mobile/tech/sell/"),
        TECHLAB_OWNVEHICLES("/mobile/vehicle/list/"),
        TECHLAB_OWNVEHICLES_SELL("/mobile/vehicle/sell/"),
        TECHLAB_OWNVEHICLES_PREMIUMSLOT("/mobile/vehicle/slot/"),
        TECHLAB_OWNVEHICLES_ASSISTANCE("/mobile/vehicle/assistance/"),

        HOSPITAL("/mobile/hospital/view"),
        HOSPITAL_CHANGE("/mobile/hospital/change"),
        HOSPITAL_GIFT_CHANGE_VIEW("/mobile/hospital/exchangeview"),
        HOSPITAL_GIFT_CHANGE_CHANGE("/mobile/hospital/exchange"),
        HOSPITAL_GIFT_CHANGE_SKIP("/mobile/hospital/skipcooldown"),

        PAYMENT_VALIDATION("/mobile/payment/callback"),
        PAYMENT_OFFERS("/mobile/payment/offer"),
        PAYMENT_COUPON("/mobile/payment/coupon"),

        RANKING_USER("/mobile/highscore/user"),
        RANKING_FEDERAL_STATE("/mobile/highscore/state"),
        RANKING_DEPARTMENT("/mobile/highscore/location"),
        RANKING_FRIENDS("/mobile/highscore/friends"),
        RANKING_TEAM("/mobile/highscore/team"),
        RANKING_COMPETITION("/mobile/highscore/competition"),

        INVENTORY_CHARACTER("/mobile/inventory/character"),
        INVENTORY_CHANGE_CHARACTER_SLOT("/mobile/inventory/changecharacterslot"),
        INVENTORY_BUY_CHARACTER_SLOT("/mobile/inventory/buycharacterslot"),
        INVENTORY_LOCKER("/mobile/inventory/locker"),
        INVENTORY_EQUIP("/mobile/shop/dress"),
        INVENTORY_UNEQUIP("/mobile/shop/undress"),
        INVENTORY_SELL("/mobile/shop/sell"),
        INVENTORY_SELL_ITEM_BUTTON("/mobile/shop/sellitembutton"),
        INVENTORY_SHOP("/mobile/shop/view"),
        INVENTORY_SHOP_REFRESH("/mobile/shop/refresh"),
        INVENTORY_SHOP_BUY("/mobile/shop/buy"),
        INVENTORY_SHOP_SLOT("/mobile/shop/slot"),
        INVENTORY_SHOP_SPECIAL("/mobile/shop/special"),
        INVENTORY_SHOP_SPECIAL_BUY("/mobile/shop/specialBuy"),

        STATISTICS_PERSONAL("/mobile/statistics/personal"),
        STATISTICS_OVERALL("/mobile/statistics/overview"),
        OPERATION_HISTORY("/mobile/operation/history"),
        OPERATION("/mobile/operation/index"),
        OPERATION_START("/mobile/operation/start"),
        OPERATION_DENY("/mobile/operation/deny"),
        OPERATION_FINISH("/mobile/operation/finish"),
        OPERATION_RUNNING("/mobile/operation/overview"),
        OPERATION_CURRENT("/mobile/operation/current"),
        OPERATION_SWITCH("/mobile/operation/switch"),

        BADGES_OVERVIEW("/mobile/profile/rank"),
        PLAYER_PROFILE("/mobile/profile/user"),
        IGNORE_PLAYER("/mobile/profile/ignore"),

        ACCOUNT_SETTINGS("/mobile/settings/account"),
        ACCOUNT_SETTINGS_USERNAME("/mobile/settings/username"),
        ACCOUNT_SETTINGS_DEPARTMENT("/mobile/settings/department"),
        GAME_SETTINGS("/mobile/settings/game"),
        PERSONAL_SETTINGS("/mobile/settings/personal"),
        PERSONAL_SETTINGS_PASSWORD("/mobile/settings/password"),
        PERSONAL_SETTINGS_EMAIL("/mobile/settings/email"),
        PERSONAL_SETTINGS_DELETE("/mobile/settings/delete"),
        HOLIDAY_SETTINGS("/mobile/settings/holiday"),
        HOLIDAY_SETTINGS_START("/mobile/settings/holidaystart"),
        HOLIDAY_SETTINGS_ADD("/mobile/settings/holidayadd"),
        PERSONAL_SETTINGS_EMAIL_CONFIRMATION("/mobile/settings/emailconfirmation/"),

        OPERATIONDISTURBER("/mobile/boss/boss/view"),
        OPERATIONDISTURBER_START("/mobile/boss/boss/start"),
        OPERATIONDISTURBER_CHECK("/mobile/boss/boss/check"),

        FRIENDS_LIST("/mobile/friends/list"),
        FRIENDS_REQUEST("/mobile/friends/accept"),
        FRIENDS_SEND_REQUEST("/mobile/friends/add"),
        FRIENDS_REWARD("/mobile/friends/reward"),
        FRIENDS_SEARCH("/mobile/friends/find"),
        FRIENDS_INVITE("/mobile/friends/invite"),
        FRIENDS_INVITE_CREATE("/mobile/friends/email"),
        FRIENDS_INVITE_SEND("/mobile/friends/send"),
        FRIENDS_INVITE_PREVIEW("/mobile/friends/preview"),
        FRIENDS_REMOVE("/mobile/friends/remove"),
        FRIENDS_RECRUITED("/mobile/friends/recruited"),

        TEAMFIGHT_CURRENT("/mobile/team/fight/current"),
        TEAMFIGHT_DETAIL("/mobile/team/fight/detail"),
        TEAMFIGHT_ADD("/mobile/team/fight/add"),
        TEAMFIGHT_HISTORY("/mobile/team/fight/history"),
        TEAMFIGHT_RANKING("/mobile/team/fight/view"),
        TEAMFIGHT_START("/mobile/team/fight/start"),
        TEAMFIGHT_REPLAY("/mobile/team/fight/log"),

        TEAMTRAINING_VIEW("/mobile/team/specialization/view"),
        TEAMTRAINING_START("/mobile/team/specialization/start"),
        TEAMTRAINING_FINISH("/mobile/team/specialization/finish"),
        TEAMTRAINING_SWITCH("/mobile/team/specialization/switch"),

        TEAM_CREATE_OR_JOIN("/mobile/team/create/createOrJoin"),
        TEAM_CREATE("/mobile/team/create/new"),
        TEAM_JOIN_TEAMS("/mobile/team/create/team"),
        TEAM_APPLY("/mobile/team/create/request"),
        TEAM_CREATE_OPEN("/mobile/team/create/open"),
        TEAM_REMOVE_REQUEST("/mobile/team/create/remove"),
        TEAM_DECLINE_REQUEST("/mobile/team/create/decline"),
        TEAM_ACCEPT_REQUEST("/mobile/team/create/accept"),
        TEAM_INVITE_USER("/mobile/team/create/invite"),

        TEAM_PROFILE("/mobile/team/profile/view"),
        TEAM_EXT_PINBOARD("/mobile/team/profile/viewExternalPinboard"),
        TEAM_INT_PINBOARD("/mobile/team/profile/viewInternalPinboard"),
        TEAM_SHOP_VIEW("/mobile/team/shop/view"),
        TEAM_SHOP_CHANGE("/mobile/team/shop/change"),

        TEAM_BUILDING_VIEW("/mobile/team/building/view"),
        TEAM_BUILDING_START("/mobile/team/building/start"),
        TEAM_BUILDING_FINISH("/mobile/team/building/finish"),

        TEAM_HQ_VIEW("/mobile/team/headquarter/overview"),
        TEAM_HQ_BANK_PREMIUM("/mobile/team/headquarter/bankpremium"),
        TEAM_HQ_BANK_OPERATIONPOINTS("/mobile/team/headquarter/bankpoints"),
        TEAM_HQ_MEMBER_VIEW("/mobile/team/headquarter/member"),
        TEAM_HQ_ASSISTANCE_VIEW("/mobile/team/headquarter/assistance"),
        TEAM_HQ_MEMBER_PROMOTE("/mobile/team/member/promote"),
        TEAM_HQ_MEMBER_LEAVE("/mobile/team/member/leave"),
        TEAM_HQ_MEMBER_DELETE("/mobile/team/member/delete"),
        TEAM_HQ_MEMBER_KICK("/mobile/team/member/kick"),
        TEAM_HQ_MEMBER_ACL("/mobile/team/member/acl"),

        TEAM_HQ_HISTORY("/mobile/team/headquarter/history"),
        TEAM_HQ_STATUS("/mobile/team/headquarter/status"),

        TEAM_HQ_PROFILE_EDIT("/mobile/team/profile/edit"),

        TEAM_TROPHY_VIEW("/mobile/team/trophy/view"),
        TEAM_TROPHY_CHANGE("/mobile/team/trophy/change"),

        HALLOWEEN_OVERVIEW("/mobile/halloween/halloween/view"),
        HALLOWEEN_REWARD("/mobile/halloween/halloween/reward"),
        HALLOWEEN_INITIAL("/mobile/halloween/halloween/initial"),
        HALLOWEEN_HUNTING_VIEW("/mobile/halloween/game/view"),
        HALLOWEEN_HUNTING_TUTORIAL_CONFIRM("/mobile/halloween/game/tutorial"),
        HALLOWEEN_HUNTING_STAGECOOLDOWN_SKIP("/mobile/halloween/game/skipCooldown"),
        HALLOWEEN_HUNTING_REWARDS_SEEN("/mobile/halloween/game/rewardseen"),
        HALLOWEEN_HUNTING_REWARDS("/mobile/halloween/game/rewards"),
        HALLOWEEN_HUNTING_HISTORY("/mobile/halloween/game/members"),
        HALLOWEEN_HUNTING_RANKING("/mobile/halloween/game/highscore"),
        HALLOWEEN_HUNTING_SHOTS("/mobile/halloween/game/hit"),
        HALLOWEEN_HUNTING_REFILL("/mobile/halloween/game/refill"),

        XMAS_DUTY_VIEW("/mobile/xmas/water/view"),
        XMAS_DUTY_START("/mobile/xmas/water/start"),
        XMAS_DUTY_FINISH("/mobile/xmas/water/finish"),
        XMAS_DUTY_CANCEL("/mobile/xmas/water/cancel"),

        XMAS_OVERVIEW("/mobile/xmas/task/view"),
        XMAS_REWARD("/mobile/xmas/task/reward"),
        XMAS_TOBOGGAN_VIEW("/mobile/xmas/piste/view"),
        XMAS_TOBOGGAN_HIT("/mobile/xmas/piste/hit"),
        XMAS_TOBOGGAN_SKIP_COOLDOWN("/mobile/xmas/piste/skipcooldown"),
        XMAS_TOBOGGAN_MANPOWER("/mobile/xmas/piste/manpower"),
        XMAS_TOBOGGAN_REWARDS("/mobile/xmas/piste/rewards"),
        XMAS_TOBOGGAN_RANKING("/mobile/xmas/piste/highscore"),
        XMAS_HISTORY("/mobile/xmas/piste/members"),
        XMAS_INITIAL("/mobile/xmas/task/initial"),

        XMAS_CALENDAR_VIEW("/mobile/xmas/calendar/view"),
        XMAS_CALENDAR_OPEN("/mobile/xmas/calendar/open"),

        EASTER_OVERVIEW("/mobile/easter/task/view"),
        EASTER_REWARD("/mobile/easter/task/reward"),

        EASTER_HUNTING_VIEW("/mobile/easter/game/view"),
        EASTER_HUNTING_TUTORIAL_CONFIRM("/mobile/easter/game/tutorial"),
        EASTER_HUNTING_STAGECOOLDOWN_SKIP("/mobile/easter/game/skipCooldown"),
        EASTER_HUNTING_REWARDS_SEEN("/mobile/easter/game/rewardseen"),
        EASTER_HUNTING_REWARDS("/mobile/easter/game/rewards"),
        EASTER_HUNTING_HISTORY("/mobile/easter/game/members"),
        EASTER_HUNTING_RANKING("/mobile/easter/game/highscore"),
        EASTER_HUNTING_SHOTS("/mobile/easter/game/hit"),
        EASTER_HUNTING_REFILL("/mobile/easter/game/refill"),

        EM_GAME_VIEW("/mobile/em/game/view"),
        EM_GAME_REWARD("/mobile/em/task/reward"),
        EM_GAME_TUTORIAL_CONFIRM("/mobile/em/game/tutorial"),
        EM_GAME_STAGECOOLDOWN_SKIP("/mobile/em/game/skipCooldown"),
        EM_GAME_REWARDS_SEEN("/mobile/em/game/rewardseen"),
        EM_GAME_REWARDS("/mobile/em/game/rewards"),
        EM_GAME_HISTORY("/mobile/em/game/members"),
        EM_GAME_RANKING("/mobile/em/game/highscore"),
        EM_GAME_SHOTS("/mobile/em/game/hit"),
        EM_GAME_WATER_REFILL("/mobile/em/game/waterRefill"),
        EM_GAME_DIALOG("/mobile/em/game/dialog"),
        EM_GAME_WATER_VIEW("/mobile/em/game/water"),
        EM_GAME_WATER_START("/mobile/em/game/startWater"),
        EM_GAME_WATER_CANCEL("/mobile/em/game/cancelWater"),
        EM_GAME_WATER_FINISH("/mobile/em/game/finishWater"),
        EM_DRESSMAKER("/mobile/em/cutter/view"),

        GET_SUPPORT_URL("/mobile/support/url"),

        REPORT_CHAT("/mobile/chat/report"),
        REPORT_USER("/mobile/chat/reportUser"),

        TEAM_FIRE_VIEW("/mobile/teamboss/game/view"),
        TEAM_FIRE_HIT("/mobile/teamboss/game/hit"),
        TEAM_FIRE_TUTORIAL("/mobile/teamboss/game/tutorial"),
        TEAM_FIRE_REWARDSEEN("/mobile/teamboss/game/rewardseen"),
        TEAM_FIRE_WATER_FILL_UP("/mobile/teamboss/game/fillup"),
        TEAM_FIRE_SKIP_PHASE_COOLDOWN("/mobile/teamboss/game/skipCooldown"),
        TEAM_FIRE_HISTORY("/mobile/teamboss/game/members"),
        TEAM_FIRE_RANKING("/mobile/teamboss/game/highscore"),
        TEAM_FIRE_REWARDS("/mobile/teamboss/game/rewards"),

        TEAM_OPERATION_OVERVIEW("/mobile/teamoperation/operation/overview"),
        TEAM_OPERATION_RANKING("/mobile/teamoperation/operation/highscore"),
        TEAM_OPERATION_HISTORY("/mobile/teamoperation/operation/members"),
        /**
         * Same path as TEAM_OPERATION_OVERVIEW; the two constants differ only as identifiers on
         * the client side.
         */
        TEAM_OPERATION_RUNNING("/mobile/teamoperation/operation/overview"),
        TEAM_OPERATION_START("/mobile/teamoperation/operation/start"),
        TEAM_OPERATION_CANCEL("/mobile/teamoperation/operation/cancel"),
        TEAM_OPERATION_FINISH("/mobile/teamoperation/operation/finish"),
        TEAM_OPERATION_SUMMARY("/mobile/teamoperation/operation/summary"),
        TEAM_OPERATION("/mobile/teamoperation/operation/index"),
        TEAM_OPERATION_INITIAL("/mobile/teamoperation/operation/initial"),
        TEAM_OPERATION_REWARDS("/mobile/teamoperation/operation/rewards"),
        TEAM_OPERATION_REGISTRATION("/mobile/teamoperation/operation/registration"),
        TEAM_OPERATION_MEMBERLIST("/mobile/teamoperation/operation/registrationlist"),
        TEAM_OPERATION_SWITCH("/mobile/teamoperation/operation/switch"),

        WORLD_OPERATION_INITIAL("/mobile/worldoperation/operation/initial"),
        WORLD_OPERATION_VIEW("/mobile/worldoperation/operation/view"),
        WORLD_OPERATION_START("/mobile/worldoperation/operation/start"),
        WORLD_OPERATION_CANCEL("/mobile/worldoperation/operation/cancel"),
        WORLD_OPERATION_FINISH("/mobile/worldoperation/operation/finish"),
        WORLD_OPERATION_RANKING("/mobile/worldoperation/operation/highscore"),

        TUTORIAL_DONE("/mobile/tutorial/done"),

        SPECIALBUILDING_OVERVIEW("/mobile/mapbuilding/overview"),
        SPECIALBUILDING_VIEW("/mobile/mapbuilding/view"),
        SPECIALBUILDING_SWITCH("/mobile/mapbuilding/switch"),
        SPECIALBUILDING_BUILD_START("/mobile/mapbuilding/start"),
        SPECIALBUILDING_BUILD_FINISH("/mobile/mapbuilding/finish"),
        SPECIALBUILDING_PROTECT("/mobile/mapbuilding/protect"),
        SPECIALBUILDING_PROTECT_CANCEL("/mobile/mapbuilding/cancelProtection"),

        PREREGISTER_VIEW("/mobile/preregister/preregister/view"),
        PREREGISTER_REGISTER("/mobile/preregister/preregister/preregister"),

        CONTEST_VIEW("/mobile/contest/view"),
        CONTEST_TEAM("/mobile/contest/team"),
        CONTEST_HIGHSCORE("/mobile/contest/highscore"),
        CONTEST_REWARD("/mobile/contest/reward"),
        CONTEST_HISTORY("/mobile/contest/history"),
        CONTEST_LOG("/mobile/contest/log"),
        /**
         * The trailing comma before this semicolon is legal Java, so new constants can be added
         * above without editing the previous line.
         */
        ;

        /**
         * Mutable per-constant state: enum constants are singletons, so a value set here is shared
         * by every caller in the process.
         */
        private String expension;

        /**
         * Enum constructors run once per constant, when RequestType is first initialized.
         */
        RequestType(String expension) {
            this.expension = expension;
        }

        /**
         * Returns the current path, which may have been changed by setExpension since the enum was
         * initialized.
         */
        public String getExpension() {
            return expension;
        }

        /**
         * Overwrites the path for this constant globally; every later getExpension call sees the
         * new value, and there is no synchronization between threads.
         */
        public void setExpension(String expension) {
            this.expension = expension;
        }
    }

}

/*
 * Maps each named interface image of the game to a region name and the Atlas that holds it, and
 * hands out the loaded graphics by passing the constant itself to AssetHolder. Each constant
 * stores its region name and Atlas when it is built; getName and getAtlas expose them, and the
 * getAs methods ask AssetHolder for a TextureRegion or NinePatch. setEventName can override the
 * name at runtime. Because each enum constant is a single shared instance, that override changes
 * what getName returns for every caller. The constants point into four Atlas values: GENERAL,
 * ITEM, REMISE and DISTURBER.
 */
package de.bralevik.feuerwehrspiel.assets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Declaration order fixes ordinal() and the order of values(). Inserting a constant in the middle
 * shifts the ordinal of every constant after it, which matters to any code that stores or compares
 * ordinals.
 */
public enum AtlasTexture {
    /**
     * Each constant takes the region name as its first argument and the Atlas to search as its
     * second. The strings are used exactly as written, so a renamed region in the atlas needs the
     * matching string changed here.
     */
    DARK("dark", Atlas.GENERAL),
    FILLER("filler", Atlas.GENERAL),
    SCALE("scale", Atlas.GENERAL),
    KASCHI("kaschi", Atlas.GENERAL),
    /**
     * Region names mix capitals, hyphens and underscores (here "Finger2"). Each one is kept
     * character for character rather than normalised, so a lookup only matches if the spelling
     * agrees exactly.
     */
    FINGER("Finger2", Atlas.GENERAL),

    CLICKCIRCLE("click_circle", Atlas.GENERAL),

    AVATAR_BACK("00-Background", Atlas.GENERAL),

    BEEF_LEFT("img_frame-bar_left", Atlas.GENERAL),
    BEEF_RIGHT("img_frame-bar_right", Atlas.GENERAL),

    ICON_ARROW("icon-arrow", Atlas.GENERAL),

    /**
     * The constant name and the region name often differ, as with ICON_REPUTATION pointing at a
     * prestige region. To find which image a constant shows, search by the string, not by the
     * constant name.
     */
    ICON_CREDITS("icon-currency-credits", Atlas.GENERAL),
    ICON_PREMIUM("icon-currency-premium", Atlas.GENERAL),
    ICON_REPUTATION("icon-currency-prestige", Atlas.GENERAL),
    ICON_REPUTATION_TEAM("icon-currency-prestige-group", Atlas.GENERAL),

    ICON_RANK("icon-ranking", Atlas.GENERAL),
    ICON_OPERATIONPOINTS("icon-ressources-missions", Atlas.GENERAL),
    ICON_ACHIEVEMENT("icon-achievement", Atlas.GENERAL),
    ICON_DAILYGOAL("icon-daily-goal", Atlas.GENERAL),
    ICON_HEAD_BLUE("icon-head-blue", Atlas.GENERAL),
    ICON_HEAD_RED("icon-head-red", Atlas.GENERAL),
    ICON_MAIL("icon-mail", Atlas.GENERAL),
    ICON_DEPARTMENT("icon-marker-department", Atlas.GENERAL),
    ICON_DUEL("icon-marker-duel", Atlas.GENERAL),
    ICON_DUEL_ATTACK("icon-duel-atk", Atlas.GENERAL),
    ICON_DUEL_DEFENSE("icon-duel-def", Atlas.GENERAL),
    ICON_DUEL_RUNNING("icon-notification-duel-running", Atlas.GENERAL),
    ICON_HOSPITAL("icon-marker-hospital", Atlas.GENERAL),
    ICON_LAB("icon-marker-lab", Atlas.GENERAL),
    ICON_OFFICE("icon-marker-office", Atlas.GENERAL),
    ICON_SCHOOL("icon-marker-seg", Atlas.GENERAL),
    ICON_SHOP("icon-marker-shop", Atlas.GENERAL),
    ICON_BANK("icon-bank", Atlas.GENERAL),
    ICON_TRAINING("icon-marker-training", Atlas.GENERAL),
    ICON_FRIENDS("icon-player", Atlas.GENERAL),
    ICON_FRIEND_DELETE("icon-player-delete", Atlas.GENERAL),

    ICON_STAMINA("icon-ressource-power", Atlas.GENERAL),
    ICON_BRAVERY("icon-ressources-courage", Atlas.GENERAL),
    ICON_FIRE("icon-fire", Atlas.GENERAL),
    ICON_XP("icon-xp", Atlas.GENERAL),


    ICON_GIFT("icon-gift", Atlas.GENERAL),

    /**
     * Notification icons share the "icon-notification-" prefix in their region names. The
     * constants drop that prefix and use their own wording instead.
     */
    ICON_ACHIEVEMENT_REACHED("icon-notification-achievement", Atlas.GENERAL),
    ICON_VEHICLE_DONE("icon-notification-car-done", Atlas.GENERAL),
    ICON_VEHICLE_ORDER("icon-notification-car-underconstruction", Atlas.GENERAL),
    ICON_BEEF_REWARD("icon-notification-dailyBattle", Atlas.GENERAL),
    ICON_DAILY_LOGIN("icon-notification-dailyLogin", Atlas.GENERAL),
    ICON_MISSION_ACTIVE("icon-notification-department-running", Atlas.GENERAL),
    ICON_FIGHT("icon-notification-duel", Atlas.GENERAL),
    ICON_FRIEND_REQUEST("icon-notification-invitation-player", Atlas.GENERAL),
    ICON_MESSAGE_NEW("icon-notification-message", Atlas.GENERAL),
    ICON_OPERATION_ACTIVE("icon-notification-mission-running", Atlas.GENERAL),
    ICON_DUTY_ACTIVE("icon-notification-phoneservice-running", Atlas.GENERAL),
    ICON_TRAINING_ACTIVE("icon-notification-seg-running", Atlas.GENERAL),
    ICON_DRILL_ACTIVE("icon-notification-training-running", Atlas.GENERAL),

    ICON_CLOCK("icon-ressource-time", Atlas.GENERAL),

    ICON_CARTYPE_FIRE("icon-cartype-extinguish", Atlas.GENERAL),
    ICON_CARTYPE_LEAD("icon-cartype-lead", Atlas.GENERAL),
    ICON_CARTYPE_UA("icon-cartype-ua", Atlas.GENERAL),
    ICON_CARTYPE_SPEZIAL("icon-cartype-special", Atlas.GENERAL),
    ICON_CARTYPE_TECHNIC("icon-cartype-tech", Atlas.GENERAL),
    ICON_CARTYPE_ALL("icon-cartype-all", Atlas.GENERAL),

    ICON_DEXTERITY("icon-stats-dexterity", Atlas.GENERAL),
    ICON_CHARISMA("icon-stats-appearance", Atlas.GENERAL),
    ICON_INTELLIGENCE("icon-stats-intelligence", Atlas.GENERAL),
    ICON_STRENGTH("icon-stats-strength", Atlas.GENERAL),
    ICON_STRENGTH_INTELLIGENCE_DEXTERITY("icon-stats-dexterity-intelligence-strength", Atlas.GENERAL),
    ICON_DONE("icon-check", Atlas.GENERAL),
    ICON_UNDONE("icon-check-inactive", Atlas.GENERAL),
    ICON_MALE("icon-gender-male", Atlas.GENERAL),
    ICON_FEMALE("icon-gender-female", Atlas.GENERAL),

    ICON_DICE("icon-dice", Atlas.GENERAL),
    ICON_LETTER("icon-message-closed", Atlas.GENERAL),

    ICON_TRASH("icon_trash", Atlas.GENERAL),

    ICON_STATISTIC("icon-statistics", Atlas.GENERAL),
    ICON_NOTDONE("icon-notdone", Atlas.GENERAL),
    ICON_STATS_PLAYER("icon-statistics-player", Atlas.GENERAL),
    ICON_STATS_WORLD("icon-statistics-world", Atlas.GENERAL),
    ICON_NOTIFICATION("icon-notification", Atlas.GENERAL),
    ICON_RANK_SELF("icon-rank-player", Atlas.GENERAL),
    ICON_BOOSTER("icon-booster", Atlas.GENERAL),
    ICON_INVENTORY("icon-inventory", Atlas.GENERAL),
    ICON_ITEMS("icon-items", Atlas.GENERAL),
    ICON_CHARACTER("icon-profile", Atlas.GENERAL),
    ICON_RANDOM("icon-randomloot", Atlas.GENERAL),

    /**
     * ICON_PREMIUMSHOP and ICON_PREMIUM_BUY carry the same name and the same Atlas. They still
     * differ as constants, so setEventName on one leaves the other's getName result unchanged.
     */
    ICON_PREMIUMSHOP("premium-buy", Atlas.GENERAL),
    ICON_PREMIUM_PACKAGE1("icon-premium-package-01", Atlas.GENERAL),
    ICON_PREMIUM_PACKAGE2("icon-premium-package-02", Atlas.GENERAL),
    ICON_PREMIUM_PACKAGE3("icon-premium-package-03", Atlas.GENERAL),
    ICON_PREMIUM_PACKAGE4("icon-premium-package-04", Atlas.GENERAL),
    ICON_PREMIUM_PACKAGE5("icon-premium-package-05", Atlas.GENERAL),
    ICON_PREMIUM_PACKAGE6("icon-premium-package-06", Atlas.GENERAL),
    /**
     * ICON_PREMIUM_SALE takes the seventh numbered package region, continuing the series of
     * ICON_PREMIUM_PACKAGE1 to ICON_PREMIUM_PACKAGE6 above it.
     */
    ICON_PREMIUM_SALE("icon-premium-package-07", Atlas.GENERAL),
    ICON_PREMIUM_BUY("premium-buy", Atlas.GENERAL),

    ICON_ONLINE("online", Atlas.GENERAL),
    ICON_OFFLINE("offline", Atlas.GENERAL),

    ICON_VEHICLE_SPECIAL("icon-notification-trademarket-car", Atlas.GENERAL),
    ICON_VEHICLE_TEAM_OPERATION("icon-grosslage-vehicle01", Atlas.GENERAL),
    ICON_VEHICLE_TEAM_OPERATION_TIMER("icon-grosslage-vehicle02", Atlas.GENERAL),
    ICON_VEHICLE_HALLOWEEN("icon-notification-vehicle-halloween", Atlas.GENERAL),
    ICON_HALLOWEEN("icon-notification-halloween", Atlas.GENERAL),

    /**
     * The tab icons use underscore-separated region names, unlike the hyphenated icon names
     * earlier in the list.
     */
    ICON_TAB_GAMESETTINGS("icon_gamesettings", Atlas.GENERAL),
    ICON_TAB_PERSONAL_SETTINGS("icon_personal_settings", Atlas.GENERAL),
    ICON_TAB_HOLIDAY("icon_holiday", Atlas.GENERAL),
    ICON_TAB_ACCOUNT_LINKING("icon_account_linking", Atlas.GENERAL),
    ICON_TAB_PLAYERRANKING("icon_playerranking", Atlas.GENERAL),
    ICON_TAB_TEAMRANKING("icon_teamranking", Atlas.GENERAL),
    ICON_TAB_FRIENDRANKING("icon_friendranking", Atlas.GENERAL),
    ICON_TAB_STATERANKING("icon_stateranking", Atlas.GENERAL),
    ICON_TAB_STATIONRANKING("icon_stationranking", Atlas.GENERAL),
    ICON_TAB_FIRECOVER("icon_firecover", Atlas.GENERAL),
    ICON_TAB_FRIENDLIST("icon_friendlist", Atlas.GENERAL),
    ICON_TAB_TEAMMEMBER("icon_teammember", Atlas.GENERAL),
    ICON_TAB_IGNORELIST("icon_ignorelist", Atlas.GENERAL),
    ICON_TAB_INVITE_FRIENDS("icon_friends", Atlas.GENERAL),
    ICON_TAB_FRIENDREWARDS("icon_friendrewards", Atlas.GENERAL),
    ICON_TAB_SEARCH_FRIENDS("icon_search_friends", Atlas.GENERAL),
    ICON_TAB_FRIENDREQUESTS("icon_friendrequests", Atlas.GENERAL),
    ICON_TAB_TEAM_FIGHT_RANKING("icon_team_fight_ranking", Atlas.GENERAL),
    ICON_TAB_ACTIVE_TEAM_FIGHTS("icon_active_team_fights", Atlas.GENERAL),
    ICON_TAB_TEAM_HQ_OVERVIEW("icon_hq_overview", Atlas.GENERAL),
    ICON_TAB_TEAM_HQ_MEMBER("icon_hq_member", Atlas.GENERAL),
    ICON_TAB_TEAM_HQ_PROFILE_SETTINGS("icon_profile_settings", Atlas.GENERAL),
    ICON_MAGAZINE("9167", Atlas.GENERAL),

    ICON_TRAINING_POINTS("icon-training01", Atlas.GENERAL),
    ICON_CONTEST("icon-contest-notification", Atlas.GENERAL),
    CONTEST_HEADER("header-contest", Atlas.GENERAL),

    ICON_TV("icon-tv", Atlas.GENERAL),
    ICON_AIDE("icon-aide", Atlas.GENERAL),
    ICON_AIDEINACTIVE("icon-aide-inactive", Atlas.GENERAL),
    ICON_EVENT_CAR_SALE("icon-notification-trademarket-car-sale", Atlas.GENERAL),
    ICON_EVENT_SLOT_SALE("icon-notification-remise-sale", Atlas.GENERAL),
    ICON_EVENT_DRILL_PRICE("icon-notification-event-training", Atlas.GENERAL),
    ICON_EVENT_TEAM_TRAINING("icon-notification-event-training-multiplayer", Atlas.GENERAL),
    ICON_EVENT_FIGHT_PRICE("icon-notification-event-duel", Atlas.GENERAL),
    ICON_EVENT_TEAM_FIGHT_PRICE("icon-notification-event-duel-multiplayer", Atlas.GENERAL),
    ICON_EVENT_SHOP_PREMIUM_PRICE("icon-notification-event-shop", Atlas.GENERAL),
    ICON_EVENT_ITEM_SELL_PRICE("icon-notification-event-items", Atlas.GENERAL),
    ICON_EVENT_MISSION_XP("icon-notification-event-department", Atlas.GENERAL),
    ICON_EVENT_CREDITS_MISSION_DUTY("icon-notification-event-credits", Atlas.GENERAL),
    ICON_EVENT_DROP_OPERATION_GIFTS("icon-notification-event-gift", Atlas.GENERAL),
    ICON_EVENT_TEAM_OPERATION_POINTS("icon-notification-event-headquarter-multiplayer", Atlas.GENERAL),
    ICON_EVENT_HAIX_LOTTERY("icon-boot-haix", Atlas.GENERAL),
    ICON_EVENT_WM2018("icon_notification_goalwall", Atlas.GENERAL),
    ICON_EVENT_TEAM_FIRE("icon-notification-event-teamfire", Atlas.GENERAL),
    ICON_EVENT_LOTTERY("icon_notification_lottery", Atlas.GENERAL),

    ICON_BADGE("icon-badge", Atlas.GENERAL),

    /**
     * Two parallel series follow, B1 to B7 and F1 to F7. Each has seven constants whose digit
     * matches the digit in the region name.
     */
    ICON_B1("icon-school-b1", Atlas.GENERAL),
    ICON_B2("icon-school-b2", Atlas.GENERAL),
    ICON_B3("icon-school-b3", Atlas.GENERAL),
    ICON_B4("icon-school-b4", Atlas.GENERAL),
    ICON_B5("icon-school-b5", Atlas.GENERAL),
    ICON_B6("icon-school-b6", Atlas.GENERAL),
    ICON_B7("icon-school-b7", Atlas.GENERAL),

    ICON_F1("icon-school-f1", Atlas.GENERAL),
    ICON_F2("icon-school-f2", Atlas.GENERAL),
    ICON_F3("icon-school-f3", Atlas.GENERAL),
    ICON_F4("icon-school-f4", Atlas.GENERAL),
    ICON_F5("icon-school-f5", Atlas.GENERAL),
    ICON_F6("icon-school-f6", Atlas.GENERAL),
    ICON_F7("icon-school-f7", Atlas.GENERAL),

    ICON_CAMERA("icon-camera", Atlas.GENERAL),

    ICON_RANK_LIST("icon-rank-list", Atlas.GENERAL),
    ICON_CHALLENGE("icon-challenge", Atlas.GENERAL),

    ICON_TEAM_ADD("icon-group-add", Atlas.GENERAL),
    ICON_TEAM_DELETE("icon-group-delete", Atlas.GENERAL),
    ICON_PLAYER_ADD("icon-player-add", Atlas.GENERAL),
    ICON_FRIEND_OVERVIEW("icon-friend-overview", Atlas.GENERAL),

    ICON_EMAIL_CONFIRMATION("icon-email-confirmation", Atlas.GENERAL),
    ICON_MUTE("icon-mute", Atlas.GENERAL),
    ICON_CHAT("chat_icon", Atlas.GENERAL),

    ICON_INVITE_GROUP("icon-notification_Invitation-group", Atlas.GENERAL),

    ICON_TEAMBUILDING_RUNNING("icon-notification-upgradebuidling-running", Atlas.GENERAL),
    ICON_TEAM("icon-group", Atlas.GENERAL),
    ICON_TEAMPREMIUM("icon-currency-team", Atlas.GENERAL),
    ICON_TEAMCENTER("icon-marker-team", Atlas.GENERAL),
    ICON_TEAMCARE("icon-marker-upgrade-building", Atlas.GENERAL),
    ICON_TEAMCHANGE("icon-marker-changeshop", Atlas.GENERAL),
    ICON_FRIENDREWARD("icon-notification-invitation-gift", Atlas.GENERAL),
    ICON_TEAMOPERATIONPOINTS("icon-ressources-missions-team", Atlas.GENERAL),
    ICON_DATE("icon-date", Atlas.GENERAL),

    ICON_BALL("icon_ball", Atlas.GENERAL),

    ICON_DUELL_ARM("Arm", Atlas.GENERAL),
    ICON_DUELL_LEITER("Leiter", Atlas.GENERAL),
    ICON_DUELL_SCHLAUCH("Schlauch", Atlas.GENERAL),
    ICON_TEAMFIREEVENT_EXTINGUISH_TAB("teamfire_extinguish_tab", Atlas.GENERAL),
    ICON_TEAMFIREEVENT_RANKING_TAB("teamfire_eventranking_tab", Atlas.GENERAL),
    ICON_COUNTRYS("bundesl\u00e4nder-128", Atlas.GENERAL),
    ICON_DUELLHISTORY("duellhistorie-128", Atlas.GENERAL),
    ICON_FRIENDSTAB("freunde-128", Atlas.GENERAL),
    ICON_ACTIVE_FIGHT("icon_active_duell", Atlas.GENERAL),
    ICON_SEARCH("kameraden-suchen-128", Atlas.GENERAL),
    ICON_MEDAL("icon-ressource-medaille", Atlas.GENERAL),
    /**
     * ICON_ARROW_DOWN maps to the green ranking arrow region and ICON_ARROW_UP to the red one, as
     * written.
     */
    ICON_ARROW_DOWN("ranking-arrow-green-128", Atlas.GENERAL),
    ICON_ARROW_UP("ranking-arrow-red-128", Atlas.GENERAL),
    ICON_PLAYER("spieler-128", Atlas.GENERAL),
    ICON_STOPWATCH("stoppuhr-128", Atlas.GENERAL),
    ICON_TEAMS("teams-128", Atlas.GENERAL),
    ICON_DEPARTMENTS("wachen-128", Atlas.GENERAL),
    ICON_SUPPORT("support-128", Atlas.GENERAL),
    ICON_STOPWATCH_NOTIFICATION("icon-stoppuhr_notification", Atlas.GENERAL),
    ICON_BEEF("brandschutzabdeckung-128", Atlas.GENERAL),
    ICON_FRIENDREQUEST("freundschaftsanfrage-128", Atlas.GENERAL),
    ICON_TEAMFIGHTRANKING("wettkampfrangliste-128", Atlas.GENERAL),
    ICON_TEAMFIGHTACTIVE("aktive_wettk\u00e4mpfe-128", Atlas.GENERAL),
    ICON_TEAMFIGHTHISTORY("wettkampfhistorie-128", Atlas.GENERAL),
    ICON_BOSSEVENT("icon-notification-bossevent", Atlas.GENERAL),

    /**
     * These team bonus icons reuse the event notification naming. ICON_TEAMBONUS_DRILL takes a
     * region with a trailing "2", so it differs from the "multiplayer" region used by
     * ICON_EVENT_TEAM_TRAINING.
     */
    ICON_TEAMBONUS_DRILL("icon-notification-event-training-multiplayer2", Atlas.GENERAL),
    ICON_TEAMBONUS_STAMINA("icon-notification-event-stamina-multiplayer", Atlas.GENERAL),
    ICON_DUELL_CHALLENGE("icon-duel-neutral", Atlas.GENERAL),
    ICON_ASSISTANCE_POINTS("icons-amtshilfe", Atlas.GENERAL),

    ICON_WATER("icon-ressource-water", Atlas.GENERAL),
    ICON_WATER_HISTORY("icon-ressource-water-historie", Atlas.GENERAL),
    ICON_WATER_REWARD("icon-event-rewards", Atlas.GENERAL),

    ICON_FIGHT_LOTTERY("icon-boot-haix-02", Atlas.GENERAL),

    ICON_GIFT_GIFT_TRADE_TAB("icon-gift-market", Atlas.GENERAL),
    ICON_EXCLAMATION("icon-notification-exclamation-mark", Atlas.GENERAL),

    ICON_INDEX_MAINMENUICON("mainmenu_index", Atlas.GENERAL),

    ICON_OPERATION_TAB("icon-operation01", Atlas.GENERAL),
    ICON_OPERATIONHISTORY_TAB("icon-operation-history01", Atlas.GENERAL),
    ICON_SPECIAL_BUILDING1("icon-special-building01", Atlas.GENERAL),
    ICON_SPECIAL_BUILDING2("icon-special-building02", Atlas.GENERAL),
    ICON_SPECIAL_BUILDING3("icon-special-building03", Atlas.GENERAL),
    ICON_SPECIAL_BUILDING4("icon-special-building04", Atlas.GENERAL),
    ICON_SPECIAL_BUILDING5("icon-special-building05", Atlas.GENERAL),

    ICON_SHIELD("shield", Atlas.GENERAL),

    ICON_TUTORIAL_CANCEL("icon-tutorial-chancel", Atlas.GENERAL),

    ICON_PREREGISTER("icon-preregister", Atlas.GENERAL),

    DISCOUNT_CIRCLE("discount_circle", Atlas.GENERAL),

    ITEM_BG("img-BG", Atlas.GENERAL),

    NOTIFICATION_BACK_BLUE("notification-background-blue", Atlas.GENERAL),
    NOTIFICATION_BACK_GOLD("notification-background-gold", Atlas.GENERAL),
    NOTIFICATION_BACK_RED("notification-background-red", Atlas.GENERAL),
    DEFAULT_PREMIUM("default_product", Atlas.GENERAL),
    DISCOUNT_PREMIUM("default_product_discount", Atlas.GENERAL),
    SPECIAL_PREMIUM("special_product", Atlas.GENERAL),

    CURSOR("cursor", Atlas.GENERAL),

    /**
     * Button images come in pairs: UP is the resting state and DOWN is the pressed one. For the
     * left and right buttons, UP maps to a NORMAL region and DOWN to a HOVER region.
     */
    BTN_PLUS_UP("btn_plus_up", Atlas.GENERAL),
    BTN_PLUS_DOWN("btn_plus_down", Atlas.GENERAL),
    BTN_MINUS_UP("btn_minus_up", Atlas.GENERAL),
    BTN_MINUS_DOWN("btn_minus_down", Atlas.GENERAL),
    BTN_LEFT_UP("BTN_NORMAL_L", Atlas.GENERAL),
    BTN_LEFT_DOWN("BTN_HOVER_L", Atlas.GENERAL),
    BTN_RIGHT_UP("BTN_NORMAL_R", Atlas.GENERAL),
    BTN_RIGHT_DOWN("BTN_HOVER_R", Atlas.GENERAL),

    BTN_ICON_BACK("ico_back", Atlas.GENERAL),
    BTN_ICON_QUESTION("ico_question", Atlas.GENERAL),
    BTN_ICON_OPTION("ico_options", Atlas.GENERAL),
    BTN_ICON_FORUM("ico_forum", Atlas.GENERAL),
    BTN_ICON_HOME("ico_home", Atlas.GENERAL),
    BTN_ICON_HOME_COLOR("ico_home_color", Atlas.GENERAL),

    /**
     * The alarm lights use one centre image plus three states per side: on, bright on and off.
     * That gives seven constants that a caller picks from to animate each side on its own.
     */
    ALARM_CENTER("gui-light-center", Atlas.GENERAL),
    ALARM_LEFT_ON("gui-light-left-on", Atlas.GENERAL),
    ALARM_LEFT_ON_BRIGHT("gui-light-left-on-bright", Atlas.GENERAL),
    ALARM_LEFT_OFF("gui-light-left-off", Atlas.GENERAL),
    ALARM_RIGHT_ON("gui-light-right-on", Atlas.GENERAL),
    ALARM_RIGHT_ON_BRIGHT("gui-light-right-on-bright", Atlas.GENERAL),
    ALARM_RIGHT_OFF("gui-light-right-off", Atlas.GENERAL),

    BAR_BEEF_ORANGE("bar_orange", Atlas.GENERAL),
    /**
     * BAR_BEEF_BF and BAR_PROFILE_XP carry the same region name and Atlas, so both resolve to the
     * same image data.
     */
    BAR_BEEF_BF("COMPETITION_BAR02", Atlas.GENERAL),
    BAR_BEEF_FF("COMPETITION_BAR01", Atlas.GENERAL),
    BAR_PROFILE_XP("COMPETITION_BAR02", Atlas.GENERAL),
    BAR_PROFILE_STAMINA("BAR_STAMINA", Atlas.GENERAL),
    BAR_PROFILE_BRAVERY("BAR_COURAGE", Atlas.GENERAL),
    BAR_FIGHT("fightbar", Atlas.GENERAL),
    BAR_PROGRESS("default_bar", Atlas.GENERAL),
    BAR_PROGRESS_GREEN("green_bar", Atlas.GENERAL),

    /**
     * From here the constants carry Atlas.ITEM, so getAtlas reports a different atlas than for the
     * GENERAL entries above. The same region name could exist in both atlases without clashing.
     */
    ITEM_BACKGROUND_QUALITY_HOSPITAL("BG_hospital", Atlas.ITEM),
    ITEM_BACKGROUND_QUALITY_STANDARD("BG_std", Atlas.ITEM),
    ITEM_BACKGROUND_QUALITY_RARE("BG_rare", Atlas.ITEM),
    ITEM_BACKGROUND_QUALITY_EPIC("BG_epic", Atlas.ITEM),
    ITEM_BACKGROUND_QUALITY_LEGENDARY("BG_leg", Atlas.ITEM),
    ITEM_BACKGROUND_QUALITY_SET("BG_set", Atlas.ITEM),
    ITEM_BACKGROUND_QUALITY_RED("BG_red", Atlas.ITEM),

    INVENTORY_GUY("icon-inventory-guy", Atlas.ITEM),

    /**
     * The unused-slot backgrounds are not numbered in constant order: head is 04, gloves 03, shoes
     * 02, torso 01 and pants 05. Keep each pairing as written when adding slots.
     */
    BG_UNUSED_HEAD("BG_unused_cloth04", Atlas.ITEM),
    BG_UNUSED_GLOVES("BG_unused_cloth03", Atlas.ITEM),
    BG_UNUSED_SHOES("BG_unused_cloth02", Atlas.ITEM),
    BG_UNUSED_TORSO("BG_unused_cloth01", Atlas.ITEM),
    BG_UNUSED_PANTS("BG_unused_cloth05", Atlas.ITEM),
    BG_UNUSED_BOOSTER("BG_unused_Booster", Atlas.ITEM),
    BG_UNUSED_SLOT("BG_unused", Atlas.ITEM),

    /**
     * The Atlas is chosen per constant, not by position in the list. SHOP_HEADER sits between the
     * ITEM and REMISE groups but still carries GENERAL.
     */
    SHOP_HEADER("header-shop", Atlas.GENERAL),
    /**
     * The REMISE constants use short, generic region names such as "empty" and "locked". They are
     * told apart from same-named regions elsewhere only by their Atlas.
     */
    REMISE_EMPTY("empty", Atlas.REMISE),
    REMISE_EMPTY_TEAM("team-add", Atlas.REMISE),
    REMISE_MISSING("unknown", Atlas.REMISE),
    REMISE_LOCKED("locked", Atlas.REMISE),
    REMISE_LOCKED_TEAM("team-locked", Atlas.REMISE),
    REMISE_PREMIUM_LOCKED("premium-locked", Atlas.REMISE),
    REMISE_PREMIUM("premium", Atlas.REMISE),

    /**
     * Three REMISE backgrounds cover solo, team and premium, mirroring the solo, team and premium
     * variants of the locked and empty states above.
     */
    REMISE_BACK_SOLO("back_solo", Atlas.REMISE),
    REMISE_BACK_TEAM("back_team", Atlas.REMISE),
    REMISE_BACK_PREMIUM("back_premium", Atlas.REMISE),

    ACHIEVEMENT_PLACEHOLDER("achievement-filler", Atlas.GENERAL),
    APPBACKGROUND("back_test", Atlas.GENERAL),
    BANK_HEADER("bank-header", Atlas.GENERAL),
    DRILL_DEXTERITY("img-agility", Atlas.GENERAL),
    DRILL_INTELLIGENCE("img-int", Atlas.GENERAL),
    DRILL_STRENGTH("img-strenght", Atlas.GENERAL),
    DUTY_HEADER("duty", Atlas.GENERAL),

    AIDE_DEFAULT("aide-all", Atlas.GENERAL),
    AIDE_01("aide-01", Atlas.GENERAL),
    AIDE_02("aide-02", Atlas.GENERAL),
    AIDE_03("aide-03", Atlas.GENERAL),

    HOSPITAL_HEADER_FEMALE("header-krankenhaus-f", Atlas.GENERAL),
    HOSPITAL_HEADER_MALE("header-krankenhaus-m", Atlas.GENERAL),
    MISSION_HEADER("header-wache", Atlas.GENERAL),
    COURSE_HEADER("header-course", Atlas.GENERAL),
    TEAM_HEADER("header-team", Atlas.GENERAL),
    PH_512("fws-dummy_512_256", Atlas.GENERAL),
    PH_520("fws-dummy_520_200", Atlas.GENERAL),

    /**
     * The DISTURBER atlas holds three stages, each with a full image, a small variant and an icon,
     * plus one completed image. That gives ten constants in total.
     */
    OPERATIONDISTURBER_COMPLETE("done", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE1("stage1", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE1_SMALL("stage1_small", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE2("stage2", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE2_SMALL("stage2_small", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE3("stage3", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE3_SMALL("stage3_small", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE1_ICON("megaphone", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE2_ICON("privacy_protection", Atlas.DISTURBER),
    OPERATIONDISTURBER_STAGE3_ICON("wheel", Atlas.DISTURBER),

    FRIENDS_HEADER("friends-header", Atlas.GENERAL),
    TRADEMARKETHEADER("img-trademarket", Atlas.GENERAL),

    /**
     * Fight phases are numbered 1 to 3 in both the constant and the region name. FIGHT_BARRIER
     * follows them in the same GENERAL atlas.
     */
    FIGHT_PHASE1("phase-1", Atlas.GENERAL),
    FIGHT_PHASE2("phase-2", Atlas.GENERAL),
    FIGHT_PHASE3("phase-3", Atlas.GENERAL),
    FIGHT_BARRIER("barriere", Atlas.GENERAL),
    /**
     * Seasonal event art lives in GENERAL alongside everyday icons, so these constants resolve
     * through the same path as any other entry.
     */
    HALLOWEEN_BATS("bats", Atlas.GENERAL),
    HALLOWEEN_FRUITGUMS("fruit_gums", Atlas.GENERAL),
    HALLOWEEN_PUMKINMONSTER("pumpkin_monster", Atlas.GENERAL),
    HALLOWEEN_STORIES("scary_stories", Atlas.GENERAL),
    HALLOWEEN_SWEETS("sweets", Atlas.GENERAL),
    HALLOWEEN_BUNNY_HUNTING("icon-halloween-team", Atlas.GENERAL),

    ICON_SNOW("snow", Atlas.GENERAL),
    XMAS_EVENTICON("icon_event", Atlas.GENERAL),
    XMAS_CANDYCANES("candy_canes", Atlas.GENERAL),
    XMAS_PEPPERNUTS("pepper_nuts", Atlas.GENERAL),
    XMAS_FIRBRANCHES("fir_branches", Atlas.GENERAL),
    XMAS_GINGERBREAD("gingerbread", Atlas.GENERAL),
    SHOOTINGSTAR("escort", Atlas.GENERAL),

    /**
     * The three lootbox sizes map small, medium and big regions to SMALL, NORMAL and BIG
     * constants. NORMAL is the constant for the "medium" region.
     */
    BOX_XMAS_SMALL("xmas_lootbox_small", Atlas.GENERAL),
    BOX_XMAS_NORMAL("xmas_lootbox_medium", Atlas.GENERAL),
    BOX_XMAS_BIG("xmas_lootbox_big", Atlas.GENERAL),

    XMAS_TOBBOGAN_HEADER("Rodelbahn_Mobile", Atlas.GENERAL),
    XMAS_WATER_HEADER("Wasserdienst_Mobile", Atlas.GENERAL),
    XMAS_VEHICLE_ACTIONICON("icon-xmas-car", Atlas.GENERAL),

    XMAS_CALENDAR_LOOTBOX_OPEN("calendar_lootbox", Atlas.GENERAL),
    XMAS_CALENDAR_LOOTBOX_CLOSED("calendar_lootbox_closed", Atlas.GENERAL),
    XMAS_CALENDAR_ACTIONICON("icon-xmas-calendar", Atlas.GENERAL),

    EASTER_EVENTICON("icon-easter-event", Atlas.GENERAL),
    EASTER_BUNNY_HUNTING("icon-easter-team", Atlas.GENERAL),
    EASTER_HUNTING_REWARDS_ICON("icon-easter-lootbox", Atlas.GENERAL),
    EASTER_VEHICLE_ACTIONICON("icon-easter-car", Atlas.GENERAL),

    ICON_SEASON("icon-season", Atlas.GENERAL),
    ICON_SEASON_NOTIFICATION("icon-season-notification", Atlas.GENERAL),
    SEASON_HEADER("season-header", Atlas.GENERAL),

    SEASONPASS_FREE("seasonpass-free", Atlas.GENERAL),
    SEASONPASS_PREMIUM("seasonpass-premium", Atlas.GENERAL),

    S2_HEADER("s2-header", Atlas.GENERAL),
    SMILEY_YES("smiley-yes", Atlas.GENERAL),
    SMILEY_NO("smiley-no", Atlas.GENERAL),
    SMILEY_MAYBE("smiley-maybe", Atlas.GENERAL),

    TEAM_OPERATION_SPOT_HIGHWAY("icon-grosslage-autobahn", Atlas.GENERAL),
    TEAM_OPERATION_SPOT_TRAIN("icon-grosslage-zug", Atlas.GENERAL),

    TAILOR_HEADER("tailor", Atlas.GENERAL),
    WATER_STADION_HEADER("water_stadion", Atlas.GENERAL),
    STADION_HEADER("stadion_header", Atlas.GENERAL),

    ICON_STADION("icon_notification_stadion", Atlas.GENERAL),
    ICON_TAILOR("icon_notification_tailor", Atlas.GENERAL),

    /**
     * The enum does not mark which entries are meant to be stretched. Whether a constant works
     * through getAsNinePatch depends on how AssetHolder builds it, not on anything stored here.
     */
    TEXTFIELD("textfield", Atlas.GENERAL),
    DROPDOWN("DropDown", Atlas.GENERAL),
    CHECK_ON("check_on", Atlas.GENERAL),
    CHECK_OFF("check_off", Atlas.GENERAL),
    FRAME_OUTSIDE("frame_outside", Atlas.GENERAL),
    FRAME_INSIDE_BRIGHT("frame_inside_bright", Atlas.GENERAL),
    FRAME_INSIDE_BRIGHT_SHINY("frame_inside_bright_shiny", Atlas.GENERAL),
    FRAME_GOLD("frame_gold", Atlas.GENERAL),
    FRAME_INSIDE_DARK("frame_inside_dark", Atlas.GENERAL),
    FRAME_INSIDE_GREEN("frame_inside_green", Atlas.GENERAL),
    FRAME_INSIDE_DARK_GOLDFRAME("frame_inside_dark_goldframe", Atlas.GENERAL),
    FRAME_INSIDE_BRIGHT_GOLDFRAME("frame_inside_bright_goldframe", Atlas.GENERAL),
    GUI_BUTTON_SMALL("btn_small", Atlas.GENERAL),
    GUI_BUTTON_SMALL_CLICKED("btn_small_click", Atlas.GENERAL),
    LOCATION_FRAME("location_frame", Atlas.GENERAL),
    TIMER_FRAME("timer_frame", Atlas.GENERAL),
    OP_REQUIREMENT("operation_requirement", Atlas.GENERAL),
    RESSOURCEFRAME("img_frame-ressources", Atlas.GENERAL),
    BEEF_FRAME("img_frame-bar_center", Atlas.GENERAL),
    LANDING("landing_blue", Atlas.GENERAL),
    ITEMDIALOG("frame_item_dialog", Atlas.GENERAL),
    ITEM_AMOUNT("amount", Atlas.GENERAL),
    BTN_DARK_UP("btn_dark_normal", Atlas.GENERAL),
    BTN_DARK_DOWN("btn_dark_press", Atlas.GENERAL),
    BTN_ORANGE_UP("btn_orange_normal", Atlas.GENERAL),
    BTN_ORANGE_DOWN("btn_orange_press", Atlas.GENERAL),
    BTN_RED_UP("btn_red_normal", Atlas.GENERAL),
    BTN_RED_DOWN("btn_red_press", Atlas.GENERAL),
    BTN_PREMIUM_UP("btn_premium_normal", Atlas.GENERAL),
    BTN_PREMIUM_DOWN("btn_premium_press", Atlas.GENERAL),

    FLOATVIEW_LEFT("floatview_left", Atlas.GENERAL),
    FLOATVIEW_RIGHT("floatview_right", Atlas.GENERAL),
    CHAT_TOP("chat_top", Atlas.GENERAL),

    IMGFRAME("imageframe", Atlas.GENERAL),
    PROGRESSBARFRAME("progressbar_bg", Atlas.GENERAL),
    TUTORIALFRAME("tutorial_frame", Atlas.GENERAL),
    /**
     * The semicolon after the last constant is required before any field or method can be declared
     * in an enum.
     */
    IMGFRAME_WHITE("white_frame", Atlas.GENERAL);

    /**
     * Starts as null for every constant and changes only through setEventName. It is mutable state
     * on a shared singleton, so a value set anywhere is seen everywhere the constant is used.
     */
    private String event_name;
    /**
     * The base region name. It is assigned once in the constructor and never reassigned in the
     * code here.
     */
    private String name;
    /**
     * The Atlas this constant belongs to. It is assigned once in the constructor, and getAtlas is
     * the only accessor for it.
     */
    private Atlas atlas;

    /**
     * Runs once per constant when the enum class is initialised. event_name is not touched, so it
     * starts as null.
     */
    private AtlasTexture(String name, Atlas atlas) {
        this.name = name;
        this.atlas = atlas;
    }

    /**
     * Returns the override when one is set, and otherwise the name from the constructor. For
     * example, after setEventName("x"), getName returns "x"; after setEventName(null) or
     * setEventName(""), it returns the constructor name again.
     */
    public String getName() {
        // The null check comes first so equals is never called on a null field. An empty string
        // counts as no override, so passing "" clears an event name just like null does.
        if (event_name != null && !event_name.equals(""))
            return event_name;
        return name;
    }

    /**
     * Returns the Atlas given in the constructor. It is not affected by setEventName, so an event
     * override can only switch to a region within the same atlas.
     */
    public Atlas getAtlas() {
        return atlas;
    }

    /**
     * Returns whatever AssetHolder hands back for this constant. Changes made to the returned
     * region, such as flipping or resizing, may affect other callers that get the same object.
     */
    public TextureRegion getAsRegion() {
        return AssetHolder.getAtlasTexture(this);
    }

    /**
     * Wraps the region from AssetHolder in a new libGDX TextureRegion that shares its texture and
     * coordinates. A caller can then flip or adjust this copy without changing the region
     * AssetHolder gave out.
     */
    public TextureRegion getAsNewRegion() {
        return new TextureRegion(AssetHolder.getAtlasTexture(this));
    }

    /**
     * Passes this constant to AssetHolder and returns its NinePatch. The constant must refer to an
     * image AssetHolder can build a nine-patch from.
     */
    public NinePatch getAsNinePatch() {
        return AssetHolder.getAtlasNinepatch(this);
    }

    /**
     * Makes the same AssetHolder call as getAsNinePatch. Any scaling has to be applied by the
     * caller on the returned NinePatch.
     */
    public NinePatch getAsNinePatchScaled() {
        return AssetHolder.getAtlasNinepatch(this);
    }

    /**
     * Sets or clears the override read by getName. Since each constant is a single shared
     * instance, the change holds for every caller until it is set again, and null or an empty
     * string restores the constructor name.
     */
    public void setEventName(String event_name) {
        this.event_name = event_name;
    }

}

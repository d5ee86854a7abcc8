/*
 * Central store of app-wide settings. It holds mutable static state (version codes, texture atlas
 * mode, current stage size) and debug switches. It also holds tuning values for two mini-games,
 * numeric ids for special buildings and ad types, and colors packed as RGBA8888 ints. The JVM
 * initializes each nested class on first use. Screen therefore reads Gdx.graphics only when first
 * touched, which must come after the libGDX backend has created its graphics. Many Debug fields
 * are non-final so they can be switched at runtime.
 */
package de.bralevik.feuerwehrspiel.constants;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectSet;

import de.bralevik.feuerwehrspiel.enums.TextureAtlasMode;
import de.bralevik.feuerwehrspiel.offlinetutorial.steps.KaschiSteps;
import de.bralevik.feuerwehrspiel.util.Average;

public class Constants {

    public static final String notZippedPräfix = "!dontZIP";

    public static final int predefinedAtlasModes = 2;
    public static int androidVersionCode = 1;
    public static int iOSVersionCode = 1;
    public static TextureAtlasMode textureAtlasMode = TextureAtlasMode.MODE_2048;
    /**
     * Stage size starts at 0 and must be assigned before isLandscape is meaningful; while both
     * values are 0 it returns false.
     */
    public static float currentFrontStageWidth = 0;
    public static float currentFrontStageHeight = 0;

    /**
     * Only a strictly wider stage counts as landscape; a square stage such as 1200 by 1200 reports
     * portrait.
     */
    public static boolean isLandscape() {
        return currentFrontStageHeight < currentFrontStageWidth;
    }

    public static class Debug {
        public static final float transitionTimeToUse = 2f;
        public static boolean debug;
        public static NetworkConstants.ServerUrl serverToConnectTo = NetworkConstants.ServerUrl.S1;
        public static boolean disableEmptyBackgroundScreen = false;
        /**
         * showLog copies debug once, at class initialization, when debug still holds its default
         * false. Later changes to debug do not carry over to showLog.
         */
        public static boolean showLog = debug;
        public static boolean instantLoginOff = false;
        public static boolean loginWithDefinedAccount = false;
        public static boolean showScreenData = false;

        public static boolean showPlayGround = false;
        public static boolean loginForPlayground = false;
        public static boolean AjaxOnF12 = false;
        public static boolean force4kMode = false;
        public static boolean skipSecondTextureModeCheck = false;
        public static boolean skipThirdTextureModeCheck = false;
        public static boolean debugTransitionTime = false;

        public static final String definedMail = "0";
        public static final String definedPassword = "0";
        public static boolean testActionOnHomeButton = false;

        public static boolean atlasTextureCheck = false;

        public static boolean debugServer = false;

        public static boolean startTutorialAtOtherStep = false;

        public static final KaschiSteps stepToStartAt = KaschiSteps.ENTER_DUELL;

        public static boolean useBranchTestKey = false;
        public static ObjectSet<String> only = new ObjectSet<>();

        static {
            only.addAll("build");

            only.clear();
        }
    }

    public static class EmGame {
        /**
         * Min and max bound the range of a spawn delay; fire rest time is bounded likewise by the
         * next pair.
         */
        public static final float FIRE_SPAWN_DELAY_MIN = 0f;
        public static final float FIRE_SPAWN_DELAY_MAX = 20f;

        public static final float FIRE_REST_TIME_MIN = 1.5f;
        public static final float FIRE_REST_TIME_MAX = 3f;

        public static final float FIRE_FADE_SECONDS = 1f;
        public static final int SEAT_ROWS = 8;
        public static final int FIRES_PER_SEAT_ROW = 1;
    }

    public static class BunnyHunting {
        public static final float BUNNIES_SPAWN_DELAY_MIN = 0f;
        public static final float BUNNIES_SPAWN_DELAY_MAX = 20f;
        public static final float BUNNIES_REST_TIME_MIN = .5f;
        public static final float BUNNIES_REST_TIME_MAX = 1f;
        public static final float BUNNIES_JUMP_TIME = .43f;
        public static final float BUNNIES_JUMP_DISTANCE = 44f;
        public static final int BUNNIES_PER_LINE = 3;
        public static final float SPIDERS_SPAWN_DELAY_MIN = 0f;
        public static final float SPIDERS_SPAWN_DELAY_MAX = 20f;
        public static final float SPIDERS_REST_TIME_MIN = .5f;
        public static final float SPIDERS_REST_TIME_MAX = 1f;
        public static final float SPIDERS_RUN_TIME = .86f;
        public static final float SPIDERS_RUN_DISTANCE = 44f;
        /**
         * Spawn and rest values for spiders mirror the bunnies' ranges, but SPIDERS_RUN_TIME is
         * twice BUNNIES_JUMP_TIME over the same 44 distance.
         */
        public static final float SCALING_PER_LINE = .1f;
        public static final float CHANCE_SPAWN_OUTSIDE_SCREEN = .2f;
        /**
         * The bush line count is capped at 4 and at the number of LineData entries; with the four
         * entries below it is 4.
         */
        public static final int LINES_OF_BUSHES = Math.min(LineData.values().length, 4);

        /**
         * Each line lists x positions between 0 and 1: LINE1 has three entries, the others two.
         */
        public enum LineData {
            LINE1(.08f, .47f, .73f),
            LINE2(.27f, .62f),
            LINE3(.36f, .65f),
            LINE4(.15f, .735f);

            private float[] xPositions;

            LineData(float... xPositions) {
                this.xPositions = xPositions;
            }

            /**
             * The getter returns the enum's own array, not a copy, so a caller that writes into it
             * changes the shared line data.
             */
            public float[] getxPositions() {
                return xPositions;
            }
        }
    }

    /**
     * Special building ids start at 10001, which keeps them clear of small ids.
     */
    public static class SpecialBuildings {
        public final static int RESTAURANT = 10001;
        public final static int HOTEL = 10002;
        public final static int REFINERY = 10003;
        public final static int PORT = 10004;
        public final static int AIRPORT = 10005;
    }

    public static class GameConstants {
        /**
         * Only GameConstants has this value, as a plain int limit.
         */
        public static final int OPERATION_DENY_FREE = 3;
    }

    public static class Screen {

        public final static int PrefWidth = 1200;

        public final static int PrefHeight = 1200;
        /**
         * SCALE combines the width and height ratios against 1200 through Average.calc. For a 2400
         * by 1200 screen, the ratios passed in are 2.0 and 1.0.
         */
        public final static float SCALE = Average.calc(Gdx.graphics.getWidth() / (float) PrefWidth, Gdx.graphics.getHeight() / (float) PrefHeight);

        /**
         * The screen size is captured once at class initialization, and later window resizes are
         * not reflected here.
         */
        public final static float SCREEN_WIDTH = Gdx.graphics.getWidth();

        public final static float SCREEN_HEIGHT = Gdx.graphics.getHeight();
    }

    public static class Colors {

        /**
         * Colors are packed RGBA8888 ints, with the alpha byte last, as taken by libGDX's
         * Color(int) constructor.
         */
        public static final int standardEquipName = 0x4C555AFF;

        public static final int rareEquipName = 0x294D67FF;
        public static final int epicEquipName = 0x48325EFF;
        /**
         * Referring to FWS_ORANGE before it is declared works because the qualified name is a
         * compile-time constant. Legendary names and booster names share the orange.
         */
        public static final int legendaryEquipName = Colors.FWS_ORANGE;

        public static final int gray_itemdialog = 0xd8d8d8ff;
        public static final int boostername = Colors.FWS_ORANGE;

        public static final int setEquipName = 0x3A7725FF;

        public static final int locationColor = 0xFFEA89FF;
        public static final int VALUE_TITLE_BLUE = 0x3893C1FF;
        public static final int VALUE_PART_GREEN = 0x5B8E0DFF;
        public static final int VALUE_SUM_ORANGE = 0xF09700FF;
        public static final int worse = 0xFF0000FF;
        public static final int better = 0x5B8E0DFF;

        public static final int PROGRESSBAR_GREEN = 0x60C328FF;
        public static final int PROGRESSBAR_ORANGE = 0xF09700FF;

        public static final int FWS_ORANGE = 0xF09700FF;

        public static final int SCROLLPANE_KNOB = 0x9DD1F2FF;

        public static final int SCROLLPANE_BACK = 0x191C25FF;

        public static final int TEAM_SWITCH_KNOB_ON = 0x3C7098FF;

        public static final int TEAM_SWITCH_KNOB_OFF = 0x82282BFF;
    }

    public static class AdTypes {
        /**
         * Ad type ids run consecutively from 1 to 13 with no duplicates.
         */
        public final static int MISSION = 1;
        public final static int OPERATION = 2;
        public final static int XMAS_WATER_HOLE = 3;
        public final static int XMAS_SNOW = 4;
        public final static int DRILL = 5;
        public final static int BRAVERY = 6;
        public final static int COURSE = 7;
        public final static int VEHICLE = 8;
        public final static int SPECIALIZATION = 9;
        public final static int TEAMBOSS = 10;
        public final static int BOSS = 11;
        public final static int SEASON = 12;
        public final static int STAMINA = 13;
    }
}

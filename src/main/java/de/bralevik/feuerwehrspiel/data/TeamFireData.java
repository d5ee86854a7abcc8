package de.bralevik.feuerwehrspiel.data;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;

/**
 * Fixed data of the team fire event.
 */
public final class TeamFireData {

    private TeamFireData() {}

    /**
     * One fire of the team fire scene: the left or the right fire of a phase (the scene's atlas
     * TEAMFIRE_PH0 to TEAMFIRE_PH4) at one of its four stages. Stage 0 is the full fire, each
     * further stage is smaller, and after stage 3 the fire is out. Position and size are fractions
     * of the scene picture, position measured from its bottom-left corner.
     */
    public enum TeamFire {
        PHASE0_STAGE0_LEFT(0, 0, true),
        PHASE0_STAGE0_RIGHT(0, 0, false),
        PHASE0_STAGE1_LEFT(0, 1, true),
        PHASE0_STAGE1_RIGHT(0, 1, false),
        PHASE0_STAGE2_LEFT(0, 2, true),
        PHASE0_STAGE2_RIGHT(0, 2, false),
        PHASE0_STAGE3_LEFT(0, 3, true),
        PHASE0_STAGE3_RIGHT(0, 3, false),
        PHASE1_STAGE0_LEFT(1, 0, true),
        PHASE1_STAGE0_RIGHT(1, 0, false),
        PHASE1_STAGE1_LEFT(1, 1, true),
        PHASE1_STAGE1_RIGHT(1, 1, false),
        PHASE1_STAGE2_LEFT(1, 2, true),
        PHASE1_STAGE2_RIGHT(1, 2, false),
        PHASE1_STAGE3_LEFT(1, 3, true),
        PHASE1_STAGE3_RIGHT(1, 3, false),
        PHASE2_STAGE0_LEFT(2, 0, true),
        PHASE2_STAGE0_RIGHT(2, 0, false),
        PHASE2_STAGE1_LEFT(2, 1, true),
        PHASE2_STAGE1_RIGHT(2, 1, false),
        PHASE2_STAGE2_LEFT(2, 2, true),
        PHASE2_STAGE2_RIGHT(2, 2, false),
        PHASE2_STAGE3_LEFT(2, 3, true),
        PHASE2_STAGE3_RIGHT(2, 3, false),
        PHASE3_STAGE0_LEFT(3, 0, true),
        PHASE3_STAGE0_RIGHT(3, 0, false),
        PHASE3_STAGE1_LEFT(3, 1, true),
        PHASE3_STAGE1_RIGHT(3, 1, false),
        PHASE3_STAGE2_LEFT(3, 2, true),
        PHASE3_STAGE2_RIGHT(3, 2, false),
        PHASE3_STAGE3_LEFT(3, 3, true),
        PHASE3_STAGE3_RIGHT(3, 3, false),
        PHASE4_STAGE0_LEFT(4, 0, true),
        PHASE4_STAGE0_RIGHT(4, 0, false),
        PHASE4_STAGE1_LEFT(4, 1, true),
        PHASE4_STAGE1_RIGHT(4, 1, false),
        PHASE4_STAGE2_LEFT(4, 2, true),
        PHASE4_STAGE2_RIGHT(4, 2, false),
        PHASE4_STAGE3_LEFT(4, 3, true),
        PHASE4_STAGE3_RIGHT(4, 3, false);

        private static final int FRAME_COUNT = 5;

        /**
         * Indexed by stage.
         */
        private static final float[] WIDTH_MULTI = {0.3f, 0.25f, 0.2f, 0.15f};
        private static final float[] HEIGHT_MULTI = {0.45f, 0.38f, 0.3f, 0.22f};
        private static final float[] ALPHA = {1f, 1f, 0.9f, 0.75f};

        /**
         * Horizontal centre of the left and the right fire, and the height of the fires' base.
         */
        private static final float CENTER_LEFT = 0.2f, CENTER_RIGHT = 0.8f, BASE = 0.3f;

        /**
         * The part of the fire that takes hits: {x, y, width, height} as fractions of the fire.
         */
        private static final float[][] CLICK_AREAS = {{0.15f, 0f, 0.7f, 0.85f}};

        private int phase;
        private int stage;
        private boolean left;

        TeamFire(int phase, int stage, boolean left) {
            this.phase = phase;
            this.stage = stage;
            this.left = left;
        }

        public float getX() {
            return (left ? CENTER_LEFT : CENTER_RIGHT) - getWidthMulti() / 2f;
        }

        public float getY() {
            return BASE;
        }

        public float getWidthMulti() {
            return WIDTH_MULTI[stage];
        }

        public float getHeightMulti() {
            return HEIGHT_MULTI[stage];
        }

        public float getAlpha() {
            return ALPHA[stage];
        }

        /**
         * The frames "img-fire-stage&lt;stage&gt;-01" to "-05" of the phase's atlas.
         */
        public Array<TextureRegion> getFrames() {
            Array<TextureRegion> frames = new Array<TextureRegion>();
            String atlasPath = Atlas.valueOf("TEAMFIRE_PH" + phase).getPath();
            for (int i = 1; i <= FRAME_COUNT; i++) {
                frames.add(AssetHolder.getAtlasTexture("img-fire-stage" + stage + "-0" + i, atlasPath));
            }
            return frames;
        }

        /**
         * A single sequence, so all frames loop.
         */
        public Array<int[]> getSequence() {
            Array<int[]> sequence = new Array<int[]>();
            sequence.add(new int[]{0, 1, 2, 3, 4});
            return sequence;
        }

        public float[][] getClickAreas() {
            return CLICK_AREAS;
        }
    }
}

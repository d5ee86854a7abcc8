/*
 * Lets the player build an avatar from layered sprites and encodes it as a comma-separated string
 * of nine integers. Gender, tone and size select one texture atlas file. updateRegions loads that
 * file and hands it to every AvatarPart constant, and each constant keeps its own sprite list,
 * chosen value and active region as static enum state shared by all editors. Arrow buttons, gender
 * icons and a dice icon change that state through click listeners, and the part actors from
 * buildAvatarView draw whatever region each part holds at draw time. The static instance must be
 * set before any part value is set, because AvatarPart.setValue reads its gender.
 */
package de.bralevik.feuerwehrspiel.ui.registerscreen;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.helper.DurationTracker;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.ui.dialog.AvatarChangeDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

import java.util.regex.Pattern;

public class AvatarEditor extends Table {

    /**
     * Row types tell getDescriptorListener which descriptor a button steps; any other value makes
     * its listener do nothing.
     */
    private static final int ROW_TYPE_TONE = 1;
    private static final int ROW_TYPE_SIZE = 2;

    private static final int GENDER_FEMALE = 0;
    private static final int GENDER_MALE   = 1;

    /**
     * Both ranges are inclusive and wrap around in the arrow listeners; updateRegions throws for
     * any value outside them.
     */
    private static final int TONE_MIN_VALUE = 0;
    private static final int TONE_MAX_VALUE = 2;
    private static final int SIZE_MIN_VALUE = 1;
    private static final int SIZE_MAX_VALUE = 3;

    /**
     * Male is 1 and female 0, matching the first field of the avatar string.
     */
    private int     gender = GENDER_MALE;
    private int     tone;
    private int     size   = 2;
    private TextureAtlas currentAtlas;
    /**
     * True only while the atlas is disposed because the editor left the stage, so setStage knows
     * to reload it when the editor is added again.
     */
    private boolean      atlasReleased;

    private Image maleButton;
    private Image femaleButton;

    private TextureRegion background;

    private boolean        avatarChange;
    private AvatarChangeDialog changeDialog;

    /**
     * Holds the most recently constructed editor. Every AvatarPart consults its gender, and part
     * values are static, so two live editors would share one gender source and one set of part
     * values.
     */
    private static AvatarEditor instance;

    /**
     * Expects nine integers in the order written by getAvatarString: gender, tone, size, mouth,
     * eyes, nose, eyebrows, hair, ear. Fewer fields throw ArrayIndexOutOfBoundsException and
     * non-numeric ones throw NumberFormatException; an out-of-range gender, tone or size throws
     * IllegalArgumentException from updateRegions.
     */
    public AvatarEditor(String avatarString, AvatarChangeDialog changeDialog) {
        instance = this;
        String[] avatarParts = avatarString.split(Pattern.quote(","));
        gender = Integer.parseInt(avatarParts[0]);
        tone = Integer.parseInt(avatarParts[1]);
        size = Integer.parseInt(avatarParts[2]);
        // The atlas must be loaded before the part values are set, since setValue resolves each
        // value against the sprites just loaded; with no sprites a part gets no region.
        updateRegions();
        AvatarPart.MOUTH.setValue(Integer.parseInt(avatarParts[3]));
        AvatarPart.EYES.setValue(Integer.parseInt(avatarParts[4]));
        AvatarPart.NOSE.setValue(Integer.parseInt(avatarParts[5]));
        AvatarPart.EYEBROWS.setValue(Integer.parseInt(avatarParts[6]));
        AvatarPart.HAIR.setValue(Integer.parseInt(avatarParts[7]));
        AvatarPart.EAR.setValue(Integer.parseInt(avatarParts[8]));
        avatarChange = true;
        this.changeDialog = changeDialog;
    }

    /**
     * Starts from a random avatar and records how long generating it took under the given label.
     */
    public AvatarEditor() {
        instance = this;
        DurationTracker.start();
        randomize();
        DurationTracker.stop("Avatar generation");
    }

    /**
     * Building happens on every resize because all layout is derived from the current width and
     * height, so the editor has no children until a size is set.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        build();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Leaving the stage frees the atlas textures while remembering that they must come back.
        if (stage == null && currentAtlas != null) {
            currentAtlas.dispose();
            currentAtlas = null;
            atlasReleased = true;
        } else if (stage != null && atlasReleased) {
            atlasReleased = false;
            // Reloading the same atlas keeps every chosen value, also male hair's extra value
            // that updateAtlas would wrap to 0.
            int[] values = new int[AvatarPart.values().length];
            for (AvatarPart part : AvatarPart.values()) {
                values[part.ordinal()] = part.value;
            }
            updateRegions();
            for (AvatarPart part : AvatarPart.values()) {
                part.setValue(values[part.ordinal()]);
            }
        }
    }

    /**
     * Lays out three areas: the framed avatar view along the bottom, the control panel centred
     * above it, and one arrow column on each side of the view.
     */
    private void build() {
        background = new TextureRegion(SingleTexture.AVATAR_BACKGROUND.getAsTexture());

        // Content
        Table view = buildAvatarView();

        // Control panel
        Table controlPanel = new Table();
        controlPanel.setSize(getWidth() * 0.6f, getHeight() * 0.1f);
        // Centres the panel in the gap above the view. With height 1000, view y 0 and view height
        // 850, the gap of 150 halves to 75, and a panel of height 100 lands at 1000 - 75 - 50 =
        // 875.
        float controlPanelY = getHeight() - ((getHeight() - (view.getY() + view.getHeight())) / 2) - controlPanel.getHeight() / 2;
        ActorUtil.placeActor(controlPanel, this, ActorUtil.Align.CENTER, controlPanelY);
        addActor(controlPanel);

        // Fill control panel
        fillGenderRandomField(controlPanel);

        // Left control
        Table leftControl = new Table();
        // Each side column gets half the width left beside the view, and the view's height.
        leftControl.setSize((getWidth() - view.getWidth()) / 2, view.getHeight());
        ActorUtil.placeActor(leftControl, this, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        addActor(leftControl);
        addControls(leftControl, true);

        // Right control
        Table rightControl = new Table();
        rightControl.setSize((getWidth() - view.getWidth()) / 2, view.getHeight());
        ActorUtil.placeActor(rightControl, this, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        addActor(rightControl);
        addControls(rightControl, false);
    }

    /**
     * Adds eight arrow buttons, each one ninth of the column height: tone and size first, then
     * hair, eyebrows, eyes, ear, nose and mouth. It then spreads them vertically in that order.
     * Buttons in the left column step values down and those in the right column step them up.
     */
    private void addControls(Table table, boolean isLeft) {
        float btnHeight = table.getHeight() / 9.f;
        Array<Actor> actorArray = new Array<>();
        AtlasTexture upButtonTexture = isLeft ? AtlasTexture.BTN_LEFT_UP : AtlasTexture.BTN_RIGHT_UP;
        AtlasTexture downButtonTexture = isLeft ? AtlasTexture.BTN_LEFT_DOWN : AtlasTexture.BTN_RIGHT_DOWN;

        ImageButton toneBtn = new ImageButton(upButtonTexture, downButtonTexture);
        toneBtn.setSize(table.getWidth(), btnHeight);
        ActorUtil.centerActorHorizontal(toneBtn, table);
        toneBtn.addListener(getDescriptorListener(ROW_TYPE_TONE, isLeft));
        table.addActor(toneBtn);
        actorArray.add(toneBtn);

        ImageButton sizeBtn = new ImageButton(upButtonTexture, downButtonTexture);
        sizeBtn.setSize(table.getWidth(), btnHeight);
        ActorUtil.centerActorHorizontal(sizeBtn, table);
        sizeBtn.addListener(getDescriptorListener(ROW_TYPE_SIZE, isLeft));
        table.addActor(sizeBtn);
        actorArray.add(sizeBtn);

        ImageButton hairBtn = new ImageButton(upButtonTexture, downButtonTexture);
        hairBtn.setSize(table.getWidth(), btnHeight);
        ActorUtil.centerActorHorizontal(hairBtn, table);
        hairBtn.addListener(getPartListener(AvatarPart.HAIR, isLeft));
        table.addActor(hairBtn);
        actorArray.add(hairBtn);

        ImageButton eyebrowsBtn = new ImageButton(upButtonTexture, downButtonTexture);
        eyebrowsBtn.setSize(table.getWidth(), btnHeight);
        ActorUtil.centerActorHorizontal(eyebrowsBtn, table);
        eyebrowsBtn.addListener(getPartListener(AvatarPart.EYEBROWS, isLeft));
        table.addActor(eyebrowsBtn);
        actorArray.add(eyebrowsBtn);

        ImageButton eyesBtn = new ImageButton(upButtonTexture, downButtonTexture);
        eyesBtn.setSize(table.getWidth(), btnHeight);
        ActorUtil.centerActorHorizontal(eyesBtn, table);
        eyesBtn.addListener(getPartListener(AvatarPart.EYES, isLeft));
        table.addActor(eyesBtn);
        actorArray.add(eyesBtn);

        ImageButton earBtn = new ImageButton(upButtonTexture, downButtonTexture);
        earBtn.setSize(table.getWidth(), btnHeight);
        ActorUtil.centerActorHorizontal(earBtn, table);
        earBtn.addListener(getPartListener(AvatarPart.EAR, isLeft));
        table.addActor(earBtn);
        actorArray.add(earBtn);

        ImageButton noseBtn = new ImageButton(upButtonTexture, downButtonTexture);
        noseBtn.setSize(table.getWidth(), btnHeight);
        ActorUtil.centerActorHorizontal(noseBtn, table);
        noseBtn.addListener(getPartListener(AvatarPart.NOSE, isLeft));
        table.addActor(noseBtn);
        actorArray.add(noseBtn);

        ImageButton mouthBtn = new ImageButton(upButtonTexture, downButtonTexture);
        mouthBtn.setSize(table.getWidth(), btnHeight);
        ActorUtil.centerActorHorizontal(mouthBtn, table);
        mouthBtn.addListener(getPartListener(AvatarPart.MOUTH, isLeft));
        table.addActor(mouthBtn);
        actorArray.add(mouthBtn);

        ActorUtil.distributeVertical(table, false, actorArray);
    }

    /**
     * Fills the panel with three icons, male, dice and female, each fitted into a third of its
     * width.
     */
    private void fillGenderRandomField(Table table) {

        // Male button
        maleButton = new Image(AtlasTexture.ICON_MALE.getAsRegion());
        ImageScaler.fitImage(maleButton, table.getWidth() / 3.f, table.getHeight());
        ActorUtil.centerActorVertical(maleButton, table);
        maleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the gender already chosen is ignored, so the atlas is not reloaded.
                if (gender == GENDER_MALE) {
                    return;
                }
                gender = GENDER_MALE;
                // Switching gender reloads the atlas; each part keeps its value where it still
                // fits and wraps it otherwise, as updateAtlas does.
                updateRegions();
            }
        });
        table.addActor(maleButton);

        // Random button
        Image dice = new Image(AtlasTexture.ICON_DICE.getAsRegion());
        ImageScaler.fitImage(dice, table.getWidth() / 3.f, table.getHeight());
        ActorUtil.centerActorVertical(dice, table);
        dice.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Rerolls gender, tone, size and every part value.
                randomize();
            }
        });
        table.addActor(dice);

        // Female button
        femaleButton = new Image(AtlasTexture.ICON_FEMALE.getAsRegion());
        ImageScaler.fitImage(femaleButton, table.getWidth() / 3.f, table.getHeight());
        ActorUtil.centerActorVertical(femaleButton, table);
        femaleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (gender == GENDER_FEMALE) {
                    return;
                }
                gender = GENDER_FEMALE;
                updateRegions();
            }
        });
        table.addActor(femaleButton);

        ActorUtil.distributeHorizontal(table, new Actor[]{maleButton, dice, femaleButton});

        // Dims the icon of the gender not chosen right after both icons exist.
        genderButtonCheck();
    }

    /**
     * The null checks matter because updateRegions calls this from the constructors, before build
     * has created the icons.
     */
    private void genderButtonCheck() {
        if (maleButton != null) {
            // The unselected gender icon is drawn at 0.6 alpha and the selected one at full alpha.
            maleButton.getColor().a = gender == GENDER_FEMALE ? 0.6f : 1;
        }
        if (femaleButton != null) {
            femaleButton.getColor().a = gender == GENDER_MALE ? 0.6f : 1;
        }
    }

    /**
     * Creates the framed background at 90 percent of the width and 85 percent of the height,
     * anchored bottom centre, and returns the inner table that holds the part layers.
     */
    private Table buildAvatarView() {
        // Avatar table
        FramedImage avatarView = new FramedImage(background);
        avatarView.fit(getWidth() * 0.9f, getHeight() * 0.85f);
        ActorUtil.placeActor(avatarView, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(avatarView);

        Table content = new Table();
        content.setSize(avatarView.getImage().getWidth(), avatarView.getImage().getHeight());
        ActorUtil.centerActor(content, avatarView);
        avatarView.addActor(content);

        // Parts
        for (final AvatarPart part : new AvatarPart[]{AvatarPart.HEAD, AvatarPart.HAIR, AvatarPart.EAR, AvatarPart.EYES, AvatarPart.EYEBROWS, AvatarPart.MOUTH, AvatarPart.NOSE}) {
            Actor partActor = new Actor() {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // Reads the region at draw time, so any value or atlas change shows on the
                    // next frame without a rebuild; a part with no region draws nothing.
                    if (part.activeRegion != null) {
                        batch.draw(part.activeRegion, getX(), getY(), getWidth(), getHeight());
                    }
                }
            };
            partActor.setBounds(0, 0, avatarView.getWidth(), avatarView.getHeight());
            content.addActor(partActor);
        }

        return content;
    }

    /**
     * Tone cycles through 0, 1, 2 and size through 1, 2, 3. For example, tone 0 stepped left
     * becomes -1 and wraps to 2, and size 3 stepped right becomes 4 and wraps to 1. Each change
     * loads a different atlas.
     */
    private ClickListener getDescriptorListener(final int rowType, final boolean isLeft) {
        if (isLeft) {
            return new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    switch (rowType) {
                        case ROW_TYPE_TONE:
                            tone--;
                            if (tone < TONE_MIN_VALUE) {
                                tone = TONE_MAX_VALUE;
                            }
                            break;
                        case ROW_TYPE_SIZE:
                            size--;
                            if (size < SIZE_MIN_VALUE) {
                                size = SIZE_MAX_VALUE;
                            }
                            break;
                        default:
                            return;
                    }
                    updateRegions();
                }
            };
        }
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                switch (rowType) {
                    case ROW_TYPE_TONE:
                        tone++;
                        if (tone > TONE_MAX_VALUE) {
                            tone = TONE_MIN_VALUE;
                        }
                        break;
                    case ROW_TYPE_SIZE:
                        size++;
                        if (size > SIZE_MAX_VALUE) {
                            size = SIZE_MIN_VALUE;
                        }
                        break;
                    default:
                        return;
                }
                updateRegions();
            }
        };
    }

    /**
     * Steps a part value by one with wrap-around. Male hair gets one value beyond the sprite
     * count, so with 5 sprites it cycles through 0 to 5. Stepping left from 0 gives -1, which
     * wraps to 4 and is raised to 5; stepping right from 5 gives 6, which wraps to 0.
     */
    private ClickListener getPartListener(final AvatarPart part, final boolean isLeft) {
        if (isLeft) {
            return new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    int partValue = part.value - 1;
                    if (partValue < 0) {
                        partValue = part.getSpriteCount() - 1;
                        if (part == AvatarPart.HAIR && gender == GENDER_MALE) {
                            partValue++;
                        }
                    }
                    part.setValue(partValue);
                }
            };
        }
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int partValue = part.value + 1;
                // Male hair has one extra value (no hair) beyond the sprite count
                if (partValue >= part.getSpriteCount() && !(partValue == part.getSpriteCount() && part == AvatarPart.HAIR && gender == GENDER_MALE)) {
                    partValue = 0;
                }
                part.setValue(partValue);
            }
        };
    }

    /**
     * Gender, tone and size are drawn first and the atlas is loaded before the parts are
     * randomized, so each part draws from the new sprite count. MathUtils.random with two ints
     * includes both ends.
     */
    private void randomize() {
        gender = MathUtils.random(GENDER_FEMALE, GENDER_MALE);
        tone = MathUtils.random(TONE_MIN_VALUE, TONE_MAX_VALUE);
        size = MathUtils.random(SIZE_MIN_VALUE, SIZE_MAX_VALUE);

        updateRegions();

        AvatarPart.randomizeAll();
    }

    /**
     * Builds the atlas name from the three descriptors. For example, gender 0, tone 0 and size 2
     * give female_white_normal, which is resolved under the avatar atlas folder of Main's file
     * handle.
     */
    private void updateRegions() {
        String atlasPathName;

        switch (gender) {
            case GENDER_FEMALE:
                atlasPathName = "female_";
                break;
            case GENDER_MALE:
                atlasPathName = "male_";
                break;
            default:
                throw new IllegalArgumentException("Gender '" + gender + "' not supported!");
        }

        switch (tone) {
            case 0:
                atlasPathName += "white_";
                break;
            case 1:
                atlasPathName += "black_";
                break;
            case 2:
                atlasPathName += "latino_";
                break;
            default:
                throw new IllegalArgumentException("Tone '" + tone + "' not supported!");
        }

        switch (size) {
            case 1:
                atlasPathName += "heavy";
                break;
            case 2:
                atlasPathName += "normal";
                break;
            case 3:
                atlasPathName += "small";
                break;
            default:
                throw new IllegalArgumentException("Size '" + size + "' not supported!");
        }

        FileHandle atlasFile = Main.getFileHandle().resolve("!dontZIP/avatar/atlas/" + atlasPathName + ".atlas");
        // Dispose former atlas
        if (currentAtlas != null) {
            currentAtlas.dispose();
            currentAtlas = null;
        }

        // A missing file leaves currentAtlas null, which resets every part to value 0 with no
        // region.
        if (atlasFile.exists()) {
            currentAtlas = new TextureAtlas(atlasFile);
        }
        AvatarPart.updateAllAtlas(currentAtlas);
        genderButtonCheck();
    }

    /**
     * Field order here must match the parsing constructor, which reads mouth, eyes, nose,
     * eyebrows, hair and ear in this order after the three descriptors.
     */
    public String getAvatarString() {
        return gender + "," + tone + "," + size + "," + AvatarPart.MOUTH.value + "," + AvatarPart.EYES.value + "," + AvatarPart.NOSE.value + "," + AvatarPart.EYEBROWS.value + "," + AvatarPart.HAIR.value + "," + AvatarPart.EAR.value;
    }

    /**
     * Each constant is one sprite layer, and its state is static, so every editor reuses it.
     * Region names are the lowercase constant names, such as hair.
     */
    enum AvatarPart {
        HEAD(1, false),
        HAIR(6, true),
        EAR(7, true),
        EYES(3, true),
        EYEBROWS(5, true),
        MOUTH(2, true),
        NOSE(4, true);

        private final Array<TextureAtlas.AtlasRegion> regions = new Array<>();
        private TextureAtlas.AtlasRegion activeRegion;
        private final String     regionName;
        /**
         * When set, nonzero values count backwards through the sprites, as getSpriteIndex shows.
         */
        private final boolean    weirdNum;
        private final int        type;
        /**
         * The chosen value, not the sprite index: for male hair it ranges from 0 to the sprite
         * count, and for other parts from 0 to count minus one.
         */
        private int              value;

        AvatarPart(int type, boolean weirdNumbers) {
            this.type = type;
            weirdNum = weirdNumbers;
            regionName = name().toLowerCase();
        }

        /**
         * Value 0 maps to sprite 0, and any other value k of a part with weirdNum maps to count
         * minus k, so with 5 sprites the values 1 to 4 give indices 4, 3, 2, 1. Parts without
         * weirdNum use the value as the index.
         */
        public int getSpriteIndex() {
            if (weirdNum && value != 0) {
                return getSpriteCount() - value;
            }
            return value;
        }

        public int getSpriteCount() {
            return regions.size;
        }

        /**
         * Stores the value even when no region can be shown, so getAvatarString still returns it.
         * A value above the count, or an empty sprite list, yields no region.
         */
        public void setValue(int value) {
            this.value = value;
            if (value > getSpriteCount() || getSpriteCount() == 0) {
                activeRegion = null;
                return;
            }
            int index = getSpriteIndex();
            // Male hair reserves value 1 for no hair and shifts later values up one index. With 5
            // sprites, the values 0, 2, 3, 4, 5 pick indices 0, 4, 3, 2, 1, so every sprite stays
            // reachable.
            if (this == HAIR && instance.gender == GENDER_MALE) {
                if (value == 1) {
                    activeRegion = null;
                    return;
                } else if (value > 0) {
                    index++;
                }
            }
            // Negative values, and an index one past the end, fall back to the first sprite.
            if (index < 0 || index >= getSpriteCount()) {
                index = 0;
            }
            activeRegion = regions.get(index);
            // flip toggles a region, and the regions are shared atlas objects, so the check keeps
            // a region from being flipped back when it is selected again. Every shown sprite is
            // mirrored horizontally.
            if (!activeRegion.isFlipX()) {
                activeRegion.flip(true, false);
            }
        }

        /**
         * Replaces the sprite list with all regions of this part's name in the new atlas. A value
         * that no longer fits wraps modulo the new count, so 7 with 5 sprites becomes 2. A missing
         * atlas, or a part with no sprites, resets the value to 0.
         */
        public void updateAtlas(TextureAtlas atlas) {
            regions.clear();
            if (atlas != null) {
                regions.addAll(atlas.findRegions(regionName));
                if (value >= getSpriteCount()) {
                    if (getSpriteCount() == 0) {
                        value = 0;
                    } else {
                        value %= getSpriteCount();
                    }
                }
            } else {
                value = 0;
            }
            setValue(value);
        }

        /**
         * Picks from 0 to count minus one inclusive, so male hair never gets the extra value equal
         * to the count, though value 1 still gives no hair.
         */
        public void randomize() {
            if (getSpriteCount() == 0) {
                setValue(0);
            } else {
                setValue(MathUtils.random(getSpriteCount() - 1));
            }
        }

        public static void randomizeAll() {
            for (AvatarPart part : values()) {
                part.randomize();
            }
        }

        /**
         * Called after every atlas load; passing null clears all parts.
         */
        public static void updateAllAtlas(TextureAtlas atlas) {
            for (AvatarPart part : values()) {
                part.updateAtlas(atlas);
            }
        }
    }
}

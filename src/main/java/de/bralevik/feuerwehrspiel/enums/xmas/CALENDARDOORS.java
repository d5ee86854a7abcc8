package de.bralevik.feuerwehrspiel.enums.xmas;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.bralevik.feuerwehrspiel.assets.SingleTexture;

/**
 * The 24 doors of the advent calendar: the day each one opens, its door picture and where it sits
 * on the calendar picture, as fractions of that picture's width and height measured from its
 * bottom-left corner.
 */
public enum CALENDARDOORS {
    DOOR_1(1, SingleTexture.CALENDAR_DOOR1, 0.36f, 0.75f),
    DOOR_2(2, SingleTexture.CALENDAR_DOOR2, 0.205f, 0.29f),
    DOOR_3(3, SingleTexture.CALENDAR_DOOR3, 0.05f, 0.52f),
    DOOR_4(4, SingleTexture.CALENDAR_DOOR1, 0.67f, 0.06f),
    DOOR_5(5, SingleTexture.CALENDAR_DOOR2, 0.515f, 0.52f),
    DOOR_6(6, SingleTexture.CALENDAR_DOOR3, 0.205f, 0.06f),
    DOOR_7(7, SingleTexture.CALENDAR_DOOR1, 0.05f, 0.75f),
    DOOR_8(8, SingleTexture.CALENDAR_DOOR2, 0.515f, 0.29f),
    DOOR_9(9, SingleTexture.CALENDAR_DOOR3, 0.825f, 0.52f),
    DOOR_10(10, SingleTexture.CALENDAR_DOOR1, 0.67f, 0.75f),
    DOOR_11(11, SingleTexture.CALENDAR_DOOR2, 0.05f, 0.06f),
    DOOR_12(12, SingleTexture.CALENDAR_DOOR3, 0.36f, 0.52f),
    DOOR_13(13, SingleTexture.CALENDAR_DOOR1, 0.67f, 0.29f),
    DOOR_14(14, SingleTexture.CALENDAR_DOOR2, 0.825f, 0.06f),
    DOOR_15(15, SingleTexture.CALENDAR_DOOR3, 0.205f, 0.75f),
    DOOR_16(16, SingleTexture.CALENDAR_DOOR1, 0.05f, 0.29f),
    DOOR_17(17, SingleTexture.CALENDAR_DOOR2, 0.36f, 0.06f),
    DOOR_18(18, SingleTexture.CALENDAR_DOOR3, 0.825f, 0.75f),
    DOOR_19(19, SingleTexture.CALENDAR_DOOR1, 0.825f, 0.29f),
    DOOR_20(20, SingleTexture.CALENDAR_DOOR2, 0.205f, 0.52f),
    DOOR_21(21, SingleTexture.CALENDAR_DOOR3, 0.515f, 0.06f),
    DOOR_22(22, SingleTexture.CALENDAR_DOOR1, 0.515f, 0.75f),
    DOOR_23(23, SingleTexture.CALENDAR_DOOR2, 0.36f, 0.29f),
    DOOR_24(24, SingleTexture.CALENDAR_DOOR3, 0.67f, 0.52f);

    /**
     * Every door has the same size, as a fraction of the calendar picture.
     */
    private static final float DOOR_WIDTH = 0.125f, DOOR_HEIGHT = 0.19f;

    private int day;
    private SingleTexture door;
    private float x, y;

    CALENDARDOORS(int day, SingleTexture door, float x, float y) {
        this.day = day;
        this.door = door;
        this.x = x;
        this.y = y;
    }

    public int getDay() {
        return day;
    }

    /**
     * Builds the door sized and placed for the given calendar picture, to be added to an actor that
     * has the picture's size. An opened door is drawn faded, so the calendar shows through.
     */
    public Image getImage(Image back, boolean open) {
        Image image = new Image(door.getAsRegion());
        image.setSize(back.getWidth() * DOOR_WIDTH, back.getHeight() * DOOR_HEIGHT);
        image.setPosition(back.getWidth() * x, back.getHeight() * y);
        if (open) {
            image.getColor().a = 0.3f;
        }
        return image;
    }
}

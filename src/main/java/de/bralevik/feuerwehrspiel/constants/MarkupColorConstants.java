/*
 * Registers three named colors in libGDX's global Colors table, so markup tags like
 * [admin_message] in text rendered with markup enabled resolve to them. initColors must run before
 * such text is laid out. Keys and Colors pair the tag names with their values.
 */
package de.bralevik.feuerwehrspiel.constants;

import com.badlogic.gdx.graphics.Color;

public final class MarkupColorConstants {

    private MarkupColorConstants() {
    }

    public static void initColors() {
        com.badlogic.gdx.graphics.Colors.put(Keys.ADMIN_MESSAGE, Colors.ADMIN_MESSAGE);
        com.badlogic.gdx.graphics.Colors.put(Keys.SELF_MESSAGE, Colors.SELF_MESSAGE);
        com.badlogic.gdx.graphics.Colors.put(Keys.MOD_MESSAGE, Colors.MOD_MESSAGE);
    }

    public static final class Colors {

        /**
         * Color(int) reads the value as RGBA8888, so all three colors are fully opaque.
         */
        public static final Color ADMIN_MESSAGE = new Color(0xD34751FF);

        public static final Color SELF_MESSAGE = new Color(0x00CED1FF);

        public static final Color MOD_MESSAGE = new Color(0xADFF2FFF);


        private Colors() {
        }

    }

    public static final class Keys {

        public static final String ADMIN_MESSAGE = "admin_message";
        public static final String SELF_MESSAGE = "self_message";
        public static final String MOD_MESSAGE = "mod_message";

        private Keys() {
        }


    }
}

/*
 * Holds two font file paths and integer identifiers for style variants, grouped in nested classes
 * by widget type; every style identifier has the value 1.
 */
package de.bralevik.feuerwehrspiel.assets_old.styles;

public class StylePath {
   public static class Fonts {

       public final static String font = "fonts/test.fnt";
       public final static String fontCabin = "fonts/cabin-32.fnt";
   }

    public static class ListStyle {

        public static final int standard = 1;

    }

    public static class ScrollPaneStyle {
        public static final int standard = 1;
    }

    public static class SelectBoxStyle {
        public static final int standard = 1;
    }

    public static class TextFieldStyle {
        public final static int standard = 1;
    }

    public static class CheckBoxStyle {
        public final static int standard = 1;
    }

    /**
     * Unlike its siblings, Labelstyles is an inner class, not a static nested one. Its
     * compile-time constant can still be read as Labelstyles.lbsCabin without an enclosing
     * instance.
     */
    public class Labelstyles {
        public final static int lbsCabin = 1;
    }
}

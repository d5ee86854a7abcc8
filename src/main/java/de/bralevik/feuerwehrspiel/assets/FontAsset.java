/*
 * Each constant describes one 32-pixel OpenSans FreeType font through a loader parameter built
 * once when the enum is initialised. getAsset fetches the font from AssetHolder by its file name
 * and caches it in the constant, so every caller shares one BitmapFont until releaseCache or
 * unload drops the reference. getNewAssetInstance bypasses the manager and returns a separately
 * generated font that AssetHolder disposes later.
 */
package de.bralevik.feuerwehrspiel.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.bralevik.feuerwehrspiel.Main;

public enum FontAsset implements Asset<BitmapFont> {
    OPENSANS_32_REGULAR(newParameter("!dontZIP/fonts/OpenSans-Regular.ttf", 32)),
    OPENSANS_32_REGULAR_SHADOW(newParameter("!dontZIP/fonts/OpenSans-Regular-Shadow.ttf", 32, null, Color.BLACK)),
    OPENSANS_32_ITALIC(newParameter("!dontZIP/fonts/OpenSans-Italic.ttf", 32)),
    OPENSANS_32_LIGHTITALIC(newParameter("!dontZIP/fonts/OpenSans-LightItalic.ttf", 32)),
    OPENSANS_32_LIGHT(newParameter("!dontZIP/fonts/OpenSans-Light.ttf", 32)),
    OPENSANS_32_SEMIBOLD(newParameter("!dontZIP/fonts/OpenSans-Semibold.ttf", 32)),
    OPENSANS_32_SEMIBOLDITALIC(newParameter("!dontZIP/fonts/OpenSans-SemiboldItalic.ttf", 32)),
    OPENSANS_32_BOLD(newParameter("!dontZIP/fonts/OpenSans-Bold.ttf", 32)),
    OPENSANS_32_BOLD_SHADOW(newParameter("!dontZIP/fonts/OpenSans-Bold-Shadow.ttf", 32, null, Color.BLACK)),
    OPENSANS_32_BOLDITALIC(newParameter("!dontZIP/fonts/OpenSans-BoldItalic.ttf", 32)),
    OPENSANS_32_EXTRABOLD(newParameter("!dontZIP/fonts/OpenSans-ExtraBold.ttf", 32)),
    OPENSANS_32_EXTRABOLDITALIC(newParameter("!dontZIP/fonts/OpenSans-ExtraBoldItalic.ttf", 32));

    /**
     * Shared per constant; null until the first getAsset and again after releaseCache.
     */
    private BitmapFont cache;

    /**
     * Read directly by AssetHolder as the font key and for the generator settings.
     */
    protected final FreetypeFontLoader.FreeTypeFontLoaderParameter parameter;

    FontAsset(FreetypeFontLoader.FreeTypeFontLoaderParameter parameter) {
        this.parameter = parameter;
    }

    private static FreetypeFontLoader.FreeTypeFontLoaderParameter newParameter(String path, int size) {
        return newParameter(path, size, null, null);
    }

    /**
     * Every font gets linear filtering for smooth scaling. A non-null borderColor adds a 2-pixel
     * border; a non-null shadowColor adds a shadow offset by 3 pixels in x and 2 in y, which the
     * two SHADOW constants use with black.
     */
    private static FreetypeFontLoader.FreeTypeFontLoaderParameter newParameter(String path, int size, Color borderColor, Color shadowColor) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parameter.fontFileName = path;
        parameter.fontParameters.size = size;
        parameter.fontParameters.magFilter = Texture.TextureFilter.Linear;
        parameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
        if (borderColor != null) {
            parameter.fontParameters.borderColor = borderColor;
            parameter.fontParameters.borderWidth = 2;
        }
        if (shadowColor != null) {
            parameter.fontParameters.shadowColor = shadowColor;
            parameter.fontParameters.shadowOffsetX = 3;
            parameter.fontParameters.shadowOffsetY = 2;
        }

        return parameter;
    }

    @Override
    public BitmapFont getAsset() {
        if (cache == null)
            cache = AssetHolder.getFont(this);

        return cache;
    }


    /**
     * Nutzen, wenn man eine eigene Schriftart Referenz benötigt, die NICHT über den Asset Manager läuft.
     */
    public BitmapFont getNewAssetInstance() {
        // Resolves the file through Main.getFileHandle() rather than the manager's font resolver.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Main.getFileHandle().resolve(parameter.fontFileName));
        BitmapFont font = generator.generateFont(parameter.fontParameters);
        AssetHolder.addDisposable(font);
        // The generator is freed once the font has been generated; the font itself is disposed by
        // AssetHolder.unloadAll.
        generator.dispose();
        return font;
    }

    @Override
    public void releaseCache() {
        cache = null;
    }

    @Override
    public void loadAsset(boolean queue) {
        // Uses the constant name plus .ttf as the key; the suffix routes it to the .ttf BitmapFont
        // loader registered in AssetHolder.create.
        AssetHolder.loadAsset(name() + ".ttf", BitmapFont.class, queue, parameter);
    }

    /**
     * Each call returns a new style object that shares the cached font.
     */
    public Label.LabelStyle getStyle(Color color) {
        return new Label.LabelStyle(getAsset(), color);
    }

    public Label.LabelStyle getStyle() {
        return getStyle(Color.WHITE);
    }

    @Override
    public void unload() {
        // The cache is cleared first, so no caller is handed a font whose manager entry is about
        // to be unloaded.
        releaseCache();

        AssetHolder.unloadAsset(name() + ".ttf");
    }
}

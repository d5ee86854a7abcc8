/*
 * Static facade over one lazily created libGDX AssetManager, shared by the asset enums in this
 * package. Most accessors go through checkManager, which creates the manager on first use, so
 * callers never build it themselves. Getters load synchronously through loadAsset with queue false
 * before reading from the manager. Textures and fonts created outside the manager are collected in
 * managedDisposables and disposed by unloadAll. zipReady and dispose tear the manager down and the
 * next access creates a new one, so objects fetched earlier must be fetched again through the
 * enums.
 */
package de.bralevik.feuerwehrspiel.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.zip.ZipFileHandleResolver;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;

public final class AssetHolder {

    /**
     * Null until create runs, and null again after dispose or zipReady; accessors recreate it on
     * demand through checkManager.
     */
    private static AssetManager manager;

    /**
     * Resources built outside the AssetManager, such as pixmap textures and standalone fonts;
     * unloadAll drains and disposes them in insertion order.
     */
    private static Array<Disposable> managedDisposables = new Array<>();

    private AssetHolder() {

    }

    /**
     * Performs one incremental loading step for queued assets; the completion flag it returns is
     * ignored, so progress must be read through getLoadingProgress.
     */
    public static void updateManager() {
        checkManager();
        manager.update();
    }

    /**
     * Only checks whether the path resolves to an existing file through the manager's resolver;
     * nothing is loaded.
     */
    public static boolean atlasExists(Atlas atlas) {
        checkManager();
        return manager.getFileHandleResolver().resolve(atlas.getPath()).exists();
    }

    public static FileHandleResolver getFileHandleResolver() {
        checkManager();
        return manager.getFileHandleResolver();
    }

    /**
     * Queues the general atlas and three fonts without waiting; they load only when updateManager
     * or finishLoading drives the manager. The font keys are the TTF file names.
     */
    public static void loadGeneral() {
        loadAsset(Atlas.GENERAL.getPath(), TextureAtlas.class, true);

        loadAsset(FontAsset.OPENSANS_32_BOLD.parameter.fontFileName, BitmapFont.class, true, FontAsset.OPENSANS_32_BOLD.parameter);
        loadAsset(FontAsset.OPENSANS_32_ITALIC.parameter.fontFileName, BitmapFont.class, true, FontAsset.OPENSANS_32_ITALIC.parameter);
        loadAsset(FontAsset.OPENSANS_32_EXTRABOLD.parameter.fontFileName, BitmapFont.class, true, FontAsset.OPENSANS_32_EXTRABOLD.parameter);
    }

    /**
     * Fraction from 0 to 1 over everything queued on the current manager.
     */
    public static float getLoadingProgress() {
        checkManager();
        return manager.getProgress();
    }

    /**
     * Ownership passes here: the object is disposed during the next unloadAll or dispose.
     */
    public static void addDisposable(Disposable disposable) {
        managedDisposables.add(disposable);
    }

    /**
     * The texture is registered for disposal, so callers must not dispose it; the pixmap stays
     * with the caller.
     */
    public static Texture buildTexture(Pixmap pixmap) {
        Texture texture = new Texture(pixmap);
        addDisposable(texture);
        return texture;
    }

    /**
     * Same as buildTexture, but with linear min and mag filtering for smoother scaling.
     */
    public static Texture buildLinearFilteredTexture(Pixmap pixmap) {
        Texture texture = new Texture(pixmap);
        addDisposable(texture);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    // Für die Klassen in diesem Package, im Code sollten die Asset Klassen
    // genutzt werden
    static void unloadAsset(String key) {
        // No-op when no manager exists or the key is not loaded, so unloading never creates a
        // manager.
        if (manager != null && manager.isLoaded(key))
            manager.unload(key);
    }

    static Music getMusic(MusicAsset asset) {
        return getAsset(asset.path, Music.class);
    }

    /**
     * index selects one of the asset's paths; an index outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    static Sound getSound(SoundAsset asset, int index) {
        return getAsset(asset.paths[index], Sound.class);
    }

    public static Texture getTexture(String key) {
        return getAsset(key, Texture.class);
    }

    static BitmapFont getFont(FontAsset asset) {
        // Keyed by the font file name, the same key that loadGeneral uses.
        return getAsset(asset.parameter.fontFileName, BitmapFont.class, asset.parameter);
    }

    public static <T> T getAsset(String key, Class<T> type) {
        return getAsset(key, type, null);
    }

    /**
     * Blocks until the asset is loaded; loadAsset has already made sure the manager exists before
     * get runs.
     */
    public static <T> T getAsset(String key, Class<T> type, AssetLoaderParameters<T> parameter) {
        loadAsset(key, type, false, parameter);
        return manager.get(key, type);
    }

    /**
     * Does nothing if an asset of this type is already loaded under the key, so the parameter only
     * matters on the first load. With queue true the asset is only registered and loads on later
     * update or finishLoading calls; with queue false finishLoadingAsset blocks until this one key
     * is ready.
     */
    protected static <T> void loadAsset(String key, Class<T> type, boolean queue, AssetLoaderParameters<T> parameter) {
        checkManager();
        if (!manager.isLoaded(key, type)) {
            manager.load(key, type, parameter);
            if (!queue) {
                manager.finishLoadingAsset(key);
            }
        }
    }

    protected static <T> void loadAsset(String key, Class<T> type, boolean queue) {
        loadAsset(key, type, queue, null);
    }

    /**
     * Null entries are skipped. The final finishLoading blocks until the whole manager queue is
     * done, including assets queued earlier by other callers, so this call is synchronous.
     */
    public static void queueAssets(Asset... assets) {
        for (Asset asset : assets)
            if (asset != null)
                asset.loadAsset(true);

        finishLoading();
    }

    /**
     * Flattens the groups, so two arrays of three assets queue six loads, then blocks like the
     * varargs variant.
     */
    public static void queueAssets(Asset[]... assetGroups) {
        for (Asset[] assets : assetGroups) {
            for (Asset asset : assets)
                if (asset != null)
                    asset.loadAsset(true);
        }

        finishLoading();
    }

    /**
     * Array counterpart of the varargs overloads, with the same skipping of nulls and the same
     * blocking finishLoading at the end.
     */
    public static void queueAssets(Array<Asset> assetCollection) {
        for (Asset asset : assetCollection)
            if (asset != null)
                asset.loadAsset(true);

        finishLoading();
    }

    /**
     * Returns early if a manager exists, so repeated calls keep the current loaders. The manager
     * resolves files through Main.getFileHandle(), while the FreeType generator and .ttf font
     * loaders use a separate ZipFileHandleResolver.
     */
    public static void create() {
        if (manager != null)
            return;

        manager = new AssetManager(Main.getFileHandle());

        // Load errors are reported to this listener and logged with the file name and asset type.
        manager.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor asset, Throwable throwable) {
                Gdx.app.error("Error at " + asset.fileName, "Class: " + asset.type.getName(), throwable);
            }
        });

        final ZipFileHandleResolver fileHandleResolver = new ZipFileHandleResolver();

        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(fileHandleResolver));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(fileHandleResolver));
    }

    /**
     * Entlädt alle Assets, schließt den vorhandenen AssetManager, falls vorhanden,
     * und startet einen neuen.
     */
    public static void zipReady() {
        // unloadAll must run before the manager is disposed, because it skips atlas and
        // single-texture unloading once manager is null; create then builds a new manager with
        // fresh loaders.
        unloadAll();

        if (manager != null) {
            manager.dispose();
            manager = null;
        }

        create();
    }

    public static void unloadAll() {
        // Anonymous Array subclass whose instance initializer collects every constant of the four
        // cached asset enums.
        Array<Asset<? extends Object>> staticAssetGroups = new Array<Asset<? extends Object>>() {{
            addAll(ShaderAsset.values());
            addAll(FontAsset.values());
            addAll(MusicAsset.values());
            addAll(SoundAsset.values());
        }};

        // Font and music constants drop their caches here, so the next getAsset fetches the asset
        // again.
        for (Asset<?> asset : staticAssetGroups)
            asset.unload();

        Disposable disposable;
        // Removing from the front disposes in insertion order and leaves the list empty for the
        // next round.
        while (managedDisposables.size > 0) {
            disposable = managedDisposables.removeIndex(0);
            disposable.dispose();
        }

        AvatarTextureBuilder.dispose();

        // Runs only while a manager exists; Atlas.unload without force keeps every atlas that
        // shares the general atlas file.
        if (manager != null) {
            for (Atlas atlas : Atlas.values())
                atlas.unload();

            for (SingleTexture singleTexture : SingleTexture.values())
                singleTexture.unload();
        }
    }

    public static void finishLoading() {
        checkManager();
        manager.finishLoading();
    }

    /**
     * Returns a 1x1 region that can be stretched as a solid fill.
     */
    public static TextureRegion getColorRegion(Color color) {
        return getColorRegion(color, 1, 1);
    }

    public static TextureRegion getColorRegion(Color color, int width, int height) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();

        Texture texture = buildTexture(pixmap);
        TextureRegion region = new TextureRegion(texture);
        // The Texture constructor has already uploaded the pixels, so the pixmap is released here
        // while the texture stays registered in managedDisposables.
        pixmap.dispose();

        return region;
    }

    /**
     * Builds a square of side borderWidth*2+internalSize, a transparent frame around a white core;
     * for borderWidth 2 and internalSize 4 the map is 8x8, and pixels 2 through 5 on both axes are
     * white.
     */
    public static TextureRegion getRegionForShader(int borderWidth, int internalSize) {
        int mapSize = borderWidth * 2 + internalSize;

        int x, y;

        Pixmap pixmap = new Pixmap(mapSize, mapSize, Pixmap.Format.RGBA8888);
        // Color(0) decodes the RGBA8888 value 0, so all channels including alpha are zero and the
        // border is fully transparent.
        pixmap.setColor(new Color(0));
        pixmap.fill();
        pixmap.setColor(Color.WHITE);
        for (x = borderWidth; x < borderWidth + internalSize; x++)
            for (y = borderWidth; y < borderWidth + internalSize; y++)
                pixmap.drawPixel(x, y);

        Texture texture = buildTexture(pixmap);
        TextureRegion region = new TextureRegion(texture);
        pixmap.dispose();

        return region;
    }

    /**
     * After this, the next call that reaches checkManager creates a new manager.
     */
    public static void dispose() {
        unloadAll();

        if (manager != null) {
            manager.dispose();
            manager = null;
        }
    }

// Helper

    private static void checkManager() {
        // Lazy initialisation guard that most accessors call before touching manager.
        if (manager == null) {
            create();
        }
    }

// Helper Methoden zum bequemeren Nutzen

// Region rund um Atlas-Methoden

    public static NinePatch getAtlasNinepatch(AtlasTexture atlasTexture) {
        return getAtlasNinepatch(atlasTexture, null);
    }

    public static NinePatch getAtlasNinepatch(AtlasTexture atlasTexture, AtlasTexture fallbackTexture) {
        return getAtlasNinepatch(atlasTexture.getName(), atlasTexture.getAtlas().getPath(), fallbackTexture);
    }

    public static NinePatch getAtlasNinepatch(String ninepatchName, String atlasPath) {
        return getAtlasNinepatch(ninepatchName, atlasPath, null);
    }

    /**
     * Loads the atlas synchronously, then scales the patch by the inverse of the atlas mode's
     * scaling factor, so a factor of 2 draws the borders at half size. Any exception in the lookup
     * or scaling, including a missing patch name, falls back to fallbackTexture and then to
     * FILLER; the fallback call carries no fallback of its own.
     */
    public static NinePatch getAtlasNinepatch(String ninepatchName, String atlasPath, AtlasTexture fallbackTexture) {
        loadAsset(atlasPath, TextureAtlas.class, false);

        try {
            TextureAtlas atlas = manager.get(atlasPath, TextureAtlas.class);

            NinePatch ninePatch = atlas.createPatch(ninepatchName);

            float faktor = 1.0F / Constants.textureAtlasMode.getScalingFaktor();
            ninePatch.scale(faktor, faktor);

            return ninePatch;
        } catch (Exception e) {
            if (fallbackTexture != null)
                return getAtlasNinepatch(fallbackTexture);

            return getAtlasNinepatch(AtlasTexture.FILLER);
        }

    }

    /**
     * Blocks until the atlas file for the current atlas mode is loaded.
     */
    public static TextureAtlas getTextureAtlas(Atlas atlas) {
        loadAsset(atlas.getPath(), TextureAtlas.class, false);

        return manager.get(atlas.getPath(), TextureAtlas.class);
    }

    public static TextureRegion getAtlasTexture(AtlasTexture atlasTexture) {
        return getAtlasTexture(atlasTexture, null);
    }

    public static TextureRegion getAtlasTexture(AtlasTexture atlasTexture, AtlasTexture fallbackTexture) {
        return getAtlasTexture(atlasTexture.getName(), atlasTexture.getAtlas().getPath(), fallbackTexture);
    }

    public static TextureRegion getAtlasTexture(String textureName) {
        // Defaults to the general atlas of the current mode.
        return getAtlasTexture(textureName, Atlas.GENERAL.getPath(), null);
    }

    public static TextureRegion getAtlasTexture(String textureName, String atlasPath) {
        return getAtlasTexture(textureName, atlasPath, null);
    }

    /**
     * findRegion returns null for a missing name, so that case is turned into an exception to
     * share the fallback path with lookup errors; the trace is printed, then the fallback and
     * finally FILLER are resolved the same way.
     */
    public static TextureRegion getAtlasTexture(String textureName, String atlasPath, AtlasTexture fallbackTexture) {
        loadAsset(atlasPath, TextureAtlas.class, false);

        try {
            TextureAtlas atlas = manager.get(atlasPath, TextureAtlas.class);

            TextureRegion region = atlas.findRegion(textureName);

            if (region == null)
                throw new Exception("Region " + textureName + " nicht gefunden. \"Filler\" benutzt!");

            return region;
        } catch (Exception e) {
            e.printStackTrace();

            if (fallbackTexture != null)
                return getAtlasTexture(fallbackTexture);

            return getAtlasTexture(AtlasTexture.FILLER);
        }
    }

    public static Array<TextureAtlas.AtlasRegion> getAnimationFromAtlas(String prefix, Atlas atlasName) {
        // Returns every region with this name, ordered by index, from the atlas after a blocking
        // load; the array is empty if none match.
        return getTextureAtlas(atlasName).findRegions(prefix);
    }

// Region rund um Single-Textur-Methoden

    public static Texture getSingleTexture(SingleTexture singleTexture) {
        return getSingleTexture(singleTexture.getPath(), null);
    }

    public static Texture getSingleTexture(SingleTexture singleTexture, SingleTexture fallbackTexture) {
        return getSingleTexture(singleTexture.getPath(), fallbackTexture);
    }

    public static Texture getSingleTexture(String texturePath) {
        return getSingleTexture(texturePath, null);
    }

    /**
     * Only the manager lookup is inside the try; when fallbackTexture is null the result falls
     * through to FILLER.
     */
    public static Texture getSingleTexture(String texturePath, SingleTexture fallbackTexture) {
        loadAsset(texturePath, Texture.class, false);

        try {
            Texture texture = manager.get(texturePath, Texture.class);

            return texture;
        } catch (Exception e) {
            if (fallbackTexture != null)
                return getSingleTexture(fallbackTexture);

            return getSingleTexture(SingleTexture.FILLER);

        }
    }

    /**
     * Unlike getSingleTexture, loading is inside the try, so any failure yields null instead of a
     * fallback texture.
     */
    public static Texture checkSingle(SingleTexture singleTexture) {
        try {
            loadAsset(singleTexture.getPath(), Texture.class, false);
            return manager.get(singleTexture.getPath(), Texture.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> boolean isLoaded(String path, Class<T> classType) {
        // Read-only check: returns false without creating a manager when none exists.
        if (manager != null) return manager.isLoaded(path, classType);
        return false;
    }
}

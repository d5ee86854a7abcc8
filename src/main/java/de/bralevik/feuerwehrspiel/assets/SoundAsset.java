/*
 * Groups of interchangeable sound files, each group with target classes returned by getTargets. A
 * plain getAsset or play picks one variant at random and caches each loaded variant by its index,
 * and the shared doubleSpeed flag doubles the pitch of every play. releaseCache stops and forgets
 * cached sounds, and unload also unloads their files.
 */
package de.bralevik.feuerwehrspiel.assets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

public enum SoundAsset implements Asset<Sound> {

    ;

    public static boolean doubleSpeed = false;

    protected final String[] paths;
    protected final Class[] classes;
    protected final Sound[]  cache;

    SoundAsset(String[] paths, Class... classes) {
        this.paths = paths;
        this.classes = classes;
        cache = new Sound[paths.length];
    }

    public Class[] getTargets() {
        return classes;
    }

    public Sound getAsset() {
        // MathUtils.random(n) returns 0 to n inclusive, so three paths give an index of 0, 1 or 2.
        return getAsset(MathUtils.random(paths.length-1));
    }

    public Sound getAsset(int index) {
        if (cache[index] == null)
            cache[index] = AssetHolder.getSound(this, index);

        return cache[index];
    }

    public void loadAsset(boolean waitForLoading) {
        for (String path : paths)
            AssetHolder.loadAsset(path, Sound.class, waitForLoading);
    }

    public void releaseCache() {
        for (int i = 0, n = cache.length; i < n; i++) {
            if (cache[i] != null)
                cache[i].stop();
            cache[i] = null;
        }
    }

    public void unload() {
        releaseCache();

        for (String path : paths)
            AssetHolder.unloadAsset(path);
    }

    public void play() {
        play(1f, false);
    }

    public void play(boolean loop) {
        play(1f, loop);
    }

    public void play(float volume) {
        play(volume, false);
    }

    public void play(float volume, boolean loop) {
        float pitch = doubleSpeed ? 2f : 1f;

        if (loop)
            getAsset().loop(volume, pitch, 0f);
        else
            getAsset().play(volume, pitch, 0f);
    }

    public void stop() {
        // Stops every cached variant but keeps them cached, unlike releaseCache.
        for (int i = 0, n = cache.length; i < n; i++) {
            if (cache[i] != null)
                cache[i].stop();
        }
    }
}

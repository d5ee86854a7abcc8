/*
 * Enum of background music tracks, each with a path, a default volume and a fade duration.
 * getAsset loads the Music through AssetHolder and caches it per constant, and play and
 * playImmediately start it looping. The static helpers act on every constant, and the stop methods
 * only touch a track whose Music is cached and playing.
 */
package de.bralevik.feuerwehrspiel.assets;

import com.badlogic.gdx.audio.Music;

public enum MusicAsset implements Asset<Music> {
    ;

    private static final float DEFAULT_VOLUME = 1f;
    private static final float DEFAULT_FADE = 1f;

    protected final String path;

    protected final float volume;
    protected final float fadeDuration;
    /**
     * Null until the first getAsset; the stop methods treat null as not playing.
     */
    protected Music cache;

    /**
     * Uses the defaults: volume 1 and fade 1.
     */
    MusicAsset(String path) {
        this(path, DEFAULT_VOLUME, DEFAULT_FADE);
    }

    MusicAsset(String path, float volume) {
        this(path, volume, DEFAULT_FADE);
    }

    MusicAsset(String path, float volume, float fadeDuration) {
        this.path = path;
        this.volume = volume;
        this.fadeDuration = fadeDuration;
    }

    public static void stopPlaying() {
        for (MusicAsset music : values())
            music.stop();
    }

    public static void stopAllImmediately() {
        for (MusicAsset music : values())
            music.stopImmediately();
    }

    @Override
    public Music getAsset() {
        if (cache == null) {
            cache = AssetHolder.getMusic(this);
        }

        return cache;
    }

    @Override
    public void loadAsset(boolean queue) {
        AssetHolder.loadAsset(path, Music.class, queue);
    }

    public void play() {
        play(volume, fadeDuration);
    }

    public void play(float volume) {
        play(volume, fadeDuration);
    }

    // duration wird nicht ausgewertet, die Musik startet sofort mit der gegebenen Lautstaerke
    public void play(float volume, float duration) {
        Music audio = getAsset();

        // The early return keeps a running track from being restarted or having its volume
        // changed.
        if (audio.isPlaying()) {
            return;
        }

        audio.setLooping(true);
        audio.setVolume(volume);
        audio.play();
    }

    /**
     * No isPlaying check, so looping and the constant's own volume are reapplied even on a running
     * track.
     */
    public void playImmediately() {
        Music audio = getAsset();
        audio.setLooping(true);
        audio.setVolume(volume);
        audio.play();
    }

    public void stop() {
        stop(fadeDuration);
    }

    // Stoppt alle laufenden Musikstuecke sofort, fadeDuration wird nicht ausgewertet
    public void stop(float fadeDuration) {
        if (cache != null && cache.isPlaying()) {
            stopAllImmediately();
        }
    }

    /**
     * Only affects this track's cached Music; a track that was never fetched is left alone.
     */
    public void stopImmediately() {
        if (cache != null && cache.isPlaying())
            cache.stop();
    }

    @Override
    public void releaseCache() {
        // Playback is stopped before the reference is dropped, so no track keeps playing without a
        // handle to stop it.
        if (cache != null) {
            cache.stop();
        }

        cache = null;
    }

    @Override
    public void unload() {
        // The cache goes first, which stops playback before the manager releases the Music.
        releaseCache();
        AssetHolder.unloadAsset(path);
    }
}

package de.bralevik.feuerwehrspiel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL, so libGDX's OpenGL ES 2.0 check is answered yes here. No GL surface is
 * ever made, so libGDX's GL thread never draws and Main.create never runs.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}

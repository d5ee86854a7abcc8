package de.bralevik.feuerwehrspiel.listener;

import com.badlogic.gdx.graphics.profiling.GLErrorListener;
import com.badlogic.gdx.graphics.profiling.GLInterceptor;

import de.bralevik.feuerwehrspiel.helper.LogControl;

/**
 * The normal GL error listener: errors are only logged, the game keeps running.
 */
public class GLBackgroundLoggingListener implements GLErrorListener {

    @Override
    public void onError(int error) {
        LogControl.log("GLProfiler", "GL error: " + GLInterceptor.resolveErrorNumber(error));
    }
}

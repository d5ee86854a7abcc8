/*
 * Shader programs built from a vertex and fragment file pair under one shader folder, compiled on
 * first request rather than in loadAsset. getAsset compiles one shared program and keeps it in
 * cache, while newProgramInstance compiles extra copies. Every program made either way goes into
 * programInstances, so releaseCache disposes all of them together. Programs of custom
 * ShaderProgram subclasses made by reflection are tracked under CUSTOM_DO_NOT_USE_THIS, so
 * releasing that constant disposes them.
 */
package de.bralevik.feuerwehrspiel.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import de.bralevik.feuerwehrspiel.helper.LogControl;

public enum ShaderAsset implements Asset<ShaderProgram> {

    CUSTOM_DO_NOT_USE_THIS,

    ALARM("highlight"),
    EDGE("edge"),
    PASS("passthrough");

    private static final String rootPath = "!dontZIP/shader/";

    protected ShaderProgram cache;
    /**
     * Every program this constant has created, shared or not; releaseCache disposes them all,
     * including copies callers still hold.
     */
    protected final Array<ShaderProgram> programInstances = new Array<ShaderProgram>();

    protected final String vertPath;
    protected final String fragPath;

    ShaderAsset() {
        vertPath = "someone won't listen!";
        fragPath = "someone won't listen!";
    }

    ShaderAsset(String vert, String frag) {
        vertPath = rootPath + vert + ".vert";
        fragPath = rootPath + frag + ".frag";
    }

    /**
     * Pairs the fragment file with the passthrough vertex shader, so ALARM reads
     * "passthrough.vert" and "highlight.frag" under the root folder.
     */
    ShaderAsset(String frag) {
        this("passthrough", frag);
    }

    public static <T extends ShaderProgram> T newCustomProgramInstance(Class<T> type, Object... objects) {

        ShaderProgram program;

        try {
            if (objects.length == 0)
                program = (ShaderProgram) ClassReflection.newInstance(type);

            else {
                // Arguments are matched by their exact runtime classes, so a constructor taking a
                // primitive or a supertype is not found (an Integer argument does not match an int
                // parameter), and a null argument fails on getClass.
                Class[] types = new Class[objects.length];
                for (int i = 0, n = objects.length; i < n; i++)
                    types[i] = objects[i].getClass();

                Constructor ctr = ClassReflection.getDeclaredConstructor(type, types);
                program = (ShaderProgram) ctr.newInstance(objects);
            }

            CUSTOM_DO_NOT_USE_THIS.programInstances.add(program);
            return (T) program;

        } catch (ReflectionException e) {
            String argTypes = "";
            for (int i = 0, n = objects.length; i < n; i++)
                argTypes += ", " + objects[i].getClass().getSimpleName();

            if (argTypes.isEmpty())
                argTypes = "Hi";

            throw new RuntimeException("Custom shader '" + type.getSimpleName() + " has no compatible constructor available!\n" +
                    "Tried constructor: " + type.getSimpleName() + "(" + argTypes.substring(2) + ")");
        }
    }

    @Override
    public ShaderProgram getAsset() {
        if (cache == null)
            cache = addProgram();

        return cache;
    }

    public ShaderProgram newProgramInstance() {
        return addProgram();
    }

    private ShaderProgram addProgram() {
        ShaderProgram program = new ShaderProgram(Gdx.files.internal(vertPath), Gdx.files.internal(fragPath));
        // A failed compile is only logged; the program is still tracked and returned.
        if (!program.isCompiled())
            LogControl.log("Shader '" + toString() + "' not compiled!", program.getLog());

        programInstances.add(program);
        return program;
    }

    @Override
    public void releaseCache() {
        cache = null;

        // Walks from the end so removeIndex shifts no entries still to be visited.
        for (int i=programInstances.size-1; i >= 0; i--)
            programInstances.removeIndex(i).dispose();
    }

    @Override
    public void unload() {
        releaseCache();
    }

    @Override
    public void loadAsset(boolean waitForLoading) {

    }
}

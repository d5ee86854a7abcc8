/*
 * Writes JSON into an in-memory StringWriter. newObject or newArray opens the root, and the caller
 * writes values through the JsonWriter methods. getJsonString closes the writer once and returns
 * the cached text.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public class CustomJsonWriter extends JsonWriter {

    private boolean closed = false;
    private String json;

    private CustomJsonWriter() {
        super(new StringWriter());
    }

    public static CustomJsonWriter newObject() throws IOException {
        // The cast holds because object() returns the writer itself.
        return ((CustomJsonWriter) new CustomJsonWriter().object());
    }

    public static CustomJsonWriter newArray() throws IOException {
        return ((CustomJsonWriter) new CustomJsonWriter().array());
    }

    @Override
    public void close() throws IOException {
        // Repeated closes return early, so the cached string is kept.
        if (closed)
            return;
        super.close();
        closed = true;
        json = getWriter().toString();
    }

    public String getJsonString() throws IOException {
        if (!closed)
            close();
        return json;
    }

}

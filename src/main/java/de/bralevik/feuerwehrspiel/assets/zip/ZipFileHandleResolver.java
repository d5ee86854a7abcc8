package de.bralevik.feuerwehrspiel.assets.zip;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Resolves "identifier|path" to the entry path inside the zip pack that ZipHolder registered under
 * that identifier, e.g. "general|atlas_4096/general.atlas". Every other name is an internal file.
 */
public class ZipFileHandleResolver implements FileHandleResolver {

    public static final String SEPARATOR = "|";

    @Override
    public FileHandle resolve(String fileName) {
        int separator = fileName.indexOf(SEPARATOR);

        if (separator < 0)
            return Gdx.files.internal(fileName);

        return new ZipFileHandle(fileName.substring(0, separator), fileName.substring(separator + 1));
    }

    /**
     * A read-only handle on one entry of a registered zip pack. Its path keeps the
     * "identifier|path" form, so parent, child and sibling stay inside the same pack (a texture
     * atlas finds its page images through them).
     */
    private static class ZipFileHandle extends FileHandle {

        private final String identifier;
        private final String entryPath;

        ZipFileHandle(String identifier, String entryPath) {
            super(new File(identifier + SEPARATOR + entryPath), Files.FileType.Internal);
            this.identifier = identifier;
            this.entryPath = entryPath;
        }

        /**
         * Null while no pack is registered under the identifier or the entry is missing.
         */
        private ZipEntry getEntry() {
            ZipFile zip = ZipHolder.getZip(identifier);
            if (zip == null)
                return null;
            return zip.getEntry(entryPath);
        }

        @Override
        public InputStream read() {
            ZipEntry entry = getEntry();
            if (entry == null || entry.isDirectory())
                throw new GdxRuntimeException("File not found in zip: " + path());

            try {
                return ZipHolder.getZip(identifier).getInputStream(entry);
            } catch (IOException e) {
                throw new GdxRuntimeException("Error reading file from zip: " + path(), e);
            }
        }

        @Override
        public ByteBuffer map() {
            // Zip entries can't be memory-mapped; callers fall back to read().
            throw new GdxRuntimeException("Cannot map a file inside a zip: " + path());
        }

        @Override
        public boolean exists() {
            return getEntry() != null;
        }

        @Override
        public boolean isDirectory() {
            ZipEntry entry = getEntry();
            return entry != null && entry.isDirectory();
        }

        @Override
        public long length() {
            ZipEntry entry = getEntry();
            // The size can be unknown (-1); 0 means unknown to FileHandle.readBytes.
            if (entry == null || entry.getSize() < 0)
                return 0;
            return entry.getSize();
        }

        @Override
        public FileHandle child(String name) {
            if (entryPath.length() == 0)
                return new ZipFileHandle(identifier, name);
            return new ZipFileHandle(identifier, entryPath + "/" + name);
        }

        @Override
        public FileHandle parent() {
            int slash = entryPath.lastIndexOf('/');
            return new ZipFileHandle(identifier, slash < 0 ? "" : entryPath.substring(0, slash));
        }

        @Override
        public FileHandle sibling(String name) {
            return parent().child(name);
        }
    }
}

/*
 * Keeps open ZipFile handles for the asset packs, keyed by pack identifier. checkNeededZipFiles
 * looks for each pack's current file in the local packs folder, registers every one that opens and
 * has entries, and returns identifier and file name pairs for the rest, deleting their stale files
 * on the way. putZip registers packs opened later, and getZip serves them within this package.
 */
package de.bralevik.feuerwehrspiel.assets.zip;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.bralevik.feuerwehrspiel.assets.ZIP;
import de.bralevik.feuerwehrspiel.misc.Pair;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipHolder {

    public static final String PACK_FOLDER = "packs";

    private static final ObjectMap<String, ZipFile> zipFiles = new ObjectMap<String, ZipFile>(5);

    private ZipHolder() {}

    public static Array<Pair<String, String>> checkNeededZipFiles() {
        // Each pair holds the pack identifier and its current file name from ZIP.getFileName.
        Array<Pair<String, String>> missingEntries = new Array<Pair<String, String>>();
        for (ZIP zip: ZIP.values())
            missingEntries.add(new Pair<String, String>(zip.getIdentifier(), zip.getFileName()));

        // Walks backward so removing a found pack does not shift the entries still to check.
        for (int i = missingEntries.size-1; i >= 0; i--) {

            Pair<String, String> entry = missingEntries.get(i);

            FileHandle zipFile = Gdx.files.local(PACK_FOLDER+"/"+entry.second);

            if (zipFile.exists()) {
                try {
                    ZipFile file = new ZipFile(zipFile.file());

                    // A found pack with entries is registered and left open; an empty one is
                    // closed and treated as missing.
                    if (file.size() > 0) {
                        putZip(entry.first, file);
                        missingEntries.removeIndex(i);
                        continue;
                    }
                    file.close();

                } catch (IOException io) {
                    io.printStackTrace();
                }
            }

            // Reached for packs that are absent, empty or unreadable, so an empty or unreadable
            // current file also matches the prefix and is deleted here.
            checkForOlderZips(entry);
        }

        return missingEntries;
    }

    private static void checkForOlderZips(final Pair<String, String> entry) {
        FileHandle packs = Gdx.files.local(PACK_FOLDER);

        FileHandle[] files = packs.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // "FWS_bunny" also matches "FWS_bunny_halloween_..." files, so other packs' current files are kept.
                if (!name.startsWith("FWS_"+entry.first))
                    return false;
                // Any other file with the prefix passes, including this pack's own current file
                // and older versions of packs whose identifier starts with this one.
                for (ZIP zip: ZIP.values())
                    if (!zip.getIdentifier().equals(entry.first) && name.equals(zip.getFileName()))
                        return false;
                return true;
            }
        });

        for (FileHandle file: files)
            file.delete();
    }

    public static boolean isZipUsable(String fileName) {
        FileHandle zipFile = Gdx.files.local(PACK_FOLDER+"/"+fileName);

        if (zipFile.exists()) {
            try {
                // Opens only to count entries and closes again; true needs an existing file with
                // at least one entry, and a read error counts as unusable.
                ZipFile file = new ZipFile(zipFile.file());
                int size = file.size();
                file.close();

                if (size > 0) {
                    return true;
                }

            } catch (IOException io) {
                io.printStackTrace();
            }
        }

        return false;
    }

    public static void putZip(String identifier, ZipFile zipFile) {
        zipFiles.put(identifier, zipFile);
    }

    public static void putZip(Pair<String, String> entry) throws IOException {
        // Opens the named file from the packs folder; an IOException goes to the caller and
        // nothing is registered.
        putZip(entry.first, new ZipFile(Gdx.files.local(PACK_FOLDER+"/"+entry.second).file()));
    }

    static ZipFile getZip(String identifier) {
        return zipFiles.get(identifier);
    }

    private void extractSounds(ZipFile zip) {
        Enumeration<? extends ZipEntry> entries = zip.entries();

        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();

            // Copies every non-directory entry whose name contains "sounds/" to the same relative
            // path under the packs folder, overwriting any existing file, in 1024-byte chunks.
            if (!entry.isDirectory() && entry.getName().contains("sounds/")) {
                try {
                    InputStream in = zip.getInputStream(entry);
                    OutputStream out = Gdx.files.local(PACK_FOLDER+"/"+entry.getName()).write(false);

                    byte[] buffer = new byte[1024];
                    int len;

                    try {
                        while ((len = in.read(buffer, 0, buffer.length)) != -1)
                            out.write(buffer, 0, len);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

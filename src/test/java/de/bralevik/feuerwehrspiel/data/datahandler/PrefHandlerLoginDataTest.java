/*
 * Tests saved logins round-tripping through PrefHandler and the "loginData" Preferences of a
 * headless libGDX app. saveAccountData stores an entry under "ac_" plus user name, "_" and server
 * name, and the stored text contains neither mail nor password. The read methods return the
 * fields, and startRoutine deletes hidden entries and rewrites older plain layouts into the new
 * form. The store is cleared and flushed before each test, and a PrefHandler is constructed only
 * afterwards.
 */
package de.bralevik.feuerwehrspiel.data.datahandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import de.bralevik.feuerwehrspiel.HeadlessGame;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;

/**
 * Saved logins: written encrypted (StringHelper/Crypt) into the "loginData" preferences and read
 * back the way the landing screen reads them.
 */
public class PrefHandlerLoginDataTest {

    /**
     * This is the same preferences file PrefHandler writes to, read directly to inspect the raw
     * stored strings and keys.
     */
    private Preferences store;

    @BeforeClass
    public static void startGdx() {
        // Gdx.app must exist before getPreferences can be called, so the headless game starts once
        // for the class.
        HeadlessGame.start();
    }

    @Before
    public void emptyStore() {
        store = Gdx.app.getPreferences("loginData");
        // Clearing and flushing removes entries left by earlier tests from the persisted file as
        // well as from memory.
        store.clear();
        store.flush();
        new PrefHandler();
    }

    /**
     * Every field the reads check is set. The mail is built from the name, and the password holds
     * non-ASCII and '#' characters to test that encoding round-trips.
     */
    private static AccountLoginData account(String name, String server) {
        AccountLoginData data = new AccountLoginData();
        data.setUserName(name);
        data.setServername(server);
        data.setMail(name + "@example.org");
        data.setPassword("Geheim-ä#1");
        data.setAvatarString("1_2_3");
        data.setDgLong("Oberbrandmeister");
        data.setLinked(true);
        return data;
    }

    @Test
    public void savedLoginIsEncryptedAndReadsBack() {
        AccountLoginData saved = account("Anna", NetworkConstants.ServerUrl.S2.getName());
        saved.setFavorite(true);
        PrefHandler.getInstance().saveAccountData(saved);

        // The key for this user on server S2 is "ac_Anna_S2".
        String stored = store.getString("ac_Anna_S2");
        assertFalse(stored.contains("Geheim"));
        assertFalse(stored.contains("example.org"));

        // The entry is read through a newly constructed handler, using the key that getPrefKey
        // builds.
        AccountLoginData read = new PrefHandler().getLoginDataForUser(saved.getPrefKey());
        assertEquals("Anna@example.org", read.getMail());
        assertEquals("Geheim-ä#1", read.getPassword());
        assertEquals("Anna", read.getUserName());
        assertEquals("1_2_3", read.getAvatarString());
        assertEquals("Oberbrandmeister", read.getDgLong());
        assertEquals("S2", read.getServername());
        // The server address is taken from the server name via NetworkConstants.ServerUrl.
        assertEquals(NetworkConstants.ServerUrl.S2.getAddress(), read.getServer());
        assertTrue(read.isFavorite());
        assertTrue(read.isLinked());
        assertFalse(read.isFacebook());
        // The same user on another server has no entry, so null comes back.
        assertNull(PrefHandler.getInstance().getLoginDataForUser("ac_Anna_S1"));
    }

    @Test
    public void facebookLoginKeepsTokenInsteadOfMailAndPassword() {
        AccountLoginData saved = account("Ben", "S1");
        // With a token set, only the token is kept; mail and password read back null.
        saved.setFacebookToken("fb-token");
        PrefHandler.getInstance().saveAccountData(saved);

        AccountLoginData read = PrefHandler.getInstance().getSavedLoginData().first();
        assertTrue(read.isFacebook());
        assertEquals("fb-token", read.getFacebookToken());
        assertNull(read.getMail());
        assertNull(read.getPassword());
    }

    @Test
    public void hiddenLoginIsNotOfferedAndRemovedAtStart() {
        AccountLoginData hidden = account("Carl", "S1");
        hidden.setVisible(false);
        PrefHandler.getInstance().saveAccountData(hidden);
        PrefHandler.getInstance().saveAccountData(account("Dora", "S1"));

        // The hidden entry is filtered out of the visible list but stays in the store.
        Array<AccountLoginData> visible = PrefHandler.getInstance().getVisibleLoginData();
        assertEquals(1, visible.size);
        assertEquals("Dora", visible.first().getUserName());
        assertTrue(store.contains("ac_Carl_S1"));

        // startRoutine deletes hidden entries and keeps visible ones.
        PrefHandler.getInstance().startRoutine();
        assertFalse(store.contains("ac_Carl_S1"));
        assertTrue(store.contains("ac_Dora_S1"));
    }

    @Test
    public void olderLayoutsAreMovedToEncryptedEntries() {
        // Oldest layout under a numeric key, and a plain entry without "version".
        store.putString("1", "{\"Mail\":\"eva@example.org\",\"Passwort\":\"pw1\",\"username\":\"Eva\"}");
        // A plain, unencrypted entry that already has the new-style key but no "version" field.
        store.putString("ac_Finn_S2", "{\"Mail\":\"finn@example.org\",\"Passwort\":\"pw2\",\"ServerName\":\"S2\",\"username\":\"Finn\",\"favorite\":true}");
        store.flush();

        // startRoutine must run before the reads for the old entries to be moved and encrypted.
        PrefHandler.getInstance().startRoutine();

        assertFalse(store.contains("1"));
        // The numeric entry had no server name, so it moves to the S1 key and is marked linked.
        AccountLoginData eva = PrefHandler.getInstance().getLoginDataForUser("ac_Eva_S1");
        assertEquals("pw1", eva.getPassword());
        assertTrue(eva.isLinked());
        AccountLoginData finn = PrefHandler.getInstance().getLoginDataForUser("ac_Finn_S2");
        assertEquals("finn@example.org", finn.getMail());
        assertTrue(finn.isFavorite());
        // After migration, the password no longer appears in plain text in the stored string.
        assertFalse(store.getString("ac_Finn_S2").contains("pw2"));
        assertTrue(PrefHandler.getInstance().hasSavedLoginData());
    }
}

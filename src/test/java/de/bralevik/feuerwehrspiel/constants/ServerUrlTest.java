package de.bralevik.feuerwehrspiel.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants.ServerUrl;

/**
 * Saved logins and registration name their server by display name; the address is looked up.
 */
public class ServerUrlTest {

    @Test
    public void lookupByDisplayName() {
        assertEquals(ServerUrl.S2.getAddress(), ServerUrl.getServerAddress("S2"));
        assertEquals("S1", ServerUrl.getServername("S1"));
        // Debug-only servers resolve too, by display name and not by constant name.
        assertEquals(ServerUrl.DEV_FELIX.getAddress(), ServerUrl.getServerAddress("DEV-ALPHA"));
        assertEquals("TESTSERVER-S1", ServerUrl.getServername("TESTSERVER-S1"));
    }

    @Test
    public void unknownNameGivesUnknown() {
        assertEquals("unknown", ServerUrl.getServerAddress("DEV_FELIX"));
        assertEquals("unknown", ServerUrl.getServerAddress("s1"));
        assertEquals("unknown", ServerUrl.getServername("S3"));
        assertEquals("unknown", ServerUrl.getServername(null));
    }
}

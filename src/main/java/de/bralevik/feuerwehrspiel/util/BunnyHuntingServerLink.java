/*
 * Counts bunnies chased and shots per weapon size and reports them to the server in batches, with
 * at most one request in flight. Each shot triggers checkSending. send hashes the current counts
 * into a "time" parameter, resets them and sets sending. Every completion callback clears the flag
 * and checks again, so counts gathered meanwhile go out in the next request.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.HuntingInformation;
import de.bralevik.feuerwehrspiel.datacontainer.easter.hunting.WeaponData;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;

public class BunnyHuntingServerLink {

    private int chased;
    private int weaponSmall, weaponMedium, weaponBig;

    public BunnyHuntingServerLink() {
    }

    /**
     * Only counts; the chase is reported with the next send, which a shot or a finished request
     * starts.
     */
    public void bunnyChased() {
        chased++;
    }

    public void shoot(WeaponData weaponData) {
        // Weapon ids other than "0", "1" and "2" are not counted but still trigger a send check.
        switch (weaponData.getWeaponId()) {
            case "0":
                weaponSmall++;
                break;
            case "1":
                weaponMedium++;
                break;
            case "2":
                weaponBig++;
                break;
        }
        checkSending();
    }

    /**
     * True while a request is outstanding; every listener callback clears it.
     */
    private boolean sending;

    private void checkSending() {
        if (sending)
            return;
        if (chased > 0 || weaponSmall > 0 || weaponMedium > 0 || weaponBig > 0)
            send();
    }

    private void send() {
        sending = true;
        HTTP.logResponseOnce();
        HTTP.doHTTP(HuntingInformation.getInstance().getRequestType().getShots(), new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType requestType, Object data) {
                super.response(json, requestType, data);
                sending = false;
                checkSending();
            }

            @Override
            public void done(NetworkConstants.RequestType requestType) {
                super.done(requestType);
                sending = false;
                checkSending();
            }

            @Override
            public void failed(NetworkConstants.RequestType requestType) {
                super.failed(requestType);
                sending = false;
                checkSending();
            }

            @Override
            public void cancelled(NetworkConstants.RequestType requestType) {
                super.cancelled(requestType);
                sending = false;
                checkSending();
            }
        }, true, new Pair<String, String>("time", StringHelper.hashBunnyPlease(
                weaponSmall, weaponMedium, weaponBig, chased
        )));
        // Reset after the hash was built from the counts, so nothing is sent twice; counts from a
        // failed request are not resent.
        chased = 0;
        weaponSmall = 0;
        weaponMedium = 0;
        weaponBig = 0;
    }


}

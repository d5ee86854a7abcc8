/*
 * Checks login and registration input, shows a five-second message for each rule that fails, and
 * returns whether every rule passed.
 */
package de.bralevik.feuerwehrspiel.util;

import de.bralevik.feuerwehrspiel.helper.SimpleMessage;

public class ValueCheck {
    /**
     * Accepts 3 to 12 characters inclusive. For example, a 2-character name fails with the
     * too-short message.
     */
    public static boolean checkUsername(String name) {
        boolean ok = true;
        if(name.length() < 3) {
            new SimpleMessage("Der Benutzername ist zu kurz.", 5.0f);
            ok = false;
        }
        if(name.length() > 12) {
            new SimpleMessage("Der Benutzername ist zu lang.", 5.0f);
            ok = false;
        }
        return ok;
    }

    public static boolean checkPassword(String password) {
        boolean ok = true;
        // Only an empty password is rejected; no other rule is checked.
        if(password.length() == 0) {
            new SimpleMessage("Du musst ein Passwort angeben.", 5.0f);
            ok = false;
        }
        return ok;
    }

    public static boolean checkEmail(String email) {
        boolean ok = true;
        // Only an empty address is rejected; no format check is made.
        if(email.length() == 0) {
            new SimpleMessage("Du musst eine E-Mailadresse angeben.", 5.0f);
            ok = false;
        }
        return ok;
    }
    
    public static boolean checkDeveloper(String text, String password){
        // True only for one fixed name and password pair, and no message is shown either way.
        return (text.equals("options@developer") && password.equals("showOptions"));
    }
}

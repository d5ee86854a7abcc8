/*
 * Five landing page states: FRONT, LOGIN, two register steps and FORGOT_PW.
 */
package de.bralevik.feuerwehrspiel.enums;

public enum LandingPageState {
    FRONT,
    LOGIN,
    REGISTER_AVATAR,
    REGISTER_FINISH,
    FORGOT_PW,
}

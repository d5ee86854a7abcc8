/*
 * Six item actions, two of them combined: UNEQUIPANDSELL and BUYANDEQUIP.
 */
package de.bralevik.feuerwehrspiel.enums;

public enum ItemOption {
    EQUIP,
    UNEQUIP,
    UNEQUIPANDSELL,
    SELL,
    BUY,
    BUYANDEQUIP,
}

package de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen;

import com.badlogic.gdx.utils.Array;

/**
 * Data of the bank tab. Both fields start non-null: a fresh BankUserData and an empty bank list,
 * which the parser fills in place.
 */
public class BankTabData {
    private BankUserData bankUserData = new BankUserData();
    private Array<BankData> bankData = new Array<>();

    public BankUserData getBankUserData() {
        return bankUserData;
    }

    public Array<BankData> getBankData() {
        return bankData;
    }
}

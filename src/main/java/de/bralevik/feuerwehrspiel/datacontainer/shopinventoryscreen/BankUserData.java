package de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen;

/**
 * The user's bank state: the active bank (bank_id 0 while none is active), its remaining countdown
 * in seconds and the credits on the savings account.
 */
public class BankUserData {
    private int bank_id;
    private int countdown;
    private int starttime;
    private int endtime;
    private long credits;

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public long getCredits() {
        return credits;
    }

    public void setCredits(long credits) {
        this.credits = credits;
    }
}

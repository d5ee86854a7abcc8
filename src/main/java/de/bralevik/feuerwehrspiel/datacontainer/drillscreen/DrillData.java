package de.bralevik.feuerwehrspiel.datacontainer.drillscreen;

/**
 * One drill on the drill screen. time is the duration of a single drill in seconds, endtime the
 * server time at which the running drills end (0 while none runs), counttemp the number of drills
 * currently running. price1 to price3 are the credit prices of the steps, finishPrice the premium
 * price to finish at once.
 */
public class DrillData {
    private String name;
    private String stage;
    private int type;
    private int time;
    private int countmax;
    private int count;
    private int counttemp;
    private double price1, price2, price3;
    private int finishPrice;
    private int adWatched;
    private long endtime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCountmax() {
        return countmax;
    }

    public void setCountmax(int countmax) {
        this.countmax = countmax;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCounttemp() {
        return counttemp;
    }

    public void setCounttemp(int counttemp) {
        this.counttemp = counttemp;
    }

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        this.price1 = price1;
    }

    public double getPrice2() {
        return price2;
    }

    public void setPrice2(double price2) {
        this.price2 = price2;
    }

    public double getPrice3() {
        return price3;
    }

    public void setPrice3(double price3) {
        this.price3 = price3;
    }

    public int getFinishPrice() {
        return finishPrice;
    }

    public void setFinishPrice(int finishPrice) {
        this.finishPrice = finishPrice;
    }

    public int getAdWatched() {
        return adWatched;
    }

    public void setAdWatched(int adWatched) {
        this.adWatched = adWatched;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}

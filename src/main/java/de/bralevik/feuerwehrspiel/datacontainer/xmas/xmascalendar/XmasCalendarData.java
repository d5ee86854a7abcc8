/*
 * Parses an advent calendar message into a door count, an opened count and a list of doors, one
 * Door per child of the doors array in order. The counters are stored as given and are never
 * checked against the number of doors parsed, so doorCount and doors.size can differ.
 */
package de.bralevik.feuerwehrspiel.datacontainer.xmas.xmascalendar;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class XmasCalendarData {

    private int doorCount, doorsOpened;


    private Array<Door> doors = new Array<Door>();


    public XmasCalendarData(JsonValue dat) {

        if (dat.has("doorCount"))
            this.setDoorCount(dat.getInt("doorCount"));
        // The JSON key is opened, not doorsOpened.
        if (dat.has("opened"))
            this.setDoorsOpened(dat.getInt("opened"));

        if (dat.has("doors")) {
            for (JsonValue door : dat.get("doors")) {
                this.doors.add(new Door(door));
            }
        }


    }

    public int getDoorCount() {
        return doorCount;
    }

    public void setDoorCount(int doorCount) {
        this.doorCount = doorCount;
    }

    public int getDoorsOpened() {
        return doorsOpened;
    }

    public void setDoorsOpened(int doorsOpened) {
        this.doorsOpened = doorsOpened;
    }

    public Array<Door> getDoors() {
        return doors;
    }

    public void setDoors(Array<Door> doors) {
        this.doors = doors;
    }

    /**
     * A non-static inner class, so each Door belongs to an enclosing calendar instance; absent
     * keys leave date null, day 0 and open false.
     */
    public class Door {

        private String date;
        private int day;
        private boolean open;

        public Door(JsonValue dat) {

            if (dat.has("date"))
                this.setDate(dat.getString("date"));
            if (dat.has("day"))
                this.setDay(dat.getInt("day"));
            if (dat.has("open"))
                this.setOpen(dat.getBoolean("open"));


        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

    }


}

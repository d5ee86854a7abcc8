/*
 * Holds duty screen state: active and season flags, end time, duration, credit totals and step
 * lists, duty hours and credit details. Every field is a plain get/set pair except dutyHours,
 * whose setter also raises the Events.DUTY_HOURS event after storing the value.
 */
package de.bralevik.feuerwehrspiel.datacontainer.dutyscreen;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.ValueDetailData;
import de.bralevik.feuerwehrspiel.enums.Events;

public class DutyScreenData {

    private boolean active, seasonActive;
    /**
     * This is a long, unlike the other numeric fields, and is stored and returned with no unit
     * conversion here.
     */
    private long endtime;

    private int duration, creditsFull, season;

    private Array<Integer> creditsSteps, seasonsSteps;

    private int dutyHours;

    private ValueDetailData creditsDetails;


    /**
     * Step lists start empty and dutyHours starts at 1, so readers get usable defaults before any
     * setter runs. creditsDetails stays null until setCreditsDetails is called.
     */
    public DutyScreenData() {
        creditsSteps = new Array<>();
        seasonsSteps = new Array<>();
        dutyHours = 1;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCreditsFull() {
        return creditsFull;
    }

    public void setCreditsFull(int creditsFull) {
        this.creditsFull = creditsFull;
    }

    public Array<Integer> getCreditsSteps() {
        return creditsSteps;
    }

    /**
     * Stores the given array itself in place of the default empty one, so passing null makes
     * getCreditsSteps return null.
     */
    public void setCreditsSteps(Array<Integer> creditsSteps) {
        this.creditsSteps = creditsSteps;
    }

    public int getDutyHours() {
        return dutyHours;
    }

    /**
     * The field is written before the event is raised, so a handler that calls getDutyHours during
     * the event sees the new value. The event fires on every call, even when the value is
     * unchanged.
     */
    public void setDutyHours(int dutyHours) {
        this.dutyHours = dutyHours;
        Events.DUTY_HOURS.call();
    }

    public ValueDetailData getCreditsDetails() {
        return creditsDetails;
    }

    public void setCreditsDetails(ValueDetailData creditsDetails) {
        this.creditsDetails = creditsDetails;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public Array<Integer> getSeasonsSteps() {
        return seasonsSteps;
    }

    public void setSeasonsSteps(Array<Integer> seasonsSteps) {
        this.seasonsSteps = seasonsSteps;
    }

    public boolean isSeasonActive() {
        return seasonActive;
    }

    public void setSeasonActive(boolean seasonActive) {
        this.seasonActive = seasonActive;
    }
}

/*
 * Runs a Process repeatedly on a fixed interval, driven by per-frame delta updates. It stops after
 * a set number of runs, or earlier once the process reports it is finished. Each instance
 * registers itself with DeltaDistributor when it is constructed. After that, update adds up the
 * elapsed delta and calls run at most once per update. update returns true once no further runs
 * should follow.
 */
package de.bralevik.feuerwehrspiel.util.repeatprocess;

import de.bralevik.feuerwehrspiel.listener.DeltaListener;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class RepeatProcess implements DeltaListener {

    /**
     * Accumulated delta since the last run; after a run only the excess over intervall is kept, so
     * timing does not drift.
     */
    private float statetime = 0;

    private Process toRun;

    private int amountOfRuns;

    private float intervall;

    private boolean cancelOnScreenChange;

    public RepeatProcess(Process toRun, int amountOfRuns, float intervall, boolean cancelOnScreenChange) {
        this.toRun = toRun;
        this.amountOfRuns = amountOfRuns;
        this.intervall = intervall;
        this.cancelOnScreenChange = cancelOnScreenChange;
        // Registration happens here, so this class has no separate start call; creating an
        // instance is enough.
        DeltaDistributor.register(this);
    }

    /**
     * Defaults to a single run after an interval of 2, with cancelOnScreenChange true.
     */
    public RepeatProcess(Process process) {
        this(process, 1, 2f);
    }

    public RepeatProcess(Process process, int amountOfRuns, float interval) {
        this(process, amountOfRuns, interval, true);
    }

    public Process getToRun() {
        return toRun;
    }

    public void setToRun(Process toRun) {
        this.toRun = toRun;
    }

    public int getAmountOfRunsLeft() {
        return amountOfRuns;
    }

    public void setAmountOfRuns(int amountOfRuns) {
        this.amountOfRuns = amountOfRuns;
    }

    public float getIntervall() {
        return intervall;
    }

    public void setIntervall(float intervall) {
        this.intervall = intervall;
    }

    public boolean isCancelOnScreenChange() {
        return cancelOnScreenChange;
    }

    public void setCancelOnScreenChange(boolean cancelOnScreenChange) {
        this.cancelOnScreenChange = cancelOnScreenChange;
    }

    @Override
    public boolean update(float delta) {
        if (toRun == null) {
            return true;
        }
        statetime += delta;
        // Strictly greater: with intervall 2 and delta 0.5, statetime reaches 2.0 on the fourth
        // update without firing, then runs on the fifth at 2.5 and keeps 0.5.
        if (statetime > intervall) {
            statetime -= intervall;
            // a negative amount repeats forever
            if (amountOfRuns != 0) {
                boolean finished = toRun.run();
                if (amountOfRuns > 0) {
                    amountOfRuns--;
                }
                // Ends the repetition when the process reports it is finished or the last counted
                // run is used up; with amountOfRuns 1 that happens right after the first run.
                if (!finished && amountOfRuns != 0) {
                    return false;
                }
            }
            // Also reached when amountOfRuns was already 0, so a count of 0 ends without ever
            // calling run.
            return true;
        }
        return false;
    }

    @Override
    public boolean tempReceiver() {
        return cancelOnScreenChange;
    }

}

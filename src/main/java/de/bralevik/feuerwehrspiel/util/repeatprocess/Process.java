package de.bralevik.feuerwehrspiel.util.repeatprocess;

/**
 * One repeatable task. RepeatProcess returns the result of run from its update.
 */
public interface Process {

    /**
     * Try not to lag this
     *
     * @return true to stop further runs
     */
    boolean run();
}

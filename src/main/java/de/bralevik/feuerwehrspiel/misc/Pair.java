/*
 * Two public fields, set at construction and freely reassignable afterwards.
 */
package de.bralevik.feuerwehrspiel.misc;

public class Pair<F, S> {
    public F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}

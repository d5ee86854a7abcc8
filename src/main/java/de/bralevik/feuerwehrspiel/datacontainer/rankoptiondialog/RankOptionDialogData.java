package de.bralevik.feuerwehrspiel.datacontainer.rankoptiondialog;

import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.misc.Pair;

public class RankOptionDialogData {

    private String title;
    /**
     * Each pair holds the rank id (sent as "promote") first and the button label second.
     */
    private Array<Pair> poissibilites = new Array<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Array<Pair> getPoissibilites() {
        return poissibilites;
    }

    public void setPoissibilites(Array<Pair> poissibilites) {
        this.poissibilites = poissibilites;
    }
}

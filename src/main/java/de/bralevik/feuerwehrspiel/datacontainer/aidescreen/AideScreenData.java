/*
 * Groups the current user's aide data with a list of aide entries for one screen; both fields
 * start non-null.
 */
package de.bralevik.feuerwehrspiel.datacontainer.aidescreen;

import java.util.ArrayList;
import java.util.List;

public class AideScreenData {
    private AideUserData aideUserData;
    private List<AideData> aideData = new ArrayList<AideData>();

    /**
     * A default AideUserData is created here, so getAideUserData returns non-null until a setter
     * replaces it.
     */
    public AideScreenData() {
        this.aideUserData = new AideUserData();
    }

    public AideUserData getAideUserData() {
        return aideUserData;
    }

    public void setAideUserData(AideUserData aideUserData) {
        this.aideUserData = aideUserData;
    }

    public List<AideData> getAideData() {
        return aideData;
    }

    public void setAideData(List<AideData> aideData) {
        this.aideData = aideData;
    }
}

package de.bralevik.feuerwehrspiel.datacontainer.optionsscreen;

import com.badlogic.gdx.utils.Array;

/**
 * One titled group of game options. options stays null until setOptions is called.
 */
public class GameOptionData {
    private String title;
    private Array<GeneralOption> options;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Array<GeneralOption> getOptions() {
        return options;
    }

    public void setOptions(Array<GeneralOption> options) {
        this.options = options;
    }
}

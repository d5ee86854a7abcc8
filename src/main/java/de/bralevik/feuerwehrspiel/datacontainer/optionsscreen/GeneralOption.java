package de.bralevik.feuerwehrspiel.datacontainer.optionsscreen;

/**
 * One checkbox of a game option group. key is the value sent for it, lines the number of text
 * lines its label takes (0 until set).
 */
public class GeneralOption {
    private boolean checked;
    private String name;
    private String key;
    private int lines;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }
}

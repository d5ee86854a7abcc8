/*
 * Reads a dialog's text and its purchasable point packages from a JSON response. All values are
 * nested under "data", and every key is optional. Packages keep the order in which they appear in
 * the JSON.
 */
package de.bralevik.feuerwehrspiel.datacontainer.buyassistancepointsdialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;

public class BuyAssistancePointsDialogData {
    private String text;
    private Array<int[]> packages = new Array<int[]>();

    public BuyAssistancePointsDialogData(JsonValue json){
        // Without a "data" child, text stays null and packages stays empty.
        if(json.has("data")){
            JsonValue data = json.get("data");
            if(data.has("text")){
                setText(data.getString("text"));
            }
            if(data.has("packages")){
                // Iterates the children of "packages" in order, so index positions in the array
                // match the JSON order of the kept entries.
                Iterator<JsonValue> iter = data.get("packages").iterator();
                while(iter.hasNext()){
                    JsonValue current = iter.next();
                    // An entry without cost, points or modus is skipped. Each kept package is stored as
                    // an int[] in the fixed order cost, points, modus, e.g. {100, 50, 1}.
                    if(current.has("cost") && current.has("points") && current.has("modus")){
                        int cost = current.getInt("cost");
                        int points = current.getInt("points");
                        int modus = current.getInt("modus");
                        int[] p = {cost, points, modus};
                        packages.add(p);
                    }
                }
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Array<int[]> getPackages() {
        return packages;
    }

    public void setPackages(Array<int[]> packages) {
        this.packages = packages;
    }
}

/*
 * Displays the String first element of each pair in a select box while keeping the pairs, so a
 * selection maps back to its second element.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.misc.Pair;

public class PairSelectBox extends SelectBox {

    private Array<Pair<String, ?>> pairs = new Array<Pair<String, ?>>();

    public PairSelectBox(SelectBoxStyle style) {
        super(style);
    }

    @Override
    public void setItems(Array newItems) {
        this.pairs.clear();
        // Elements must be Pair objects with a String first; the box shows those strings in the
        // same order, so a list index equals the pair index.
        this.pairs.addAll(newItems);

        Array<String> arr = new Array<String>();
        for (Pair<String, ?> p : pairs) {
            arr.add(p.first);
        }

        super.setItems(arr);
    }

    public boolean hasSelected() {
        return this.getSelectedIndex() != -1;
    }

    public Object getSelectedPairValue() {
        // Call hasSelected first, since -1 is not a valid index.
        return this.pairs.get(this.getSelectedIndex()).second;
    }

    public void setSelected(String value) {
        for (int i = 0; i < pairs.size; i++) {
            // Selects the first pair whose second equals value; if none matches, the selection
            // stays unchanged.
            if (pairs.get(i).second.equals(value)) {
                setSelectedIndex(i);
                return;
            }
        }
    }

}

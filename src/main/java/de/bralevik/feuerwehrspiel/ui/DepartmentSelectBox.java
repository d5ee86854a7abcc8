/*
 * A select box that shows departments as "code name" text and maps the selected row back to the
 * department's id.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.registerscreen.DepartmentData;

public class DepartmentSelectBox extends SelectBox {

    private Array<DepartmentData> departments;

    public DepartmentSelectBox(SelectBoxStyle style){
        super(style);
    }

    @Override
    public void setItems(Array departments){
        // The raw Array must hold DepartmentData. The displayed strings are built in the same
        // order, so a row index also indexes departments.
        this.departments = departments;
        Array<String> s = new Array<String>();
        for(DepartmentData d : this.departments){
            s.add(d.getCode()+" "+d.getName());
        }
        super.setItems(s);
    }

    public String getSelectedDepartmentId(){
        // Needs a current selection; the index is used directly on the stored list.
        return departments.get(getSelectedIndex()).getId();
    }
}

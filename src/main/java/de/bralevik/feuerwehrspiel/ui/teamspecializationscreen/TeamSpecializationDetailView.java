/*
 * Holds a team specialization's data and a completion listener, and creates its content only once
 * a size is set. Each setSize call runs build, which creates a bright inner frame for this table.
 * Content therefore appears only after the size has been set following construction.
 */
package de.bralevik.feuerwehrspiel.ui.teamspecializationscreen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen.TeamSpecializationData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.ui.Frame;

public class TeamSpecializationDetailView extends Table{

    private TeamSpecializationData data;
    private DoneListener listener;

    public TeamSpecializationDetailView(TeamSpecializationData data, DoneListener listener){
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        build();
    }

    private void build(){
        Frame paddingFrame = new Frame(FrameType.INSIDE_BRIGHT, this);
        paddingFrame.getPaddingTable();
    }

    private void showNext(Table table){

    }

    private void showRunning(Table table){

    }

}

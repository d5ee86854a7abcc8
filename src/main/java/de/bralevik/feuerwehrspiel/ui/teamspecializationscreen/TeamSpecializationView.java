/*
 * Table for one team specialization that keeps its data, the owning screen as listener, and two
 * state flags given by the caller. Layout happens in build, which runs on every setSize call. The
 * size must therefore be set after construction before any content is placed.
 */
package de.bralevik.feuerwehrspiel.ui.teamspecializationscreen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.datacontainer.teamspecializationscreen.TeamSpecializationData;
import de.bralevik.feuerwehrspiel.screens.TeamSpecializationScreen;

public class TeamSpecializationView extends Table{

    private TeamSpecializationData data;
    private TeamSpecializationScreen listener;
    private boolean oneIsActive, otherIsRunning;

    public TeamSpecializationView(TeamSpecializationData data, TeamSpecializationScreen listener, boolean oneIsActive, boolean otherIsRunning){
        this.data = data;
        this.listener = listener;
        this.oneIsActive = oneIsActive;
        this.otherIsRunning = otherIsRunning;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        build();
    }

    private void build(){

    }

    private void showDescription(Table table){

    }

}

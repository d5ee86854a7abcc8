/*
 * Base for screens that set orientation value 1, use 1920 by 1080 stages and create a single
 * content holder on the front stage.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.Main;

public abstract class LandscapeScreen extends Screen {


    protected void ready(){
        initStages(1920,1080);
    }

    @Override
    public void init() {
        Main.getGameInstance().compatibilityBridge.setOrientation(1);
        // The layout is built again after each resize.
        runAfterResize = new Runnable() {
            @Override
            public void run() {
                build();
            }
        };
    }

    @Override
    public void build() {
        // The holder is created and added only once, so repeated builds reuse it.
        if(landscapeStageContentHolder == null){
            landscapeStageContentHolder = new Table();
            landscapeStageContentHolder.setSize(frontStage.getWidth(),frontStage.getHeight());
            frontStage.addActor(landscapeStageContentHolder);
        }
    }
}

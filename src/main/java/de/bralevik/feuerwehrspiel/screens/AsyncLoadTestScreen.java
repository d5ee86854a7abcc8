/*
 * A test screen that registers itself with the game when constructed and, when built, fills the
 * front stage with an empty scroll pane. Any click on the stage root constructs a fresh instance,
 * which hands itself to the game again. A one-shot action requests the UNIKAT_LOGO region the
 * first time the stage acts.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;

public class AsyncLoadTestScreen extends Screen {

    public AsyncLoadTestScreen() {
        super(false);

        Main.getGameInstance().newScreen(this);
    }

    @Override
    public void build() {
        Table table = new Table();

        Gdx.files.internal("test").list();

        ScrollPane pane = new ScrollPane(table, new ScrollPane.ScrollPaneStyle());
        pane.setSize(frontStage.getWidth(), frontStage.getHeight());
        pane.setScrollingDisabled(true, false);

        frontStage.addActor(pane);

        // Input goes straight to the front stage, so the root's click listener receives the
        // touches.
        Gdx.input.setInputProcessor(frontStage);

        frontStage.getRoot().setTouchable(Touchable.enabled);

        frontStage.getRoot().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new AsyncLoadTestScreen();
            }
        });

        // Returning true completes the action after its first act, so the region is requested once
        // per build.
        frontStage.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                SingleTexture.UNIKAT_LOGO.getAsRegion();
                return true;
            }
        });
    }

    @Override
    public String getLocationName() {
        return "AsyncLoadTest";
    }

    @Override
    public boolean hasTransition() {
        return true;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }
}

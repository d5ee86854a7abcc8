/*
 * Renders one operation tile in the main menu, or a history tile when built without an operation.
 * setSize picks the build depending on whether an operation is set. The history tile shows a blue
 * background with a tab icon. The operation tile shows a coloured background, a team or building
 * icon and a countdown timer whose finish is reported to the given DoneListener. Operations that
 * are not running draw their background through the edge shader, whose time uniform act advances
 * each frame, and a click opens the history, running or start screen depending on mode and state.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.ShaderAsset;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.datacontainer.MainMenuOperation;
import de.bralevik.feuerwehrspiel.helper.SpecialBuildingHelper;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.screens.OperationHistoryScreen;
import de.bralevik.feuerwehrspiel.screens.OperationRunningScreen;
import de.bralevik.feuerwehrspiel.screens.OperationStartScreen;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class MainMenuOperationView extends Table {

    /**
     * Handed to the countdown timer, which reports its finish to it.
     */
    private DoneListener listener;
    private MainMenuOperation operation;
    // shader animation phase, wraps within 0-1
    private float time = 0;
    /**
     * Loaded only for operation tiles; history tiles never draw with it.
     */
    private ShaderProgram program;

    /**
     * Creates OperationView in History-Mode
     */
    public MainMenuOperationView() {
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new OperationHistoryScreen();
            }
        });
    }

    public MainMenuOperationView(MainMenuOperation operation, DoneListener listener) {
        this.operation = operation;
        this.listener = listener;
        program = ShaderAsset.EDGE.getAsset();
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (operation.isRunning()) {
                    // Team operations are opened by team ID and others by operation ID; the second
                    // argument is true only for non-team operations.
                    new OperationRunningScreen(operation.isTeam() ? operation.getTeamID() : operation.getId(),
                            !operation.isTeam());
                } else {
                    new OperationStartScreen(operation.getId());
                }
            }
        });
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (operation == null) {
            buildHistory();
        } else {
            buildOperation();
        }

    }

    private void buildHistory() {
        Image background = new Image(SingleTexture.OP_BLUE.getAsRegion());
        ImageScaler.fitImage(background, this);
        ActorUtil.centerActor(background, this);
        addActor(background);

        Image open = new Image(AtlasTexture.ICON_OPERATIONHISTORY_TAB.getAsRegion());
        ImageScaler.fitImage(open, background.getWidth() * 0.75f, background.getHeight() * 0.75f);
        ActorUtil.centerActor(open, background);
        addActor(open);
    }

    private void buildOperation() {
        // Running operations get the green texture; among the rest, special ones get yellow and
        // all others red.
        TextureRegion back = operation.isRunning() ? SingleTexture.OP_GREEN.getAsRegion() : operation.isSpecial() ? SingleTexture.OP_YELLOW.getAsRegion() : SingleTexture.OP_RED.getAsRegion();
        Image background = new Image(back) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (operation.isRunning()) {
                    super.draw(batch, parentAlpha);
                } else {
                    // The shader is swapped in only around this image's draw and reset to null
                    // afterwards, so later actors in the batch use the default shader.
                    batch.setShader(program);
                    program.setUniformf("time", time);

                    if (!operation.isRunning()) {
                        program.setUniformf("firstColor", new Vector3(0, 0, 1));
                        program.setUniformf("secondColor", new Vector3(1, 1, 1));
                    }


                    program.setUniformf("width", 0.1f);
                    program.setUniformf("height", 0.1f);
                    super.draw(batch, parentAlpha);
                    batch.setShader(null);
                }
            }
        };
        ImageScaler.fitImage(background, this);
        ActorUtil.centerActor(background, this);
        addActor(background);

        Image icon;
        if (operation.isTeam()) {
            icon = new Image(AtlasTexture.ICON_TEAM.getAsNewRegion());
        } else {
            icon = new Image(SpecialBuildingHelper.getBuildingIcon(operation.getBuildingID(), AtlasTexture.ICON_OPERATIONPOINTS.getAsNewRegion()));
        }
        ImageScaler.fitImage(icon, background.getWidth() * 0.75f, background.getHeight() * 0.75f);
        ActorUtil.centerActor(icon, background);
        addActor(icon);

        MainMenuIconTimer timer = new MainMenuIconTimer();
        timer.setSize(getWidth() * 1f, getHeight() * 0.25f);
        // Remaining time is the end time minus the server time, clamped at zero: an end of 1000
        // and a server time of 1030 give 0, which hides the timer.
        timer.setSeconds((int) Math.max(0, operation.getEndtime() - DeltaDistributor.getServerTime()));
        // Centred horizontally, with a vertical offset of minus a fifth of the timer's own height.
        ActorUtil.placeActor(timer, this, ActorUtil.Align.CENTER, -timer.getHeight() * 0.20f);
        timer.addFinishListener(listener);
        addActor(timer);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The phase grows by half of delta and wraps once it reaches 1, so one cycle takes two
        // seconds. For example, 0.99 with a delta of 0.04 reaches 1.01 and wraps to 0.01.
        time += delta * 0.5f;
        if (time >= 1) {
            time = time - 1;
        }
    }
}

/*
 * Builds a screen that hands input to the front stage and fills a centred table with a scroll pane
 * of ten dark frames. addAnimation holds a set of highlight effects chosen by index. Each effect
 * attaches an action to a given actor, and that action does its setup on the actor's first act.
 * Some effects move the actor out of its parent into helper tables that pulse in scale or flash a
 * tutorial border. Others add an arrow image at the actor's top-right corner. Where the actor is
 * wrapped, the helper tables take its place in the old parent.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class PlayGroundScreen extends Screen {

    public PlayGroundScreen() {
        super(false);
    }

    @Override
    public void build() {
        // Makes frontStage the input processor so its actors receive touch events; any processor
        // set earlier is replaced.
        Gdx.input.setInputProcessor(frontStage);

        Table scrollTableHolder = new Table();
        // The holder takes 80 percent of the content area in each direction, e.g. 800x480 for a
        // 1000x600 area, and is then centred, leaving a 10 percent margin on every side.
        scrollTableHolder.setSize(screenContentHolder.getWidth() * 0.8f, screenContentHolder.getHeight() * 0.8f);
        ActorUtil.centerActor(scrollTableHolder, screenContentHolder);
        screenContentHolder.addActor(scrollTableHolder);

        Array<Actor> children = new Array<Actor>();
        // Each of the ten frames is 1.5 times the holder's width and a fifth of its height, so
        // with an 800x480 holder each frame is 1200x96, wider than the holder itself.
        for (int i = 0; i < 10; i++) {
            Frame frame = new Frame(FrameType.INSIDE_DARK);
            frame.setSize(scrollTableHolder.getWidth() * 1.5f, scrollTableHolder.getHeight() * 0.2f);
            children.add(frame);
        }

        // Spacing between the frames is 2.5 percent of the holder height, which is 12 for a
        // 480-high holder.
        Actorbuilder.ScrollPaneTable.buildScrollPane(scrollTableHolder, children, scrollTableHolder.getHeight() * 0.025f);
    }

    /**
     * Attaches effect number i (0 to 8) to reference; any other value matches no case and adds
     * nothing. Apart from the bobbing move in case 7, all setup sits in an Action that runs on the
     * reference's first act, so it reads the parent, size and position the reference has at that
     * moment. That Action returns true, so it runs once and is removed. The reference must have a
     * parent by then, since every case adds actors to it.
     */
    private void addAnimation(int i, final Actor reference) {
        switch (i) {
            // SIMPLE TUTORIAL
            case 0: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        // Padding grows with Constants.Screen.SCALE. With SCALE 2 it is 20, so a
                        // 100x40 reference gets a 120x60 frame moved 10 left and 10 down, leaving
                        // a 10-unit border on each side.
                        float padding_factor = 10 * Constants.Screen.SCALE;
                        final Table tempTableForAnimation = new Table();
                        tempTableForAnimation.setSize(reference.getWidth() + padding_factor, reference.getHeight() + padding_factor);
                        tempTableForAnimation.setPosition(reference.getX() - (padding_factor / 2), reference.getY() - (padding_factor / 2));
                        // Transform must be on for scaleTo to change how the table and its
                        // children are drawn, and the centre origin makes the pulse shrink toward
                        // the middle rather than the lower-left corner.
                        tempTableForAnimation.setTransform(true);
                        tempTableForAnimation.setOrigin(Align.center);
                        tempTableForAnimation.setBackground(new NinePatchDrawable(AtlasTexture.TUTORIALFRAME.getAsNinePatch()));

                        // The parent is read while the reference still belongs to it; once the
                        // reference is added to the frame it leaves that parent, and the frame
                        // stays in its old place.
                        Group parent = reference.getParent();
                        parent.addActor(tempTableForAnimation);
                        ActorUtil.centerActor(reference, tempTableForAnimation);
                        tempTableForAnimation.addActor(reference); // remove reference from original-table and place it in tempTable

                        // Pulses between 90 and 100 percent scale, half a second each way. The
                        // trailing action that drops the frame's background runs only once the
                        // forever repeat is ended, because a forever RepeatAction never completes
                        // on its own.
                        tempTableForAnimation.addAction(Actions.sequence(
                                Actions.forever(Actions.sequence(
                                        Actions.scaleTo(0.9f, 0.9f, 0.5f),
                                        Actions.scaleTo(1.0f, 1.0f, 0.5f))),
                                    new Action() {
                                        @Override
                                        public boolean act(float v) {
                                            tempTableForAnimation.setBackground((Drawable) null);
                                            return true;
                                        }
                                    }));
                        return true;
                    }
                });
                break;
            }

            // TUTORIAL 2
            case 1: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        // Unlike case 0, the framed table matches the reference exactly and does
                        // not scale. Only the inner scaling table pulses, so the border stays
                        // still while the content shrinks inside it.
                        Table tempTableForAnimation = new Table();
                        tempTableForAnimation.setSize(reference.getWidth(), reference.getHeight());
                        tempTableForAnimation.setPosition(reference.getX(), reference.getY());
                        tempTableForAnimation.setBackground(new NinePatchDrawable(AtlasTexture.TUTORIALFRAME.getAsNinePatch()));

                        Group parent = reference.getParent();
                        parent.addActor(tempTableForAnimation);

                        Table tempTableForScaling = new Table();
                        tempTableForScaling.setSize(tempTableForAnimation.getWidth(), tempTableForAnimation.getHeight());
                        tempTableForScaling.setTransform(true);
                        tempTableForScaling.setOrigin(Align.center);

                        // The reference goes to 0,0 because the scaling table has the frame's size
                        // and the reference now fills it from its corner.
                        reference.setPosition(0, 0);
                        tempTableForScaling.addActor(reference); // remove reference from original-table and place it in tempTable
                        tempTableForAnimation.addActor(tempTableForScaling);

                        // Same 0.9 to 1.0 pulse as case 0, applied to the inner table only;
                        // clearing the outer frame's background again waits on the forever repeat
                        // being ended.
                        tempTableForScaling.addAction(Actions.sequence(
                                Actions.forever(Actions.sequence(
                                        Actions.scaleTo(0.9f, 0.9f, 0.5f),
                                        Actions.scaleTo(1.0f, 1.0f, 0.5f))),
                                    new Action() {
                                        @Override
                                        public boolean act(float v) {
                                            tempTableForAnimation.setBackground((Drawable) null);
                                            return true;
                                        }
                                    }));
                        return true;
                    }
                });
                break;
            }

            // TUTORIAL 3
            case 2: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        float padding_factor = 10 * Constants.Screen.SCALE;
                        Table tempTableForAnimation = new Table();
                        tempTableForAnimation.setSize(reference.getWidth(), reference.getHeight());
                        tempTableForAnimation.setPosition(reference.getX(), reference.getY());

                        Group parent = reference.getParent();
                        parent.addActor(tempTableForAnimation);

                        // The border is larger than the reference by the padding and is centred on
                        // it, so it sticks out padding/2 past every edge. It starts fully
                        // transparent and is added before the reference, so it is drawn behind it.
                        Table borderTable = new Table();
                        borderTable.setSize(tempTableForAnimation.getWidth() + padding_factor, tempTableForAnimation.getHeight() + padding_factor);
                        borderTable.setBackground(new NinePatchDrawable(AtlasTexture.TUTORIALFRAME.getAsNinePatch()));
                        borderTable.getColor().a = 0;
                        ActorUtil.centerActor(borderTable, tempTableForAnimation);
                        tempTableForAnimation.addActor(borderTable);

                        ActorUtil.centerActor(reference, tempTableForAnimation);
                        tempTableForAnimation.addActor(reference); // remove reference from original-table and place it in tempTable

                        // The border fades in and out over half a second each, forever; the
                        // reference itself is not scaled in this case.
                        borderTable.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f), Actions.fadeOut(0.5f))));
                        return true;
                    }
                });
                break;
            }

            // TUTORIAL 4
            case 3: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        Table tempTableForAnimation = new Table();
                        tempTableForAnimation.setSize(reference.getWidth(), reference.getHeight());
                        tempTableForAnimation.setPosition(reference.getX(), reference.getY());

                        Group parent = reference.getParent();
                        parent.addActor(tempTableForAnimation);

                        // Here the border matches the reference size and is added before the
                        // scaling table, so it is drawn behind it. Its fade action is kept in
                        // fadeAnimation so a later step can stop it.
                        NinePatch ninePatch = AtlasTexture.TUTORIALFRAME.getAsNinePatch();

                        Table border = new Table();
                        border.setSize(tempTableForAnimation.getWidth(), tempTableForAnimation.getHeight());
                        border.setBackground(new NinePatchDrawable(ninePatch));
                        border.getColor().a = 0;
                        tempTableForAnimation.addActor(border);
                        final Action fadeAnimation = Actions.forever(Actions.sequence(Actions.fadeIn(0.5f), Actions.fadeOut(0.5f)));
                        border.addAction(fadeAnimation);

                        Table tempTableForScaling = new Table();
                        tempTableForScaling.setSize(tempTableForAnimation.getWidth(), tempTableForAnimation.getHeight());
                        tempTableForScaling.setTransform(true);
                        tempTableForScaling.setOrigin(Align.center);
                        tempTableForAnimation.addActor(tempTableForScaling);

                        ActorUtil.centerActor(reference, tempTableForScaling);
                        tempTableForScaling.addActor(reference); // remove reference from original-table and place it in tempTable
                        // The start scale 0.975 equals the upper bound of the pulse below, so the
                        // first step toward 0.9 begins without a jump.
                        tempTableForScaling.setScale(0.975f);
                        // The trailing action casts fadeAnimation because it is typed Action while
                        // finish() belongs to RepeatAction. That step would stop the border's
                        // fade, but it follows a forever repeat and so runs only if that repeat is
                        // ended.
                        tempTableForScaling.addAction(Actions.sequence(
                                Actions.forever(Actions.sequence(
                                        Actions.scaleTo(0.9f, 0.9f, 0.5f),
                                        Actions.scaleTo(0.975f, 0.975f, 0.5f))),
                                    new Action() {
                                        @Override
                                        public boolean act(float v) {
                                            ((RepeatAction) fadeAnimation).finish();
                                            return true;
                                        }
                                    }));
                        return true;
                    }
                });
                break;
            }


            // TUTORIAL 5
            case 4: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        // No border in this case: the reference alone pulses from 1.0 to 0.9 and
                        // back inside a transformable table of its own size.
                        Table tempTableForAnimation = new Table();
                        tempTableForAnimation.setSize(reference.getWidth(), reference.getHeight());
                        tempTableForAnimation.setPosition(reference.getX(), reference.getY());
                        tempTableForAnimation.setTransform(true);
                        tempTableForAnimation.setOrigin(Align.center);

                        Group parent = reference.getParent();
                        parent.addActor(tempTableForAnimation);

                        reference.setPosition(0, 0);
                        tempTableForAnimation.addActor(reference); // remove reference from original-table and place it in tempTable
                        tempTableForAnimation.addAction(Actions.forever(Actions.sequence(
                                Actions.scaleTo(0.9f, 0.9f, 0.5f),
                                Actions.scaleTo(1.0f, 1.0f, 0.5f))));
                        return true;
                    }
                });
                break;
            }

            // ARROW 1
            case 5: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        Group parent = reference.getParent();

                        Image arrow = new Image(AtlasTexture.ICON_MUTE.getAsRegion());
                        // The arrow uses the ICON_MUTE region and is fitted into a box a tenth of
                        // the current front stage width and height.
                        ImageScaler.fitImage(arrow, Constants.currentFrontStageWidth / 10f, Constants.currentFrontStageHeight / 10f);
                        parent.addActor(arrow);

                        // moveTo with no duration jumps straight to its target, and forever
                        // reapplies it every frame. The target is computed once here, so the
                        // arrow's centre stays on the reference's top-right corner as it was at
                        // setup and does not follow later moves.
                        arrow.addAction(Actions.forever(Actions.moveTo(
                                reference.getRight() - arrow.getWidth() / 2,
                                reference.getTop() - arrow.getHeight() / 2
                        )));
                        return true;
                    }
                });
                break;
            }

            // ARROW 2
            case 6: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        Group parent = reference.getParent();

                        Image arrow = new Image(AtlasTexture.ICON_MUTE.getAsRegion());
                        ImageScaler.fitImage(arrow, Constants.currentFrontStageWidth / 10f, Constants.currentFrontStageHeight / 10f);
                        parent.addActor(arrow);

                        // Same fixed placement as case 5. The alpha pulse added after it runs
                        // alongside, since an actor's actions run in parallel: 0.75 s fading out
                        // and 0.75 s back in, a 1.5 s cycle.
                        arrow.addAction(Actions.forever(Actions.moveTo(
                                reference.getRight() - arrow.getWidth() / 2,
                                reference.getTop() - arrow.getHeight() / 2
                        )));

                        // Pulsating
                        arrow.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.75f), Actions.fadeIn(0.75f))));


                        return true;
                    }
                });
                break;
            }

            // ARROW 3
            case 7: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        final Image arrow = new Image(AtlasTexture.ICON_MUTE.getAsRegion());
                        ImageScaler.fitImage(arrow, Constants.currentFrontStageWidth / 10f, Constants.currentFrontStageHeight / 10f);
                        reference.getParent().addActor(arrow);

                        // Keeps the arrow at the top right corner of the moving reference
                        arrow.addAction(Actions.forever(new Action() {
                            @Override
                            public boolean act(float v) {
                                arrow.setPosition(
                                        reference.getRight() - arrow.getWidth() / 2,
                                        reference.getTop() - arrow.getHeight() / 2
                                );
                                // Returning false keeps this action alive, so it recomputes the
                                // corner every frame; unlike cases 5 and 6, the arrow follows the
                                // reference as it moves.
                                return false;
                            }
                        }));
                        return true;
                    }
                });
                // This is added directly rather than inside the setup action, so the bobbing
                // starts on that same first act. The reference moves up 20 units over 0.3 s and
                // back down over 0.3 s, repeated, and the arrow's per-frame update tracks it.
                reference.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 20, 0.3f), Actions.moveBy(0, -20, 0.3f))));
                break;
            }

            // ARROW 4
            case 8: {
                reference.addAction(new Action() {
                    @Override
                    public boolean act(float v) {
                        Table tempTableForAnimation = new Table();
                        tempTableForAnimation.setSize(reference.getWidth(), reference.getHeight());
                        tempTableForAnimation.setPosition(reference.getX(), reference.getY());
                        tempTableForAnimation.setTransform(true);
                        tempTableForAnimation.setOrigin(Align.center);

                        Group parent = reference.getParent();
                        parent.addActor(tempTableForAnimation);

                        reference.setPosition(0, 0);
                        tempTableForAnimation.addActor(reference); // remove reference from original-table and place it in tempTable

                        Image arrow = new Image(AtlasTexture.ICON_MUTE.getAsRegion());
                        ImageScaler.fitImage(arrow, Constants.currentFrontStageWidth / 10f, Constants.currentFrontStageHeight / 10f);
                        // The arrow is a child of the transformable table, with its centre on the
                        // table's top-right corner, so it shrinks and grows together with the
                        // reference.
                        arrow.setPosition(tempTableForAnimation.getWidth() - arrow.getWidth() / 2, tempTableForAnimation.getHeight() - arrow.getHeight() / 2);
                        tempTableForAnimation.addActor(arrow);

                        tempTableForAnimation.addAction(Actions.forever(Actions.sequence(
                                Actions.scaleTo(0.9f, 0.9f, 0.5f),
                                Actions.scaleTo(1.0f, 1.0f, 0.5f))));
                        return true;
                    }
                });
                break;
            }
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public boolean hasTransition() {
        return false;
    }

    @Override
    public boolean placeableInQueue() {
        return false;
    }




}

package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * A util class for the LibGDX {@link Actor}s. It provides method for placing,
 * centering, fitting and other wise interacting with {@code Actor}s.
 */
public final class ActorUtil {

    /**
     * Private constructor to prevent instantiation of this helper class.
     **/
    private ActorUtil() {

    }

    /**
     * Places the {@literal actor} in its {@literal parent} group with the horizontal
     * {@literal align} of {@see Align}. The vertical coordinate is set to
     * {@literal y}.
     * 
     * @param actor
     *            to place
     * @param group
     *            the parent group of the {@literal actor}
     * @param align
     *            to place the {@literal actor} in.
     * @param y
     *            vertical coordinate of the {@literal actor}
     **/
    public static void placeActor(Actor actor, Group group, Align align, float y) {
        // LEFT, TOP and BOTTOM all give x = 0. Example for CENTER: group 400, actor 100 gives 150.
        float x = 0;
        switch (align) {
        case LEFT:
            x = 0;
            break;
        case RIGHT:
            x = group.getWidth() - actor.getWidth();
            break;
        case CENTER:
            x = group.getWidth() / 2 - (actor.getWidth() / 2);
            break;
        default:
            break;
        }
        placeActor(actor, x, y);
    }

    /**
     * Places the {@literal actor} in its {@literal parent} group with the vertical
     * {@literal align} of {@see Align}. The horizontal coordinate is set to
     * {@literal x}.
     * 
     * @param actor
     *            to place
     * @param group
     *            the parent group of the {@literal actor}
     * @param x
     *            horizontal coordinate of the {@literal actor}
     * @param align
     *            to place the {@literal actor} in.
     **/
    public static void placeActor(Actor actor, Group group, float x, Align align) {
        // BOTTOM, LEFT and RIGHT all give y = 0, because only TOP and CENTER move the actor.
        float y = 0;
        switch (align) {
        case BOTTOM:
            y = 0;
            break;
        case TOP:
            y = group.getHeight() - actor.getHeight();
            break;
        case CENTER:
            y = group.getHeight() / 2 - (actor.getHeight() / 2);
            break;
        default:
            break;
        }
        placeActor(actor, x, y);
    }

    /**
     * Places the {@literal actor} in relation to its {@literal parent} group with
     * the {@literal align} of <b>BOTH</b> horizontal and vertical coordinate.
     * 
     * @param actor
     *            to place
     * @param group
     *            the parent group of the {@literal actor}
     * @param alignX
     *            to place the {@literal actor} in horizontal (x) direction.
     * @param alignY
     *            to place the {@literal actor} in vertical (y) direction.
     **/
    public static void placeActor(Actor actor, Group group, Align alignX, Align alignY) {
        // Any value other than RIGHT or CENTER leaves x at 0, and any value other than TOP or
        // CENTER leaves y at 0.
        float x = 0;
        float y = 0;
        switch (alignX) {
        case RIGHT:
            x = group.getWidth() - actor.getWidth();
            break;
        case CENTER:
            x = (group.getWidth() / 2) - (actor.getWidth() / 2);
            break;
        default:
            break;
        }
        switch (alignY) {
        case TOP:
            y = group.getHeight() - actor.getHeight();
            break;
        case CENTER:
            y = (group.getHeight() / 2) - (actor.getHeight() / 2);
            break;
        default:
            break;
        }
        placeActor(actor, x, y);
    }

    /**
     * Places the {@literal actor} in relation to its {@literal parent} in its
     * vertical (y) coordinate between the {@literal top} and {@literal bottom}
     * actor.
     * 
     * @param actor
     *            to place
     * @param group
     *            is the parent group of the {@literal actor}
     * @param align
     *            to place the {@literal actor} horizontally (x)
     * @param top
     *            actor to place the {@literal actor} in between
     * @param bottom
     *            actor to place the {@literal actor} in between
     **/
    public static void placeActor(Actor actor, Group group, Align align, Actor top, Actor bottom) {
        // y comes from the two actors. The horizontal align is then applied within the group.
        float y = verticalBetween(actor, top, bottom);
        placeActor(actor, group, align, y);
    }

    /**
     * Places the {@literal actor} in relation to its {@literal parent} in its
     * horizontal (x) coordinate between the {@literal left} and {@literal right}
     * actor.
     * 
     * @param actor
     *            to place
     * @param group
     *            is the parent group of the {@literal actor}
     * @param left
     *            actor to place the {@literal actor} in between
     * @param right
     *            actor to place the {@literal actor} in between
     * @param align
     *            to place the {@literal actor} vertically (y)
     **/
    public static void placeActor(Actor actor, Group group, Actor left, Actor right, Align align) {
        // x comes from the two actors. The vertical align is then applied within the group.
        float x = horizontalBetween(actor, left, right);
        placeActor(actor, group, x, align);
    }

    /**
     * Places the actor in the center between the {@literal leftActor} and the right
     * side of its {@literal parent}.
     * 
     * @param actor
     *            to center
     * @param group
     *            the parent group where the actor is located
     * @param leftActor
     *            actor to center in between
     **/
    public static void centerAfter(Actor actor, Group group, Actor leftActor) {
        // Centers in the gap from leftActor's right edge to the group's right edge. Example: group
        // 400, leftActor right edge 150, actor width 50: 400 - 125 - 25 = 250. Only x changes.
        float x = group.getWidth() - ((group.getWidth() - (leftActor.getX() + leftActor.getWidth())) / 2)
                - actor.getWidth() / 2;
        actor.setX(x);
    }

    /**
     * Places the actor in the center between the {@literal rightActor} and the
     * left side of its {@literal parent}.
     *
     * @param actor
     *            to center
     * @param group
     *            the parent group where the actor is located
     * @param rightActor
     *            actor to center in between
     **/
    public static void centerBefore(Actor actor, Group group, Actor rightActor) {
        // The gap is taken from 0, the group's left edge in its own coordinates, to rightActor's
        // x. Example: rightActor x 200, actor width 40 give 80.
        float x = rightActor.getX() / 2 - actor.getWidth() / 2;
        actor.setX(x);
    }

    /**
     * Places the actor in the center between the {@literal topActor} and the top
     * side of its {@literal parent}.
     *
     * @param actor
     *            to center
     * @param group
     *            the parent group where the actor is located
     * @param topActor
     *            actor to center in between
     **/
    public static void centerAbove(Actor actor, Group group, Actor topActor) {
        // Centers in the gap from topActor's top edge to the group's top edge. Only y changes.
        float y = group.getHeight() - ((group.getHeight() - (topActor.getY() + topActor.getHeight())) / 2)
                - actor.getHeight() / 2;
        actor.setY(y);
    }

    /**
     * Places the actor in the center between the {@literal bottomActor} and the
     * bottom side of its {@literal parent}.
     *
     * @param actor
     *            to center
     * @param group
     *            the parent group where the actor is located
     * @param bottomActor
     *            actor to center in between
     **/
    public static void centerBelow(Actor actor, Group group, Actor bottomActor) {
        // The gap is taken from 0 to bottomActor's y, so bottomActor y 200 and actor height 40
        // give 80.
        float y = bottomActor.getY() / 2 - actor.getHeight() / 2;
        actor.setY(y);
    }

    /**
     * Places the actor in the given coordinates
     * 
     * @param actor
     *            to place
     * @param x
     *            coordinate
     * @param y
     *            coordinate
     **/
    public static void placeActor(Actor actor, float x, float y) {
        // setPosition sets the bottom-left corner in the parent's coordinates.
        actor.setPosition(x, y);
    }

    /**
     * Calculates the x coordinate that puts the {@literal actor} with its center
     * exactly between the {@literal leftActor} and {@literal rightActor}.
     * 
     * @param actor
     *            to place
     * @param leftActor
     *            between to place the {@literal actor}
     * @param rightActor
     *            between to place the {@literal actor}
     * @return x coordinate of the {@literal actor}
     **/
    private static float horizontalBetween(Actor actor, Actor leftActor, Actor rightActor) {
        // The same midpoint rule as centerHorizontalBetween. Example: left at 0 and 100 wide,
        // right at 300, actor width 40: 100 + 100 - 20 = 180.
        return leftActor.getX() + leftActor.getWidth() + ((rightActor.getX() - (leftActor.getX() + leftActor.getWidth())) / 2)
                - actor.getWidth() / 2;
    }

    /**
     * Calculates the y coordinate that puts the {@literal actor} with its center
     * exactly between the {@literal topActor} and {@literal bottomActor}.
     * 
     * @param actor
     *            to place
     * @param topActor
     *            in between to place the {@literal actor}
     * @param bottomActor
     *            in between to place the {@literal actor}
     * @return y coordinate of the {@literal actor}
     **/
    private static float verticalBetween(Actor actor, Actor topActor, Actor bottomActor) {
        // Midpoint between the top of bottomActor and the y of topActor, minus half the actor's
        // height. Example: bottom top 100, top y 300, actor height 40 give 180.
        return bottomActor.getY() + bottomActor.getHeight() + (topActor.getY() - (bottomActor.getY() + bottomActor.getHeight())) / 2 - actor.getHeight() / 2;
    }

    /**
     * Centers the {@literal actor} in its {@literal parent} group. The actor must
     * be placed in the {@literal group} for this method to work.
     * 
     * @param actor
     *            to center in its {@literal group}
     * @param group
     *            of the {@literal actor}
     **/
    public static void centerActor(Actor actor, Group group) {
        // Example: group 400 by 300, actor 100 by 50 gives 150, 125.
        actor.setPosition(group.getWidth() / 2 - (actor.getWidth() / 2), group.getHeight() / 2 - (actor.getHeight() / 2));
    }

    /**
     * Centers the {@literal actor} in its {@literal stage}. The actor must be
     * placed in the {@literal stage} for this method to work.
     * 
     * @param actor
     *            to center in its {@literal stage}
     * @param stage
     *            of the {@literal actor}
     **/
    public static void centerActor(Actor actor, Stage stage) {
        actor.setPosition(stage.getWidth() / 2 - (actor.getWidth() / 2), stage.getHeight() / 2 - (actor.getHeight() / 2));
    }

    /**
     * Centers the {@literal actor} around another {@literal actor}.
     * 
     * @param actor
     *            to center
     * @param around
     *            actor to center in
     **/
    public static void centerActor(Actor actor, Actor around) {
        // Both positions are read in their own parents' coordinates. The result only lines up when
        // actor and around share a parent.
        actor.setPosition(around.getX() + (around.getWidth() / 2) - (actor.getWidth() / 2),
                around.getY() + (around.getHeight() / 2) - (actor.getHeight() / 2));
    }

    /**
     * Centers every {@literal children} of {@literal parent} group horizontally.
     * 
     * @param group
     *            with the {@literal children}
     **/
    public static void centerChildrenHorizontal(Group group) {
        // Only x is changed, so each child keeps its y.
        for (Actor child : group.getChildren()) {
            centerActorHorizontal(child, group);
        }
    }

    /**
     * Centers every {@literal children} of {@literal parent} group vertically.
     * 
     * @param group
     *            with the {@literal children}
     **/
    public static void centerChildrenVertical(Group group) {
        // Only y is changed, so each child keeps its x.
        for (Actor child : group.getChildren()) {
            centerActorVertical(child, group);
        }
    }

    /**
     * Centers an {@literal actor} horizontally relative to its {@literal group}
     * parent.
     * 
     * @param actor
     *            to center
     * @param group
     *            parent of the {@literal actor}
     **/
    public static void centerActorHorizontal(Actor actor, Group group) {
        actor.setX(group.getWidth() / 2 - (actor.getWidth() / 2));
    }

    /**
     * Centers an {@literal actor} horizontally relative to its {@literal stage}
     * parent.
     * 
     * @param actor
     *            to center
     * @param stage
     *            parent of the {@literal actor}
     **/
    public static void centerActorHorizontal(Actor actor, Stage stage) {
        actor.setX(stage.getWidth() / 2 - (actor.getWidth() / 2));
    }

    /**
     * Centers an {@literal actor} vertically relative to its {@literal group}
     * parent.
     * 
     * @param actor
     *            to center
     * @param group
     *            parent of the {@literal actor}
     **/
    public static void centerActorVertical(Actor actor, Group group) {
        actor.setY(group.getHeight() / 2 - (actor.getHeight() / 2));
    }

    /**
     * Centers an {@literal actor} vertically relative to its {@literal stage}
     * parent.
     * 
     * @param actor
     *            to center
     * @param stage
     *            parent of the {@literal actor}
     **/
    public static void centerActorVertical(Actor actor, Stage stage) {
        actor.setY(stage.getHeight() / 2 - (actor.getHeight() / 2));
    }

    /**
     * Centers an {@literal actor} horizontal between two other {@literal actors}.
     * 
     * @param actor
     *            to center horizontal between two other {@literal actors}
     * @param leftActor
     *            to center the {@literal actor} between
     * @param rightActor
     *            to center the {@literal actor} between
     **/
    public static void centerHorizontalBetween(Actor actor, Actor leftActor, Actor rightActor) {
        // Centers on the midpoint between leftActor's right edge and rightActor's x. Example: left
        // right edge 100, right x 300, actor width 40: 300 - 100 - 20 = 180.
        float x = rightActor.getX() - ((rightActor.getX() - leftActor.getRight()) / 2) - actor.getWidth() / 2;
        actor.setX(x);
    }

    /**
     * Centers an {@literal actor} vertically between the top of
     * {@literal topActor} and the bottom of {@literal bottomActor}.
     * 
     * @param actor
     *            to center vertically between two other {@literal actors}
     * @param topActor
     *            to center the {@literal actor} between
     * @param bottomActor
     *            to center the {@literal actor} between
     **/
    public static void centerVerticalBetween(Actor actor, Actor topActor, Actor bottomActor) {
        // The result is the midpoint of topActor's top edge and bottomActor's y, whichever of the
        // two is higher, minus half the actor's height. Example: topActor top 100, bottomActor y
        // 300, actor height 40: 300 - 100 - 20 = 180.
        float y = bottomActor.getY() - ((bottomActor.getY() - topActor.getTop()) / 2) - actor.getHeight() / 2;
        actor.setY(y);
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents and equal spaces on the outer edges of the
     * group.
     * 
     * @param group
     *            which content should be distributed
     **/
    public static void distributeHorizontal(Group group) {
        // Spaces all current children of the group, with space at both edges.
        checkCalculationMethodHorizontal(group, true, group.getChildren().size, group.getChildren());
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param actors
     *            which are in group
     **/
    public static void distributeHorizontal(Group group, Actor... actors) {
        checkCalculationMethodHorizontal(group, true, actors.length, new Array<Actor>(actors));
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are in group
     **/
    public static void distributeHorizontal(Group group, int numberOfActors, Actor... actors) {
        // A count larger than the actors passed reserves empty slots at the end. This is allowed
        // only when all widths match.
        checkCalculationMethodHorizontal(group, true, numberOfActors, new Array<>(actors));
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param actors
     *            which are in group
     **/
    public static void distributeHorizontal(Group group, boolean addSpaceAtEdges, Actor... actors) {
        checkCalculationMethodHorizontal(group, addSpaceAtEdges, actors.length, new Array<Actor>(actors));
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param numberOfActors
     *            how many actors the group has to calculate
     **/
    public static void distributeHorizontal(Group group, boolean addSpaceAtEdges, int numberOfActors) {
        // The children are copied into a new array, and the count may differ from the child count
        // under the same-width rule.
        checkCalculationMethodHorizontal(group, addSpaceAtEdges, numberOfActors, new Array<>(group.getChildren()));
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            are provide if {@literal group} is not the parent of the actors
     **/
    public static void distributeHorizontal(Group group, boolean addSpaceAtEdges, int numberOfActors, Actor... actors) {
        // Only the group's width is read, so the actors need not be its children.
        checkCalculationMethodHorizontal(group, addSpaceAtEdges, numberOfActors, new Array<Actor>(actors));
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param actors
     *            which are in group
     **/
    public static void distributeHorizontal(Group group, Array<Actor> actors) {
        checkCalculationMethodHorizontal(group, true, actors.size, actors);
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are in group
     **/
    public static void distributeHorizontal(Group group, int numberOfActors, Array<Actor> actors) {
        checkCalculationMethodHorizontal(group, true, numberOfActors, actors);
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param actors
     *            which are in group
     **/
    public static void distributeHorizontal(Group group, boolean addSpaceAtEdges, Array<Actor> actors) {
        checkCalculationMethodHorizontal(group, addSpaceAtEdges, actors.size, actors);
    }

    /**
     * Distributes the content of the given {@link Group} horizontally, keeping
     * equal spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are in group
     **/
    public static void distributeHorizontal(Group group, boolean addSpaceAtEdges, int numberOfActors, Array<Actor> actors) {
        checkCalculationMethodHorizontal(group, addSpaceAtEdges, numberOfActors, actors);
    }

    /**
     * Checks the {@link Array} of actors, if they have the same width, and invokes
     * the matching distribution of the actors.
     * 
     * @param group
     *            which contains the actors
     * @param addSpaceAtEdges
     *            if the outer edges should get the same spacing as between the
     *            actors
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            to distributed
     **/
    private static void checkCalculationMethodHorizontal(Group group, boolean addSpaceAtEdges, int numberOfActors, Array<Actor> actors) {
        // An empty list returns here. Otherwise the width check reports true and actors.first() on
        // the same-width path would fail.
        if (actors.size == 0) {
            return;
        }
        boolean sameWidth = checkForSameWidth(actors);
        // numberOfActors may differ from the number of passed actors only when all widths match,
        // because only the same-width path uses that count. It lets a short row keep the column
        // slots of a full row: group width 300, slots 3, two actors 60 wide give (300 - 180) / 4 =
        // 30 and x = 30 and 120, the same as the first two columns of a full row.
        if (numberOfActors != actors.size && !sameWidth) {
            throw new IllegalArgumentException("Actors need to have same width to calculate this properly!");
        }
        if (sameWidth) {
            distributeHorizontalWithSameWidth(group, addSpaceAtEdges, numberOfActors, actors);
        } else {
            distributeHorizontalWithDifferentWidth(group, addSpaceAtEdges, actors);
        }
    }

    /**
     * Checks if all the given actors have the same width. If so
     * {@link #distributeHorizontalWithSameWidth(Group, boolean, int, Array)} can
     * be used.
     * 
     * @param actors
     *            to check
     * @return if all the actors have the same width
     **/
    private static boolean checkForSameWidth(Array<Actor> actors) {
        float pre = 0;
        for (Actor actor : actors) {
            // A reference width of 0 counts as not yet set. Zero-width actors before the first
            // non-zero width are not compared, while a zero width after it ends the check with
            // false. Example: widths 0, 50, 50 give true; 50, 0 give false.
            if (pre == 0) {
                pre = actor.getWidth();
            }
            if (pre != actor.getWidth()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Distributes the {@link Array} of passed actors horizontally, keeping equal
     * spaces between all the actors.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param actors
     *            which are in group
     **/
    private static void distributeHorizontalWithDifferentWidth(Group group, boolean addSpaceAtEdges, Array<Actor> actors) {
        float availableSpace = group.getWidth();
        for (Actor actor : actors) {
            availableSpace -= actor.getWidth();
        }
        // With edge space there is one gap before each actor plus one after the last (n + 1).
        // Without it there are only the gaps between actors (n - 1).
        int numberOfSpacings = actors.size;
        if (addSpaceAtEdges) {
            numberOfSpacings++;
        } else {
            numberOfSpacings--;
        }
        // Example: group width 400, actors 100 and 60 wide, with edges: (400 - 160) / 3 = 80, so x
        // = 80 and 260, leaving 80 at the right edge.
        float spaceBetweenActors = availableSpace / numberOfSpacings;
        placeHorizontal(addSpaceAtEdges, actors, spaceBetweenActors);
    }

    /**
     * Distributes the {@link Array} of passed actors horizontally, keeping equal
     * spaces between all the actors.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are to placed.
     **/
    private static void distributeHorizontalWithSameWidth(Group group, boolean addSpaceAtEdges, int numberOfActors, Array<Actor> actors) {
        // The first actor's width stands for all of them, since this path is only taken when the
        // widths match.
        float width = actors.first().getWidth();
        float availableSpace = group.getWidth() - (width * numberOfActors);
        // One actor without edge space divides by zero, giving a non-finite float rather than an
        // exception. It is harmless, because the first actor is placed at 0 and the spacing is
        // only added after it.
        float spaceBetweenActors = availableSpace / (addSpaceAtEdges ? numberOfActors + 1 : numberOfActors - 1);
        placeHorizontal(addSpaceAtEdges, actors, spaceBetweenActors);
    }

    /**
     * Places the {@link Array} of {@link Actor} in there given order with
     * identical distances between them. The first {@link Actor} will be the <b>most
     * left</b>.
     * 
     * @param spaceAtEdges
     *            if the left edge should have the same size as the spaces in
     *            between actors
     * @param actors
     *            to place
     * @param spaceBetweenActors
     *            the distance/space between actors
     **/
    private static void placeHorizontal(boolean spaceAtEdges, Array<Actor> actors, float spaceBetweenActors) {
        // Without edge space the first actor starts flush at 0. Each next x is taken from the
        // actor just placed, so it follows that actor's real right edge.
        float x = spaceAtEdges ? spaceBetweenActors : 0;
        for (int i = 0; i < actors.size; i++) {
            Actor actor = actors.get(i);
            actor.setX(x);
            x = actor.getX() + actor.getWidth() + spaceBetweenActors;
        }
    }

    /**
     * Distributes the content of the given {@link Group} vertical, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param actors
     *            which are in group
     **/
    public static void distributeVertical(Group group, Actor... actors) {
        checkCalculationMethodVertical(group, true, actors.length, new Array<Actor>(actors));
    }

    /**
     * Distributes the content of the given {@link Group} vertically, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are in group
     **/
    public static void distributeVertical(Group group, int numberOfActors, Actor... actors) {
        checkCalculationMethodVertical(group, true, numberOfActors, new Array<Actor>(actors));
    }

    /**
     * Distributes the content of the given {@link Group} vertically, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the top edge should also keep the spacing
     * @param actors
     *            which are in group
     **/
    public static void distributeVertical(Group group, boolean addSpaceAtEdges, Actor... actors) {
        checkCalculationMethodVertical(group, addSpaceAtEdges, actors.length, new Array<Actor>(actors));
    }

    /**
     * Distributes the content of the given {@link Group} vertically, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the top edge should also keep the spacing
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are in group and provided if the {@literal group} is not
     *            the parent
     **/
    public static void distributeVertical(Group group, boolean addSpaceAtEdges, int numberOfActors, Actor... actors) {
        checkCalculationMethodVertical(group, addSpaceAtEdges, numberOfActors, new Array<Actor>(actors));
    }

    /**
     * Distributes the content of the given {@link Group} vertically, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            to distribute its children
     **/
    public static void distributeVertical(Group group) {
        checkCalculationMethodVertical(group, true, group.getChildren().size, group.getChildren());
    }

    /**
     * Distributes the content of the given {@link Group} vertically, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param actors
     *            which are in group
     **/
    public static void distributeVertical(Group group, Array<Actor> actors) {
        checkCalculationMethodVertical(group, true, actors.size, actors);
    }

    /**
     * Distributes the content of the given {@link Group} vertically, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are in group
     **/
    public static void distributeVertical(Group group, int numberOfActors, Array<Actor> actors) {
        checkCalculationMethodVertical(group, true, numberOfActors, actors);
    }

    /**
     * Distributes the content of the given {@link Group} vertically, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the top edge should also keep the spacing
     * @param actors
     *            which are in group
     **/
    public static void distributeVertical(Group group, boolean addSpaceAtEdges, Array<Actor> actors) {
        checkCalculationMethodVertical(group, addSpaceAtEdges, actors.size, actors);
    }

    /**
     * Distributes the content of the given {@link Group} vertically, keeping equal
     * spaces between all contents.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the top edge should also keep the spacing
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are in group and provided if the {@literal group} is not
     *            the parent
     **/
    public static void distributeVertical(Group group, boolean addSpaceAtEdges, int numberOfActors, Array<Actor> actors) {
        checkCalculationMethodVertical(group, addSpaceAtEdges, numberOfActors, actors);
    }

    /**
     * Checks the {@link Array} of actors, if they have the same height, and invokes
     * the matching distribution of the actors.
     * 
     * @param group
     *            which contains the actors
     * @param addSpaceAtEdges
     *            if the outer edges should get the same spacing as between the
     *            actors
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            to distributed
     **/
    private static void checkCalculationMethodVertical(Group group, boolean addSpaceAtEdges, int numberOfActors, Array<Actor> actors) {
        if (actors.size == 0) {
            return;
        }
        // This flag holds the result of the height check, not a width check.
        boolean sameWidth = checkForSameHeight(actors);
        if (numberOfActors != actors.size && !sameWidth) {
            throw new IllegalArgumentException("Actors need to have same height to calculate this properly!");
        }
        if (sameWidth) {
            distributeVerticalWithSameHeight(group, addSpaceAtEdges, numberOfActors, actors);
        } else {
            distributeVerticalWithDifferentHeight(group, addSpaceAtEdges, actors);
        }
    }

    /**
     * Checks if all the given actors have the same height. If so
     * {@link #distributeVerticalWithSameHeight(Group, boolean, int, Array)} can be
     * used.
     * 
     * @param actors
     *            to check
     * @return if all the actors have the same height
     **/
    private static boolean checkForSameHeight(Array<Actor> actors) {
        float pre = 0;
        for (Actor actor : actors) {
            if (pre == 0) {
                pre = actor.getHeight();
            }
            if (pre != actor.getHeight()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Distributes the {@link Array} of passed actors vertically, keeping equal
     * spaces between all the actors.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param actors
     *            which are in group
     **/
    private static void distributeVerticalWithDifferentHeight(Group group, boolean addSpaceAtEdges, Array<Actor> actors) {
        float availableSpace = group.getHeight();
        for (Actor actor : actors) {
            availableSpace -= actor.getHeight();
        }
        int numberOfSpacings = actors.size;
        if (addSpaceAtEdges) {
            numberOfSpacings++;
        } else {
            numberOfSpacings--;
        }
        float spaceBetweenActors = availableSpace / numberOfSpacings;
        placeVertical(group, addSpaceAtEdges, actors, spaceBetweenActors);
    }

    /**
     * Distributes the {@link Array} of passed actors vertically, keeping equal
     * spaces between all the actors.
     * 
     * @param group
     *            which content should be distributed
     * @param addSpaceAtEdges
     *            if the first and the last actor should be spaced by the same
     *            distance to their elements in between
     * @param numberOfActors
     *            how many actors the group has to calculate
     * @param actors
     *            which are to placed.
     **/
    private static void distributeVerticalWithSameHeight(Group group, boolean addSpaceAtEdges, int numberOfActors, Array<Actor> actors) {
        float height = actors.first().getHeight();
        float availableSpace = group.getHeight() - (height * numberOfActors);
        float spaceBetweenActors = availableSpace / (addSpaceAtEdges ? numberOfActors + 1 : numberOfActors - 1);
        placeVertical(group, addSpaceAtEdges, actors, spaceBetweenActors);
    }

    /**
     * Places the {@link Array} of {@link Actor} in there given order with identical
     * distances between them. The first {@link Actor} will be the <b>most top</b>.
     * 
     * @param group
     *            to place the actors in
     * @param spaceAtEdges
     *            if the top edge should have the same size as the spaces in
     *            between actors
     * @param actors
     *            to place
     * @param spaceBetweenActors
     *            the distance/space between actors
     **/
    private static void placeVertical(Group group, boolean spaceAtEdges, Array<Actor> actors, float spaceBetweenActors) {
        // Placement runs from the top down because scene2d's y axis points up, so the first actor
        // ends up highest. Example: height 400, two actors 50 high, with edges: (400 - 100) / 3 =
        // 100, y = 250 and 100, with 100 left below.
        float y = group.getHeight();
        if (spaceAtEdges) {
            y -= spaceBetweenActors;
        }
        for (int i = 0; i < actors.size; i++) {
            Actor actor = actors.get(i);
            // setY takes the bottom edge, so the actor's height is subtracted to bring its top to
            // the running y.
            actor.setY(y - actor.getHeight());
            y = actor.getY() - spaceBetweenActors;
        }
    }

    /**
     * Distributes the children of {@literal group} in a grid. The column size is
     * set by the {@literal gridWidth}.
     * 
     * @param group
     *            to place the actors in
     * @param gridWidth
     *            with the columns
     **/
    public static void distributeInGrid(Group group, int gridWidth) {
        distributeInGrid(group, gridWidth, 0f, new Array<Actor>(group.getChildren()));
    }

    /**
     * Distributes the given {@literal actors} in the {@literal group}. The related
     * column size is set by the {@literal gridWidth}.
     * 
     * @param group
     *            parent of the actors or the actors are define by the given actors
     * @param gridWidth
     *            with the columns
     * @param actors
     *            to distributed in group
     **/
    public static void distributeInGrid(Group group, int gridWidth, Actor... actors) {
        distributeInGrid(group, gridWidth, 0f, new Array<Actor>(actors));
    }

    /**
     * Distributes the given {@literal actors} in the {@literal group}. The related
     * column size is set by the {@literal gridWidth} and the space between each row
     * is set by the {@literal verticalSpace}.
     * 
     * @param group
     *            parent of the actors or the actors are define by the given actors
     * @param gridWidth
     *            with the columns
     * @param verticalSpace
     *            between each row of actors in this group
     * @param actors
     *            to distributed in group
     **/
    public static void distributeInGrid(Group group, int gridWidth, float verticalSpace, Actor... actors) {
        distributeInGrid(group, gridWidth, verticalSpace, new Array<Actor>(actors));
    }

    /**
     * Distributes the given {@literal actors} in the {@literal group}. The related
     * column size is set by the {@literal gridWidth}.
     * 
     * @param group
     *            parent of the actors or the actors are define by the given actors
     * @param gridWidth
     *            with the columns
     * @param actors
     *            to distributed in group
     **/
    public static void distributeInGrid(Group group, int gridWidth, Array<Actor> actors) {
        distributeInGrid(group, gridWidth, 0f, actors);
    }

    /**
     * Distributes the given {@literal actors} in the {@literal group}. The related
     * column size is set by the {@literal gridWidth} and the space between each row
     * is set by the {@literal verticalSpace}.
     * 
     * @param group
     *            parent of the actors or the actors are define by the given actors
     * @param gridWidth
     *            with the columns
     * @param verticalSpace
     *            between each row of actors in this group
     * @param actors
     *            to distributed in group
     **/
    public static void distributeInGrid(Group group, int gridWidth, float verticalSpace, Array<Actor> actors) {
        // Nothing is placed for no actors or zero columns.
        if (actors.size == 0 || gridWidth == 0) {
            return;
        }
        // Every cell must have the same size. Each row takes its height from its first actor, and
        // spacing for a fixed slot count throws on differing widths.
        if (!checkForSameWidth(actors) || !checkForSameHeight(actors)) {
            throw new IllegalArgumentException("Actors need to have same size to calculate this properly!");
        }
        Array<Actor> rowActors = new Array<>();
        Table lastRow = null;
        for (Actor actor : actors) {
            rowActors.add(actor);
            if (rowActors.size == gridWidth) {
                lastRow = buildRowForGrid(group, lastRow, gridWidth, rowActors, verticalSpace);
                // Clearing the list only empties the collector for the next row. The actors stay
                // children of the table they were just added to.
                rowActors.clear();
            }
        }
        // Any actors left over after the last full row form one shorter row.
        if (rowActors.size > 0) {
            buildRowForGrid(group, lastRow, gridWidth, rowActors, verticalSpace);
        }
    }

    /**
     * Builds a {@link Table} which contains the given {@literal rowActors}. This
     * can be used to build a grid of actors.
     * 
     * @param group
     *            to place the {@literal rowActors} in
     * @param lastRow
     *            is the last row where the new one has to be placed underneath
     * @param gridWidth
     *            is the amount of columns
     * @param rowActors
     *            to place in the new row
     * @param verticalSpace
     *            is the space between the rows
     * @return the new row
     **/
    private static Table buildRowForGrid(Group group, Table lastRow, int gridWidth, Array<Actor> rowActors, float verticalSpace) {
        // Each row is its own table as wide as the group and as high as the row's first actor.
        Table table = new Table();
        float height = rowActors.first().getHeight();
        table.setSize(group.getWidth(), height);
        // The first row sits against the group's top edge. Each later row goes one row height plus
        // verticalSpace below the previous one, since y grows upwards. Example: group height 500,
        // row height 80, space 10 gives y = 420, 330, 240.
        float y = lastRow != null ? lastRow.getY() - (table.getHeight() + verticalSpace) : group.getHeight() - table.getHeight();
        table.setY(y);
        group.addActor(table);
        // The row is spaced for gridWidth slots, with space at both edges, so a short last row
        // keeps the column positions of the full rows above it.
        distributeHorizontal(table, gridWidth, rowActors);
        // The actors are added to the row table after their x was set, so those x values count
        // from the table's left edge. Adding them also moves them out of any parent they had
        // before.
        addingToGroup(table, rowActors);
        return table;
    }

    /**
     * Add all {@link Array}-elements to the {@link Actor} {@literal group}.
     * 
     * @param group
     *            to add the {@literal actors} to.
     * @param actors
     *            to add to {@literal group}
     */
    public static void addingToGroup(Group group, Array<Actor> actors) {
        for (Actor actor : actors) {
            group.addActor(actor);
        }
    }

    /**
     * Changes the size of {@link Actor} {@literal actor1} to be the same size as
     * {@literal actor2}.
     * 
     * @param actor1
     *            to modify
     * @param actor2
     *            as the guideline
     **/
    public static void sizeAs(Actor actor1, Actor actor2) {
        // Multipliers of 1 copy the size unchanged.
        sizeAs(actor1, actor2, 1f, 1f);
    }

    /**
     * Changes the size of {@link Actor} {@literal actor1} to the size of
     * {@literal actor2} multiplied by {@literal widthMulti} and {@literal
     * heightMulti}.
     * 
     * @param actor1
     *            to modify
     * @param actor2
     *            as the guideline
     * @param widthMulti
     *            multiplier for the width
     * @param heightMulti
     *            multiplier for the height
     **/
    public static void sizeAs(Actor actor1, Actor actor2, float widthMulti, float heightMulti) {
        // Example: actor2 200 by 100 with multipliers 0.5 and 2 gives 100 by 200.
        actor1.setSize(actor2.getWidth() * widthMulti, actor2.getHeight() * heightMulti);
    }

    /**
     * Converts the (local) coordinates of the passed {@link Actor} to the stage's
     * coordinates.
     * 
     * @param actor
     *            of which local coordinates should be used
     * @return the converted (stage) coordinates
     **/
    public static Vector2 getStageCoordinates(Actor actor) {
        if (actor.getParent() == null) {
            throw new IllegalArgumentException("Actor has no parent!");
        }
        // The actor's x and y are relative to its parent, so the parent does the conversion. An
        // actor without a parent throws before that.
        return actor.getParent().localToStageCoordinates(new Vector2(actor.getX(), actor.getY()));
    }

    /**
     * Converts the (local) coordinates of the passed {@link Actor} to the passed
     * {@link Group}'s coordinates.
     * 
     * @param actor
     *            of which coordinates should be converted
     * @param other
     *            to which the coordinates should be converted
     * @return the converted coordinates
     **/
    public static Vector2 convertToCoordinatesOf(Actor actor, Group other) {
        if (actor.getParent() == null) {
            throw new IllegalArgumentException("Actor has no parent!");
        }
        return convertToCoordinatesOf(actor, other, 0, 0);
    }

    /**
     * Converts the (local) coordinates of the passed {@link Actor} offset by
     * x0,y0, to the passed {@link Group}'s coordinates.
     * 
     * @param actor
     *            of which coordinates should be converted
     * @param other
     *            to which the coordinates should be converted
     * @param x0
     *            to add to the actor's x coordinate prior conversion
     * @param y0
     *            to add to the actor's y coordinate prior conversion
     * @return the converted coordinates
     **/
    public static Vector2 convertToCoordinatesOf(Actor actor, Group other, float x0, float y0) {
        if (actor.getParent() == null) {
            throw new IllegalArgumentException("Actor has no parent!");
        }
        // The point goes through stage coordinates, so actor and other need not share a parent.
        // The actor must have a parent, because its position is read in that parent's space.
        return other.stageToLocalCoordinates(actor.getParent().localToStageCoordinates(new Vector2(actor.getX() + x0, actor.getY() + y0)));
    }

    /**
     * Returns the smaller of the width and height ratios of {@literal actor2} to
     * {@literal actor1}, i.e. the multiplier by which {@literal actor1} can be
     * scaled to fit into {@literal actor2}.
     * 
     * @param actor1
     *            to which the multiplier should be calculated
     * @param actor2
     *            the bounds {@literal actor1} should fit into
     * @return float number which represents the multiplier
     **/
    public static float getMultiToFit(Actor actor1, Actor actor2) {
        // The lower ratio keeps both sides inside. Example: actor1 200 by 100 into 100 by 100
        // gives min(0.5, 1.0) = 0.5. A zero size of actor1 gives a non-finite float.
        return Math.min(actor2.getWidth() / actor1.getWidth(), actor2.getHeight() / actor1.getHeight());
    }

    /**
     * Returns the horizontal place between both actors, reduced by the margin on
     * both sides. May also be negative, if there is no place between them.
     * 
     * @param actor1
     *            actor
     * @param actor2
     *            actor
     * @param margin
     *            of the places
     * @return place
     **/
    public static float getHorizontalPlaceBetween(Actor actor1, Actor actor2, float margin) {
        // actor1 must be left of actor2. Example: actor1 at 0 and 100 wide, actor2 at 200, margin
        // 10: 200 - 120 = 80. A negative result means they overlap.
        return actor2.getX() - (actor1.getX() + actor1.getWidth() + (margin * 2));
    }

    /**
     * Returns the vertical place between both actors, reduced by the margin on
     * both sides. May also be negative, if there is no place between them.
     * 
     * @param actor1
     *            actor
     * @param actor2
     *            actor
     * @param margin
     *            of the places
     * @return place
     **/
    public static float getVerticalPlaceBetween(Actor actor1, Actor actor2, float margin) {
        // actor1 must be above actor2, since y grows upwards. Example: actor1 y 300, actor2 y 100
        // and 50 high, margin 10: 300 - 170 = 130.
        return actor1.getY() - (actor2.getY() + actor2.getHeight() + (margin * 2));
    }

    /**
     * Returns a space where an actor could be placed.
     * 
     * @param actor
     *            in front of there the actor can be placed
     * @param margin
     *            of the places
     * @return place
     **/
    public static float getPlaceInFrontOfActor(Actor actor, float margin) {
        // The margin is subtracted once, from the gap between x 0 and the actor's left edge.
        return actor.getX() - margin;
    }

    /**
     * Returns a space where an actor could be placed.
     * 
     * @param actor
     *            to places behind
     * @param parent
     *            group to calculate the margins
     * @param margin
     *            of the places
     * @return place
     **/
    public static float getPlaceBehindActor(Actor actor, Group parent, float margin) {
        // Space from the actor's right edge plus margin to the parent's right edge. Example:
        // parent 400, actor at 100 and 50 wide, margin 10 give 240.
        return parent.getWidth() - (actor.getX() + actor.getWidth() + margin);
    }

    /**
     * Returns a space where an actor could be placed.
     * 
     * @param actor
     *            below which the actor can be placed
     * @param margin
     *            of the places
     * @return place
     **/
    public static float getPlaceBelowActor(Actor actor, float margin) {
        // The margin is subtracted once, from the gap between y 0 and the actor's bottom edge.
        return actor.getY() - margin;
    }

    /**
     * Returns a space where an actor could be placed.
     * 
     * @param actor
     *            on top of which the actor can be placed
     * @param parent
     *            group to calculate the margins
     * @param margin
     *            of the places
     * @return place
     **/
    public static float getPlaceOnTopOfActor(Actor actor, Group parent, float margin) {
        // Space from the actor's top edge plus margin to the parent's top edge, with y growing
        // upwards.
        return parent.getHeight() - (actor.getY() + actor.getHeight() + margin);
    }

    /**
     * Fill the passed {@link Group} with its children horizontal.
     * 
     * @param group
     *            to fill with its children horizontal
     **/
    public static void fillGroupHorizontalWithChildren(Group group) {
        // Returning on no children keeps the width share from dividing by zero.
        if (group.getChildren().size == 0) {
            return;
        }
        int childrenCount = group.getChildren().size;
        for (Actor actor : group.getChildren()) {
            // Each child gets an equal share of the width and the full height. The widths then add
            // up to the group width, so distributing without edge space yields a gap of 0.
            // Example: width 300, three children: each 100 wide at x = 0, 100, 200.
            actor.setSize(group.getWidth() / childrenCount, group.getHeight());
        }
        distributeHorizontal(group, false, group.getChildren());
    }

    /**
     * Enum class which provides different orientations for the placement of actors.
     */
    public enum Align {
        /**
         * One enum serves both axes. Each method reads only the constants it handles and treats
         * the rest as 0.
         */
        CENTER,
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * This utility class provides additional util methods for {@link ScrollPane}s.
     **/
    public static class ScrollPane {

        /**
         * Scrolls to the specified {@link Actor}. {@link Align#CENTER} is used for
         * both axes and no offset is applied.
         *
         * @param pane
         *            that should be scrolled in
         * @param actor
         *            the actor to scroll to
         **/
        public static void scrollToActor(com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane, Actor actor) {
            // The nested class has the same name as the libGDX ScrollPane, so the pane type is
            // written with its full package.
            scrollToActor(pane, actor, 0, 0, Align.CENTER, Align.CENTER);
        }

        /**
         * Scrolls to the specified {@link Actor} with the given offsets.
         * {@link Align#CENTER} is used for both axes.
         *
         * @param pane
         *            that should be scrolled in
         * @param actor
         *            the actor to scroll to
         * @param offsetX
         *            offset to apply on the x scrolling
         * @param offsetY
         *            offset to apply on the y scrolling
         **/
        public static void scrollToActor(com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane, Actor actor, float offsetX, float offsetY) {
            scrollToActor(pane, actor, offsetX, offsetY, Align.CENTER, Align.CENTER);
        }

        /**
         * Scrolls to the specified {@link Actor} using {@link Align} as parameters to
         * determine the way it aligns. No offset is applied.
         *
         * @param pane
         *            that should be scrolled in
         * @param actor
         *            the actor to scroll to
         * @param alignX
         *            specifies the way it should be aligned in x axis
         * @param alignY
         *            specifies the way it should be aligned in y axis
         **/
        public static void scrollToActor(com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane, Actor actor, Align alignX, Align alignY) {
            scrollToActor(pane, actor, 0, 0, alignX, alignY);
        }

        /**
         * Scrolls to the specified {@link Actor} using {@link Align} as parameters to
         * determine the way it aligns.
         *
         * @param pane
         *            that should be scrolled in
         * @param actor
         *            the actor to scroll to
         * @param offsetX
         *            offset to apply on the x scrolling
         * @param offsetY
         *            offset to apply on the y scrolling
         * @param alignX
         *            specifies the way it should be aligned in x axis
         * @param alignY
         *            specifies the way it should be aligned in y axis
         **/
        public static void scrollToActor(com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane, Actor actor, float offsetX, float offsetY, Align alignX,
                Align alignY) {
            /* Update to get the newest values */
            pane.layout();

            /* Gets the internal table and the specific cell */
            Table table = (Table) pane.getActor();
            // The actor must sit in a cell of the pane's own table. Table.getCell returns null
            // otherwise, and the cell reads below then throw.
            Cell cell = table.getCell(actor);

            /* Only adjust scrolling if it's not disabled */
            if (!pane.isScrollingDisabledX()) {
                // This is the actor's x inside the table, counted from the left like the scroll
                // position. Scrolling on this axis changes only when it is positive. Example: pref
                // width 1000, pane 400, actor x 200 and width 100 give 200. CENTER subtracts
                // 200 - 50 to make 50, so the percent is 50 / (1000 - 400).
                float x = cell.getActorX();
                if (x > 0) {
                    switch (alignX) {

                    // LEFT and any vertical constant add nothing, leaving x unchanged before the
                    // offset.
                    case CENTER:
                        x -= (pane.getWidth() / 2) - (cell.getActorWidth() / 2);
                        break;
                    case RIGHT:
                        x -= pane.getWidth() - cell.getActorWidth();
                        break;
                    case LEFT:
                    default:
                        break;
                    }
                    // The percent is taken over the scrollable range, pref width minus pane width.
                    // The offset is added in pixels before that division.
                    pane.setScrollPercentX((x + offsetX) / (table.getPrefWidth() - pane.getWidth()));
                }
            }

            if (!pane.isScrollingDisabledY()) {
                // On the y axis the scroll position counts from the top, while the actor's y
                // inside the table grows upwards, so the position is mirrored using heights.
                float y = table.getPrefHeight() - cell.getActorY() - pane.getHeight();
                if (y > 0) {
                    switch (alignY) {

                    // BOTTOM and any horizontal constant add nothing, leaving y unchanged before
                    // the offset.
                    case CENTER:
                        y += (pane.getHeight() / 2) - (cell.getActorHeight() / 2);
                        break;
                    case TOP:
                        y += pane.getHeight() - cell.getActorHeight();
                        break;
                    case BOTTOM:
                    default:
                        break;
                    }
                    pane.setScrollPercentY((y + offsetY) / (table.getPrefHeight() - pane.getHeight()));
                }
            }

            /* Update scrollbar */
            pane.updateVisualScroll();
        }
    }
}

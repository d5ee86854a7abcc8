/*
 * Builds scene2d layouts inside a parent Group. PaddingTable adds an inset Table. ScrollPaneTable
 * sizes a list of actors relative to the parent, packs them into columns (for horizontal
 * scrolling) or rows (for vertical scrolling) and wraps the result in a ScrollPane placed in the
 * parent. When there is nothing to show it falls back to a centered FitLabel message. The builders
 * add what they create to the parent themselves, and the scroll panes scroll only along an axis
 * where the content is larger than the parent.
 */
package de.bralevik.feuerwehrspiel.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.ui.FitLabel;

public class Actorbuilder {

    public static class PaddingTable {
        public static Table build(Group parent) {
            // Pads each side by 5% of the parent's matching dimension; a 800x600 parent gives 40
            // px left and right and 30 px top and bottom, so the table is 720x540 at (40, 30).
            return build(parent, parent.getWidth() * 0.05f, parent.getHeight() * 0.05f);
        }

        public static Table build(Group parent, float paddingX, float paddingY) {
            return build(parent, paddingX, paddingX, paddingY, paddingY);
        }

        /**
         * Only left and bottom set the position because scene2d places actors from the bottom-left
         * corner; right and top only shrink the size.
         */
        public static Table build(Group parent, float left, float right, float top, float bottom) {
            Table t = new Table();
            t.setSize(parent.getWidth() - left - right, parent.getHeight() - top - bottom);
            t.setPosition(left, bottom);
            parent.addActor(t);
            return t;
        }
    }

    public static class ScrollPaneTable {

        public enum ScrollDirection {
            Horizontal,
            Vertical
        }

        public static void add(Group parent, ScrollDirection scrollDirection, float buttonWidthF, float buttonHeightF, Array<Actor> buttons) {
            add(parent, scrollDirection, "", buttonWidthF, buttonHeightF, 0f, buttons, null);
        }

        public static void add(Group parent, ScrollDirection scrollDirection, String info, float buttonWidthF, float buttonHeightF, Array<Actor> buttons) {
            add(parent, scrollDirection, info, buttonWidthF, buttonHeightF, 0f, buttons, null);
        }

        public static void add(Group parent, ScrollDirection scrollDirection, float buttonWidthF, float buttonHeightF, Array<Actor> buttons, ScrollPane.ScrollPaneStyle style) {
            add(parent, scrollDirection, "", buttonWidthF, buttonHeightF, 0f, buttons, style);
        }

        public static void add(Group parent, ScrollDirection scrollDirection, String info, float buttonWidthF, float buttonHeightF, float paddingBetween, Array<Actor> actors, ScrollPane.ScrollPaneStyle style) {
            // With no actors, an empty Table goes to the Group-based add, which finds no children
            // and only shows the info label when info is non-empty.
            if (actors.size == 0) {
                add(parent, new Table(), info);
                return;
            }
            for (Actor a : actors) {
                // The width and height factors are fractions of the parent, so 0.3 on a 500 px
                // wide parent gives 150 px. Every actor gets the same size, which the pane
                // builders rely on when they measure only the first actor.
                a.setSize(parent.getWidth() * buttonWidthF, parent.getHeight() * buttonHeightF);
            }
            if (scrollDirection == ScrollDirection.Horizontal) {
                buildPaneHorizontal(parent, actors, paddingBetween, style);
            } else {
                buildPaneVertical(parent, actors, paddingBetween, style);
            }
        }

        private static void buildPaneHorizontal(Group parent, Array<Actor> buttons, float paddingBetween, ScrollPane.ScrollPaneStyle style) {
            // Actors per column is how many actor heights fit into the parent height, rounded
            // down; a 600 px parent with 180 px actors gives 3.
            int buttonCount = (int) Math.floor(parent.getHeight() / buttons.first().getHeight());
            Array<Actor> tables = new Array<>();
            Array<Actor> toAdd = new Array<>();
            for (Actor a : buttons) {
                toAdd.add(a);
                // buildColumn clears toAdd, so the same array collects the next column; when the
                // count divides evenly, toAdd ends empty and no extra column is built.
                if (toAdd.size == buttonCount) {
                    Table t = buildColumn(parent, a.getWidth(), buttonCount, toAdd);
                    tables.add(t);
                }
            }
            // Holds the leftover partial column, so 7 actors at 3 per column give columns of 3, 3
            // and 1.
            if (toAdd.size > 0) {
                Table t = buildColumn(parent, toAdd.first().getWidth(), buttonCount, toAdd);
                tables.add(t);
            }
            Table result = new Table();
            // Width is columns times column width plus paddingBetween for each gap; three 150 px
            // columns with 10 px padding give 470 px.
            result.setSize(tables.size * tables.first().getWidth() + paddingBetween * (tables.size - 1), tables.first().getHeight());
            ActorUtil.distributeHorizontal(result, false, tables);
            ActorUtil.addingToGroup(result, tables);
            add(parent, result, style);
        }

        private static Table buildColumn(Group parent, float buttonWidth, int buttonCount, Array<Actor> buttons) {
            Table res = new Table();
            res.setSize(buttonWidth, parent.getHeight());
            ActorUtil.distributeVertical(res, false, buttonCount, buttons);
            ActorUtil.addingToGroup(res, buttons);
            // Clearing only empties the caller's accumulator list; the actors stay attached to
            // res.
            buttons.clear();
            return res;
        }

        private static void buildPaneVertical(Group parent, Array<Actor> buttons, float paddingBetween, ScrollPane.ScrollPaneStyle style) {
            // Mirrors the horizontal case: actors per row is how many actor widths fit into the
            // parent width, rounded down.
            int buttonCount = (int) Math.floor(parent.getWidth() / buttons.first().getWidth());
            Array<Actor> tables = new Array<>();
            Array<Actor> toAdd = new Array<>();
            for (Actor a : buttons) {
                toAdd.add(a);
                if (toAdd.size == buttonCount) {
                    Table t = buildRow(parent, a.getHeight(), buttonCount, toAdd);
                    tables.add(t);
                }
            }
            if (toAdd.size > 0) {
                Table t = buildRow(parent, toAdd.first().getHeight(), buttonCount, toAdd);
                tables.add(t);
            }
            Table result = new Table();
            // Height is rows times row height plus paddingBetween for each gap, and width is the
            // full parent width taken from the first row.
            result.setSize(tables.first().getWidth(), tables.size * tables.first().getHeight() + paddingBetween * (tables.size - 1));
            ActorUtil.distributeVertical(result, false, tables);
            ActorUtil.addingToGroup(result, tables);
            add(parent, result, style);
        }

        private static Table buildRow(Group parent, float height, int buttonCount, Array<Actor> buttons) {
            Table res = new Table();
            res.setSize(parent.getWidth(), height);
            ActorUtil.distributeHorizontal(res, false, buttonCount, buttons);
            ActorUtil.addingToGroup(res, buttons);
            buttons.clear();
            return res;
        }

        @Deprecated
        public static ScrollPane add(Group parent, Group child) {
            return add(parent, child, "");
        }

        @Deprecated
        public static ScrollPane add(Group parent, Group child, ActorUtil.Align horzontalAlign, ActorUtil.Align verticalAlign) {
            return add(parent, child, "", horzontalAlign, verticalAlign);
        }

        @Deprecated
        public static ScrollPane add(Group parent, Group child, String info) {
            return add(parent, child, info, ActorUtil.Align.LEFT, ActorUtil.Align.TOP, null);
        }

        @Deprecated
        public static ScrollPane add(Group parent, Group child, String info, ActorUtil.Align horzontalAlign, ActorUtil.Align verticalAlign) {
            return add(parent, child, info, horzontalAlign, verticalAlign, null);
        }

        @Deprecated
        public static ScrollPane add(Group parent, Group child, ScrollPane.ScrollPaneStyle style) {

            return add(parent, child, "", ActorUtil.Align.LEFT, ActorUtil.Align.TOP, style);
        }

        @Deprecated
        public static ScrollPane add(Group parent, Group child, String info, ActorUtil.Align horzontalAlign, ActorUtil.Align verticalAlign, ScrollPane.ScrollPaneStyle style) {

            // Only whether the child has children is checked. If it has none, the method shows the
            // info label or nothing and returns null, so callers must handle a null pane.
            if (child.getChildren().size > 0) {

                Table internal = new Table();
                // The child sits in a single cell fixed to its own size, so the scrolled content
                // keeps the child's dimensions.
                internal.add(child).size(child.getWidth(), child.getHeight()).expand().row();

                ScrollPane s;
                if (style == null) {
                    s = new ScrollPane(internal);
                } else {
                    s = new ScrollPane(internal, style);
                }

                // The pane is never larger than the parent and shrinks to the child when the child
                // fits.
                s.setSize(Math.min(parent.getWidth(), child.getWidth()), Math.min(parent.getHeight(), child.getHeight()));
                ActorUtil.placeActor(s, parent, horzontalAlign, verticalAlign);
                // Each axis is disabled when the child fits on it; a 400x900 child in a 500x600
                // parent scrolls only vertically.
                s.setScrollingDisabled(child.getWidth() <= parent.getWidth(), child.getHeight() <= parent.getHeight());

                parent.addActor(s);
                return s;

            } else if (!info.isEmpty()) {
                FitLabel l = new FitLabel(info);
                l.setSize(parent.getWidth(), parent.getHeight());
                l.setAlignment(Align.center);
                l.fitBest(2f);
                parent.addActor(l);
            }
            return null;
        }

        public static ScrollPane buildScrollPane(Group parent, Array<Actor> actors) {
            return buildScrollPane(parent, actors, 0f);
        }

        public static ScrollPane buildScrollPane(Group parent, Array<Actor> actors, float yPadding) {
            return buildScrollPane(parent, actors, yPadding, "");
        }

        /**
         * Stacks the actors in one column with empty yPadding-high rows between them; 3 actors
         * give 5 rows, with 2 spacer rows.
         */
        public static ScrollPane buildScrollPane(Group parent, Array<Actor> actors, float yPadding, String errorNoElementFoundMessage) {

            if (actors.size > 0) {

                Table child = new Table();
                for (int i = 0; i < actors.size; i++) {
                    if (i > 0) {
                        child.add().expand().height(yPadding).row();
                    }
                    child.add(actors.get(i)).expand().size(actors.get(i).getWidth(), actors.get(i).getHeight()).row();
                }

                // The child is clamped to the parent using its preferred size, which is why the
                // scroll checks below compare preferred sizes rather than the clamped ones.
                child.setSize(Math.min(parent.getWidth(), child.getPrefWidth()), Math.min(parent.getHeight(), child.getPrefHeight()));

                ScrollPane s = new ScrollPane(child, getStyle());

                s.setSize(Math.min(parent.getWidth(), child.getWidth()), Math.min(parent.getHeight(), child.getHeight()));
                ActorUtil.placeActor(s, parent, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
                s.setScrollingDisabled(child.getPrefWidth() <= parent.getWidth(), child.getPrefHeight() <= parent.getHeight());
                // Keeps the scroll bars visible instead of fading them out when idle.
                s.setFadeScrollBars(false);

                parent.addActor(s);
                return s;

            } else if (!errorNoElementFoundMessage.isEmpty()) {
                FitLabel l = new FitLabel(errorNoElementFoundMessage);
                l.setSize(parent.getWidth(), parent.getHeight());
                l.setAlignment(Align.center);
                l.fitBest(2f);
                parent.addActor(l);
            }
            return null;
        }

        /**
         * Scales a pixel size by the screen scale but never below 1, so 20 at scale 0.5 gives 10,
         * and 20 at scale 0.01 gives 1 instead of 0.
         */
        private static int scaleSize(int size) {
            return Math.max(1, (int) (size * Constants.Screen.SCALE));
        }

        /**
         * Builds a new style on each call, with no background and, in ScrollPaneStyle constructor
         * order, both scroll tracks in one color and both knobs in the other.
         */
        public static ScrollPane.ScrollPaneStyle getStyle() {
            return new ScrollPane.ScrollPaneStyle(
                    null,
                    new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(0x191C25FF), scaleSize(20), scaleSize(20))),
                    new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(0x9DD1F2FF), scaleSize(20), scaleSize(20))),
                    new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(0x191C25FF), scaleSize(20), scaleSize(20))),
                    new TextureRegionDrawable(AssetHolder.getColorRegion(new Color(0x9DD1F2FF), scaleSize(20), scaleSize(20)))
            );
        }
    }


}

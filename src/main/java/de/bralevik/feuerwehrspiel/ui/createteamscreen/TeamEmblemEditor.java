/*
 * Edits a team emblem, with a preview on the left inside a dark frame and controls on the right.
 * The controls are a dice image that randomises the emblem and five rows of back and forward
 * buttons, each stepping one emblem property. Everything is built in setSize. A row index links
 * the row's title from getTitle to the previous or next action chosen in getClickAction.
 * getLogoJson reads the resulting design from the emblem.
 */
package de.bralevik.feuerwehrspiel.ui.createteamscreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.C;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamEmblemEditor extends Table
{
    /**
     * Created anew in every build and null until setSize has run, so getLogoJson depends on
     * setSize having been called.
     */
    private TeamEmblem emblem;
    /**
     * Saved logo to start from. Null means a default emblem is created.
     */
    private String currentLogo;

    public TeamEmblemEditor()
    {
    }

    public TeamEmblemEditor(String currentLogo)
    {
        this.currentLogo = currentLogo;
    }

    /**
     * The layout needs the final size, so building is triggered here.
     */
    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        build();
    }

    private void build()
    {
        Table temp, temp2;
        // Everything is laid out inside the frame's padding table rather than directly in this
        // table.
        temp = new Frame(FrameType.INSIDE_DARK, this).getPaddingTable();
        if (currentLogo != null) this.emblem = new TeamEmblem(currentLogo);
        else this.emblem = new TeamEmblem();
        // The preview may use at most half the inner width and three quarters of the inner height.
        ImageScaler.fitImage(emblem, temp.getWidth() / 2f, temp.getHeight() * 0.75f);
        ActorUtil.placeActor(emblem, temp, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        temp.addActor(emblem);
        // The controls get the inner width minus the emblem width and a further 2.5% of it as a
        // gap, at full inner height.
        temp2 = C.table(temp, temp.getWidth() - emblem.getWidth() * 1.025f, temp.getHeight(), ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        addControlls(temp2);
    }

    private void addControlls(Table table)
    {
        Image image = new Image(AtlasTexture.ICON_DICE.getAsRegion());
        // The column is split into six equal slices. The dice takes 90% of the height of one slice
        // and the five rows take the others.
        ImageScaler.fitImage(image, table.getWidth(), table.getHeight() / 6f * 0.9f);
        ActorUtil.placeActor(image, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        image.addListener(new ClickListener()
                          {
                              @Override
                              public void clicked(InputEvent event, float x, float y)
                              {
                                  super.clicked(event, x, y);
                                  emblem.random();
                              }
                          }
        );
        table.addActor(image);

        // offset grows by one slice per row, so row i is placed at i sixths of the column height
        // and the rows do not overlap.
        float offset = 0;
        for (int i = 0; i < 5; i++)
        {
            Table temp = new Table();
            temp.setSize(table.getWidth(), table.getHeight() / 6f);
            ActorUtil.placeActor(temp, table, ActorUtil.Align.CENTER, offset);
            table.addActor(temp);
            offset += temp.getHeight();
            fillLine(temp, i);
        }
    }

    /**
     * index is final so the anonymous listeners can capture it. It must be 0 to 4 to select a real
     * action.
     */
    private void fillLine(Table table, final int index)
    {
        ImageButton backward = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
        backward.setSize(table.getWidth(), table.getHeight() * 0.8f);
        ActorUtil.placeActor(backward, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        backward.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // The action is looked up afresh on each click, and true selects the previous
                // option.
                getClickAction(index, true).run();
            }
        });
        table.addActor(backward);

        ImageButton forward = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
        forward.setSize(table.getWidth(), table.getHeight() * 0.8f);
        ActorUtil.placeActor(forward, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        forward.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                getClickAction(index, false).run();
            }
        });
        table.addActor(forward);

        FitLabel label = new FitLabel(getTitle(index), FontAsset.OPENSANS_32_BOLD.getStyle());
        // The label fills the space between the two arrows, with a margin of 10% of the back
        // button's width.
        label.setSize(ActorUtil.getHorizontalPlaceBetween(backward, forward, backward.getWidth() * 0.1f), table.getHeight());
        ActorUtil.placeActor(label, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        label.setAlignment(Align.center);
        label.fitBest(1.25f);
        table.addActor(label);
    }

    /**
     * Maps the row index to an emblem step: 0 shape colour, 1 shape type, 2 background colour, 3
     * frame colour, 4 frame type. back picks the previous option and otherwise the next. Any other
     * index falls through to a Runnable that does nothing, so clicks on it are silently ignored.
     */
    private Runnable getClickAction(int index, boolean back)
    {
        if (back)
        {
            if (index == 0)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.previousShapeColor();
                    }
                };
            else if (index == 1)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.previousShapeType();
                    }
                };
            else if (index == 2)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.previousBackgroundColor();
                    }
                };
            else if (index == 3)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.previousFrameColor();
                    }
                };
            else if (index == 4)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.previousFrameType();
                    }
                };
        }
        else
        {
            if (index == 0)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.nextShapeColor();
                    }
                };
            else if (index == 1)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.nextShapeType();
                    }
                };
            else if (index == 2)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.nextBackgroundColor();
                    }
                };
            else if (index == 3)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.nextFrameColor();
                    }
                };
            else if (index == 4)
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        emblem.nextFrameType();
                    }
                };
        }
        // No-op fallback for indices outside 0 to 4.
        return new Runnable()
        {
            @Override
            public void run()
            {

            }
        };
    }

    /**
     * Returns what the emblem reports for its current design. The emblem must exist, so call this
     * only after setSize.
     */
    public Json getLogoJson()
    {
        return this.emblem.getLogoJson();
    }

    /**
     * Titles follow the same index order as getClickAction. Rows 0 and 3 share a title although
     * they change the shape colour and the frame colour respectively. Indices outside 0 to 4 get a
     * placeholder.
     */
    private String getTitle(int index)
    {
        switch (index)
        {
            case 0:
                return "Farbe";
            case 1:
                return "Emblem";
            case 2:
                return "Hintergrund";
            case 3:
                return "Farbe";
            case 4:
                return "Rahmen";
        }
        return "unknown";
    }
}

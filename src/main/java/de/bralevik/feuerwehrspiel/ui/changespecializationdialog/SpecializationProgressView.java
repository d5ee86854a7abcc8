package de.bralevik.feuerwehrspiel.ui.changespecializationdialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class SpecializationProgressView extends Table
{
    /**
     * Number of slots the player has chosen to add. It starts at 0 and only the two button
     * handlers change it, within the limits they check.
     */
    private int toDo;
    private int max = 10;
    private Array<FramedImage> images = new Array<FramedImage>();

    /**
     * Slot fills are dark gray for unused slots, orange for progress already reached and forest
     * green for pending additions.
     */
    private TextureRegionDrawable empty = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY));
    private TextureRegionDrawable filled = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE));
    private TextureRegionDrawable add = new TextureRegionDrawable(AssetHolder.getColorRegion(Color.FOREST));
    private int current, todayLeft;
    /**
     * While true, both buttons are shown inactive and their handlers ignore clicks.
     */
    private boolean running;

    public SpecializationProgressView(int current, int todayLeft, boolean running)
    {
        this.current = current;
        this.todayLeft = todayLeft;
        this.running = running;
    }

    /**
     * The layout depends on the final size, so building happens here, and each call adds a fresh
     * set of buttons and slots.
     */
    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        build();
    }

    private void build()
    {
        //  LEFT MINUS pst
        //  RIGHT PLUS pst
        //  CENTER progress
        Button minusButton = new Button("-");
        minusButton.setFontsize(1.5f);
        minusButton.setSize(getWidth() * 0.1f, getHeight() * 0.8f);
        ActorUtil.placeActor(minusButton, this, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        minusButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                if (!running && toDo > 0)
                {
                    toDo--;
                    showProgress();
                    Events.TRAININGAMOUNT_CHANGED.call(toDo);
                }
            }
        });
        addActor(minusButton);
        minusButton.setActive(!running);

        Button plusButton = new Button("+");
        plusButton.setFontsize(1.5f);
        plusButton.setSize(getWidth() * 0.1f, getHeight() * 0.8f);
        ActorUtil.placeActor(plusButton, this, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        plusButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                if (!running && toDo + current < max && toDo < todayLeft)
                {
                    toDo++;
                    showProgress();
                    Events.TRAININGAMOUNT_CHANGED.call(toDo);
                }
            }
        });
        addActor(plusButton);
        plusButton.setActive(!running);

        Table table = new Table();
        // Each button takes 10% of the width, so the centre keeps the width minus 1.1 times 20%,
        // which is 78% of the width, and 80% of the height.
        table.setSize(getWidth() - (minusButton.getWidth() + plusButton.getWidth()) * 1.1f, getHeight() * 0.8f);
        ActorUtil.placeActor(table, this, minusButton, plusButton, ActorUtil.Align.CENTER);
        addActor(table);

        initProgressPart(table);
    }

    private void initProgressPart(Table table)
    {
        // Rebinds table to the frame's inner padding table, so the slots are sized and placed
        // inside the frame border.
        table = new Frame(FrameType.LOCATION_FRAME, table).getPaddingTable();
        for (int i = 0; i < 10; i++)
        {
            FramedImage image = new FramedImage();
            // Ten slots share 90% of the inner width, leaving 10% spare for the horizontal
            // distribution below.
            image.forceSize(table.getWidth() * 0.9f / 10f, table.getHeight());
            ActorUtil.centerActorVertical(image, table);
            table.addActor(image);
            images.add(image);
        }
        ActorUtil.distributeHorizontal(table, false, table.getChildren());
        showProgress();
    }

    private void showProgress()
    {
        // Reset first, so slots given back by the minus button turn gray again.
        for (FramedImage image : images) image.getImage().setDrawable(empty);
        int current = this.current, toDo = this.toDo;
        for (FramedImage image : images)
        {
            if (current > 0)
            {
                image.getImage().setDrawable(filled);
                current--;
            }
            else if (toDo > 0)
            {
                image.getImage().setDrawable(add);
                toDo--;
            }
        }
    }
}

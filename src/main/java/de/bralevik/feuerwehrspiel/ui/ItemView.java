/*
 * Shows one inventory item, or an empty slot, as a framed picture in a scene2d table. Nothing is
 * built in the constructors; setSize triggers build, which takes the empty-slot path or the item
 * path depending on the empty flag. Flags such as showCleanItem and the dialog setting must
 * therefore be set before setSize to take effect. The item path stacks a background, the item
 * texture, an optional booster arrow and an optional amount badge inside the frame's padding
 * table. It also wires a shared click listener that opens an ItemDialog with the collected
 * options, and setActive and setFillLevel later tint or overlay the built images.
 */
package de.bralevik.feuerwehrspiel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.items.itemcategories.Booster;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.enums.ItemOption;
import de.bralevik.feuerwehrspiel.enums.ItemViewType;
import de.bralevik.feuerwehrspiel.ui.dialog.ItemDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class ItemView extends Table {

    private ItemData item;

    private Frame frame;
    private Table fillLevelClip;
    /**
     * While true, neither the empty-slot callback nor the item dialog fires on click.
     */
    private boolean disabled = false;
    private ItemViewType type;
    private boolean empty = false;
    private Runnable runOnClick;
    private boolean cleanItem = false;
    private Image front;
    private Image back;

    /**
     * Passed to each ItemDialog opened from this view and filled through addItemOptions.
     */
    private Array<ItemOption> options = new Array<ItemOption>();

    private boolean dontShowItemDialog = false;

    private boolean showCheckbox = false;

    public ItemView(ItemData item) {
        this.item = item;
        // Random items start with the dialog suppressed, and buildItem also recolours their frame.
        if (item.isRandom()) {
            dontShowItemDialog = true;
        }
    }

    public ItemView(ItemViewType type, Runnable runOnClick) {
        this.type = type;
        // Empty slots have no item, so item stays null and only buildEmptySlot may run.
        this.empty = true;
        this.runOnClick = runOnClick;
    }

    public ItemView(ItemData item, Boolean checkbox) {
        this(item);
        this.showCheckbox = checkbox;
    }

    /**
     * Before build, the flag alone decides whether buildItem attaches the listener; after build,
     * the listener is removed from the existing frame directly.
     */
    public void dontShowItemDialogOnClick() {
        this.dontShowItemDialog = true;
        if (this.frame != null)
            frame.removeListener(clickListener);
    }

    public void showItemDialogOnClick() {
        dontShowItemDialog = false;
        if (this.frame != null)
            frame.addListener(clickListener);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.build();
    }

    private void build() {

        if (empty) {
            buildEmptySlot();
        } else {
            buildItem();
        }

    }

    private void buildEmptySlot() {
        // The slot asset of the view type is fitted into the requested bounds, and the table then
        // shrinks to the image's actual size.
        FramedImage img = new FramedImage(type.getAsset().getAsRegion());
        img.fit(this);
        addActor(img);

        setWidth(img.getWidth());
        setHeight(img.getHeight());

        if (runOnClick != null)
            img.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (!disabled && runOnClick != null)
                        runOnClick.run();
                }
            });
    }

    public void showCleanItem() {
        cleanItem = true;
    }

    private void buildItem() {
        // creating item image
        frame = new Frame(FrameType.IMGFRAME);
        front = new Image(item.getItemTexture());
        // The texture is fitted into the requested size minus the frame padding, and the view then
        // grows back by that padding. With a 100 by 100 request and 10 padding each way, the image
        // fits into 90 by 90; if it becomes 90 by 60, the view ends up 100 by 70.
        ImageScaler.fitImage(front, getWidth() - frame.type.getPaddingLeftRight(),
                getHeight() - frame.type.getPaddingTopBottom());
        setWidth(front.getWidth() + frame.type.getPaddingLeftRight());
        setHeight(front.getHeight() + frame.type.getPaddingTopBottom());
        frame.setSize(getWidth(), getHeight());
        addActor(frame);

        // filling item frame
        Table paddingTable = frame.getPaddingTable();

        // The background is sized to the padding table and added before the front, so the item
        // texture draws over it.
        if (item.needsBackground() && !cleanItem) {
            back = new Image(item.getBackgroundTexture());
            back.setSize(paddingTable.getWidth(), paddingTable.getHeight());
            paddingTable.addActor(back);
        }

        paddingTable.addActor(front);

        if (item.isRandom() || cleanItem) {
            this.frame.colorize(new Color(0));
        }

        // item dialog on click
        if (!dontShowItemDialog)
            this.frame.addListener(this.clickListener);

        // booster type indicator
        if (item instanceof Booster && !cleanItem) {
            Image arrow = new Image(((Booster) item).getBoosterTypeImage());
            ImageScaler.fitImage(arrow, getWidth() * 0.925f, getHeight() * 0.285f);
            arrow.setPosition(getWidth() * 0.03f, arrow.getHeight() * 0.1f);
            // Untouchable so that taps on the arrow fall through to the frame's click listener.
            arrow.setTouchable(Touchable.disabled);
            paddingTable.addActor(arrow);
        }

        // item amount
        if (item.getStack() > 1) {
            // to make sure, even if the amount is > 1000
            // it will still fit in the frame
            FitLabel amount = new FitLabel(Integer.toString(item.getCount()));

            amount.setColor(Color.BLACK);
            // The label box is 30 by 15 percent of the view and is then shrunk to its text width,
            // so the badge frame can wrap it tightly.
            amount.setSize(getWidth() * 0.30f, getHeight() * 0.15f);
            amount.fitBest(1.3f, false);
            amount.shrinkWidth();

            Frame amountFrame = new Frame(FrameType.ITEM_AMOUNT);
            amountFrame.autoSize(amount);
            // The badge's right edge sits at 92 percent of the view width, and its bottom is
            // lifted by a fifth of its own height.
            ActorUtil.placeActor(amountFrame, getWidth() * 0.92f - amountFrame.getWidth(),
                    amountFrame.getHeight() * 0.20f);

            amountFrame.addActor(amount);
            ActorUtil.placeActor(amount, amountFrame, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);

            paddingTable.addActor(amountFrame);
        }

    }

    /**
     * A single instance is shared so that dontShowItemDialogOnClick and showItemDialogOnClick
     * remove and re-add exactly the listener buildItem attached.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (!disabled && !empty) {
                new ItemDialog(item, options);
            }

        }
    };

    private ClickListener addFunction() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!disabled && !empty)
                    new ItemDialog(item, options);
            }
        };
    }

    public void setActive(boolean innerActive) {
        // Empty slots have no images to tint.
        if (empty)
            return;

        if (innerActive) {
            if(back != null) back.setColor(Color.WHITE);
            if(front != null) front.setColor(Color.WHITE);
        }
        else {
            if(back != null) back.setColor(Color.GRAY);
            if(front != null) front.setColor(Color.GRAY);
        }
    }

    public void setDisabled() {
        disabled = true;
    }

    public void addItemOptions(ItemOption... optionArray) {
        this.options.addAll(optionArray);

    }

    /**
     * f is a fraction of the view height: with height 120 and f 0.5, the clipping layer becomes 60
     * high and shows only the lower 60 units of the full-colour copy over the greyed base. This
     * needs a non-empty view that has already been sized, because the layer reads the item and
     * copies the current width and height.
     */
    public void setFillLevel(float f) {
        if (fillLevelClip == null) {
            initFillLevelFeature();
        }

        fillLevelClip.setHeight(getHeight() * f);
    }

    private void initFillLevelFeature() {
        // setup fillLevelClip
        fillLevelClip = new Table();
        fillLevelClip.setSize(getWidth(), getHeight());
        // Not touchable, so clicks still reach the frame below.
        fillLevelClip.setTouchable(Touchable.disabled);
        fillLevelClip.setClip(true);
        addActor(fillLevelClip);

        // fill fillLevelClip
        if (item.needsBackground()) {
            FramedImage back = new FramedImage(item.getBackgroundTexture());
            back.fit(this);
            fillLevelClip.addActor(back);
        }

        FramedImage front = new FramedImage(item.getItemTexture());
        front.fit(this);
        fillLevelClip.addActor(front);

        // Greys the base images so that the clipped full-colour copy marks the filled part.
        setActive(false);

    }

    public ItemData getItem() {
        return item;
    }

}

/*
 * Lists bonus name and value pairs under a title and a divider, with an Ok button that closes the
 * dialog. The dialog's height is summed from fixed element heights and the number of pairs, so
 * each row gets exactly valueHeight. build() lays the elements out from the top down, placing each
 * row directly beneath the previous one through lastY, and anchors the button to the bottom.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class BeefBonusDialog extends Dialog {
    /**
     * These heights are fractions of the front-stage height, and calcSize() and build() both use
     * them, so the frame matches the content.
     */
    private float titleHeight = Constants.currentFrontStageHeight * 0.05f;
    private float barHeight = Constants.currentFrontStageHeight * 0.001f;
    private float valueHeight = Constants.currentFrontStageHeight * 0.05f;
    private float buttonHeight = Constants.currentFrontStageHeight * 0.06f;


    /**
     * build() casts each Pair's first and second to String, so a value of any other type throws a
     * ClassCastException there.
     */
    private Array<Pair> beefBoni;


    public BeefBonusDialog(Array<Pair> beefBoni) {
        super();

        this.beefBoni = beefBoni;

        calcSize();

        readyToShow();
    }


    private Vector2 calcSize() {
        float width = Constants.currentFrontStageWidth * 0.9f;
        // On a stage 1000 high with 3 pairs, the content part is 50 + 1 + 3×50 + 60 = 261, and the
        // outer and inner frame paddings are added on top.
        float height = FrameType.OUTSIDE.getPaddingTopBottom() + FrameType.INSIDE_BRIGHT.getPaddingTopBottom() + titleHeight + barHeight + valueHeight * beefBoni.size + buttonHeight;

        return new Vector2(width, height);
    }

    @Override
    protected Vector2 getWishedSize() {
        // The size is recomputed on each call, so it follows the number of pairs in beefBoni at
        // that moment.
        return calcSize();
    }

    @Override
    protected void build() {
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table table = frame.getPaddingTable();

        // title
        FitLabel title = new FitLabel("Boni durch Brandschutz", FontAsset.OPENSANS_32_BOLD.getStyle(Color.CYAN));
        title.setSize(table.getWidth(), titleHeight);
        ActorUtil.placeActor(title, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        table.addActor(title);


        // bar
        Image bar = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        bar.setSize(table.getWidth(), barHeight);
        // The bar sits directly under the title's bottom edge.
        ActorUtil.placeActor(bar, table, ActorUtil.Align.CENTER, title.getY() - bar.getHeight());
        table.addActor(bar);

        // lastY marks the bottom edge of the last placed element; each row ends at it and then
        // moves it down by one row height.
        float lastY = bar.getY();


        // values
        FitLabel nameLabel;
        FitLabel valueLabel;

        for (Pair value : beefBoni) {
            nameLabel = new FitLabel((String) value.first, Color.CHARTREUSE);
            // The name takes 85% of the width; the value takes the remaining 15%, starting at the
            // name's right edge on the same y.
            nameLabel.setSize(table.getWidth() * 0.85f, valueHeight);
            ActorUtil.placeActor(nameLabel, table, ActorUtil.Align.LEFT, lastY - nameLabel.getHeight());
            nameLabel.setAlignment(Align.left);
            nameLabel.fitBest(1.1f, false);
            table.addActor(nameLabel);

            valueLabel = new FitLabel((String) value.second, Color.CHARTREUSE);
            valueLabel.setSize(table.getWidth() * 0.15f, valueHeight);
            valueLabel.setPosition(nameLabel.getX() + nameLabel.getWidth(), nameLabel.getY());
            valueLabel.setAlignment(Align.left);
            valueLabel.fitBest(1.1f, false);
            table.addActor(valueLabel);

            lastY = nameLabel.getY();
        }


        // ok button
        Button okButton = new Button("Ok");
        okButton.setSize(table.getWidth() * 0.2f, buttonHeight);
        // The button is anchored to the bottom edge, independent of how far the rows reach.
        ActorUtil.placeActor(okButton, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                close();
            }
        });
        table.addActor(okButton);
    }
}

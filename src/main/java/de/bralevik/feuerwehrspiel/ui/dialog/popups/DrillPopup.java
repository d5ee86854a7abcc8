/*
 * Builds a popup for a drill result in one of two layouts, chosen by the count in DrillPopupData.
 * At zero it shows a completion line, a dark frame holding a "+1" label and the attribute icon
 * picked by the drill type, and a confirm button. Otherwise it shows how many more drills are
 * needed for the next stage, plus a confirm button. getWishedSize and build test the same
 * condition, so the dialog size matches the layout, and either confirm button closes the dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.popups.DrillPopupData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * This is a special popup for basictraining or drills.
 *
 * @Package: de.bralevik.feuerwehrspiel.ui.dialog.popups
 */
public class DrillPopup extends PopUpDialog {
    private DrillPopupData data;

    public DrillPopup (DrillPopupData data, int id) {
        super(id);
        // data is assigned before readyToShow() is called, and getWishedSize and build both read
        // it.
        this.data = data;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize () {
//        count == 0 means finished
        if (data.getCount() == 0) {
            // The finished layout holds more rows, so it gets 80% by 35% of the front stage rather
            // than 70% by 30%.
            return new Vector2(Constants.currentFrontStageWidth * 0.8f, Constants.currentFrontStageHeight * 0.35f);
        } else {
            return new Vector2(Constants.currentFrontStageWidth * 0.7f, Constants.currentFrontStageHeight * 0.3f);
        }
    }

    @Override
    protected void build () {
        // All children are added to the padding table of a bright frame created on content.
        Table b = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();

        if (data.getCount() == 0) {
           FitLabel top = new FitLabel("Du hast die Ausbildung " + data.getName() + " abgeschlossen");
            // Vertical split of b: the title takes 17.5% at the top and the button 20% at the
            // bottom. The 55% dark frame is placed between them by the placeActor overload that
            // takes both neighbours.
            top.setSize(b.getWidth(), b.getHeight() * 0.175f);
            ActorUtil.placeActor(top, b, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            top.setAlignment(Align.center);
            top.fitBest(2);
            b.addActor(top);

            Button ok = new Button("Bestätigen");
            ok.setSize(b.getWidth() * 0.4f, b.getHeight() * 0.2f);
            ActorUtil.placeActor(ok, b, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            ok.addListener(new ClickListener() {
                @Override
                public void clicked (InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    close();
                }
            });
            b.addActor(ok);

            Frame frame = new Frame(FrameType.INSIDE_DARK);
            frame.setSize(b.getWidth() * 0.5f, b.getHeight() * 0.55f);
            ActorUtil.placeActor(frame, b, ActorUtil.Align.CENTER, top, ok);
            b.addActor(frame);

            Table c = frame.getPaddingTable();
            Image img = new Image(chooseImage());
            // Inside the dark frame the icon gets the upper 70% and the "+1" label the lower 30%,
            // set at the origin of c.
            ImageScaler.fitImage(img, c.getWidth(), c.getHeight() * 0.7f);
            ActorUtil.placeActor(img, c, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            c.addActor(img);

            FitLabel bottom = new FitLabel("+1");
            bottom.setSize(c.getWidth(), c.getHeight() * 0.3f);
            bottom.setPosition(0, 0);
            bottom.setAlignment(Align.center);
            bottom.fitBest(1.5f);
            c.addActor(bottom);

        } else {
            // The number shown is countmax minus count, so with countmax 5 and count 2 the text
            // asks for 3 more.
            FitLabel al = new FitLabel("Absolviere noch weitere " + (data.getCountmax() - data.getCount()) + " Ausbildungen, um die nächste Stufe zu erreichen.");
            // The text takes the top 67% and the button the bottom 30%, leaving 3% between them.
            al.setSize(b.getWidth(), b.getHeight() * 0.67f);
            ActorUtil.placeActor(al, b, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            al.setAlignment(Align.center);
            al.fitBest(2);
            b.addActor(al);

            Button ok = new Button("Bestätigen");
            ok.setSize(b.getWidth() * 0.4f, b.getHeight() * 0.3f);
            ActorUtil.placeActor(ok, b, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            ok.addListener(new ClickListener() {
                @Override
                public void clicked (InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    close();
                }
            });
            b.addActor(ok);
        }

    }

    private TextureRegion chooseImage () {
        // Types 1 to 3 map to the three attribute icons, and any other type yields a new, empty
        // TextureRegion with no texture set.
        switch (data.getType()) {
            case 1:     //dexterity
                return AtlasTexture.ICON_DEXTERITY.getAsRegion();
            case 2:     //strength
                return AtlasTexture.ICON_STRENGTH.getAsRegion();
            case 3:     //intelligence
                return AtlasTexture.ICON_INTELLIGENCE.getAsRegion();
            default:
                return new TextureRegion();
        }
    }
}

/*
 * Shows a given text over a confirm button in a fixed dialog of 70% by 20% of the front stage, and
 * clicking the button closes it.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class LevelPopup extends PopUpDialog {
    private String text;

    public LevelPopup (String text, int id) {
        super(id);
        // text is assigned before readyToShow() is called, and build reads it.
        this.text = text;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize () {
        return new Vector2(Constants.currentFrontStageWidth * 0.7f, Constants.currentFrontStageHeight * 0.2f);
    }

    @Override
    protected void build () {
        Table b = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();

        FitLabel label = new FitLabel(text);
        // The label fills the top half of the padding table and the button takes 45% at the
        // bottom, leaving 5% between them.
        label.setSize(b.getWidth(), b.getHeight() * 0.5f);
        ActorUtil.placeActor(label, b, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(2);
        b.addActor(label);

        Button ok = new Button("Bestätigen");
        ok.setSize(b.getWidth() * 0.4f, b.getHeight() * 0.45f);
        ActorUtil.placeActor(ok, b, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        // The listener only closes the dialog, and nothing else happens on confirm.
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

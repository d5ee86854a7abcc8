/*
 * Tells the player how many lottery tickets they just gained and how many they now hold in total,
 * in one of two layouts. If the data carries items, a taller dialog also shows the first item in a
 * dark frame under an extra line of text. Otherwise only the text and a confirm button appear.
 * getWishedSize and build branch on the same item count, so size and layout stay matched, and the
 * confirm button closes the dialog in both.
 */
package de.bralevik.feuerwehrspiel.ui.dialog.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.popups.HaixLotteryPopupData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class HaixLotteryPopup extends PopUpDialog {
    private HaixLotteryPopupData data;

    public HaixLotteryPopup (HaixLotteryPopupData data, int id) {
        super(id);
        // data is assigned before readyToShow() is called, and getWishedSize and build both read
        // it.
        this.data = data;
        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize () {
        if (data.getItems().size > 0) {
            // Width is 90% of the front stage in both cases, and only the height changes: 45% with
            // items and 20% without.
            return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.45f);
        } else {
            return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.2f);
        }
    }

    @Override
    protected void build () {
        Table b = new Frame(FrameType.INSIDE_BRIGHT, content).getPaddingTable();
        if (data.getItems().size > 0) {
            showItemVariation(b);
        } else {
            showNonItemVariatin(b);
        }
    }

    private void showItemVariation (Table base) {
        // getLast and getSum are put into the text as they are, so for example 2 and 7 say 2 were
        // gained and 7 take part.
        FitLabel label = new FitLabel("Du hast " + data.getLast() + " dazu bekommen und nimmst somit mit " + data.getSum() + " Losen am Gewinnspiel teil.");
        label.setSize(base.getWidth(), base.getHeight() * 0.215f);
        ActorUtil.placeActor(label, base, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.25f);
        base.addActor(label);

        FitLabel label2 = new FitLabel("Du hast zusätzlich folgende Belohnung in der Nachsendung erhalten:");
        label2.setSize(base.getWidth(), base.getHeight() * 0.165f);
        ActorUtil.placeActor(label2, base, ActorUtil.Align.CENTER, label.getY() - label2.getHeight());
        label2.setAlignment(Align.center);
        label2.fitBest(1.25f);
        base.addActor(label2);

        // Only the first item is shown, even when the data holds several.
        ItemView view = new ItemView(data.getItems().first());

        view.setSize(base.getWidth() * 0.3f, base.getHeight() * 0.45f);

        Frame frm = new Frame(FrameType.INSIDE_DARK);
        // The frame is auto-sized around the item view's 30% by 45% size. It is then placed under
        // label2 with a gap of 5% of its own height, from the 1.05 factor.
        frm.autoSize(view.getWidth(), view.getHeight());
        ActorUtil.placeActor(frm, base, ActorUtil.Align.CENTER, label2.getY() - frm.getHeight() * 1.05f);
        base.addActor(frm);

        frm.getPaddingTable().addActor(view);

        Button ok = new Button("Bestätigen");
        ok.setSize(base.getWidth() * 0.5f, base.getHeight() * 0.15f);
        ActorUtil.centerActorHorizontal(ok, base);
        // The button's vertical place is taken from the frame, so moving or resizing frm shifts
        // it.
        ActorUtil.centerBelow(ok, base, frm);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        base.addActor(ok);

    }

    private void showNonItemVariatin (Table base) {
        FitLabel label = new FitLabel("Du hast " + data.getLast() + " dazu bekommen und nimmst somit mit " + data.getSum() + " Losen am Gewinnspiel teil.");
        // Without items the text and the button each take 40% of the base height, and the button
        // is placed with centerBelow relative to the label.
        label.setSize(base.getWidth(), base.getHeight() * 0.4f);
        ActorUtil.placeActor(label, base, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        label.setAlignment(Align.center);
        label.fitBest(1.25f);
        base.addActor(label);

        Button ok = new Button("Bestätigen");
        ok.setSize(base.getWidth() * 0.5f, base.getHeight() * 0.4f);
        ActorUtil.centerActorHorizontal(ok, base);
        ActorUtil.centerBelow(ok, base, label);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        base.addActor(ok);
    }
}

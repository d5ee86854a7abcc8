/*
 * Builds a message card from the bottom up: a framed body text whose height follows from the text
 * itself, the time directly above the frame, and the headline above the time. The height passed to
 * `setSize` only sizes the time and headline rows (30% and 40%). The view's height is then
 * replaced by the total height of the stack.
 */
package de.bralevik.feuerwehrspiel.ui.systemmessagescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.datacontainer.systemmessagescreen.SystemMessageData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class SystemMessageView extends Table {

    private SystemMessageData data;

    public SystemMessageView(final SystemMessageData data) {
        this.data = data;
    }

    @Override
    public void setSize(final float width, final float height) {
        super.setSize(width, height);
        build();
    }

    private void build() {

        // Only the width is fixed here; the table's height is derived from its stacked children at
        // the end.
        Table table = new Table();
        table.setWidth(getWidth());

        FitLabel text = new FitLabel(data.getText());
        // The text is sized to the width minus the frame's side padding, and its resulting height
        // drives the frame's height.
        text.autoSize(table.getWidth() - FrameType.INSIDE_DARK.getPaddingLeftRight(), 1f);
        text.setAlignment(Align.left);

        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(table.getWidth(), text.getHeight() + FrameType.INSIDE_DARK.getPaddingTopBottom());
        ActorUtil.placeActor(frame, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(frame);
        frame.getPaddingTable().addActor(text);

        FitLabel time = new FitLabel(data.getTime());
        time.setSize(table.getWidth(), getHeight() * 0.3f);
        // The time row starts at y equal to the frame's height, so it sits directly on top of the
        // frame.
        ActorUtil.placeActor(time, table, ActorUtil.Align.CENTER, frame.getHeight());
        time.setAlignment(Align.center);
        time.fitBest(1f);
        table.addActor(time);

        FitLabel headline = new FitLabel(data.getHeadline());
        headline.setSize(table.getWidth(), getHeight() * 0.4f);
        ActorUtil.placeActor(headline, table, ActorUtil.Align.CENTER, time.getY() + time.getHeight());
        headline.setAlignment(Align.center);
        headline.fitBest(1.25f);
        table.addActor(headline);

        // The stack height is the headline's top edge. For example, a 120-high frame with a
        // requested height of 100 gives 120 + 30 + 40 = 190.
        table.setHeight(headline.getY() + headline.getHeight());
        // This overwrites the height given to `setSize`, so the view ends up exactly as tall as
        // its content.
        setHeight(table.getHeight());

        addActor(table);
    }
}

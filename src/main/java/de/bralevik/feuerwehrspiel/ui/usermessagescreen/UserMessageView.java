/*
 * Renders one chat-style message bubble. Each setSize call rebuilds a frame 60% as wide as the
 * view, with the message text at its top and the time at its bottom, and then resets the view's
 * own height to fit them. Own messages sit at the right edge and others at the left.
 */
package de.bralevik.feuerwehrspiel.ui.usermessagescreen;

import static de.bralevik.feuerwehrspiel.util.ActorUtil.placeActor;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import de.bralevik.feuerwehrspiel.datacontainer.usermessagescreen.UserMessageData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;

public class UserMessageView extends Table {

    private UserMessageData data = null;
    private boolean isOwn = false;

    public UserMessageView(UserMessageData data, boolean isOwn) {
        this.data = data;
        this.isOwn = isOwn;
    }

    @Override
    public void setSize(float width, float height) {
        // build reads getWidth and getHeight, so the new size must be stored first.
        super.setSize(width, height);

        build();
    }

    private void build() {
        // A rebuild replaces the frame and labels of the last one.
        clearChildren();

        // create text
        FitLabel message = new FitLabel(data.getText());
        message.setAlignment(com.badlogic.gdx.utils.Align.left);
        // The text wraps to the frame's inner width. For a view width of 500 the frame is 300
        // wide, and the label gets 300 minus the frame's left and right padding.
        message.autoSize(getWidth() * 0.6f - FrameType.INSIDE_DARK.getPaddingLeftRight(), 1);

        // create date
        FitLabel time = new FitLabel(data.getTime());
        time.setSize(getWidth() * 0.6f - FrameType.INSIDE_DARK.getPaddingLeftRight(), (getHeight() - FrameType.INSIDE_DARK.getPaddingTopBottom()) / 2f);
        time.setAlignment(com.badlogic.gdx.utils.Align.right);
        time.fitBest(1, false);

        // The height follows the content: the message height, plus the time label with a tenth
        // extra as a gap, plus the vertical padding. setHeight does not go through the overridden
        // setSize, so this does not start another build. The time label above was sized from the
        // height passed in, before this change.
        setHeight(message.getHeight() + time.getHeight() * 1.1f + FrameType.INSIDE_DARK.getPaddingTopBottom());

        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(getWidth() * 0.6f, getHeight());
        placeActor(frame, this, isOwn ? Align.RIGHT : Align.LEFT, ActorUtil.Align.CENTER);
        addActor(frame);

        Table actor = frame.getPaddingTable();
        placeActor(message, actor, Align.CENTER, Align.TOP);
        actor.addActor(message);

        placeActor(time, actor, Align.CENTER, Align.BOTTOM);
        actor.addActor(time);
    }
}

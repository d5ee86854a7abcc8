/*
 * Renders one chat message of a group conversation as a table that lays itself out whenever its
 * size is set. Messages of type 1 become a centered note in a green frame 60% of the width wide.
 * Every other type gets a dark frame holding the text and a time label, plus a name badge that
 * overlaps the frame's top edge, aligned right for own messages and left otherwise. The view
 * replaces its own height with one measured from the text, so the height passed to setSize only
 * sizes the time and name labels first.
 */
package de.bralevik.feuerwehrspiel.ui.groupmessagescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.datacontainer.groupmessagescreen.GroupConversationData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class GroupMessageView extends Table {

    private GroupConversationData data;
    private boolean isOwn;

    public GroupMessageView(GroupConversationData data, boolean isOwn) {
        this.data = data;
        this.isOwn = isOwn;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Type 1 takes the centered layout without name or time; any other value, including
        // unknown ones, takes the full chat bubble.
        if(data.getType() != 1) {
            build();
        } else {
            buildInformation();
        }
    }

    private void buildInformation() {
        FitLabel text = new FitLabel(data.getText());
        text.setAlignment(Align.center);
        // Text wraps to 60% of the width minus the frame's side padding, e.g. width 500 gives 300
        // minus padding.
        text.autoSize(this.getWidth() * 0.6f - FrameType.INSIDE_DARK.getPaddingLeftRight(), 1);

        // Height is the text height plus 10% plus vertical padding, e.g. text 40 and padding 20
        // give 64.
        this.setHeight(text.getHeight() * 1.1f + FrameType.INSIDE_DARK.getPaddingTopBottom());

        Frame frame = new Frame (FrameType.INSIDE_GREEN);
        frame.setSize(this.getWidth() * 0.6f, this.getHeight());
        ActorUtil.placeActor(frame, this, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        this.addActor(frame);
        Table padding = frame.getPaddingTable();

        ActorUtil.placeActor(text, padding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        padding.addActor(text);
    }

    private void build() {
        FitLabel text = new FitLabel(data.getText());
        text.setAlignment(Align.left);
        text.autoSize(this.getWidth() * 0.6f - FrameType.INSIDE_DARK.getPaddingLeftRight(), 1);

        FitLabel time = new FitLabel(data.getTime());
        // The time label gets half of the inner height, still the value passed to setSize because
        // setHeight has not run yet.
        time.setSize(this.getWidth() * 0.6f - FrameType.INSIDE_DARK.getPaddingLeftRight(), (this.getHeight() - FrameType.INSIDE_DARK.getPaddingTopBottom()) / 2f);
        time.setAlignment(Align.right);
        time.fitBest(1, false);

        FitLabel name = new FitLabel(data.getName(), Color.ORANGE);
        name.autoSize(this.getWidth() * 0.6f - FrameType.INSIDE_DARK.getPaddingLeftRight(), (this.getHeight() - FrameType.INSIDE_DARK.getPaddingTopBottom()) / 2f );
        name.setAlignment(Align.right);
        name.fitBest(1, false);
        // The name is shrunk before the holder is sized, so the holder wraps the final label size
        // plus its own padding.
        name.shrink();

        Frame nameContainer = new Frame(FrameType.CHAT_NAME_HOLDER);
        nameContainer.setSize(name.getWidth() + FrameType.CHAT_NAME_HOLDER.getPaddingLeftRight(), name.getHeight() + FrameType.CHAT_NAME_HOLDER.getPaddingTopBottom());
        nameContainer.addActor(name);

        ActorUtil.placeActor(name, nameContainer, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);

        // Example: text 60, time 20, padding 16 and holder 30 give 60 + 22 + 16 + 15 = 113.
        this.setHeight(text.getHeight() + (time.getHeight() * 1.1f)  + FrameType.INSIDE_DARK.getPaddingTopBottom() + nameContainer.getHeight() * 0.5f);

        Frame frame = new Frame (FrameType.INSIDE_DARK);
        // The frame is half a holder shorter than the table and sits at the bottom, while the
        // holder sits at the top, so the lower half of the holder covers the frame's top edge.
        frame.setSize(this.getWidth() * 0.6f, this.getHeight() - nameContainer.getHeight() * 0.5f);
        ActorUtil.placeActor(frame, this, isOwn ? ActorUtil.Align.RIGHT : ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
        this.addActor(frame);
        // Added after the frame, so the holder is drawn over it.
        this.addActor(nameContainer);

        ActorUtil.placeActor(nameContainer, this, isOwn ? ActorUtil.Align.RIGHT : ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
        Table padding = frame.getPaddingTable();

        ActorUtil.placeActor(text, padding, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        padding.addActor(text);
        ActorUtil.placeActor(time, padding, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        padding.addActor(time);
    }
}

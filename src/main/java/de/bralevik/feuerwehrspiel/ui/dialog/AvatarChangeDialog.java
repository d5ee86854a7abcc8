/*
 * Lets the player edit their avatar and send it to the server. build() places an AvatarEditor,
 * seeded with the stored avatar string, inside a bright frame and puts a save button under it.
 * Clicking save passes the editor's current string to changeAvatar. That method sends an
 * AVATAR_CHANGE request with the string, and only when the response arrives does it store the
 * string locally and close the dialog.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.registerscreen.AvatarEditor;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/**
 * Dialog zum ändern des Avatars
 */

public class AvatarChangeDialog extends Dialog {

    public AvatarChangeDialog() {
        super();

        readyToShow();
    }

    @Override
    protected Vector2 getWishedSize() {
        // Both sides come from the dialog's current width, so the result is nearly square, with
        // the height slightly larger than the width.
        return new Vector2(getWidth() * 0.925f, getWidth() * 0.975f);
    }

    @Override
    protected void build() {

        // Elemente
        final Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
        final Table paddingTable = frame.getPaddingTable();


        // Avatar Editor
        final AvatarEditor avatarEditor = new AvatarEditor(OverlayDataHandler.getInstance().getAvatarString(), this);
        // The editor takes the top 90% of the padding table and the button the bottom 9%, which
        // leaves a 1% gap between them.
        avatarEditor.setSize(paddingTable.getWidth(), paddingTable.getHeight() * 0.9f);
        ActorUtil.placeActor(avatarEditor, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(avatarEditor);


        // Button
        final Button saveButton = new Button("2 -i- Speichern", 1);
        saveButton.setSize(paddingTable.getWidth() * 0.5f, paddingTable.getHeight() * 0.09f);
        ActorUtil.placeActor(saveButton, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);


        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The string is read at click time, so every edit made in the editor up to that
                // moment is sent.
                changeAvatar(avatarEditor.getAvatarString());
            }
        });

        paddingTable.addActor(saveButton);


        // Schließen Button
        addCloseButton();
    }


    /**
     * Startet den Http Avatar Wechsel Request
     *
     * @param avatarString avatar string
     */
    public void changeAvatar(final String avatarString) {
        HTTP.logResponseOnce();
        // The local avatar string changes only inside response(); a request that never reaches
        // this callback leaves both the stored avatar and the open dialog as they were. The string
        // travels as the "avatar" parameter.
        HTTP.doHTTP(NetworkConstants.RequestType.AVATAR_CHANGE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType type, Object state) {
                OverlayDataHandler.getInstance().setAvatarString(avatarString);
                close();
            }
        }, true, new Pair<>("avatar", avatarString));
    }
}

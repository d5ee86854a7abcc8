/*
 * Builds an invitation form with recipients, editable message text and one of three background
 * patterns, and offers cancel, preview and send. The constructor first requests the server's
 * default message text. Only in that response does it store the text and call readyToShow, and
 * build then puts the text into the message area. Preview and send post the same three values:
 * message text, pattern index and recipient text. A preview response is shown as HTML only when it
 * cannot be handled as a JSON result. A send closes the dialog and confirms success only for a
 * specific response shape.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets.SingleTexture;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.button.ImageButton;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.WebViewController;

public class CreateFriendInviteDialog extends Dialog {

    /**
     * Index into the three background drawables created in build; it is sent as "key" with preview
     * and send, and the arrow buttons keep it within 0..2 by wrapping.
     */
    private int patternIndex = 0;
    /**
     * Set from the "default_message" field of the create response and used as the initial text of
     * the message area.
     */
    private String defaultMessage;

    public CreateFriendInviteDialog() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_INVITE_CREATE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue data, NetworkConstants.RequestType type, Object rawData) {
                defaultMessage = data.getString("default_message");
                // The only call to readyToShow in this class; it comes after defaultMessage is
                // assigned.
                readyToShow();
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        return new Vector2(Constants.currentFrontStageWidth * 0.9f, Constants.currentFrontStageHeight * 0.9f);
    }

    @Override
    protected void build() {
        // Height left for the four frames after three padding gaps. Their shares of 15%, 45%, 30%
        // and 10% add up to the whole; e.g. 1000 minus 3×20 = 940 gives 141, 423, 282 and 94.
        float maxHeight = content.getHeight() - contentPadding * 3f;

        Frame f = new Frame(FrameType.INSIDE_DARK);
        f.setSize(content.getWidth(), maxHeight * 0.15f);
        // The recipients frame is pinned to the top; each later frame is placed one contentPadding
        // below the one above it.
        f.setY(content.getHeight() - f.getHeight());
        content.addActor(f);

        Table t = f.getPaddingTable();

        FitLabel label = new FitLabel("Empfänger", FontAsset.OPENSANS_32_EXTRABOLD.getStyle());
        label.setSize(t.getWidth(), t.getHeight() / 2f);
        label.setY(t.getHeight() - label.getHeight());
        label.fitBest(1.5f);
        label.setAlignment(Align.top);
        t.addActor(label);

        TextField textField = new TextField("", StyleHolder.getTextFieldStyle());
        // The placeholder shows comma-separated addresses; whatever is typed is sent unchanged as
        // "recipient".
        textField.setMessageText("example1@example.com, example2@example.com");
        textField.setSize(t.getWidth(), t.getHeight() / 2f);
        t.addActor(textField);

        Frame messageFrame = new Frame(FrameType.INSIDE_DARK);
        messageFrame.setSize(content.getWidth(), maxHeight * 0.45f);
        messageFrame.setY(f.getY() - messageFrame.getHeight() - contentPadding);
        content.addActor(messageFrame);

        t = messageFrame.getPaddingTable();

        FitLabel messageLabel = new FitLabel("Nachricht", FontAsset.OPENSANS_32_EXTRABOLD.getStyle());
        messageLabel.setSize(t.getWidth(), label.getHeight());
        messageLabel.setY(t.getHeight() - messageLabel.getHeight());
        messageLabel.fitBest(1.5f);
        messageLabel.setAlignment(Align.top);
        t.addActor(messageLabel);

        TextArea textArea = new TextArea(defaultMessage, StyleHolder.getTextFieldStyle());
        // The area's height equals the label's y, so it fills all the space below the label in the
        // padding table.
        textArea.setSize(t.getWidth(), messageLabel.getY());
        t.addActor(textArea);

        Frame patternFrame = new Frame(FrameType.INSIDE_DARK);
        patternFrame.setSize(content.getWidth(), maxHeight * 0.3f);
        patternFrame.setY(messageFrame.getY() - patternFrame.getHeight() - contentPadding);
        content.addActor(patternFrame);

        t = patternFrame.getPaddingTable();

        FitLabel patternLabel = new FitLabel("Hintergrund", FontAsset.OPENSANS_32_EXTRABOLD.getStyle());
        patternLabel.setSize(t.getWidth(), label.getHeight());
        patternLabel.setY(t.getHeight() - patternLabel.getHeight());
        patternLabel.fitBest(1.5f);
        patternLabel.setAlignment(Align.top);
        t.addActor(patternLabel);

        // Fixed order of the three patterns; patternIndex selects among them both for display and
        // for the "key" sent to the server.
        TextureRegionDrawable[] drawables = new TextureRegionDrawable[]{
                new TextureRegionDrawable(SingleTexture.FRIENDS_INVITE_PATTERN_1.getAsRegion()),
                new TextureRegionDrawable(SingleTexture.FRIENDS_INVITE_PATTERN_2.getAsRegion()),
                new TextureRegionDrawable(SingleTexture.FRIENDS_INVITE_PATTERN_3.getAsRegion())
        };

        Image picture = new Image(drawables[patternIndex]);
        // Scaled to fit the full width and the height below the label, then centred horizontally.
        ImageScaler.fitImage(picture, t.getWidth(), patternLabel.getY());
        picture.setX(t.getWidth() / 2f - picture.getWidth() / 2f);
        t.addActor(picture);

        ImageButton left = new ImageButton(AtlasTexture.BTN_LEFT_UP, AtlasTexture.BTN_LEFT_DOWN);
        left.setSize(picture.getWidth() * 0.2f, picture.getHeight() * 0.2f);
        // Each arrow is a fifth of the picture size, vertically centred on it; the left one starts
        // 1.25 of its own width before the picture, leaving a gap of a quarter width, and the
        // right one mirrors that gap.
        left.setPosition(picture.getX() - left.getWidth() * 1.25f, picture.getY() + picture.getHeight() / 2f - left.getHeight() / 2f);
        left.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Wraps backwards: from 0, the index becomes -1 and is reset to 2, the last
                // pattern.
                patternIndex--;

                if(patternIndex < 0)
                    patternIndex = drawables.length - 1;

                picture.setDrawable(drawables[patternIndex]);
            }
        });
        t.addActor(left);

        ImageButton right = new ImageButton(AtlasTexture.BTN_RIGHT_UP, AtlasTexture.BTN_RIGHT_DOWN);
        right.setSize(picture.getWidth() * 0.2f, picture.getHeight() * 0.2f);
        right.setPosition(picture.getX() + picture.getWidth() + right.getWidth() * 0.25f, picture.getY() + picture.getHeight() / 2f - right.getHeight() / 2f);
        right.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                patternIndex++;

                // Wraps forwards: from 2, the index becomes 3 and is reset to 0.
                if(patternIndex >= drawables.length)
                    patternIndex = 0;

                picture.setDrawable(drawables[patternIndex]);
            }
        });
        t.addActor(right);

        // The button frame keeps the default y of 0, so it sits on the content's bottom edge below
        // the pattern frame.
        f = new Frame(FrameType.INSIDE_DARK);
        f.setSize(content.getWidth(), maxHeight * 0.1f);
        content.addActor(f);

        t = f.getPaddingTable();

        // Each pair holds a caption and its click action; the loop below turns every pair into an
        // equally wide button.
        Array<Pair<String, ClickListener>> buttons = new Array<>(3);
        buttons.add(
                new Pair<String, ClickListener>("Abbruch", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        close();
                    }
                }),
                new Pair<>("Vorschau", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        HTTP.logResponseOnce();
                        // The text, pattern index and recipients are read at click time, so the
                        // preview reflects the current edits.
                        HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_INVITE_PREVIEW, new NetworkListenerAdapter() {
                            @Override
                            public void rawResponse(String data, NetworkConstants.RequestType type) {
                                try {
                                    // If the body parses as JSON and checkForException does not
                                    // throw, nothing is shown. If either step throws, the body is
                                    // shown as HTML.
                                    JsonParser.checkForException(new JsonReader().parse(data), null);
                                } catch (Exception e) {
                                    WebViewController.showHTML("Vorschau", data);
                                }
                            }
                        }, false, new Pair<>("text", textArea.getText()), new Pair<>("key", patternIndex), new Pair<>("recipient", textField.getText()));
                    }
                }),
                new Pair<>("Senden", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        HTTP.logResponseOnce();
                        HTTP.doHTTP(NetworkConstants.RequestType.FRIENDS_INVITE_SEND, new NetworkListenerAdapter() {
                            @Override
                            public void response(JsonValue data, NetworkConstants.RequestType type, Object rawData) {
                                // Closing and the success message need "closeModal" present and
                                // "modal" equal to "email"; any other response leaves the dialog
                                // open.
                                if(data.has("closeModal") && data.has("modal") && data.getString("modal").equals("email")) {
                                    close();
                                    new SimpleMessage("Einladung erfolgreich versandt.");
                                }
                            }
                        }, true, new Pair<>("text", textArea.getText()), new Pair<>("key", patternIndex), new Pair<>("recipient", textField.getText()));
                    }
                })
        );

        // Equal slots with each button filling 95% of its slot and centred in it; for a width of
        // 300, the slots are 100, the buttons 95, at x 2.5, 102.5 and 202.5.
        float width = t.getWidth() / buttons.size;
        float btnWidth = width * 0.95f;
        for (int i = 0; i < buttons.size; ++i) {
            Pair<String, ClickListener> pair = buttons.get(i);

            Button btn = new Button(pair.first);
            btn.setSize(btnWidth, t.getHeight());
            btn.setX((i + 0.5f) * width - btn.getWidth() / 2f);
            btn.addListener(pair.second);
            t.addActor(btn);
        }
    }
}

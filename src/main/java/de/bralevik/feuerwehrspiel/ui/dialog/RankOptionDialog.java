/*
 * Asks the server for the promotion options of one team member and, once they arrive, builds a
 * dialog with a title, one button per option and a cancel button. The response handler sets data
 * and only then calls readyToShow, and both calcNeededSize and build depend on data, so nothing is
 * laid out before the response. Choosing an option sends the same request type again with the
 * chosen value. A runnable attached to that request reloads the caller through the ReloadListener
 * and closes the dialog. A back click also closes it.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankoptiondialog.RankOptionDialogData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.ReloadListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class RankOptionDialog extends Dialog {
    private RankOptionDialogData data;
    /**
     * Fixed fractions of the front stage height, used both for the dialog's total height and for
     * the rows inside it.
     */
    private float titleHeight, paddingHeight, buttonHeight;
    private String userID;
    private ReloadListener reloadListener;

    public RankOptionDialog(String userID, ReloadListener reloadListener) {
        super();
        titleHeight = Constants.currentFrontStageHeight * 0.1f;
        paddingHeight = Constants.currentFrontStageHeight * 0.015f;
        buttonHeight = Constants.currentFrontStageHeight * 0.075f;
        this.closeOnBackClick = true;
        this.userID = userID;
        this.reloadListener = reloadListener;
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        // The user id goes out as the "user" parameter, and readyToShow is only reached from this
        // callback.
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_MEMBER_PROMOTE, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue response, NetworkConstants.RequestType requestType, Object data) {
                super.response(response, requestType, data);
                RankOptionDialog.this.data = JsonParser.parseRankOptionsData(response);
                readyToShow();
            }
        }, true, new Pair("user", userID));
    }

    private Vector2 calcNeededSize() {
        // The height is both frame paddings, the title and one gap, then one button row per option
        // plus the cancel row, plus one gap per option. With a stage height of 1000 and two
        // options: 100 + 15 + 75 * 3 + 15 * 2 = 370, plus the frame paddings.
        float height = FrameType.OUTSIDE.getPaddingTopBottom() + FrameType.INSIDE_BRIGHT.getPaddingTopBottom() + titleHeight + paddingHeight;
        height += buttonHeight * (1 + data.getPoissibilites().size) + paddingHeight * data.getPoissibilites().size;
        // The width is fixed at 75% of the stage width.
        return new Vector2(Constants.currentFrontStageWidth * 0.75f, height);
    }

    @Override
    protected Vector2 getWishedSize() {
        // Returns a copy of the computed size.
        return new Vector2(calcNeededSize());
    }

    @Override
    protected void build() {
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table table = frame.getPaddingTable();

        FitLabel title = new FitLabel(data.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
        title.setSize(table.getWidth(), titleHeight);
        ActorUtil.centerActorHorizontal(title, table);
        title.setAlignment(Align.center);
        title.fitBest(1.5f);
        table.addActor(title);

        // Each Pair holds the value sent as "promote" in first and the button text in second.
        for (final Pair possib : data.getPoissibilites()) {
            Button button = new Button((String) possib.second);
            button.setSize(table.getWidth() * 0.8f, buttonHeight);
            ActorUtil.centerActorHorizontal(button, table);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(null, NetworkConstants.RequestType.TEAM_HQ_MEMBER_PROMOTE, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue response, NetworkConstants.RequestType requestType, Object data) {
                            super.response(response, requestType, data);
                        }
                    }, new Pair<Runnable, Boolean>(new Runnable() {
                        @Override
                        public void run() {
                            reloadListener.reload();
                            RankOptionDialog.this.close();
                        }
                    }, true), new Pair("user", userID), new Pair("promote", possib.first));
                }
            });
            table.addActor(button);
        }

        Button button = new Button("Abbrechen");
        button.setSize(table.getWidth() * 0.8f, buttonHeight);
        ActorUtil.centerActorHorizontal(button, table);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        table.addActor(button);

        // Spreads every child vertically in the order it was added: title, option buttons, cancel.
        ActorUtil.distributeVertical(table, false, table.getChildren());
    }
}

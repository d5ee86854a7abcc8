/*
 * Lets the player apply to or found a team, but only once their rank is high enough. On
 * construction, the dialog requests the current rank and the required rank data, stores the
 * current rank in OverlayDataHandler, and decides readyForTeam. That flag selects both the dialog
 * height and the lower half of the layout. Eligible players see two buttons that open the search
 * or create screens. Others see a warning, the needed rank's badge and name, and how many
 * trainings are still missing.
 */
package de.bralevik.feuerwehrspiel.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.CreateTeamScreen;
import de.bralevik.feuerwehrspiel.screens.SearchTeamScreen;
import de.bralevik.feuerwehrspiel.ui.Badge;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamJoinOrCreateDialog extends Dialog {

    /**
     * True when the current rank is at least the needed rank. It is set before readyToShow, and
     * getWishedSize and build both read it.
     */
    private boolean readyForTeam;
    /**
     * neededRankEmblem is only passed to the Badge. neededRank is compared with the current rank
     * and used for the training count.
     */
    private int neededRank, neededRankEmblem;
    private String neededRankName;

    public TeamJoinOrCreateDialog() {
        this.closeOnBackClick = true;
        load();
    }

    private void load() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_CREATE_OR_JOIN, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue jsonObject, NetworkConstants.RequestType requestType, Object extra) {
                super.response(jsonObject, requestType, extra);
                // get data
                if (jsonObject.has("currentRank") && jsonObject.has("neededRank") && jsonObject.has("neededRankName") && jsonObject.has("neededRankEmblemRank")) {
                    // Stored globally rather than in a field, so the comparison below and
                    // addDescription read the value back from OverlayDataHandler.
                    OverlayDataHandler.getInstance().setFederalStateRankNum(jsonObject.getInt("currentRank"));
                    neededRank = jsonObject.getInt("neededRank");
                    neededRankName = jsonObject.getString("neededRankName");
                    neededRankEmblem = jsonObject.getInt("neededRankEmblemRank");
                    // check if user got the needed rank
                    readyForTeam = OverlayDataHandler.getInstance().getFederalStateRankNum() >= neededRank;
                    readyToShow();
                }
            }
        }, true);
    }

    @Override
    protected Vector2 getWishedSize() {
        // The eligible layout only needs room for the buttons (40% of the stage height). The
        // ineligible one needs 60% for the warning and rank block.
        return new Vector2(Constants.currentFrontStageWidth * .9f, readyForTeam ? Constants.currentFrontStageHeight * .4f : Constants.currentFrontStageHeight * .6f);
    }

    @Override
    protected void build() {
        // add the content frame
        Frame frame = new Frame(FrameType.INSIDE_BRIGHT, content);
        Table table = frame.getPaddingTable();


        // add team header
        Image headerImage = new Image(AtlasTexture.TEAM_HEADER.getAsRegion());
        // The header may fill up to half the padding height when eligible, but only a third
        // otherwise, leaving more room for the rank details.
        ImageScaler.fitImage(headerImage, table.getWidth(), readyForTeam ? table.getHeight() / 2 : table.getHeight() / 3);
        ActorUtil.placeActor(headerImage, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        table.addActor(headerImage);

        // add team description label
        FitLabel descriptionLabel = new FitLabel("Schließe dich mit Freunden, Kameraden oder Kollegen in " +
                "einem Team zusammen. Bewerbe dich bei einem bestehenden Team oder gründe dein Eigenes!");
        // The label is 60% of the header's actual height and sits directly under it: its y is the
        // header's bottom minus its own height.
        descriptionLabel.setSize(table.getWidth(), headerImage.getHeight() * .6f);
        ActorUtil.placeActor(descriptionLabel, table, ActorUtil.Align.CENTER, headerImage.getY() - descriptionLabel.getHeight());
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.fitBest(1.1f);
        table.addActor(descriptionLabel);

        // add action table
        Table actionTable = new Table();
        // The action table takes 97.5% of the space below the description label. For example, a
        // label at y=60 leaves a 58.5-high area at the bottom.
        actionTable.setSize(table.getWidth(), descriptionLabel.getY() * .975f);
        ActorUtil.placeActor(actionTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(actionTable);

        // add buttons or description into the action table
        if (readyForTeam) {
            addButtons(actionTable);
        } else {
            addDescription(actionTable);
        }

        // add close button
        addCloseButton();
    }

    private void addButtons(Table table) {
        // apply button
        Button applyButton = new Button("Bewerben");
        // Each button is a third of the width and 75% of the table height. Both are centered
        // first, then spread across the row by distributeHorizontal.
        applyButton.setSize(table.getWidth() / 3, table.getHeight() * .75f);
        ActorUtil.centerActorHorizontal(applyButton, table);
        applyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Creating the screen is the whole action here; the dialog is not closed in this
                // method.
                new SearchTeamScreen();
            }
        });
        table.addActor(applyButton);

        // found button
        Button foundButton = new Button("Gründen");
        foundButton.setSize(table.getWidth() / 3, table.getHeight() * .75f);
        ActorUtil.centerActorHorizontal(foundButton, table);
        foundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                new CreateTeamScreen();
            }
        });
        table.addActor(foundButton);

        // distribute buttons
        ActorUtil.distributeHorizontal(table, new Actor[]{applyButton, foundButton});
    }

    private void addDescription(Table table) {
        // add attention label
        FitLabel attentionLabel = new FitLabel("Achtung", FontAsset.OPENSANS_32_BOLD.getStyle(Color.RED));
        // The red heading takes the top 15% of the table. The description below takes 22.5%,
        // placed right under the heading's bottom edge.
        attentionLabel.setSize(table.getWidth(), table.getHeight() * .15f);
        ActorUtil.placeActor(attentionLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        attentionLabel.setAlignment(Align.center);
        attentionLabel.fitBest(1.2f);
        table.addActor(attentionLabel);

        // add description label
        FitLabel descriptionLabel = new FitLabel("Aktueller Dienstgrad ist zu niedrig. Sammle Erfahrung beim Innendienst oder bei Einsätzen!");
        descriptionLabel.setSize(table.getWidth(), table.getHeight() * .225f);
        ActorUtil.placeActor(descriptionLabel, table, ActorUtil.Align.CENTER, attentionLabel.getY() - descriptionLabel.getHeight());
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.fitBest(1.1f);
        table.addActor(descriptionLabel);

        // add rank table
        Table rankTable = new Table();
        // As in build, the rank block gets 97.5% of the space left under the description label.
        rankTable.setSize(table.getWidth(), descriptionLabel.getY() * .975f);
        ActorUtil.placeActor(rankTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        table.addActor(rankTable);

        // add rank badge
        Badge rankBadge = new Badge(OverlayDataHandler.getInstance().getJob(), OverlayDataHandler.getInstance().getState(), neededRankEmblem);
        rankBadge.setSize(rankTable.getWidth(), rankTable.getHeight() * .8f);
        ActorUtil.placeActor(rankBadge, rankTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        rankTable.addActor(rankBadge);

        // add needed rank label
        FitLabel rankNameLabel = new FitLabel("Benötigter Dienstgrad:\n" + neededRankName, FontAsset.OPENSANS_32_BOLD.getStyle());
        // The text labels share the width to the right of the badge's right edge. The name label
        // takes the upper half of the rank table.
        rankNameLabel.setSize(rankTable.getWidth() - rankBadge.getRight(), rankTable.getHeight() * .5f);
        ActorUtil.placeActor(rankNameLabel, rankTable, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
        rankNameLabel.setAlignment(Align.center);
        rankNameLabel.fitBest(1.15f);
        rankTable.addActor(rankNameLabel);

        // add training label
        FitLabel trainingLabel = new FitLabel("Du musst dich noch " + (neededRank - OverlayDataHandler.getInstance().getFederalStateRankNum()) + "x fortbilden, um den Dienstgrad zu erhalten.");
        // Its height equals the name label's y, so it fills the space from the bottom up to the
        // name label.
        trainingLabel.setSize(rankTable.getWidth() - rankBadge.getRight(), rankNameLabel.getY());
        ActorUtil.placeActor(trainingLabel, rankTable, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        trainingLabel.setAlignment(Align.center);
        trainingLabel.fitBest(1.1f);
        rankTable.addActor(trainingLabel);
    }

}

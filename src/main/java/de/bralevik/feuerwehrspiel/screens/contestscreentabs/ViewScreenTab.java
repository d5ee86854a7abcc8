/*
 * Loads the contest view from the server and lays it out as a tab. init sends a CONTEST_VIEW
 * request, and the listener set up in the constructor turns each response into the data field and
 * help text, then calls build and show. build stacks a header image over a dark frame; fillHodler
 * splits that frame into a top area (name, text, score) and a bottom area (medals with a
 * countdown). Every fill step reads data, so build can only run after a response has arrived.
 */
package de.bralevik.feuerwehrspiel.screens.contestscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.ContestScoreData;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.ViewContestData;
import de.bralevik.feuerwehrspiel.datacontainer.profiledialog.AchievementData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.MedalView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class ViewScreenTab extends ScreenTab {


    /**
     * Parsed contest response. It is null until the listener receives a response, and fillTopPart,
     * fillBottomPart, fillBetweenAchievements and fillScoreHolder all read it.
     */
    private ViewContestData data;


    public ViewScreenTab(TabScreen parentScreen) {
        super(parentScreen, false, "Wettkampf");
        // Each response replaces data and help, then rebuilds the whole tab. A repeated response
        // therefore redraws the tab rather than adding to it.
        listener = new NetworkListenerAdapter(){
            @Override
            public void response(JsonValue resp, NetworkConstants.RequestType requestID, Object extra) {
                data = new ViewContestData(resp);

                help = JsonParser.checkHelp(resp, false);

                // build comes before show so the tab already has its content when it appears.
                build();
                show();
            }
        };
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        // Nothing is built here; layout waits for the response handled by the listener.
        HTTP.doHTTP(NetworkConstants.RequestType.CONTEST_VIEW, listener, true);
    }

    @Override
    public void build() {
        super.build();
        Table container = parentScreen.getTabContentTable();
        setSize(container.getWidth(), container.getHeight());
        // Removes the previous layout so that a rebuild after a new response does not stack actors
        // on top of the old ones.
        clearChildren();

        FramedImage contestHeaderImage = new FramedImage(AtlasTexture.CONTEST_HEADER.getAsRegion());
        // The header may use the full width and at most 30% of the height, and it is anchored to
        // the top.
        contestHeaderImage.fit(getWidth(), getHeight() * 0.3f);
        ActorUtil.placeActor(contestHeaderImage, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(contestHeaderImage);

        Frame holder = new Frame(FrameType.INSIDE_DARK);
        // The holder fills 98% of the space under the header, leaving a small gap. For example, a
        // tab 1000 high with a header fitted to 300 puts the header's y at 700, so the holder is
        // 686 high.
        holder.setSize(getWidth(), contestHeaderImage.getY() * 0.98f);
        ActorUtil.placeActor(holder, this, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        addActor(holder);

        // fill holder
        Table holderTable = holder.getPaddingTable();
        // All later sizes come from this padding table, not from the frame itself.
        fillHodler(holderTable);

    }

    private void fillHodler(Table parent) {

        Table topPart = new Table();
        // The top part takes 65% of the height and the bottom part takes 35%. One is anchored to
        // the top and the other to the bottom, so they meet without overlapping.
        topPart.setSize(parent.getWidth(), parent.getHeight() * 0.65f);
        ActorUtil.placeActor(topPart, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        parent.addActor(topPart);
        fillTopPart(topPart);

        Table bottomPart = new Table();
        bottomPart.setSize(parent.getWidth(), parent.getHeight() * 0.35f);
        ActorUtil.placeActor(bottomPart, parent, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
        parent.addActor(bottomPart);
        fillBottomPart(bottomPart);

    }

    /**
     * Each medal is a quarter of the width. The countdown block is added right after the first
     * medal only, so the child order becomes medal, countdown, remaining medals before
     * distributeHorizontal spreads them. For two medals this fills 25% + 50% + 25% of the width.
     * With no achievements, no countdown is shown at all.
     */
    private void fillBottomPart(Table parent) {

        int count = 0;
        for ( AchievementData entry : data.getAchievements()) {
            MedalView achivement = new MedalView(entry.getId(), entry.getStage());
            // Clicking a medal opens a dialog with that achievement's name, description and date.
            achivement.showInfoDialogOnClick(entry.getName(), entry.getDescription(), entry.getDate());
            achivement.setSize(parent.getWidth() * 0.25f, parent.getHeight());
            ActorUtil.placeActor(achivement, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            if ( count == 0) {
                parent.addActor(achivement);
                fillBetweenAchievements(parent, achivement);
            } else {
                parent.addActor(achivement);
            }

            count++;

        }

        ActorUtil.distributeHorizontal(parent);
    }

    /**
     * Builds a column half the bottom width. A green framed countdown sits centred on the medal's
     * height, with two text lines under it that split the remaining space below the frame.
     */
    private void fillBetweenAchievements(Table parent, MedalView next) {

        Table countdownTable = new Table();
        countdownTable.setSize(parent.getWidth() * 0.5f, parent.getHeight());
        ActorUtil.placeActor(countdownTable, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        parent.addActor(countdownTable);

        Frame countdownFrame = new Frame(FrameType.INSIDE_GREEN);
        // The frame is 40% of the column height; its position is computed below, once the
        // countdown label is inside.
        countdownFrame.setSize(countdownTable.getWidth(), countdownTable.getHeight() * 0.4f);

        // countdown
        Table holderTable = countdownFrame.getPaddingTable();
        CountDownLabel countdown = new CountDownLabel(data.getCountdown(), FontAsset.OPENSANS_32_BOLD.getStyle());
        countdown.setSize(holderTable.getWidth(), holderTable.getHeight());
        countdown.setAlignment(Align.center);
        countdown.fitBest(1.5f, false);
        ActorUtil.placeActor(countdown, holderTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        holderTable.addActor(countdown);

        // add & place countdown
        ActorUtil.placeActor(countdownFrame, countdownTable, ActorUtil.Align.CENTER, countdownTable.getHeight() - countdownFrame.getHeight() - (next.getHeight() - countdownFrame.getHeight()) * 0.5f);
        countdownTable.addActor(countdownFrame);

        FitLabel topLabel = new FitLabel(data.getTextDurationHeader());
        // Each text line gets half the height below the frame. With the frame at y 30, each line
        // is 15 high: the header sits at 15 and the duration text at 0.
        topLabel.setSize(countdownTable.getWidth(), countdownFrame.getY() * 0.5f);
        topLabel.fitBest(1.3f, false);
        topLabel.setAlignment(Align.center);
        ActorUtil.placeActor(topLabel, countdownTable, ActorUtil.Align.CENTER, countdownFrame.getY() - topLabel.getHeight());
        countdownTable.addActor(topLabel);

        FitLabel bottomLabel = new FitLabel(data.getTextDuration());
        bottomLabel.setSize(countdownTable.getWidth(), countdownFrame.getY() * 0.5f);
        bottomLabel.setAlignment(Align.center);
        bottomLabel.fitBest(1.3f, false);
        ActorUtil.placeActor(bottomLabel, countdownTable, ActorUtil.Align.CENTER, topLabel.getY() - bottomLabel.getHeight());
        countdownTable.addActor(bottomLabel);
    }

    /**
     * Top to bottom: the contest name in 10% of the height, the text directly below in 30%, and
     * the score frame centred in whatever height is left.
     */
    private void fillTopPart(Table parent) {

        // HEADER
        FitLabel contestNameLabel = new FitLabel(data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle(new Color(0xFFEA89FF)));
        contestNameLabel.setSize(parent.getWidth(), parent.getHeight() * 0.1f);
        contestNameLabel.setAlignment(Align.center);
        contestNameLabel.fitBest(1.5f, false);
        ActorUtil.placeActor(contestNameLabel, parent, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        parent.addActor(contestNameLabel);

        // TEXT
        LogControl.log("text",data.getText());
        FitLabel textLabel = new FitLabel(data.getText());
        textLabel.setSize(parent.getWidth(), parent.getHeight() * 0.3f);
        textLabel.setAlignment(Align.center);
        textLabel.fitBest(1.2f, true);
        // The text starts where the name label ends, so the two labels touch.
        ActorUtil.placeActor(textLabel, parent, ActorUtil.Align.CENTER, contestNameLabel.getY() - textLabel.getHeight());
        parent.addActor(textLabel);

        Frame scoreFrame = new Frame(FrameType.INSIDE_BRIGHT);
        scoreFrame.setSize(parent.getWidth(), parent.getHeight() * 0.5f);

        // fill ScoreFrame and rebuild at the end to adjust size to needed size
        fillScoreHolder(scoreFrame, parent);

        // The y value reduces to (text y - frame height) / 2, which centres the frame in the space
        // below the text. With parent 100, the text spans 60 to 90; a frame 50 high gets y 5 and
        // spans 5 to 55.
        ActorUtil.placeActor(scoreFrame, parent, ActorUtil.Align.CENTER, textLabel.getY() - scoreFrame.getHeight() - (textLabel.getY() - scoreFrame.getHeight()) * 0.5f);
        parent.addActor(scoreFrame);
    }

    /**
     * Picks one of three layouts, checked in order: a score list makes the frame 50% of the
     * parent, a score body makes it 30%, and otherwise only the header is shown at 15%. Each
     * branch calls resized() after setSize and then reads the padding table again, so its children
     * are sized from the updated frame.
     */
    private void fillScoreHolder(Frame scoreFrame, Table parent) {

        Table holder = scoreFrame.getPaddingTable();

        // check if displaying value is a list
        if (data.getScore().getList() != null) {

            scoreFrame.setSize(parent.getWidth(), parent.getHeight() * 0.5f);
            scoreFrame.resized();
            holder = scoreFrame.getPaddingTable();

            FitLabel scoreHeaderLabel = new FitLabel(data.getScore().getHeader(), FontAsset.OPENSANS_32_BOLD.getStyle());
            // In list mode the header takes the top 30%; the rows share the height below it.
            scoreHeaderLabel.setSize(holder.getWidth(), holder.getHeight() * 0.3f);
            scoreHeaderLabel.setAlignment(Align.center);
            scoreHeaderLabel.fitBest(1.3f, false);
            ActorUtil.placeActor(scoreHeaderLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            holder.addActor(scoreHeaderLabel);

            Table scoreList = new Table();
            scoreList.setSize(holder.getWidth(), scoreHeaderLabel.getY());

            int count = data.getScore().getList().getEntries().size;
            // The rows split the height below the header equally. A header at y 70 with 5 entries
            // gives rows 14 high.
            float scoreListRowHeight = (scoreHeaderLabel.getY() / count);

            for (ContestScoreData.ContestListEntry entry : data.getScore().getList().getEntries()) {

                // Gray is used when the colour is null or not one of the four names; the
                // comparison is exact and case-sensitive.
                Color selectedColor = Color.GRAY;
                if (entry.getColor() != null) {
                    if (entry.getColor().equals("blue")) selectedColor = Color.BLUE;
                    else if (entry.getColor().equals("purple")) selectedColor = Color.PURPLE;
                    else if (entry.getColor().equals("orange")) selectedColor = Color.ORANGE;
                    else if (entry.getColor().equals("green")) selectedColor = Color.GREEN;
                }

                // ListEntry
                Table scoreListEntryTable = new Table();
                scoreListEntryTable.setSize(holder.getWidth(), scoreListRowHeight);

                FitLabel scoreListEntryTextLabel = new FitLabel(entry.getText());
                scoreListEntryTextLabel.setSize(holder.getWidth() * 0.5f, scoreListRowHeight);

                // The coloured value is bold and prefixed with a space. The plain text and the
                // value each take half the row, and distributeHorizontal puts them side by side.
                FitLabel scoreListEntryColoredLabel = new FitLabel(" " + entry.getColoredText(), FontAsset.OPENSANS_32_BOLD.getStyle());
                scoreListEntryColoredLabel.setColor(selectedColor);
                scoreListEntryColoredLabel.setSize(holder.getWidth() * 0.5f, scoreListRowHeight);

                scoreListEntryTextLabel.fitBest(1.3f, false);
                scoreListEntryTextLabel.setAlignment(Align.center);
                scoreListEntryTable.addActor(scoreListEntryTextLabel);

                scoreListEntryColoredLabel.fitBest(1.3f, false);
                scoreListEntryColoredLabel.setAlignment(Align.center);
                scoreListEntryTable.addActor(scoreListEntryColoredLabel);

                ActorUtil.distributeHorizontal(scoreListEntryTable);

                scoreList.addActor(scoreListEntryTable);

            }

            // Stacks the rows inside the list table in the order they were added.
            ActorUtil.distributeVertical(scoreList);

            holder.addActor(scoreList);

        } else if (data.getScore().getBody() != null) {

            scoreFrame.setSize(parent.getWidth(), parent.getHeight() * 0.3f);
            scoreFrame.resized();
            holder = scoreFrame.getPaddingTable();

            FitLabel scoreHeaderLabel = new FitLabel(data.getScore().getHeader(), FontAsset.OPENSANS_32_BOLD.getStyle());
            // Header and gray body each take half of the padded height, anchored to the top and
            // the bottom respectively.
            scoreHeaderLabel.setSize(holder.getWidth(), holder.getHeight() * 0.5f);
            scoreHeaderLabel.setAlignment(Align.center);
            scoreHeaderLabel.fitBest(1.3f, false);
            ActorUtil.placeActor(scoreHeaderLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            holder.addActor(scoreHeaderLabel);

            FitLabel scoreBodyLabel = new FitLabel(data.getScore().getBody());
            scoreBodyLabel.setColor(Color.GRAY);
            scoreBodyLabel.setSize(holder.getWidth(), holder.getHeight() * 0.5f);
            scoreBodyLabel.setAlignment(Align.center);
            scoreBodyLabel.fitBest(1.3f, true);
            ActorUtil.placeActor(scoreBodyLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
            holder.addActor(scoreBodyLabel);

        } else {

            scoreFrame.setSize(parent.getWidth(), parent.getHeight() * 0.15f);
            scoreFrame.resized();
            holder = scoreFrame.getPaddingTable();

            FitLabel scoreHeaderLabel = new FitLabel(data.getScore().getHeader(), FontAsset.OPENSANS_32_BOLD.getStyle());
            // With no list and no body, the header fills the whole padded frame.
            scoreHeaderLabel.setSize(holder.getWidth(), holder.getHeight());
            scoreHeaderLabel.setAlignment(Align.center);
            scoreHeaderLabel.fitBest(1.3f, false);
            ActorUtil.placeActor(scoreHeaderLabel, holder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
            holder.addActor(scoreHeaderLabel);

        }
    }


    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_CONTEST.getAsRegion();
    }

}

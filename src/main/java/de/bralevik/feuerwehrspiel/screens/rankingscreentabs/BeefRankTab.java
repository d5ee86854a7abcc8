/*
 * Loads the competition ranking from the server and shows it as a paged, scrollable list of framed
 * entries that compare a blue side (professionalData) with a red side (volunteerData). init sends
 * the search text and current page. The response callback replaces data, page and help, then calls
 * build and show in that order. build gives the first entry the overall layout, the second the
 * today layout with a live countdown, and every later entry the history layout that marks which
 * side had the higher percent. It then pads with empty frames up to the page's entry limit.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.BeefRankEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.gameoverlay.overlayparts.BeefBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ActorUtil.Align;
import de.bralevik.feuerwehrspiel.util.AvatarTextureBuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

import java.util.Calendar;
import java.util.Locale;

public class BeefRankTab extends RankTab<BeefRankEntryData> {
    public BeefRankTab(TabScreen parentScreen) {
        super(parentScreen, false, "Brandschutzabdeckung");
    }

    @Override
    public void init() {
        // Runs on every init, so each request starts with SearchParameter.NOTHING set on the tab.
        searchParameter = SearchParameter.NOTHING;
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.RANKING_COMPETITION, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue response, NetworkConstants.RequestType type, Object id) {
                        if (type == NetworkConstants.RequestType.RANKING_COMPETITION) {
                            // A response carrying a "message" key is dropped entirely: the old
                            // children, data and page stay as they were and nothing is rebuilt.
                            if (response.has("message")) return;

                            // Removes the previous layout first; otherwise build would add a
                            // second set of actors over the old one.
                            clearChildren();
                            data = JsonParser.parseBeefRanking(response);
                            // Takes the page index from the server's page data, so the next init
                            // sends the page the server actually returned rather than the one
                            // requested.
                            page = data.getPageData().index;
                            AvatarTextureBuilder.dispose();

                            help = JsonParser.checkHelp(response, false);
                            // build must run before show, because show works on the freshly built
                            // children.
                            build();
                            show();
                        }
                    }
                },
                true,
                new Pair<>("SearchParam", searchTextField == null ? "" : searchTextField.getText()),
                new Pair<>("page", page));
    }

    @Override
    public void build() {
        // Sizes the tab to the parent screen's tab content table, so every height below is a
        // fraction of that table.
        super.build();
        Table parent = this.parentScreen.getTabContentTable();
        setSize(parent.getWidth(), parent.getHeight());

        Table entryTable = new Table();
        entryTable.setWidth(getWidth());
        // The first two entries are 30% of the tab height and later ones 80% of that. With a
        // height of 1000, overall and today are 300, history rows are 240 and the bottom padding
        // is 10.
        float normalEntryHeight = getHeight() * 0.3f;
        float padBottom = getHeight() * 0.01f;
        int i = 0;
        for (BeefRankEntryData entryData : data.getRankingEntries()) {
            final Frame entryFrame = new Frame(FrameType.INSIDE_DARK);
            float entryHeight = i < 2 ? normalEntryHeight : normalEntryHeight * 0.8f;
            entryFrame.setSize(entryTable.getWidth(), entryHeight);
            entryTable.add(entryFrame)
                    .expand()
                    .size(entryFrame.getWidth(), entryFrame.getHeight())
                    .padBottom(padBottom)
                    .row();

            Table entryFrameTable = entryFrame.getPaddingTable();
            // The layout depends only on list position, so the server must send the overall entry
            // first and today's entry second.
            switch (i) {
                case 0:
                    showOverall(entryFrameTable, entryData);
                    break;
                case 1:
                    showToday(entryFrameTable, entryData);
                    break;
                default:
                    showHistory(entryFrameTable, entryData);
                    break;
            }

            i++;
        }

        // Adds empty frames until the row count reaches entryLimit; with a limit of 7 and 4
        // entries, 3 are added. Padding frames always use the full 30% height. Nothing is added
        // when the entries already reach the limit.
        while (entryTable.getChildren().size < data.getPageData().entryLimit) {
            final Frame entryFrame = new Frame(FrameType.INSIDE_DARK);
            float entryHeight = normalEntryHeight;
            entryFrame.setSize(entryTable.getWidth(), entryHeight);
            entryTable.add(entryFrame)
                    .expand()
                    .size(entryFrame.getWidth(), entryFrame.getHeight())
                    .padBottom(padBottom)
                    .row();
        }

        // The page button row sits at y 0, and the scroll pane starts on top of it and fills the
        // remaining height.
        addPageButtonRow(0f);
        addScrollPane(pageRow.getHeight(), getHeight() - pageRow.getHeight(), entryTable);
    }

    /**
     * Stacks a headline in the top 20%, a description in the next 20% and the comparison data in
     * the bottom 59%.
     */
    private void showOverall(Table tabTable, BeefRankEntryData entryData) {
        FitLabel headlineLabel = new FitLabel("Gesamt", FontAsset.OPENSANS_32_BOLD.getStyle());
        headlineLabel.setSize(tabTable.getWidth(), tabTable.getHeight() * 0.2f);
        ActorUtil.placeActor(headlineLabel, tabTable, Align.CENTER, Align.TOP);
        headlineLabel.fitBest(1.25f);
        headlineLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        tabTable.addActor(headlineLabel);

        // Uses FitLabel's default style, unlike the bold headline.
        FitLabel descriptionLabel = new FitLabel("Jeden Tag wird die Gesamtzeit der Einsätze miteinander verglichen");
        descriptionLabel.setSize(tabTable.getWidth(), tabTable.getHeight() * 0.2f);
        ActorUtil.placeActor(descriptionLabel, tabTable, Align.CENTER, headlineLabel.getY() - descriptionLabel.getHeight());
        descriptionLabel.fitBest(1.1f);
        descriptionLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        tabTable.addActor(descriptionLabel);

        Table dataTable = new Table();
        dataTable.setSize(tabTable.getWidth(), tabTable.getHeight() * 0.59f);
        ActorUtil.placeActor(dataTable, tabTable, Align.CENTER, Align.BOTTOM);
        tabTable.addActor(dataTable);
        showData(dataTable, entryData, false);
    }

    private void showToday(Table tabTable, BeefRankEntryData entryData) {
        // The same Calendar serves both the first text and the per-frame action; getTimeString
        // resets it to the current time on each call.
        Calendar calendar = Calendar.getInstance();
        FitLabel headlineLabel = new FitLabel("Heute (" + getTimeString(calendar) + ")", FontAsset.OPENSANS_32_BOLD.getStyle());
        headlineLabel.setSize(tabTable.getWidth(), tabTable.getHeight() * 0.2f);
        ActorUtil.placeActor(headlineLabel, tabTable, Align.CENTER, Align.TOP);
        headlineLabel.fitBest(1.25f);
        headlineLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        // act returns false, so the action never completes and rewrites the countdown every frame
        // for as long as the label stays on stage.
        headlineLabel.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                headlineLabel.setText("Heute (" + getTimeString(calendar) + ")");
                return false;
            }
        });
        tabTable.addActor(headlineLabel);

        Table dataTable = new Table();
        dataTable.setSize(tabTable.getWidth(), tabTable.getHeight() * 0.59f);
        // The data table hangs directly below the headline. The bottom 20% is split between the
        // bonus title on the left (30% of the width) and the bonus value on the right (70%).
        ActorUtil.placeActor(dataTable, tabTable, Align.CENTER, headlineLabel.getY() - dataTable.getHeight());
        tabTable.addActor(dataTable);
        showData(dataTable, entryData, false);

        FitLabel bonusLabelTitle = new FitLabel("Morgiger Bonus: ");
        bonusLabelTitle.setSize(tabTable.getWidth() * 0.3f, tabTable.getHeight() * 0.2f);
        ActorUtil.placeActor(bonusLabelTitle, tabTable, Align.LEFT, Align.BOTTOM);
        bonusLabelTitle.fitBest(1.1f, false);
        bonusLabelTitle.setAlignment(com.badlogic.gdx.utils.Align.left);
        tabTable.addActor(bonusLabelTitle);

        // 0xffea89ff is RGBA8888, giving an opaque light yellow for the bonus text.
        FitLabel bonusLabel = new FitLabel(entryData.bonusText, new Color(0xffea89ff));
        bonusLabel.setSize(tabTable.getWidth() * 0.7f, tabTable.getHeight() * 0.2f);
        ActorUtil.placeActor(bonusLabel, tabTable, Align.RIGHT, Align.BOTTOM);
        bonusLabel.fitBest(1.1f, false);
        bonusLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        tabTable.addActor(bonusLabel);
    }

    /**
     * Uses the entry's own timeText as the headline, and the bonus text spans the full width
     * centered instead of sitting beside a title.
     */
    private void showHistory(Table tabTable, BeefRankEntryData entryData) {
        FitLabel timeLabel = new FitLabel(entryData.timeText, FontAsset.OPENSANS_32_BOLD.getStyle());
        timeLabel.setSize(tabTable.getWidth(), tabTable.getHeight() * 0.2f);
        ActorUtil.placeActor(timeLabel, tabTable, Align.CENTER, Align.TOP);
        timeLabel.fitBest(1.f);
        timeLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        tabTable.addActor(timeLabel);

        Table dataTable = new Table();
        dataTable.setSize(tabTable.getWidth(), tabTable.getHeight() * 0.59f);
        ActorUtil.placeActor(dataTable, tabTable, Align.CENTER, timeLabel.getY() - dataTable.getHeight());
        tabTable.addActor(dataTable);
        // Passing true turns on the winner icons and the dimming of the losing head in showBF and
        // showFF.
        showData(dataTable, entryData, true);

        FitLabel bonusLabel = new FitLabel(entryData.bonusText, new Color(0xffea89ff));
        bonusLabel.setSize(tabTable.getWidth(), tabTable.getHeight() * 0.2f);
        ActorUtil.placeActor(bonusLabel, tabTable, Align.RIGHT, Align.BOTTOM);
        bonusLabel.fitBest(1.f, false);
        bonusLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        tabTable.addActor(bonusLabel);
    }

    private void showData(Table parent, BeefRankEntryData entryData, boolean history) {
        // The bar is always filled from the blue side's percent; the red side is not passed to it.
        BeefBar beefBar = new BeefBar(entryData.professionalData.percent, false);
        beefBar.setSize(parent.getWidth(), parent.getHeight() * 0.35f);
        ActorUtil.placeActor(beefBar, parent, Align.CENTER, Align.BOTTOM);
        parent.addActor(beefBar);

        Table bfParent = new Table();
        // Each side gets 48% of the width, with height taken from ActorUtil.getPlaceOnTopOfActor
        // above the bar using a 5% margin. Two halves plus the 0.75% separator use 96.75%, which
        // leaves small gaps.
        bfParent.setSize(parent.getWidth() * 0.48f, ActorUtil.getPlaceOnTopOfActor(beefBar, parent, parent.getHeight() * 0.05f));
        ActorUtil.placeActor(bfParent, parent, Align.LEFT, Align.TOP);
        parent.addActor(bfParent);
        showBF(bfParent, entryData, history);

        Image seperatorVLine = new Image(AssetHolder.getColorRegion(new Color(0x75a2b6ff)));
        // The separator line matches the height of the side tables so it spans only the area above
        // the bar.
        seperatorVLine.setSize(parent.getWidth() * 0.0075f, bfParent.getHeight());
        ActorUtil.placeActor(seperatorVLine, parent, Align.CENTER, Align.TOP);
        parent.addActor(seperatorVLine);

        Table ffParent = new Table();
        ffParent.setSize(bfParent.getWidth(), bfParent.getHeight());
        ActorUtil.placeActor(ffParent, parent, Align.RIGHT, Align.TOP);
        parent.addActor(ffParent);
        showFF(ffParent, entryData, history);
    }

    private void showBF(Table parent, BeefRankEntryData entryData, boolean history) {
        Image headIcon = new Image(AtlasTexture.ICON_HEAD_BLUE.getAsRegion());
        ImageScaler.fitImage(headIcon, parent.getWidth() * 0.25f, parent.getHeight());
        ActorUtil.placeActor(headIcon, parent, Align.LEFT, Align.CENTER);
        parent.addActor(headIcon);

        // In history mode the blue head fades to 40% alpha when its percent is lower. With equal
        // percents neither head fades.
        if (history && entryData.professionalData.percent < entryData.volunteerData.percent) {
            headIcon.getColor().a = 0.4f;
        }

        // A strict comparison is used, so a tie shows ICON_MUTE on both sides.
        AtlasTexture icon = entryData.professionalData.percent > entryData.volunteerData.percent ? AtlasTexture.ICON_DONE : AtlasTexture.ICON_MUTE;
        Image resultIcon = new Image(icon.getAsRegion());
        ImageScaler.fitImage(resultIcon, parent.getWidth() * 0.15f, parent.getHeight());
        ActorUtil.placeActor(resultIcon, parent, Align.RIGHT, Align.CENTER);
        // The result icon is laid out even when hidden. This keeps the label width between head
        // and icon the same in every layout.
        resultIcon.setVisible(history);
        parent.addActor(resultIcon);

        FitLabel playerLabel = new FitLabel(Numberformater.addThousandsSeparator(entryData.professionalData.player) + " Spieler");
        // The label width is the horizontal gap between the head and the result icon minus a 5%
        // margin. The player label takes the upper half and the score the lower half.
        playerLabel.setSize(ActorUtil.getHorizontalPlaceBetween(headIcon, resultIcon, parent.getWidth() * 0.05f), parent.getHeight() * 0.5f);
        ActorUtil.placeActor(playerLabel, parent, headIcon, resultIcon, Align.TOP);
        playerLabel.fitBest(1.f);
        playerLabel.setAlignment(com.badlogic.gdx.utils.Align.left);
        parent.addActor(playerLabel);

        FitLabel scoreLabel = new FitLabel(entryData.professionalData.score);
        scoreLabel.setSize(playerLabel.getWidth(), parent.getHeight() * 0.5f);
        ActorUtil.placeActor(scoreLabel, parent, headIcon, resultIcon, Align.BOTTOM);
        scoreLabel.fitBest(1.f);
        scoreLabel.setAlignment(com.badlogic.gdx.utils.Align.left);
        parent.addActor(scoreLabel);
    }

    /**
     * Mirrors showBF for the red side: the head sits on the right, the result icon on the left,
     * and the labels are right-aligned.
     */
    private void showFF(Table parent, BeefRankEntryData entryData, boolean history) {
        Image headIcon = new Image(AtlasTexture.ICON_HEAD_RED.getAsRegion());
        ImageScaler.fitImage(headIcon, parent.getWidth() * 0.25f, parent.getHeight());
        ActorUtil.placeActor(headIcon, parent, Align.RIGHT, Align.CENTER);
        parent.addActor(headIcon);

        // The red head fades when the blue percent is strictly higher, the reverse of the test in
        // showBF.
        if (history && entryData.professionalData.percent > entryData.volunteerData.percent) {
            headIcon.getColor().a = 0.4f;
        }

        AtlasTexture icon = entryData.volunteerData.percent > entryData.professionalData.percent ? AtlasTexture.ICON_DONE : AtlasTexture.ICON_MUTE;
        Image resultIcon = new Image(icon.getAsRegion());
        ImageScaler.fitImage(resultIcon, parent.getWidth() * 0.15f, parent.getHeight());
        ActorUtil.placeActor(resultIcon, parent, Align.LEFT, Align.CENTER);
        resultIcon.setVisible(history);
        parent.addActor(resultIcon);

        FitLabel playerLabel = new FitLabel(Numberformater.addThousandsSeparator(entryData.volunteerData.player) + " Spieler");
        playerLabel.setSize(ActorUtil.getHorizontalPlaceBetween(resultIcon, headIcon, parent.getWidth() * 0.05f), parent.getHeight() * 0.5f);
        ActorUtil.placeActor(playerLabel, parent, resultIcon, headIcon, Align.TOP);
        playerLabel.fitBest(1.f);
        playerLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        parent.addActor(playerLabel);

        FitLabel scoreLabel = new FitLabel(entryData.volunteerData.score);
        scoreLabel.setSize(playerLabel.getWidth(), parent.getHeight() * 0.5f);
        ActorUtil.placeActor(scoreLabel, parent, resultIcon, headIcon, Align.BOTTOM);
        scoreLabel.fitBest(1.f);
        scoreLabel.setAlignment(com.badlogic.gdx.utils.Align.right);
        parent.addActor(scoreLabel);
    }

    // Remaining time until midnight as hh:mm:ss
    private String getTimeString(Calendar calendar) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Each field is subtracted from its maximum. At 14:30:15 this gives "09:29:44", and at
        // 23:59:59 it gives "00:00:00". Locale.GERMANY fixes how the digits are formatted.
        return String.format(Locale.GERMANY, "%02d:%02d:%02d", 23 - calendar.get(Calendar.HOUR_OF_DAY), 59 - calendar.get(Calendar.MINUTE), 59 - calendar.get(Calendar.SECOND));
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_BEEF.getAsRegion();
    }

    /**
     * Splits a row into three side-by-side columns of 31%, 38% and 31% width, each positioned by x
     * after the previous one.
     */
    private void buildRow(Table parent, BeefRankEntryData entryData) {
        Table leftTable = new Table();
        leftTable.setSize(parent.getWidth() * 0.31f, parent.getHeight());
        parent.addActor(leftTable);

        Table centerTable = new Table();
        centerTable.setSize(parent.getWidth() * 0.38f, parent.getHeight());
        centerTable.setX(leftTable.getWidth());
        parent.addActor(centerTable);

        Table rightTable = new Table();
        rightTable.setSize(parent.getWidth() * 0.31f, parent.getHeight());
        rightTable.setX(centerTable.getX() + centerTable.getWidth());
        parent.addActor(rightTable);

        buildLeftPart(leftTable, entryData);
        buildCenterPart(centerTable, entryData);
        buildRightPart(rightTable, entryData);
    }

    private void buildLeftPart(Table parent, BeefRankEntryData entryData) {
        Image entryHead = new Image(AtlasTexture.ICON_HEAD_BLUE.getAsRegion());
        // The head image fits within half the column width. Both labels fill the width left over,
        // with the player count in the upper half and the score directly below it.
        ImageScaler.fitImage(entryHead, parent.getWidth() / 2, parent.getHeight());
        parent.addActor(entryHead);

        FitLabel entryPlayerLabel = new FitLabel(Numberformater.addThousandsSeparator(entryData.professionalData.player) + " Spieler");
        entryPlayerLabel.setSize(parent.getWidth() - entryHead.getWidth(), parent.getHeight() / 2);
        entryPlayerLabel.setPosition(entryHead.getWidth(), parent.getHeight() - entryPlayerLabel.getHeight());
        entryPlayerLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        entryPlayerLabel.fitBest(1.f);
        parent.addActor(entryPlayerLabel);

        FitLabel entryScoreLabel = new FitLabel(entryData.professionalData.score);
        entryScoreLabel.setSize(parent.getWidth() - entryHead.getWidth(), parent.getHeight() / 2);
        entryScoreLabel.setPosition(entryHead.getWidth(), entryPlayerLabel.getY() - entryScoreLabel.getHeight());
        entryScoreLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        entryScoreLabel.fitBest(1.f);
        parent.addActor(entryScoreLabel);
    }

    private void buildCenterPart(Table parent, BeefRankEntryData entryData) {
        float entryBeefBarHeight;
        float entryBeefBarY = 0f;
        // With a timeText, the time label takes the top half and the bar the bottom half at y 0.
        // With an empty one, the bar is 60% tall and centered; a height of 100 gives a bar of 60
        // at y 20.
        if (!entryData.timeText.isEmpty()) {
            FitLabel timeLabel = new FitLabel(entryData.timeText, FontAsset.OPENSANS_32_BOLD.getStyle());
            timeLabel.setSize(parent.getWidth(), parent.getHeight() / 2);
            timeLabel.setY(parent.getHeight() - timeLabel.getHeight());
            timeLabel.fitBest(1.f);
            timeLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
            parent.addActor(timeLabel);

            entryBeefBarHeight = parent.getHeight() / 2;
        } else {
            entryBeefBarHeight = parent.getHeight() * 0.6f;
            entryBeefBarY = parent.getHeight() / 2 - entryBeefBarHeight / 2;
        }

        BeefBar beefBar = new BeefBar(entryData.professionalData.percent, false);
        beefBar.setSize(parent.getWidth(), entryBeefBarHeight);
        beefBar.setY(entryBeefBarY);
        parent.addActor(beefBar);
    }

    private void buildRightPart(Table parent, BeefRankEntryData entryData) {
        Image entryHead = new Image(AtlasTexture.ICON_HEAD_RED.getAsRegion());
        ImageScaler.fitImage(entryHead, parent.getWidth() / 2, parent.getHeight());
        // The red head is pushed to the right edge, so the labels start at x 0 and fill the space
        // to its left.
        entryHead.setX(parent.getWidth() - entryHead.getWidth());
        parent.addActor(entryHead);

        FitLabel playerLabel = new FitLabel(Numberformater.addThousandsSeparator(entryData.volunteerData.player) + " Spieler");
        playerLabel.setSize(parent.getWidth() - entryHead.getWidth(), parent.getHeight() / 2);
        playerLabel.setPosition(0f, parent.getHeight() - playerLabel.getHeight());
        playerLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        playerLabel.fitBest(1.f);
        parent.addActor(playerLabel);

        FitLabel entryScoreLabel = new FitLabel(entryData.volunteerData.score);
        entryScoreLabel.setSize(parent.getWidth() - entryHead.getWidth(), parent.getHeight() / 2);
        entryScoreLabel.setPosition(0f, playerLabel.getY() - entryScoreLabel.getHeight());
        entryScoreLabel.setAlignment(com.badlogic.gdx.utils.Align.center);
        entryScoreLabel.fitBest(1.f);
        parent.addActor(entryScoreLabel);
    }
}

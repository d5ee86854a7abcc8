/*
 * Builds the team headquarters overview tab from server data. It shows a scrollable column of
 * three frames: team details with an emblem and six info rows, a form for paying purchased premium
 * currency into the team, and a button that opens the team pinboard. init sends the request, and
 * its response stores the parsed data and help, then calls build and show, so build relies on data
 * already being set. A successful deposit replaces data and rebuilds the tab. build carries the
 * previous scroll offset over to the new pane through lastYScroll.
 */
package de.bralevik.feuerwehrspiel.screens.teamheadquarterscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.teamheadquarterscreen.OverviewTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TeamEmblem;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.dialog.MessageDialog;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.WebViewController;

public class OverviewTab extends ScreenTab {
    /**
     * Set only by the network responses, and every show method reads it, so build must not run
     * before the first response has arrived.
     */
    private OverviewTabData data;
    private ScrollPane pane;
    /**
     * Scroll offset saved from the old pane during a rebuild and restored on the new one. Zero
     * means there is nothing to restore, so a saved offset of exactly 0 is treated the same way.
     */
    private float lastYScroll = 0;

    public OverviewTab(TabScreen parentScreen) {
        super(parentScreen, "Übersicht");
    }

    @Override
    public void init() {
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_VIEW, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue v, NetworkConstants.RequestType requestType, Object actor) {
                super.response(v, requestType, actor);

                // Both data and help are parsed from the same response before build and show run.
                data = JsonParser.parseHeadquarterOverviewData(v);
                help = JsonParser.checkHelp(v, false);
                build();
                OverviewTab.this.show();
            }
        }, true);
    }

    @Override
    public void build() {
        super.build();

        // On the first build pane is null. On a rebuild the old pane's offset must be read here,
        // before clearChildren removes it.
        if (pane != null){
            lastYScroll = pane.getScrollY();
        }

        this.clearChildren();
        Table contentTable = this.parentScreen.getTabContentTable();
        // Frame heights below are fractions of this size: 0.45, 0.4 and 0.15 sum to the full
        // height. For example, 800 px gives 360, 320 and 120, with 8 px (1 %) passed as spacing to
        // the scroll pane.
        this.setSize(contentTable.getWidth(), contentTable.getHeight());

        Array<Actor> actors = new Array<>();
        actors.add(showGeneralData());
        actors.add(showPaymentExchange());
        actors.add(showPinboardButton());

        pane = Actorbuilder.ScrollPaneTable.buildScrollPane(this, actors, contentTable.getHeight() * 0.01f);
        // The pane must be laid out first so its content size is known before setScrollY.
        // updateVisualScroll then moves straight to that offset. Resetting to 0 makes the next
        // rebuild read a fresh value from this pane.
        if (lastYScroll != 0) {
            pane.layout();
            pane.setScrollY(lastYScroll);
            pane.updateVisualScroll();
            lastYScroll = 0;
        }
    }

    /**
     * Name label across the top 15 % of the frame, the emblem centered below it, and a table of
     * info rows anchored bottom-right beside the emblem.
     */
    private Actor showGeneralData() {
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(getWidth(), getHeight() * 0.45f);
        Table table = frame.getPaddingTable();

        // Header
        FitLabel nameLabel = new FitLabel(data.getTeam().getName(), FontAsset.OPENSANS_32_BOLD.getStyle());
        nameLabel.setSize(table.getWidth(), table.getHeight() * 0.15f);
        ActorUtil.placeActor(nameLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        nameLabel.setAlignment(Align.center);
        nameLabel.fitBest(1.5f);
        table.addActor(nameLabel);

        // Emblem
        TeamEmblem emblem = new TeamEmblem(data.getTeam().getLogo());
        // Because the label sits at the top, its y equals the free height beneath it, which
        // becomes the emblem's maximum height; the emblem's width is capped at 70 % of the frame
        // width.
        ImageScaler.fitImage(emblem, table.getWidth() * 0.7f, nameLabel.getY());
        ActorUtil.centerBelow(emblem, table, nameLabel);
        table.addActor(emblem);

        // Infos
        Table infoTable = new Table();
        // Leaves the emblem's width plus a quarter of it as a gap. For example, a 600 px wide
        // table with a 200 px emblem gives an info table 350 px wide.
        infoTable.setSize(table.getWidth() - (emblem.getWidth() * 1.25f), nameLabel.getY() * 0.975f);
        ActorUtil.placeActor(infoTable, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
        table.addActor(infoTable);
        showInfos(infoTable);

        return frame;
    }

    /**
     * Six rows, each one seventh of the table height, so one seventh remains for
     * distributeVertical to spread as gaps. Rows show building, members, rank, honor, premium and
     * medals, in that order.
     */
    private void showInfos(Table table) {
        Table table1 = new Table();
        table1.setSize(table.getWidth(), table.getHeight() / 7);
        table.addActor(table1);
        fillLine(table1, AtlasTexture.ICON_TEAMCARE, data.getTeam().getBuilding());

        Table table2 = new Table();
        table2.setSize(table.getWidth(), table.getHeight() / 7);
        table.addActor(table2);
        fillLine(table2, AtlasTexture.ICON_TEAM, data.getTeam().getMember());

        Table table3 = new Table();
        table3.setSize(table.getWidth(), table.getHeight() / 7);
        table.addActor(table3);
        fillLine(table3, AtlasTexture.ICON_RANK, data.getTeam().getRank());

        Table table4 = new Table();
        table4.setSize(table.getWidth(), table.getHeight() / 7);
        table.addActor(table4);
        fillLine(table4, AtlasTexture.ICON_REPUTATION_TEAM, data.getTeam().getHonor());

        Table table5 = new Table();
        table5.setSize(table.getWidth(), table.getHeight() / 7);
        table.addActor(table5);
        fillLine(table5, AtlasTexture.ICON_TEAMPREMIUM, data.getTeam().getPremium());

        Table table6 = new Table();
        table6.setSize(table.getWidth(), table.getHeight() / 7);
        table.addActor(table6);
        // Shown as current count over maximum, for example "3 / 10".
        fillLine(table6, AtlasTexture.ICON_MEDAL, data.getTeam().getMedals() + " / " + data.getTeam().getMaxMedals());

        ActorUtil.distributeVertical(table, false, table.getChildren());
    }

    /**
     * Fills one row: the icon fits within the left 20 % of the row, and the left-aligned text
     * takes the right 79 %, leaving a 1 % gap between them.
     */
    private void fillLine(Table table, AtlasTexture icon, String text) {
        Image image = new Image(icon.getAsRegion());
        ImageScaler.fitImage(image, table.getWidth() * 0.2f, table.getHeight());
        ActorUtil.placeActor(image, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        table.addActor(image);

        FitLabel label = new FitLabel(text);
        label.setSize(table.getWidth() * 0.79f, table.getHeight());
        ActorUtil.placeActor(label, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        label.setAlignment(Align.left);
        label.fitBest(1.25f);
        table.addActor(label);
    }

    /**
     * Elements are stacked downward, each one positioned from the y of the one above: header,
     * subheader, icon row, number input, then the deposit button.
     */
    private Actor showPaymentExchange() {
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(getWidth(), getHeight() * 0.4f);
        Table table = frame.getPaddingTable();

        // Header
        FitLabel nameLabel = new FitLabel("Florianstaler Team", FontAsset.OPENSANS_32_BOLD.getStyle());
        nameLabel.setSize(table.getWidth(), table.getHeight() * 0.15f);
        ActorUtil.placeActor(nameLabel, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        nameLabel.setAlignment(Align.center);
        nameLabel.fitBest(1.5f);
        table.addActor(nameLabel);

        // Subheader
        FitLabel subheaderLabel = new FitLabel("Es können nur gekaufte Florianstaler eingezahlt werden!");
        subheaderLabel.setSize(table.getWidth(), table.getHeight() * 0.15f);
        // Its y is the header's bottom minus its own height, which places it directly under the
        // header.
        ActorUtil.placeActor(subheaderLabel, table, ActorUtil.Align.CENTER, nameLabel.getY() - subheaderLabel.getHeight());
        subheaderLabel.setAlignment(Align.center);
        subheaderLabel.fitBest(1.25f, false);
        table.addActor(subheaderLabel);

        // Exchange Row
        Table table2 = new Table();
        table2.setSize(table.getWidth(), table.getHeight() * 0.16f);
        table.addActor(table2);
        fillToCenter(table2, AtlasTexture.ICON_PREMIUM, AtlasTexture.ICON_ARROW, AtlasTexture.ICON_TEAMPREMIUM);
        // Positioned only after fillToCenter has narrowed table2's width, so centering uses the
        // final width; the row sits 10 % of its own height below the subheader.
        ActorUtil.placeActor(table2, table, ActorUtil.Align.CENTER, subheaderLabel.getY() - (table2.getHeight() * 1.1f));

        // Number Input
        Table table3 = new Table();
        table3.setSize(table.getWidth() * 0.5f, table.getHeight() * 0.175f);
        ActorUtil.placeActor(table3, table, ActorUtil.Align.CENTER, table2.getY() - (table3.getHeight() * 1.1f));
        table.addActor(table3);
        // Starts at "0"; the steppers and change listener keep the value between 0 and the maximum
        // premium from the data.
        TextField textField = new TextField("0", StyleHolder.getTextFieldStyle());
        addInputfield(textField, table3, data.getMaxPremium());

        // Exchange Button
        Button button = new Button("Einzahlen");
        // Height is 70 % of the space left beneath the input row, because table3's y equals that
        // space.
        button.setSize(table.getWidth() * 0.4f, table3.getY() * 0.7f);
        ActorUtil.centerActorHorizontal(button, table);
        ActorUtil.centerBelow(button, table, table3);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // An empty or zero amount shows a short message and sends no request. Otherwise
                // the text is sent as the "premium" parameter; the digits-only filter and the
                // six-character limit keep it parseable as an int.
                if (!textField.getText().isEmpty() && Integer.valueOf(textField.getText()) != 0) {
                    // Einzahlung
                    HTTP.logResponseOnce();
                    HTTP.doHTTP(NetworkConstants.RequestType.TEAM_HQ_BANK_PREMIUM, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue v, NetworkConstants.RequestType requestType, Object actor) {
                            super.response(v, requestType, actor);

                            // Only data is replaced; help keeps its earlier value. The rebuild
                            // creates a fresh text field, so the input shows "0" again.
                            data = JsonParser.parseHeadquarterOverviewData(v);

                            build();

                            new MessageDialog("Einzahlung erfolgreich durchgeführt!");
                        }
                    }, true, new Pair("premium", textField.getText()));
                } else {
                    new SimpleMessage("Du musst einen Wert angeben!", 1);
                }
            }
        });
        table.addActor(button);

        return frame;
    }

    /**
     * The minus button takes the left 20 % and the plus button the right 20 %. The text field
     * fills the gap between them, minus a 2.5 % margin. Both buttons step by one within 0 to
     * maxValue.
     */
    private void addInputfield(TextField textField, Table parentTable, int maxValue) {
        //<editor-fold desc="Minus button">
        Button minus = new Button("-");
        minus.setFontsize(1.5f);
        minus.setSize(parentTable.getWidth() * 0.2f, parentTable.getHeight());
        ActorUtil.placeActor(minus, parentTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        minus.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Empty text counts as 0, so minus does nothing until a digit is present.
                int number = 0;
                if (!textField.getText().isEmpty()) {
                    number = Integer.valueOf(textField.getText());
                }
                if (number > 0) {
                    number--;
                    textField.setText(String.valueOf(number));
                }
            }
        });
        parentTable.addActor(minus);
        //</editor-fold>

        //<editor-fold desc="Plus button">
        Button plus = new Button("+");
        plus.setFontsize(1.5f);
        plus.setSize(parentTable.getWidth() * 0.2f, parentTable.getHeight());
        ActorUtil.placeActor(plus, parentTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        plus.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Empty text counts as maxValue, so plus does nothing in that case. For example,
                // with max 5, "4" becomes "5", and "5" stays "5".
                int number = maxValue;
                if (!textField.getText().isEmpty()) {
                    number = Integer.valueOf(textField.getText());
                }
                if (number < maxValue) {
                    number++;
                    textField.setText(String.valueOf(number));
                }
            }
        });
        parentTable.addActor(plus);
        //</editor-fold>

        //<editor-fold desc="TextField">
        TextField number = textField;
        number.setSize(ActorUtil.getHorizontalPlaceBetween(minus, plus, parentTable.getWidth() * 0.025f), parentTable.getHeight() * 0.9f);
        ActorUtil.centerActor(number, parentTable);
        number.setAlignment(Align.center);
        number.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        // With digits only, at most 999999 can be entered, which stays inside int range for
        // Integer.valueOf.
        number.setMaxLength(6);
        number.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A typed value above maxValue is replaced with maxValue through a runnable posted
                // to run later, rather than changing the text inside this change event. For
                // example, with max 120, typing "1205" ends as "120".
                int premium = 0;
                if (!textField.getText().isEmpty()) {
                    premium = Integer.valueOf(textField.getText());
                }

                if (premium < 0) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            textField.setText("0");
                        }
                    });
                }
                if (premium > maxValue) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            textField.setText(String.valueOf(maxValue));
                        }
                    });
                }
            }
        });
        parentTable.addActor(number);
        //</editor-fold>
    }

    /**
     * Each icon is first fitted to the full row size. The row width is then shrunk to the left
     * icon × 1.1, plus the center icon, plus the right icon × 1.1, so the icons sit close with
     * small gaps. For example, icons 50, 40 and 50 wide give 150.
     */
    private void fillToCenter(Table parentTable, AtlasTexture leftTexture, AtlasTexture centerTexture, AtlasTexture rightTexture) {
        Image left = new Image(leftTexture.getAsRegion());
        ImageScaler.fitImage(left, parentTable.getWidth(), parentTable.getHeight());
        parentTable.addActor(left);
        Image center = new Image(centerTexture.getAsRegion());
        ImageScaler.fitImage(center, parentTable.getWidth(), parentTable.getHeight());
        parentTable.addActor(center);
        Image right = new Image(rightTexture.getAsRegion());
        ImageScaler.fitImage(right, parentTable.getWidth(), parentTable.getHeight());
        parentTable.addActor(right);

        // Breite festlegen
        parentTable.setWidth((left.getWidth() * 1.1f) + center.getWidth() + (right.getWidth() * 1.1f));
        ActorUtil.placeActor(left, parentTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        ActorUtil.placeActor(center, parentTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        ActorUtil.placeActor(right, parentTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
    }


    /**
     * The button opens the pinboard only when the team has one; otherwise it is set inactive and
     * gets no listener.
     */
    private Actor showPinboardButton() {
        Frame frame = new Frame(FrameType.INSIDE_DARK);
        frame.setSize(getWidth(), getHeight() * 0.15f);
        Table table = frame.getPaddingTable();

        Button button = new Button("Pinnwand");
        button.setSize(table.getWidth() * 0.4f, table.getHeight());
        ActorUtil.centerActorHorizontal(button, table);
        if (data.getTeam().hasIntPinboard()) {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Opens a web view titled with the team name, filled from the
                    // TEAM_INT_PINBOARD request.
                    WebViewController.showHTML("Pinnwand von " + data.getTeam().getName(), NetworkConstants.RequestType.TEAM_INT_PINBOARD);
                }
            });
        } else {
            button.setActive(false);
        }
        table.addActor(button);

        return frame;
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_RANK_LIST.getAsRegion();
    }
}

/*
 * Builds a scrollable tab, in a libGDX scene2d layout, that shows the user's savings balance with
 * a payout control, followed by one panel per bank offer. init fetches the bank data over HTTP,
 * and every server response (load, payout, bank activation) replaces the shared data field and
 * calls build again, which clears and recreates all actors. The payout panel keeps the selected
 * percentage index in currentPercentPos, and calcPercent recolours the percentage fields and
 * updates the projected payout from it. Each bank panel either shows a countdown for the user's
 * current bank or a button that asks the server to activate that bank.
 */
package de.bralevik.feuerwehrspiel.screens.shopinventoryscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.BankData;
import de.bralevik.feuerwehrspiel.datacontainer.shopinventoryscreen.BankTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.CountDownLabel;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.Numberformater;
import de.bralevik.feuerwehrspiel.util.TextImageLine;

public class BankTab extends ScreenTab {
    /**
     * Label line whose second label calcPercent rewrites with the projected payout; it is created
     * in addPayout, so calcPercent must not run before the first build.
     */
    private TextImageLine creditsPayout;
    /**
     * Latest parsed server state; build reads it unguarded, so it has to be set before build is
     * called, which the response handlers ensure.
     */
    private BankTabData data;
    /**
     * Top padding of the bright inner frame, reused throughout as the vertical gap between stacked
     * actors and between scroll pane rows.
     */
    private float rowPaddingHeight = FrameType.INSIDE_BRIGHT.getPaddingTop();
    /**
     * One clickable field per entry of prozente, in the same order, so calcPercent can index it
     * with currentPercentPos.
     */
    private Array<FramedImage> images = new Array<FramedImage>();
    /**
     * Selectable payout percentages in ascending order; the payout request sends the chosen value
     * itself, not its index.
     */
    int[] prozente = {25, 50, 75, 100};
    /**
     * Index into prozente, kept within 0 to prozente.length - 1 by the click handlers; it is a
     * field, so the selection survives the rebuild after a payout.
     */
    int currentPercentPos = 0;

    public BankTab(TabScreen parentScreen) {
        super(parentScreen, "Konto");
    }

    @Override
    public TextureRegion getIcon() {
        return AtlasTexture.ICON_BANK.getAsRegion();
    }

    @Override
    public void init() {
        // The BANK response parses data and the help flag, then builds and shows the tab; the tab
        // has no content until this response arrives.
        HTTP.logResponseOnce();
        HTTP.doHTTP(NetworkConstants.RequestType.BANK, new NetworkListenerAdapter() {
            @Override
            public void response(JsonValue json, NetworkConstants.RequestType requestType, Object associated) {
                // The listener is shared across request types, so only the BANK response is
                // handled here.
                if (requestType == NetworkConstants.RequestType.BANK) {
                    data = JsonParser.parseBankData(json);
                    help = JsonParser.checkHelp(json, false);
                    build();
                    show();
                }
            }
        },true);
    }

    @Override
    public void build() {
        // Sizes the tab to the parent's content table, then discards every previous child so
        // repeated builds after each response do not stack duplicate actors.
        super.build();
        Table content = parentScreen.getTabContentTable();
        setSize(content.getWidth(), content.getHeight());

        this.clearChildren();

        Table contentTable = new Table();
        contentTable.setSize(getWidth(), getHeight());
        ActorUtil.placeActor(contentTable, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        addActor(contentTable);

        // Header image fitted into 99% of the tab width and 47.5% of its height, and used as the
        // first scroll pane row.
        FramedImage header = new FramedImage(AtlasTexture.BANK_HEADER.getAsRegion());
        header.fit(getWidth() * 0.99f, getHeight() * 0.475f);
        ActorUtil.placeActor(header, this, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);

        Frame frame = new Frame(FrameType.INSIDE_DARK);
        // Payout panel with a fixed height of 600; addPayout lays its children out inside the
        // frame's padding table.
        frame.setSize(getWidth(), 600f);
        addPayout(frame.getPaddingTable());

        Array<Actor> actors = new Array<Actor>();
        actors.add(header);
        actors.add(frame);

        // Adds one 1220-high frame per bank offer, in the order the server listed them, below the
        // payout panel.
        for (BankData bankData : data.getBankData()) {
            Frame frame2 = new Frame(FrameType.INSIDE_DARK);
            frame2.setSize(getWidth(), 1220f);
            addBank(frame2.getPaddingTable(), bankData);
            actors.add(frame2);
        }

        // Stacks header, payout panel and bank panels into a scroll pane inside contentTable, with
        // rowPaddingHeight between rows.
        ScrollPane scrollPaneTable = Actorbuilder.ScrollPaneTable.buildScrollPane(contentTable, actors, rowPaddingHeight);
        scrollPaneTable.layout();
    }

    /**
     * Fills the payout panel top to bottom: title, current balance, percentage selector, projected
     * payout and confirm button. The whole stack is then redistributed vertically, and calcPercent
     * runs last so the selector colours and projected amount match currentPercentPos.
     */
    private void addPayout(Table payoutTable) {
        FitLabel title = new FitLabel("Sparkonto", FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        title.setSize(payoutTable.getWidth(), 60f);
        ActorUtil.placeActor(title, payoutTable, ActorUtil.Align.CENTER, payoutTable.getHeight() - title.getHeight());
        title.setAlignment(Align.center);

        title.fitBest(1.8f);
        payoutTable.addActor(title);

        Table moneyFieldHolder = new Frame(FrameType.INSIDE_BRIGHT);
        moneyFieldHolder.setSize(payoutTable.getWidth() * 0.8f, 90f);
        ActorUtil.placeActor(moneyFieldHolder, payoutTable, ActorUtil.Align.CENTER, title.getY() - moneyFieldHolder.getHeight() - rowPaddingHeight);
        payoutTable.addActor(moneyFieldHolder);

        // Shows the full stored credits with thousands separators; this value does not change when
        // a percentage is chosen.
        TextImageLine moneyField = new TextImageLine("-i- " + Numberformater.addThousandsSeparator(data.getBankUserData().getCredits()), FontAsset.OPENSANS_32_BOLD.getStyle(Color.WHITE), new Image(AtlasTexture.ICON_CREDITS.getAsRegion()));
        moneyField.setSize(moneyFieldHolder.getWidth(), moneyFieldHolder.getHeight());
        ActorUtil.centerActor(moneyField, moneyFieldHolder);
        moneyFieldHolder.addActor(moneyField);

        Table percentSettings = new Table();
        percentSettings.setSize(payoutTable.getWidth(), 150f);
        ActorUtil.placeActor(percentSettings, payoutTable, ActorUtil.Align.CENTER, moneyFieldHolder.getY() - percentSettings.getHeight() - rowPaddingHeight);
        payoutTable.addActor(percentSettings);

        Button left = new Button("-");
        left.setFontsize(1.5f);
        left.setSize(80f, 80f);
        ActorUtil.placeActor(left, percentSettings, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        left.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Steps one percentage down, clamped at index 0, so pressing minus on 25% keeps
                // 25%.
                currentPercentPos = Math.max(0, currentPercentPos - 1);
                calcPercent();
            }
        });
        percentSettings.addActor(left);

        Button right = new Button("+");
        right.setFontsize(1.5f);
        right.setSize(80f, 80f);
        ActorUtil.placeActor(right, percentSettings, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        right.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Steps one percentage up, clamped at the last index, so pressing plus on 100%
                // keeps 100%.
                currentPercentPos = Math.min(prozente.length - 1, currentPercentPos + 1);
                calcPercent();
            }
        });
        percentSettings.addActor(right);

        Table percentButtonHolder = new Table();
        // Holder width is the selector width minus 110% of both button widths, so the fields keep
        // a small gap from the minus and plus buttons.
        percentButtonHolder.setSize(percentSettings.getWidth() - ((left.getWidth() + right.getWidth()) * 1.1f), 80f);
        ActorUtil.placeActor(percentButtonHolder, percentSettings, left, right, ActorUtil.Align.CENTER);
        percentSettings.addActor(percentButtonHolder);

        // Recreated on every build, because clearChildren in build drops the previous fields and
        // calcPercent must colour the current ones.
        images = new Array<FramedImage>();
        for (int i = 0; i < prozente.length; i++) {
            FramedImage framedImage = new FramedImage();
            // Each field gets an equal share of the holder width: a quarter of it with the four
            // percentages.
            framedImage.forceSize(percentButtonHolder.getWidth() * (1f / prozente.length), percentButtonHolder.getHeight());
            ActorUtil.centerActorVertical(framedImage, percentButtonHolder);
            percentButtonHolder.addActor(framedImage);

            FitLabel percent = new FitLabel(prozente[i] + "%", FontAsset.OPENSANS_32_BOLD.getStyle());
            percent.setSize(framedImage.getWidth(), framedImage.getHeight());
            ActorUtil.placeActor(percent, framedImage, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
            percent.setAlignment(Align.center);
            percent.fitBest(1.3f);
            framedImage.addActor(percent);

            // Copies the loop index into a final local for the click listener, so clicking a field
            // selects exactly that percentage.
            final int finalI = i;
            framedImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    currentPercentPos = finalI;
                    calcPercent();
                }
            });
            images.add(framedImage);
        }

        // Spreads the four fields across the holder horizontally after they have all been added.
        ActorUtil.distributeHorizontal(percentButtonHolder, false, percentButtonHolder.getChildren());

        //Click on a field --> calk value, change front color of the images field.

        creditsPayout = new TextImageLine("-i- " + Numberformater.addThousandsSeparator(data.getBankUserData().getCredits()), FontAsset.OPENSANS_32_BOLD.getStyle(Color.WHITE), new Image(AtlasTexture.ICON_CREDITS.getAsRegion()));
        creditsPayout.setSize(payoutTable.getWidth(), 50f);
        payoutTable.addActor(creditsPayout);

        Button confirmPayout = new Button("Auszahlen");
        confirmPayout.setFontsize(1.5f);
        confirmPayout.setSize(400f, 90f);
        confirmPayout.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                HTTP.logResponseOnce();
                // Sends the selected percentage value, e.g. "50" for index 1; the response
                // replaces data and rebuilds the tab, and currentPercentPos keeps the selection.
                HTTP.doHTTP(NetworkConstants.RequestType.BANK_PAYOUT, new NetworkListenerAdapter() {
                    @Override
                    public void response(JsonValue json, NetworkConstants.RequestType requestType, Object associated) {
                        if (requestType == NetworkConstants.RequestType.BANK_PAYOUT) {
                            data = JsonParser.parseBankData(json);
                            build();
                        }
                    }
                }, true, new Pair<String, String>("percent", prozente[currentPercentPos] + ""));
            }
        });
        ActorUtil.centerActor(confirmPayout, payoutTable);
        payoutTable.addActor(confirmPayout);

        // Repositions every child of the payout panel vertically, including those placed
        // individually above.
        ActorUtil.distributeVertical(payoutTable, false, payoutTable.getChildren());

        calcPercent();
    }

    /**
     * Colours the fields like a fill bar and shows the projected payout. Every field is reset to
     * dark gray, then each one up to and including the selected index is turned orange, so index 2
     * lights 25%, 50% and 75% while 100% stays gray.
     */
    private void calcPercent() {
        for (FramedImage image : images) {
            image.getImage().setDrawable(new TextureRegionDrawable(AssetHolder.getColorRegion(Color.DARK_GRAY)));
        }

        for (int i = 0; i <= currentPercentPos; i++) {
            images.get(i).getImage().setDrawable(new TextureRegionDrawable(AssetHolder.getColorRegion(Color.ORANGE)));
        }

        float percent = prozente[currentPercentPos];

        // The float product is rounded to the nearest whole credit: 1234 credits at 50% gives 617,
        // and 1235 at 50% gives 617.5, which rounds to 618.
        creditsPayout.getLabelAtIndex(1).setText(Numberformater.addThousandsSeparator(Math.round((data.getBankUserData().getCredits() * percent) / 100)));
    }

    /**
     * Builds one bank offer: name, logo, a frame with duration and percentage, then either the
     * countdown for the user's current bank or an activation button. Both the frame contents and
     * the panel are redistributed vertically at the end.
     */
    private void addBank(Table bankTable, final BankData bankData) {
        FitLabel title = new FitLabel(bankData.getName(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
        title.setSize(bankTable.getWidth(), 60f);
        ActorUtil.placeActor(title, bankTable, ActorUtil.Align.CENTER, bankTable.getHeight() - title.getHeight());
        title.setAlignment(Align.center);
        title.fitBest(1.8f);
        bankTable.addActor(title);

        FramedImage bankLogo = new FramedImage(AssetHolder.getAtlasTexture(bankData.getImage()));
        bankLogo.fit(bankTable.getWidth() * 0.8f, bankTable.getWidth() * 0.8f);
        ActorUtil.placeActor(bankLogo, bankTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        bankTable.addActor(bankLogo);

        Frame durationFrame = new Frame(FrameType.INSIDE_BRIGHT);
        durationFrame.setSize(bankTable.getWidth() * 0.8f, 180f);
        ActorUtil.placeActor(durationFrame, bankTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
        bankTable.addActor(durationFrame);
        Table paddingTable = durationFrame.getPaddingTable();

        // Divides the duration by 86400, the number of seconds in a day, to show it in days.
        FitLabel durationTitle = new FitLabel("Dauer: " + (bankData.getDuration() / 86400) + " Tage", FontAsset.OPENSANS_32_BOLD.getStyle());
        durationTitle.setAlignment(Align.center);
        durationTitle.setSize(paddingTable.getWidth(), 50f);
        durationTitle.fitBest(1.3f);
        ActorUtil.placeActor(durationTitle, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
        paddingTable.addActor(durationTitle);

        // Thin separator between the duration and the percentage line inside the frame.
        Image line = new Image(AssetHolder.getColorRegion(new Color(1973597951)));
        line.setSize(paddingTable.getWidth(), 5f);
        ActorUtil.placeActor(line, paddingTable, ActorUtil.Align.CENTER, durationTitle.getY() * 0.95f - line.getHeight());
        paddingTable.addActor(line);

        FitLabel moneyTitle = new FitLabel("[GREEN]+" + bankData.getPercent() + "% [WHITE]gehen auf dein Sparkonto", FontAsset.OPENSANS_32_REGULAR.getStyle());
        // Turns on colour markup so the [GREEN] and [WHITE] tags are parsed instead of printed.
        // The flag lives on the font data, so it holds for every label that draws with the same
        // BitmapFont.
        moneyTitle.getStyle().font.getData().markupEnabled = true;
        moneyTitle.setSize(paddingTable.getWidth(), 50f);
        moneyTitle.setAlignment(Align.center);
        moneyTitle.fitBest(1.2f);
        ActorUtil.placeActor(moneyTitle, paddingTable, ActorUtil.Align.CENTER, line.getY() - moneyTitle.getHeight() - rowPaddingHeight);
        paddingTable.addActor(moneyTitle);

        // The bank the user already has shows its remaining countdown instead of a button; the
        // countdown is added to bankTable, not the frame, so it takes part in the panel's
        // distribution.
        if (data.getBankUserData().getBank_id() == bankData.getId()) {
            FitLabel countdown = new CountDownLabel(data.getBankUserData().getCountdown(), FontAsset.OPENSANS_32_BOLD_SHADOW.getStyle());
            countdown.setSize(paddingTable.getWidth(), 100f);
            countdown.setAlignment(Align.center);
            countdown.fitBest(1.3f);
            ActorUtil.placeActor(countdown, bankTable, ActorUtil.Align.CENTER, line.getY() - countdown.getHeight() - rowPaddingHeight);
            bankTable.addActor(countdown);
        } else {
            String text = "Anfordern";
            // A bank_id of 0 means the user has no bank yet, which picks the first label; any
            // other id picks the switch label.
            if (data.getBankUserData().getBank_id() != 0) {
                text = "Wechseln";
            }

            Button isActive;
            // A positive premium price is put in front of the button text; otherwise the plain
            // label is used.
            if (bankData.getPremiumPrice() > 0) {
                isActive = new Button(bankData.getPremiumPrice() + " -i- " + text, 1);
            } else {
                isActive = new Button(text);
            }
            isActive.setFontsize(1.5f);
            isActive.setSize(500f, 90f);
            isActive.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    HTTP.logResponseOnce();
                    // Sends this bank's id; the response replaces data and rebuilds, so this panel
                    // then shows the countdown instead of the button.
                    HTTP.doHTTP(NetworkConstants.RequestType.BANK_ACTIVATE, new NetworkListenerAdapter() {
                        @Override
                        public void response(JsonValue json, NetworkConstants.RequestType requestType, Object associated) {
                            if (requestType == NetworkConstants.RequestType.BANK_ACTIVATE) {
                                data = JsonParser.parseBankData(json);
                                build();
                            }
                        }
                    }, true, new Pair<String, String>("bank", bankData.getId() + ""));
                }
            });

            ActorUtil.placeActor(isActive, bankTable, ActorUtil.Align.CENTER, line.getY() - moneyTitle.getHeight() - rowPaddingHeight);
            bankTable.addActor(isActive);
        }

        // The frame's padding table is distributed first, then the whole panel, after every child
        // of both has been added.
        ActorUtil.distributeVertical(paddingTable, false, paddingTable.getChildren());
        ActorUtil.distributeVertical(bankTable, false, bankTable.getChildren());
    }
}

/*
 * Base class for the ranking tabs. It holds the parsed page of entries, the current page number
 * and the search mode. It also supplies builders that subclasses call from build: a bottom
 * page-button row, a top function row with icons, a name search, a select box or job buttons,
 * player entries and a scroll pane. Controls that change the page or the search update these
 * shared fields and call init again; the subclass then reloads, calls clearChildren and rebuilds.
 * The scroll pane and function row may exist only once, so clearChildren resets their references
 * between rebuilds.
 */
package de.bralevik.feuerwehrspiel.screens.rankingscreentabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.datacontainer.contestscreen.HighscoreContestData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingEntryData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.RankingTabData;
import de.bralevik.feuerwehrspiel.datacontainer.rankingscreen.entry.UserEntryData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.JobHead;
import de.bralevik.feuerwehrspiel.ui.PlayerEntryView;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.Actorbuilder;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

/**
 * T is the entry type held by the parsed RankingTabData.
 */
public abstract class RankTab<T extends RankingEntryData> extends ScreenTab {
    protected Frame functionRow;
    protected ScrollPane entryScrollPane;
    protected Table pageRow, searchNameField, jobButtonRow;
    protected SelectBox<String> selectBox;
    protected Image ownPositionButton, showAllButton;
    protected TextField searchTextField;
    /**
     * page starts at -1, meaning no page has been chosen yet. The subclasses overwrite it with the
     * index reported in each reply.
     */
    protected int page = -1;
    protected RankingTabData<T> data;
    protected SearchParameter searchParameter = SearchParameter.NOTHING;

    protected RankTab() {super();}
    protected RankTab(TabScreen parentScreen, boolean help, String abbreviation) {super(parentScreen, help, abbreviation);}

    /**
     * Adds a centered scroll pane of the specified size in the parents local coordinate system
     */
    protected void addScrollPane(float baseY, float height, Table content) {
        // Throws if build runs again without clearChildren in between, since clearChildren is what
        // resets this field.
        if (entryScrollPane != null)
            throw new IllegalStateException("Only one entry scroll pane supported!");
        entryScrollPane = new ScrollPane(content, Actorbuilder.ScrollPaneTable.getStyle());
        entryScrollPane.setBounds(0, baseY, getWidth(), height);
        // Only vertical scrolling is allowed, and the scroll bars stay visible.
        entryScrollPane.setScrollingDisabled(true, false);
        entryScrollPane.setFadeScrollBars(false);
        addActor(entryScrollPane);
    }

    /**
     * Adds a row on which a fixed number of page buttons is being distributed equally to the width of the screen located at the bottom of the screen
     */
    protected void addPageButtonRow(float baseY) {
        // Any previous row is emptied and detached before the new one is made.
        if (pageRow != null) {
            pageRow.clear();
            pageRow.remove();
        }
        pageRow = new Table();
        pageRow.setSize(getWidth(), getHeight() * 0.1f);
        addActor(pageRow);
        //Add buttons and click listener
        int numActorsTotal = data.getPageData().endIndex - data.getPageData().startIndex + 5; //page range is inclusive, plus four arrow buttons
        // Buttons are capped at a ninth of 90% of the width and at 90% of the row height, with a
        // gap of 1% of the width between them.
        float buttonSize = Math.min(getWidth() * 0.9f / 9f, pageRow.getHeight() * 0.9f);
        float buttonPadding = getWidth() * 0.1f / 10f;
        Button b = new Button("<<"); b.setSize(buttonSize, buttonSize); pageRow.addActor(b); addPageButtonListener(b, 1);
        // < and > target the neighbours of the page at build time. On the first or last page they
        // point to 0 or pageCount+1, which the click listener ignores.
        b = new Button("<"); b.setSize(buttonSize, buttonSize); pageRow.addActor(b); addPageButtonListener(b, page - 1);
        for (int i = 0; i < numActorsTotal - 4; i++ ) {
            b = new Button(String.valueOf(data.getPageData().startIndex + i)); b.setSize(buttonSize, buttonSize); pageRow.addActor(b);
            // The button for the page currently shown is greyed.
            if (data.getPageData().startIndex + i == page)
                b.setColor(Color.GRAY);
            addPageButtonListener(b, data.getPageData().startIndex + i);
        }
        b = new Button(">"); b.setSize(buttonSize, buttonSize); pageRow.addActor(b); addPageButtonListener(b, page + 1);
        b = new Button(">>"); b.setSize(buttonSize, buttonSize); pageRow.addActor(b); addPageButtonListener(b, data.getPageData().pageCount);
        //Place buttons
        for (int i = 0; i < numActorsTotal; i++)
            pageRow.getChildren().get(i).setPosition(pageRow.getWidth() / 2 + (buttonSize + buttonPadding) * (-numActorsTotal / 2f + i), 0);
    }

    private void addPageButtonListener(Button to, int pageIndex) {
        to.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click does nothing if it targets the page already shown, if the tutorial is
                // running, or if the target is outside 1..pageCount. Otherwise the new page is
                // stored and init reloads.
                if (page == pageIndex || Main.getGameInstance().tutorialActive())
                    return;
                if (pageIndex > data.getPageData().pageCount)
                    return;
                if (pageIndex < 1)
                    return;
                page = pageIndex;
                init();}});
    }

    /**
     * Adds a frame row at the given height.
     * This row is supposed to gather functions like search.
     */
    protected Table addFunctionRow(float baseY, float height) {
        if (functionRow != null)
            throw new IllegalStateException("Only one function row supported!");
        functionRow = new Frame(FrameType.INSIDE_DARK);
        // While the tutorial runs, the whole row, including its search and filter controls,
        // ignores touches.
        if(Main.getGameInstance().tutorialActive())
            functionRow.setTouchable(Touchable.disabled);
        functionRow.setSize(getWidth(), height);
        functionRow.setY(baseY);
        addActor(functionRow);
        // Callers place their controls on the padded inner table returned here.
        return functionRow.getPaddingTable();
    }

    protected void addOwnPositionButton(float posX) {
        // Throws unless addFunctionRow has already been called.
        if (functionRow == null)
            throw new IllegalStateException("Before adding functions you have to initialize function row via 'addFunctionRow()'!");
        Table pad = functionRow.getPaddingTable();
        ownPositionButton = new Image(AtlasTexture.ICON_RANK_SELF.getAsRegion());
        ImageScaler.fitImage(ownPositionButton, pad);
        ownPositionButton.addListener(new ClickListener() {
                                          @Override
                                          public void clicked(InputEvent event, float x, float y) {
                                              super.clicked(event, x, y);
                                              // Switches the search mode to the player's own
                                              // position before reloading; the subclass's init
                                              // decides how that mode is used.
                                              searchParameter = SearchParameter.SELF;
                                              init();
                                          }
                                      }
        );
        ownPositionButton.setX(posX);
        pad.addActor(ownPositionButton);
    }

    protected void addShowAllButton(float posX, ClickListener clickListener) {
        if (functionRow == null)
            throw new IllegalStateException("Before adding functions you have to initialize function row via 'addFunctionRow()'!");
        Table pad = functionRow.getPaddingTable();
        showAllButton = new Image(AtlasTexture.ICON_RANK_LIST.getAsRegion());
        ImageScaler.fitImage(showAllButton, pad);
        // Unlike the own-position icon, this icon's click behaviour is supplied by the caller.
        showAllButton.addListener(clickListener);
        showAllButton.setX(posX);
        pad.addActor(showAllButton);
    }


    /**
     * Adds an area to search for names being looked for from the user.
     */
    protected void addSearchField(float posX, float width) {
        // addFunctionRow must have run first, because functionRow is dereferenced here without a
        // check.
        Table pad = functionRow.getPaddingTable();
        searchNameField = new Table() {
            // Resizing keeps the text field at 75% and the button at 20% of the width, anchored to
            // opposite edges. It assumes children 0 and 1 are the field and the button, added
            // below in that order, and does nothing until children exist.
            public void setWidth(float width) {
                super.setWidth(width);
                if (getChildren().size > 0) {
                    Actor a1 = getChildren().get(0), a2 = getChildren().get(1);
                    a1.setWidth(getWidth() * 0.75f);
                    ActorUtil.placeActor(a1, this, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
                    a2.setWidth(getWidth() * 0.2f);
                    ActorUtil.placeActor(a2, this, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
                }
            }
        };
        searchNameField.setSize(width, pad.getHeight());
        searchNameField.setX(posX);
        pad.addActor(searchNameField);
        //textfield
        searchTextField = new TextField("", StyleHolder.getTextFieldStyle());
        searchTextField.setSize(searchNameField.getWidth() * 0.75f, searchNameField.getHeight());
        ActorUtil.placeActor(searchTextField, searchNameField, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
        searchTextField.setMessageText("Namen eingeben...");
        // Input is capped at 12 characters.
        searchTextField.setMaxLength(12);
        searchNameField.addActor(searchTextField);
        //button
        Button searchButton = new Button("Suchen");
        searchButton.setSize(searchNameField.getWidth() * 0.2f, searchNameField.getHeight());
        ActorUtil.placeActor(searchButton, searchNameField, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
        searchButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Names shorter than three characters are refused with a message, and no request
                // is sent.
                if(searchTextField.getText().length() >= 3) {
                    searchParameter = SearchParameter.NAME;
                    init();
                } else
                    new SimpleMessage("Zu wenig Zeichen!");
            }
        });
        searchNameField.addActor(searchButton);
    }

    protected void addSelectBox(float posX, float width, ParamRunnable onSelect, int defaultSelectedItemIndex, String... items) {
        Table pad = functionRow.getPaddingTable();
        // onSelect runs each time the drop-down list closes, with whatever index is then selected,
        // even if that index did not change.
        selectBox = new SelectBox<String>(StyleHolder.getSelectBoxStyle()) {
            @Override
            protected void onHide(Actor listActor) {
                super.onHide(listActor);
                onSelect.run(getSelectedIndex());
            }
        };
        selectBox.setSize(width, pad.getHeight());
        selectBox.setX(posX);
        selectBox.setAlignment(Align.center);
        selectBox.setItems(items);
        selectBox.setSelectedIndex(defaultSelectedItemIndex);
        pad.addActor(selectBox);
    }

    protected void addJobButtons(float posX, int defaultSelectedItemIndex, ParamRunnable selectedJob) {
        Table pad = functionRow.getPaddingTable();
        jobButtonRow = new Table();
        jobButtonRow.setSize(pad.getHeight() * 3.25f, pad.getHeight());
        jobButtonRow.setX(posX);
        pad.addActor(jobButtonRow);
        // A single listener is shared by the three clickable children of the job row. It finds the
        // clicked child's index by identity, turns that child white and the others grey, and
        // passes the index to selectedJob.
        ClickListener cl = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                int childIndex = jobButtonRow.getChildren().indexOf(event.getListenerActor(), true);
                for (int i = 0; i < jobButtonRow.getChildren().size; i++) {
                    if (childIndex == i)
                        jobButtonRow.getChildren().get(i).setColor(Color.WHITE);
                    else
                        jobButtonRow.getChildren().get(i).setColor(Color.GRAY);
                }
                selectedJob.run(childIndex);
            }
        };
        // The first child is a table holding two overlapping heads; its setColor passes the tint
        // on to both so they dim together.
        Table center = new Table() {
            @Override
            public void setColor(Color color) {
                super.setColor(color);
                for (Actor actor : getChildren())
                    actor.setColor(color);
            }
        };
        center.setSize(jobButtonRow.getHeight() * 1.25f, jobButtonRow.getHeight());
        center.addListener(cl);
        jobButtonRow.addActor(center);
        JobHead firstHead = new JobHead(false); ImageScaler.fitImage(firstHead, center);
        firstHead.setX(center.getWidth() - firstHead.getWidth());
        center.addActor(firstHead);
        JobHead centerHeadFire = new JobHead(true); ImageScaler.fitImage(centerHeadFire, center);
        center.addActor(centerHeadFire);
        // The next two heads sit directly in the row at indices 1 and 2, so the indices used by
        // selectedJob and defaultSelectedItemIndex range from 0 to 2.
        JobHead centerHeadPolice = new JobHead(true); ImageScaler.fitImage(centerHeadPolice, jobButtonRow);
        centerHeadPolice.setX(center.getWidth()); centerHeadPolice.addListener(cl);
        jobButtonRow.addActor(centerHeadPolice);
        JobHead secondHead = new JobHead(false); ImageScaler.fitImage(secondHead, jobButtonRow);
        secondHead.setX(center.getWidth() + secondHead.getWidth()); secondHead.addListener(cl);
        jobButtonRow.addActor(secondHead);
        // Sets the initial tint: only the child at defaultSelectedItemIndex is white, and an index
        // outside 0..2 leaves every child grey.
        for(int i = 0; i < jobButtonRow.getChildren().size; i++) {
            if(defaultSelectedItemIndex == i)
                jobButtonRow.getChildren().get(i).setColor(Color.WHITE);
            else
                jobButtonRow.getChildren().get(i).setColor(Color.GRAY);
        }
    }

    /**
     * Both overloads add one full-width entry with a bottom gap. This one shows the user's honor;
     * the other shows a contest value.
     */
    protected void addPlayerEntry(Table to, float rowHeight, float rowPadding, UserEntryData entryData, int position, PlayerEntryView.Style style) {
        PlayerEntryView entry = new PlayerEntryView(entryData);
        entry.setStyle(style);
        entry.setPosition(position);
        entry.setHonor(entryData.honor);
        entry.autoSize(to.getWidth());
        to.add(entry).expand().size(entry.getWidth(), entry.getHeight()).padBottom(rowPadding).row();
    }

    protected void addPlayerEntry(Table to, float rowHeight, float rowPadding, HighscoreContestData entryData, int position, PlayerEntryView.Style style) {
        PlayerEntryView entry = new PlayerEntryView(entryData);
        entry.setStyle(style);
        entry.setPosition(position);
        entry.setContestValue(entryData.contestValue);
        entry.autoSize(to.getWidth());
        to.add(entry).expand().size(entry.getWidth(), entry.getHeight()).padBottom(rowPadding).row();
    }

    @Override
    public void clearChildren() {
        // Resetting these references lets the add methods that throw on an existing row or pane be
        // called again on rebuild. searchTextField is not reset, so init can still read it before
        // the next build replaces it.
        super.clearChildren();
        functionRow = null;
        entryScrollPane = null;
        pageRow = null;
        ownPositionButton = null;
    }

    protected String getSearchText() {
        return searchTextField.getText();
    }

    /**
     * Search modes that the controls set before calling init; in these tabs only NOTHING, SELF and
     * NAME are assigned.
     */
    public enum SearchParameter {
        NOTHING,
        SELF,
        PROFESSIONAL,
        VOLUNTEER,
        NAME,
        FEDERAL_STATE;
    }
}

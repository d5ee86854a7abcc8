/*
 * Shows a holiday tab whose content depends entirely on settings fetched from the server. init
 * requests HOLIDAY_SETTINGS, parses the reply into data, then calls build and show. build clears
 * the tab and stacks a title, a description and a remaining-days line. Below them it adds either a
 * cancel button for an active holiday, or a day picker with start and buy-a-day buttons. Every
 * button sends its own request and then calls init again, so the view is always redrawn from fresh
 * server data rather than patched locally.
 */
package de.bralevik.feuerwehrspiel.screens.optionsscreentabs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.assets_old.styles.StyleHolder;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.optionsscreen.HolidayData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.helper.SimpleMessage;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.screens.ScreenTab;
import de.bralevik.feuerwehrspiel.screens.TabScreen;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

/**
 * A tab whose actors are rebuilt from scratch on every init response, so no widget reference is
 * kept across refreshes.
 */
public class VacationOption extends ScreenTab {

	/**
	 * Parsed server settings, replaced on each init response. It is null until the first response,
	 * and buildHolidayOption reads it, so build must not draw content before init's callback has
	 * set it.
	 */
	private HolidayData data;
	/**
	 * Chosen day count sent with the start request. The - button keeps it at 1 or more, and the +
	 * button only raises it while it is below data.getLeft(). The field is not reset by init() or
	 * build(), so the choice survives a refresh; buildDurationChooser only lowers it to
	 * data.getLeft() (but not below 1) when fewer days are left.
	 */
	private int dayValue = 1;

	public VacationOption(TabScreen parentScreen) {
		super(parentScreen, false, "Urlaub");
	}

	@Override
	public void init() {
		HTTP.logResponseOnce();
		// The callback parses, rebuilds and shows in that order. Every button below ends by
		// calling init, so this is the single path through which the tab refreshes.
		HTTP.doHTTP(NetworkConstants.RequestType.HOLIDAY_SETTINGS, new NetworkListenerAdapter() {
                                            @Override
                                            public void response(JsonValue rootValue, NetworkConstants.RequestType request, Object param) {
                                                data = JsonParser.parseHoliday(rootValue);
                                                build();
                                                show();
                                            }
            }, true);
	}
	
	@Override
	public void build() {
		super.build();

		Table contentTable = parentScreen.getTabContentTable();
		setSize(contentTable.getWidth(), contentTable.getHeight());
		// Removes the previous frame and widgets, so repeated builds from init do not stack old
		// actors under new ones.
		clearChildren();

		Frame innerFrame = new Frame(FrameType.INSIDE_DARK);
		innerFrame.setSize(contentTable.getWidth(), contentTable.getHeight());
		addActor(innerFrame);

		// All content is laid out inside the frame's padding table, so the sizes below are
		// fractions of that table and not of the tab.
		buildHolidayOption(innerFrame.getPaddingTable());
	}
	
	private void buildHolidayOption(Table parentTable) {
		// The vertical gap between stacked widgets is 1% of the height. For a 600 high table that
		// gives a 6 gap.
		float space = parentTable.getHeight() * 0.01f;

		FitLabel title = new FitLabel(data.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		title.setSize(parentTable.getWidth(), parentTable.getHeight() * 0.1f);
		ActorUtil.placeActor(title, parentTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		title.setAlignment(Align.center);
		title.fitBest(1.5f);
		parentTable.addActor(title);

		FitLabel descriptionLabel = new FitLabel(data.getDescription());
		descriptionLabel.setSize(parentTable.getWidth(), parentTable.getHeight() * 0.25f);
		// Each widget is placed below the previous one at previous y minus its own height minus
		// space, so the order of construction is the layout order. With height 600 the title (60
		// high, top aligned) sits at 540, and this 150 high label lands at 540 - 150 - 6 = 384.
		ActorUtil.placeActor(descriptionLabel, parentTable, ActorUtil.Align.CENTER, title.getY() - descriptionLabel.getHeight() - space);
		descriptionLabel.setAlignment(Align.center);
		descriptionLabel.fitBest(1.25f);
		parentTable.addActor(descriptionLabel);

		FitLabel leftTextLabel = new FitLabel(data.getLeftText());
		leftTextLabel.setSize(parentTable.getWidth(), parentTable.getHeight() * 0.075f);
		ActorUtil.placeActor(leftTextLabel, parentTable, ActorUtil.Align.CENTER, descriptionLabel.getY() - leftTextLabel.getHeight() - space);
		leftTextLabel.setAlignment(Align.center);
		leftTextLabel.fitBest(1.25f);
		parentTable.addActor(leftTextLabel);

		// An active holiday offers only cancellation. Otherwise the picker, start and buy buttons
		// are shown, each placed under the one before.
		if(data.isActive()) {
			Button cancelButton = new Button("Urlaub jetzt abbrechen");
			cancelButton.setSize(parentTable.getWidth() * 0.4f, parentTable.getHeight() * 0.11f);
			ActorUtil.placeActor(cancelButton, parentTable, ActorUtil.Align.CENTER, leftTextLabel.getY() - cancelButton.getHeight() - space);
			cancelButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.HOLIDAY_SETTINGS, new NetworkListenerAdapter() {
						@Override
						public void response(JsonValue rootValue, NetworkConstants.RequestType request, Object param) {
							// The reply is only checked for a "success" key. Both branches end in
							// init; on success, init is handed to the message as its Runnable
							// rather than called directly.
							if (rootValue.has("success")) {
								new SimpleMessage("Dein Urlaub wurde erfolgreich beendet.", new Runnable() {
									@Override
									public void run() {
										init();
									}
								});
							} else {
								init();
							}
						}
					}, true, new Pair<String, Object>("cancel", 1));
				}
			});
			parentTable.addActor(cancelButton);
		} else {
			Table daysPickerTabel = new Table();
			daysPickerTabel.setSize(parentTable.getWidth() * 0.5f, parentTable.getHeight() * 0.09f);
			// The picker row sits under the remaining-days line, and the start button is then
			// placed relative to this row's y.
			ActorUtil.placeActor(daysPickerTabel, parentTable, ActorUtil.Align.CENTER, leftTextLabel.getY() - daysPickerTabel.getHeight() - space);
			parentTable.addActor(daysPickerTabel);
			buildDurationChooser(daysPickerTabel);
			
			Button startButton = new Button("Urlaub jetzt starten");
			startButton.setSize(parentTable.getWidth() * 0.5f, parentTable.getHeight() * 0.11f);
			ActorUtil.placeActor(startButton, parentTable, ActorUtil.Align.CENTER, daysPickerTabel.getY() - startButton.getHeight() - space);
			startButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.HOLIDAY_SETTINGS_START, new NetworkListenerAdapter() {
						@Override
						public void response(JsonValue rootValue, NetworkConstants.RequestType request, Object param) {
							if (rootValue.has("success")) {
								new SimpleMessage("Dein Urlaub wurde gestartet.", new Runnable() {
									@Override
									public void run() {
										init();
									}
								});
							} else {
								init();
							}
						}
					}, true, new Pair<String, Object>("holiday", dayValue));
				}
			});
			parentTable.addActor(startButton);

			// The label puts data.getPremium() in front of the text. The server decides whether
			// the purchase succeeds, and init then reloads the new day count.
			Button addDaysButton = new Button(data.getPremium() + " -i- " + "+1 Urlaubstag", 1);	
			addDaysButton.setSize(parentTable.getWidth() * 0.5f, parentTable.getHeight() * 0.11f);
			ActorUtil.placeActor(addDaysButton, parentTable, ActorUtil.Align.CENTER, startButton.getY() - addDaysButton.getHeight() - space);
			addDaysButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.HOLIDAY_SETTINGS_ADD, new NetworkListenerAdapter() {
						@Override
						public void response(JsonValue rootValue, NetworkConstants.RequestType request, Object param) {
							if (rootValue.has("success")) {
								new SimpleMessage("Du hast einen zusätzlichen Urlaubstag erhalten.", new Runnable() {
									@Override
									public void run() {
										init();
									}
								});
							} else {
								init();
							}
						}
					}, true);
				}
			});
			parentTable.addActor(addDaysButton);
		}
	}

	private void buildDurationChooser(Table contentTable) {
		// Pulls a kept choice down to what is left, but never below 1. For example, dayValue 5
		// with 3 left becomes 3, and with 0 left it becomes 1, so the field never shows 0.
		if (dayValue > data.getLeft()) {
			dayValue = Math.max(1, data.getLeft());
		}
		// The field is created before the buttons because both click listeners capture it to
		// redraw the number.
		TextField valueLabel = new TextField("" + dayValue, StyleHolder.getTextFieldStyle());

		Button lessButton = new Button("-");
		lessButton.setFontsize(1.5f);
		lessButton.setSize(contentTable.getWidth() * 0.25f, contentTable.getHeight());
		ActorUtil.placeActor(lessButton, contentTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
		lessButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Lower bound for the choice. Clicks at 1 change nothing.
				if (dayValue > 1) {
					dayValue -= 1;
					updateLabel(valueLabel);
				}
			}
		});
		contentTable.addActor(lessButton);

		Button moreButton = new Button("+");
		moreButton.setFontsize(1.5f);
		moreButton.setSize(contentTable.getWidth() * 0.25f, contentTable.getHeight());
		ActorUtil.placeActor(moreButton, contentTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		moreButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Upper bound read from data on each click. Clicks at getLeft() change nothing.
				if (dayValue < data.getLeft()) {
					dayValue += 1;
					updateLabel(valueLabel);
				}
			}
		});
		contentTable.addActor(moreButton);

		// The field fills the space between the - and + buttons, with 5% of the picker width
		// passed as the margin, and matches their height.
		valueLabel.setSize(ActorUtil.getHorizontalPlaceBetween(lessButton, moreButton, contentTable.getWidth() * 0.05f), lessButton.getHeight());
		// The field takes no input, so the value can only change through the two buttons and their
		// bounds checks.
		valueLabel.setTouchable(Touchable.disabled);
		ActorUtil.placeActor(valueLabel, contentTable, lessButton, moreButton, ActorUtil.Align.CENTER);
		valueLabel.setAlignment(Align.center);

		contentTable.addActor(valueLabel);
	}

	/**
	 * This only rewrites the shown text from dayValue. The field itself is display only and is
	 * never read back.
	 */
	private void updateLabel(TextField valueLabel) {
		valueLabel.setText("" + dayValue);
	}

	@Override
	public TextureRegion getIcon() {
		return AtlasTexture.ICON_DATE.getAsRegion();
	}
}

/*
 * Shows the water duty screen. It fetches the duty data from the server, lays it out, and sends
 * start, cancel and finish requests. `load` requests the water view and, once a response carrying
 * "duty" arrives, stores it in `data` and registers the screen through `newScreen`. `build` lays
 * out a header, a description and a content area, reading only from `data`. The content area holds
 * the chosen step and set bonus, plus either the running duty with its timer and buttons or the
 * step picker with a start button. Every later server reply goes through `handleResponse`, which
 * replaces `data` and calls `build` again, so the layout always reflects the latest "duty" object.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.data.EmGameInformation;
import de.bralevik.feuerwehrspiel.data.JsonParser;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.EmGameDutyStep;
import de.bralevik.feuerwehrspiel.datacontainer.em.game.EmGameWaterData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.ui.emgame.emgamedutytab.DutySetBonusView;
import de.bralevik.feuerwehrspiel.ui.emgame.emgamedutytab.EmGameDutyDetailView;
import de.bralevik.feuerwehrspiel.ui.emgame.emgamedutytab.EmGameDutyStepsView;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;

public class EmGameWaterScreen extends Screen implements DoneListener, ValueListener
{
	/**
	 * Detail view for the currently chosen step; it is created in `showRewardAndSet` and refreshed
	 * in `changed` when the selection moves.
	 */
	private EmGameDutyDetailView view;
	private EmGameWaterData data;
	/**
	 * Vertical gap between blocks, recomputed on each build as 1.5% of the content height; for
	 * example, a height of 1000 gives 15.
	 */
	private float space;
	/**
	 * End-time label of the step picker; it is assigned only in `showPossibleDuty`, because
	 * `showActiveDuty` builds its own local label with the same name.
	 */
	private FitLabel end;

	public EmGameWaterScreen()
	{
		super(true);
		locationName = "Wasserloch";
		load();
	}

	public void load()
	{
		// Calls `logResponseOnce` before the view request, and the same pair is used before every
		// request in this class.
		HTTP.logResponseOnce();
		HTTP.doHTTP(EmGameInformation.getInstance().getRequestType().getWaterView(), new NetworkListenerAdapter()
		{
			@Override
			public void response(JsonValue result, RequestType requestType, Object data)
			{
				// A reply without "duty" leaves `data` unset and the screen unregistered, so
				// `build` is never reached with empty data.
				if(result.has("duty"))
				{
					EmGameWaterScreen.this.data = new EmGameWaterData(result.get("duty"));
					JsonParser.checkHelp(result, true);
					Main.getGameInstance().newScreen(EmGameWaterScreen.this);
				}
			}
		}, true);
	}

	@Override
	public void build()
	{
		// Clears the old children first so that a rebuild from `handleResponse` or `done` replaces
		// the layout instead of stacking a second copy on top.
		screenContentHolder.clearChildren();
		Table content = new Frame(FrameType.INSIDE_BRIGHT_SHINY, screenContentHolder).getPaddingTable();
		space = content.getHeight() * 0.015f;

		//Header
		FramedImage header = new FramedImage(AtlasTexture.WATER_STADION_HEADER.getAsRegion());
		header.fit(content.getWidth(), content.getHeight() * 0.325f);
		ActorUtil.placeActor(header, content, ActorUtil.Align.LEFT, ActorUtil.Align.TOP);
		content.addActor(header);

		//Description
		Frame descriptionContainer = new Frame(FrameType.INSIDE_DARK);
		descriptionContainer.setSize(content.getWidth(), content.getHeight() * 0.175f);
		// Hangs the description a gap below the header. With a content height of 1000, the header
		// is 325 tall and the description is 175 tall with a 15 gap above it.
		descriptionContainer.setY(header.getY() - descriptionContainer.getHeight() - space);
		content.addActor(descriptionContainer);
		Table descriptionTable = descriptionContainer.getPaddingTable();
		FitLabel description = new FitLabel(data.description);
		description.setSize(descriptionTable.getWidth(), descriptionTable.getHeight());
		description.setAlignment(Align.center);
		description.fitBest(1f);
		descriptionTable.addActor(description);

		Table contentHolder = new Table();
		// The remaining area runs from the description's bottom edge down to the content bottom,
		// less one gap.
		contentHolder.setSize(content.getWidth(), descriptionContainer.getY() - space);
		ActorUtil.placeActor(contentHolder, content, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		content.addActor(contentHolder);

		addContent(contentHolder);
	}

	private void addContent(Table contentHolder)
	{
		Table rewardAndSet = new Table();
		// The top 40% of the remaining area holds the reward and set row, and the detail area gets
		// what is left below it, minus a gap.
		rewardAndSet.setSize(contentHolder.getWidth(), contentHolder.getHeight() * 0.4f);
		ActorUtil.placeActor(rewardAndSet, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		contentHolder.addActor(rewardAndSet);
		showRewardAndSet(rewardAndSet);

		Table detailHolder = new Table();
		detailHolder.setSize(contentHolder.getWidth(), rewardAndSet.getY() - space);
		ActorUtil.placeActor(detailHolder, contentHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		contentHolder.addActor(detailHolder);

		// Chooses between the running-duty layout and the selection layout from the server state
		// held in `data`.
		if(data.isActive())
			showActiveDuty(detailHolder);
		else
			showPossibleDuty(detailHolder);
	}

	private void showRewardAndSet(Table holder)
	{
		view = new EmGameDutyDetailView(data.getChosenStep());
		view.setSize(holder.getWidth() * 0.27f, holder.getHeight());
		ActorUtil.placeActor(view, holder, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
		holder.addActor(view);

		DutySetBonusView setView = new DutySetBonusView(data);
		// The set bonus view takes the row width left after the 27% detail view and one gap.
		setView.setSize(holder.getWidth() - view.getWidth() - space, holder.getHeight());
		ActorUtil.placeActor(setView, holder, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
		holder.addActor(setView);
	}

	private void showActiveDuty(Table detailHolder)
	{
		FitLabel running = new FitLabel("Dienst läuft:");
		running.setSize(detailHolder.getWidth() * 0.9f, detailHolder.getHeight() * 0.135f);
		ActorUtil.placeActor(running, detailHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		running.setAlignment(Align.center);
		running.fitBest(1.35f);
		detailHolder.addActor(running);

		// Passes `duration - countdown` as the first value and `duration` as the total. For
		// example, 3600 and 600 give 3000 of 3600.
		TimeProgressBar time = new TimeProgressBar(data.duration - data.countdown, data.duration, TimeLabel.Format.SIMPLE);
		time.setSize(detailHolder.getWidth() * 0.9f, detailHolder.getHeight() * 0.175f);
		ActorUtil.placeActor(time, detailHolder, ActorUtil.Align.CENTER, running.getY() - time.getHeight() * 1.1f);
		// When the bar reports done, `done` reloads the view from the server and rebuilds the
		// screen.
		time.setDoneListener(this);
		detailHolder.addActor(time);

		FitLabel end = new FitLabel("Ende: " + data.endText, FontAsset.OPENSANS_32_ITALIC.getStyle());
		end.setSize(detailHolder.getWidth() * 0.9f, detailHolder.getHeight() * 0.2f);
		end.setAlignment(Align.left);
		end.fitBest(1.05f, false);
		// Shrinks the label to its preferred text width so that centered placement centers the
		// text itself rather than a wider, left-aligned box.
		end.setWidth(end.getPrefWidth());
		ActorUtil.placeActor(end, detailHolder, ActorUtil.Align.CENTER, time.getY() - end.getHeight() * 1.08f);
		detailHolder.addActor(end);

		Button stop = new Button("Abbrechen");
		stop.setSize(detailHolder.getWidth() * 0.325f, detailHolder.getHeight() * 0.25f);
		stop.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				HTTP.logResponseOnce();
				HTTP.doHTTP(
						RequestType.EM_GAME_WATER_CANCEL,
						handleResponse(),
						true,
						new Pair<>("confirm", 1)
				);
			}
		});
		detailHolder.addActor(stop);
		ActorUtil.centerBelow(stop, detailHolder, end);

		// The finish button shows the `premium` value from the duty data in its caption.
		Button finish = new Button(data.premium + " -i- Beenden", 1);
		finish.setSize(detailHolder.getWidth() * 0.325f, detailHolder.getHeight() * 0.25f);
		finish.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				HTTP.logResponseOnce();
				HTTP.doHTTP(
						RequestType.EM_GAME_WATER_FINISH,
						handleResponse(),
						true
				);
			}
		});
		detailHolder.addActor(finish);
		ActorUtil.centerBelow(finish, detailHolder, end);
		// Both buttons are first centered below the end label, then spread horizontally across the
		// detail area.
		ActorUtil.distributeHorizontal(detailHolder, stop, finish);
	}

	private void showPossibleDuty(Table detailHolder)
	{
		FitLabel duration = new FitLabel(data.durationText, FontAsset.OPENSANS_32_BOLD.getStyle());
		duration.setSize(detailHolder.getWidth() * 0.9f, detailHolder.getHeight() * 0.15f);
		ActorUtil.placeActor(duration, detailHolder, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		duration.setAlignment(Align.center);
		duration.fitBest(1.05f);
		detailHolder.addActor(duration);

		// Passes this screen as the listener, so a change of the chosen step calls `changed`.
		EmGameDutyStepsView dutySteps = new EmGameDutyStepsView(data, this);
		dutySteps.setSize(detailHolder.getWidth() * 0.95f, detailHolder.getHeight() * 0.225f);
		ActorUtil.placeActor(dutySteps, detailHolder, ActorUtil.Align.CENTER, duration.getY() - dutySteps.getHeight() * 1.1f);
		detailHolder.addActor(dutySteps);

		// Computes the end time as server time plus the chosen step's minutes converted to
		// seconds, then scales by 1000 for the formatter. For example, 30 minutes adds 1800 before
		// the scaling.
		end = new FitLabel("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + data.getChosenStep().minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"), FontAsset.OPENSANS_32_ITALIC.getStyle());
		end.setSize(detailHolder.getWidth() * 0.9f, detailHolder.getHeight() * 0.2f);
		end.setAlignment(Align.left);
		end.fitBest(1.05f, false);
		end.setWidth(end.getPrefWidth());
		// Repeats forever: an action that updates the text and finishes at once, followed by a
		// one-second delay, so the shown end time moves along with server time.
		end.addAction(Actions.forever(Actions.sequence(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				end.setText("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + data.getChosenStep().minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"));
				return true;
			}
		}, Actions.delay(1f))));
		ActorUtil.placeActor(end, detailHolder, ActorUtil.Align.CENTER, dutySteps.getY() - end.getHeight() * 1.1f);
		detailHolder.addActor(end);

		Button start = new Button("Starten");
		start.setSize(detailHolder.getWidth() * 0.4f, detailHolder.getHeight() * 0.25f);
		ActorUtil.placeActor(start, detailHolder, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM);
		start.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				HTTP.logResponseOnce();
				HTTP.doHTTP(
						RequestType.EM_GAME_WATER_START,
						handleResponse(),
						true,
						new Pair<>("water", "" + data.getChosenStep().stage)
				);
			}
		});
		detailHolder.addActor(start);
		ActorUtil.centerBelow(start, detailHolder, end);
	}

	@Override
	public void done()
	{
		HTTP.logResponseOnce();
		HTTP.doHTTP(
				RequestType.EM_GAME_WATER_VIEW,
				handleResponse(),
				true
		);
	}

	@Override
	public void changed(Object value)
	{
		EmGameDutyStep dutyStep = data.getChosenStep();
		view.update(dutyStep);

		end.setText("Ende: " + Main.getGameInstance().compatibilityBridge.getTimeString((DeltaDistributor.getServerTime() + dutyStep.minutes * 60) * 1000L, "dd.MM.yyyy  HH:mm:ss"));
	}

	/**
	 * Builds a listener shared by the start, cancel, finish and refresh requests. It runs the
	 * adapter's default handling first, then replaces `data` and rebuilds only when the reply
	 * contains "duty".
	 */
	private NetworkListenerAdapter handleResponse()
	{
		return new NetworkListenerAdapter()
		{
			@Override
			public void response(JsonValue result, RequestType requestType, Object data)
			{
				super.response(result, requestType, data);
				if(result.has("duty"))
				{
					EmGameWaterScreen.this.data = new EmGameWaterData(result.get("duty"));
					build();
				}
			}
		};
	}

	@Override
	public boolean hasTransition()
	{
		return true;
	}

	@Override
	public boolean placeableInQueue()
	{
		return true;
	}
}

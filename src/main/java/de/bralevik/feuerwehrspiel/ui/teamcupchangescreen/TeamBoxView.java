/*
 * Shows one trophy-change box: an icon, a title line with a token count and a description, with
 * one of three action areas below them chosen from the box state. With a countdown of 0 there is
 * an active swap button. Type 4 with a running countdown gets a disabled button and a progress
 * bar. Other types get a paid swap button, whose price is recalculated every second by
 * calcFinishPrice, plus the same progress bar. Both swap buttons send TEAM_TROPHY_CHANGE to the
 * given NetworkListener. When a progress bar finishes, done() requests TEAM_TROPHY_VIEW again
 * through the same listener.
 */
package de.bralevik.feuerwehrspiel.ui.teamcupchangescreen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.teamcupchangescreen.TeamBoxData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.FramedImage;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class TeamBoxView extends Table implements DoneListener {

	private TeamBoxData box;
	private NetworkListener listener;

	public TeamBoxView(TeamBoxData box, NetworkListener listener) {
		this.box = box;
		this.listener = listener;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Every element is sized from the current dimensions, so the view is built when it is
		// sized.
		build();
	}

	private void build() {
		Table table;
		Frame frame = new Frame(FrameType.INSIDE_DARK, this);
		table = frame.getPaddingTable();

		Table topTable = new Table();
		// The top area takes the upper 75%, and the action area uses topTable.getY(), the height
		// of the strip left below it; for a table height of 200 the top area starts at y=50 and
		// the buttons are 45 high.
		topTable.setSize(table.getWidth(), table.getHeight() * 0.75f);
		ActorUtil.placeActor(topTable, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		table.addActor(topTable);

		fillTop(topTable);

		// With no countdown, the swap is offered directly and sends the box type as the "change"
		// parameter.
		if (box.getCountdown() == 0) {
			Button dropButton = new Button("Tauschen");
			dropButton.setSize(table.getWidth() * 0.4f, topTable.getY() * 0.9f);
			ActorUtil.placeActor(dropButton, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
			ActorUtil.centerBelow(dropButton, table, topTable);
			dropButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.TEAM_TROPHY_CHANGE, listener, true, new Pair<String, Object>("change", box.getType()));
				}
			});
			table.addActor(dropButton);
		} else if (box.getType() == 4) {
			Button buyButton = new Button("Tauschen");
			buyButton.setSize(table.getWidth() * 0.4f, topTable.getY() * 0.9f);
			ActorUtil.placeActor(buyButton, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
			ActorUtil.centerBelow(buyButton, table, topTable);
			buyButton.setActive(false);
			table.addActor(buyButton);

			// Elapsed time is the duration minus the time remaining until the end; for example, a
			// duration of 3600 with the end 600 ahead starts the bar at 3000 of 3600.
			TimeProgressBar progressBar = new TimeProgressBar((box.getDuration() - (int) (box.getEnd() - DeltaDistributor.getServerTime())),
					box.getDuration(), TimeLabel.Format.SIMPLE);
			// The bar leaves 1.2 button widths on the right for the button and a gap. It takes 60%
			// of the strip's height, and the label above it gets the rest.
			progressBar.setSize(table.getWidth() - buyButton.getWidth() * 1.2f, topTable.getY() * 0.6f);
			ActorUtil.placeActor(progressBar, table, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
			// Lets the bar call done() once the countdown runs out.
			progressBar.setDoneListener(this);
			table.addActor(progressBar);

			FitLabel timeLabel = new FitLabel("Wieder tauschbar in:");
			timeLabel.setSize(progressBar.getWidth(), topTable.getY() - progressBar.getHeight());
			ActorUtil.placeActor(timeLabel, table, ActorUtil.Align.LEFT, progressBar.getY() + progressBar.getHeight());
			timeLabel.setAlignment(Align.left);
			timeLabel.fitBest(1.1f);
			table.addActor(timeLabel);
		} else {
			// The first label uses getPremium; the action below replaces it with the calculated
			// price from the first tick onward.
			Button buyButton = new Button(box.getPremium() + " -i- Tauschen", 1);
			buyButton.setSize(table.getWidth() * 0.4f, topTable.getY() * 0.9f);
			ActorUtil.placeActor(buyButton, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER);
			ActorUtil.centerBelow(buyButton, table, topTable);
			buyButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					HTTP.logResponseOnce();
					HTTP.doHTTP(NetworkConstants.RequestType.TEAM_TROPHY_CHANGE, listener, true, new Pair<String, Object>("change", box.getType()));
				}
			});
			// refreshes the displayed price once per second
			buyButton.addAction(new Action() {
				private float stateTime = 0f;
				// Because price starts at 0 and calcFinishPrice returns at least 1 for a positive
				// factor, the first tick always rewrites the label.
				private int price = 0;

				@Override
				public boolean act(float delta) {
					stateTime += delta;
					if (stateTime > 1f) {
						// Subtracting one second instead of resetting to zero keeps the leftover
						// time, so ticks stay in step with real time.
						stateTime -= 1f;
						int currentPrice = calcFinishPrice();
						if (price != currentPrice) {
							price = currentPrice;
							buyButton.transform(price + " -i- Tauschen", 1);
						}
					}
					// Returning false keeps the action attached, so it keeps running for as long
					// as the button is on stage.
					return false;
				}
			});
			table.addActor(buyButton);

			TimeProgressBar progressBar = new TimeProgressBar((box.getDuration() - (int) (box.getEnd() - DeltaDistributor.getServerTime())),
					box.getDuration(), TimeLabel.Format.SIMPLE);
			progressBar.setSize(table.getWidth() - buyButton.getWidth() * 1.2f, topTable.getY() * 0.6f);
			ActorUtil.placeActor(progressBar, table, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM);
			progressBar.setDoneListener(this);
			table.addActor(progressBar);

			FitLabel timeLabel = new FitLabel("Wieder tauschbar in:");
			timeLabel.setSize(progressBar.getWidth(), topTable.getY() - progressBar.getHeight());
			ActorUtil.placeActor(timeLabel, table, ActorUtil.Align.LEFT, progressBar.getY() + progressBar.getHeight());
			timeLabel.setAlignment(Align.left);
			timeLabel.fitBest(1.1f);
			table.addActor(timeLabel);
		}
	}

	/**
	 * The remaining time is split into blocks of premiumMinutes and rounded up, then multiplied by
	 * the factor, with a floor of 1. For example, 1500 remaining with 10-minute blocks gives
	 * ceil(2.5)=3, and a factor of 2 makes the price 6. If the end has already passed, the product
	 * is at most 0 and the price becomes 1.
	 */
	private int calcFinishPrice() {
		return Math.max(1, (int) Math.ceil(((box.getEnd() - DeltaDistributor.getServerTime()) / (box.getPremiumMinutes() * 60f)))
				* box.getPremiumFaktor());
	}

	private void fillTop(Table table) {
		Table left;
		FramedImage image = new FramedImage(box.getIcon());
		image.fit(table.getWidth() * 0.3f, table.getHeight());
		ActorUtil.placeActor(image, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER);
		table.addActor(image);

		left = new Table();
		// The right column's width leaves a gap of 5% of the image's width next to the image.
		left.setSize(table.getWidth() - image.getWidth() * 1.05f, table.getHeight() * 0.15f);
		ActorUtil.placeActor(left, table, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP);
		table.addActor(left);

		fillTitleLine(left);

		FitLabel description = new FitLabel(box.getDescription());
		// The description runs from the bottom up to just under the title strip, keeping a 5% gap
		// below that strip.
		description.setSize(table.getWidth() - image.getWidth() * 1.05f, left.getY() * 0.95f);
		ActorUtil.placeActor(description, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM);
		description.setAlignment(Align.top);
		description.fitBest(1.1f);
		table.addActor(description);

	}

	private void fillTitleLine(Table table) {
		Table container = new Table();
		container.setSize(table.getWidth(), table.getHeight());
		table.addActor(container);

		FitLabel title = new FitLabel(box.getTitle(), FontAsset.OPENSANS_32_BOLD.getStyle());
		title.setSize(container.getWidth() * 0.7f, container.getHeight());
		title.setAlignment(Align.center);
		// Each piece is fitted first and then shrunk to its preferred width, so the title, icon
		// and token can be packed side by side without empty space.
		title.fitBest(1.5f, false);
		title.setWidth(title.getPrefWidth());
		container.addActor(title);

		Image image = new Image(AtlasTexture.ICON_TEAMCHANGE.getAsRegion());
		ImageScaler.fitImage(image, container.getWidth() * 0.1f, container.getHeight());
		container.addActor(image);

		FitLabel token = new FitLabel(String.valueOf(box.getToken()));
		token.setSize(container.getWidth() * 0.2f, container.getHeight());
		token.setAlignment(Align.center);
		token.fitBest(1.25f);
		token.setWidth(token.getPrefWidth());
		container.addActor(token);

		// The container is narrowed to the combined width of its children, the children are spread
		// across it, and it is then centered in the title strip.
		container.setWidth(title.getWidth() + image.getWidth() + token.getWidth());
		ActorUtil.distributeHorizontal(container, container.getChildren());
		ActorUtil.placeActor(container, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
	}

	@Override
	public void done() {
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.TEAM_TROPHY_VIEW, listener, true);
	}

}

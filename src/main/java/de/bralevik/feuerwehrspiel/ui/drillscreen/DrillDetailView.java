/*
 * Shows the details of one drill inside a framed table, built from the width and height given to
 * setSize. A drill counts as running when its end time is above zero. A running drill shows the
 * stage name above a progress bar. Otherwise the stage name appears with a clock row and a credits
 * row, and changed() fills these rows with the duration and price for the selected count. When the
 * progress bar signals done(), a DRILL request goes out and its response goes to the
 * NetworkListener from the constructor.
 */
package de.bralevik.feuerwehrspiel.ui.drillscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants;
import de.bralevik.feuerwehrspiel.datacontainer.drillscreen.DrillData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.DoneListener;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.listener.ValueListener;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.TimeLabel;
import de.bralevik.feuerwehrspiel.ui.TimeProgressBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.DeltaDistributor;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

/**
 * Reacts to count changes through ValueListener and to the progress bar finishing through
 * DoneListener.
 */
public class DrillDetailView extends Table implements ValueListener, DoneListener {
	/**
	 * Set only by buildNotRunning, so it stays null while the drill is running.
	 */
	private TimeLabel time;
	private FitLabel creditsLabel;
	private NetworkListener listener;
	private DrillData data;
	private boolean running;

	public DrillDetailView(DrillData data, NetworkListener listener) {
		this.data = data;
		// Fixed at construction, so the layout choice does not follow later changes to the data's
		// end time.
		this.running = data.getEndtime() > 0;
		this.listener = listener;
	}

	@Override
	public void setSize(float width, float height) {
		// The layout is computed from the new size, so no content exists until setSize has been
		// called.
		super.setSize(width, height);
		build();
	}

	private void build() {
		Frame frame = new Frame(FrameType.INSIDE_BRIGHT, this);
		Table paddingTable = frame.getPaddingTable();
		if (running) {
			buildRunning(paddingTable);
		} else {
			buildNotRunning(paddingTable);
		}
	}

	private void buildNotRunning(Table table) {
		FitLabel name = new FitLabel(data.getStage(), FontAsset.OPENSANS_32_BOLD.getStyle());
		name.setSize(table.getWidth() * 0.9f, table.getHeight() * 0.4f);
		ActorUtil.placeActor(name, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		name.setAlignment(Align.center);
		name.fitBest(1.2f);
		table.addActor(name);

		Image line = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
		line.setSize(table.getWidth(), table.getHeight() * 0.01f);
		ActorUtil.placeActor(line, table, ActorUtil.Align.CENTER, name.getY() - line.getHeight());
		table.addActor(line);

		Table infoTable = new Table();
		// Placed at the table origin, it fills 95% of the height below the divider line.
		infoTable.setSize(table.getWidth(), line.getY() * 0.95f);
		table.addActor(infoTable);

		Image imgTime = new Image(AtlasTexture.ICON_CLOCK.getAsRegion());
		ImageScaler.fitImage(imgTime, infoTable.getWidth(), infoTable.getHeight() * 0.55f);
		// Centers the icon around three quarters of the height, then moves it down by another 35%
		// of its half height.
		imgTime.setPosition(0, infoTable.getHeight() * 0.75f - (imgTime.getHeight() / 2 * 1.35f));
		infoTable.addActor(imgTime);

		time = new TimeLabel(0, TimeLabel.Format.SIMPLE_ROUGH);
		time.setSize(infoTable.getWidth() - imgTime.getWidth(), infoTable.getHeight() * 0.5f);
		// The label is right aligned in the space right of the icon and vertically centered on the
		// icon.
		time.setPosition(infoTable.getWidth() - time.getWidth(),
				imgTime.getY() + imgTime.getHeight() / 2 - time.getHeight() / 2);
		time.setAlignment(Align.right);
		time.fitBest(1.5f);
		infoTable.addActor(time);

		Image imgCredits = new Image(AtlasTexture.ICON_CREDITS.getAsRegion());
		ImageScaler.fitImage(imgCredits, infoTable.getWidth(), infoTable.getHeight() * 0.55f);
		// Same placement as the clock icon, but around one quarter of the height.
		imgCredits.setPosition(0, infoTable.getHeight() * 0.25f - (imgCredits.getHeight() / 2 * 1.35f));
		infoTable.addActor(imgCredits);

		creditsLabel = new FitLabel("0");
		creditsLabel.setSize(infoTable.getWidth() - imgCredits.getWidth(), infoTable.getHeight() * 0.5f);
		creditsLabel.setPosition(infoTable.getWidth() - creditsLabel.getWidth(),
				imgCredits.getY() + imgCredits.getHeight() / 2 - creditsLabel.getHeight() / 2);
		creditsLabel.setAlignment(Align.right);
		creditsLabel.fitBest(1.5f);
		infoTable.addActor(creditsLabel);
	}

	private void buildRunning(Table table) {
		FitLabel name = new FitLabel(data.getStage(), FontAsset.OPENSANS_32_BOLD.getStyle());
		name.setSize(table.getWidth() * 0.9f, table.getHeight() * 0.4f);
		ActorUtil.placeActor(name, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP);
		name.setAlignment(Align.center);
		name.fitBest(1.5f);
		table.addActor(name);

		Image line = new Image(AssetHolder.getColorRegion(new Color(0x75A2B6FF)));
		line.setSize(table.getWidth(), table.getHeight() * 0.01f);
		ActorUtil.placeActor(line, table, ActorUtil.Align.CENTER, name.getY() - line.getHeight());
		table.addActor(line);

		Table infoTable = new Table();
		infoTable.setSize(table.getWidth(), line.getY() * 0.95f);
		table.addActor(infoTable);

		// The first argument is elapsed time: the total (duration times the temporary count) minus
		// what remains until the end time. With a duration of 60, a count of 2 and an end time 30
		// ahead of server time, the total is 120 and the elapsed time is 90.
		TimeProgressBar progressBar = new TimeProgressBar(
				data.getTime() * data.getCounttemp() - (int) (data.getEndtime() - DeltaDistributor.getServerTime()),
				data.getTime() * data.getCounttemp());
		progressBar.setSize(infoTable.getWidth() * 0.9f, infoTable.getHeight() * 0.4f);
		ActorUtil.placeActor(progressBar, infoTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER);
		progressBar.setDoneListener(this);
		infoTable.addActor(progressBar);
	}

	@Override
	public void changed(Object value) {
		// The value must be an Integer. Any other type fails the cast, and null fails when unboxed
		// for the switch.
		Integer x = (Integer) value;
		// Counts 0 to 3 pick a price tier, and any other value is ignored. For example, with a
		// duration of 60, a count of 2 shows 120 seconds and the second price. This only works
		// after buildNotRunning, because time and creditsLabel are null otherwise.
		switch (x) {
		case 0:
			time.setSeconds(0);
			creditsLabel.setText("0");
			break;
		case 1:
			time.setSeconds(data.getTime() * x);
			creditsLabel.setText(Numberformater.addThousandsSeparator(data.getPrice1()));
			break;
		case 2:
			time.setSeconds(data.getTime() * x);
			creditsLabel.setText(Numberformater.addThousandsSeparator(data.getPrice2()));
			break;
		case 3:
			time.setSeconds(data.getTime() * x);
			creditsLabel.setText(Numberformater.addThousandsSeparator(data.getPrice3()));
			break;
		default:
			break;
		}
	}

	@Override
	public void done() {
		// Logging is switched on before the DRILL request is sent.
		HTTP.logResponseOnce();
		HTTP.doHTTP(NetworkConstants.RequestType.DRILL, listener, true);
	}

}

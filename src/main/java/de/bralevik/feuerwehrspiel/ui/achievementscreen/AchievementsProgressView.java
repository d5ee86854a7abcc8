/*
 * Builds the progress panel for the done-achievements tab inside a dark frame. It shows a header
 * label with progress/total, a progress bar filled to their ratio, and a footer text. The layout
 * is computed from the frame's padding table, so it can only be built once a size is known, which
 * is why build runs from setSize.
 */
package de.bralevik.feuerwehrspiel.ui.achievementscreen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.DoneAchievementsTabData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.util.ActorUtil;

public class AchievementsProgressView extends Table
{
	private DoneAchievementsTabData data;

	public AchievementsProgressView( DoneAchievementsTabData data )
	{
		this.data = data;
	}

	@Override
	public void setSize( float width, float height )
	{
		super.setSize( width, height );

		// build runs on every setSize call with no guard, so each layout uses the width and height
		// that were just set.
		build();
	}

	private void build()
	{
		Frame frame = new Frame( FrameType.INSIDE_DARK, this );
		Table table = frame.getPaddingTable();

		// CREATE YOUR PROGRESS TITLE
		FitLabel yourProgress = new FitLabel( "Dein Fortschritt: " + data.getProgress() + "/" + data.getTotal() );
		yourProgress.setSize( table.getWidth(), table.getHeight() * .28f );
		ActorUtil.placeActor( yourProgress, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP );
		yourProgress.setAlignment( Align.center );
		yourProgress.fitBest( 1.5f );
		table.addActor( yourProgress );

		// CREATE PROGRESSBAR
		ProgressBar progressBar = new ProgressBar();
		progressBar.setSize( table.getWidth(), table.getHeight() * .225f );
		// The bar's y is the title's bottom minus 110% of the bar's height, leaving a gap of 10%
		// of the bar height. For example, title y 72 and bar height 22.5 give y = 72 - 24.75 =
		// 47.25.
		ActorUtil.placeActor( progressBar, table, ActorUtil.Align.CENTER, yourProgress.getY() - progressBar.getHeight() * 1.10f );
		// Both operands are cast so the division is done in floating point. With progress 3 and
		// total 10 the bar gets 0.3; integer division would give 0.
		progressBar.setProgress( (float) data.getProgress() / (float) data.getTotal(), true );
		table.addActor( progressBar );

		// CREATE FOOTER
		FitLabel progressDescription = new FitLabel( "Deine erreichten Erfolge kannst du in deinem öffentlichen Profil anzeigen lassen oder damit auf Facebook bei deinen Freunden angeben." );
		// The footer's height is 99% of the space below the bar's bottom edge. Bottom-aligned, it
		// fills the table up to just under the bar.
		progressDescription.setSize( table.getWidth(), progressBar.getY() * .99f );
		ActorUtil.placeActor( progressDescription, table, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM );
		progressDescription.setAlignment( Align.center );
		progressDescription.fitBest( 1.25f );
		table.addActor( progressDescription );

	}
}

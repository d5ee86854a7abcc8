/*
 * Shows one earned achievement as a row: ground and icon on the left, name, description and award
 * date on the right, and a check icon that toggles whether the achievement is selected. At most
 * three achievements may be selected. Each row keeps its own copy of the selected count, and the
 * ACHIEVEMENT_CHECK event keeps the copies in step: every row registers a receiver for it, and
 * every toggle broadcasts the new count. A toggle flips the data's flag, recolors the check and
 * sends an ACHIEVEMENT_ACTIVATE request with the achievement id. When that reply arrives, the
 * count is broadcast again.
 */
package de.bralevik.feuerwehrspiel.ui.achievementscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.DoneAchievement;
import de.bralevik.feuerwehrspiel.enums.Events;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.misc.NetworkListenerAdapter;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.misc.ParamRunnable;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class DoneAchievementView extends Table
{
	private DoneAchievement data;
	/**
	 * Selected count as this row last knew it. It starts from the constructor value, changes with
	 * this row's toggles and is overwritten by every ACHIEVEMENT_CHECK broadcast.
	 */
	private int checkedSum;
	/**
	 * Kept as a field so selectOrUnselect can recolor the icon after a click.
	 */
	private Image check;

	public DoneAchievementView( DoneAchievement data, int selectedAchievements )
	{
		this.data = data;
		this.checkedSum = selectedAchievements;
	}

	@Override
	public void setSize( float width, float height )
	{
		super.setSize( width, height );

		build();

		// A new receiver is created and registered each time setSize runs; each one only
		// overwrites checkedSum with the broadcast value.
		final ParamRunnable receiver = new ParamRunnable()
		{
			@Override
			public void run( Object... input )
			{
				// Expects the Integer that triggerEvent passes; a value of any other type makes
				// this cast throw.
				checkedSum = ( Integer ) input[ 0 ];
			}
		};
		Events.ACHIEVEMENT_CHECK.register( receiver );
	}

	private void build()
	{
		Frame infoFrame = new Frame( FrameType.INSIDE_DARK, this );
		Table container = infoFrame.getPaddingTable();
		Table table = new Table();
		table.setSize( container.getWidth(), container.getHeight() );
		ActorUtil.placeActor( table, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP );
		container.addActor( table );

		// top (ground, icon, information)
		fillTop( table );
	}

	private void fillTop( Table table )
	{
		// image frame
		Image icon_ground = new Image( data.getGroundRegion() );
		ImageScaler.fitImage( icon_ground, table.getWidth(), table.getHeight() * .9f );
		ActorUtil.placeActor( icon_ground, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER );
		table.addActor( icon_ground );

		// achievement icon
		Image icon = new Image( data.getAchievementRegion() );
		ImageScaler.fitImage( icon, icon_ground.getWidth(), icon_ground.getHeight() );
		// Centers the icon over the ground image. For example, ground at x 0 with width 80 and an
		// icon of width 60 give x = 0 + 40 - 30 = 10; y is computed the same way.
		icon.setPosition( icon_ground.getX() + icon_ground.getWidth() / 2 - icon.getWidth() / 2, icon_ground.getY() + icon_ground.getHeight() / 2 - icon.getHeight() / 2 );
		table.addActor( icon );

		Table infoTable = new Table();
		// The info table takes the remaining width minus 10% of the ground width, which leaves a
		// gap between image and text because it is right-aligned.
		infoTable.setSize( table.getWidth() - icon_ground.getWidth() * 1.1f, table.getHeight() );
		ActorUtil.placeActor( infoTable, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER );
		table.addActor( infoTable );

		showInfos( infoTable );
	}

	private void showInfos( Table table )
	{
		// TODO Platzhalter Breite und Ratio für LabelHeight

		/** TEXT **/
		FitLabel title = new FitLabel( data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle( new Color( 0xFFEA89FF ) ) );
		// Title, description and date use only 80% of the width, so the top-right 15% stays free
		// for the check icon placed below.
		title.setSize( table.getWidth() * .8f, table.getHeight() * .2f );
		ActorUtil.placeActor( title, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP );
		title.setAlignment( Align.left );
		title.fitBest( 1.5f );
		table.addActor( title );

		FitLabel description = new FitLabel( data.getDescription() );
		description.setSize( table.getWidth() * .8f, table.getHeight() * .45f );
		// The description sits 2% of its own height below the title.
		ActorUtil.placeActor( description, table, ActorUtil.Align.LEFT, title.getY() - ( description.getHeight() * 1.02f ) );
		description.setAlignment( Align.left );
		description.fitBest( 1 );
		table.addActor( description );

		FitLabel date = new FitLabel( "Verliehen am: " + Main.getGameInstance().compatibilityBridge.getTimeString( data.getReceived() * 1000, "dd.MM.yy HH:mm" ) );
		date.setSize( table.getWidth() * .8f, table.getHeight() * .25f );
		ActorUtil.centerBelow( date, table, description );
		table.addActor( date );

		/** BUTTON (CHECK) **/
		check = new Image( AtlasTexture.ICON_DONE.getAsRegion() );
		ImageScaler.fitImage( check, table.getWidth() * .15f, table.getHeight() );
		ActorUtil.placeActor( check, table, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP );
		table.addActor( check );
		// The starting color mirrors the stored flag: white when selected, dark gray when not.
		if( data.isSelected() )
			check.setColor( Color.WHITE );
		else
			check.setColor( Color.DARK_GRAY );
		check.addListener( checkListener() );
	}

	private ClickListener checkListener()
	{
		return new ClickListener()
		{
			@Override
			public void clicked( InputEvent event, float x, float y )
			{
				super.clicked( event, x, y );

				// Unselecting is always allowed. Selecting needs fewer than three selected, so
				// with checkedSum 3 a click on an unselected row does nothing.
				if( data.isSelected() )
				{
					selectOrUnselect();
				}
				else
				{
					if( checkedSum < 3 )
						selectOrUnselect();
				}
			}
		};
	}

	private void selectOrUnselect()
	{
		// The flag, colour and local count change at once, before the request is sent. Other rows
		// learn the new count at once as well, and again when the reply arrives.
		data.setSelected( !data.isSelected() );

		// After the flip, isSelected reports the new state, so the count moves in the same
		// direction: plus one when selected, minus one when unselected.
		if( data.isSelected() )
		{
			check.setColor( Color.WHITE );
			checkedSum++;
		}
		else
		{
			check.setColor( Color.DARK_GRAY );
			checkedSum--;
		}
		triggerEvent();

		HTTP.logResponseOnce();
		// Only replies tagged ACHIEVEMENT_ACTIVATE trigger the second broadcast. The JSON is not
		// read, so local state stays as set before the request.
		HTTP.doHTTP( RequestType.ACHIEVEMENT_ACTIVATE, new NetworkListenerAdapter()
		{
			@Override
			public void response( JsonValue jv, RequestType requestType, Object obj )
			{
				if( requestType == RequestType.ACHIEVEMENT_ACTIVATE )
				{
					triggerEvent();
				}
			}
		}, true, new Pair( "id", data.getId() ) );
	}

	private void triggerEvent()
	{
		// Sends checkedSum through the receivers registered in setSize, so the other rows use the
		// new count for their three-selection limit.
		Events.ACHIEVEMENT_CHECK.call( checkedSum );
	}
}

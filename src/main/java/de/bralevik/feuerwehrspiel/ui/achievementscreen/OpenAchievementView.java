/*
 * Shows one achievement that has not yet been collected. The top holds the icon, name, description
 * and a progress bar of value against condition. When the achievement has rewards, a bottom strip
 * lists them, and a collect button appears once the achievement is done. The reward count drives
 * the layout. With no rewards the view shrinks to 57.5% of the given height and the top fills the
 * whole padding table; otherwise the top gets 55% and the rewards 45%. The collect button sends an
 * ACHIEVEMENT_RECEIVE request and passes the reply to the listener given at construction.
 */
package de.bralevik.feuerwehrspiel.ui.achievementscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.NetworkConstants.RequestType;
import de.bralevik.feuerwehrspiel.datacontainer.achievementscreen.OpenAchievement;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.listener.NetworkListener;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.net.HTTP;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ImageAmountView;
import de.bralevik.feuerwehrspiel.ui.ItemAmountView;
import de.bralevik.feuerwehrspiel.ui.ProgressBar;
import de.bralevik.feuerwehrspiel.ui.VehicleImage;
import de.bralevik.feuerwehrspiel.ui.button.Button;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class OpenAchievementView extends Table
{
	private OpenAchievement data;
	/**
	 * Passed straight to the collect request; this class never handles the response itself.
	 */
	private NetworkListener listener;

	public OpenAchievementView( OpenAchievement data, NetworkListener listener )
	{
		this.data = data;
		this.listener = listener;
	}

	@Override
	public void setSize( float width, float height )
	{
		// For example, setSize(600, 200) with no rewards gives a height of 0.575 × 200 = 115.
		super.setSize( width, data.getRewardCount() == 0 ? height * .575f : height );

		build();
	}

	private void build()
	{
		Frame infoFrame = new Frame( FrameType.INSIDE_DARK, this );
		Table container = infoFrame.getPaddingTable();
		Table table = new Table();
		// With rewards, the top keeps 55% of the height, and the 45% strip added below fills the
		// rest of the container.
		table.setSize( container.getWidth(), data.getRewardCount() == 0 ? container.getHeight() : container.getHeight() * .55f );
		ActorUtil.placeActor( table, container, ActorUtil.Align.CENTER, ActorUtil.Align.TOP );
		container.addActor( table );

		// top (ground, icon, information)
		fillTop( table );

		// bottom (frame, rewards)
		if( data.getRewardCount() > 0 )
		{
			Table table2 = new Table();
			table2.setSize( container.getWidth(), container.getHeight() * .45f );
			ActorUtil.placeActor( table2, container, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM );
			container.addActor( table2 );

			fillBottom( table2 );
		}
	}

	/**
	 * fills the top of the view with ground, icon, information and progressbar
	 */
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
		icon.setPosition( icon_ground.getX() + icon_ground.getWidth() / 2 - icon.getWidth() / 2, icon_ground.getY() + icon_ground.getHeight() / 2 - icon.getHeight() / 2 );
		table.addActor( icon );

		Table infoTable = new Table();
		infoTable.setSize( table.getWidth() - icon_ground.getWidth() * 1.1f, table.getHeight() );
		ActorUtil.placeActor( infoTable, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER );
		table.addActor( infoTable );

		showInfos( infoTable );
	}

	private void fillBottom( Table table )
	{
		Frame frame = new Frame( FrameType.INSIDE_BRIGHT );
		// The frame is sized for rewardCount slots of a quarter of the width divided in two, that
		// is width/8, plus the horizontal padding of INSIDE_DARK. For example, width 800 with 3
		// rewards gives 300 plus that padding.
		frame.setSize( data.getRewardCount() * ( table.getWidth() / 8 ) + FrameType.INSIDE_DARK.getPaddingLeftRight(), table.getHeight() );
		ActorUtil.placeActor( frame, table, ActorUtil.Align.LEFT, ActorUtil.Align.BOTTOM );
		table.addActor( frame );

		// Each reward cell gets width/9 (about 88.9 at width 800), which is narrower than the
		// width/8 slot.
		showRewards( frame.getPaddingTable(), table.getWidth() / 9 );

		// The collect button appears only for done achievements. It sits bottom-right in the same
		// strip at 25% width and half height.
		if( data.isDone() )
		{
			Button button = new Button( "Abholen" );
			button.setSize( table.getWidth() * .25f, table.getHeight() * .5f );
			ActorUtil.placeActor( button, table, ActorUtil.Align.RIGHT, ActorUtil.Align.BOTTOM );
			button.addListener( new ClickListener()
			{
				@Override
				public void clicked( InputEvent event, float x, float y )
				{
					super.clicked( event, x, y );

					HTTP.logResponseOnce();
					// The id is sent under the key "achievement", and the shared listener receives
					// the reply.
					HTTP.doHTTP( RequestType.ACHIEVEMENT_RECEIVE, listener, true, new Pair( "achievement", data.getId() ) );
				}
			} );
			table.addActor( button );
		}
	}

	@SuppressWarnings( "unused" )
	private void showIcon( Table table )
	{
		Image icon_ground = new Image( data.getGroundRegion() );
		ImageScaler.fitImage( icon_ground, table.getWidth(), table.getHeight() * .8f );
		ActorUtil.placeActor( icon_ground, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER );
		table.addActor( icon_ground );

		Image icon = new Image( data.getAchievementRegion() );
		ImageScaler.fitImage( icon, icon_ground.getWidth() * .8f, icon_ground.getHeight() * .8f );
		icon.setPosition( icon_ground.getX() + icon_ground.getWidth() / 2 - icon.getWidth() / 2, icon_ground.getY() + icon_ground.getHeight() / 2 - icon.getHeight() / 2 );
		table.addActor( icon );
	}

	private void showInfos( Table table )
	{
		// TODO Platzhalter Breite und Ratio für LabelHeight

		/** TEXT **/
		FitLabel title = new FitLabel( data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle( new Color( 0xFFEA89FF ) ) );
		// Unlike the done row, the title spans the full width, because there is no check column.
		// The text stays left-aligned inside the centered label.
		title.setSize( table.getWidth(), table.getHeight() * .2f );
		ActorUtil.placeActor( title, table, ActorUtil.Align.CENTER, ActorUtil.Align.TOP );
		title.setAlignment( Align.left );
		title.fitBest( 1.5f );
		table.addActor( title );

		FitLabel description = new FitLabel( data.getDescription() );
		description.setSize( table.getWidth(), table.getHeight() * .45f );
		// The description sits directly under the title with no gap.
		ActorUtil.placeActor( description, table, ActorUtil.Align.CENTER, title.getY() - description.getHeight() );
		description.setAlignment( Align.left );
		description.fitBest( 1 );
		table.addActor( description );

		ProgressBar progressBar = new ProgressBar();
		progressBar.setSize( table.getWidth(), table.getHeight() * .25f );
		ActorUtil.centerActorHorizontal( progressBar, table );
		ActorUtil.centerBelow( progressBar, table, description );
		// The value is capped at the condition. For example, value 12 with condition 10 shows a
		// bar of 10 out of 10.
		progressBar.setProgress( Math.min( data.getValue(), data.getCondition() ), data.getCondition(), true );
		table.addActor( progressBar );
	}

	private void showRewards( Table table, float width )
	{
		// Cells are added with no position, in this order: premium, credits, xp, vehicle, then
		// items. Only amounts above zero get a cell. distributeHorizontal at the end spaces them
		// out.
		if( data.getPremium() > 0 )
		{
			ImageAmountView premium = new ImageAmountView( AtlasTexture.ICON_PREMIUM.getAsRegion(), Numberformater.addThousandsSeparator( data.getPremium() ) );
			premium.setSize( width, table.getHeight() );
			table.addActor( premium );
		}

		if( data.getCredits() > 0 )
		{
			ImageAmountView credits = new ImageAmountView( AtlasTexture.ICON_CREDITS.getAsRegion(), Numberformater.addThousandsSeparator( data.getCredits() ) );
			credits.setSize( width, table.getHeight() );
			table.addActor( credits );
		}

		if( data.getXp() > 0 )
		{
			ImageAmountView xp = new ImageAmountView( AtlasTexture.ICON_XP.getAsRegion(), Numberformater.addThousandsSeparator( data.getXp() ) );
			xp.setSize( width, table.getHeight() );
			table.addActor( xp );
		}


		if( data.getVehicleID() > 0 )
		{
			// The vehicle is wrapped in a cell-sized table so VehicleImage.fit has bounds to scale
			// into before it is centered.
			Table table2 = new Table();
			table2.setSize( width, table.getHeight() );
			table.addActor( table2 );

			VehicleImage vehicle = new VehicleImage( data.getVehicleID(), true, false );
			vehicle.fit( table2 );
			ActorUtil.placeActor( vehicle, table2, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER );
			table2.addActor( vehicle );
		}

		for( ItemData item : data.getItems() )
		{
			// Each item gets its own cell with the fixed amount "1", so repeated items appear as
			// separate cells.
			ItemAmountView view = new ItemAmountView( item.getItemView(), "1" );
			view.setSize( width, table.getHeight() );
			table.addActor( view );
		}

		ActorUtil.distributeHorizontal( table );
	}
}

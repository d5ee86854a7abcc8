/*
 * Renders one finished operation as a dark framed card in three horizontal bands, each 30% of the
 * padded height. The top band holds the key and the formatted start time, the middle band the
 * operation name, and the bottom band duration, credits and XP, each followed by its icon, plus a
 * gift icon. Building is deferred until setSize, because every width derives from the size just
 * set. Within the bottom band each actor's x is computed from the previous actor's final x and
 * width, so the placement order matters. The gift icon carries a tooltip listing the reward items,
 * or is grayed out when there are none.
 */
package de.bralevik.feuerwehrspiel.ui.operationcentralscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.assets.FontAsset;
import de.bralevik.feuerwehrspiel.constants.Constants;
import de.bralevik.feuerwehrspiel.datacontainer.items.ItemData;
import de.bralevik.feuerwehrspiel.datacontainer.operationcentralscreen.DoneOperation;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.ui.ItemView;
import de.bralevik.feuerwehrspiel.ui.tooltip.ToolTip;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;
import de.bralevik.feuerwehrspiel.util.Numberformater;

public class DoneOperationView extends Table
{

    private DoneOperation data;


    public DoneOperationView( DoneOperation data )
    {
        this.data = data;
    }

    @Override
    public void setSize( float width, float height )
    {
        super.setSize( width, height );

        // build runs on each setSize call, adding a new frame and children every time.
        build();
    }

    private void build()
    {
        Frame frame = new Frame( FrameType.INSIDE_DARK, this );
        Table paddingTable = frame.getPaddingTable();

        // The top, middle and bottom bands each take 30% of the padded height. The remaining 10%
        // is left as spacing between them.
        Table labelTable = new Table();
        labelTable.setSize( paddingTable.getWidth(), paddingTable.getHeight() * 0.3f );
        ActorUtil.placeActor( labelTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP );
        paddingTable.addActor( labelTable );
        showLabels( labelTable );

        FitLabel nameLabel = new FitLabel( data.getName(), FontAsset.OPENSANS_32_BOLD.getStyle() );
        nameLabel.setSize( paddingTable.getWidth(), paddingTable.getHeight() * 0.3f );
        ActorUtil.placeActor( nameLabel, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER );
        nameLabel.setAlignment( Align.left );
        nameLabel.fitBest( 1.25f, false );
        paddingTable.addActor( nameLabel );

        Table dataTable = new Table();
        dataTable.setSize( paddingTable.getWidth(), paddingTable.getHeight() * 0.3f );
        ActorUtil.placeActor( dataTable, paddingTable, ActorUtil.Align.CENTER, ActorUtil.Align.BOTTOM );
        paddingTable.addActor( dataTable );
        showData( dataTable );

    }


    private void showLabels( Table table )
    {

        // The start time is treated as seconds and multiplied by 1000L, so the arithmetic is done
        // in long. The result goes to the platform bridge, which formats it with the pattern
        // "dd.MM.yy HH:mm".
        FitLabel timeLabel = new FitLabel( Main.getGameInstance().compatibilityBridge.getTimeString( data.getStartTime() * 1000L, "dd.MM.yy HH:mm" ) );
        timeLabel.setSize( table.getWidth() * 0.75f, table.getHeight() );
        ActorUtil.placeActor( timeLabel, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER );
        timeLabel.setAlignment( Align.right );
        timeLabel.fitBest( 1f );
        table.addActor( timeLabel );

        // The key takes the left 25%, next to the right-aligned time in the other 75%.
        FitLabel missionLabel = new FitLabel( data.getKey(), FontAsset.OPENSANS_32_BOLD.getStyle() );
        missionLabel.setSize( table.getWidth() * 0.25f, table.getHeight() );
        ActorUtil.placeActor( missionLabel, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER );
        missionLabel.setAlignment( Align.left );
        missionLabel.fitBest( 1f );
        table.addActor( missionLabel );

    }

    private void showData( Table table )
    {

        FitLabel dateLabel = new FitLabel( data.getDurationString() );
        // Each value label is 19% of the band width and each icon at most 6%. Three of each total
        // 75%, which leaves the right edge free for the gift icon.
        dateLabel.setSize( table.getWidth() * 0.19f, table.getHeight() );
        ActorUtil.placeActor( dateLabel, table, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER );
        dateLabel.setAlignment( Align.left );
        dateLabel.fitBest( 1f );
        table.addActor( dateLabel );

        Image clockIcon = new Image( AtlasTexture.ICON_CLOCK.getAsRegion() );
        ImageScaler.fitImage( clockIcon, table.getWidth() * 0.06f, table.getHeight() );
        // Each icon starts at the label's x plus 105% of the label's width, and the next label
        // starts at the icon's x plus 110% of the icon's width. With a width of 1000, a label at x
        // 0 and a 60-wide clock, the clock sits at 199.5 and the credits at 265.5.
        ActorUtil.placeActor( clockIcon, table, dateLabel.getX() + (dateLabel.getWidth() * 1.05f), ActorUtil.Align.CENTER );
        table.addActor( clockIcon );

        FitLabel creditsLabel = new FitLabel( Numberformater.shortIt( data.getCreditsFull() ) );
        creditsLabel.setSize( table.getWidth() * 0.19f, table.getHeight() );
        ActorUtil.placeActor( creditsLabel, table, ( clockIcon.getX() + (clockIcon.getWidth() * 1.1f) ), ActorUtil.Align.CENTER );
        creditsLabel.setAlignment( Align.right );
        creditsLabel.fitBest( 1f );
        table.addActor( creditsLabel );

        Image creditsIcon = new Image( AtlasTexture.ICON_CREDITS.getAsRegion() );
        ImageScaler.fitImage( creditsIcon, table.getWidth() * 0.06f, table.getHeight() );
        ActorUtil.placeActor( creditsIcon, table, ( creditsLabel.getX() + (creditsLabel.getWidth() * 1.05f) ), ActorUtil.Align.CENTER );
        table.addActor( creditsIcon );

        FitLabel expLabel = new FitLabel( Numberformater.addThousandsSeparator( data.getXPFull() ) );
        expLabel.setSize( table.getWidth() * 0.19f, table.getHeight() );
        ActorUtil.placeActor( expLabel, table, ( creditsIcon.getX() + (creditsIcon.getWidth() * 1.1f) ), ActorUtil.Align.CENTER );
        expLabel.setAlignment( Align.right );
        expLabel.fitBest( 1f );
        table.addActor( expLabel );

        Image expIcon = new Image( AtlasTexture.ICON_XP.getAsRegion() );
        ImageScaler.fitImage( expIcon, table.getWidth() * 0.06f, table.getHeight() );
        ActorUtil.placeActor( expIcon, table, ( expLabel.getX() + (expLabel.getWidth() * 1.05f) ), ActorUtil.Align.CENTER );
        table.addActor( expIcon );


        Table giftTable = new Table();
        // The gift area copies the XP icon's fitted size, so the gift icon matches the other
        // icons.
        giftTable.setSize( expIcon.getWidth(), expIcon.getHeight() );
        ActorUtil.placeActor( giftTable, table, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER );
        table.addActor( giftTable );
        showGifts( giftTable );
    }


    private void showGifts( Table table )
    {

        Image giftIcon = new Image( AtlasTexture.ICON_GIFT.getAsRegion() );
        ImageScaler.fitImage( giftIcon, table );
        ActorUtil.placeActor( giftIcon, table, ActorUtil.Align.CENTER, ActorUtil.Align.CENTER );
        table.addActor( giftIcon );

        // getItems().size is the item count. With zero items no tooltip is created.
        if( data.getItems().size > 0 )
        {
            Table slotsTable = new Table();
            // The slot row is n slots, each 13% of the front stage width, plus the frame's left
            // padding between neighbours. For a stage width of 1000, three items and a padding of
            // 10, the row is 3*130 + 2*10 = 410 wide and 175 high.
            slotsTable.setSize( ( Constants.currentFrontStageWidth * 0.13f ) * data.getItems().size + (FrameType.ITEMDIALOG.getPaddingLeft() * ( data.getItems().size - 1 )), Constants.currentFrontStageWidth * 0.175f );

            for( ItemData item : data.getItems() )
            {
                Table slotTable = new Table();
                slotTable.setSize( Constants.currentFrontStageWidth * 0.13f, slotsTable.getHeight() );
                slotsTable.addActor( slotTable );

                ItemView itemView = item.getItemView();
                // The item view's click dialog is turned off before sizing, so it serves only as
                // an image inside the tooltip.
                itemView.dontShowItemDialogOnClick();
                itemView.setSize( slotTable.getWidth(), slotTable.getHeight() );
                ActorUtil.placeActor( itemView, slotTable, ActorUtil.Align.CENTER, ActorUtil.Align.TOP );
                slotTable.addActor( itemView );

                FitLabel countLabel = new FitLabel( (item.getCount() + ""), FontAsset.OPENSANS_32_BOLD.getStyle( Color.BLACK ) );
                // The count label's height is the item view's y, meaning the space between the
                // slot bottom and the top-aligned item view. The label therefore sits under the
                // item.
                countLabel.setSize( slotTable.getWidth(), itemView.getY() );
                countLabel.setAlignment( Align.center );
                countLabel.fitBest(1.10f);
                slotTable.addActor( countLabel );
            }

            // The slots are added without x positions, so distributeHorizontal must run after the
            // loop to spread them across the row. The row is then handed to a ToolTip with the
            // gift icon instead of being added here.
            ActorUtil.distributeHorizontal(slotsTable, false, slotsTable.getChildren() );
            new ToolTip(slotsTable, giftIcon );

        }
        else
        {
            // With no items, the gift icon is tinted gray instead.
            giftIcon.setColor( Color.GRAY );
        }

    }

}

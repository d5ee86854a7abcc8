/*
 * Shows one player as a dark framed card: an avatar on the left and, to its right, a head icon,
 * the name, the full rank in orange and the team in gray. Nothing is laid out in the constructor.
 * Each setSize call runs build, which sizes the frame's padding table and hands the info area to
 * showInfos. Every position is computed from a size that is already set, so the steps must run in
 * the order written.
 */
package de.bralevik.feuerwehrspiel.ui.newmessagescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.bralevik.feuerwehrspiel.assets.AtlasTexture;
import de.bralevik.feuerwehrspiel.datacontainer.PlayerData;
import de.bralevik.feuerwehrspiel.enums.FrameType;
import de.bralevik.feuerwehrspiel.ui.AvatarView;
import de.bralevik.feuerwehrspiel.ui.FitLabel;
import de.bralevik.feuerwehrspiel.ui.Frame;
import de.bralevik.feuerwehrspiel.util.ActorUtil;
import de.bralevik.feuerwehrspiel.util.ImageScaler;

public class PlayerView extends Table
{

    private PlayerData data;

    public PlayerView(PlayerData data)
    {
        this.data = data;
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        // build reads this table's new width and height through the frame. It runs on every
        // setSize call and adds a fresh frame and children each time.
        build();
    }

    private void build()
    {
        addListener( new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }
        } );

        Frame playerFrame = new Frame( FrameType.INSIDE_DARK, this );
        Table paddingTable = playerFrame.getPaddingTable();

        AvatarView avatarView = data.getAvatarView();
        avatarView.setSize( paddingTable.getWidth(), paddingTable.getHeight() );
        ActorUtil.placeActor( avatarView, paddingTable, ActorUtil.Align.LEFT, ActorUtil.Align.CENTER );
        paddingTable.addActor( avatarView );

        Table infoTable = new Table();
        // The info table gets whatever width is left after the avatar's resulting width plus a 10%
        // gap. For example, a padding width of 400 and an avatar width of 100 leave 400 - 110 =
        // 290.
        infoTable.setSize( paddingTable.getWidth() - (avatarView.getWidth() * 1.1f), paddingTable.getHeight() );
        ActorUtil.placeActor( infoTable, paddingTable, ActorUtil.Align.RIGHT, ActorUtil.Align.CENTER );
        paddingTable.addActor( infoTable );

        showInfos( infoTable );

    }

    private void showInfos( Table table )
    {

        // job 1 gets the red head, mirrored
        AtlasTexture headTexture = data.getJob() == 1 ? AtlasTexture.ICON_HEAD_RED : AtlasTexture.ICON_HEAD_BLUE;
        TextureRegion head = headTexture.getAsRegion();

        // Only job 1 mirrors the region horizontally, so that head faces the other way from the
        // blue one.
        if(data.getJob() == 1)
            head.flip( true, false );

        Image headImage = new Image( head );
        ImageScaler.fitImage( headImage, table.getWidth(), table.getHeight() * 0.3f );
        ActorUtil.placeActor( headImage, table, ActorUtil.Align.LEFT, ActorUtil.Align.TOP );
        table.addActor( headImage );

        FitLabel nameLabel = new FitLabel( data.getName() );
        // The name fills the width beside the head image, keeping a 10% gap of the head's width,
        // in the top 30% band.
        nameLabel.setSize( table.getWidth() - (headImage.getWidth() * 1.1f), table.getHeight() * 0.3f );
        ActorUtil.placeActor( nameLabel, table, ActorUtil.Align.RIGHT, ActorUtil.Align.TOP );
        nameLabel.setAlignment( Align.left );
        nameLabel.fitBest( 1.5f );
        table.addActor( nameLabel );

        FitLabel rankLabel = new FitLabel( data.getRankFull(), Color.ORANGE );
        rankLabel.setSize( table.getWidth(), table.getHeight() * 0.2f );
        // The rank is stacked under the name using the name's y minus 110% of its own height. With
        // a table height of 200, the rank is 40 high, so a name at y 140 puts the rank at 140 - 44
        // = 96.
        ActorUtil.placeActor( rankLabel, table, ActorUtil.Align.CENTER, nameLabel.getY() - (rankLabel.getHeight() * 1.1f) );
        rankLabel.setAlignment( Align.left );
        rankLabel.fitBest( 1 );
        table.addActor( rankLabel );

        FitLabel teamLabel = new FitLabel( data.getTeam(), Color.GRAY );
        teamLabel.setSize( table.getWidth() * 0.9f, table.getHeight() * 0.2f );
        // The team follows the same stacking rule below the rank and is narrowed to 90% of the
        // width.
        ActorUtil.placeActor( teamLabel, table, ActorUtil.Align.LEFT, rankLabel.getY() - (teamLabel.getHeight() * 1.1f) );
        teamLabel.setAlignment( Align.left );
        teamLabel.fitBest( 1 );
        table.addActor( teamLabel );
    }

}

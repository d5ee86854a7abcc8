/*
 * Serves as a blank placeholder screen: on creation it registers itself as the current empty
 * screen, clears the daily login dialog flag, remembers the stored account key, marks the game as
 * logged out and shows itself. When it is resumed, it moves on to the landing screen, or to the
 * loading screen if the general texture atlas is not yet loaded.
 */
package de.bralevik.feuerwehrspiel.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.assets.AssetHolder;
import de.bralevik.feuerwehrspiel.assets.Atlas;
import de.bralevik.feuerwehrspiel.data.datahandler.OverlayDataHandler;
import de.bralevik.feuerwehrspiel.ui.dialog.DailyLoginDialog;

public class EmptyBackgroundScreen extends Screen
{
    private String acc;

    public EmptyBackgroundScreen()
    {
        Main.getGameInstance().setCurrentEmpty(this);
        DailyLoginDialog.open = false;

        // The key is read at construction time, and `resumed` later uses that saved value.
        acc = OverlayDataHandler.getInstance().getAccountDataPrefKey();

        Main.getGameInstance().setLoggedIn(false);

        Main.getGameInstance().newScreen(this);
    }

    public void resumed()
    {
        if(AssetHolder.isLoaded(Atlas.GENERAL.getPath(), TextureAtlas.class))
        {
            // A non-empty key opens the landing screen for that account, and an empty key opens
            // the default landing screen.
            if(!acc.isEmpty())
                new LandingScreen(acc);
            else
                new LandingScreen();
        }
        else
        {
            new LoadingScreen();
        }
    }

    @Override
    public boolean placeableInQueue()
    {
        return false;
    }

    @Override
    public boolean hasTransition()
    {
        return false;
    }

    @Override
    public void init()
    {

    }

    @Override
    public void show()
    {

    }

    @Override
    public void build()
    {

    }
}

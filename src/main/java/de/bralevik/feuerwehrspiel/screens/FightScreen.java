/*
 * Shows a tab screen with a user tab first and a history tab second, where the history tab is
 * linked to the fights task. The second constructor sets the initial tab to open before the tabs
 * are added and the screen is shown.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.fightscreentabs.FightHistoryTab;
import de.bralevik.feuerwehrspiel.screens.fightscreentabs.FightUserTab;

public class FightScreen extends TabScreen
{
	public FightScreen()
	{
		super(true);

		addTab(new FightUserTab(this));
		addTab(new FightHistoryTab(this).linkTask(Tasks.FIGHTS));

		Main.getGameInstance().newScreen(this);
	}

	public FightScreen(int jumpTo)
	{
		super(true);
		// Must be set before `newScreen` so the jump target is known when the screen is opened.
		this.initJumpTo = jumpTo;

		addTab(new FightUserTab(this));
		addTab(new FightHistoryTab(this).linkTask(Tasks.FIGHTS));

		Main.getGameInstance().newScreen(this);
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

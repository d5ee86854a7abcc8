/*
 * Shows a tab screen with eight tabs: three list tabs for friends, team and ignore, followed by
 * invite, recruited, reward, search and request tabs. The reward and request tabs are linked to
 * their tasks. The second constructor sets the initial tab before the tabs are added and the
 * screen is shown.
 */
package de.bralevik.feuerwehrspiel.screens;

import de.bralevik.feuerwehrspiel.Main;
import de.bralevik.feuerwehrspiel.enums.Tasks;
import de.bralevik.feuerwehrspiel.screens.friendsscreentabs.FriendInviteTab;
import de.bralevik.feuerwehrspiel.screens.friendsscreentabs.FriendListTab;
import de.bralevik.feuerwehrspiel.screens.friendsscreentabs.FriendRecruitedTab;
import de.bralevik.feuerwehrspiel.screens.friendsscreentabs.FriendRequestTab;
import de.bralevik.feuerwehrspiel.screens.friendsscreentabs.FriendSearchTab;
import de.bralevik.feuerwehrspiel.screens.friendsscreentabs.FriendsRewardTab;

public class FriendsScreen extends TabScreen
{
	public FriendsScreen()
	{
		super(true);
		addTabs();

		Main.getGameInstance().newScreen(this);
	}

	public FriendsScreen(int jumpTo)
	{
		super(true);
		// Stored before `addTabs` and `newScreen`, so the jump target is already in place when the
		// screen opens.
		this.initJumpTo = jumpTo;
		addTabs();

		Main.getGameInstance().newScreen(this);
	}

	/**
	 * The order of calls fixes the tab order, so reordering them changes which tab a given jump
	 * index opens.
	 */
	private void addTabs()
	{
		addTab(new FriendListTab(this, FriendListTab.ListType.FRIENDS));
		addTab(new FriendListTab(this, FriendListTab.ListType.TEAM));
		addTab(new FriendListTab(this, FriendListTab.ListType.IGNORE));
		addTab(new FriendInviteTab(this));
		addTab(new FriendRecruitedTab(this));
		addTab(new FriendsRewardTab(this).linkTask(Tasks.FRIEND_REWARD));
		addTab(new FriendSearchTab(this));
		addTab(new FriendRequestTab(this).linkTask(Tasks.FRIEND_REQUEST));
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

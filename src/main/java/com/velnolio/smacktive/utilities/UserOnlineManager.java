/*
 * Keeps one shared list of online UUIDs, fetched through PubnubManager.getOnlineList from the base
 * presence channel and refreshed at most once per minUpdateInterval. It also tracks whether this
 * device's presence is registered, so registerPresence subscribes only once until unregistered.
 * getInstance creates the instance on first use.
 */
package com.velnolio.smacktive.utilities;

import java.util.ArrayList;

public class UserOnlineManager
{
	private static final String TAG = UserOnlineManager.class.getCanonicalName();
	
	private boolean isUserRegistered;
	private long lastUpdatedTime = 0;
	private long minUpdateInterval = 5000; // 5 seconds
	private ArrayList<String> onlineUsers = new ArrayList<String>();
	
	private static UserOnlineManager instance;
	
	public static UserOnlineManager getInstance()
	{
		if (instance == null)
			instance = new UserOnlineManager();
		
		return instance;
	}
	
	public UserOnlineManager()
	{
		// Creating the instance starts a fetch right away, since lastUpdatedTime starts at 0.
		refresh();
	}
	
	public void refresh()
	{
		long time = System.currentTimeMillis();
		
		// A call within the interval does nothing; the cached list stays as it is.
		if (time - lastUpdatedTime >= minUpdateInterval)
		{
    		PubnubManager pubnubManager = new PubnubManager();
    		pubnubManager.setListener(new PubnubManager.Listener() {
				
				@Override
				public void onOnlineUsersListUpdated(ArrayList<String> list)
				{
					// The list is replaced when the reply arrives, so isUserOnline right after
					// refresh can still see the previous list.
					onlineUsers = list;
				}
			});
    		
    		pubnubManager.getOnlineList();
    		
    		// The interval is measured from sending the request, not from receiving its reply.
    		lastUpdatedTime = System.currentTimeMillis();
		}
		
	}
	
	public boolean isUserOnline(String udid)
	{
		return onlineUsers.contains(udid);
	}
	
	public boolean registerPresence(String udid)
	{
		// After one success, further calls skip subscribing until unregisterPresence or
		// setUserRegistered(false) clears this flag.
		if (isUserRegistered)
			return true;
		
		PubnubManager pubnubManager = new PubnubManager();		
		isUserRegistered = pubnubManager.registerPresence(udid);
		return isUserRegistered;
	}
	
	public void unregisterPresence(String udid)
	{
		PubnubManager pubnubManager = new PubnubManager();		
		pubnubManager.unregisterPresence(udid);
		isUserRegistered = false;
	}

	public boolean isUserRegistered()
	{
		return isUserRegistered;
	}

	public void setUserRegistered(boolean isUserRegistered)
	{
		this.isUserRegistered = isUserRegistered;
	}

}

/*
 * Connects the local user to a one-to-one PubNub chat with a target user, and to a shared presence
 * channel. The two-argument constructor loads the local user's id and builds a Pubnub client plus
 * the publish and subscribe callbacks. init subscribes to the pair channel, getHistory loads
 * stored messages, publish, setTyping and setBlocking send JSON objects carrying type and sender,
 * and close unsubscribes. Incoming objects are decoded in the subscribe callback and passed to the
 * Listener from setListener, which each callback checks for null first. getOnlineList,
 * registerPresence and unregisterPresence use the base channel with their own clients and share
 * the static presence field.
 */
package com.velnolio.smacktive.utilities;

import android.content.Context;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.ChatAdapter;
import com.velnolio.smacktive.models.User;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.pubnub.api.PubnubException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubnubManager {

	private static final String TAG = PubnubManager.class.getCanonicalName();
	
	/**
	 * Values of the type field; the subscribe callback and getHistory branch on them.
	 */
	public static String TYPE_MESSAGE = "message";
	public static String TYPE_TYPING = "typing";
	public static String TYPE_BLOCK = "block";
	
	/**
	 * Arguments for setTyping and setBlocking; they travel as the string form of the int in the
	 * value field.
	 */
	public static int TRUE = 1;
	public static int FALSE = 0;
	
	private final String publishKey = "YOUR_PUBNUB_PUBLISH_KEY";
	private final String subscribeKey = "YOUR_PUBNUB_SUBSCRIBE_KEY";
	private final String secretKey = "YOUR_PUBNUB_SECRET_KEY";
	private final String channel;
	
	private Pubnub pubnub;	
	/**
	 * Static so that a PubnubManager created later can unsubscribe, in unregisterPresence, the
	 * client that registerPresence subscribed.
	 */
	private static Pubnub presence;
	private String targetId;
	private String userId;
	private Context context;
	/**
	 * May be null; every callback and error path checks it before calling.
	 */
	private Listener listener;
	private Callback publishCallback, subscribeCallback;
	
	/**
	 * Sets only the base channel; pubnub and context stay null. Only getOnlineList,
	 * registerPresence and unregisterPresence can be used, because they build their own Pubnub
	 * instance (unregisterPresence reuses the one registerPresence built).
	 */
	public PubnubManager()
	{
		channel = InitManager.getInstance().getPubnubChannel();
	}
	
	public PubnubManager(Context context, String targetId)
	{
		pubnub = new Pubnub(publishKey, subscribeKey, secretKey, true);
		channel = InitManager.getInstance().getPubnubChannel();
		this.targetId = targetId;
		this.context = context;
		StorageHandler storageHandler = new StorageHandler(context);
		User user = storageHandler.getUser();
		// getUser returns null when no user is stored, so this constructor needs a logged-in user
		// or this line throws.
		this.userId = user.getId();
		
		publishCallback = new Callback() {
			@Override
			public void successCallback(String channel, Object message)
			{
				
				super.successCallback(channel, message);
			}
			
			@Override
			public void errorCallback(String channel, PubnubError error)
			{
				if (listener != null)
					listener.onError(error.toString());
			}
			
			@Override
			public void disconnectCallback(String channel, Object message)
			{
				super.disconnectCallback(channel, message);
			};
		};
		
		subscribeCallback = new Callback() {
			
			@Override
			public void connectCallback(String channel, Object message)
			{
				super.successCallback(channel, message);

				if (listener != null)
					listener.onConnectionSuccess();
				
			}
			
			@Override
			public void disconnectCallback(String channel, Object message)
			{
				super.disconnectCallback(channel, message);
				
				if (listener != null)
					listener.onError(message.toString());
			}
			
			@Override
			public void reconnectCallback(String channel, Object message)
			{
				if (listener != null)
					listener.onConnectionSuccess();
			}
			
			@Override
			public void successCallback(String channel, Object message)
			{
				super.successCallback(channel, message);

				if (listener != null)
				{
					JSONObject obj;
					try {
						obj = new JSONObject(message.toString());
					
						String type = obj.getString("type");
						
						// Only objects from the target are dispatched by type; any other sender,
						// such as this user's own publishes echoed on the pair channel, goes whole
						// to onMessagePublishedNotifyServer.
						if (obj.getString("sender").equals(String.valueOf(targetId)))
						{
							
							if (type.equals(TYPE_TYPING))
							{
								// value holds the int as a string, e.g. "1" for TRUE, so it is
								// parsed back to an int here.
								listener.onTyping(Integer.valueOf(obj.getString("value")));
							}
							else if (type.equals(TYPE_BLOCK))
							{
								listener.onBlocked();
							}
							else if (type.equals(TYPE_MESSAGE))
							{
								listener.onMessageReceived(obj.getString("message"));
							}
							
						}
						else
						{
							listener.onMessagePublishedNotifyServer(obj);
						}						
					}
					catch (JSONException e)
					{
						if (listener != null)
							listener.onError(e.getMessage());
					}
				}
				
			}
			
			@Override
			public void errorCallback(String channel, PubnubError error)
			{
				if (listener != null)
					listener.onError(error.toString());
			}			
		};
	}
	
	public void init()
	{
		try {
			pubnub.subscribe(getChannelName(), subscribeCallback);			
		}
		catch (PubnubException e)
		{
			if (listener != null)
				listener.onError(e.getMessage());			
		}
	}
	
	public void getHistory()
	{		
		if (listener != null)
			listener.onHistoryRequested();
		
		// Asks for up to 100 entries; the loop below expects each entry to be an object holding
		// message and timetoken.
		pubnub.history(getChannelName(), true, 100, new com.pubnub.api.Callback() {

			@Override
			public void successCallback(String channel, Object message)
			{
				super.successCallback(channel, message);
				if (listener != null)
				{
					try
					{
						ArrayList<ChatAdapter.Data> list = new ArrayList<ChatAdapter.Data>();

						// The response is "[[a,b],t1,t2]": the message array is its first element.
						JSONArray jsonArray = new JSONArray(message.toString()).getJSONArray(0);
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jsonMessage = jsonArray.getJSONObject(i);
							JSONObject jsonData = jsonMessage.getJSONObject("message");
							String timetoken = jsonMessage.getString("timetoken");
							
							// Keeps only chat messages, so each list row is one chat text with its
							// time and date.
							if (jsonData.has("type") && jsonData.getString("type").equals(PubnubManager.TYPE_MESSAGE) && jsonMessage.has("message")) // filter typing type of messages. 
							{
								ChatAdapter.Data model = new ChatAdapter.Data();
								model.setMessage(jsonData.getString("message"));
								// Anything not sent by the target counts as the local user's own
								// message.
								model.setMine(!jsonData.getString("sender").equals(targetId));
								model.setTime(getTime(timetoken));
								model.setDate(getDate(timetoken));
								list.add(model);
							}
							
						}
						
						listener.onHistoryRetrieved(list);
					}
					catch (JSONException e)
					{						
						listener.onError(e.getMessage());
					}					
				}				
			}
			
			@Override
			public void errorCallback(String channel, PubnubError error)
			{

				super.errorCallback(channel, error);
				if (listener != null)
					listener.onError(error.toString());
			}			
		});
		
	}
	
	public void close()
	{
		pubnub.unsubscribe(getChannelName());
	}
	
	/**
	 * storeInHistory decides whether getHistory can later return this object.
	 */
	private void doPublish(JSONObject message, boolean storeInHistory)
	{
		String channelName = getChannelName();
		pubnub.publish(channelName, message, storeInHistory, publishCallback);
	}
	
	public void publish(String message)
	{

		try
		{
			JSONObject param = new JSONObject();
			param.put("type", TYPE_MESSAGE);
			param.put("sender", userId);
			param.put("message", message);
			
			// Chat messages are stored so getHistory can return them.
			doPublish(param, true);
		}
		catch (JSONException e)
		{
			if (listener != null)
				listener.onError(e.getMessage());
		}	
		
		
	}
	
	public void setTyping(int bool)
	{
		createNonMessage(TYPE_TYPING, bool);
	}
	
	public void setBlocking(int bool)
	{
		createNonMessage(TYPE_BLOCK, bool);
	}
	
	private void createNonMessage(String type, int bool)
	{
		try
		{ 
            JSONObject param = new JSONObject();
            param.put("type", type);
            param.put("sender", userId);
            param.put("value", String.valueOf(bool));
            
            // Typing and block signals are not stored, so history holds only chat messages.
            doPublish(param, false);
		}
		catch (JSONException e)
		{
			if (listener != null)
				listener.onError(e.getMessage());
		}
	}
	
	/**
	 * Sorts the two ids numerically so both users build the same name: ids 42 and 7 give base_7_42
	 * from either side. Both ids must parse as integers, and context must be set, since the user
	 * is read from storage again.
	 */
	private String getChannelName()
	{
		StorageHandler storageHandler = new StorageHandler(context);
		String id1 = storageHandler.getUser().getId();
		String id2 = targetId;
		
		if (Integer.valueOf(id1) > Integer.valueOf(id2))
		{
			String tmp = id1;
			id1 = id2;
			id2 = tmp;
		}
		
		return channel + "_" + id1 + "_" + id2;
	}
	
	public Listener getListener()
	{
		return listener;
	}
	
	public void setListener(Listener listener)
	{
		this.listener = listener;
	}
	
	public void getOnlineList()
	{		
		Pubnub pb = new Pubnub(publishKey, subscribeKey, secretKey, true);
		// Queries the base channel, not the pair channel, and reads the uuids array of the reply
		// into a list of strings.
		pb.hereNow(channel, new Callback() {
			
			@Override
			public void successCallback(String channel, Object message)
			{
				super.successCallback(channel, message);
				
				ArrayList<String> items = new ArrayList<String>();				
				try
				{
					JSONObject obj = new JSONObject(message.toString());
					JSONArray udids = obj.getJSONArray("uuids");
					for(int i = 0; i < udids.length(); i++) {
						String onlineUDID = udids.getString(i);
						items.add(onlineUDID);
					}
				}
				catch (JSONException e)
				{
					// On a parse error the ids gathered so far, possibly none, are still delivered
					// below.
					e.printStackTrace();
				}					
				
				if (listener != null)
					listener.onOnlineUsersListUpdated(items);				
			}
		});
	}
	
	public String getDate(String timetoken)
	{
		Calendar c = getCalendar(timetoken);
		return getDate(c);
	}
	
	public String getDate(Calendar c)
	{
		// Calendar.MONTH runs 0 to 11, so the months array needs twelve entries; month index 2,
		// day 9 gives months[2] + " 9, " + year.
		String[] months = context.getResources().getStringArray(R.array.months);
		return months[c.get(Calendar.MONTH)] + " " + c.get(Calendar.DAY_OF_MONTH) + ", " + c.get(Calendar.YEAR);
	}
	
	public boolean registerPresence(String udid)
	{
		boolean result = true;
		Pubnub pb = new Pubnub(publishKey, subscribeKey, secretKey, true);
		// The UUID is set before subscribing so hereNow on the base channel lists this udid.
		pb.setUUID(udid);
		presence = pb;
		
		try
		{
			pb.subscribe(channel, new Callback() {
				
				@Override
				public void connectCallback(String channel, Object message)
				{
					super.connectCallback(channel, message);
				}
			});
		}
		catch (NullPointerException e)
		{
			// A failed subscribe reports false; presence still holds this client.
			result = false;
		}
		catch (PubnubException e)
		{
			result = false;
		} 
		
		return result;
	}
	
	/**
	 * Unsubscribes the base channel under the given UUID, on the instance registerPresence
	 * subscribed.
	 */
	public void unregisterPresence(String udid)
	{
		// Falls back to a fresh client when registerPresence never ran in this process.
		Pubnub pb = presence != null ? presence : new Pubnub(publishKey, subscribeKey, secretKey, true);
		pb.setUUID(udid);
		try
		{
			pb.unsubscribe(channel);
		}
		catch (NullPointerException e)
		{
			// No channel yet: nothing was subscribed.
		}
	}
	
	public String getTime(Calendar c) {
		// HOUR runs 0 to 11, so 0 is shown as 12: 00:05 gives "12:05 AM" and 13:07 gives "01:07
		// PM".
		int hour = c.get(Calendar.HOUR);
		
		if (hour == 0)
			hour = 12;
		String ampm = "AM";
		if (c.get(Calendar.AM_PM) == Calendar.PM)
			ampm = "PM";
		
		String sHour = String.valueOf(hour);
		if (hour < 10) 
			sHour = "0" + sHour;
			
		int min = c.get(Calendar.MINUTE);
		String sMin = String.valueOf(min);
		if (min < 10)
			sMin = "0" + sMin;
		
		return sHour + ":" + sMin + " " + ampm;
	}
	
	public String getTime(String timetoken)
	{
		Calendar c = getCalendar(timetoken);
		return getTime(c);
	}
	
	private Calendar getCalendar(String timetoken)
	{
		// PubNub timetokens count tenths of microseconds, so dividing by 10000 gives epoch
		// milliseconds: 15000000000000000 becomes 1500000000000.
		Long d = Long.valueOf(timetoken) / 10000;
		
		Date date = new Date(d);
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		c.setTime(date);
		
		return c;
	}
	
	/**
	 * Every method is an empty default, so a subclass overrides only the events it needs.
	 */
	public static abstract class Listener 
	{
		public void onConnectionSuccess() {};
		public void onError(String message) {};
		public void onMessageReceived(String message) {};
		public void onMessagePublishedNotifyServer(JSONObject param) {};
		public void onTyping(int bool) {};
		public void onBlocked() {};
		public void onHistoryRequested() {};
		public void onHistoryRetrieved(ArrayList<ChatAdapter.Data> list) {};
		public void onOnlineUsersListUpdated(ArrayList<String> list) {};
	}
}

/*
 * Stores login data, settings and app state in one private SharedPreferences file named after the
 * class. User, Settings and SmackStatus are saved as strings produced by ObjectSerializer and
 * rebuilt by deserializing them; a missing or empty string reads back as null through
 * getStringProperty. Each writer opens its own editor and commits at once.
 */
package com.velnolio.smacktive.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.models.Settings;
import com.velnolio.smacktive.models.SmackStatus;
import com.velnolio.smacktive.models.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.pig.impl.util.ObjectSerializer;

public class StorageHandler
{
	
	private static final String TAG = StorageHandler.class.getCanonicalName();
	/**
	 * Preference keys; USER, SETTINGS and SMACK hold serialized objects, FLAG_REASON_VERSION an
	 * int, the rest plain strings.
	 */
	public static final String USER = "user";
	public static final String SETTINGS = "settings";
	public static final String SMACK = "smack";
	public static final String FACEBOOK_ID = "facebook_id";
	public static final String SERVER_TOKEN = "token";	
	public static final String SERVER_APIKEY = "apikey";
    public static final String DEVICE_TOKEN = "registration_id";
    public static final String DEVICE_UDID = "device_udid";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String FLAG_REASON_VERSION = "flag_reason_version";
	
	private Context context;
	
	public StorageHandler(Context context)
	{
		this.context = context;
	}
	
	public SharedPreferences getSharedPreferences()
	{
		return context.getSharedPreferences(StorageHandler.class.getSimpleName(), Context.MODE_PRIVATE);
	}
	
	/**
	 * Drops the session and model data but keeps FACEBOOK_ID, the device token, the device UDID,
	 * APP_VERSION and the flag reason version.
	 */
	public void cleanLoginData()
	{
		SharedPreferences sp = getSharedPreferences();
		Editor editor = sp.edit();
		editor.remove(SERVER_TOKEN);
		editor.remove(USER);
		editor.remove(SETTINGS);
		editor.remove(SMACK);
		editor.remove(SERVER_APIKEY);
		
		editor.commit();
				
		// Logging out also marks all twelve tutorial steps unseen again.
		resetTutorialProgress();
	}
	
	public void saveTutorialProgress(int viewID)
	{
		SharedPreferences sp = getSharedPreferences();
		Editor editor = sp.edit();
		editor.putBoolean(getTutorialIndex(viewID), true);
		editor.commit();
	}
	
	public void resetTutorialProgress()
	{
		SharedPreferences sp = getSharedPreferences();
		Editor editor = sp.edit();
		editor.putBoolean(getTutorialIndex(R.id.help_step_1), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_2), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_3), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_4), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_5), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_6), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_7), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_8), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_9), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_10), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_11), false);
		editor.putBoolean(getTutorialIndex(R.id.help_step_12), false);
		editor.commit();
	}
	
	/**
	 * A view id of 5 gives the key "help_5".
	 */
	private String getTutorialIndex(int id)
	{
		return "help_" + String.valueOf(id);
	}
	
	public boolean tutorialViewed(int viewID)
	{		
		SharedPreferences sharedPreferences = getSharedPreferences();		
		// A step never saved reads as unseen.
		return sharedPreferences.getBoolean(getTutorialIndex(viewID), false);
	}
	
	public void deleteSmackStatus()
	{
		SharedPreferences sp = getSharedPreferences();
		Editor editor = sp.edit();
		// Android treats putString with null as removing the key, so getSmackStatus returns null
		// afterwards.
		editor.putString(SMACK, null);
		editor.commit();
	}
	
	public void saveSmackStatus(SmackStatus status)
	{
		SharedPreferences sp = getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(SMACK, ObjectSerializer.serialize(status));
		editor.commit();
	}
	
	public SmackStatus getSmackStatus()
	{
		SmackStatus status = null;
		String sStatus = getStringProperty(SMACK);
		if (sStatus != null)
			status = (SmackStatus)ObjectSerializer.deserialize(sStatus);		
		return status;
	}
	
	public void saveUser(User user) 
	{
		SharedPreferences sp = getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(USER, ObjectSerializer.serialize(user));
		editor.commit();
	}
	
	public User getUser()
	{
		User u = null;
		String sUser = getStringProperty(USER);
		if (sUser != null)
			u = (User)ObjectSerializer.deserialize(sUser);
		return u;
	}
	
	public void saveSettings(Settings settings) 
	{
		SharedPreferences sp = getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(SETTINGS, ObjectSerializer.serialize(settings));
		editor.commit();
	}
	
	public Settings getSettings()
	{
		Settings settings = null;
		String sSettings = getStringProperty(SETTINGS);
		
		// Missing or undecodable settings are replaced by a fresh Settings object, which is saved
		// so later reads find it.
		if (sSettings == null || ObjectSerializer.deserialize(sSettings) == null)
		{
			settings = new Settings();
			saveSettings(settings);
		}
		else
			settings = (Settings)ObjectSerializer.deserialize(sSettings);
		
		return settings;
	}
	
	public String getFacebookId()
	{
		return getStringProperty(FACEBOOK_ID);
	}
	
	public String getServerToken()
	{
		return getStringProperty(SERVER_TOKEN);
	}
	
	public String getServerApikey()
	{
		return getStringProperty(SERVER_APIKEY);
	}
	
	public String getDeviceToken()
	{		
		return getStringProperty(DEVICE_TOKEN);
	}
	
	public String getDeviceUDID()
	{
		return getStringProperty(DEVICE_UDID);
	}
	
	public int getFlagVersionReason()
	{
		return getIntProperty(FLAG_REASON_VERSION);
	}
	
	private String getStringProperty(String identifier)
	{
		SharedPreferences prefs = getSharedPreferences();
		String value = prefs.getString(identifier, "");
		
		// An empty stored string is treated the same as an absent key.
		if (value.equals(""))
			value = null;
		
		return value;
	}
	
	/**
	 * Counts as logged in only when a server token and a user with image, email, id and a valid
	 * activities count are all present.
	 */
	public boolean isProperlyLogged()
	{
		User u = getUser();
		return (getServerToken() != null && 
				u != null && 
				u.getImage() != null &&
				u.getEmail() != null &&
				u.getId() != null &&
				u.hasValidActivitiesCount());
	}
	
	private int getIntProperty(String identifier)
	{
		// Absent ints read as 0.
		return getIntProperty(identifier, 0);
	}
	
	private int getIntProperty(String identifier, int defValue)
	{
		SharedPreferences prefs = getSharedPreferences();
		int value = prefs.getInt(identifier, defValue);
		
		return value;
	}
	
	public boolean isUserSmacktivated()
	{
		boolean result = false;
		
		if (getSmackStatus() != null && getSmackStatus().getSmackTo() != null)
		{
    		String smackTo = getSmackStatus().getSmackTo();
    		
    		// Formatting the current time and parsing it back drops milliseconds, so both dates
    		// compare at whole-second precision.
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            
            String formattedDate = sdf.format(c.getTime());
    
            Date deviceDate;
			try
			{
				deviceDate = sdf.parse(formattedDate);
				Date registeredDate = sdf.parse(smackTo);
	            
	            // True while the current second is at or before smackTo, including that second
	            // itself.
	            if (deviceDate.compareTo(registeredDate) <= 0) 
	            	result = true;
			}
			catch (ParseException e)
			{
			}
		}
		
		return result;
	}
}

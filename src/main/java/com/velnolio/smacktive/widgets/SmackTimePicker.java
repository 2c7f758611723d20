/*
 * Shows a dialog that cannot be cancelled and lets the user pick an hour inside a window the
 * caller sets, then passes that hour to the listener on OK. Callers configure isFrom, minHour,
 * maxHour and the starting hour through the setters. Each time the picker changes, the handler
 * checks the new hour against getMinHour and getMaxHour. On a violation it shows a SmackDialog
 * with a message chosen by isFrom and rolls the picker back to selectedHour, the last accepted
 * hour, which setCurrentHour seeds.
 */
package com.velnolio.smacktive.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.velnolio.smacktive.R;

public class SmackTimePicker extends Dialog 
{
	private static final String TAG = SmackTimePicker.class.getCanonicalName();
	private TimePickerListener listener;
	private int currentHour;
	private TimePicker timePicker;
	private int minHour;
	private int maxHour;
	private int selectedHour;
	private boolean isFrom;
	
	public SmackTimePicker(Context context) 
	{
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_smack_time_picker);
        setCancelable(false);
        
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        // Minutes start at 0; only the hour is ever checked or reported.
        timePicker.setCurrentMinute(0);
        timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) 
			{
				int nHour = getHourOfDay(hourOfDay);
				String error = "";
				
				// For example, with minHour 9 and isFrom false the lowest accepted hour is 10,
				// while 00:00 is tested as 24.
				if(nHour < getMinHour())
				{
					error = getMinHourMessage();
				}
				else if(nHour > getMaxHour()) 
				{
					error = getMaxHourMessage();
				}
				
				if(error.equals(""))
				{
					selectedHour = hourOfDay;
				}
				else 
				{
					// Out of range: warn and revert to the last valid hour
					SmackDialog sdo = new SmackDialog(context);
					sdo.setHeader("Smacktive");
					sdo.setMessage(error);
					sdo.show();
					
					// Restoring the last accepted hour keeps the picker inside the allowed window.
					timePicker.setCurrentHour(selectedHour);
				}
			}
		});
        
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				if(listener != null)
					listener.updateTime(timePicker.getCurrentHour());
				
				dismiss();
			}
		});
	}
	
	// Midnight counts as hour 24 so it sorts after the other hours
	private int getHourOfDay(int hourOfDay)
	{
		return (hourOfDay == 0) ? 24 : hourOfDay;
	}
	
	public String getMaxHourMessage() 
	{
		return isFrom() ? "Hour cannot be greater than TO time!" : "Hour cannot be greater than 12AM!";
	}
	
	public String getMinHourMessage()
	{
		return isFrom() ? "Please select an hour greater than the current time!" : "Hour must be greater than FROM time and 12AM!";
	}
	
	public boolean isFrom() {
		return isFrom;
	}
	public void setFrom(boolean isFrom) {
		this.isFrom = isFrom;
	}
	public void setMinHour(int minHour) 
	{
		this.minHour = minHour;
	}
	public TimePickerListener getListener() {
		return listener;
	}
	public void setListener(TimePickerListener listener) {
		this.listener = listener;
	}
	public static abstract class TimePickerListener
	{	   
		public abstract void updateTime(Integer hour);
	}
	public int getCurrentHour() {
		return currentHour;
	}
	public void setCurrentHour(int currentHour) 
	{
		this.currentHour = currentHour;
		timePicker.setCurrentHour(currentHour);
		
		selectedHour = currentHour;
	}
	/**
	 * A FROM picker may take minHour itself, but a TO picker must be at least one hour later, so
	 * minHour 9 gives 9 for FROM and 10 for TO.
	 */
	public int getMinHour()
	{
		int hour = minHour;
		
		if(!isFrom())
			hour++;
		
		return hour;
	}
	/**
	 * A maxHour of 0 means midnight and is read as 24, and a FROM picker must end an hour before
	 * it. So maxHour 17 gives 16 for FROM and 17 for TO, and 0 gives 23 for FROM.
	 */
	public int getMaxHour()
	{
		int hour = maxHour;
		
		if(maxHour == 0)
			hour = 24;
		
		if(isFrom())
			hour--;
		
		return hour;
	}
	public void setMaxHour(int maxHour) 
	{
		// Negative values are clamped to 0, which getMaxHour then reads as 24.
		this.maxHour = maxHour < 0 ? 0 : maxHour;
	}
}

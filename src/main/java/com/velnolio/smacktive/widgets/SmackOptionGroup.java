/*
 * Shows a dialog with no title that lists the given strings as radio buttons and reports what is
 * checked when OK is pressed. The constructor builds one button per string, in order, and keeps
 * them in arrayOptions. Both setChecked and the OK handler walk that list. A caller can preselect
 * a string with setChecked before showing the dialog. The listener, if one is set, gets the text
 * of each checked button, and then the dialog closes itself.
 */
package com.velnolio.smacktive.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnolio.smacktive.R;

import java.util.ArrayList;

public class SmackOptionGroup extends Dialog 
{
	private static final String TAG = SmackDatePicker.class.getCanonicalName();
	private SmackOptionGroupListener listener;
	private DatePicker datePicker;
	/**
	 * Holds the same buttons as the RadioGroup, in Items order; each button's text is both the
	 * value reported and the value matched by setChecked.
	 */
	private ArrayList<RadioButton> arrayOptions;
	
	public SmackOptionGroup(Context context, ArrayList<String> Items) 
	{
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_smack_option_group);
        
        arrayOptions = new ArrayList<RadioButton>();
        RadioGroup options = (RadioGroup) findViewById(R.id.options);
        
        for (int i = 0; i < Items.size(); i++) 
        {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setText(Items.get(i));
			radioButton.setPadding(10, 10, 10, 10);
			radioButton.setTextColor(Color.BLACK);
			
			options.addView(radioButton);
			arrayOptions.add(radioButton);

		}
        
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				// Report every checked option to the listener, then close
				for (int i = 0; i < arrayOptions.size(); i++) 
				{
					if(arrayOptions.get(i).isChecked())
					{
						if(listener != null)
							listener.onOptionSelected(arrayOptions.get(i).getText().toString());
					}

				}
				
				dismiss();
			}
		});
	}
	
	/**
	 * Checks each button whose text equals selected and unchecks the rest, so a string that is not
	 * in the list leaves nothing checked.
	 */
	public void setChecked(String selected)
	{
		for (int i = 0; i < arrayOptions.size(); i++) 
		{
			arrayOptions.get(i).setChecked(arrayOptions.get(i).getText().equals(selected) ? true : false);
		}
	}
	
	public SmackOptionGroupListener getListener() {
		return listener;
	}
	public void setListener(SmackOptionGroupListener listener) {
		this.listener = listener;
	}
	public static abstract class SmackOptionGroupListener
	{	   
		public abstract void onOptionSelected(String option);
	}
	
}

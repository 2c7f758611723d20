/*
 * Shows a title-less dialog with a date picker that cannot go past the date 18 years before today.
 * Pressing OK hands the chosen day to the listener as a Calendar and dismisses the dialog.
 */
package com.velnolio.smacktive.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.velnolio.smacktive.R;

import java.util.Calendar;

public class SmackDatePicker extends Dialog {

    private static final String TAG = SmackDatePicker.class.getCanonicalName();
    private DatePicker datePicker;
    private SmackDatePickerListener listener;

    public SmackDatePicker(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_smack_date_picker);

        this.datePicker = (DatePicker) findViewById(R.id.datePicker);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -18);
        // The upper limit is the current moment minus 18 years; for example, a later day in that
        // year cannot be chosen.
        datePicker.setMaxDate(c.getTimeInMillis());
        Button button = (Button) findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener is set, OK does nothing and the dialog stays open.
                if (listener != null) {
                    Calendar c = Calendar.getInstance();
                    // The Calendar keeps the current time of day, and only year, month and day are
                    // replaced. Month is 0-based both in DatePicker and in Calendar.
                    c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    listener.onDateChanged(c);
                    dismiss();
                }
            }
        });
    }

    /**
     * Copies year, 0-based month and day straight into the picker.
     */
    public void setDate(Calendar c) {
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public SmackDatePickerListener getListener() {
        return listener;
    }

    public void setListener(SmackDatePickerListener listener) {
        this.listener = listener;
    }

    public static abstract class SmackDatePickerListener {
        public abstract void onDateChanged(Calendar date);
    }
}

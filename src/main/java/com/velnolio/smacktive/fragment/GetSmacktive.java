package com.velnolio.smacktive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.StatusDeleteRequest;
import com.velnolio.smacktive.communication.requests.StatusSaveRequest;
import com.velnolio.smacktive.models.SmackStatus;
import com.velnolio.smacktive.utilities.BubbleHelpManager;
import com.velnolio.smacktive.utilities.DateHelper;
import com.velnolio.smacktive.utilities.FileManagerHandler;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.utilities.TypefaceFactory;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;
import com.velnolio.smacktive.widgets.SmackTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Dialog for entering and submitting a users status to get smacktive
 */
public class GetSmacktive extends Dialog {

    // Tag for debugging
    private static final String TAG = GetSmacktive.class.getCanonicalName();
    // The maximum characters allowed
    private static int MAX_CHARS = 140;
    // The format to send to the server
    private static String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // The loading dialog to display
    private SmackLoading loading;
    // The storage handler
    private StorageHandler storageHandler;
    // The time to start being smacktive
    private Calendar hourFrom;
    // The time to end being smacktive
    private Calendar hourTo;
    // The max time to be smacktive
    private Calendar maxTime;
    // The current time
    private Calendar currentTime;
    // The status entered
    private TextView txtStatus;
    // The character count entered
    private TextView charCount;
    // The start time text view
    private TextView txtFrom;
    // The end time text view
    private TextView txtTo;
    // Check if the user has already smacked
    private boolean alreadySmacked;

    /**
     * Class constructor
     *
     * @param context the context it is called from
     */
    public GetSmacktive(final Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable d = new ColorDrawable(Color.BLACK);
        d.setAlpha(130);
        getWindow().setBackgroundDrawable(d);
        // The keyboard starts hidden, and the window pans instead of resizing when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.widget_get_smacktive);

        // Setup the storage handler
        storageHandler = new StorageHandler(context);

        // Setup the typeface for different text views
        Typeface font = TypefaceFactory.get(context, TypefaceFactory.OPENSANS_LIGHT);
        TextView header = (TextView) findViewById(R.id.textView15);
        header.setTypeface(font);

        // Get the name and append to the header
        String name = storageHandler.getUser().getName();
        // Only the first space-separated word of the stored name is appended.
        name = name.split(" ")[0];
        String currentText = header.getText().toString();
        currentText = currentText + " " + name + "?";
        header.setText(currentText);

        // Setup the loading dialog
        loading = new SmackLoading(context);

        // Setup all of the users text fields
        txtFrom = (TextView) findViewById(R.id.txt_view_from);
        txtTo = (TextView) findViewById(R.id.txt_view_to);

        // Setup the status text view
        txtStatus = (TextView) findViewById(R.id.get_smacktive_status);
        // The counter is refreshed after every edit, including text set by setupShowAlreadySmack.
        txtStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Update the character count whenever the status text has changed
                updateCharCount();
            }
        });

        // Setup the character count text view
        charCount = (TextView) findViewById(R.id.txt_char_count);

        // User pressed done on the keyboard, hide the keyboard
        txtStatus.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the Done action is consumed. Other actions return false so default handling
                // still runs.
                if (action == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtStatus.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        // Setup the get active smacktive button
        Button btnGetActive = (Button) findViewById(R.id.btn_get_activated);
        btnGetActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status made only of whitespace counts as empty.
                if (txtStatus.getText().toString().trim().equals("")) {
                    // User did not enter a status, display an error to the user
                    SmackDialog sod = new SmackDialog(context);
                    sod.setHeader("Make Myself Smacktive!");
                    sod.setMessage("Enter A Status To Continue");
                    sod.show();
                } else {
                    // User entered a status, set the status on the server
                    String from = getStringDate(hourFrom);
                    String to = getStringDate(hourTo);
                    activate(context, from, to);
                }
            }
        });

        // Setup the time picker for the from
        LinearLayout openTimeFrom = (LinearLayout) findViewById(R.id.layout_time_from_container);
        openTimeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create the time picker
                SmackTimePicker tpo = new SmackTimePicker(context);
                // Set the min time
                tpo.setMinHour(currentTime.get(Calendar.HOUR_OF_DAY));
                // Set the time
                tpo.setCurrentHour(hourFrom.get(Calendar.HOUR_OF_DAY));
                // Set the max allowed time
                tpo.setMaxHour(hourTo.get(Calendar.HOUR_OF_DAY));
                // Set whether the user is picking from or to
                tpo.setFrom(true);
                // Set the on update listener for the time picker
                tpo.setListener(new SmackTimePicker.TimePickerListener() {
                    @Override
                    public void updateTime(Integer hour) {
                        // Update the time
                        txtFrom.setText(getTime(hour));
                        // Update the internal calendar
                        hourFrom = getStartCalendar(hour);
                    }
                });
                // Show the dialog
                tpo.show();
            }
        });

        // Setup the time picker for the to
        LinearLayout openTimeTo = (LinearLayout) findViewById(R.id.layout_time_to_container);
        openTimeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create the time picker
                SmackTimePicker tpo = new SmackTimePicker(context);
                // Set the min time (from)
                tpo.setMinHour(hourFrom.get(Calendar.HOUR_OF_DAY));
                // Set the time (to)
                tpo.setCurrentHour(hourTo.get(Calendar.HOUR_OF_DAY));
                // Set the max allowed time
                tpo.setMaxHour(maxTime.get(Calendar.HOUR_OF_DAY));
                // Set whether this is picking to or from
                tpo.setFrom(false);
                // Set the on update listener for the time picker
                tpo.setListener(new SmackTimePicker.TimePickerListener() {
                    @Override
                    public void updateTime(Integer hour) {
                        // Update the time text view
                        txtTo.setText(getTime(hour));
                        // Update the internal calendar
                        hourTo = getCalendar(hour);
                    }
                });
                // Show the time picker
                tpo.show();
            }
        });

        // Setup the users profile image on the UI
        ImageView avatar = (ImageView) findViewById(R.id.profile_image);
        FileManagerHandler fileManagerHandler = new FileManagerHandler(context);
        avatar.setImageBitmap(fileManagerHandler.getAvatarImage(4));

        // Check if the user is already smacktive
        alreadySmacked = setupShowAlreadySmack();

        // Set on click for x if smacktive or the reset text view
        TextView btnDeactivate = (TextView) findViewById(R.id.txt_reset);
        // The deactivate control is wired only when an active status was loaded. Otherwise its
        // text is cleared.
        if (alreadySmacked) {
            // Setup on click listener
            btnDeactivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setup the dismiss dialog
                    final SmackDialog sd = new SmackDialog(context, true);
                    sd.setHeader("Make Myself Smacktive!");
                    sd.setMessage("Are You Sure You Want To Deactivate?");
                    sd.setOnOKListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When okayed, dismiss the confirmation and call the server
                            sd.dismiss();
                            StatusDeleteRequest statusDelete = new StatusDeleteRequest(context);
                            // setupShowAlreadySmack returns true only when this stored id is
                            // non-empty.
                            statusDelete.setId(storageHandler.getSmackStatus().getId());
                            statusDelete.setRequestListener(new RequestListener() {
                                @Override
                                public void processResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Here only a status of 0 counts as failure. Any other
                                        // value, or a missing status, is treated as success and
                                        // deletes the stored status.
                                        if (jsonObject.has("status") && jsonObject.getInt("status") == 0) {
                                            // Failed to deactivate, show the message
                                            loading.dismiss();
                                            SmackDialog dialog = new SmackDialog(context,false);
                                            dialog.setMessage(jsonObject.getString("message"));
                                            dialog.show();

                                        }else{
                                            // User successfully deactivated, remove from storage and dismiss
                                            storageHandler.deleteSmackStatus();
                                            loading.dismiss();
                                            dismiss();
                                        }
                                    } catch (JSONException e) {
                                        // An unreadable reply: the status is kept, show an error
                                        loading.dismiss();
                                        SmackDialog dialog = new SmackDialog(context,false);
                                        dialog.setMessage(R.string.unexpected_error);
                                        dialog.show();
                                    }
                                }
                            });
                            // Display a loading dialog and execute the request
                            loading.setHeader("Deactivating You Now.");
                            loading.show();
                            statusDelete.execute();
                        }
                    });
                    // show the confirmation
                    sd.show();
                }
            });
        } else {
            // Not smacktive, remove the text
            btnDeactivate.setText("");
        }

        // Setup the bubble help
        BubbleHelpManager bubbleHelpManager = new BubbleHelpManager(context);
        RelativeLayout viewGroup = (RelativeLayout) findViewById(R.id.root_container);
        ArrayList<View> popups = new ArrayList<View>();
        popups.add(findViewById(R.id.help_step_9));
        popups.add(findViewById(R.id.help_step_10));
        bubbleHelpManager.setHelp(viewGroup, popups);

        LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_GET_SMACKTIVE);
    }

    /**
     * Submits a status, start and end time
     * @param context the context it is called from
     * @param from the start time
     * @param to the end time
     */
    private void activate(final Context context, final String from, final String to) {
        // Create a new request for saving status
        StatusSaveRequest statusSaveRequest = new StatusSaveRequest(context);

        // Submit all of the information entered
        statusSaveRequest.setText(txtStatus.getText().toString().trim());
        statusSaveRequest.setFrom(from);
        statusSaveRequest.setTo(to);
        statusSaveRequest.setTimezone(DateHelper.getTimeZone());
        statusSaveRequest.setRequestListener(new RequestListener() {
            @Override
            public void processResponse(String response) {
                // Register the event if the user was already smacktive
                if (alreadySmacked) {
                    LocalyticsHandler.registerGetSmacktive();
                }
                Log.d(TAG, response);
                // Get the response
                try {
                    JSONObject obj = new JSONObject(response);
                    // Check if there was an error
                    if (!obj.has("status") || obj.has("status") && obj.getInt("status") == 0) {
                        // Error, display error to the user
                        SmackDialog sod = new SmackDialog(context);
                        sod.setMessage(obj.getString("message"));
                        sod.show();
                        loading.dismiss();
                        return;
                    }
                    // Save success. Store result
                    if (obj.has("smack")) {
                        JSONObject smack = obj.getJSONObject("smack");
                        if (smack.has("id")) {
                            // A tag is '#' followed by at least two word characters. For example,
                            // "#run #a" registers only "run".
                            Matcher m = Pattern.compile("#(\\w\\w+)").matcher(txtStatus.getText().toString().trim());
                            while (m.find()) {
                                // Get all of the tags submitted
                                LocalyticsHandler.registerActivationTag(m.group().substring(1, m.group().length()));
                            }
                            // Save the smacktive result to storage
                            SmackStatus smackStatus = new SmackStatus();
                            smackStatus.setId(smack.getString("id"));
                            // The stored text is untrimmed, while the text sent to the server was
                            // trimmed.
                            smackStatus.setSmackText(txtStatus.getText().toString());
                            smackStatus.setSmackFrom(from);
                            smackStatus.setSmackTo(to);
                            storageHandler.saveSmackStatus(smackStatus);
                        }

                    }
                } catch (JSONException e) {
                    // An unreadable reply: nothing is stored, display an error to the user
                    SmackDialog sod = new SmackDialog(context);
                    sod.setMessage(R.string.unexpected_error);
                    sod.show();
                    loading.dismiss();
                    return;
                }

                // Every path except a reported error or an unreadable reply closes the dialog.
                loading.dismiss();
                dismiss();
            }
        });

        // Display the loading dialog, and execute the request
        loading.setHeader("Making You Smacktive Now!");
        loading.show();
        statusSaveRequest.execute();
    }

    /**
     * Sets up the smacktive if used is already smacked. If not, setup default start and end times
     * @return returns if the user is already smacked
     */
    private boolean setupShowAlreadySmack() {
        boolean result = false;

        // This is the current hour today, with minutes and seconds zeroed.
        currentTime = getCalendar(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        // maxTime is the next midnight and is the latest end hour offered.
        maxTime = getCalendar(0);

        if (storageHandler.getSmackStatus() != null) {
            // Update the status and dates in UI if it exists
            txtStatus.setText(storageHandler.getSmackStatus().getSmackText());
            // Check if it has an id and the user is smacktivated
            if (storageHandler.getSmackStatus().getId() != null && !storageHandler.getSmackStatus().getId().equals("") && storageHandler.isUserSmacktivated()) {
                // Was smacktive, get the dates
                String sFrom = storageHandler.getSmackStatus().getSmackFrom();
                // If the stored value does not parse, this calendar stays at the current time.
                hourFrom = getCalendar(sFrom);
                txtFrom.setText(getTime(hourFrom));

                String sTo = storageHandler.getSmackStatus().getSmackTo();
                hourTo = getCalendar(sTo);
                txtTo.setText(getTime(hourTo));
                return true;
            }
        }

        // Was not smacktive, set the dates to the current date
        hourFrom = getStartCalendar(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        Calendar from = Calendar.getInstance();
        txtFrom.setText(getTime(from));
        // hourTo and maxTime are the same object until a picker assigns hourTo a new calendar.
        // Neither is modified in place here.
        hourTo = maxTime;
        txtTo.setText(getTime(hourTo));

        return result;
    }

    /**
     * Updates the character count based on the status text
     */
    private void updateCharCount() {
        // For example, 120 characters leaves 20. Past 140 the count goes negative, so 150
        // characters shows -10.
        int remaining = MAX_CHARS - txtStatus.getText().toString().length();
        charCount.setText(String.valueOf(remaining));
    }

    /**
     * Returns a formatted date based on the SERVER_FORMAT
     * @param c the calendar to format
     * @return returns the formatted string
     */
    private String getStringDate(Calendar c) {
        // A new formatter is made per call, using the default time zone. The zone is also sent
        // separately through setTimezone. For example, 14:00 today becomes "yyyy-MM-dd 14:00:00"
        // with today's date.
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_FORMAT);
        return sdf.format(c.getTime());
    }

    /**
     * Gets a simple hourly formatted time from a hour (in 24 hour time)
     * @param hour the hour in 24 hour format
     * @return a formatted time
     */
    private String getTime(int hour) {
        // "hha" gives a two-digit 12-hour value with the AM/PM marker. For example, 14 gives
        // "02PM" and 0 gives "12AM".
        SimpleDateFormat sdf = new SimpleDateFormat("hha");
        return sdf.format(getCalendar(hour).getTime());
    }

    /**
     * Gets a simple hourly formatted time from a calendar
     * @param c the calendar to read the hour from
     * @return a formatted time
     */
    private String getTime(Calendar c) {
        return getTime(c.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Returns a calendar set to the given hour today, or to midnight of the next day for hour 0
     * @param hour the hour in 24 hour format
     * @return returns a calendar based on a 24 hour time
     */
    private Calendar getCalendar(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Hour 0 stands for the end of today, so it rolls forward to the next day's midnight. For
        // example, at 22:00 getCalendar(0) gives tomorrow 00:00, which is later than today's
        // 22:00. Milliseconds are not cleared.
        if (hour == 0) {
            c.add(Calendar.DATE, 1);
        }
        return c;
    }

    /**
     * A start at the given hour. Between midnight and 1 AM the start is today's midnight, not the
     * next one that getCalendar(0) gives.
     */
    private Calendar getStartCalendar(int hour) {
        Calendar c = getCalendar(hour);
        if (hour == 0) {
            c.add(Calendar.DATE, -1);
        }
        return c;
    }

    /**
     * Parses a date in the SERVER_FORMAT into a calendar
     * @param date the date to convert to calendar
     * @return a calendar
     */
    private Calendar getCalendar(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_FORMAT);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
        }
        return c;
    }
}

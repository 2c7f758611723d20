package com.velnolio.smacktive.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {
    private static final String TAG = DateHelper.class.getCanonicalName();

    /**
     * Get the timezone offset from GMT in whole hours.
     *
     * @return The sign followed by the hour offset, e.g., +0, -3, +5
     */
    public static String getTimeZone() {
        // The Calendar's zone has no effect on the output. SimpleDateFormat uses the device zone,
        // so "Z" gives values like "+0530" or "-0300".
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        String timeZone = new SimpleDateFormat("Z").format(c.getTime());
        // Only the hour digits are kept and their leading zero is dropped: "+0530" becomes "+5",
        // and minutes are lost.
        String hour = timeZone.substring(1, 3);
        int hours = Integer.valueOf(hour);
        return timeZone.substring(0, 1) + hours;
    }

    public static Calendar getCalendar(String sDate, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar c;
        try {
            c = Calendar.getInstance();
            // Returns null for an unparseable string, so callers must check.
            c.setTime(sdf.parse(sDate));
        } catch (ParseException e) {
            c = null;
        }
        return c;
    }

    public static String getCurrentDatetime() {
        Calendar c = Calendar.getInstance();
        //Y-m-d H:i:s
        String year = getPaddingNumber(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based; adding 1 gives 1 to 12.
        String month = getPaddingNumber(c.get(Calendar.MONTH) + 1);
        String day = getPaddingNumber(c.get(Calendar.DATE));
        String hour = getPaddingNumber(c.get(Calendar.HOUR_OF_DAY));
        String minute = getPaddingNumber(c.get(Calendar.MINUTE));
        String second = getPaddingNumber(c.get(Calendar.SECOND));
        String datetime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
        return datetime;
    }

    public static String getPaddingNumber(int number) {
        // Pads to two digits: 7 becomes "07" and 12 stays "12".
        return number < 10 ? "0" + String.valueOf(number) : String.valueOf(number);
    }

    /**
     * Get age from timestamp in millisecond format
     * @param timestamp Millisecond timestamp
     * @return Age in years
     */
    public static int getAge(long timestamp) {
        Calendar dob = Calendar.getInstance();
        // The millisecond value is read in the device time zone, which decides the birth day used
        // below.
        dob.setTimeInMillis(timestamp);
        return getAge(dob);
    }

    /**
     * Get age from date of birth in calendar format
     * @param dob Date of birth in Calendar format
     * @return Age in years
     */
    public static int getAge(Calendar dob) {
        Calendar today = Calendar.getInstance();
        int todayMonth = today.get(Calendar.MONTH);
        int dobMonth = dob.get(Calendar.MONTH);
        int todayYear = today.get(Calendar.YEAR);
        int dobYear = dob.get(Calendar.YEAR);
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        int dobDay = dob.get(Calendar.DAY_OF_MONTH);
        int result = todayYear - dobYear;
        // Takes one year off if the birthday has not yet come this year. With the birthday on day
        // 15 of this month and today being day 14, the result is one less than the difference in
        // years.
        if ((todayMonth < dobMonth) || (todayMonth == dobMonth && todayDay < dobDay)) {
            --result;
        }
        return result;
    }
}

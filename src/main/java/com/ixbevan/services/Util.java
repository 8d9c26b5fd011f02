/*
 * Static helpers for an Android app: a URL-encoded device id, three kinds of connectivity check,
 * int, string, long and boolean preference storage, float rounding, font loading applied across
 * view trees, screen-size and SDK checks, and several ways of turning a posted time string into
 * relative text. The time helpers split a space-separated "month day year h:mm am/pm" string into
 * tokens and compare it with the current Calendar in the default time zone, either field by field
 * or by parsing both into Dates and splitting the millisecond gap. Shared static state is filled
 * lazily: the ConnectivityManager and the home settings file come from the first Context that
 * reaches them, and one Typeface slot is reused by getTypeface and its loaders. An instance holds
 * only a data listener.
 */
package com.ixbevan.services;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.et.mini.models.RootItems;
import com.etauto.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Util {

    public static void checkForCrashes(Context mContext){
    }

    /**
     * Maps a case-sensitive three-letter English month abbreviation to 1 to 12; anything else,
     * such as lowercase "jan" or a full month name, falls back to 1.
     */
    private static int getMonthNumber(String month){
        switch (month){
            case "Jan":
                return 1;
            case "Feb":
                return 2;
            case "Mar":
                return 3;
            case "Apr":
                return 4;
            case "May":
                return 5;
            case "Jun":
                return 6;
            case "Jul":
                return 7;
            case "Aug":
                return 8;
            case "Sep":
                return 9;
            case "Oct":
                return 10;
            case "Nov":
                return 11;
            case "Dec":
                return 12;
            default:
                return 1;
        }
    }
    /**
     * The 400 test runs ahead of the 100 test so century years divisible by 400 stay leap: 2000
     * passes 4 and then 400 and is true, while 1900 passes 4, fails 400 and is caught by the 100
     * test as false.
     */
    private static boolean isLeapYear(int year){
        if (year % 4 != 0) {
            return false;
        } else if (year % 400 == 0) {
            return true;
        } else if (year % 100 == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Day count for the abbreviation, used by getTime to count days across a month boundary;
     * February follows isLeapYear, and an unrecognized abbreviation gives 30.
     */
    private static int getDaysInMonth(String month, int year){
        switch (month){
            case "Jan":
                return 31;
            case "Feb":
                return isLeapYear(year) ? 29 : 28;
            case "Mar":
                return 31;
            case "Apr":
                return 30;
            case "May":
                return 31;
            case "Jun":
                return 30;
            case "Jul":
                return 31;
            case "Aug":
                return 31;
            case "Sep":
                return 30;
            case "Oct":
                return 31;
            case "Nov":
                return 30;
            case "Dec":
                return 31;
            default:
                return 30;
        }
    }

    /**
     * Font choices for getTypeface; each of the eleven values has its own case there and its own
     * asset file.
     */
    public enum FontFamily {

        /*.......Roboto Family.......*/
        ROBOTO_REGULAR,
        ROBOTO_SLAB_REGULAR,
        ROBOTO_SLAB_LIGHT,
        ROBOTO_LIGHT,
        ROBOTO_BOLD,
        ROBOTO_MEDIUM,
        /*.......Fastina Family......*/
        FAUSTINA_NORMAL,
        FAUSTINA_BOLD,
        /*.......Open Sense Family......*/
        OPEN_SANS_REGULAR,
        OPEN_SANS_BOLD,
        OPEN_SANS_ITALIC_REGULAR
    }

    /**
     * Created by the first hasInternetAccess call from that call's Context and reused afterwards.
     */
    private static ConnectivityManager mCM;
    /**
     * Scratch slot written by getTypeface and the private loaders; getTypeface clears it before
     * dispatching, so through that path it never carries a font from one call to the next.
     */
    private static Typeface typeFace;

    /**
     * Read and cleared by cancelPopView.
     */
    private static Dialog mDialog;
    /**
     * The only per-instance state, set through setOnDataProcessListener.
     */
    private OnDataProcessListener dataListener;

    /**
     * Preferences file named by the home_settings_file string resource, opened by whichever of the
     * four int and string preference helpers runs first and shared by all of them afterwards.
     */
    private static SharedPreferences mSettings;

    public interface OnMoreAppsListener{
        void otherAppClick(String title, String packageName, String appUrl);
    }

    public void setOnDataProcessListener(OnDataProcessListener dataListener){
        this.dataListener = dataListener;
    }

    /**
     * Receives a RootItems result; an instance registers one through setOnDataProcessListener.
     */
    public interface OnDataProcessListener{
        void onDataProcessed(RootItems items);
    }

    /**
     * Joins the device model name, an underscore and the ANDROID_ID secure setting, then
     * URL-encodes the result so spaces become plus signs and reserved characters become percent
     * escapes. A null ANDROID_ID is appended as the text "null" by string concatenation, and if
     * UTF-8 is reported unsupported the unencoded id is returned.
     */
    public static String getDeviceId(Context context){
        final String tmDevice = Build.MODEL + "_";
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String id_device = tmDevice + androidId;

        try {
            id_device = URLEncoder.encode(id_device, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return id_device;
    }

    /**
     * A network that is still connecting counts as access here, whereas checkInternetConnection
     * needs it both available and connected; no active network gives false.
     */
    public static boolean hasInternetAccess(Context context) {
        // The manager is cached from the first Context passed, and later Contexts are not used for
        // this lookup.
        if (mCM == null){
            mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo info = mCM.getActiveNetworkInfo();

        return info!=null && info.isConnectedOrConnecting();
    }

    /**
     * Any exception during the lookup, such as a null manager, is swallowed and reported as false.
     */
    public static boolean checkInternetConnection(Context context) {
        boolean haveConnection = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // All three conditions must hold: an active network exists, it is available and it is
            // connected.
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                haveConnection = true;

                return true;
            }
        } catch (Exception e) {
        }
        return haveConnection;

    }

    public static int getIntPrefrences(Context context, String key, int defaultValue){
        // Lazy open: only the first Context that reaches one of the four helpers is used to find
        // the file, and the same block appears in each helper so any of them can be called first.
        if(mSettings == null){
            mSettings = context.getSharedPreferences(context.getResources().getString(R.string.home_settings_file), Context.MODE_PRIVATE);
        }

        // Returns defaultValue both when the key is absent and when the file could not be opened.
        return mSettings != null ? mSettings.getInt(key, defaultValue) : defaultValue;
    }

    public static void writeToPrefrences(Context context, String key, int value){
        if(mSettings == null){
            mSettings = context.getSharedPreferences(context.getResources().getString(R.string.home_settings_file), Context.MODE_PRIVATE);
        }

        if(mSettings != null){
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getIntPrefrences call sees the new value without waiting.
            editor.apply();
        }
    }

    /**
     * String counterpart of the int writer, using the same file and the same lazy open.
     */
    public static void writeToPrefrences(Context context, String key, String value){
        if(mSettings == null){
            mSettings = context.getSharedPreferences(context.getResources().getString(R.string.home_settings_file), Context.MODE_PRIVATE);
        }

        if(mSettings != null){
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static String getStringPrefrences(Context context, String key){
        if(mSettings == null){
            mSettings = context.getSharedPreferences(context.getResources().getString(R.string.home_settings_file), Context.MODE_PRIVATE);
        }

        // A missing key and an unopened file both read as an empty string.
        return mSettings != null ? mSettings.getString(key, "") : "";
    }

    /**
     * Scales by 10 to the power decimalPlace, rounds half up to an int and scales back:
     * round(3.14159f, 2) uses factor 100, 314.159 rounds to 314, and 314 / 100 gives 3.14. A
     * negative decimalPlace rounds to tens or hundreds, so round(1234f, -2) gives 12 / 0.01 =
     * 1200. Math.round on a float returns an int, so a scaled value outside the int range is
     * clamped before dividing.
     */
    public static float round(float d, int decimalPlace) {
        float factor = (float) Math.pow(10.0, decimalPlace);
        return Math.round(d * factor) / factor;
    }

    /**
     * Scans every network the manager reports, not only the active one, and returns true as soon
     * as any is CONNECTED; a null manager or a null list gives false.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Returns an empty string if the package name lookup throws.
     */
    public static String getPackgeName(Context context){
        String packageName = "";
        try{
            packageName = context.getPackageName();
        }catch (Exception e){
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * Builds "ago" text by comparing the posted fields with the current calendar fields, largest
     * unit first. The input is split on single spaces into five tokens: month abbreviation, day
     * (only its first two characters are read, so a trailing comma is ignored but an unpadded
     * one-digit day with a comma fails), year, hours:minutes and an am/pm marker. Any split or
     * parse failure returns the input unchanged.
     */
    public static String getTime(String date) {
        try {
            // The result is discarded. Input that getTime2 cannot split or parse ends in the catch
            // below, which returns the input.
            getTime2(date);
            String[] datTimeAry = date.split(" ");
            String monthStr = datTimeAry[0];
            int day = Integer.parseInt(datTimeAry[1].substring(0, 2));
            int year = Integer.parseInt(datTimeAry[2]);
            int month = getMonthNumber(monthStr);

            String[] time = datTimeAry[3].split(":");
            String apAm = datTimeAry[4];

            int hour = Integer.parseInt(time[0].trim());
            int mins = Integer.parseInt(time[1].trim());

            // Calendar.HOUR runs from 0 to 11, so noon and midnight read as 0, which the both-pm
            // branch below handles separately.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int currDay = calendar.get(Calendar.DATE);
            // Calendar.MONTH counts from 0, so 1 is added to match the 1-based posted month.
            int currMonth = calendar.get(Calendar.MONTH) + 1;
            int currYear = calendar.get(Calendar.YEAR);
            int currAmPm = calendar.get(Calendar.AM_PM);
            int currHour = calendar.get(Calendar.HOUR);
            int currMins = calendar.get(Calendar.MINUTE);

            // Only the year numbers are compared, so any earlier calendar year returns a year
            // count before months or days are looked at.
            int diffYear = currYear - year;
            if(diffYear > 0) {
                diffYear = currYear - year;
                return diffYear == 1 ? (diffYear + " year ago") : (diffYear + " years ago");
            }

            // A gap of two or more calendar months returns the month count.
            int diffMonent = currMonth - month;
            if(diffMonent > 1){
                diffMonent = currMonth - month;
                return diffMonent == 1 ? (diffMonent + " month ago") : (diffMonent + " months ago");
            }else if(diffMonent > 0) {
                diffMonent = getDaysInMonth(monthStr, year) - day + currDay;
                return diffMonent + " days ago";
            }

            // Within the same month, two or more days back returns the day count; a one-day gap
            // falls through to the previous-day hour logic below.
            int diffDay = currDay - day;
            if(diffDay > 1){
                return diffDay > 1 ? (diffDay + " days ago") : (diffDay + " day ago");
            }

            int diffHour = 0;
            // Same day: the hour gap is worked out for each am/pm pair, and when no positive hour
            // count results, the absolute minute difference is returned.
            if(currDay == day){
                // Both am: plain subtraction, so posted at 9 and read at 11 gives 2 hours ago.
                if(apAm.equalsIgnoreCase("am") && currAmPm == Calendar.AM){
                    diffHour = currHour - hour;
                    if(diffHour > 0) {
                        diffHour = currHour - hour;
                        return diffHour == 1 ? (diffHour + " hour ago") : (diffHour + " hours ago");
                    }
                }else if(apAm.equalsIgnoreCase("pm") && currAmPm == Calendar.PM){
                    
                    // Both pm: twelve o'clock is posted as 12 but read from Calendar as 0, so
                    // those cases skip the subtraction. Posted 12 pm and read at 3 pm takes the
                    // else branch and returns 3 hours ago, while posted 1 pm and read at 4 pm
                    // gives 4 - 1 = 3.
                    if(hour != 12 && currHour != 0) {
                        diffHour = currHour - hour;
                        if (diffHour > 0) {
                            diffHour = currHour - hour;
                            return diffHour == 1 ? (diffHour + " hour ago") : (diffHour + " hours ago");
                        }
                    }else{
                        if(currHour > 0) {
                            return currHour == 1 ? (currHour + " hour ago") : (currHour + " hours ago");
                        }
                    }
                }else if(apAm.equalsIgnoreCase("am") && currAmPm == Calendar.PM){
                    // Posted am, read pm: hours up to noon plus hours past noon, so posted 9 am
                    // and read at 2 pm gives 12 - 9 + 2 = 5 hours ago.
                    diffHour = 12 - hour + currHour;
                    if(diffHour > 0) {
                        diffHour = 12 - hour + currHour;
                        return diffHour == 1 ? (diffHour + " hour ago") : (diffHour + " hours ago");
                    }
                }

                // diffMonent is reused for minutes and its sign is dropped, so minute 50 against
                // minute 10 gives 40 mins ago.
                diffMonent = currMins - mins;
                if(diffMonent < 0) diffMonent *= -1;
                return diffMonent == 1 ? (diffMonent + " min ago") : (diffMonent + " mins ago");
            }else{
                diffHour = 0;

                // Previous day: the hours are estimated across midnight for each am/pm pair, and
                // any result of 24 or more becomes the fixed text " 1 day ago", leading space
                // included.
                if(apAm.equalsIgnoreCase("am") && currAmPm == Calendar.AM){
                    // Both am: posted at 10 and read at 8 gives 24 - 2 = 22 hours ago; reading at
                    // or after the posted hour gives 24 and so a day.
                    if(currHour < hour){
                        diffHour = currHour - hour;
                        if(diffHour < 0) diffHour *= -1;
                        diffHour = 24 - diffHour;
                    }else{
                        diffHour = 24;
                    }
                }else if(apAm.equalsIgnoreCase("pm") && currAmPm == Calendar.PM){
                    // Both pm: posted at 8 pm and read at 3 pm gives 12 - 8 + 12 + 3 = 19 hours
                    // ago.
                    diffHour = 12 - hour + 12 + currHour;
                }else if(apAm.equalsIgnoreCase("am") && currAmPm == Calendar.PM){
                    // Posted am, read pm: the sum is at least 24 for any non-negative hour, so
                    // this pair always ends as a day.
                    diffHour = 12 + hour + 12 + currHour;
                }else if(apAm.equalsIgnoreCase("pm") && currAmPm == Calendar.AM){
                    // Posted pm, read am: posted at 9 pm and read at 2 am gives 2 - 9 + 12 = 5
                    // hours ago.
                    diffHour = currHour - hour + 24 - 12;
                }

                if(diffHour >= 24) {
                    return " 1 day ago";
                }else{
                    return diffHour + " hours ago";
                }
            }

        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Elapsed-time label without "ago". Both the posted time and the current time are rewritten as
     * "year-month-day hour:minute marker" strings, parsed with one pattern, and the millisecond
     * gap is split into units. Token parsing happens before the try, so malformed tokens throw to
     * the caller; a failure inside the try prints the trace and returns the input.
     */
    public static String getTime1(String date2){

        String date = date2;

        String[] datTimeAry1 = date.split(" ");
        String monthStr = datTimeAry1[0];
        int day = Integer.parseInt(datTimeAry1[1].substring(0, 2));
        int year = Integer.parseInt(datTimeAry1[2]);
        int month = getMonthNumber(monthStr);

        String[] time = datTimeAry1[3].split(":");
        String apAm = datTimeAry1[4];
        date = year + "-" + month + "-" + day + " " + Integer.parseInt(time[0].trim()) + ":" + Integer.parseInt(time[1].trim()) + " " + apAm;


        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int currDay = calendar.get(Calendar.DATE);
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        int currYear = calendar.get(Calendar.YEAR);
        int CurrAmPm = calendar.get(Calendar.AM_PM);
        int CurrHour = calendar.get(Calendar.HOUR);
        int CurrMins = calendar.get(Calendar.MINUTE);

        // The current time is rebuilt from Calendar fields with no seconds, so both sides parse to
        // whole minutes.
        String currDate = currYear + "-" + currMonth + "-" + currDay + " " + CurrHour + ":" + CurrMins + " " + (CurrAmPm == Calendar.PM ? "PM" : "AM");

        // SimpleDateFormat parses in the default time zone and locale, so the am/pm token must be
        // a marker that locale recognizes.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");

        try {
            Date d1 = sdf.parse(currDate);
            Date d2 = sdf.parse(date);

            //in milliseconds
            long diff = d1.getTime() - d2.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // Each unit is taken modulo the next one, with 30-day months and 365-day years: a
            // 45-day gap gives diffMonths 1 and returns "1 Month", a 400-day gap returns "1 Year",
            // and a gap of 3 hours 20 minutes returns "3 Hours". The 30L and 365L literals keep
            // those divisors in long arithmetic, since they exceed the int range.
            long diffDays = diff / (24 * 60 * 60 * 1000) % 30;
            long diffMonths = diff / (30L * 24 * 60 * 60 * 1000) % 12;

            long diffYears = (long)(diff / (365L * 24 * 60 * 60 * 1000));

            if(diffYears > 0){
                return diffYears + " Year";
            }else if(diffMonths > 0){
                return diffMonths + " Month";
            }else if(diffDays > 0){
                return diffDays > 1 ? (diffDays + " Days") : (diffDays + " Day");
            }else if(diffHours > 0){
                return diffHours + " Hours";
            }else{
                return diffMinutes + " Min";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return date2;
        }

    }

    /**
     * Posts less than a day old get "N hours ago" or "N mins ago". Anything a full day or more
     * back gets the posted day/month/year with unpadded numbers. Token parsing sits outside the
     * try and only ParseException is caught, so malformed tokens throw to the caller.
     */
    public static String getStoryTimeFormate(String date){
        String orignalStr = date;
        String datTimeAry[] = date.split(" ");
        String monthStr = datTimeAry[0];
        int day = Integer.parseInt(datTimeAry[1].substring(0, 2));
        int year = Integer.parseInt(datTimeAry[2]);
        int month = getMonthNumber(monthStr);

        String time[] = datTimeAry[3].split(":");
        String apAm = datTimeAry[4];
        date = year + "-" + month + "-" + day + " " + Integer.parseInt(time[0].trim()) + ":" + Integer.parseInt(time[1].trim()) + " " + apAm;


        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int currDay = calendar.get(Calendar.DATE);
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        int currYear = calendar.get(Calendar.YEAR);
        int CurrAmPm = calendar.get(Calendar.AM_PM);
        int CurrHour = calendar.get(Calendar.HOUR);
        int CurrMins = calendar.get(Calendar.MINUTE);


        String currDate = currYear + "-" + currMonth + "-" + currDay + " " + CurrHour + ":" + CurrMins + " " + (CurrAmPm == Calendar.PM ? "PM" : "AM");

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");

        try{
            // Here d1 is the posted time and d2 is now, the reverse of getTime1, and the
            // subtraction is reversed to match, so a past post still gives a positive gap.
            Date d1 = sdf.parse(date);
            Date d2 = sdf.parse(currDate);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // diffDays is not wrapped, so a 30-hour gap counts as 1 day and switches to the date
            // form.
            long diffDays = diff / (24 * 60 * 60 * 1000);

            if(diffDays >= 1){
                return day + "/" + month + "/" + year;
            }else if(diffHours > 0){
                return diffHours == 1 ? (diffHours + " hour ago") : (diffHours + " hours ago");
            }else{
                return diffMinutes == 1 ? (diffMinutes + " min ago") : (diffMinutes + " mins ago");
            }

        }catch (ParseException e){
            e.printStackTrace();
        }

        return orignalStr;
    }

    /**
     * Uses the same parsing and gap as getStoryTimeFormate, but every result is an "ago" label: 50
     * hours gives 2 days ago, 90 minutes gives 1 hour ago and 45 minutes gives 45 mins ago.
     * getTime calls this method and discards its result.
     */
    public static String getTime2(String date){
        String orignalStr = date;
        String datTimeAry[] = date.split(" ");
        String monthStr = datTimeAry[0];
        int day = Integer.parseInt(datTimeAry[1].substring(0, 2));
        int year = Integer.parseInt(datTimeAry[2]);
        int month = getMonthNumber(monthStr);

        String time[] = datTimeAry[3].split(":");
        String apAm = datTimeAry[4];
        date = year + "-" + month + "-" + day + " " + Integer.parseInt(time[0].trim()) + ":" + Integer.parseInt(time[1].trim()) + " " + apAm;


        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int currDay = calendar.get(Calendar.DATE);
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        int currYear = calendar.get(Calendar.YEAR);
        int CurrAmPm = calendar.get(Calendar.AM_PM);
        int CurrHour = calendar.get(Calendar.HOUR);
        int CurrMins = calendar.get(Calendar.MINUTE);


        String currDate = currYear + "-" + currMonth + "-" + currDay + " " + CurrHour + ":" + CurrMins + " " + (CurrAmPm == Calendar.PM ? "PM" : "AM");

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");

        try{
            Date d1 = sdf.parse(date);
            Date d2 = sdf.parse(currDate);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            if(diffDays > 0){
                return diffDays == 1 ? (diffDays + " day ago") : (diffDays + " days ago");
            }else if(diffHours > 0){
                return diffHours == 1 ? (diffHours + " hour ago") : (diffHours + " hours ago");
            }else{
                return diffMinutes == 1 ? (diffMinutes + " min ago") : (diffMinutes + " mins ago");
            }

        }catch (ParseException e){
            e.printStackTrace();
        }

        return orignalStr;
    }

    /**
     * Picks the largest unit with a positive count, using totals rather than remainders for years,
     * days and hours, so a 26-hour gap gives days 1 and "1.0 day ago ". The values are doubles, so
     * the text carries ".0" and a trailing space. The input is returned when every unit is zero or
     * below or when a step inside the try throws; token parsing before the try throws to the
     * caller.
     */
    public static String getTimeUnitMax(String date){
        String orignalStr = date;
        String datTimeAry[] = date.split(" ");
        String monthStr = datTimeAry[0];
        int day = Integer.parseInt(datTimeAry[1].substring(0, 2));
        int year = Integer.parseInt(datTimeAry[2]);
        int month = getMonthNumber(monthStr);

        String time[] = datTimeAry[3].split(":");
        String apAm = datTimeAry[4];
        date = year + "-" + month + "-" + day + " " + Integer.parseInt(time[0].trim()) + ":" + Integer.parseInt(time[1].trim()) + " " + apAm;


        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int currDay = calendar.get(Calendar.DATE);
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        int currYear = calendar.get(Calendar.YEAR);
        int CurrAmPm = calendar.get(Calendar.AM_PM);
        int CurrHour = calendar.get(Calendar.HOUR);
        int CurrMins = calendar.get(Calendar.MINUTE);


        String currDate = currYear + "-" + currMonth + "-" + currDay + " " + CurrHour + ":" + CurrMins + " " + (CurrAmPm == Calendar.PM ? "PM" : "AM");

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");

        try{
            Date d1 = sdf.parse(currDate);
            Date d2 = sdf.parse(date);

            //in milliseconds
            long diff = d1.getTime() - d2.getTime();

            final int SECOND_MILLIS = 1000;
            final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
            final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
            final int DAY_MILLIS = 24 * HOUR_MILLIS;
            // 365L keeps the year length in long, because 365 days of milliseconds exceeds the int
            // range.
            final long YEAR_MILLIS = 365L * DAY_MILLIS;

            // These are long divisions that already truncate, so Math.floor only converts the
            // result to double.
            double years = Math.floor(diff / YEAR_MILLIS);
            double days = Math.floor(diff / DAY_MILLIS);
            double hours = Math.floor(diff / HOUR_MILLIS);
            double minutes = Math.floor((diff % HOUR_MILLIS) / MINUTE_MILLIS);
            double seconds = Math.round(diff % HOUR_MILLIS % MINUTE_MILLIS);

            if(seconds == 60){
                minutes += 1;
                seconds = 0;
            }

            if(years > 0){
                return years == 1 ? (years + " year ago ") : (years + " years ago ");
            }else if(days > 0){
                return days == 1 ? (days + " day ago ") : (days + " days ago ");
            }else if(hours > 0){
                return hours == 1 ? (hours + " hr ago ") : (hours + " hrs ago ");
            }else if(minutes > 0){
                return minutes == 1 ? (minutes + " min ago ") : (minutes + " mins ago ");
            }else if(seconds > 0){
                return seconds == 1 ? (seconds + " sec ago ") : (seconds + " secs ago ");
            }

        }catch (Exception e){
        }

        return orignalStr;
    }

    /**************************************************************************
     * getTypeface() :
     *
     * Add familyName parameter - set the given the family type.
     **************************************************************************/
    public static Typeface getTypeface(Context context, FontFamily familyName){
        // Clearing the slot first makes the private loader below see null and load its file from
        // assets, so every call returns a newly created Typeface. Every FontFamily value has a
        // case here, and a null familyName throws at the switch.
        typeFace = null;
        switch (familyName){

            case ROBOTO_SLAB_REGULAR:
                typeFace = getRobotoSlabRegular(context);
                break;
            case ROBOTO_SLAB_LIGHT:
                typeFace = getRobotoSlabLight(context);
                break;
            case ROBOTO_LIGHT:
                typeFace = getRobotoLight(context);
                break;
            case ROBOTO_REGULAR:
                typeFace = getRobotoRegular(context);
                break;
            case ROBOTO_BOLD:
                typeFace = getRobotoBold(context);
                break;
            case FAUSTINA_NORMAL:
                typeFace = getFaustinaNormal(context);
                break;
            case FAUSTINA_BOLD:
                typeFace = getFaustinaBold(context);
                break;
            case ROBOTO_MEDIUM:
                typeFace = getRobotoMedium(context);
                break;
            case OPEN_SANS_REGULAR:
                typeFace = getOpenSenseRegular(context);
                break;
            case OPEN_SANS_BOLD:
                typeFace = getOpenSenseBold(context);
                break;
            case OPEN_SANS_ITALIC_REGULAR:
                typeFace = getOpenSenseItalicRegular(context);
                break;
        }
        return typeFace;
    }

    /********************************* Set Roboto Font Family *********************************/

    /**
     * Return typeFace object of Roboto - Bold.ttf
     */
    private static Typeface getRobotoBold(Context context){
        // Loads only when the shared slot is empty; getTypeface clears the slot just before
        // calling, so on that path the file is always loaded here.
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        return typeFace;
    }

    /**
     * Return typeFace object of Roboto - Regular.ttf
     */
    private static Typeface getRobotoRegular(Context context){
        // Same load-when-empty rule as the bold loader; the path is relative to the app's assets
        // folder.
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        return typeFace;
    }

    /**
     * Return typeFace object of Roboto - Light.ttf
     */
    private static Typeface getRobotoLight(Context context){
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");

        return typeFace;
    }

    /**
     * Return typeFace object of Roboto - Medium.ttf
     */
    private static Typeface getRobotoMedium(Context context){
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        return typeFace;
    }

    /****************** Set RobotoSlab Font Family ***********************/

    /**
     * Return typeFace object of RobotoSlab - Light.ttf
     */
    private static Typeface getRobotoSlabLight(Context context){
        // Same load-when-empty rule; createFromAsset throws if the file is missing from assets.
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/RobotoSlab-Light.ttf");

        return typeFace;
    }


    /**
     * Return typeFace object of RobotoSlab - Regular.ttf
     */
    private static Typeface getRobotoSlabRegular(Context context){
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/RobotoSlab-Regular.ttf");

        return typeFace;
    }

    /*************************** Set Fastina Font Family ********************************/

    /**
     * Return typeFace object of Faustina-Bold.ttf
     */
    private static Typeface getFaustinaBold(Context context){
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/Faustina-Bold.ttf");

        return typeFace;
    }

    /**
     * Return typeFace object of Faustina-Regular.ttf
     */
    private static Typeface getFaustinaNormal(Context context){
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/Faustina-Regular.ttf");

        return typeFace;
    }

    /***************************** Open Sense Font Family *******************************/

    private static Typeface getOpenSenseBold(Context context){
        // Same load-when-empty rule as the loaders above.
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");

        return typeFace;
    }

    private static Typeface getOpenSenseRegular(Context context){
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");

        return typeFace;
    }

    private static Typeface getOpenSenseItalicRegular(Context context){
        if(typeFace == null)
            typeFace =  Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-italic.ttf");

        return typeFace;
    }

    /************************ set font to all text type view **************/

    /**
     * parameters : context,view, fontfamilyName
     * context = context
     * view = textview obj, Edittext obj and more
     * fontfamilyName = it is FontFamily enum values
     *
     * set the font to all text type view
     **/
    public static void setFonts(Context context, View v, FontFamily fontFamilyName) {
        try {
            // Recurses depth-first into every child of a container. Each recursive call has its
            // own try, so an exception on one child is printed and the loop continues with its
            // siblings.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setFonts(context, child, fontFamilyName);
                }
            } else if (v instanceof TextView) {
                // Both branches apply the same typeface, so any TextView is updated whether or not
                // it already had one.
                if(((TextView) v).getTypeface() != null) {
                    ((TextView) v).setTypeface(getTypeface(context, fontFamilyName));
                }else{
                    ((TextView) v).setTypeface(getTypeface(context, fontFamilyName));
                }
            }else if(v instanceof Button){
                ((Button) v).setTypeface(getTypeface(context, fontFamilyName));
            }else if(v instanceof EditText ){
                ((EditText) v).setTypeface(getTypeface(context, fontFamilyName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName(Context context){
        // Returned when the package manager cannot find this app's own package.
        String version = "1.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * To find out if the current android version is Honeycomb or newer.
     *
     * @return true if honeycomb.
     */
    public static final boolean hasHoneycomb() {

        // True on the named release or any newer API level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    }
    /**
     * The same check against the Jelly Bean API level.
     */
    public static final boolean hasJellyBean() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    }

    public static boolean isTablet(Context context) {
        // The mask isolates the screen-size bucket from screenLayout; large or xlarge counts as a
        // tablet, while normal and small do not.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    public static void cancelPopView(){
        // Acts only on a dialog that is showing, then clears the field so a repeated call does
        // nothing.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.cancel();
            mDialog.dismiss();
            mDialog = null;
        }
    }


    /**
     * key serves as both the preferences file name and the entry key, so each key lives in its own
     * file, apart from the home settings file used by the helpers above.
     */
    public static void addToSharedPref(String key, long value,
                                       Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();

    }

    public static long getDataFromSharedPref(String key, Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        // An entry never written reads as 0.
        return sharedPreferences.getLong(key, 0);
    }

    public static void addBooleanToSharedPref(String key, boolean value,
                                              Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

    /**
     * An entry never written reads as true; the overload below lets the caller choose that
     * default.
     */
    public static boolean getBooleanDataFromSharedPref(String key, Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(key, true);
    }

    /**
     * isFirst is returned when key has never been written to its own file.
     */
    public static boolean getBooleanDataFromSharedPref(String key, Context context, boolean isFirst) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                key, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(key, isFirst);
    }

}

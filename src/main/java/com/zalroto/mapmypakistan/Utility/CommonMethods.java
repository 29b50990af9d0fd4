/*
 * Static helpers used across the app for a blocking loading dialog, custom centered toasts,
 * keyboard hiding, layout inflation, private SharedPreferences reads and writes, connectivity
 * checks, screen size, email checks and date strings. The only shared state is the progress dialog
 * field, so showProgressDialog and hideProgressDialog work as a pair on the dialog most recently
 * shown. Nearly every helper catches all exceptions and falls back to doing nothing, returning
 * null, false, an empty string or the given default.
 */
package com.zalroto.mapmypakistan.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalroto.mapmypakistan.R;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.regex.Pattern;

public class CommonMethods {

    /**
     * Holds only the latest dialog; showing a new one replaces this reference without dismissing
     * the earlier one, so hide can reach only the newest.
     */
    private static ProgressDialog pgDialog;

    /**
     * Not cancelable, so it stays on screen until hideProgressDialog is called.
     */
    public static void showProgressDialog(Context mContext) {
        try {
            pgDialog = new ProgressDialog(mContext);
            pgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            pgDialog.setIndeterminate(true);
            pgDialog.setCancelable(false);
            pgDialog.show();
            // Called after show() so the custom loading layout replaces the content the dialog
            // builds when it is first shown.
            pgDialog.setContentView(R.layout.dialog_loading);

        } catch (Exception e) {

        }

    }

    /**
     * Safe to call before any dialog was shown, since the null check skips dismissal.
     */
    public static void hideProgressDialog() {
        try {
            if (pgDialog != null) {
                pgDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    /**
     * The message is set both in the inflated layout's text view and in makeText, but setView
     * replaces the default view, so the custom layout is what appears.
     */
    public static void showToast(String msg, int time) {
        try {
            // A null parent is passed, so the toast layout gets no parent layout params.
            View mView = createView(CommonObjects.getContext(),
                    R.layout.toast_layout, null);
            TextView text = (TextView) mView.findViewById(R.id.tvToast);
            text.setText(msg);

            Toast toast = Toast.makeText(CommonObjects.getContext(), msg, time);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(mView);
            toast.show();
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing if either argument is null, because the exception is swallowed.
     */
    public static void hideSoftKeyboard(View currentView, Context mContext) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    currentView.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Returns null if the service lookup or inflation fails. With attachToRoot false, the parent
     * only supplies layout params and the view is not added to it.
     */
    public static View createView(Context mContext, int ResourceID,
                                  ViewGroup mVGroup) {
        View mView = null;
        try {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = mInflater.inflate(ResourceID, mVGroup, false);
        } catch (Exception ex) {
            Log.i("IN CATCH ", "" + ex.toString());
        }
        return mView;
    }

    /**
     * On failure this returns an empty string rather than defaultValue, unlike the int and boolean
     * readers.
     */
    public static String getStringPreference(Context mContext,
                                             String fileName, String key, String defaultValue) {
        try {
            return mContext
                    .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                    .getString(key, defaultValue);
        } catch (Exception ex) {
            return "";
        }
    }

    public static int getIntPreference(Context mContext, String fileName,
                                       String key, int defaultValue) {
        try {
            return mContext.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE).getInt(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public static Boolean getBooleanPreference(Context mContext,
                                               String fileName, String key, Boolean defaultValue) {
        try {
            return mContext.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * commit() writes to disk synchronously and blocks the calling thread until done.
     */
    public static void setStringPreference(Context mContext, String fileName,
                                           String key, String value) {
        try {
            SharedPreferences sPrefObject = mContext.getSharedPreferences(
                    fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPrefObject.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    public static void setIntPreference(Context mContext, String fileName,
                                        String key, int value) {
        try {
            SharedPreferences sPrefObject = mContext.getSharedPreferences(
                    fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPrefObject.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    public static void setBooleanPreference(Context mContext, String fileName,
                                            String key, Boolean value) {
        try {
            SharedPreferences sPrefObject = mContext.getSharedPreferences(
                    fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPrefObject.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * True whenever any network is active, without checking that it actually reaches the internet.
     */
    public static boolean isNetworkAvailable(Context mContext) {

        try {
            boolean result = false;
            ConnectivityManager connec = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connec.getActiveNetworkInfo() != null)
                result = true;
            return result;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Checks only the Wi-Fi network type, so a connected mobile network still gives false.
     */
    public static boolean isWifiConnected(Context mContext) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = null;
            if (connManager != null)
                mWifi = connManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return !(mWifi == null) && mWifi.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does a blocking DNS lookup, so it must not run on the main thread.
     */
    public static boolean isInternetAvailable() {
        try {
            // A failed lookup throws, which counts as no internet
            InetAddress ipAddr = InetAddress.getByName("google.com");
            // An InetAddress is never equal to a String, so any resolved address makes this return
            // true.
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The context must be an Activity; any other context throws a ClassCastException here, which
     * is not caught.
     */
    public static int getDeviceWidth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getDeviceHeight(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }

    public static boolean isEmailValid(String email) {
        try {
            Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");

            return pattern.matcher(email).matches();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Builds "day-MonthName-year HH:mm" from the device clock; the day is not zero-padded while
     * hour and minute are, so hour 9 and minute 5 become "09:05".
     */
    public static String getTodaysDate() {
        final Calendar c = Calendar.getInstance();
        String mDay = "" + c.get(Calendar.DAY_OF_MONTH);

        String mYear = "" + c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which getMonth expects.
        int m = c.get(Calendar.MONTH);
        String mMonth = getMonth(m);

        String mHour = "" + c.get(Calendar.HOUR_OF_DAY);
        if (mHour.length() == 1) {
            mHour = "0" + mHour;
        }
        String mMinute = "" + c.get(Calendar.MINUTE);
        if (mMinute.length() == 1) {
            mMinute = "0" + mMinute;
        }

        return "" + mDay + "-" + mMonth + "-" + mYear + " " + mHour + ":"
                + mMinute;

    }

    /**
     * Builds "MM/dd/year HH:mm:ss"-style text; month, day, hour and minute are padded to two
     * digits, while seconds are appended as they come, so 7 seconds appears as "7".
     */
    public static String getTodaysDateForServer() {
        final Calendar c = Calendar.getInstance();

        String mHour = "" + c.get(Calendar.HOUR_OF_DAY);
        if (mHour.length() == 1) {
            mHour = "0" + mHour;
        }
        String mMinute = "" + c.get(Calendar.MINUTE);
        if (mMinute.length() == 1) {
            mMinute = "0" + mMinute;
        }

        String mSecond = "" + c.get(Calendar.SECOND);

        String mDay = "" + c.get(Calendar.DAY_OF_MONTH);
        if (mDay.length() == 1) {
            mDay = "0" + mDay;
        }

        String mYear = "" + c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        String mMonth = getMonthInNum(m);

        return "" + mMonth + "/" + mDay + "/" + mYear + " " + mHour + ":"
                + mMinute + ":" + mSecond;

    }

    /**
     * Expects a Calendar day-of-week constant (SUNDAY is 1 through SATURDAY is 7) and returns an
     * empty string for anything else.
     */
    public static String getDay(int day) {
        String mDay = "";
        switch (day) {
            case Calendar.SUNDAY:
                mDay = "Sunday";
                break;
            case Calendar.MONDAY:
                mDay = "Monday";
                break;
            case Calendar.THURSDAY:
                mDay = "Thursday";
                break;
            case Calendar.WEDNESDAY:
                mDay = "Wednesday";
                break;
            case Calendar.TUESDAY:
                mDay = "Tuesday";
                break;
            case Calendar.FRIDAY:
                mDay = "Friday";
                break;
            case Calendar.SATURDAY:
                mDay = "Saturday";
                break;

            default:
                break;
        }

        return mDay;
    }

    /**
     * Takes a zero-based month as Calendar returns it; adding one maps 0 to January and 11 to
     * December, and any other value yields an empty string.
     */
    public static String getMonth(int day) {
        String mDay = "";

        switch (day + 1) {
            case 1:
                mDay = "January";
                break;
            case 2:
                mDay = "February";
                break;
            case 3:
                mDay = "March";
                break;
            case 4:
                mDay = "April";
                break;
            case 5:
                mDay = "May";
                break;
            case 6:
                mDay = "June";
                break;
            case 7:
                mDay = "July";
                break;
            case 8:
                mDay = "August";
                break;
            case 9:
                mDay = "September";
                break;
            case 10:
                mDay = "October";
                break;
            case 11:
                mDay = "November";
                break;
            case 12:
                mDay = "December";
                break;
            default:
                break;
        }

        return mDay;

    }

    /**
     * Same zero-based input as getMonth, returning a two-digit number such as "03" for input 2, or
     * an empty string when out of range.
     */
    public static String getMonthInNum(int day) {
        String mDay = "";

        switch (day + 1) {
            case 1:
                mDay = "01";
                break;
            case 2:
                mDay = "02";
                break;
            case 3:
                mDay = "03";
                break;
            case 4:
                mDay = "04";
                break;
            case 5:
                mDay = "05";
                break;
            case 6:
                mDay = "06";
                break;
            case 7:
                mDay = "07";
                break;
            case 8:
                mDay = "08";
                break;
            case 9:
                mDay = "09";
                break;
            case 10:
                mDay = "10";
                break;
            case 11:
                mDay = "11";
                break;
            case 12:
                mDay = "12";
                break;
            default:
                break;
        }

        return mDay;


    }
}

package com.zalroto.mapmypakistan;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalroto.mapmypakistan.Activity.MainActivity;
import com.zalroto.mapmypakistan.Utility.Constants;

import naqshawebapi.WebApiStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start the app as a device would, find views by their text, let the main looper run. */
final class Screen {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the web API stand-in on a free port and points the app's base URLs at it. */
    static WebApiStandIn startServer() throws java.io.IOException {
        WebApiStandIn server = WebApiStandIn.start(0);
        Constants.USER_METHODS.LOGIN_BASE_URL = "http://127.0.0.1:" + server.getPort() + "/naqshawebapi/";
        Constants.USER_METHODS.BASE_URL = Constants.USER_METHODS.LOGIN_BASE_URL + "Api/";
        return server;
    }

    /** The device gives this fix (provider gps). */
    static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** Starts MainActivity with the location permission granted and the device at this fix. */
    static MainActivity launch(double lat, double lng) {
        MainActivity.mLastLocation = null;
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(lat, lng);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /** Clicks the button with this text on the activity's screen. */
    static void click(android.app.Activity activity, String text) {
        View button = byText(activity.getWindow().getDecorView(), text);
        assertTrue("no view says " + text, button != null && button.performClick());
        idle();
    }

    /** The view with this id on a form or an activity's screen. */
    static TextView field(Object screen, int id) {
        View root = screen instanceof View ? (View) screen : ((android.app.Activity) screen).getWindow().getDecorView();
        return (TextView) root.findViewById(id);
    }

    /** The list on MainActivity: the log, or the user's points. */
    static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.points_RV);
    }

    /** Scrolls the list to its end and back, so that rows' views are recycled for other points. */
    static void scrollThrough(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The dialog shown under this tag, once the pending fragment transactions have run. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until a web call's callback has done its work, 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

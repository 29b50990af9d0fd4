/*
 * Robolectric tests of MainActivity's server jobs against a WebApiStandIn on a local port. Before
 * each test, the server starts, the app's base URLs point at it, the register code is cleared and
 * the activity launches with a fix. Each test taps buttons and then polls with Screen.waitFor.
 * waitFor idles the main looper for up to 10 s until a callback's effect appears: a toast, a
 * stored token, an emptied log or a new adapter. Users are created directly through the Retrofit
 * RegisterUserApi, sign-in goes through the UI, and log rows are inserted with DbHelper.
 * server.pointFields and pointFile read back what each upload sent, numbered from 1.
 */
package com.zalroto.mapmypakistan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.android.gms.maps.MapView;
import com.zalroto.mapmypakistan.Activity.MainActivity;
import com.zalroto.mapmypakistan.Activity.RegisterUserActivity;
import com.zalroto.mapmypakistan.Adapter.MyPointsAdapter;
import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Interface.RegisterUserApi;
import com.zalroto.mapmypakistan.Model.PointItem;
import com.zalroto.mapmypakistan.Utility.CommonMethods;
import com.zalroto.mapmypakistan.Utility.CommonObjects;
import com.zalroto.mapmypakistan.Utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import naqshawebapi.WebApiStandIn;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of MainActivity against the web API stand-in: sign in, register, upload the log, my points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class ServerJobsTest {

    /**
     * Each test gets a new server, which is stopped after the test. The upload test stops it early
     * to force a failure.
     */
    private WebApiStandIn server;
    private MainActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        server = Screen.startServer();
        // Clears the register code held by CommonObjects; the register test expects null until the
        // server sends a code.
        CommonObjects.setCodeFromServer(null);
        activity = Screen.launch(24.86, 67.01);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signInStoresTheUserAndTokenAndARefusalSaysSo() throws Exception {
        // The user is created on the server before the UI sign-in.
        register("ali", "secret", "3001234567");
        // Sign In with empty fields must mark the user name field with an error.
        Screen.click(activity, "Sign In");
        assertNotNull(Screen.field(activity, R.id.user_name_ET).getError());
        Screen.field(activity, R.id.user_name_ET).setText("ali");
        Screen.field(activity, R.id.password_ET).setText("wrong");
        Screen.click(activity, "Sign In");
        // String.valueOf covers a null latest toast while polling.
        Screen.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Sign in failed"));
        // A refused sign-in stores no token.
        assertEquals("", token());

        Screen.field(activity, R.id.password_ET).setText("secret");
        Screen.click(activity, "Sign In");
        Screen.waitFor(() -> !token().isEmpty());
        // The stored value joins the token type and the token, so it begins with "bearer ".
        assertTrue(token().startsWith("bearer "));
        assertEquals("ali", CommonMethods.getStringPreference(activity, Constants.KeyValues.USER_DETAILS,
                Constants.KeyValues.USER_NAME_EMAIL, ""));
    }

    @Test
    public void registerVerifiesTheNumberThenPostsTheForm() throws Exception {
        Screen.click(activity, "Register");
        View phoneForm = Screen.dialog(activity, "RegisterPhone").getView();
        Screen.idle();
        assertTrue("the dialog opens wide enough to read", phoneForm.getWidth() >= 300 * phoneForm.getResources().getDisplayMetrics().density);
        // Get Code must refuse a five-digit number with a field error. Done before any code was
        // requested must show a toast.
        Screen.field(phoneForm, R.id.phone_no_register_num).setText("30012");
        phoneForm.findViewById(R.id.getCodeBtn).performClick();
        assertNotNull(Screen.field(phoneForm, R.id.phone_no_register_num).getError());
        phoneForm.findViewById(R.id.done_btn_code).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You haven't requested any code yet"));

        // requestCode confirms the number in an alert, and the code the server returns ends up in
        // CommonObjects.
        requestCode(phoneForm, "3001234567");
        Screen.waitFor(() -> CommonObjects.getCodeFromServer() != null);
        Screen.field(phoneForm, R.id.code_phone).setText("wrong");
        phoneForm.findViewById(R.id.done_btn_code).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Code does not match"));
        // The right code must still be accepted 50 s of looper time after it was requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        // The right code with a different number must start nothing.
        Screen.field(phoneForm, R.id.phone_no_register_num).setText("3009999999");
        Screen.field(phoneForm, R.id.code_phone).setText(CommonObjects.getCodeFromServer());
        phoneForm.findViewById(R.id.done_btn_code).performClick();
        assertNull("the code is only for the number it was sent to", shadowOf(activity).getNextStartedActivity());
        Screen.field(phoneForm, R.id.phone_no_register_num).setText("3001234567");
        phoneForm.findViewById(R.id.done_btn_code).performClick();
        // The right code and number start the registration form with the number as PHONE_NUM.
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals("3001234567", form.getStringExtra("PHONE_NUM"));

        // Mismatched confirm password must show a toast. The phone field is disabled.
        RegisterUserActivity registration = fillRegistration(form, "ali", "secret", "other");
        assertFalse("the verified number is the one sent", Screen.field(registration, R.id.phone_no_profile).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password & Confirm password"));
        Screen.field(registration, R.id.confirm_password_profile).setText("secret");
        Screen.click(registration, "Register");
        // A successful registration finishes the screen.
        Screen.waitFor(registration::isFinishing);

        // The same user name again must be refused by the server, and the screen stays open.
        RegisterUserActivity again = fillRegistration(form, "ali", "secret", "secret");
        Screen.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already taken"));
        assertFalse(again.isFinishing());

        // A number already registered gets a toast and no code.
        Screen.click(activity, "Register");
        requestCode(Screen.dialog(activity, "RegisterPhone").getView(), "3001234567");
        Screen.waitFor(() -> "This number is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CommonObjects.getCodeFromServer());
    }

    @Test
    public void uploadSendsTheLogOldestFirstUntilEmptyAndKeepsTheRowOnFailure() throws Exception {
        // An upload before sign-in must be refused and keep the row.
        DbHelper db = new DbHelper(activity);
        insert(db, "Shop", "");
        Screen.click(activity, "Upload Log");
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getLogCount());

        signIn();
        File picture = new File(activity.getFilesDir(), "shop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        insert(db, "Cafe", "file://" + picture.getPath());
        // The id read here must match the localID of upload 1 below.
        String shopId = db.getSignlePointFromLog().getLocalID();
        Screen.click(activity, "Upload Log");
        // The test waits first for the log to empty, then for the success toast.
        Screen.waitFor(db::isLogEmpty);
        Screen.waitFor(() -> "Log uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Screen.list(activity).getAdapter().getItemCount());
        Map<String, String> shop = server.pointFields(1);
        assertEquals(Arrays.asList(shopId, "Shop", "24.8", "0300", "24.9", "67.1"), Arrays.asList(shop.get("localID"),
                shop.get("Name"), shop.get("Latitude"), shop.get("Phone"), shop.get("POISavedAtLat"), shop.get("POISavedAtLng")));
        // Shop had no picture, so upload 1 sent no file, while Cafe's bytes arrive with upload 2.
        assertNull(server.pointFile(1));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, server.pointFile(2));

        // With the server down, the upload must fail with a toast and the new Park row must stay
        // in the log.
        server.stop();
        insert(db, "Park", "");
        Screen.click(activity, "Upload Log");
        Screen.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Upload failed"));
        assertEquals(1, db.getLogCount());
    }

    @Test
    public void myPointsListsTheUsersPointsAndLogShowsTheLogAgain() throws Exception {
        signIn();
        DbHelper db = new DbHelper(activity);
        insert(db, "Shop", "");
        insert(db, "Cafe", "");
        // Fourteen more rows at latitudes 25.0 to 25.13 make 16 uploaded points, enough to scroll
        // the list.
        for (int i = 0; i < 14; i++) {
            insert(db, "Far " + i, "", "25." + i);
        }
        Screen.click(activity, "Upload Log");
        Screen.waitFor(db::isLogEmpty);
        // Park stays only in the log, so My Points must show 16 rows and Log must show 1.
        insert(db, "Park", "");

        Screen.click(activity, "My Points");
        // The list switches to MyPointsAdapter once the server's answer is handled.
        Screen.waitFor(() -> Screen.list(activity).getAdapter() instanceof MyPointsAdapter);
        Screen.idle();
        assertEquals(16, Screen.list(activity).getAdapter().getItemCount());
        View row = Screen.list(activity).getLayoutManager().findViewByPosition(1);
        assertEquals("Cafe", Screen.field(row, R.id.myPoints_placeNameTV).getText().toString());
        assertEquals("24.8 , 67.0", Screen.field(row, R.id.myPoints_LatLngTV).getText().toString());
        // A server point's marker is expected to have no icon set, unlike log rows.
        assertNull(((MapView) row.findViewById(R.id.myPoints_mapview_litemode)).getMap().getMarkers().get(0).getIcon());
        row.findViewById(R.id.editPointIV).performClick();
        assertEquals("To be done", ShadowToast.getTextOfLatestToast());
        Screen.scrollThrough(Screen.list(activity));
        row = Screen.list(activity).getLayoutManager().findViewByPosition(0);
        assertEquals("rows seen again show their own point", 24.8,
                ((MapView) row.findViewById(R.id.myPoints_mapview_litemode)).getMap().getMarkers().get(0).getPosition().latitude, 1e-9);

        // Log switches back to the log list, which holds only Park.
        Screen.click(activity, "Log");
        assertEquals(1, Screen.list(activity).getAdapter().getItemCount());
    }

    /**
     * Returns an empty string when no token is stored, so polling can test isEmpty.
     */
    private String token() {
        return CommonMethods.getStringPreference(activity, Constants.KeyValues.AUTHORIZATION_DETAILS,
                Constants.KeyValues.AUTH_TYPE_AND_TOKEN, "");
    }

    /** Types the number, taps Get Code and confirms the number. */
    private static void requestCode(View phoneForm, String number) {
        Screen.field(phoneForm, R.id.phone_no_register_num).setText(number);
        phoneForm.findViewById(R.id.getCodeBtn).performClick();
        Screen.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
    }

    /** Opens the registration form, checks that an empty name stops it, fills it and taps Register. */
    private static RegisterUserActivity fillRegistration(Intent form, String userName, String password, String confirm) {
        // The first Register tap runs with empty fields and must set an error on the name field.
        RegisterUserActivity registration = Robolectric.buildActivity(RegisterUserActivity.class, form).setup().get();
        Screen.click(registration, "Register");
        assertNotNull(Screen.field(registration, R.id.name_profile).getError());
        Screen.field(registration, R.id.name_profile).setText("Ali Khan");
        Screen.field(registration, R.id.userName_profile).setText(userName);
        Screen.field(registration, R.id.email_profile).setText("ali@example.com");
        Screen.field(registration, R.id.password_profile).setText(password);
        Screen.field(registration, R.id.confirm_password_profile).setText(confirm);
        Screen.click(registration, "Register");
        return registration;
    }

    /**
     * Calls the register endpoint synchronously on the test thread. The phone gets a +92 prefix,
     * so 3001234567 is sent as +923001234567.
     */
    private static void register(String userName, String password, String phone) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("Email", userName + "@example.com");
        form.put("Password", password);
        form.put("ConfirmPassword", password);
        form.put("Name", userName);
        form.put("PhoneNumber", "+92" + phone);
        form.put("Address", "");
        form.put("Username", userName);
        new Retrofit.Builder().baseUrl(Constants.USER_METHODS.BASE_URL).addConverterFactory(GsonConverterFactory.create())
                .build().create(RegisterUserApi.class).registerUserOnServer(form).execute();
    }

    private void signIn() throws Exception {
        // Registers through the API, then signs in through the UI and waits until a token is
        // stored.
        register("ali", "secret", "3001234567");
        Screen.field(activity, R.id.user_name_ET).setText("ali");
        Screen.field(activity, R.id.password_ET).setText("secret");
        Screen.click(activity, "Sign In");
        Screen.waitFor(() -> !token().isEmpty());
    }

    private static void insert(DbHelper db, String name, String picture) throws Exception {
        // Uses the default latitude 24.8, which most rows here share.
        insert(db, name, picture, "24.8");
    }

    /**
     * Unlike MainActivityTest.insert, this sets no user or address and lets exceptions reach the
     * caller.
     */
    private static void insert(DbHelper db, String name, String picture, String latitude) throws Exception {
        PointItem point = new PointItem();
        point.setPointName(name);
        point.setPointCategory("Shopping Center");
        point.setPointLatitude(latitude);
        point.setPointLongitude("67.0");
        point.setPhoneOne("0300");
        point.setPointImageLocalPath(picture);
        point.setUserCurrentLat("24.9");
        point.setUserCurrentLng("67.1");
        db.insertPointInLogTable(point);
    }
}

/*
 * Robolectric tests that drive MainActivity the way a user would and then check the DbHelper log
 * table, dialogs looked up by fragment tag, and the rows of the points list. Most tests call
 * Screen.launch, which clears the static MainActivity.mLastLocation, grants fine location and
 * simulates a GPS fix before the activity starts. Views are found by their text and clicked, and
 * Screen.idle runs the main looper after each step. The private insert helper writes log rows
 * before launch so the list shows them from the start. row reads a laid-out row by position,
 * choose picks an item in the latest list dialog, and viaParcel round-trips an intent before it is
 * handed to an edit activity.
 */
package com.zalroto.mapmypakistan;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.zalroto.mapmypakistan.Activity.EditHouseActivity;
import com.zalroto.mapmypakistan.Activity.EditPOIActivity;
import com.zalroto.mapmypakistan.Activity.MainActivity;
import com.zalroto.mapmypakistan.Activity.SurveyModeActivity;
import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Model.PointItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifier gives a 480 by 1000 dp screen. findViewByPosition returns a row only while it is
 * laid out, so the screen size decides which rows the tests can read by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class MainActivityTest {

    @Test
    public void startsWithButtonsAndLogAndFollowsTheFix() {
        // The fix is simulated before the activity is built, so mLastLocation is expected to hold
        // 24.86 by the time launch returns.
        MainActivity activity = Screen.launch(24.86, 67.01);
        // byText searches the decor view depth first and compares a TextView's whole text, so each
        // label must match exactly.
        for (String button : new String[]{"Add POI", "Picture POI", "Add House", "Survey Mode", "Sign In",
                "Register", "Upload Log", "My Points", "Log"}) {
            assertNotNull(button, Screen.byText(activity.getWindow().getDecorView(), button));
        }
        // With nothing inserted, the log list is expected to be empty.
        assertEquals(0, Screen.list(activity).getAdapter().getItemCount());
        assertEquals(24.86, MainActivity.mLastLocation.getLatitude(), 1e-9);
        // A later fix must replace the stored location, moving the longitude from 67.01 to 74.35.
        Screen.fix(31.52, 74.35);
        assertEquals(74.35, MainActivity.mLastLocation.getLongitude(), 1e-9);
    }

    @Test
    public void withoutPermissionItAsksAndTheAddButtonsWaitForAFix() {
        // This test does not use Screen.launch, so it clears the static location itself. It also
        // grants no permission and simulates no fix.
        MainActivity.mLastLocation = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permission, setup must request fine location. The request code and
        // permission array are passed back to the result callback below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // With no fix yet, Add House must show the waiting toast and not add the AddHouse dialog.
        Screen.click(activity, "Add House");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Waiting for your location"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AddHouse"));

        // The grant is recorded first, and then the callback is called directly, as the system
        // would call it after the user answers.
        shadowOf(Screen.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the grant does a simulated fix need to reach mLastLocation.
        Screen.fix(24.86, 67.01);
        assertEquals(67.01, MainActivity.mLastLocation.getLongitude(), 1e-9);
    }

    @Test
    public void addPoiNeedsANameStoresTheRowWithTheFixAndListsIt() {
        MainActivity activity = Screen.launch(24.86, 67.01);
        // Add POI opens a DialogFragment tagged AddPOI. Screen.dialog runs pending transactions so
        // the fragment can be found.
        Screen.click(activity, "Add POI");
        View form = Screen.dialog(activity, "AddPOI").getView();
        // Done with an empty name must set the name field's error and store nothing.
        form.findViewById(R.id.done_btn_add_edit).performClick();
        assertEquals(activity.getString(R.string.error_invalid_poi_name), Screen.field(form, R.id.place_name_ET).getError().toString());
        assertEquals(0, new DbHelper(activity).getLogCount());

        Screen.field(form, R.id.place_name_ET).setText("Cafe Zouk");
        Screen.field(form, R.id.phone_no_one_optional_ET).setText("0213456789");
        // The category comes from the Categories dialog. Each idle lets the fragment transaction
        // or click handler finish before the next lookup.
        form.findViewById(R.id.categories_imageview).performClick();
        Screen.idle();
        Screen.dialog(activity, "Categories").getDialog().findViewById(R.id.cat_restaurant).performClick();
        Screen.idle();
        assertEquals("Restaurant", Screen.field(form, R.id.place_category_AutocompleteTV).getText().toString());
        // The user moves after the form opened. The row must keep the launch fix 24.86, 67.01 as
        // the point's position and store 24.87, 67.02 as the user's position when saving.
        Screen.fix(24.87, 67.02);
        form.findViewById(R.id.done_btn_add_edit).performClick();
        Screen.idle();

        PointItem row = new DbHelper(activity).getSignlePointFromLog();
        // The order of expected values matches the getters below. The image path is empty because
        // no photo was taken.
        assertEquals(Arrays.asList("Cafe Zouk", "24.86", "67.01", "0213456789", "Restaurant", "", "24.87", "67.02"),
                Arrays.asList(row.getPointName(), row.getPointLatitude(), row.getPointLongitude(), row.getPhoneOne(),
                        row.getPointCategory(), row.getPointImageLocalPath(), row.getUserCurrentLat(), row.getUserCurrentLng()));
        // Saving must dismiss the dialog and show the new name in the log list.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AddPOI"));
        assertNotNull(Screen.byText(Screen.list(activity), "Cafe Zouk"));
    }

    @Test
    public void picturePoiTakesAPhotoAndStoresItsUri() {
        MainActivity activity = Screen.launch(24.86, 67.01);
        Screen.click(activity, "Picture POI");
        // No activity resolves the capture intent yet, so the tap must start nothing.
        assertNull("no camera app: nothing starts", shadowOf(activity).getNextStartedActivityForResult());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Once a package is registered for ACTION_IMAGE_CAPTURE, the same tap must start an
        // activity for result.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Screen.click(activity, "Picture POI");
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Uri picture = Uri.parse("file:///sdcard/DCIM/shop.jpg");
        // The result carries a Uri as its data and a thumbnail under the extra key "data". The
        // activity must then open the AddPOI form showing that exact bitmap.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(picture).putExtra("data", thumbnail));
        Screen.idle();

        View form = Screen.dialog(activity, "AddPOI").getView();
        ImageView image = (ImageView) form.findViewById(R.id.cameraIV);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertSame(thumbnail, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // There are two retakes, one result with no data Uri and one with the same Uri. Each must
        // replace the thumbnail shown. The saved path checked at the end is still the Uri of
        // picture.
        for (Intent retaken : new Intent[]{new Intent(), new Intent().setData(picture)}) {
            image.performClick();
            capture = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("tapping the picture takes it again", MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            // A fresh bitmap each pass makes assertSame prove that the image view was updated.
            thumbnail = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, retaken.putExtra("data", thumbnail));
            Screen.idle();
            assertSame("a photo without an address shows too", thumbnail, ((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        Screen.field(form, R.id.place_name_ET).setText("Corner Shop");
        form.findViewById(R.id.done_btn_add_edit).performClick();
        Screen.idle();
        assertEquals(picture.toString(), new DbHelper(activity).getSignlePointFromLog().getPointImageLocalPath());
    }

    @Test
    public void addHouseChecksJoinsTheStreetAndSaveAndNextOpensTheNextPrefilled() {
        MainActivity activity = Screen.launch(24.86, 67.01);
        DbHelper db = new DbHelper(activity);
        Screen.click(activity, "Add House");
        DialogFragment first = Screen.dialog(activity, "AddHouse");
        View form = first.getView();
        Screen.idle();
        // The check runs after idle so the dialog has been laid out. 300 dp times the density
        // gives the minimum width in pixels.
        assertTrue("the dialog opens wide enough to read", form.getWidth() >= 300 * form.getResources().getDisplayMetrics().density);
        // Validation runs in order: house number first, then address. Each refused Done must leave
        // the log empty.
        form.findViewById(R.id.done_btn_add_edit).performClick();
        assertNotNull(Screen.field(form, R.id.house_no_ET).getError());
        Screen.field(form, R.id.house_no_ET).setText("12");
        form.findViewById(R.id.done_btn_add_edit).performClick();
        assertNotNull(Screen.field(form, R.id.house_address_ET).getError());
        assertEquals(0, db.getLogCount());

        Screen.field(form, R.id.house_address_ET).setText("Block 5");
        Screen.field(form, R.id.place_road_street_ET).setText("Street 3");
        // Save and Next stores the row and then opens a new AddHouse dialog.
        form.findViewById(R.id.save_and_next_btn_add_edit).performClick();
        Screen.idle();
        PointItem row = db.getSignlePointFromLog();
        // The house number becomes the point name and the category is House. The address is street
        // then address, joined by a comma with no space, so Street 3 and Block 5 give Street
        // 3,Block 5.
        assertEquals(Arrays.asList("12", "House", "Street 3,Block 5"),
                Arrays.asList(row.getPointName(), row.getPointCategory(), row.getPointAddress()));
        DialogFragment next = Screen.dialog(activity, "AddHouse");
        // The new form is a separate fragment, prefilled with the address and street but with an
        // empty house number.
        assertNotSame(first, next);
        form = next.getView();
        assertEquals(Arrays.asList("", "Block 5", "Street 3"), Arrays.asList(Screen.field(form, R.id.house_no_ET).getText().toString(),
                Screen.field(form, R.id.house_address_ET).getText().toString(), Screen.field(form, R.id.place_road_street_ET).getText().toString()));

        Screen.field(form, R.id.house_no_ET).setText("14");
        // With an empty street, the second house's address must be just Block 5 with no comma, and
        // the next form's street field must be empty.
        Screen.field(form, R.id.place_road_street_ET).setText("");
        form.findViewById(R.id.save_and_next_btn_add_edit).performClick();
        Screen.idle();
        assertEquals("no street (\"Nill\") prefills none", "",
                Screen.field(Screen.dialog(activity, "AddHouse").getView(), R.id.place_road_street_ET).getText().toString());
        // Index 1 is expected to be the second house saved.
        assertEquals("Block 5", db.getAllPointsFromLog().get(1).getPointAddress());
        assertNotNull(Screen.byText(Screen.list(activity), "14"));
    }

    @Test
    public void logRowsShowTheFieldsAndTheMarkerRule() {
        // insert numbers addresses by the row count at insert time, so these four rows get Address
        // 0 to Address 3.
        insert("12", "House", "");
        insert("Cafe", "Restaurant", "");
        insert("Song", "Entertainment", "file:///sdcard/song.wav");
        insert("Shop", "Shopping Center", "file:///sdcard/shop.jpg");
        // Sixteen more rows give scrollThrough rows to recycle.
        for (int i = 0; i < 16; i++) {
            insert("Photo " + i, "Shopping Center", "file:///sdcard/photo.jpg");
        }
        MainActivity activity = Screen.launch(24.86, 67.01);
        // Expected marker icons by row, following the insertion order: House, Restaurant,
        // Entertainment, Shopping Center.
        int[] icons = {R.drawable.rsz_blue_dot_icon, R.drawable.rsz_red_dot_icon, R.drawable.rsz_orange_dot_icon,
                R.drawable.rsz_green_dot_icon};
        // The loop makes eight passes. The first four read rows 0 to 3 as first bound, and the
        // last four read them again after scrolling to the end and back. This catches a recycled
        // view that still shows another point.
        for (int i = 0; i < 2 * icons.length; i++) {
            if (i == icons.length) {
                Screen.scrollThrough(Screen.list(activity)); // rows seen again show their own point
            }
            View row = row(activity, i % 4);
            // Stored strings 24.8 and 67.0 are expected to show as "24.8 , 67.0", with spaces
            // around the comma.
            assertEquals("24.8 , 67.0", Screen.field(row, R.id.myPoints_LatLngTV).getText().toString());
            assertEquals("Address " + i % 4, Screen.field(row, R.id.myPoints_addressTV).getText().toString());
            Marker marker = ((MapView) row.findViewById(R.id.myPoints_mapview_litemode)).getMap().getMarkers().get(0);
            assertEquals(icons[i % 4], marker.getIcon().getResourceId());
            assertEquals(24.8, marker.getPosition().latitude, 1e-9);
            // Only row 3, whose path ends in .jpg, expects the play icon hidden. Rows 0 and 1 have
            // empty paths and row 2 has a .wav path, and all three expect it visible.
            assertEquals(i % 4 == 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.playAudioIV).getVisibility());
        }
        // After the scroll, row 2 must still name its own point.
        assertEquals("Song", Screen.field(row(activity, 2), R.id.myPoints_placeNameTV).getText().toString());
    }

    @Test
    public void managePointRemovesAfterConfirmationAndEditsByCategory() {
        insert("12", "House", "");
        insert("Cafe", "Restaurant", "");
        insert("Shop", "Shopping Center", "");
        MainActivity activity = Screen.launch(24.86, 67.01);
        // The edit icon opens a list dialog. choose taps the item whose text matches.
        row(activity, 1).findViewById(R.id.editPointIV).performClick();
        choose("Remove POI");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
        assertEquals(2, new DbHelper(activity).getLogCount());
        assertEquals(2, Screen.list(activity).getAdapter().getItemCount());
        assertNull(Screen.byText(Screen.list(activity), "Cafe"));

        // After the removal, row 0 is the House and row 1 is Shop. The House must open
        // EditHouseActivity with request code 3001. Other categories open EditPOIActivity with the
        // row as the parcelable extra LOG_POINT.
        row(activity, 0).findViewById(R.id.editPointIV).performClick();
        choose("Edit POI");
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditHouseActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(3001, edit.requestCode);
        row(activity, 1).findViewById(R.id.editPointIV).performClick();
        choose("Edit POI");
        edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditPOIActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("Shop", ((PointItem) edit.intent.getParcelableExtra("LOG_POINT")).getPointName());
    }

    @Test
    public void editPoiAndHouseChangeTheSameRow() {
        insert("Cafe", "Restaurant", "");
        insert("12", "House", "");
        MainActivity activity = Screen.launch(24.86, 67.01);
        DbHelper db = new DbHelper(activity);
        // The local id is read before the edit so the check below proves the same row was updated,
        // not a new one inserted.
        String poiId = db.getAllPointsFromLog().get(0).getLocalID();

        row(activity, 0).findViewById(R.id.editPointIV).performClick();
        choose("Edit POI");
        Intent poiIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The intent goes through a parcel, so PointItem must survive being written and read back.
        EditPOIActivity poi = Robolectric.buildActivity(EditPOIActivity.class, viaParcel(poiIntent)).setup().get();
        assertEquals("Cafe", Screen.field(poi.getWindow().getDecorView(), R.id.place_name_ET).getText().toString());
        Screen.field(poi.getWindow().getDecorView(), R.id.place_name_ET).setText("Cafe Two");
        poi.findViewById(R.id.categories_imageview).performClick();
        Screen.idle();
        Screen.dialog(poi, "Categories").getDialog().findViewById(R.id.cat_stadium).performClick();
        Screen.idle();
        // Done must finish the edit activity with RESULT_OK. The result is then delivered to
        // MainActivity by hand, and the list must reload.
        poi.findViewById(R.id.done_btn_add_edit).performClick();
        assertTrue(poi.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(poi).getResultCode());
        shadowOf(activity).receiveResult(poiIntent, Activity.RESULT_OK, null);
        Screen.idle();
        assertNotNull(Screen.byText(Screen.list(activity), "Cafe Two"));
        PointItem row = db.getAllPointsFromLog().get(0);
        // Fields the test did not touch must keep what insert wrote: ali, 0300 and 24.9.
        assertEquals(Arrays.asList(poiId, "Cafe Two", "Stadium", "ali", "0300", "24.9"), Arrays.asList(row.getLocalID(),
                row.getPointName(), row.getPointCategory(), row.getAddedByUser(), row.getPhoneOne(), row.getUserCurrentLat()));

        row(activity, 1).findViewById(R.id.editPointIV).performClick();
        choose("Edit POI");
        Intent houseIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditHouseActivity house = Robolectric.buildActivity(EditHouseActivity.class, viaParcel(houseIntent)).setup().get();
        View form = house.getWindow().getDecorView();
        // The house form is prefilled from the row. insert gave this row Address 1 because one row
        // existed when it was added.
        assertEquals("Address 1", Screen.field(form, R.id.house_address_ET).getText().toString());
        Screen.field(form, R.id.house_address_ET).setText("");
        // An empty address must block saving with a field error.
        house.findViewById(R.id.done_btn_add_edit).performClick();
        assertNotNull(Screen.field(form, R.id.house_address_ET).getError());
        Screen.field(form, R.id.house_no_ET).setText("12A");
        Screen.field(form, R.id.house_address_ET).setText("Block 6");
        Screen.field(form, R.id.place_road_street_ET).setText("Street 4");
        house.findViewById(R.id.done_btn_add_edit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(house).getResultCode());
        shadowOf(activity).receiveResult(houseIntent, Activity.RESULT_OK, null);
        Screen.idle();
        // Editing joins the address the same way adding does, giving Street 4,Block 6, and the new
        // house number 12A becomes the name.
        assertEquals("Street 4,Block 6", Screen.field(row(activity, 1), R.id.myPoints_addressTV).getText().toString());
        assertEquals("12A", db.getAllPointsFromLog().get(1).getPointName());
    }

    @Test
    public void playingAWavPointShowsPauseUntilItEndsOrStops() {
        Uri song = Uri.parse("file:///sdcard/song.wav");
        // Registers a 1000 ms clip for this Uri with ShadowMediaPlayer so the player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Screen.app(), song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        insert("Song", "Entertainment", song.toString());
        MainActivity activity = Screen.launch(24.86, 67.01);
        ImageView play = (ImageView) row(activity, 0).findViewById(R.id.playAudioIV);
        play.performClick();
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Running the looper 2 s, past the 1 s length, lets playback complete, and the icon must
        // switch back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // On a second play, the stop icon must restore the play icon without waiting for the end.
        play.performClick();
        row(activity, 0).findViewById(R.id.stopAudioIV).performClick();
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void surveyModeOpensItsScreen() {
        MainActivity activity = Screen.launch(24.86, 67.01);
        Screen.click(activity, "Survey Mode");
        // Survey Mode starts SurveyModeActivity with a plain start, not one for a result.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyModeActivity.class.getName(), next.getComponent().getClassName());
        SurveyModeActivity survey = Robolectric.buildActivity(SurveyModeActivity.class, next).setup().get();
        assertNotNull(Screen.byText(survey.getWindow().getDecorView(), "Survey Mode"));
    }

    /** A logged point as the add dialogs store it, at 24.8, 67.0 with the user at 24.9, 67.1. */
    private static void insert(String name, String category, String mediaPath) {
        // The address uses the row count before this insert, so with an empty table the first row
        // gets Address 0 and the next gets Address 1.
        DbHelper db = new DbHelper(Screen.app());
        PointItem point = new PointItem();
        point.setAddedByUser("ali");
        point.setPointName(name);
        point.setPointCategory(category);
        point.setPointLatitude("24.8");
        point.setPointLongitude("67.0");
        point.setPointAddress("Address " + db.getLogCount());
        point.setPhoneOne("0300");
        point.setPointImageLocalPath(mediaPath);
        point.setUserCurrentLat("24.9");
        point.setUserCurrentLng("67.1");
        // Any exception from the insert fails the test as an AssertionError, so this helper
        // declares no throws.
        try {
            db.insertPointInLogTable(point);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The intent as another activity gets it on a device: written to a parcel and read back. */
    private static Intent viaParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // writeToParcel leaves the position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Extras are unparcelled lazily with this loader, which lets getParcelableExtra rebuild
        // PointItem later.
        copy.setExtrasClassLoader(PointItem.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    private static View row(MainActivity activity, int position) {
        // Returns null for a position that is not currently laid out.
        return Screen.list(activity).getLayoutManager().findViewByPosition(position);
    }

    /** Picks an item of the latest list dialog (the log row's "Manage POI"). */
    private static void choose(String item) {
        // Idle first so the list dialog opened by the last click is showing.
        Screen.idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i).toString())) {
                // Every item with matching text is clicked, not only the first.
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
            }
        }
        // Lets the chosen action run, such as showing a confirmation dialog or starting an
        // activity.
        Screen.idle();
    }
}

/*
 * Runs the main screen: it tracks GPS locations into the static mLastLocation, lists the SQLite
 * point log, and opens the add dialogs with the current position as arguments. Results from the
 * dialogs and edit screens come back through onComplete and onActivityResult, and each of these
 * rebuilds the log list. Sign-in stores an Authorization header in preferences; upload and the
 * server point list read that header and stop when it is empty. Upload sends the log one point at
 * a time, deleting each row after the server accepts it and before the next send, so an
 * interrupted upload leaves only the unsent points.
 */
package com.zalroto.mapmypakistan.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zalroto.mapmypakistan.Adapter.LogPointsAdapter;
import com.zalroto.mapmypakistan.Adapter.MyPointsAdapter;
import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Dialog.AddHouseDetailsDialogFragment_NEW;
import com.zalroto.mapmypakistan.Dialog.AddPOIDialogFragment_NEW;
import com.zalroto.mapmypakistan.Dialog.RegisterPhoneNoDialogFragment;
import com.zalroto.mapmypakistan.Interface.GetUserPointsApi;
import com.zalroto.mapmypakistan.Interface.LoginApi;
import com.zalroto.mapmypakistan.Interface.SendLogApi;
import com.zalroto.mapmypakistan.Model.PointItem;
import com.zalroto.mapmypakistan.Model.ResponseResult;
import com.zalroto.mapmypakistan.Model.TokenResponse;
import com.zalroto.mapmypakistan.Model.UserPointsResult;
import com.zalroto.mapmypakistan.R;
import com.zalroto.mapmypakistan.Utility.CommonMethods;
import com.zalroto.mapmypakistan.Utility.CommonObjects;
import com.zalroto.mapmypakistan.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The start. Keeps the user's fix, shows the point log (or the user's points on the server), opens
 * the add dialogs, and signs in, registers and uploads the log against the web API.
 */
public class MainActivity extends AppCompatActivity implements AddPOIDialogFragment_NEW.OnCompleteListener,
        AddHouseDetailsDialogFragment_NEW.OnCompleteListener, LocationListener {

    /**
     * The user's last fix, read by the add dialogs on Done. Null until the device gives one.
     */
    public static Location mLastLocation;

    /**
     * The permission code is matched again in onRequestPermissionsResult. The camera code must
     * stay different from EDIT_POI and EDIT_HOUSE, because onActivityResult tells the three apart
     * by code alone.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 10;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    // Request codes LogPointsAdapter starts the edit screens with
    public static final int EDIT_POI = 3000;
    public static final int EDIT_HOUSE = 3001;

    EditText userNameET, passwordET;
    RecyclerView pointsRV;
    DbHelper dbHelper;
    /**
     * There are two clients for two hosts: retrofit for the log upload and the user's points, and
     * loginRetrofit for the token request.
     */
    Retrofit retrofit, loginRetrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is stored rather than this activity, so the shared value doesn't
        // hold a finished screen. It is set before showLog or any toast can run.
        CommonObjects.setContext(getApplicationContext());
        setContentView(R.layout.activity_main);

        userNameET = (EditText) findViewById(R.id.user_name_ET);
        passwordET = (EditText) findViewById(R.id.password_ET);
        pointsRV = (RecyclerView) findViewById(R.id.points_RV);
        pointsRV.setLayoutManager(new LinearLayoutManager(this));
        dbHelper = new DbHelper(this);
        // The list shows the local log first. My Points replaces the adapter with the server's
        // points until the Log button or a handled result rebuilds it.
        showLog();

        // The same timeout applies to connecting, reading and writing, so a stalled phase ends the
        // call in onFailure after that many seconds.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder().baseUrl(Constants.USER_METHODS.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // newBuilder keeps the client and the Gson converter, so the sign-in client differs only
        // in its base URL.
        loginRetrofit = retrofit.newBuilder().baseUrl(Constants.USER_METHODS.LOGIN_BASE_URL).build();

        // Without the permission no location arrives, and the add buttons keep showing the waiting
        // toast. The answer to the prompt comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission was requested. A denial
        // leaves updates off until the activity is created again.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Seeding from the last GPS position lets the add buttons work at once when the provider
        // already has one. A null result leaves any earlier value in place.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown != null) {
            mLastLocation = lastKnown;
        }
        // A minimum time and distance of zero deliver every location the provider reports, and
        // each one replaces mLastLocation in onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
    }

    // Older devices call these; this screen only needs the fixes.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void showLog() {
        // Each refresh builds a new adapter from a fresh read of the whole log.
        pointsRV.setAdapter(new LogPointsAdapter(dbHelper.getAllPointsFromLog(), this, getSupportFragmentManager()));
    }

    /**
     * The add dialogs' arguments at the current fix, or null, after saying so, while there is none.
     */
    private Bundle locationArgs() {
        if (mLastLocation == null) {
            CommonMethods.showToast("Waiting for your location, please try again in a moment", Toast.LENGTH_SHORT);
            return null;
        }
        Bundle args = new Bundle();
        // Lat and Lng carry the position as it is when the dialog opens; later locations don't
        // change these arguments.
        args.putDouble("Lat", mLastLocation.getLatitude());
        args.putDouble("Lng", mLastLocation.getLongitude());
        return args;
    }

    private void showDialog(DialogFragment dialog, Bundle args, String tag) {
        // The arguments are attached before show, so the dialog has them when it is created.
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Opens the house dialog with an address and street to prefill. The Add House button passes
     * empty strings, and onComplete passes the previous house's values. With no position there is
     * only the toast and no dialog.
     */
    private void showAddHouseDialog(String previousAddress, String previousStreet) {
        Bundle args = locationArgs();
        if (args != null) {
            args.putString("PREVIOUS_ADDRESS", previousAddress);
            args.putString("PREVIOUS_STREET", previousStreet);
            showDialog(new AddHouseDetailsDialogFragment_NEW(), args, "AddHouse");
        }
    }

    public void onAddPOIBtn_click(View v) {
        Bundle args = locationArgs();
        if (args != null) {
            // FROM_WHERE 1 marks the dialog as opened from this button; the camera path opens the
            // same dialog with 2 and a picture.
            args.putInt("FROM_WHERE", 1);
            showDialog(new AddPOIDialogFragment_NEW(), args, "AddPOI");
        }
    }

    public void onPicturePOIBtn_click(View v) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The position is checked before the camera opens and again when the picture returns. With
        // no camera app, resolveActivity gives null and nothing happens.
        if (locationArgs() != null && takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    public void onAddHouseBtn_click(View v) {
        showAddHouseDialog("", "");
    }

    public void onSurveyModeBtn_click(View v) {
        startActivity(new Intent(this, SurveyModeActivity.class));
    }

    public void onLogBtn_click(View v) {
        showLog();
    }

    public void onRegisterBtn_click(View v) {
        new RegisterPhoneNoDialogFragment().show(getSupportFragmentManager(), "RegisterPhone");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, whether from the camera or from the edit screens, change
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // The position is read again here, so the point takes the location held when the
            // picture came back. If there is still none, the picture is dropped after the toast.
            Bundle args = locationArgs();
            if (args != null) {
                args.putInt("FROM_WHERE", 2);
                // The camera's "data" extra bitmap and the result URI are both handed to the
                // dialog, together with FROM_WHERE 2.
                args.putParcelable("BITMAP", (Bitmap) data.getExtras().get("data"));
                args.putParcelable("IMAGE_URI", data.getData());
                showDialog(new AddPOIDialogFragment_NEW(), args, "AddPOI");
            }
        } else if (requestCode == EDIT_POI || requestCode == EDIT_HOUSE) {
            // An edit screen returns OK only after its row was updated, so the log is read again
            // to show the change.
            showLog();
        }
    }

    /**
     * Called by the add dialogs once a point is in the log. "OK_HOUSE_NEXT" carries house number,
     * address and street joined by "____", street "Nill" meaning none, and opens the next house.
     */
    @Override
    public void onComplete(String result, String payload) {
        // The list is rebuilt first for every result, so the new point shows even when another
        // house dialog follows.
        showLog();
        if (result.equals("OK_HOUSE_NEXT")) {
            String[] house = payload.split("____");
            // For example, payload "12____Block A____Nill" reopens the dialog with address "Block
            // A" and street "". The house number at index 0 isn't carried over.
            showAddHouseDialog(house[1], house[2].equals("Nill") ? "" : house[2]);
        }
    }

    /**
     * The Authorization header of the signed-in user, or "" before sign-in.
     */
    private String getToken() {
        return CommonMethods.getStringPreference(this, Constants.KeyValues.AUTHORIZATION_DETAILS,
                Constants.KeyValues.AUTH_TYPE_AND_TOKEN, "");
    }

    public void onSignInBtn_click(View v) {
        final String userName = userNameET.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            userNameET.requestFocus();
            userNameET.setError(getString(R.string.invalid_user_name));
            return;
        }
        if (TextUtils.isEmpty(passwordET.getText().toString())) {
            passwordET.requestFocus();
            passwordET.setError(getString(R.string.error_invalid_password));
            return;
        }
        CommonMethods.showProgressDialog(this);
        HashMap<String, String> tokenRequest = new HashMap<>();
        // This is an OAuth password-grant form with grant_type, username and password.
        tokenRequest.put("grant_type", "password");
        tokenRequest.put("username", userName);
        tokenRequest.put("password", passwordET.getText().toString());
        loginRetrofit.create(LoginApi.class).getTokenAccess(tokenRequest).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                CommonMethods.hideProgressDialog();
                // Any code other than 200 is reported as wrong credentials, including server
                // errors.
                if (response.code() == 200) {
                    TokenResponse token = response.body();
                    CommonMethods.setStringPreference(MainActivity.this, Constants.KeyValues.USER_DETAILS,
                            Constants.KeyValues.USER_NAME_EMAIL, userName);
                    CommonMethods.setStringPreference(MainActivity.this, Constants.KeyValues.AUTHORIZATION_DETAILS,
                            Constants.KeyValues.AUTH_TYPE_AND_TOKEN, token.getToken_type() + " " + token.getAccess_token());
                    CommonMethods.showToast("Signed in as " + userName, Toast.LENGTH_SHORT);
                } else {
                    CommonMethods.showToast("Sign in failed: wrong user name or password", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                CommonMethods.hideProgressDialog();
                CommonMethods.showToast("FAILED: " + t.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    public void onUploadLogBtn_click(View v) {
        // An empty stored header means no sign-in yet, so nothing is sent.
        if (getToken().isEmpty()) {
            CommonMethods.showToast("Please sign in first", Toast.LENGTH_SHORT);
            return;
        }
        // The progress dialog shown here stays up across the whole chain of sends and is hidden
        // only by stopUpload.
        CommonMethods.showProgressDialog(this);
        uploadNextPoint();
    }

    /**
     * Sends the oldest point in the log. Each success deletes its row and sends the next, until the
     * log is empty; a failure keeps the row and stops.
     */
    private void uploadNextPoint() {
        // This returns the oldest row still in the log, or null when the log is empty, which ends
        // the chain.
        final PointItem point = dbHelper.getSignlePointFromLog();
        if (point == null) {
            stopUpload("Log uploaded");
            return;
        }
        // Every text part goes through textPart, so a null field is sent as an empty string. The
        // local ID is sent along with the point's coordinates and the user's coordinates.
        retrofit.create(SendLogApi.class).sendLogToServer(getToken(), filePart(point.getPointImageLocalPath()),
                textPart(point.getLocalID()), textPart(point.getPointAddress()), textPart(point.getPointBrand()),
                textPart(point.getPointCategory()), textPart(point.getPointEmail()), textPart(point.getPointLatitude()),
                textPart(point.getPointLongitude()), textPart(point.getPointName()), textPart(point.getPhoneOne()),
                textPart(point.getPointWebAddress()), textPart(point.getUserCurrentLat()),
                textPart(point.getUserCurrentLng()), textPart(point.getPointWorkingHours()))
                .enqueue(new Callback<ResponseResult>() {
                    @Override
                    public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                        // A non-200 reply, and a 200 reply whose Result isn't "Success", both stop
                        // the chain with the row kept. A later upload therefore starts again from
                        // that point.
                        if (response.code() != 200) {
                            stopUpload("Upload failed, the point stays in the log: " + response.message());
                        } else if (!response.body().getResult().equals("Success")) {
                            stopUpload("Upload failed, the point stays in the log: " + response.body().getMsg());
                        } else {
                            // The row must be deleted before the next call, because that call
                            // reads the oldest remaining row, which would otherwise be this one
                            // again.
                            dbHelper.deleteFromLogTableWithID(point.getLocalID());
                            uploadNextPoint();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseResult> call, Throwable t) {
                        stopUpload("Upload failed, the point stays in the log: " + t.getMessage());
                    }
                });
    }

    private void stopUpload(String message) {
        // Every end of an upload, success or failure, passes through here once. The progress
        // dialog is hidden and the list shows the rows that are left.
        CommonMethods.hideProgressDialog();
        CommonMethods.showToast(message, Toast.LENGTH_SHORT);
        showLog();
    }

    private RequestBody textPart(String value) {
        // For example, null becomes an empty part, and "Block A" becomes a text/plain part with
        // those characters.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    /**
     * The picture at the point's path as the file part, or none when the path doesn't open.
     */
    private MultipartBody.Part filePart(String path) {
        try {
            // The stored path is parsed as a URI and opened through the content resolver. The
            // whole file is read into memory before the part is built.
            Uri uri = Uri.parse(path);
            BufferedSource source = Okio.buffer(Okio.source(getContentResolver().openInputStream(uri)));
            byte[] bytes = source.readByteArray();
            source.close();
            // The form field is "file", and the file name is the URI's last segment, so
            // ".../media/42" sends the name "42".
            return MultipartBody.Part.createFormData("file", uri.getLastPathSegment(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
        } catch (Exception e) {
            return null;
        }
    }

    public void onMyPointsBtn_click(View v) {
        if (getToken().isEmpty()) {
            CommonMethods.showToast("Please sign in first", Toast.LENGTH_SHORT);
            return;
        }
        CommonMethods.showProgressDialog(this);
        // The list is replaced only on a 200 reply; otherwise the current list stays.
        retrofit.create(GetUserPointsApi.class).getUserPoints(getToken()).enqueue(new Callback<UserPointsResult>() {
            @Override
            public void onResponse(Call<UserPointsResult> call, Response<UserPointsResult> response) {
                CommonMethods.hideProgressDialog();
                if (response.code() != 200) {
                    CommonMethods.showToast("FAILED: " + response.message(), Toast.LENGTH_SHORT);
                    return;
                }
                ArrayList<PointItem> points = new ArrayList<>();
                try {
                    for (JsonObject item : response.body().getResult()) {
                        // Each Gson JsonObject is turned back into text and parsed as an org.json
                        // JSONObject for the PointItem constructor.
                        points.add(new PointItem(new JSONObject(item.toString())));
                    }
                } catch (JSONException e) {
                    CommonMethods.showToast("FAILED: " + e.getMessage(), Toast.LENGTH_SHORT);
                }
                // This replaces the log list with the server's points. The Log button or any
                // result handled above puts the local log back.
                pointsRV.setAdapter(new MyPointsAdapter(points, MainActivity.this, getSupportFragmentManager()));
            }

            @Override
            public void onFailure(Call<UserPointsResult> call, Throwable t) {
                CommonMethods.hideProgressDialog();
                CommonMethods.showToast("FAILED: " + t.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }
}

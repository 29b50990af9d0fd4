/*
 * Shows a full-screen white dialog for adding a point of interest at the coordinates passed in the
 * arguments. The name is required and every other field is optional; the category can be typed or
 * picked from a nested CategoriesForAddPOIDialogFragment, and a photo can come from the arguments
 * or from the camera. The FROM_WHERE argument decides in onCreateView whether the camera view is
 * hidden (1) or shown with a passed bitmap and URI (2). onActivityResult handles both the camera
 * result and the category result, telling them apart by request code. The done button inserts a
 * PointItem into the log table through DbHelper and reports "OK" or "OK_PICTURE" to the activity
 * captured in onAttach.
 */
package com.zalroto.mapmypakistan.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalroto.mapmypakistan.Activity.MainActivity;
import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Model.PointItem;
import com.zalroto.mapmypakistan.R;
import com.zalroto.mapmypakistan.Utility.CommonMethods;
import com.zalroto.mapmypakistan.Utility.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddPOIDialogFragment_NEW extends DialogFragment implements View.OnClickListener {

    //Define TAG
    private static final String TAG = "AEMD_DialogFragment";
    private OnCompleteListener mListener;

    /**
     * Defaults to 0 when the key is absent; any value other than 1 or 2 leaves the camera view and
     * label as the layout defines them.
     */
    int FROM_WHERE = 0;
    View customView;
    DbHelper dbHelper;
    double latitude, longitude;
    LinearLayout moreDetailsLL;
    TextView addMoreDetailsTV, addEditPictureLableTV;
    EditText pointNameET, phoneNoET, websiteET, emailET, brandET, addressET, workingHoursET;
    AutoCompleteTextView categoryET;
    Button doneBtn, cancelBtn;
    ImageView categoriesIV, mCameraIV;

    //Camera Intent
    Uri myUri = null;
    String mCurrentPhotoPath;
    /**
     * This is the target for the longer image side used by getThumbnail when it picks a sample
     * size.
     */
    private static final int THUMBNAIL_SIZE = 300;
    /**
     * REQUEST_IMAGE_CAPTURE and REQUEST_TAKE_PHOTO share the value 1, so the capture check in
     * onActivityResult matches the requests sent with REQUEST_TAKE_PHOTO.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_TAKE_PHOTO = 1;
    private static final int INTENT_REQUEST_GET_IMAGES = 13;

    //Categories
    private static final int CATEGORY_CHOOSER = 1111;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        latitude = getArguments().getDouble("Lat");
        longitude = getArguments().getDouble("Lng");
        // Read here, before the view exists, because onCreateView branches on it.
        FROM_WHERE = getArguments().getInt("FROM_WHERE", 0);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // This runs in onStart, once the dialog window exists, and makes the window fill the
            // screen; the white drawable replaces the default dialog background.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        customView = inflater.inflate(R.layout.fragment_add_poi_details, null);

        moreDetailsLL = (LinearLayout) customView.findViewById(R.id.more_details_LL);
        addMoreDetailsTV = (TextView) customView.findViewById(R.id.add_more_details_TV);

        mCameraIV = (ImageView) customView.findViewById(R.id.cameraIV);
        addEditPictureLableTV = (TextView) customView.findViewById(R.id.add_edit_picture_label_TV);

        pointNameET = (EditText) customView.findViewById(R.id.place_name_ET);
        phoneNoET = (EditText) customView.findViewById(R.id.phone_no_one_optional_ET);
        categoryET = (AutoCompleteTextView) customView.findViewById(R.id.place_category_AutocompleteTV);
        websiteET = (EditText) customView.findViewById(R.id.place_website_name_ET);
        emailET = (EditText) customView.findViewById(R.id.place_email_address_ET);
        brandET = (EditText) customView.findViewById(R.id.brand_optional_ET);
        addressET = (EditText) customView.findViewById(R.id.place_address_ET);
        workingHoursET = (EditText) customView.findViewById(R.id.place_working_hours_ET);

        categoriesIV = (ImageView) customView.findViewById(R.id.categories_imageview);

        cancelBtn = (Button) customView.findViewById(R.id.cancel_btn_add_edit);
        doneBtn = (Button) customView.findViewById(R.id.done_btn_add_edit);

        //FROM Adding Marker
        if (FROM_WHERE == 1) {
            mCameraIV.setVisibility(View.GONE);
            addEditPictureLableTV.setText("Add Marker Details");
        } else if (FROM_WHERE == 2) {
            mCameraIV.setVisibility(View.VISIBLE);
            addEditPictureLableTV.setText("Picture");
            // In mode 2 the caller must supply "BITMAP" and "IMAGE_URI"; setting myUri here makes
            // a later done press store that URI and send "OK_PICTURE".
            Bitmap imageBitmap = getArguments().getParcelable("BITMAP");
            myUri = getArguments().getParcelable("IMAGE_URI");
            mCameraIV.setImageBitmap(imageBitmap);
        }


        addMoreDetailsTV.setOnClickListener(this);
        // The click listener is attached even when the camera view is hidden, so it only fires in
        // modes where the view is visible.
        mCameraIV.setOnClickListener(this);
        categoriesIV.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        return customView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.add_more_details_TV: {
                show_hide_MoreDetails();
                break;
            }

            case R.id.cancel_btn_add_edit: {
                this.dismiss();
                break;
            }

            case R.id.categories_imageview: {

                showCategoriesDialog();
                break;
            }

            case R.id.cameraIV: {
                showChooserDialog();
                break;
            }
            case R.id.done_btn_add_edit: {

                dbHelper = new DbHelper(getActivity());

                PointItem pointItem = new PointItem();

                if (myUri != null) {
                    pointItem.setPointImageLocalPath(myUri.toString());
                } else {
                    pointItem.setPointImageLocalPath("");
                }

                pointItem.setAddedByUser(CommonMethods.getStringPreference(getActivity(), Constants.KeyValues.USER_DETAILS, Constants.KeyValues.USER_NAME_EMAIL, ""));
                // The name is the only required field; everything else is stored as typed,
                // including empty text.
                if (TextUtils.isEmpty(pointNameET.getText().toString())) {
                    pointNameET.requestFocus();
                    pointNameET.setError(getString(R.string.error_invalid_poi_name));
                    return;
                }
                pointItem.setPointName(pointNameET.getText().toString());
                pointItem.setPointLatitude(String.valueOf(latitude));
                pointItem.setPointLongitude(String.valueOf(longitude));
                pointItem.setPhoneOne(phoneNoET.getText().toString());
                // The category is read from the field's text, whether the user typed it or the
                // chooser set it.
                pointItem.setPointCategory(categoryET.getText().toString());
                pointItem.setPointWebAddress(websiteET.getText().toString());
                pointItem.setPointBrand(brandET.getText().toString());
                pointItem.setPointAddress(addressET.getText().toString());
                pointItem.setPointWorkingHours(workingHoursET.getText().toString());
                pointItem.setPointEmail(emailET.getText().toString());

                // Requires MainActivity.mLastLocation to be set; this read sits outside the try
                // block, so exceptions here are not caught by it.
                pointItem.setUserCurrentLat(String.valueOf(MainActivity.mLastLocation.getLatitude()));
                pointItem.setUserCurrentLng(String.valueOf(MainActivity.mLastLocation.getLongitude()));


                try {
                    dbHelper.insertPointInLogTable(pointItem);
                    Log.i(TAG, "INSERT POINT IN LOG SUCCESS");
                    Toast.makeText(getActivity(), "Added To Log Success", Toast.LENGTH_SHORT).show();

                    // With no image the payload is just the name; otherwise the name and image
                    // path are joined by "____", so name "Cafe" and path P give "Cafe____P".
                    if (pointItem.getPointImageLocalPath().equals("")) {
                        sendResult("OK", pointNameET.getText().toString());
                    } else {
                        sendResult("OK_PICTURE", pointNameET.getText().toString() + "____" + pointItem.getPointImageLocalPath());
                    }
                    this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Added To Log Failed", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "INSERT POINT IN LOG FAILED");
                }

                break;
            }
        }

    }

    private void showCategoriesDialog() {
        CategoriesForAddPOIDialogFragment dialog = new CategoriesForAddPOIDialogFragment();
        // Results the category dialog delivers to its target fragment arrive in this fragment's
        // onActivityResult with request code CATEGORY_CHOOSER.
        dialog.setTargetFragment(this, CATEGORY_CHOOSER);
        dialog.show(getActivity().getSupportFragmentManager(), "Categories");
    }

    private void show_hide_MoreDetails() {
        int visibility = moreDetailsLL.getVisibility();
        Log.i("VISIBILITY", String.valueOf(visibility));
        if (visibility == View.VISIBLE) {
            moreDetailsLL.setVisibility(View.GONE);
        } else {
            moreDetailsLL.setVisibility(View.VISIBLE);
        }
    }

    private void showChooserDialog() {

        // Goes straight to the camera; no chooser is shown.
        dispatchTakePictureIntent();
    }


    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens and no error is shown.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The fragment's own startActivityForResult is used, so the result comes back to this
            // fragment's onActivityResult.
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // For ACTION_IMAGE_CAPTURE without an output URI, the "data" extra carries a small
        // thumbnail bitmap. If the camera app returns no data URI, myUri becomes null and done
        // stores an empty image path.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            myUri = data.getData();
            Log.i("uri", " URI:  " + myUri);
            Log.i(TAG, String.valueOf(myUri));
            mCameraIV.setImageBitmap(imageBitmap);
        }

        // The chosen category comes back in the "CATEGORY_STRING_" extra and replaces the field's
        // text.
        if (requestCode == CATEGORY_CHOOSER && resultCode == Activity.RESULT_OK) {

            String category_String = data.getStringExtra("CATEGORY_STRING_");
            categoryET.setText(category_String);


            Log.i("activity result", "");
        }

    }


    // Decode image stream from gallery
    public static Bitmap getThumbnail(Uri mediaFileUri, Context c) throws FileNotFoundException, IOException {
        // Decodes in two passes: the first reads only the dimensions, and the second decodes with
        // a power-of-two sample size. The stream is reopened because the first pass has consumed
        // it.
        InputStream mediaInputStream = null;
        mediaInputStream = c.getContentResolver().openInputStream(mediaFileUri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(mediaInputStream, null, onlyBoundsOptions);
        mediaInputStream.close();
        // The decoder reports -1 when it cannot read the dimensions, and the method then returns
        // null.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) return null;
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
        // This is integer division, so a 1600x1200 image gives 1600 / 300 = 5, a ratio of 5.0, and
        // a sample size of 4, decoding to about 400x300.
        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true; //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        mediaInputStream = c.getContentResolver().openInputStream(mediaFileUri);
        Bitmap imageBitmap = BitmapFactory.decodeStream(mediaInputStream, null, bitmapOptions);
        mediaInputStream.close();
        return imageBitmap;
    }

    // Largest power of two not above the ratio, at least 1, for use as a sample size
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        // A ratio of 5.0 floors to 5 and highestOneBit gives 4; a ratio of 0.5 floors to 0, giving
        // k = 0 and a return of 1.
        int k = Integer.highestOneBit((int) Math.floor(ratio));

        if (k == 0) return 1;
        else return k;
    }


    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile appends its own unique characters after the timestamp prefix, so two
        // calls in the same second still get distinct files in the app's external pictures
        // directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement this interface fails here with a ClassCastException
            // naming the context.
            mListener = (OnCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    /**
     * This is separate from the house dialog's listener, so a host that shows both must implement
     * each interface.
     */
    public interface OnCompleteListener {
        void onComplete(String result, String pointName);
    }

    public void sendResult(String result, String pointName) {
        // Relies on onAttach having set mListener; the result code and payload go straight to the
        // activity.
        mListener.onComplete(result, pointName);
    }


}

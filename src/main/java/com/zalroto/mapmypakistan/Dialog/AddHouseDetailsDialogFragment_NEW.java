/*
 * Shows a titleless dialog that collects a house number, an address and an optional street for a
 * map point, saves it as a "House" row in the log table through DbHelper, and reports the outcome
 * to the hosting activity. onCreate reads the coordinates and any prefilled address and street
 * from the arguments, and onCreateView copies those into the fields and routes every click to
 * onClick. The done and save-and-next buttons both validate the fields, build a PointItem, insert
 * it and then call sendResult, which forwards to the activity captured in onAttach. They differ
 * only in the result code and payload they send. A failed insert leaves the dialog open.
 */
package com.zalroto.mapmypakistan.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalroto.mapmypakistan.Activity.MainActivity;
import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Model.PointItem;
import com.zalroto.mapmypakistan.R;
import com.zalroto.mapmypakistan.Utility.CommonMethods;
import com.zalroto.mapmypakistan.Utility.Constants;

public class AddHouseDetailsDialogFragment_NEW extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "AEMD_DialogFragment";
    /**
     * Assigned in onAttach from the host context, so it is only usable once the fragment is
     * attached.
     */
    private OnCompleteListener mListener;

    View customView;
    DbHelper dbHelper;
    double latitude, longitude;
    LinearLayout moreDetailsLL;
    TextView addMoreDetailsTV;
    Button doneBtn, cancelBtn,saveAndNext;

    EditText houseNoET, addressET, streetET;

    /**
     * Starts as null here, so both save paths store an empty image path unless this field holds a
     * URI.
     */
    Uri myUri = null;
    /**
     * Empty defaults mean the address and street fields start blank when no previous values are
     * passed.
     */
    String previousAddress = "";
    String previousStreet = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; a missing "Lat" or "Lng" key yields 0.0 rather than an
        // error.
        latitude = getArguments().getDouble("Lat");
        longitude = getArguments().getDouble("Lng");

        // The empty-string default covers callers that omit these keys, so setText in onCreateView
        // never receives null.
        previousAddress = getArguments().getString("PREVIOUS_ADDRESS", "");
        previousStreet = getArguments().getString("PREVIOUS_STREET", "");

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here rather than in onCreateView.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflated without a parent; the DialogFragment places the returned view into the dialog
        // window itself.
        customView = inflater.inflate(R.layout.fragment_add_house_details, null);

        moreDetailsLL = (LinearLayout) customView.findViewById(R.id.more_details_LL);
        addMoreDetailsTV = (TextView) customView.findViewById(R.id.add_more_details_TV);

        houseNoET = (EditText) customView.findViewById(R.id.house_no_ET);
        addressET = (EditText) customView.findViewById(R.id.house_address_ET);

        streetET = (EditText) customView.findViewById(R.id.place_road_street_ET);

        cancelBtn = (Button) customView.findViewById(R.id.cancel_btn_add_edit);
        doneBtn = (Button) customView.findViewById(R.id.done_btn_add_edit);
        saveAndNext = (Button) customView.findViewById(R.id.save_and_next_btn_add_edit);


        //OnClickListener
        addMoreDetailsTV.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        saveAndNext.setOnClickListener(this);

        //Setting Address and Street

        addressET.setText(previousAddress);
        streetET.setText(previousStreet);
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

            case R.id.done_btn_add_edit: {

                // A new DbHelper is created on each press instead of being kept between clicks.
                dbHelper = new DbHelper(getActivity());

                PointItem pointItem = new PointItem();

                if (myUri != null) {
                    pointItem.setPointImageLocalPath(myUri.toString());
                } else {
                    pointItem.setPointImageLocalPath("");
                }

                // The stored user comes from the user-details preferences, or is empty if none is
                // saved.
                pointItem.setAddedByUser(CommonMethods.getStringPreference(getActivity(), Constants.KeyValues.USER_DETAILS, Constants.KeyValues.USER_NAME_EMAIL, ""));
                // Fields are checked in order, house number first and then address, so only the
                // first empty one shows an error; returning here keeps the dialog open and saves
                // nothing.
                if (TextUtils.isEmpty(houseNoET.getText().toString())) {
                    houseNoET.requestFocus();
                    houseNoET.setError(getString(R.string.error_invalid_house_no));
                    return;
                }

                if (TextUtils.isEmpty(addressET.getText().toString())) {
                    addressET.requestFocus();
                    addressET.setError(getString(R.string.error_invalid_address));

                    return;
                }
                pointItem.setPointName(houseNoET.getText().toString());
                // The category is fixed, because this dialog only ever records houses.
                pointItem.setPointCategory("House");

                pointItem.setPointLatitude(String.valueOf(latitude));
                pointItem.setPointLongitude(String.valueOf(longitude));


                // setting address
                if (TextUtils.isEmpty(streetET.getText().toString())) {
                    pointItem.setPointAddress(addressET.getText().toString());

                } else {
                    // With street "Mall Road" and address "Block B" this stores "Mall Road,Block
                    // B"; no space follows the comma.
                    pointItem.setPointAddress(streetET.getText().toString() + "," + addressET.getText().toString());

                }


                // Fields that a house does not use are stored as empty strings instead of being
                // left unset.
                pointItem.setPhoneOne("");
                pointItem.setPointWebAddress("");
                pointItem.setPointBrand("");
                pointItem.setPointWorkingHours("");
                pointItem.setPointEmail("");


                // Requires MainActivity.mLastLocation to be set; this read sits outside the try
                // block, so exceptions here are not caught by it.
                pointItem.setUserCurrentLat(String.valueOf(MainActivity.mLastLocation.getLatitude()));
                pointItem.setUserCurrentLng(String.valueOf(MainActivity.mLastLocation.getLongitude()));


                // On success the result is sent and the dialog closes; on any exception only a
                // failure toast appears and the dialog stays open, so the user can press again.
                try {
                    dbHelper.insertPointInLogTable(pointItem);
                    Log.i(TAG, "INSERT POINT IN LOG SUCCESS");
                    Toast.makeText(getActivity(), "Added To Log Success", Toast.LENGTH_SHORT).show();
                    // The payload is just the house number, for example "12".
                    sendResult("OK_HOUSE", houseNoET.getText().toString());
                    this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Added To Log Failed", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "INSERT POINT IN LOG FAILED");
                }
                break;
            }

            // Builds and validates the same row as the done button; only the result code and
            // payload sent after the insert differ.
            case R.id.save_and_next_btn_add_edit: {

                dbHelper = new DbHelper(getActivity());

                PointItem pointItem = new PointItem();

                if (myUri != null) {
                    pointItem.setPointImageLocalPath(myUri.toString());
                } else {
                    pointItem.setPointImageLocalPath("");
                }

                pointItem.setAddedByUser(CommonMethods.getStringPreference(getActivity(), Constants.KeyValues.USER_DETAILS, Constants.KeyValues.USER_NAME_EMAIL, ""));
                if (TextUtils.isEmpty(houseNoET.getText().toString())) {
                    houseNoET.requestFocus();
                    houseNoET.setError(getString(R.string.error_invalid_house_no));
                    return;
                }

                if (TextUtils.isEmpty(addressET.getText().toString())) {
                    addressET.requestFocus();
                    addressET.setError(getString(R.string.error_invalid_address));

                    return;
                }

                pointItem.setPointName(houseNoET.getText().toString());
                pointItem.setPointCategory("House");

                pointItem.setPointLatitude(String.valueOf(latitude));
                pointItem.setPointLongitude(String.valueOf(longitude));


                // setting address
                if (TextUtils.isEmpty(streetET.getText().toString())) {
                    pointItem.setPointAddress(addressET.getText().toString());

                } else {
                    pointItem.setPointAddress(streetET.getText().toString() + "," + addressET.getText().toString());

                }


                pointItem.setPhoneOne("");
                pointItem.setPointWebAddress("");
                pointItem.setPointBrand("");
                pointItem.setPointWorkingHours("");
                pointItem.setPointEmail("");


                pointItem.setUserCurrentLat(String.valueOf(MainActivity.mLastLocation.getLatitude()));
                pointItem.setUserCurrentLng(String.valueOf(MainActivity.mLastLocation.getLongitude()));


                try {
                    dbHelper.insertPointInLogTable(pointItem);
                    Log.i(TAG, "INSERT POINT IN LOG SUCCESS");
                    Toast.makeText(getActivity(), "Added To Log Success", Toast.LENGTH_SHORT).show();
                    if (TextUtils.isEmpty(streetET.getText().toString())) {
                        // The payload packs three parts joined by "____", and "Nill" marks an
                        // empty street: house "12" and address "Block B" give "12____Block
                        // B____Nill".
                        sendResult("OK_HOUSE_NEXT", houseNoET.getText().toString() + "____" + addressET.getText().toString() + "____Nill");
                    } else {
                        sendResult("OK_HOUSE_NEXT", houseNoET.getText().toString() + "____" + addressET.getText().toString() + "____" + streetET.getText().toString());
                    }
                    // Clears the house number before dismissing, while the address and street
                    // fields keep their text.
                    houseNoET.setText("");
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


    /**
     * A visible section is hidden and a hidden or gone one is shown.
     */
    private void show_hide_MoreDetails() {
        int visibility = moreDetailsLL.getVisibility();
        Log.i("VISIBILITY", String.valueOf(visibility));
        // GONE is used instead of INVISIBLE, so the hidden section also gives up its layout space.
        if (visibility == View.VISIBLE) {
            moreDetailsLL.setVisibility(View.GONE);
        } else {
            moreDetailsLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hosting activity implements this to receive a result code ("OK_HOUSE" or
     * "OK_HOUSE_NEXT") and its payload string.
     */
    public interface OnCompleteListener {
        void onComplete(String result, String houseAddress);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here with a ClassCastException
            // naming the context, rather than later inside sendResult.
            mListener = (OnCompleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }


    public void sendResult(String result, String houseAddress) {
        Log.i("RESULT", result);

        Log.i("HOUSE_ADDRESS", houseAddress);

        // Calls the activity synchronously, so the listener runs before the caller's dismiss.
        mListener.onComplete(result, houseAddress);
    }

}

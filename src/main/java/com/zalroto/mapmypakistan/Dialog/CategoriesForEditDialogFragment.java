/*
 * Shows the same ten-category layout as the add-POI picker, but reports the choice to the host
 * activity instead of to a target fragment. In onAttach, the host context is cast to
 * OnCompleteListener, so a host that does not implement it fails as soon as the dialog is
 * attached. Each tap calls sendResult with "-1" as the first argument and the category text as the
 * second. sendResult logs both values, passes them to the listener and then dismisses the dialog.
 */
package com.zalroto.mapmypakistan.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalroto.mapmypakistan.R;

public class CategoriesForEditDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the inflated category layout, set in onCreateDialog.
     */
    View customView;
    /**
     * One view per category, each registered with this fragment as its click listener.
     */
    TextView mEducationTV, mResturantTV, mEntertainmentTV, mCafeOrBarTV,
            mPublicServicesTV, mNaturalLandmarkTV, mSportsCenterTV, mShoppingCenterTV,
            mHospitalOrPolyclinicTV, mStadiumTV;
    /**
     * Set in onAttach. sendResult uses it without a null check, so it depends on onAttach having
     * run first.
     */
    private CategoriesForEditDialogFragment.OnCompleteListener mListener;

    /**
     * Kept public and empty so the framework can recreate the fragment.
     */
    public CategoriesForEditDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with a null parent because the AlertDialog attaches it through setView.
        customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_poi_categories, null);

        mEducationTV = (TextView) customView.findViewById(R.id.cat_education);
        mResturantTV = (TextView) customView.findViewById(R.id.cat_restaurant);
        mEntertainmentTV = (TextView) customView.findViewById(R.id.cat_entertainment);
        mCafeOrBarTV = (TextView) customView.findViewById(R.id.cat_cafe_or_bar);
        mPublicServicesTV = (TextView) customView.findViewById(R.id.cat_public_services);
        mNaturalLandmarkTV = (TextView) customView.findViewById(R.id.cat_natural_landmark);
        mSportsCenterTV = (TextView) customView.findViewById(R.id.cat_sports_center);
        mShoppingCenterTV = (TextView) customView.findViewById(R.id.cat_shopping_center);
        mHospitalOrPolyclinicTV = (TextView) customView.findViewById(R.id.cat_hospital_or_polyclinic);
        mStadiumTV = (TextView) customView.findViewById(R.id.cat_stadium);

        mEducationTV.setOnClickListener(this);
        mResturantTV.setOnClickListener(this);
        mEntertainmentTV.setOnClickListener(this);
        mCafeOrBarTV.setOnClickListener(this);
        mPublicServicesTV.setOnClickListener(this);
        mNaturalLandmarkTV.setOnClickListener(this);
        mSportsCenterTV.setOnClickListener(this);
        mShoppingCenterTV.setOnClickListener(this);
        mHospitalOrPolyclinicTV.setOnClickListener(this);
        mStadiumTV.setOnClickListener(this);

        // A theme of 0 lets the builder use the alert dialog theme from the activity's theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        builder.setView(customView)
                .setTitle("Please choose Category");

        return builder.create();
    }

    @Override
    public void onClick(View view) {

        // Every case sends the fixed value "-1" as result and the category text as houseAddress.
        // For example, cat_education leads to onComplete("-1", "Education").
        switch (view.getId()) {
            case R.id.cat_cafe_or_bar:
                sendResult("-1", "Cafe or Bar");
                break;

            case R.id.cat_education:
                sendResult("-1", "Education");
                break;

            case R.id.cat_entertainment:
                sendResult("-1", "Entertainment");
                break;

            case R.id.cat_hospital_or_polyclinic:
                sendResult("-1", "Hospital or Polyclinic");
                break;
            case R.id.cat_natural_landmark:
                sendResult("-1", "Natural Landmark");
                break;
            case R.id.cat_public_services:
                sendResult("-1", "Public Services");
                break;
            case R.id.cat_restaurant:
                sendResult("-1", "Restaurant");
                break;
            case R.id.cat_shopping_center:
                sendResult("-1", "Shopping Center");
                break;
            case R.id.cat_sports_center:
                sendResult("-1", "Sports Center");
                break;
            case R.id.cat_stadium:
                sendResult("-1", "Stadium");
                break;
        }

    }

    /**
     * The host activity must implement this interface. The selected category arrives in the second
     * parameter, houseAddress.
     */
    public interface OnCompleteListener {
        void onComplete(String result, String houseAddress);
    }

    // make sure the Activity implemented it
    @Override
    public void onAttach(Context activity) {

        // The super call must run first so the fragment is attached before the host is cast.
        super.onAttach(activity);
        try {
            // The Context passed in is the host activity, so the cast checks that the host
            // implements the listener.
            this.mListener = (CategoriesForEditDialogFragment.OnCompleteListener) activity;
        } catch (final ClassCastException e) {
            // Rethrows with the host's name in the message, so the failure points at which host
            // lacks the interface.
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }

    }

    // send data to the listener
    public void sendResult(String result, String houseAddress) {
        // Logs both values under the tags RESULT and HOUSE_ADDRESS before they are delivered.
        Log.i("RESULT", result);
        Log.i("HOUSE_ADDRESS", houseAddress);
        mListener.onComplete(result, houseAddress);

        // Closes the dialog after the listener has returned, so one tap produces exactly one
        // callback.
        dismiss();
    }
}// class ends

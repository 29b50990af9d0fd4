/*
 * Shows ten category options in a dialog and hands the tapped one back to the fragment that opened
 * it. The caller must set a target fragment before showing this dialog. A tap delivers the
 * category's display text to that fragment's onActivityResult, with RESULT_OK, the target request
 * code and the extra key "CATEGORY_STRING_", and then closes the dialog. If no target fragment is
 * set, taps do nothing and the dialog stays open.
 */
package com.zalroto.mapmypakistan.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalroto.mapmypakistan.R;

/**
 * Lets the user choose a category and passes it back to the target fragment
 */

public class CategoriesForAddPOIDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the inflated category layout. It is set in onCreateDialog and is not used after the
     * dialog is built.
     */
    View customView;
    /**
     * One view per category. Each one gets this fragment as its click listener, so onClick tells
     * them apart by view id.
     */
    TextView mEducationTV, mResturantTV,mEntertainmentTV, mCafeOrBarTV,
            mPublicServicesTV, mNaturalLandmarkTV, mSportsCenterTV, mShoppingCenterTV, mHospitalOrPolyclinicTV, mStadiumTV;


    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay empty and public.
     */
    public CategoriesForAddPOIDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with a null parent because the AlertDialog supplies the container once the view
        // is passed to setView.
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

        // A theme of 0 makes the builder fall back to the alert dialog theme of the activity's
        // theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),0);
        builder.setView(customView)
                .setTitle("Please choose Category");

        // The dialog has no buttons, so it closes either when a category sends its result or
        // through the normal cancel paths.
        return builder.create();
    }

    @Override
    public void onClick(View view) {

        // Maps the clicked view's id to the exact text sent to the target. For example, a tap on
        // cat_stadium sends "Stadium" with RESULT_OK. Ids not listed fall through and do nothing.
        switch (view.getId()){
            case R.id.cat_cafe_or_bar:
                // This guard is needed because sendResult calls getTargetFragment() directly.
                // Without a target, the return skips sending and also skips dismiss, so the dialog
                // remains visible.
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Cafe or Bar");
                }

                break;

            case R.id.cat_education:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Education");
                }
                break;

            case R.id.cat_entertainment:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Entertainment");
                }
                break;

            case R.id.cat_hospital_or_polyclinic:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Hospital or Polyclinic");
                }
                break;
            case R.id.cat_natural_landmark:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Natural Landmark");
                }
                break;
            case R.id.cat_public_services:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Public Services");
                }
                break;
            case R.id.cat_restaurant:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Restaurant");
                }
                break;
            case R.id.cat_shopping_center:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Shopping Center");
                }
                break;
            case R.id.cat_sports_center:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Sports Center");
                }
                break;
            case R.id.cat_stadium:
                if (getTargetFragment() == null) {
                    return;
                } else {
                    sendResult(Activity.RESULT_OK , "Stadium");
                }
                break;
        }

    }

    // send data to the target fragment
    private void sendResult(int resultCode, String category) {

        // create an intent to hold the data
        Intent data = new Intent();

        // put the data on the intent
        data.putExtra("CATEGORY_STRING_", category);

        // call onActivityResult() of the target fragment to pass the category
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        // Dismissed only after onActivityResult has returned, so the target has already handled
        // the category by the time the dialog closes.
        dismiss();
    }


}// class ends

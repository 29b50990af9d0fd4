/*
 * Shows a logged point of interest in the add-POI layout with its stored fields filled in, and
 * lets a category be picked from a dialog. On Done it writes the fields back into the same
 * PointItem and updates its log row by local ID. The picker only sets the category text through
 * onComplete; saving reads every text field at the moment Done is pressed. Result OK lets the
 * caller rebuild its list.
 */
package com.zalroto.mapmypakistan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Dialog.CategoriesForEditDialogFragment;
import com.zalroto.mapmypakistan.Model.PointItem;
import com.zalroto.mapmypakistan.R;

/**
 * Edits a logged point of interest ("LOG_POINT") on the add dialog's layout. Only the name is
 * required, as when adding; fields this screen doesn't show keep their stored values.
 */
public class EditPOIActivity extends AppCompatActivity implements View.OnClickListener,
        CategoriesForEditDialogFragment.OnCompleteListener {

    PointItem pointItem;
    EditText pointNameET, phoneNoET, websiteET, emailET, brandET, addressET, workingHoursET;
    AutoCompleteTextView categoryET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_poi_details);
        pointItem = getIntent().getParcelableExtra("LOG_POINT");

        pointNameET = (EditText) findViewById(R.id.place_name_ET);
        phoneNoET = (EditText) findViewById(R.id.phone_no_one_optional_ET);
        categoryET = (AutoCompleteTextView) findViewById(R.id.place_category_AutocompleteTV);
        websiteET = (EditText) findViewById(R.id.place_website_name_ET);
        emailET = (EditText) findViewById(R.id.place_email_address_ET);
        brandET = (EditText) findViewById(R.id.brand_optional_ET);
        addressET = (EditText) findViewById(R.id.place_address_ET);
        workingHoursET = (EditText) findViewById(R.id.place_working_hours_ET);

        // A field stored as null shows empty, and Done then saves it as an empty string.
        pointNameET.setText(pointItem.getPointName());
        phoneNoET.setText(pointItem.getPhoneOne());
        categoryET.setText(pointItem.getPointCategory());
        websiteET.setText(pointItem.getPointWebAddress());
        emailET.setText(pointItem.getPointEmail());
        brandET.setText(pointItem.getPointBrand());
        addressET.setText(pointItem.getPointAddress());
        workingHoursET.setText(pointItem.getPointWorkingHours());

        findViewById(R.id.categories_imageview).setOnClickListener(this);
        findViewById(R.id.cancel_btn_add_edit).setOnClickListener(this);
        findViewById(R.id.done_btn_add_edit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.categories_imageview:
                // This activity implements the picker's OnCompleteListener, and its onComplete
                // fills the category field. Nothing is saved until Done.
                new CategoriesForEditDialogFragment().show(getSupportFragmentManager(), "Categories");
                break;

            case R.id.cancel_btn_add_edit:
                finish();
                break;

            case R.id.done_btn_add_edit:
                if (TextUtils.isEmpty(pointNameET.getText().toString())) {
                    pointNameET.requestFocus();
                    pointNameET.setError(getString(R.string.error_invalid_poi_name));
                    return;
                }
                // Every shown field is written, so an optional field cleared on screen is stored
                // as an empty string. Values this screen doesn't show, such as the coordinates and
                // image path, keep what came in the intent, because the same object is updated.
                pointItem.setPointName(pointNameET.getText().toString());
                pointItem.setPhoneOne(phoneNoET.getText().toString());
                pointItem.setPointCategory(categoryET.getText().toString());
                pointItem.setPointWebAddress(websiteET.getText().toString());
                pointItem.setPointEmail(emailET.getText().toString());
                pointItem.setPointBrand(brandET.getText().toString());
                pointItem.setPointAddress(addressET.getText().toString());
                pointItem.setPointWorkingHours(workingHoursET.getText().toString());
                try {
                    // The row is found by the point's local ID, so the edited point stays the same
                    // log row.
                    new DbHelper(this).updatePointInLogTable(pointItem, pointItem.getLocalID());
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    // A failed update leaves the screen open with the edits, so Done can be
                    // pressed again.
                    e.printStackTrace();
                    Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The category picker's choice goes into the category field.
     */
    @Override
    public void onComplete(String result, String category) {
        categoryET.setText(category);
    }
}

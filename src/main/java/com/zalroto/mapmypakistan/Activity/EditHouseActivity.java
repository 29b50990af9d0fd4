/*
 * Shows a logged house in the add-house layout and splits its stored address back into street and
 * address fields. On Done it validates the fields, joins them again and writes the same PointItem
 * back to its log row by local ID. Result OK tells the caller the row changed; Cancel finishes
 * with no result.
 */
package com.zalroto.mapmypakistan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Model.PointItem;
import com.zalroto.mapmypakistan.R;

/**
 * Edits a logged house ("LOG_POINT") on the add dialog's layout: house number (the point's name),
 * address and street, both of the first required as when adding.
 */
public class EditHouseActivity extends AppCompatActivity implements View.OnClickListener {

    PointItem pointItem;
    EditText houseNoET, addressET, streetET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_house_details);
        pointItem = getIntent().getParcelableExtra("LOG_POINT");

        houseNoET = (EditText) findViewById(R.id.house_no_ET);
        addressET = (EditText) findViewById(R.id.house_address_ET);
        streetET = (EditText) findViewById(R.id.place_road_street_ET);
        // Save-and-next is hidden because this screen edits one existing house and has no next
        // house to open.
        findViewById(R.id.save_and_next_btn_add_edit).setVisibility(View.GONE);
        findViewById(R.id.cancel_btn_add_edit).setOnClickListener(this);
        findViewById(R.id.done_btn_add_edit).setOnClickListener(this);

        // The add dialog stores "street,address", or the address alone when there is no street.
        houseNoET.setText(pointItem.getPointName());
        String address = pointItem.getPointAddress();
        // Only the first comma splits, so "Main St,Block A" gives street "Main St" and address
        // "Block A". With no comma the whole value is the address and the street stays empty.
        int comma = address.indexOf(',');
        if (comma >= 0) {
            streetET.setText(address.substring(0, comma));
            address = address.substring(comma + 1);
        }
        addressET.setText(address);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_btn_add_edit:
                finish();
                break;

            case R.id.done_btn_add_edit:
                // The checks run in order and stop at the first empty required field. That field
                // gets focus and the error, and nothing is saved.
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
                // This joins the fields in the form onCreate splits: street "Main St" and address
                // "Block A" store "Main St,Block A". An empty street stores the address alone.
                if (TextUtils.isEmpty(streetET.getText().toString())) {
                    pointItem.setPointAddress(addressET.getText().toString());
                } else {
                    pointItem.setPointAddress(streetET.getText().toString() + "," + addressET.getText().toString());
                }
                try {
                    new DbHelper(this).updatePointInLogTable(pointItem, pointItem.getLocalID());
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

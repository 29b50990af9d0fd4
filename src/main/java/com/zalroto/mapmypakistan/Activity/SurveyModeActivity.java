/*
 * Shows the survey-mode layout; no fields, listeners or data are set up.
 */
package com.zalroto.mapmypakistan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalroto.mapmypakistan.R;

public class SurveyModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_mode);


    }


}

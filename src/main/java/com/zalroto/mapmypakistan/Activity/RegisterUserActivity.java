/*
 * Collects sign-up details on a form and posts them to the server's register endpoint. onCreate
 * finds the form fields, pre-fills the phone field from the PHONE_NUM intent extra, and builds the
 * Retrofit service that onRegisterBtn_click uses later, so onCreate must have run before any
 * click. The click handler checks the fields top to bottom and stops at the first problem, then
 * sends a map of values asynchronously. A "Success" result closes the screen, while any other
 * result or a network failure shows a message and leaves the form open.
 */
package com.zalroto.mapmypakistan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalroto.mapmypakistan.Interface.RegisterUserApi;
import com.zalroto.mapmypakistan.Model.RegisterResponse;
import com.zalroto.mapmypakistan.R;
import com.zalroto.mapmypakistan.Utility.CommonMethods;
import com.zalroto.mapmypakistan.Utility.Constants;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterUserActivity extends AppCompatActivity {


    /**
     * Form fields found in onCreate; onRegisterBtn_click reads their text at the moment of the
     * click.
     */
    EditText name_profile,userName_profile,email_profile,
            password_profile,confirm_password_profile,phone_no_profile,address_profile;

    /**
     * Built once in onCreate from the Retrofit instance below and reused for each register
     * request.
     */
    RegisterUserApi service;
    /**
     * Set from the launching intent's PHONE_NUM extra; it pre-fills the phone field and, with a
     * +92 prefix, becomes the number sent on register.
     */
    String phoneNum= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent thisIntent = getIntent();
        phoneNum = thisIntent.getStringExtra("PHONE_NUM");

        name_profile = (EditText) findViewById(R.id.name_profile);
        userName_profile = (EditText) findViewById(R.id.userName_profile);
        email_profile = (EditText) findViewById(R.id.email_profile);
        password_profile = (EditText) findViewById(R.id.password_profile);
        confirm_password_profile = (EditText) findViewById(R.id.confirm_password_profile);
        phone_no_profile = (EditText) findViewById(R.id.phone_no_profile);
        phone_no_profile.setText(phoneNum);
        address_profile = (EditText) findViewById(R.id.address_profile);


        // All three timeouts share one constant, so connecting, reading and writing each get the
        // same number of seconds.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // Gson turns the JSON reply into a RegisterResponse, and the client above supplies the
        // timeouts.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.USER_METHODS.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        service = retrofit.create(RegisterUserApi.class);
    }


    /**
     * Validates in field order and returns at the first empty or mismatched value, so only one
     * error shows at a time; for example, with both user name and email empty, only the user name
     * field is marked. The address is never checked and is sent even when empty.
     */
    public void onRegisterBtn_click(View v) {

        if (TextUtils.isEmpty(name_profile.getText().toString()))
        {
            name_profile.requestFocus();
            name_profile.setError(getString(R.string.invalid_name));
            return;
        }
        if (TextUtils.isEmpty(userName_profile.getText().toString()))
        {
            userName_profile.requestFocus();
            userName_profile.setError(getString(R.string.invalid_user_name));
            return;
        }
        if (TextUtils.isEmpty(email_profile.getText().toString()))
        {
            email_profile.requestFocus();
            email_profile.setError(getString(R.string.error_invalid_email));
            return;
        }
        if (TextUtils.isEmpty(password_profile.getText().toString()))
        {
            password_profile.requestFocus();
            password_profile.setError(getString(R.string.error_invalid_password));
            return;
        }
        if (TextUtils.isEmpty(confirm_password_profile.getText().toString()))
        {
            confirm_password_profile.requestFocus();
            confirm_password_profile.setError(getString(R.string.error_invalid_confirm_password));
            return;
        }
        // Runs only after both password fields are known to be non-empty, so it catches two
        // different typed values; it shows a toast rather than a field error.
        if(!TextUtils.equals(password_profile.getText().toString(),confirm_password_profile.getText().toString()))
        {
            CommonMethods.showToast("Password & Confirm password doesnot match",Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(phone_no_profile.getText().toString()))
        {
            phone_no_profile.requestFocus();
            phone_no_profile.setError(getString(R.string.error_invalid_phone_num));
            return;
        }
        // Every branch of the callback below closes this dialog, whether the server answers or the
        // call fails.
        CommonMethods.showProgressDialog(RegisterUserActivity.this);
        // Keys are the field names the server receives. The raw HashMap accepts any values, and
        // each value here is a String.
        HashMap registerRequest = new HashMap<>();
        registerRequest.put("Email", email_profile.getText().toString());
        registerRequest.put("Password", password_profile.getText().toString());
        registerRequest.put("ConfirmPassword", confirm_password_profile.getText().toString());
        registerRequest.put("Name", name_profile.getText().toString());
        // The number sent is the one taken from the intent in onCreate with +92 in front, not the
        // phone field's current text; an extra of 3001234567 is sent as +923001234567.
        registerRequest.put("PhoneNumber","+92"+phoneNum);
        registerRequest.put("Address", address_profile.getText().toString());
        registerRequest.put("Username", userName_profile.getText().toString());
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can show toasts and finish the activity.
        service.registerUserOnServer(registerRequest).enqueue(new retrofit2.Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                // Only status 200 is parsed. Any other code, such as 201 or 400, goes to the else
                // branch and shows the HTTP status message.
                if (response.code() == 200)
                {

                    RegisterResponse resource = response.body();
                    CommonMethods.hideProgressDialog();
                    // The server's Result string decides the outcome: exactly "Success" closes
                    // this screen; anything else shows the server's Msg and keeps the form open
                    // for correction.
                    if(resource.getResult().equals("Success")){
                        CommonMethods.showToast(resource.getMsg()+" Please use your credentials to sign in now",Toast.LENGTH_SHORT);
                       finish();
                    }
                    else{
                        CommonMethods.showToast(resource.getMsg(),Toast.LENGTH_SHORT);
                    }
                }else{
                    CommonMethods.hideProgressDialog();
                    Toast.makeText(RegisterUserActivity.this, "FAILED: " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                // Reached when no HTTP response arrives at all, for example on a timeout after the
                // configured seconds.
                Toast.makeText(RegisterUserActivity.this, "FAILED: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                CommonMethods.hideProgressDialog();
            }
        });
    }
}

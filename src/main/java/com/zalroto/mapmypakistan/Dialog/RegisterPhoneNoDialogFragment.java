/*
 * Registers a phone number by checking a verification code against it. The user types a 10-digit
 * number without the country prefix and confirms it. A Retrofit call then requests a code for
 * "+92" plus that number. On success, the code goes into shared CommonObjects state, the number
 * into codePhoneNo, and a 50-second countdown locks the Get Code button. Done proceeds only when
 * the typed code and the current number both match what was stored. It then clears the shared code
 * and opens RegisterUserActivity with the number. The Retrofit service is built in onViewCreated,
 * so it exists before any button can be tapped.
 */
package com.zalroto.mapmypakistan.Dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalroto.mapmypakistan.Activity.RegisterUserActivity;
import com.zalroto.mapmypakistan.Interface.RegisterPhoneApi;
import com.zalroto.mapmypakistan.Model.VerificationCodeResult;
import com.zalroto.mapmypakistan.R;
import com.zalroto.mapmypakistan.Utility.CommonMethods;
import com.zalroto.mapmypakistan.Utility.CommonObjects;
import com.zalroto.mapmypakistan.Utility.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * enter your mobile no. and click on get code
 */

public class RegisterPhoneNoDialogFragment extends DialogFragment {
    /**
     * Holds the inflated registration layout that onCreateView returns.
     */
    View customView;
    /**
     * Created in onViewCreated and used by verifyPhoneNumberFromServer to request the code.
     */
    RegisterPhoneApi service;
    /**
     * phoneNo takes the 10-digit number. codePhoneEt takes the code the user received.
     */
    EditText phoneNo, codePhoneEt;
    /**
     * Shows the remaining seconds while waiting, and later a hint to request the code again.
     */
    TextView waitFroSecondsTV;
    /**
     * Stays unclickable and grey from a successful request until the countdown finishes.
     */
    Button getCodeBtn;
    ImageView closeDialogIV;
    /**
     * Stays null until the first successful code request, which is why onStop checks it before
     * cancelling.
     */
    CountDownTimer mCountDownTimer;
    // the number the code from the server was sent to; the code is good for that number only
    String codePhoneNo;

    /**
     * Kept public and empty so the framework can recreate the fragment.
     */
    public RegisterPhoneNoDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to be called before the dialog's content is set, and here that is
        // before onCreateView's view is attached.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps are ignored. The dialog closes only through the close
        // icon, its warning, or a successful Done.
        setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        customView = inflater.inflate(R.layout.dialog_fragment_register_mobile_number, null);
        phoneNo = (EditText) customView.findViewById(R.id.phone_no_register_num);

        Button doneBtn = (Button) customView.findViewById(R.id.done_btn_code);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null code means none has been requested yet, or it was cleared by a successful
                // Done or by confirming close.
                if(CommonObjects.getCodeFromServer()==null){
                    CommonMethods.showToast("You haven't requested any code yet. please get your code first to continue registration", Toast.LENGTH_LONG);
                }else if (CommonObjects.getCodeFromServer().equals(codePhoneEt.getText().toString())
                        && phoneNo.getText().toString().equals(codePhoneNo)) {
                    // Both the code and the current number are checked, so editing the number
                    // after the code arrives makes the match fail even when the code is correct.
                    phoneNo.setEnabled(false);
                    // Clears the shared code so the same code cannot complete a second
                    // registration.
                    CommonObjects.setCodeFromServer(null);
                    Intent intent = new Intent(getActivity(), RegisterUserActivity.class);
                    intent.putExtra("PHONE_NUM", phoneNo.getText().toString());
                    startActivity(intent);
                    // Stops the countdown so its onFinish does not update views after the dialog
                    // has gone.
                    mCountDownTimer.cancel();
                    dismiss();
                } else {
                    CommonMethods.showToast("Code does not match, Please enter valid code..", Toast.LENGTH_SHORT);
                }
            }
        });

        getCodeBtn = (Button) customView.findViewById(R.id.getCodeBtn);
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The number must be exactly 10 characters. A 9- or 11-character entry shows the
                // error and never reaches the server.
                if (TextUtils.isEmpty(phoneNo.getText().toString()) || phoneNo.getText().toString().length() != 10) {
                    phoneNo.requestFocus();
                    phoneNo.setError(getString(R.string.error_invalid_phone_num));
                } else {
                    // go to server and verify the phone no.
                    verifyPhoneNumberFromServer();
                }

            }
        });

        codePhoneEt = (EditText) customView.findViewById(R.id.code_phone);
        waitFroSecondsTV = (TextView) customView.findViewById(R.id.waitFroSecondsTV);
        closeDialogIV = (ImageView) customView.findViewById(R.id.closeDialogIV);
        closeDialogIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        return customView;
    }

    /**
     * When a code is pending, closing requires confirmation. OK clears the code and dismisses the
     * dialog, while cancel leaves everything as it was. With no code pending, the dialog closes at
     * once.
     */
    private void closeDialog() {
        if (CommonObjects.getCodeFromServer() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Warning!")
                    .setMessage("If you close this, Code you received will not work anymore for registration & " +
                            "you have to request for new code again.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            CommonObjects.setCodeFromServer(null);
                            dismiss();
                        }
                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                }
            });
            builder.create().show();


        } else {
            dismiss();
        }
    }

    /**
     * Asks the user to confirm the number, displayed with "+92 ", before any network call. Cancel
     * returns without changing anything.
     */
    private void verifyPhoneNumberFromServer() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(" Please verify your number")
                .setMessage("+92 " + phoneNo.getText().toString())
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // The field is disabled while the request runs. Every failure path below
                        // enables it again.
                        phoneNo.setEnabled(false);

                        // Show progress dialog
                        CommonMethods.showProgressDialog(getActivity());

                        // request a verification code from server for the phone no
                        Call<VerificationCodeResult> responseCall = service.getCode("+92" + phoneNo.getText().toString());
                        // Runs asynchronously. Retrofit on Android delivers these callbacks on the
                        // main thread, so they can update views directly.
                        responseCall.enqueue(new Callback<VerificationCodeResult>() {
                            @Override
                            public void onResponse(Call<VerificationCodeResult> call, Response<VerificationCodeResult> response) {

                                // Only HTTP 200 gets its body parsed. Any other status hides the
                                // progress, re-enables the field and shows the response message.
                                if (response.code() == 200) {

                                    VerificationCodeResult.ResultBean resultBean = response.body().getResultBean();

                                    // A vCode of "N/A" means no code was issued. The server's
                                    // exception message is shown and the field can be edited
                                    // again.
                                    if (!resultBean.getvCode().equals("N/A")) {
                                        CommonObjects.setCodeFromServer(resultBean.getvCode());
                                        // Records which number this code belongs to, for the match
                                        // check in Done.
                                        codePhoneNo = phoneNo.getText().toString();
                                        getCodeBtn.setClickable(false);
                                        getCodeBtn.setBackgroundColor(getResources().getColor(R.color.grey_disabled));
                                        // The number field stays disabled until the countdown
                                        // ends, since only onFinish re-enables it.
                                        waitForSMS();
                                    } else {
                                        phoneNo.setEnabled(true);
                                        CommonMethods.showToast(resultBean.getExceptionMsg(), Toast.LENGTH_SHORT);
                                    }

                                    // The progress dialog is hidden on both outcomes of a 200
                                    // response.
                                    CommonMethods.hideProgressDialog();
                                } else {

                                    CommonMethods.hideProgressDialog();
                                    phoneNo.setEnabled(true);
                                    Toast.makeText(getActivity(), "FAILED" + response.message(), Toast.LENGTH_SHORT).show();

                                }

                            }

                            // Covers network errors and the timeouts set in onViewCreated. Each
                            // one shows the error and re-enables the field.
                            @Override
                            public void onFailure(Call<VerificationCodeResult> call, Throwable e) {

                                Log.i("FAIL: ", "ON FAIL: " + e.getMessage());
                                Toast.makeText(getActivity(), "FAILED" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                CommonMethods.hideProgressDialog();
                                phoneNo.setEnabled(true);
                            }
                        });

                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
            }
        });

        builder.create().show();

    }

    private void waitForSMS() {
        // Runs 50000 ms with a tick every 1000 ms. Integer division gives whole seconds, so 37500
        // ms left shows "37".
        mCountDownTimer = new CountDownTimer(50000, 1000) {

            public void onTick(long millisUntilFinished) {
                waitFroSecondsTV.setText("Please wait for " + millisUntilFinished / 1000 + " seconds");
            }

            // Ending the countdown unlocks the number field and Get Code but leaves the stored
            // code set, so Done can still accept it.
            public void onFinish() {
                phoneNo.setEnabled(true);
                waitFroSecondsTV.setText("if you haven't received any code, click on 'Get Code' button again. ");
                getCodeBtn.setClickable(true);
                getCodeBtn.setText("Get Code");
                getCodeBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connect, read and write all use the same timeout, in seconds, from Constants.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(Constants.CONNECTION_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // Gson converts the JSON response into VerificationCodeResult.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.USER_METHODS.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        service = retrofit.create(RegisterPhoneApi.class);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check is needed because no countdown exists until a code has been received.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
    }
}

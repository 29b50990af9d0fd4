/*
 * Requests a verification code for a cell number, which is sent as the cellNo query parameter with
 * no Authorization header.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.VerificationCodeResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RegisterPhoneApi {
    @GET("Account/GetVerificationCode")
    Call<VerificationCodeResult> getCode(@Query("cellNo") String cellNo);
}

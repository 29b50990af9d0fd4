/*
 * Retrofit endpoint that returns the profile tied to the token passed as the Authorization header,
 * wrapped in a ProfileResult.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.ProfileResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface GetProfileApi {
    @GET("Account/GetMyProfileInfo")
    Call<ProfileResult> getUserProfile(@Header("Authorization") String access_token);
}

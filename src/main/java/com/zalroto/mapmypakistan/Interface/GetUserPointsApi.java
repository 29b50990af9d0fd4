/*
 * Retrofit GET on the Point path that returns the points for the header token, parsed into a
 * UserPointsResult.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.UserPointsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface GetUserPointsApi {
    @GET("Point")
    Call<UserPointsResult> getUserPoints(@Header("Authorization") String access_token);
}

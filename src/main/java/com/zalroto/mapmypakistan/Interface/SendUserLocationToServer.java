/*
 * Reports a username together with a latitude and longitude as GET query parameters to
 * Location/SaveLocation, with no Authorization header, and returns the raw response body unparsed.
 */
package com.zalroto.mapmypakistan.Interface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SendUserLocationToServer {
    @GET("Location/SaveLocation")
    Call<ResponseBody> sendLocation(@Query("username") String username,
                                    @Query("latitude") String Latitude,
                                    @Query("longitude") String Longitude);
}

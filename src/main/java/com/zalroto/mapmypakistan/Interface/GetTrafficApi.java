/*
 * Retrofit endpoint that asks for traffic situations inside a bounding box given by minimum and
 * maximum latitude and longitude, all sent as string query parameters with the token as the
 * Authorization header, and parses the reply into a TrafficResponse.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.TrafficResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface GetTrafficApi {
@GET("TrafficSituation/GetTrafficSituatuionByBound")
Call<TrafficResponse> getTraffic(@Header("Authorization") String access_token,
                            @Query("MinLat") String MinLat,
                            @Query("MinLng") String MinLng,
                            @Query("MaxLat") String MaxLat,
                            @Query("MaxLng") String MaxLng);

}

/*
 * Retrofit endpoint that sends a latitude and longitude as string query parameters, with the token
 * as the Authorization header, and parses the nearby admin addresses into a PolygonResult.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.PolygonResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface GetPolygonsApi {
    @GET("Point/GetNearByAdminAddresses")
    Call<PolygonResult> getPolygons(@Header("Authorization") String access_token,
                                @Query("latitude") String lat,
                                @Query("longitude") String lng);
}

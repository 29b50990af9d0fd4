/*
 * Uploads one point as a multipart POST to the Point path, the same path that GetUserPointsApi
 * reads with GET, and sends the token as the Authorization header. One file part travels with
 * thirteen named text parts.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.ResponseResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface SendLogApi {
    @Multipart
    @POST("Point")
    Call<ResponseResult> sendLogToServer(@Header("Authorization") String access_tocken,
                                         @Part MultipartBody.Part file,
                                         @Part("localID") RequestBody localID,
                                         @Part("Address") RequestBody Address,
                                         @Part("Brand") RequestBody Brand,
                                         @Part("Category") RequestBody Category,
                                         @Part("Email") RequestBody Email,
                                         @Part("Latitude") RequestBody Latitude,
                                         @Part("Longitude") RequestBody Longitude,
                                         @Part("Name") RequestBody Name,
                                         @Part("Phone") RequestBody Phone1,
                                         @Part("Website") RequestBody Website,
                                         @Part("POISavedAtLat") RequestBody POISavedAtLat,
                                         @Part("POISavedAtLng") RequestBody POISavedAtLng,
                                         @Part("Working_hours") RequestBody Working_hours);


}

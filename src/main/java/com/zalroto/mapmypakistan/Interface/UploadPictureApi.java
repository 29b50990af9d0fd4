/*
 * Uploads one picture as a multipart POST with the token in the Authorization header and parses
 * the reply as an UploadImageResponse. The file part has no name in its annotation, so it must
 * carry its own form name and filename.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.UploadImageResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadPictureApi {
    @Multipart
    @POST("ProfilePicture/UploadPictureMobile")
    Call<UploadImageResponse> uploadPictureToServer(@Header("Authorization") String access_tocken,
                                                    @Part MultipartBody.Part file);


}

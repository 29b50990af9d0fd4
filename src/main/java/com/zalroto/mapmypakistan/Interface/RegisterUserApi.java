/*
 * Two form-encoded POSTs that both parse their reply as a RegisterResponse. Register sends only
 * the field map, while UpdateProfile also sends a token as the Authorization header, so it can
 * only be used once a token is held.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.RegisterResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RegisterUserApi {
    @FormUrlEncoded
    @POST("Account/Register")
    Call<RegisterResponse> registerUserOnServer(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("Account/UpdateProfile")
    Call<RegisterResponse> updateUserOnServer(@Header("Authorization") String access_token,
                                       @FieldMap Map<String,String> params);

}

/*
 * Posts the given map as form-encoded fields to the Token path and parses the reply as a
 * TokenResponse. Each map key becomes a field name.
 */
package com.zalroto.mapmypakistan.Interface;

import com.zalroto.mapmypakistan.Model.TokenResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    @FormUrlEncoded
    @POST("Token")
    Call<TokenResponse> getTokenAccess(@FieldMap Map<String,String> params);
}

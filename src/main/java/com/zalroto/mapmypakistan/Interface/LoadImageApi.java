/*
 * Retrofit call that fetches the unparsed response body at a URL supplied with each call.
 */
package com.zalroto.mapmypakistan.Interface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface LoadImageApi {
    @GET
    Call<ResponseBody> fetchCaptcha(@Url String imgUrl);
}

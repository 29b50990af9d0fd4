/*
 * Retrofit endpoint that fetches category names as a list of strings, authorized by a header
 * token.
 */
package com.zalroto.mapmypakistan.Interface;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface GetCategoriesApi {
    @GET("Category")
    Call<List<String>> getCategories(@Header("Authorization") String access_tocken);
}

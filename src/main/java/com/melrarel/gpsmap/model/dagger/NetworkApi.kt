/*
 * Retrofit endpoints whose bodies arrive as plain strings: a GET to a full URL with reg1 and reg2
 * query parameters, a bare GET of a URL, and a form-encoded POST with headers and fields from the
 * caller.
 */
package com.melrarel.gpsmap.model.dagger

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface NetworkApi {

    @GET
    fun getNetworkInfo(
        @Url url: String?,
        @Query("reg1") number1: String,
        @Query("reg2") number2: String
    ): Call<String>

    @GET
    fun getSearchResult(
        @Url url: String
    ): Call<String>

    @FormUrlEncoded
    @POST
    fun getSearchResult(@Url url: String, @HeaderMap header: Map<String, String>, @FieldMap params: Map<String, String>): Call<String>

}

/*
 * A Retrofit interface with a single POST call. It sends a JSON body that the caller builds to
 * getFileUrl and hands back the raw JSON reply.
 */
package com.dalterel.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * File look-ups on the school server; they take no token. The answer's Message is the file's URL.
 */
public interface FileService {

    @POST("getFileUrl")
    Call<JsonObject> getFileUrl(@Body JsonObject body);
}

/*
 * Keeps one Retrofit client built for the server address stored in the session, and hands out
 * ApiService and FileService proxies created from it on first use. getInstance compares the stored
 * address with the current one on every call and builds a new client when they differ. That also
 * drops the cached proxies, because they live on the old instance.
 */
package com.dalterel.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalterel.utils.SessionPrefs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, on the session's server address. It is built again when
 * that address changes.
 */
public class ApiClient {

    private static ApiClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;
    private ApiService service;
    private FileService fileService;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Retrofit requires the base URL to end in '/'. The service paths have no leading slash,
        // so they are appended to the base URL's path.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // The callbacks touch views: they run on the main thread, as on a device.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    /** A null context (a late callback after the fragment's detach) reuses the current client. */
    public static synchronized ApiClient getInstance(Context ctx) {
        if (ctx == null && instance != null) {
            return instance;
        }
        String url = SessionPrefs.getBaseUrl(ctx.getApplicationContext());
        // The comparison is a plain string compare, so an address that differs only by a trailing
        // slash still builds a new client.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiClient(url);
        }
        return instance;
    }

    public ApiService getService() {
        if (service == null) {
            service = retrofit.create(ApiService.class);
        }
        return service;
    }

    public FileService getFileService() {
        if (fileService == null) {
            fileService = retrofit.create(FileService.class);
        }
        return fileService;
    }
}

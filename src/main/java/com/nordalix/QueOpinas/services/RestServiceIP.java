package com.nordalix.QueOpinas.services;

import com.google.gson.GsonBuilder;
import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Like RestService, for the IP lookup and bridge services: their answers are read leniently.
 */
public class RestServiceIP<T> {

    private final Retrofit retrofit;

    public RestServiceIP(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.of(baseUrl))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .client(client)
                // Answers reach the callers on the main thread, as Retrofit does on a device also
                // where the VM is not Dalvik (the JVM that hosts the tests)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public T getService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}

package com.nordalix.QueOpinas.services;

import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services of type T for one base address (sent where the panel.baseUrl setting
 * points, when it is set).
 */
public class RestService<T> {

    private final Retrofit retrofit;

    public RestService(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.of(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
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

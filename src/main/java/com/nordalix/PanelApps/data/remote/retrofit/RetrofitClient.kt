package com.nordalix.PanelApps.data.remote.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the service interfaces for the middleware and the trackers API; one Retrofit per base
 * address is kept.
 */
object RetrofitClient {

    private const val MIDDLEWARE_URL = "https://ms.panel-api.example/middleware/"
    private const val AWS_TRACKERS_URL = "https://trackersapi.panel-api.example/"

    private val retrofits = mutableMapOf<String, Retrofit>()

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .cache(null)
            .build()
    }

    @Synchronized
    private fun retrofit(address: String): Retrofit {
        val baseUrl = BaseUrl.of(address)
        return retrofits.getOrPut(baseUrl) {
            Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build()
        }
    }

    fun <S> middlewareAPI(serviceClass: Class<S>): S =
        retrofit(MIDDLEWARE_URL).create(serviceClass)

    fun <S> awsTrackersAPI(serviceClass: Class<S>): S =
        retrofit(AWS_TRACKERS_URL).create(serviceClass)

    fun <S> newAwsTrackersAPI(serviceClass: Class<S>): S =
        retrofit(AWS_TRACKERS_URL).create(serviceClass)
}

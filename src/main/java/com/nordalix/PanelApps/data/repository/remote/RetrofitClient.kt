/*
 * Builds Retrofit service proxies for three backends and keeps one cached Retrofit in the
 * companion object. Each create method passes its base URL through BaseUrl.of and then asks the
 * cached or rebuilt Retrofit for a proxy of the given interface.
 */
package com.nordalix.PanelApps.data.repository.remote

import com.nordalix.PanelApps.data.remote.retrofit.BaseUrl
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {

    companion object {
        private var retrofit: Retrofit? = null

        // Reuses the cached instance unless the requested base URL differs
        private fun getRetrofitInstance(baseUrl: String): Retrofit {

            // A new OkHttpClient with two-minute connect, read and write timeouts is built on
            // every call, but it is only attached when a new Retrofit is built.
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)

            // cache(null) sets no HTTP response cache, so every request goes to the network.
            val okHttpclient = httpClient.cache(null).build()

            retrofit = if (retrofit == null) {
                Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpclient).build()
            }
            else if(retrofit!!.baseUrl().toString() == baseUrl) {
                retrofit
            }
            else {

                // A different base URL builds a new Retrofit and overwrites the cached one, so
                // alternating between backends rebuilds on each switch.
                Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpclient).build()
            }
            return retrofit!!
        }

        /**
         * Each call returns a new proxy from Retrofit.create; services created earlier keep their
         * own Retrofit even after the cache is replaced.
         */
        fun <S> createBridgeService(serviceClass: Class<S>): S {
            return getRetrofitInstance(BaseUrl.of("https://sample.panel-api.example/api-bridge/"))
                .create(serviceClass)
        }

        fun <S> createNewSampleService(serviceClass: Class<S>): S {
            return getRetrofitInstance(BaseUrl.of("https://ms.panel-api.example/middleware/"))
                .create(serviceClass)
        }

        fun <S> createNewAwsService(serviceClass: Class<S>): S {
            return getRetrofitInstance(BaseUrl.of("https://trackersapi.panel-api.example/"))
                .create(serviceClass)
        }

    }


}

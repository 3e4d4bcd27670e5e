/*
 * Builds and caches the single Retrofit instance behind ApiService, with OkHttp timeouts, basic
 * logging, Gson parsing and RxJava2 call adapters.
 */
package com.melsatix.alostar.services

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiWorker {
    private var retrofit: Retrofit? = null

    /**
     * Each call builds a fresh OkHttp builder, but only the first call's baseUrl and client reach
     * Retrofit. Later calls return the cached instance whatever baseUrl they pass.
     */
    fun getClient(baseUrl: String): Retrofit? {
        val interceptor = HttpLoggingInterceptor()
        // Request bodies and headers carry passwords and tokens, so only the request line is logged
        interceptor.level = HttpLoggingInterceptor.Level.BASIC

        val httpClient = OkHttpClient.Builder()
        // Allows 60 seconds to connect and 60 seconds to read a response.
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
        httpClient.readTimeout(60, TimeUnit.SECONDS)
        httpClient.addInterceptor(interceptor)

        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build()
        }
        return retrofit
    }
}

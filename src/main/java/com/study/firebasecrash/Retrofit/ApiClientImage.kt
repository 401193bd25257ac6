/*
 * Builds a Retrofit implementation of ApiInterface rooted at BASE_URL, using a lenient Gson
 * converter and an OkHttp client with five-minute connect and read timeouts and BASIC logging of
 * each request and response line.
 */
package com.study.firebasecrash.Retrofit

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClientImage {

    var BASE_URL = "https://school-portal.example/teacherapp/"
    /**
     * Each read of getClient builds a new Gson, OkHttp client and Retrofit instance, so a changed
     * BASE_URL is used from the next read on.
     */
    val getClient: ApiInterface
        get() {
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            val client = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(interceptor)
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            return retrofit.create(ApiInterface::class.java)
        }
}

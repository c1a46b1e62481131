/*
 * Builds a new Retrofit instance on every call, using the running App's base_url string and Gson
 * for conversion. Callers must handle the null that any failure returns.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.api

import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.App
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    // Null when it can't be built (no App yet, or a bad base URL).
    fun getClient(): Retrofit? = try {
        Retrofit.Builder()
            .baseUrl(App.mInstance!!.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    } catch (e: Exception) {
        null
    }
}

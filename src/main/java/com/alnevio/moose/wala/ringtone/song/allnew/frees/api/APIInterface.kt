/*
 * Declares two form-encoded POST calls. Each takes its full address through @Url, plus per-call
 * headers and form fields. One returns the ref app list as RefData and the other the wallpaper
 * list as ImgDataVO.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.api

import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.ImgDataVO
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.RefData
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface APIInterface {
    @FormUrlEncoded
    @POST
    fun getreflistData(
        @HeaderMap headers: Map<String, String>, @Url url: String, @FieldMap body: Map<String, String?>
    ): Call<RefData>

    @FormUrlEncoded
    @POST
    fun getImgData(
        @HeaderMap headers: Map<String, String>, @Url url: String, @FieldMap map: Map<String, String>
    ): Call<ImgDataVO>
}

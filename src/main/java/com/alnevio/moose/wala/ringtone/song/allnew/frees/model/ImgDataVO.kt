/*
 * Gson model for the wallpaper reply: a nullable list of Data, each holding one image address.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.model

// One wallpaper.
data class Data(val image: String?)

// The server's reply with the wallpaper list.
class ImgDataVO(private val data: ArrayList<Data>?) {
    fun getData(): ArrayList<Data>? = data
}

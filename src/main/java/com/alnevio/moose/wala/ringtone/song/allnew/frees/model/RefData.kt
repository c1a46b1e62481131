package com.alnevio.moose.wala.ringtone.song.allnew.frees.model

// One ref app: another app that the home screen offers.
data class RData(val id: String?, val name: String?, val icon: String?, val appurl: String?)

// The server's reply with the ref app list.
class RefData(val data: ArrayList<RData>?)

// A pending tap count of one ref app.
data class SendRefData(val id: String?, val vcount: Int)

/*
 * An Application subclass that stores itself in a companion field when the process starts and
 * exposes string accessors, each returning util.decrypt applied to a fixed input and the key from
 * getk. Other screens read these values through App.mInstance while building requests, so they
 * depend on onCreate having already run.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.activity

import android.app.Application

import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        mInstance = this
    }

    private fun getk(): String {
        return "" + "".removeSuffix("")
    }

    fun stringFromJNIeobj2(): String = util.decrypt("", getk())

    private external fun stringFromJNIeobj10(): ByteArray
    fun stringFromJNIeobj11(): String = util.decrypt("", getk())
    @Throws(Exception::class)
    fun stringFromJNIeobj12(): String = util.decrypt("", getk()).toString()
    fun stringFromJNIeobj13(): String = util.decrypt("", getk())
    fun stringFromJNIeobj14(): String = util.decrypt("", getk())
    @Throws(Exception::class)
    fun stringFromJNIeobj15(): String = util.decrypt("", getk())

    companion object {
        // This is null until onCreate assigns it. Callers use safe calls, so with a null instance
        // an accessor chain ending in toString() yields the text "null" rather than throwing.
        internal var mInstance: App? = null
    }
    fun stringFromJNIeobj1(): String = util.decrypt("", getk())
    fun stringFromJNIeobj3(): String = util.decrypt("", getk())
    @Throws(Exception::class)
    fun stringFromJNIeobj5(): String = util.decrypt("", getk())
    fun stringFromJNIeobj6(): String = util.decrypt("", getk())
    fun stringFromJNIeobj7(): String = util.decrypt("", getk())
    @Throws(Exception::class)
    fun stringFromJNIeobj8(): String = util.decrypt("", getk())
    @Throws(Exception::class)
    fun stringFromJNIeobj9(): String = util.decrypt("", getk())
}

// Stand-in for the StartApp ad SDK, which is not to be had here: only the members that the app
// calls, and no ad ever fills, so each load tells the app's listener that it failed.
package com.startapp.sdk.adsbase

import android.content.Context
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener

object StartAppSDK {
    fun init(context: Context, appId: String, returnAds: Boolean) {}
}

open class Ad

class StartAppAd(context: Context) : Ad() {
    enum class AdMode { REWARDED_VIDEO }

    // No video ever plays, so the listener is never called.
    fun setVideoListener(listener: VideoListener) {}

    fun loadAd(mode: AdMode, listener: AdEventListener) {
        listener.onFailedToReceiveAd(this)
    }

    /**
     * Always false here; the SDK shows a loaded ad and returns true.
     */
    fun showAd(): Boolean = false

    companion object {
        fun showAd(context: Context): Boolean = false
    }
}

// Stand-in for the StartApp ad SDK's listeners (see StartAppAd.kt).
package com.startapp.sdk.adsbase.adlisteners

import com.startapp.sdk.adsbase.Ad

interface AdEventListener {
    fun onReceiveAd(ad: Ad)
    fun onFailedToReceiveAd(ad: Ad?)
}

interface VideoListener {
    fun onVideoCompleted()
}

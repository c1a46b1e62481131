// Stand-in for the IronSource ad SDK, which is not to be had here: only the members that the app
// calls, and no ad ever fills, so each load tells the app's listener that it failed.
package com.ironsource.mediationsdk

import android.app.Activity
import android.widget.FrameLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

enum class ISBannerSize { BANNER }

class IronSourceBannerLayout(activity: Activity, size: ISBannerSize) : FrameLayout(activity) {
    var bannerListener: BannerListener? = null
}

object IronSource {
    enum class AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private val noFill = IronSourceError(509, "No ads to show")
    private var interstitialListener: InterstitialListener? = null
    private var rewardedVideoListener: RewardedVideoListener? = null

    /**
     * Ignores the key and ad units here, while the SDK starts mediation with them.
     */
    fun init(activity: Activity, appKey: String, vararg adUnits: AD_UNIT) {}

    fun createBanner(activity: Activity, size: ISBannerSize) = IronSourceBannerLayout(activity, size)

    fun loadBanner(banner: IronSourceBannerLayout) {
        banner.bannerListener?.onBannerAdLoadFailed(noFill)
    }

    fun destroyBanner(banner: IronSourceBannerLayout) {
        // Only drops the listener here; the SDK also destroys the banner view.
        banner.bannerListener = null
    }

    fun setInterstitialListener(listener: InterstitialListener) {
        interstitialListener = listener
    }

    fun loadInterstitial() {
        interstitialListener?.onInterstitialAdLoadFailed(noFill)
    }

    fun showInterstitial() {
        interstitialListener?.onInterstitialAdShowFailed(noFill)
    }

    fun setRewardedVideoListener(listener: RewardedVideoListener) {
        rewardedVideoListener = listener
    }

    fun isRewardedVideoAvailable() = false

    fun showRewardedVideo() {
        rewardedVideoListener?.onRewardedVideoAdShowFailed(noFill)
    }
}

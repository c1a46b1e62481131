/*
 * Gathers shared helpers for the activities: storage paths under the app's external files
 * directory, a connectivity check with a blocking dialog, request-header maps with a decoding
 * step, and ad flows from the IronSource and StartApp libraries. The ad helpers follow one
 * pattern: register a listener, start a load or show, and send the terminal outcomes (completion,
 * failure, close) to a RewardCallBack, so the caller goes on whether or not an ad appeared.
 * ironVideo falls back to ironInterastialBack when no rewarded video is ready. Banners made by
 * ironBanner are released through destroy.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Base64
import android.util.Log
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.App
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.MainActivity
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener
import java.io.File
import java.util.Calendar
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object util {

    fun downlpoadMusicPath(activity: Activity): String {

        // Only builds the path string; the folder is not created here, so callers must create it
        // before writing into it.
        return activity.getExternalFilesDir(null).toString() + File.separator + "Download Music"
    }

    internal fun logevent(id: Int, name: String, type: String) {
    }

    fun getcurrentDate(): String {
        // Calendar.DATE is the day of the month, so the result runs from "1" to "31", for example
        // "7" on the seventh, not a full date.
        return Calendar.getInstance().get(Calendar.DATE).toString()
    }


    fun setHeaders(key: String, value: String): HashMap<String, String> {

        // Returns a new mutable map with one entry, so AddAppHeader can add to it in place.
        val headers = HashMap<String, String>()
        headers[key] = value
        return headers
    }

    // Decrypts a Base64 AES payload whose plaintext is itself Base64; returns "" on any failure.
     fun decrypt(message: String, k: String): String {

        return try {
            val c = Cipher.getInstance("AES")
            // The key is the raw bytes of k, which AES accepts only at 16, 24 or 32 bytes; any
            // other length makes init throw, and the catch then returns "".
            c.init(Cipher.DECRYPT_MODE, SecretKeySpec(k.toByteArray(), "AES"))
            // Works inside out: Base64-decode the message, AES-decrypt it, read the plaintext as a
            // string, then Base64-decode that string into the final text.
            String(Base64.decode(String(c.doFinal(Base64.decode(message.toByteArray(), Base64.DEFAULT))).toByteArray(), Base64.DEFAULT))
        } catch (e: Exception) {
            ""
        }

    }


    fun AddAppHeader(headers: HashMap<String, String>): MutableMap<String, String> {

        // Mutates the given map and returns that same instance. If App.mInstance is null, the safe
        // call yields null and toString() turns both key and value into "null", so an entry is
        // still added.
        headers[App.mInstance?.stringFromJNIeobj6().toString().trim()]= App.mInstance?.stringFromJNIeobj7().toString().trim()

        return headers
    }


    @JvmStatic
    fun saveImagePath(activity: Activity): String {

        // Nests the image folder inside a folder named after the app; like downlpoadMusicPath, it
        // does not create the directories.
        return activity.getExternalFilesDir(null).toString() + File.separator + activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.image)
    }

    @JvmStatic
    fun isConnected(mContext: Context): Boolean {
        try {
            val connectivity = mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            // activeNetworkInfo is null when there is no default network; the result is true only
            // if that network is both available and connected.
            val netInfo = connectivity.activeNetworkInfo
            return netInfo != null && netInfo.isAvailable && netInfo
                    .isConnected
        } catch (e: Exception) {
            // Any failure, such as a missing system service, is logged and the method reports
            // offline.
            Log.e("Connectivity Exception", "" + e.message)
        }

        return false
    }

    @JvmStatic
    fun showNetworkDialog(mContext: Context) {

        try {

            val builder = AlertDialog.Builder(mContext)
            builder.setMessage("No internet connection, please check your mobile internet connection.")
            // The dialog can't be dismissed by back or outside taps, so the Ok button is the only
            // way out.
            builder.setCancelable(false)
            builder.setPositiveButton("Ok"
            ) { dialog, which ->
                dialog.cancel()
                val intent = Intent(mContext, MainActivity::class.java)
                // CLEAR_TASK with NEW_TASK drops the current back stack and starts MainActivity
                // fresh; NEW_TASK also lets a non-Activity context start it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                mContext.startActivity(intent)
            }


            val alert = builder.create()
            alert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun showStartAppVideo(activity: Activity, rewardCallBack: RewardCallBack) {
        try {
            // Each call creates its own StartAppAd. The caller gets a callback when the video
            // completes or when loading fails; a video shown but not completed gives no callback
            // from here.
            val startAppVideo = StartAppAd(activity)
            startAppVideo.setVideoListener(object : VideoListener {
                override fun onVideoCompleted() {
                    rewardCallBack.callback()
                }
            })

            startAppVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, object : AdEventListener {
                override fun onReceiveAd(ad: Ad) {
                    startAppVideo.showAd()
                }

                override fun onFailedToReceiveAd(ad: Ad?) {
                    rewardCallBack.callback()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JvmStatic
    fun ironBanner(activity: Activity): IronSourceBannerLayout {
        val bannerAd: IronSourceBannerLayout

        // The layout must contain bannerContainer; otherwise the !! on the next lines throws, and
        // nothing here catches it.
        val bannerContainer = activity.findViewById<FrameLayout>(R.id.bannerContainer)
        bannerAd = IronSource.createBanner(activity, ISBannerSize.BANNER)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Index 0 places the banner before any existing children, full width and only as tall as
        // its content.
        bannerContainer!!.addView(bannerAd, 0, lp)


        bannerAd.bannerListener = object : BannerListener {
            override fun onBannerAdLoaded() {

            }

            override fun onBannerAdLoadFailed(
                    error: IronSourceError) {

                // View changes must run on the UI thread, so the removal is posted there. After a
                // failure the container is empty, but the banner is still returned and should
                // still go to destroy.
                activity.runOnUiThread {

                    bannerContainer.removeAllViews()
                }
            }

            override fun onBannerAdClicked() {

            }

            override fun onBannerAdScreenPresented() {

            }

            override fun onBannerAdScreenDismissed() {

            }

            override fun onBannerAdLeftApplication() {

            }
        }

        IronSource.loadBanner(bannerAd)

        return bannerAd
    }


    @JvmStatic
    fun destroy(banner: IronSourceBannerLayout?) {

        if (banner != null) {
            // Accepting null lets callers clean up unconditionally, even when no banner was ever
            // created.
            IronSource.destroyBanner(banner)
        }
    }


    @JvmStatic
    fun ironInterastialBack(activity: Activity, reward: RewardCallBack) {
        try {
            // Ensures the reward callback runs only once across the failure and close events
            var callbackTriggered = false

            // The dialog is not cancelable, so it stays up until one of the listener events below
            // dismisses it.
            val pd = ProgressDialog.show(activity, "", "Please wait...", false, false)

            IronSource.setInterstitialListener(object : InterstitialListener {
                override fun onInterstitialAdReady() {
                    try {
                        // The ad is shown as soon as it loads, and only then is the wait dialog
                        // dismissed.
                        IronSource.showInterstitial()
                        if (pd != null && pd.isShowing) {
                            pd.dismiss()
                        }
                    } catch (e1: Exception) {
                    }
                }

                override fun onInterstitialAdLoadFailed(error: IronSourceError) {
                    try {
                        if (!callbackTriggered) {
                            reward.callback()
                            callbackTriggered = true
                        }

                        if (pd != null && pd.isShowing) {
                            pd.dismiss()
                        }
                    } catch (e1: Exception) {
                    }
                }

                // Opening only dismisses the dialog; the callback waits for the close event, so
                // the caller resumes after the user leaves the ad.
                override fun onInterstitialAdOpened()    {
                    try {
                        if (pd != null && pd.isShowing) {
                            pd.dismiss()
                        }

                    } catch (e1: Exception) {
                    }
                }

                override fun onInterstitialAdClosed() {
                    try {
                        if (!callbackTriggered) {
                            reward.callback()
                            callbackTriggered = true
                        }

                        if (pd != null && pd.isShowing) {
                            pd.dismiss()
                        }
                    } catch (e1: Exception) {
                    }
                }

                override fun onInterstitialAdShowSucceeded() {

                }

                // A show failure is handled like a close, so the caller goes on even though no ad
                // was seen.
                override fun onInterstitialAdShowFailed(error: IronSourceError) {
                    try {

                        if (!callbackTriggered) {
                            reward.callback()
                            callbackTriggered = true
                        }
                        if (pd != null && pd.isShowing) {
                            pd.dismiss()
                        }
                    } catch (e1: Exception) {
                    }
                }

                override fun onInterstitialAdClicked() {
                }


            })

            // Loading starts after the listener is registered, so the ready or failure event
            // reaches this listener.
            IronSource.loadInterstitial()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JvmStatic
    fun ironInterastial() {
        try {


            IronSource.setInterstitialListener(object : InterstitialListener {
                override fun onInterstitialAdReady() {
                    IronSource.showInterstitial()
                }

                override fun onInterstitialAdLoadFailed(error: IronSourceError) {}
                override fun onInterstitialAdOpened() {

                }

                override fun onInterstitialAdClosed() {

                }

                override fun onInterstitialAdShowSucceeded() {

                }

                override fun onInterstitialAdShowFailed(error: IronSourceError) {}
                override fun onInterstitialAdClicked() {


                }
            })
            IronSource.loadInterstitial()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JvmStatic
    fun ironVideo(activity: Activity, reward: RewardCallBack) {
        try {

            // The callback fires on close or show failure, not on onRewardedVideoAdRewarded, so
            // the caller goes on whether or not a reward was earned.
            IronSource.setRewardedVideoListener(object : RewardedVideoListener {
                override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
                }

                override fun onRewardedVideoAdOpened() {}
                override fun onRewardedVideoAdClosed() {
                    reward.callback()
                }

                override fun onRewardedVideoAdStarted() {}
                override fun onRewardedVideoAdEnded() {}
                override fun onRewardedVideoAdRewarded(placement: Placement) {

                }

                override fun onRewardedVideoAdShowFailed(error: IronSourceError) {
                    reward.callback()
                }

                override fun onRewardedVideoAdClicked(placement: Placement) {}
            })


            // Fall back to an interstitial when no rewarded video is ready
            if (IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo()

            } else {
                // The same RewardCallBack is passed on, so the interstitial path still ends in a
                // single callback.
                ironInterastialBack(activity, reward)
            }


        } catch (e: Exception) {

        }
    }

    fun SearchView.setHintTextColor(color: Int) {
        // Reaches into the SearchView's internal EditText by R.id.search_src_text; if that view
        // isn't found, the call throws.
        this.findViewById<EditText>(R.id.search_src_text). setHintTextColor(color)
    }

    fun SearchView.setTextColor(color: Int) {
        this.findViewById<EditText>(R.id.search_src_text). setTextColor(color)
    }


}

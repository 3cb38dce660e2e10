/*
 * Holds one shared banner and one shared interstitial ad, with unit ids and on/off switches read
 * from Prefs. Setup builds the interstitial and starts its load, and updateAdmobPrefs reruns that
 * setup, telling AdmobHelperCallback listeners before and after. showInterstitialAd either shows a
 * loaded ad at once or starts a load and sets a pending flag, which the inner listener reads in
 * onAdLoaded to show the ad then. InterstitialCallback listeners hear of failures and closes, and
 * each close starts the next load in the background.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

@Suppress("OverrideDeprecatedMigration")
class AdmobHelper private constructor(context: Context) {

    private var mBannerAd: AdView? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Both listener lists reject duplicates through their add methods and are notified in
     * registration order.
     */
    private var mInterstitialCallbacks: ArrayList<InterstitialCallback> = ArrayList()
    private var mAdmobHelperCallbacks: ArrayList<AdmobHelperCallback> = ArrayList()
    /**
     * True only between a showInterstitialAd call that starts or waits on a load and the end of
     * that load.
     */
    private var mIntAdWasRequested = false

    private val mInnerInterstitialAdListener: AdListener = object : AdListener() {
        override fun onAdClosed() {
            Log.d(TAG, "InterstitialAd: onAdClosed")
            for (callback in mInterstitialCallbacks) {
                callback.onCloseAdCallback()
            }
            // Preloads the next ad so the next showInterstitialAd can show it at once; the pending
            // flag is false here, so this load is not shown on its own.
            mInterstitialAd?.loadAd(defaultAdRequest)
        }

        override fun onAdLoaded() {
            Log.d(TAG, "InterstitialAd: onAdLoaded")
            // Shows only if asked for and someone is listening; otherwise the loaded ad waits
            // until the next showInterstitialAd finds isLoaded true.
            if (mIntAdWasRequested) {
                if (mInterstitialCallbacks.isNotEmpty()) {
                    mInterstitialAd?.show()
                }
            }
            // Cleared after every load, so a later background reload is not shown unasked.
            mIntAdWasRequested = false
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            Log.e(TAG, "Interstitial ad failed to load: " + getUserFriendlyErrorMsg(errorCode))
            // The request failed, so a later background load doesn't show an ad nobody asked for.
            mIntAdWasRequested = false
            for (callback in mInterstitialCallbacks) {
                callback.onFailedCallback(getUserFriendlyErrorMsg(errorCode))
            }
        }
    }

    // Runs after the listener is initialized, since setupAdmob attaches it to the interstitial ad
    init {
        // Set before setupAdmob, so the first interstitial request already carries the test device
        // ids.
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("0F0CBE87A753DC3148A1038169C8F570")).build())
        setupAdmob(context)
    }

    /**
     * Returns null when the id is missing or banners are off; a cached view is reused while its
     * unit id matches, and every call still issues a fresh load.
     */
    fun getBannerView(bannerWidth: Int, mContext: Context): AdView? {
        val bannerId = Prefs.getBannerId(mContext)
        val bannerEnabled = Prefs.isBannerEnabled(mContext)
        if (bannerId == null || !bannerEnabled) {
            mBannerAd = null
        } else if (mBannerAd == null || mBannerAd!!.adUnitId != bannerId) {
            mBannerAd = AdView(mContext)
            mBannerAd!!.adUnitId = bannerId
            val bannerAdSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, bannerWidth)
            mBannerAd?.setAdSize(bannerAdSize)
        }
        mBannerAd?.loadAd(defaultAdRequest)
        return mBannerAd
    }

    fun updateAdmobPrefs(mContext: Context) {
        setupAdmob(mContext)
    }

    fun showInterstitialAd(mContext: Context) {
        if (!Prefs.isInterstitialEnabled(mContext)) {
            for (callback in mInterstitialCallbacks) {
                callback.onFailedCallback("Fullscreen ad is disabled")
            }
            mIntAdWasRequested = false
            return
        }
        // Stays set while the ad is loading, so it gets shown once loaded
        mIntAdWasRequested = true
        if (mInterstitialAd == null) {
            for (callback in mInterstitialCallbacks) {
                callback.onFailedCallback("No fullscreen ad was setup")
            }
            mIntAdWasRequested = false
            return
        }
        // If a load is already running, nothing is done here and the set flag makes onAdLoaded
        // show the ad.
        if (mInterstitialAd!!.isLoaded) {
            mInterstitialAd!!.show()
            mIntAdWasRequested = false
        } else if (!mInterstitialAd!!.isLoading) {
            if (!mInterstitialAd!!.isLoading) {
                mInterstitialAd!!.loadAd(defaultAdRequest)
            } else {
                for (callback in mInterstitialCallbacks) {
                    callback.onFailedCallback("Cannot show fullscreen ad")
                }
                mIntAdWasRequested = false
            }
        }
    }

    fun addInterstitialCallback(callback: InterstitialCallback) {
        if (!mInterstitialCallbacks.contains(callback)) {
            mInterstitialCallbacks.add(callback)
        }
    }

    @Suppress("unused")
    fun removeInterstitialCallback(callback: InterstitialCallback) {
        if (mInterstitialCallbacks.contains(callback)) {
            mInterstitialCallbacks.remove(callback)
        }
    }

    fun addAdmobHelperCallback(callback: AdmobHelperCallback) {
        if (!mAdmobHelperCallbacks.contains(callback)) {
            mAdmobHelperCallbacks.add(callback)
        }
    }

    @Suppress("unused")
    fun removeAdmobHelperCallback(callback: AdmobHelperCallback) {
        if (mAdmobHelperCallbacks.contains(callback)) {
            mAdmobHelperCallbacks.remove(callback)
        }
    }

    /**
     * Listeners hear destroy before the ad changes and create after, so they can drop and fetch it
     * again; during init both lists are still empty. An ad with an unchanged id is kept without a
     * new load.
     */
    private fun setupAdmob(mContext: Context) {
        val interstitialId = Prefs.getInterstitialId(mContext)
        val interstitialEnabled = Prefs.isInterstitialEnabled(mContext)
        for (callback in mAdmobHelperCallbacks) {
            callback.onDestroyAdmobInstance()
        }
        if (interstitialId == null || !interstitialEnabled) {
            mInterstitialAd = null
        } else if (mInterstitialAd == null || mInterstitialAd!!.adUnitId != interstitialId) {
            mInterstitialAd = InterstitialAd(mContext)
            mInterstitialAd!!.adUnitId = interstitialId
            mInterstitialAd!!.adListener = mInnerInterstitialAdListener
            mInterstitialAd!!.loadAd(defaultAdRequest)
        }
        for (callback in mAdmobHelperCallbacks) {
            callback.onCreateAdmobInstance()
        }
    }

    /**
     * A new request is built on every read instead of one being cached.
     */
    private val defaultAdRequest: AdRequest
        get() {
            return AdRequest.Builder().build()
        }

    interface InterstitialCallback {
        fun onFailedCallback(error: String?)
        fun onCloseAdCallback()
    }

    interface AdmobHelperCallback {
        fun onCreateAdmobInstance()
        fun onDestroyAdmobInstance()
    }

    companion object {
        private const val TAG = "AdmobHelper"
        private var mInstance: AdmobHelper? = null
        /**
         * Created lazily on first call; the context of that first call is the one used to build
         * the interstitial, and later contexts are ignored here.
         */
        fun getInstance(context: Context): AdmobHelper {
            if (mInstance == null) {
                mInstance = AdmobHelper(context)
            }
            return mInstance!!
        }

        /**
         * Unknown codes map to an empty string, so failure callbacks may get "" as their message.
         */
        fun getUserFriendlyErrorMsg(errorCode: Int): String {
            return when (errorCode) {
                AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Internal ad error"
                AdRequest.ERROR_CODE_INVALID_REQUEST -> "Invalid ad request"
                AdRequest.ERROR_CODE_NETWORK_ERROR -> "Check your internet connection"
                AdRequest.ERROR_CODE_NO_FILL -> "No ad was served"
                else -> ""
            }
        }
    }
}

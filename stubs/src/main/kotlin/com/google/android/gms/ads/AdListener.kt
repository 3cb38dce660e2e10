// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

abstract class AdListener {
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdLoaded() {}
}

/** Every load ends in "no fill", told later on the main looper as the real SDK does. */
internal fun reportNoFill(listener: AdListener?, then: () -> Unit = {}) {
    Handler(Looper.getMainLooper()).post {
        then()
        listener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }
}

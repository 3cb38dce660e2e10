// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads

/** Ad request settings, which the app hands to MobileAds.setRequestConfiguration. */
class RequestConfiguration private constructor() {
    class Builder {
        private var testDeviceIds: List<String> = emptyList()

        fun setTestDeviceIds(ids: List<String>): Builder = apply { testDeviceIds = ids }

        /**
         * Drops the test device ids, which the real build keeps.
         */
        fun build(): RequestConfiguration = RequestConfiguration()
    }
}

/*
 * Shows an adaptive banner in layouts that contain R.id.adBannerContainer. Between onStart and
 * onStop it registers a callback with the shared AdmobHelper. The banner is placed when the helper
 * creates its ad instance and cleared when that instance is destroyed. onResume places the banner
 * again.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity

import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.AdmobHelper

import com.google.android.gms.ads.AdView

open class BaseBannerActivity : BaseActivity() {

    private var mBannerContainer: FrameLayout? = null
    private var mAdmobHelper: AdmobHelper? = null

    private val mAdmobHelperCallback: AdmobHelper.AdmobHelperCallback =
        object : AdmobHelper.AdmobHelperCallback {
            override fun onCreateAdmobInstance() {
                setupBannerView()
            }

            override fun onDestroyAdmobInstance() {
                mBannerContainer?.removeAllViews()
            }
        }

    override fun onStart() {
        super.onStart()
        mBannerContainer = findViewById(R.id.adBannerContainer)
        setupAdmobHelper()
        mAdmobHelper?.addAdmobHelperCallback(mAdmobHelperCallback)
    }

    override fun onResume() {
        super.onResume()
        setupBannerView()
    }

    override fun onStop() {
        mAdmobHelper?.removeAdmobHelperCallback(mAdmobHelperCallback)
        super.onStop()
    }

    private fun setupAdmobHelper() {
        mAdmobHelper = AdmobHelper.getInstance(this)
        setupBannerView()
    }

    /**
     * Clears the container and asks the helper for a banner sized to the container.
     */
    protected fun setupBannerView() {

        mBannerContainer?.removeAllViews()

        val adWidth = getBannerWidth()
        val adMobView: AdView? = mAdmobHelper?.getBannerView(adWidth, this)

        adMobView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            mBannerContainer?.addView(it)
        }
    }

    private fun getBannerWidth(): Int {
        val view = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        view.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = mBannerContainer?.width?.toFloat() ?: 0f

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Converts pixels to dp, for example 1080 px / 2.625 density = 411.
        return (adWidthPixels / density).toInt()
    }

    /**
     * Passes the changed ad preferences on to the helper.
     */
    override fun onAdmobPrefsChanged() {
        super.onAdmobPrefsChanged()
        mAdmobHelper?.updateAdmobPrefs(this)
    }
}

/*
 * Shows an ad banner in mBannerContainer only while the screen has items, using the AdmobHelper
 * instance for the hosting activity. onStart fetches the helper, syncs the banner and registers a
 * callback, onResume syncs again, and onStop unregisters the callback. Through the callback the
 * helper can rebuild the banner or empty the container. Subclasses supply itemCount and the
 * container, and while the container is null the banner can be detached but is never added.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.AdmobHelper

abstract class BaseBannerFragment : BaseFragment() {
    private var mAdmobHelper: AdmobHelper? = null
    protected var mBannerContainer: FrameLayout? = null
    /**
     * Held in one field so the object onStart adds is the same one onStop removes.
     */
    private val mAdmobHelperCallback: AdmobHelper.AdmobHelperCallback =
        object : AdmobHelper.AdmobHelperCallback {
            override fun onCreateAdmobInstance() {
                setupBannerView()
            }

            override fun onDestroyAdmobInstance() {
                if (mBannerContainer != null) {
                    mBannerContainer!!.removeAllViews()
                }
            }
        }

    override fun onStart() {
        super.onStart()
        setupAdmobHelper()
        if (mAdmobHelper != null) {
            mAdmobHelper!!.addAdmobHelperCallback(mAdmobHelperCallback)
        }
    }

    override fun onResume() {
        super.onResume()
        setupBannerView()
    }

    override fun onStop() {
        if (mAdmobHelper != null) {
            mAdmobHelper!!.removeAdmobHelperCallback(mAdmobHelperCallback)
        }
        super.onStop()
    }

    private fun setupAdmobHelper() {
        val activity = activity
        if (activity != null) {
            mAdmobHelper = AdmobHelper.getInstance(activity)
        }
        setupBannerView()
    }

    protected fun setupBannerView() {
        // The choice rests only on itemCount and whether the container already has a child, so
        // repeated calls do nothing once the banner is in the wanted state.
        if (itemCount == 0) {
            if (isBannerVisible) {
                if (mBannerContainer != null) {
                    mBannerContainer!!.removeAllViews()
                }

                // Hide banner if no items exist
                val width = bannerWidth
                val activity = activity
                if (activity != null && mAdmobHelper != null) {
                    // The banner may sit in a parent other than this container, which
                    // removeAllViews above would not reach.
                    val bannerView = mAdmobHelper!!.getBannerView(width, activity)
                    if (bannerView != null && bannerView.parent is ViewGroup) {
                        (bannerView.parent as ViewGroup).removeView(bannerView)
                    }
                }
            }
        } else {
            if (!isBannerVisible) {
                if (mBannerContainer != null) {
                    mBannerContainer!!.removeAllViews()
                }

                // Show banner if items exist
                val width = bannerWidth
                val activity = activity
                if (activity != null && mAdmobHelper != null) {
                    val bannerView = mAdmobHelper!!.getBannerView(width, activity)
                    if (bannerView != null) {
                        // A view can have only one parent, so addView would throw if the banner
                        // were still attached elsewhere.
                        if (bannerView.parent is ViewGroup) {
                            (bannerView.parent as ViewGroup).removeView(bannerView)
                        }
                        if (mBannerContainer != null) {
                            mBannerContainer!!.addView(bannerView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the banner width in dp: the container's width, or the screen width before layout gives
     * the container one, divided by density. For example, 1080 px at density 2.75 gives 392 dp.
     */
    private val bannerWidth: Int
        get() {
            val display = if (activity != null) activity!!.windowManager?.defaultDisplay else null
            val outMetrics = DisplayMetrics()
            display?.getMetrics(outMetrics)
            val density = outMetrics.density
            var widthPixels = if (mBannerContainer != null) {
                mBannerContainer!!.width.toFloat()
            } else {
                null
            }
            if (widthPixels == null || widthPixels == 0f) {
                widthPixels = outMetrics.widthPixels.toFloat()
            }
            return (widthPixels / density).toInt()
        }

    private val isBannerVisible: Boolean
        get() {
            val childCount = if (mBannerContainer != null) {
                mBannerContainer!!.childCount
            } else {
                0
            }
            return childCount > 0
        }

    /**
     * Zero removes the banner, and any other count shows it.
     */
    abstract val itemCount: Int

    /**
     * Passes the new ad settings to the helper, and drops them when there is no activity or helper
     * yet.
     */
    override fun onAdmobPrefsChanged() {
        super.onAdmobPrefsChanged()
        val activity = activity
        if (activity != null && mAdmobHelper != null) {
            mAdmobHelper!!.updateAdmobPrefs(activity)
        }
    }
}

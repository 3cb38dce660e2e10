/*
 * Shows an exit confirmation dialog that also loads and displays a native ad. onCreateView
 * inflates the layout, wires the confirm and cancel buttons, registers the ad's asset views, hides
 * the ad behind a progress bar, and sets the text sizes and labels. onStart then sizes the window
 * and starts the ad load. When the loader delivers an ad, bind fills the registered views and
 * reveals them; a failed load hides both the progress bar and the ad. The fields adView and
 * adProgress are shared by view creation and those asynchronous callbacks, so the load must start
 * only after onCreateView has set them.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class ExitDialog : BaseDialogFragment() {

    /**
     * Set in onCreateView. Its asset views must be registered there before bind reads them back
     * through headlineView, bodyView and the rest.
     */
    private var adView: UnifiedNativeAdView? = null
    private var mBannerView: FrameLayout? = null

    /**
     * Visible while the ad request is pending. Either the success or the failure callback hides
     * it.
     */
    private var adProgress: ProgressBar? = null

    companion object {
        fun getInstance(): ExitDialog {
            return ExitDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_exit, container, false)

        adProgress = v?.findViewById(R.id.ad_progress)
        val tvTitle: AppCompatTextView? = v?.findViewById(R.id.tv_title)

        val btnYes: AppCompatButton? = v?.findViewById(R.id.btnYes)
        val btnNo: AppCompatButton? = v?.findViewById(R.id.btnNo)

        btnYes?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // On API 17 through 20, finishAffinity finishes this activity and the ones below
                // it in the task that share its affinity. From Lollipop on, finishAndRemoveTask
                // finishes the whole task and removes it from recents. Below API 17 neither branch
                // runs, so only the dialog closes.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    activity?.finishAffinity()
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    activity?.finishAndRemoveTask()
                }
                dialog?.dismiss()
            }
        })
        btnNo?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
            }
        })


        mBannerView = v?.findViewById(R.id.adBannerContainer)

        setStyle(STYLE_NO_TITLE, 0)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)

        // Native
        adView = v.findViewById<View>(R.id.ad_view) as UnifiedNativeAdView

        // Registers each asset view with the native ad view. bind later casts headlineView to
        // TextView, callToActionView to Button, iconView to ImageView and starRatingView to
        // RatingBar, so the layout views must be of those types or the casts throw.
        adView?.mediaView = adView?.findViewById(R.id.ad_media)
        adView?.headlineView = adView?.findViewById(R.id.ad_headline)
        adView?.bodyView = adView?.findViewById(R.id.ad_body)
        adView?.callToActionView = adView?.findViewById(R.id.ad_call_to_action)
        adView?.iconView = adView?.findViewById(R.id.ad_icon)
        adView?.priceView = adView?.findViewById(R.id.ad_price)
        adView?.starRatingView = adView?.findViewById(R.id.ad_stars)
        adView?.storeView = adView?.findViewById(R.id.ad_store)
        adView?.advertiserView = adView?.findViewById(R.id.ad_advertiser)

        // The ad stays hidden, with the progress bar shown in its place, until bind or the failure
        // callback changes either view.
        adView?.visibility = View.GONE

        adProgress?.visibility = View.VISIBLE


        // One size, in sp, is applied to the title and both buttons so they scale together.
        val textSize: Float = FormatUtils.getMediumFontSize(activity)
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        btnYes?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        btnNo?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        btnYes?.text = getMyString(R.string.ok)
        btnNo?.text = getMyString(R.string.cancel)
        tvTitle?.text = getMyString(R.string.exit)

        return v
    }

    /**
     * The window exists by onStart, so setLayout takes effect here. Each start also begins a new
     * ad load, so showing the dialog again requests another ad.
     */
    override fun onStart() {
        super.onStart()
        val width = getDialogWidth()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        showNativeAd()
    }

    private fun showNativeAd() {
        // If the fragment is not attached to an activity, no ad is requested and the progress bar
        // stays visible.
        val appContext = activity ?: return
        val ADMOB_AD_UNIT_ID =
            appContext.getString(R.string.native_ad_id)
        val builder: AdLoader.Builder =
            AdLoader.Builder(appContext, ADMOB_AD_UNIT_ID)
        // Only the success path binds the ad. Binding happens before the progress bar is hidden,
        // so the ad replaces the spinner in one step.
        val adLoader = builder.forUnifiedNativeAd { unifiedNativeAd ->
            bind(unifiedNativeAd)
            adProgress?.visibility = View.GONE
        }.withAdListener(object : AdListener() {
            // On failure the dialog is left with just its title and buttons, and the error code is
            // only logged.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e("ExitDialog", "Native ad failed to load: $errorCode")
                adProgress?.visibility = View.GONE
                adView?.visibility = View.GONE
            }
        }).build()

        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)
    }

    /**
     * Returns the smaller of 360 dp converted to pixels and the display width. For example, at
     * density 2.0 the preferred width is 720 px: on a 1080 px wide display the result is 720, and
     * on a 600 px wide display it is 600.
     */
    private fun getDialogWidth(): Int {
        val dialog: Dialog? = dialog
        val window = dialog?.window
        val windowManager = window?.windowManager
        val display = if (dialog != null && window != null && windowManager != null) {
            windowManager.defaultDisplay
        } else {
            null
        }
        val displayMetrics = DisplayMetrics()
        val deviceDensity = if (display != null) {
            display.getMetrics(displayMetrics)
            displayMetrics.density
        } else {
            displayMetrics.density
        }

        // Converts 360 dp to pixels by multiplying by the density and truncating, so 360 × 2.75
        // gives 990.
        val preferredWidth = (360 * deviceDensity).toInt() // Max width.
        val size = Rect()
        val screenWidth = if (display != null) {
            display.getRectSize(size)
            size.width()
        } else {
            size.width()
        }
        return Math.min(preferredWidth, screenWidth)
    }

    /**
     * A null ad hides the whole ad view. Headline, body and call to action are written without
     * null checks. Each optional asset is shown when present and set INVISIBLE when absent, so the
     * layout keeps its space.
     */
    private fun bind(nativeAd: UnifiedNativeAd?) {
        nativeAd?.apply {
            adView?.apply {
                visibility = View.VISIBLE

                (headlineView as TextView).text = headline
                (bodyView as TextView).text = body
                (callToActionView as Button).text = callToAction

                icon?.let {
                    iconView?.apply {
                        visibility = View.VISIBLE
                    }
                    (iconView as ImageView?)?.setImageDrawable(it.drawable)
                } ?: run {
                    iconView?.visibility = View.INVISIBLE
                }

                if (price != null) {
                    priceView?.apply {
                        visibility = View.VISIBLE
                    }
                    (priceView as TextView?)?.text = price
                } else {
                    priceView?.visibility = View.INVISIBLE
                }

                if (store != null) {
                    storeView?.apply {
                        visibility = View.VISIBLE
                    }
                    (storeView as TextView?)?.text = store
                } else {
                    storeView?.visibility = View.INVISIBLE
                }

                starRating?.let {
                    // RatingBar takes a Float, so the Double rating is narrowed; 4.5 becomes 4.5f.
                    val fltStar = it.toFloat()
                    starRatingView?.apply {
                        visibility = View.VISIBLE
                    }
                    (starRatingView as RatingBar?)?.rating = fltStar
                } ?: run {
                    starRatingView?.visibility = View.INVISIBLE
                }

                if (advertiser != null) {
                    advertiserView?.apply {
                        visibility = View.VISIBLE
                    }
                    (advertiserView as TextView?)?.text = advertiser
                } else {
                    advertiserView?.visibility = View.INVISIBLE
                }

                // Called last, after every asset view has been filled, to attach the ad object to
                // the view.
                setNativeAd(nativeAd)
            }
        } ?: run {
            // Reached when bind is given null, which keeps the ad area collapsed.
            adView?.visibility = View.GONE
        }
    }
}

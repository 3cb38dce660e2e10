/*
 * Shows a star-rating prompt and sends the user one of two ways depending on the score. A rating
 * of 3 or less opens the in-app review dialog, and a higher rating opens the app's store page.
 * onCreateView builds the view and sizes its text from FormatUtils. It also wires the rating bar
 * so the rate-us hint appears only above 3 stars. The OK button reads the bar's rating when it is
 * clicked and then dismisses the dialog.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RatingBar
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class RateDialogFragment : BaseDialogFragment() {
    /**
     * Kept as a field so the rating listener can still toggle it after onCreateView has returned.
     */
    private var tvRateUs: AppCompatTextView? = null


    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        val v: View? = inflater.inflate(R.layout.dialog_rate, container, false)
        // Window.requestFeature has to run before the window receives its content, so the title
        // bar is removed here, before the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        val tvTitle = v?.findViewById<AppCompatTextView>(R.id.tv_title)
        tvRateUs = v?.findViewById(R.id.tv_rate_us)
        val btnClose = v?.findViewById<AppCompatImageButton>(R.id.btn_close)
        val btnOk = v?.findViewById<AppCompatButton>(R.id.btn_ok)
        val ratingBar = v?.findViewById<RatingBar>(R.id.rating_bar)
        val xlargeFontSize: Float = FormatUtils.getXLargeFontSize(activity)
        val mediumFontSize: Float = FormatUtils.getMediumFontSize(activity)
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, xlargeFontSize)
        tvRateUs?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        tvRateUs?.text = getMyString(R.string.please_rate_us)
        btnOk?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnOk?.text = getMyString(R.string.ok)
        // The hint starts hidden even though its text is set, and it appears only once the user
        // picks more than 3 stars.
        tvRateUs?.visibility = View.GONE
        ratingBar?.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                if (fromUser) {
                    // For example, 3.0 keeps the hint hidden, while 3.5 or 4.0 shows it.
                    if (rating <= 3.0f) {
                        tvRateUs?.visibility = View.GONE
                    } else {
                        tvRateUs?.visibility = View.VISIBLE
                    }
                }
            }
        btnOk?.setOnClickListener {
            // If the layout has no rating bar, nothing is launched but the dialog still closes.
            if (ratingBar != null) {
                // If the user taps OK without touching the stars, the rating is 0, which takes the
                // review path.
                if (ratingBar.rating <= 3.0f) {
                    sendReview()
                } else {
                    openStore()
                }
            }
            dialog?.dismiss()
        }
        btnClose?.setOnClickListener { dialog?.dismiss() }
        return v
    }

    private fun sendReview() {
        val fm: FragmentManager? = activity?.supportFragmentManager
        if (fm != null) {
            // The review dialog is shown on the activity's fragment manager rather than a child
            // manager of this fragment, so it stays open after this dialog is dismissed.
            SendReviewDialogFragment.getInstance().show(fm, "SendReviewDialogFragment")
        }
        dialog?.dismiss()
    }

    private fun openStore() {

        // With no attached context there is no package name, and the button does nothing but
        // dismiss.
        val packageName: String? = context?.packageName
        if (packageName != null) {
            try {
                // The market: URI needs an app that handles it. If none does, startActivity throws
                // and the catch opens the same details page on the Play Store website instead.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (ignored: Exception) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }

    companion object {
        fun getInstance(): RateDialogFragment {
            return RateDialogFragment()
        }
    }
}

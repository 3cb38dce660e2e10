/*
 * Shows either the terms or the policy text in a title-less dialog with one OK button. getInstance
 * stores the chosen mode in a field. onCreateView later reads both HTML files from assets, picks
 * one by that mode and renders it with clickable links. OK dismisses the dialog. The message and
 * button text sizes follow the shared medium font size.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

class TermsDialogFragment : BaseDialogFragment() {

    /**
     * Held only in a field, not in arguments, so a fragment the system recreates is closed at once
     * (see BaseDialogFragment).
     */
    private var mode = 0
    override val needsFieldsFromGetInstance = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_terms, container, false)
        // Drops the default title bar and replaces the window background, so only the inflated
        // layout is seen.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)

        val tvMessage: AppCompatTextView? = v?.findViewById(R.id.tv_message)
        val btnOk: AppCompatButton? = v?.findViewById(R.id.btn_ok)
        val mediumFontSize = FormatUtils.getMediumFontSize(activity)
        tvMessage?.textSize = mediumFontSize
        // Without a link movement method, anchors from the HTML would render but would not respond
        // to taps.
        tvMessage?.movementMethod = LinkMovementMethod.getInstance()
        btnOk?.textSize = mediumFontSize

        val terms = Utils.readFileFromAssets("terms.txt", activity)
        val policy = Utils.readFileFromAssets("policy.txt", activity)

        // Any mode other than the two constants shows an empty message.
        val message = when (mode) {
            MODE_TERMS -> terms
            MODE_POLICY -> policy
            else -> ""
        }
        tvMessage?.text = Html.fromHtml(message)

        btnOk?.setOnClickListener { dialog?.dismiss() }
        return v
    }

    companion object {
        const val MODE_TERMS = 0
        const val MODE_POLICY = 1

        /**
         * Mode is set only after construction, so a fragment created directly keeps mode at 0,
         * which is MODE_TERMS.
         */
        fun getInstance(mode: Int): TermsDialogFragment {
            val dialogFragment = TermsDialogFragment()
            dialogFragment.mode = mode
            return dialogFragment
        }
    }
}

/*
 * Shows a first-run dialog in which the user must pick a country, a language and a date/time
 * format before Start closes it. The picks are saved only if all three are valid; only then does
 * `savePrefs` let the click reach the listener passed to `getInstance` and dismiss the dialog.
 * Touching outside the dialog does nothing. The back button finishes the host activity. In the
 * terms text, links whose URL is `/terms` or `/policy` are changed to open `TermsDialogFragment`
 * inside this dialog.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.StartSettingsSpinnerAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

class StartDialogFragment : BaseDialogFragment() {

    /**
     * These spinners are filled in `onCreateView` and read by `savePrefs`.
     */
    private var spinnerCountry: AppCompatSpinner? = null
    private var spinnerLanguage: AppCompatSpinner? = null
    private var spinnerDate: AppCompatSpinner? = null
    /**
     * Set only through `getInstance`. If it is null, a valid Start still saves the choices and
     * dismisses.
     */
    private var listener: View.OnClickListener? = null
    override val needsFieldsFromGetInstance = true

    companion object {
        fun getInstance(listener: View.OnClickListener): StartDialogFragment {
            val fragment = StartDialogFragment()
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_start, container, false)
        dialog?.window?.also{
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)

        // With cancel turned off, the base dialog's back handling does not close it; only the
        // override in `onCreateDialog` reacts to back.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        spinnerCountry = view?.findViewById(R.id.spinner_country)
        spinnerLanguage = view?.findViewById(R.id.spinner_language)
        spinnerDate = view?.findViewById(R.id.spinner_date)
        val btnStart: AppCompatTextView? = view?.findViewById(R.id.btn_start)

        context?.also{
            // Each spinner shows a display array, and `savePrefs` reads a separate values array at
            // the same position. The arrays must stay aligned, and position 0 is treated as
            // "nothing chosen".
            val countryAdapter = StartSettingsSpinnerAdapter(getMyStringArray(R.array.country_array2), it)
            val languageAdapter = StartSettingsSpinnerAdapter(getMyStringArray(R.array.language_array), it)
            val dateAdapter = StartSettingsSpinnerAdapter(getMyStringArray(R.array.date_time_format_array), it)
            spinnerCountry?.adapter = countryAdapter
            spinnerLanguage?.adapter = languageAdapter
            spinnerDate?.adapter = dateAdapter
        }

        btnStart?.text = getMyString(R.string.start)
        btnStart?.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                FormatUtils.getSmallFontSize(context))
        btnStart?.setOnClickListener {
            // When validation fails, `savePrefs` has already shown a toast, and the dialog stays
            // open.
            if(savePrefs()) {
                listener?.onClick(it)
                dialog?.dismiss()
            }
        }

        val termsTv = view?.findViewById<AppCompatTextView>(R.id.tv_terms)
        termsTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                FormatUtils.getSmallFontSize(context))

        // Turns the HTML message into text in which each anchor becomes a `URLSpan` carrying its
        // href.
        val agreeHTML = Html.fromHtml(getMyString(R.string.terms_policy_agree_msg))
        val spannableString = SpannableStringBuilder(agreeHTML)
        // `getSpans` returns an array, so spans can be replaced inside the loop without upsetting
        // the iteration.
        spannableString.getSpans(0, agreeHTML.length, URLSpan::class.java).forEach {
            val start = spannableString.getSpanStart(it)
            val end = spannableString.getSpanEnd(it)
            val flags = spannableString.getSpanFlags(it)

            // Only the terms and policy links are replaced; other links keep their URL span
            val clickable: ClickableSpan? = when(it.url){

                "/terms" -> object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        val fragment =
                                TermsDialogFragment.getInstance(TermsDialogFragment.MODE_TERMS)
                        // Shown with `childFragmentManager`, so the terms dialog is owned by this
                        // dialog.
                        fragment.show(childFragmentManager, "TermsDialogFragment_terms")
                    }
                }

                "/policy" -> object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        val fragment =
                                TermsDialogFragment.getInstance(TermsDialogFragment.MODE_POLICY)
                        fragment.show(childFragmentManager, "TermsDialogFragment_policy")
                    }
                }

                else -> null
            }
            if (clickable != null) {
                // Reuses the anchor's start, end and flags, so the clickable region covers exactly
                // the link text before the URL span is removed.
                spannableString.setSpan(clickable, start, end, flags)
                spannableString.removeSpan(it)
            }
        }
        termsTv?.text = spannableString
        // Without `LinkMovementMethod`, taps would not reach the clickable spans.
        termsTv?.movementMethod = LinkMovementMethod.getInstance()



        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context?.also{
            // Uses this fragment's theme. If no context is attached, it falls back to the default
            // dialog.
            return object : Dialog(it, theme){
                override fun onBackPressed() {
                    // `super` does not cancel because the dialog is not cancelable, so finishing
                    // the activity is what leaves the first-run screen.
                    super.onBackPressed()
                    activity?.finish()
                }
            }

        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Checks country, then language, then format, and returns false at the first invalid one.
     * Earlier picks are already saved by then: with a valid country and language position 0, the
     * country is written but the method returns false.
     */
    private fun savePrefs(): Boolean {
        val countryPos = spinnerCountry?.selectedItemPosition
        val countryList = resources.getStringArray(R.array.country_array_values)
        when {
            // Position 0 counts as unselected. The upper bound keeps the index inside the values
            // array even if it is shorter than the display array.
            countryPos != null && countryPos > 0 && countryPos < countryList.size ->
                Prefs.setCountry(countryList[countryPos], context)
            else -> {
                Utils.showToast(getString(R.string.err_msg_country_not_selected), context)
                return false
            }
        }

        val langPos = spinnerLanguage?.selectedItemPosition
        val langList = resources.getStringArray(R.array.language_array_values)
        when {
            langPos != null && langPos > 0 && langPos < langList.size ->
                Prefs.setPreferredLanguage(langList[langPos], context)
            else -> {
                Utils.showToast(getString(R.string.err_msg_lang_not_selected), context)
                return false
            }
        }

        val datePos = spinnerDate?.selectedItemPosition
        val dateList = resources.getStringArray(R.array.date_time_format_array_values)
        val dFormatList = resources.getStringArray(R.array.date_format_array_values)
        val tFormatList = resources.getStringArray(R.array.time_format_array_values)



        when {
            datePos != null && datePos > 0 && datePos < dateList.size -> {
                val format = dateList[datePos]

                // Matches by value string. Positions 1 and 2 save date and time formats 1/1 and
                // 2/2, position 3 saves 1/2, and position 4 saves 2/1. If two values are equal,
                // the first branch wins. A position above 4 writes no format, yet the method still
                // returns true.
                when (format){
                    dateList[1] -> {
                        Prefs.setDateFormat(dFormatList[1], context)
                        Prefs.setTimeFormat(tFormatList[1], context)
                    }
                    dateList[2] -> {
                        Prefs.setDateFormat(dFormatList[2], context)
                        Prefs.setTimeFormat(tFormatList[2], context)
                    }
                    dateList[3] -> {
                        Prefs.setDateFormat(dFormatList[1], context)
                        Prefs.setTimeFormat(tFormatList[2], context)
                    }
                    dateList[4] -> {
                        Prefs.setDateFormat(dFormatList[2], context)
                        Prefs.setTimeFormat(tFormatList[1], context)
                    }
                }
            }
            else -> {
                Utils.showToast(getString(R.string.err_msg_format_not_selected), context)
                return false
            }

        }


        // Reached only after all three spinners pass their range checks.
        return  true
    }
}

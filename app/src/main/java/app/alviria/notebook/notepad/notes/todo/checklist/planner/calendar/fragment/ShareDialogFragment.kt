/*
 * Shows a dialog with three radio choices for sharing as text, PDF or image, each tied to a click
 * listener passed to getInstance. OK looks up the checked radio button in the group, calls the
 * matching listener with the OK button as its view, and then dismisses. Cancel only dismisses.
 * Labels and the medium font size are set in onCreateView through getMyString and FormatUtils.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class ShareDialogFragment: BaseDialogFragment() {

    /**
     * These stay null on an instance not built through getInstance, and the safe calls in the OK
     * handler then skip the share.
     */
    private var listenerText: View.OnClickListener? = null
    private var listenerPdf: View.OnClickListener? = null
    private var listenerImage: View.OnClickListener? = null
    override val needsFieldsFromGetInstance = true

    companion object {
        /**
         * Listeners live only in fields, so a fragment the system recreates is closed at once (see
         * BaseDialogFragment).
         */
        fun getInstance(
            listenerText: View.OnClickListener,
            listenerPdf: View.OnClickListener,
            listenerImage: View.OnClickListener
        ): ShareDialogFragment {
            val f = ShareDialogFragment()
            f.listenerText = listenerText
            f.listenerPdf = listenerPdf
            f.listenerImage = listenerImage
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View? = inflater.inflate(R.layout.dialog_share, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        // The size comes from the activity, and the three radio buttons and both buttons all share
        // it.
        val fontText = FormatUtils.getMediumFontSize(activity)
        val rgShare: RadioGroup? = v?.findViewById(R.id.rg_share)
        val rbText: AppCompatRadioButton? = v?.findViewById(R.id.rb_share_text)
        val rbPdf: AppCompatRadioButton? = v?.findViewById(R.id.rb_share_pdf)
        val rbImage: AppCompatRadioButton? = v?.findViewById(R.id.rb_share_img)
        val okButton: AppCompatButton? = v?.findViewById(R.id.btn_ok)
        val cancelButton: AppCompatButton? = v?.findViewById(R.id.btn_cancel)
        rbText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontText)
        rbPdf?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontText)
        rbImage?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontText)
        okButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontText)
        cancelButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontText)
        rbText?.text = getMyString(R.string.share_text)
        rbPdf?.text = getMyString(R.string.share_pdf)
        rbImage?.text = getMyString(R.string.share_image)
        okButton?.text = getMyString(R.string.ok)
        cancelButton?.text = getMyString(R.string.cancel)
        okButton?.setOnClickListener {
            // When no button is checked (RadioGroup reports -1) or the id matches none of these,
            // no listener runs, yet the dialog still closes.
            when (rgShare?.checkedRadioButtonId) {
                R.id.rb_share_text -> listenerText?.onClick(it)
                R.id.rb_share_pdf -> listenerPdf?.onClick(it)
                R.id.rb_share_img -> listenerImage?.onClick(it)
            }
            // Dismisses after the listener returns, so the listener runs while the dialog is still
            // showing.
            dialog?.dismiss()
        }
        cancelButton?.setOnClickListener { dialog?.dismiss() }
        return v
    }
}

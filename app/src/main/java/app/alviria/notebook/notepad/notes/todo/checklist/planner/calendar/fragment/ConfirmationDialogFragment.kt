/*
 * Shows an "are you sure" dialog in which OK runs a caller-supplied click listener and then
 * dismisses, while Cancel only dismisses. Create it through getInstance so that the listener is in
 * place before the buttons are wired in onCreateView. The title and button sizes come from
 * FormatUtils, and the labels come from getMyString.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class ConfirmationDialogFragment : BaseDialogFragment() {

    /**
     * The listener is set only through getInstance and is not kept in the arguments bundle, so a
     * fragment rebuilt by the system is closed at once (see BaseDialogFragment).
     */
    private var listener: View.OnClickListener? = null
    override val needsFieldsFromGetInstance = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confirmation, container, false)

        // requestFeature only takes effect before the window's content is set, so it is called
        // here while the view is still being built.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)

        val titleTextView = view?.findViewById<AppCompatTextView>(R.id.tv_title)
        val okButton = view?.findViewById<AppCompatButton>(R.id.btn_ok)
        val cancelButton = view?.findViewById<AppCompatButton>(R.id.btn_cancel)

        val xLargeFontSize = FormatUtils.getXLargeFontSize(activity)
        val mediumFontSize = FormatUtils.getMediumFontSize(activity)

        // Sizes are applied in sp units, so the returned font sizes also scale with the user's
        // system font setting.
        titleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, xLargeFontSize)
        okButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        cancelButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)

        titleTextView?.text = getMyString(R.string.are_you_sure)
        okButton?.text = getMyString(R.string.ok)
        cancelButton?.text = getMyString(R.string.cancel)

        // The listener gets the OK button as its view and runs before the dismiss. If no listener
        // was set, the dismiss still happens.
        okButton?.setOnClickListener {
            listener?.onClick(it)
            dialog?.dismiss()
        }
        cancelButton?.setOnClickListener { dialog?.dismiss() }
        return view
    }

    companion object {
        fun getInstance(listener: View.OnClickListener): ConfirmationDialogFragment {
            val fragment = ConfirmationDialogFragment()
            fragment.listener = listener
            return fragment
        }
    }
}

/*
 * Asks the user to confirm a deletion, with a checkbox for extending it to all recurring events,
 * and reports the choice to a listener passed to getInstance. onCreateView inflates the layout,
 * removes the dialog window's title, gives the window a transparent background, and sets the text
 * sizes and strings from the app's settings.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class ConfirmDeletionDialogFragment : BaseDialogFragment() {
    /**
     * Null for an instance not built by getInstance, in which case OK only dismisses.
     */
    private var listener: DeleteConfirmationListener? = null
    override val needsFieldsFromGetInstance = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.dialog_delete_confirmation, container, false)
        // requestFeature must come before the window gets its content, which has not happened yet
        // while onCreateView runs.
        if (getDialog() != null && getDialog()!!.getWindow() != null) {
            getDialog()!!.getWindow()!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
        if (getDialog() != null && getDialog()!!.getWindow() != null) {
            // Transparent, so the default dialog frame does not show around the layout.
            getDialog()!!.getWindow()!!.setBackgroundDrawableResource(R.drawable.bg_transparent)
        }
        val tvTitle: AppCompatTextView? = view.findViewById(R.id.tv_title)
        val cbRecurring: AppCompatCheckBox? = view.findViewById(R.id.cb_delete_all_notifications)
        val btnOk: AppCompatButton? = view.findViewById(R.id.btn_ok)
        val btnCancel: AppCompatButton? = view.findViewById(R.id.btn_cancel)
        // The title uses the extra-large size and the other texts the medium one, all in sp.
        val titleTextSize = FormatUtils.getXLargeFontSize(activity)
        val mediumTextSize = FormatUtils.getMediumFontSize(activity)
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize)
        cbRecurring?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumTextSize)
        btnOk?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumTextSize)
        btnCancel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumTextSize)
        tvTitle?.text = getMyString(R.string.are_you_sure)
        cbRecurring?.text = getMyString(R.string.all_recurring_events)
        btnOk?.text = getMyString(R.string.ok)
        btnCancel?.text = getMyString(R.string.cancel)
        btnOk?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (listener != null) {
                        // The first argument is always true here. The second is true only when the
                        // checkbox exists and is ticked.
                        listener?.onConfirm(true, cbRecurring != null && cbRecurring.isChecked())
                    }
                    if (getDialog() != null) {
                        getDialog()!!.dismiss()
                    }
                }
            })
        // Cancel dismisses without calling the listener, so no choice is reported.
        btnCancel?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (getDialog() != null) {
                        getDialog()!!.dismiss()
                    }
                }
            })
        return view
    }

    companion object {
        /**
         * The listener is kept only in a field, not in the arguments, so a fragment recreated by
         * the system is closed at once (see BaseDialogFragment).
         */
        fun getInstance(listener: DeleteConfirmationListener): ConfirmDeletionDialogFragment {
            val fragment = ConfirmDeletionDialogFragment()
            fragment.listener = listener
            return fragment
        }
    }
}

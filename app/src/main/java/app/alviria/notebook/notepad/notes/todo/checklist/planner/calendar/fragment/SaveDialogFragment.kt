/*
 * Asks whether to save changes, with Yes and No buttons. Each button dismisses the dialog first
 * and then calls the matching listener passed to getInstance. Both labels and the title get their
 * text through getMyString and their sizes from FormatUtils.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class SaveDialogFragment : BaseDialogFragment() {
    /**
     * Set only through getInstance and not saved in arguments, so a fragment the system recreates
     * is closed at once (see BaseDialogFragment).
     */
    private var listenerYes: View.OnClickListener? = null
    /**
     * Same lifecycle as listenerYes. When it is null, tapping No only closes the dialog.
     */
    private var listenerNo: View.OnClickListener? = null
    /**
     * Tells the base class that this dialog depends on the listeners injected by getInstance.
     */
    override val needsFieldsFromGetInstance = true


    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        val v: View? = inflater.inflate(R.layout.dialog_save, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        val xLargeFontSize = FormatUtils.getXLargeFontSize(activity)
        val mediumFontSize = FormatUtils.getMediumFontSize(activity)
        val tvTitle = v?.findViewById<AppCompatTextView>(R.id.tv_title)
        val btnYes = v?.findViewById<AppCompatButton?>(R.id.btn_yes)
        val btnNo = v?.findViewById<AppCompatButton?>(R.id.btn_no)
        tvTitle?.text = getMyString(R.string.save_changes)
        btnYes?.text = getMyString(R.string.yes)
        btnNo?.text = getMyString(R.string.no)
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, xLargeFontSize)
        btnYes?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnNo?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        // Dismissal comes before the callback, so any dialog or navigation the callback starts
        // happens after this one is already closing. The callback receives the Yes button as its
        // view.
        btnYes?.setOnClickListener { view: View ->
            dialog?.dismiss()
            listenerYes?.onClick(view)
        }
        btnNo?.setOnClickListener { view: View ->
            dialog?.dismiss()
            listenerNo?.onClick(view)
        }
        return v
    }

    companion object {
        /**
         * Both listeners are non-null parameters, so a dialog built here always has both callbacks
         * set.
         */
        fun getInstance(
            listenerYes: View.OnClickListener,
            listenerNo: View.OnClickListener
        ): SaveDialogFragment {
            val saveDialogFragment = SaveDialogFragment()
            saveDialogFragment.listenerYes = listenerYes
            saveDialogFragment.listenerNo = listenerNo
            return saveDialogFragment
        }
    }
}

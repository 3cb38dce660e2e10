/*
 * A dialog with two backup choices, one with images and one without. Each button first dismisses
 * the dialog and then passes the button view to the matching listener given to getInstance. The
 * listeners are held in plain fields that getInstance fills before the dialog is shown.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class BackupDialogFragment : BaseDialogFragment() {
    /**
     * Both listener fields stay null for an instance not built through getInstance, and the
     * buttons then only dismiss.
     */
    private var listenerImages: View.OnClickListener? = null
    private var listenerNoImages: View.OnClickListener? = null
    /**
     * Overridden to true because the two listener fields are filled only by getInstance.
     */
    override val needsFieldsFromGetInstance = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_backup, container, false)

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)

        val mediumFontSize = FormatUtils.getMediumFontSize(activity)
        val btnImages: AppCompatButton? = view?.findViewById(R.id.btn_with_images)
        val btnNoImages: AppCompatButton? = view?.findViewById(R.id.btn_without_images)
        btnImages?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnNoImages?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)

        btnImages?.text = getMyString(R.string.with_images)
        btnNoImages?.text = getMyString(R.string.without_images)

        // Dismissal comes before the callback, so the listener runs after the dialog has been
        // asked to close.
        btnImages?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog?.dismiss()
                listenerImages?.onClick(view)
            }
        })
        btnNoImages?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog?.dismiss()
                listenerNoImages?.onClick(view)
            }
        })

        return view
    }

    companion object {
        /**
         * The listeners are kept only in plain fields, not in arguments or saved state, so a
         * fragment the system recreates is closed at once (see BaseDialogFragment).
         */
        fun getInstance(listenerImages: View.OnClickListener, listenerNoImages: View.OnClickListener): BackupDialogFragment {
            val dialog = BackupDialogFragment()
            dialog.listenerImages = listenerImages
            dialog.listenerNoImages = listenerNoImages
            return dialog
        }
    }
}

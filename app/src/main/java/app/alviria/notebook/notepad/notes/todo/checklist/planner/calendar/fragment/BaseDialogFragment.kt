package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.BaseActivity

/**
 * Routes string lookups through BaseActivity when hosted by one. Otherwise it falls back to the
 * fragment's own resources.
 */
open class BaseDialogFragment : DialogFragment() {
    /**
     * True for a dialog that getInstance hands listeners, a note or a mode in fields. The system
     * recreates a dialog (after a rotation, or in a new process) without them, so such a dialog
     * is closed at once instead of acting on nothing, to be opened again from the screen behind.
     */
    protected open val needsFieldsFromGetInstance = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && needsFieldsFromGetInstance) dismiss()
    }

    fun getMyString(id: Int): String {
        return if (activity is BaseActivity) {
            (activity as BaseActivity).getMyString(id)
        } else {
            getString(id)
        }
    }

    fun getMyStringArray(id: Int): Array<String> {
        return if (activity is BaseActivity) {
            (activity as BaseActivity).getMyStringArray(id)
        } else {
            resources.getStringArray(id)
        }
    }
}

package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import androidx.fragment.app.DialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.BaseActivity

/**
 * Routes string lookups through BaseActivity when hosted by one. Otherwise it falls back to the
 * fragment's own resources.
 */
open class BaseDialogFragment : DialogFragment() {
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

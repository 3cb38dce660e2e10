/*
 * A single-method callback that reports whether the delete was confirmed, along with a recurring
 * flag.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

fun interface DeleteConfirmationListener {

    fun onConfirm(delete: Boolean, recurring: Boolean)
}

package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

/**
 * Listener notified when a password hash has been set.
 */
interface SetPasswordListener {
    /**
     * The hash may be null.
     */
    fun onPasswordSet(hash: String?)
}

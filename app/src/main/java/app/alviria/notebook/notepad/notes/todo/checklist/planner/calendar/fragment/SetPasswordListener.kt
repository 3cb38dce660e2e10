package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

/**
 * Listener notified when a password hash has been set.
 */
fun interface SetPasswordListener {
    /**
     * The hash is never null.
     */
    fun onPasswordSet(hash: String)
}

package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

/**
 * Callers get exactly one of these per request; a failure always comes with a message.
 */
interface SuccessFailCallback<T> {
    fun onSuccess(result: T)
    fun onFailed(errMsg: String)
}

/*
 * Adds a send action, by position, to the note item callbacks.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

interface NotesListItemClickListener : NotesItemClickListener {

    fun onSend(position: Int)
}

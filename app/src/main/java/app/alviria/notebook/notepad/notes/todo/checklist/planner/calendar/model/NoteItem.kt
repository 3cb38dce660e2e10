/*
 * List entry that carries a note, a header position and a header title, each of which may be null.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model

class NoteItem(
    var note: Note? = null,
    var headerPosition: Int? = null,
    var headerTitle: String? = null
)

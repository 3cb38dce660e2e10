package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.web

/**
 * One event from events/gba, fields named like its JSON keys; the dates are yyyy-MM-dd text.
 */
data class EventGsonModel(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val start_date: String? = null,
    val end_date: String? = null
)

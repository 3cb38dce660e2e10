package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.room.Embedded
import androidx.room.Relation
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent

/**
 * Room fills note by a second lookup on the note's rowid after loading each notification row.
 */
data class NotificationsWithNote(
    @Embedded
    val notification: NotificationEvent,
    @Relation(
        parentColumn = Constants.COLUMN_EVENT_NOTE_ID,
        entityColumn = Constants.COLUMN_ID
    )
    val note: Note
)

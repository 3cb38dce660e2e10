package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.room.Embedded
import androidx.room.Relation
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent

/**
 * Room fills note by a second lookup on noteId after loading each notification row.
 */
data class NotificationsWithNote(
    @Embedded
    val notification: NotificationEvent,
    @Relation(
        parentColumn = "noteId",
        entityColumn = "noteId"
    )
    val note: Note
)

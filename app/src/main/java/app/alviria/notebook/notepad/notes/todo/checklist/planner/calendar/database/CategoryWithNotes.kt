/*
 * Pairs a category row with the notes whose category column matches its id. Room fills the list
 * with a second query, so a category with no notes gets an empty list.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.room.Embedded
import androidx.room.Relation

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note

data class CategoryWithNotes(
        @Embedded var category: Category,

        @Relation(
                parentColumn = Constants.COLUMN_CATEGORY_ID,
                entityColumn = Constants.COLUMN_NOTE_CATEGORY_ID)
        var notes: List<Note>
)

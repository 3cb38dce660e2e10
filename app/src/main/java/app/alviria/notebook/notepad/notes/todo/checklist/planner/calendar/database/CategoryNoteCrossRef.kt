/*
 * Links one category to one note row; the composite key stores each pair at most once.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["categoryId", Constants.COLUMN_ID])
data class CategoryNoteCrossRef(
        val categoryId: Int,
        @ColumnInfo(name = Constants.COLUMN_ID) val rowid: Int
)

package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

/**
 * Column names the relations name; compile-time constants so annotations can use them.
 */
object Constants {
    const val COLUMN_ID = "rowid"
    const val COLUMN_EVENT_NOTE_ID = "parentNoteId"
    /**
     * This has the same text as COLUMN_CATEGORY_ID, because notes and categories share the column
     * name categoryId.
     */
    const val COLUMN_NOTE_CATEGORY_ID = "categoryId"
    const val COLUMN_CATEGORY_ID = "categoryId"
}

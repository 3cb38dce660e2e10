/*
 * Room database holding three entity tables at schema version 31, with DBConverter handling the
 * date and time columns. Room generates the note and category DAOs, while the notifications DAO is
 * built by hand.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent

@Database(
        entities = [Note::class, Category::class, NotificationEvent::class],
        version = 31
)
@TypeConverters(DBConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao
    abstract fun categoryDao(): CategoryDao
    // The project keeps its own NotificationsDao_Impl, so Room must not generate one.
    private val notificationsDao by lazy { NotificationsDao_Impl(this) }
    /**
     * The lazy delegate creates the DAO on first call, and each later call on this database
     * instance returns that same object.
     */
    fun notificationsDao(): NotificationsDao = notificationsDao
}

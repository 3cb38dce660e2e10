/*
 * Wraps the DAOs of one shared database instance in a repository for categories, notes,
 * notifications and home-screen widget refreshes. Most writes come in two forms: a fire-and-forget
 * version that starts a new Thread, and a Sync version that runs on the caller's thread. Reads
 * return LiveData for observed lists, or plain values for one-off lookups. The bulk deletes remove
 * a note's notifications before the note itself. After a note is written, its widget refresh is
 * posted to the main thread.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LiveData

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.AppDatabase
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NoteWithNotifications
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget.NotesWidgetProvider

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class DataRepository(context: Context) {

    /**
     * Every call below chains through this with ?., so a null database turns writes into no-ops
     * and reads into null. The exceptions are addNoteSync, which returns -1, and
     * getNearestNotificationForNote, which returns its fallback event.
     */
    private val db: AppDatabase? = DBHelper.getInstance(context).database


    fun getAllCategories(): LiveData<List<Category>>? =
        db?.categoryDao()?.getAll()

    fun addCategory(category: Category) {
        // The thread is never joined, so the caller cannot know when the insert finishes and gets
        // no row id. Use addCategorySync when the id is needed.
        Thread { db?.categoryDao()?.addCategory(category) }.start()
    }

    /**
     * Runs on the calling thread and returns the DAO's result for the insert.
     */
    fun addCategorySync(category: Category): Long? =
        db?.categoryDao()?.addCategory(category)


    fun updateCategory(category: Category) {
        Thread {
            db?.categoryDao()?.updateCategory(category)
        }.start()
    }

    fun getCategory(id: Int) = db?.categoryDao()?.getCategory(id)


    fun addNote(note: Note) {
        Thread {
            db?.noteDao()?.addNote(note)
        }.start()
    }

    fun addNoteSync(note: Note): Long {
        // -1 is returned only when the database or DAO is missing.
        return db?.noteDao()?.addNote(note) ?: -1L
    }

    fun getNote(id: Int) = db?.noteDao()?.getNote(id)


    fun getNoteWithNotifications(id: Int) = db?.noteDao()?.getNoteWithNotifications(id)



    fun updateNote(note: Note, context: Context?) {
        Thread {
            // The timestamp is written into the caller's Note object from the background thread.
            // updateNoteSync and updateNotes do not stamp lastUpdateTime at all.
            val updateTime = LocalDateTime.now()
            note.apply {
                lastUpdateTime = updateTime
            }
            db?.noteDao()?.updateNote(note)
            updateWidgetOnMainThread(note, context)

        }.start()
    }

    /**
     * Blocks the caller until the update is done. The widget refresh is still posted
     * asynchronously to the main thread.
     */
    fun updateNoteSync(note: Note, context: Context?) {
        db?.noteDao()?.updateNote(note)
        updateWidgetOnMainThread(note, context)
    }



    /**
     * All notes are written one after another on a single thread. A refresh is posted for each
     * note, so several notes on the same widget refresh it repeatedly.
     */
    fun updateNotes(notes: List<Note>, context: Context?) {
        Thread {
            for (note in notes) {
                db?.noteDao()?.updateNote(note)
                updateWidgetOnMainThread(note, context)
            }
        }.start()
    }

    /**
     * With allRecurringEvents, every notification of the note is deleted, and the note is trashed
     * with its alarm cleared. Otherwise only this single notification is removed and the note row
     * is left unchanged. The widget is refreshed in both cases.
     */
    fun trashNoteSync(nn: NotificationsWithNote, allRecurringEvents: Boolean, context: Context?) {

        if (allRecurringEvents) {
            nn.note.noteId?.let { db?.notificationsDao()?.deleteNotificationsForNote(it) }
            nn.note.isTrashed = true
            nn.note.hasAlarm = false
            db?.noteDao()?.updateNote(nn.note)

        } else {
            db?.notificationsDao()?.deleteNotification(nn.notification)
        }
        updateWidgetOnMainThread(nn.note, context)
    }

    /**
     * A null list is ignored. Notes with a null id skip notification cleanup but are still passed
     * to deleteNotes.
     */
    fun deleteNotes(notes: List<Note>?) {
        if (notes != null) {
            Thread {
                for (note in notes) {
                    note.noteId?.let { noteId ->
                        db?.notificationsDao()?.deleteNotificationsForNote(noteId)
                    }
                }
                db?.noteDao()?.deleteNotes(notes)
            }.start()
        }
    }


    fun getAllNotes(): LiveData<List<Note>>? =
        db?.noteDao()?.getAllNotes()


    fun getFilteredNotes(query: String, sortOrder: Int): LiveData<List<Note>>? {
        // Wraps the trimmed text for an SQL LIKE match, so "  milk " becomes "%milk%". An empty
        // query gives "%%", which matches every row.
        val dbQuery = "%${query.trim()}%"
        // Any sortOrder other than SORT_TIME falls back to title sort here, unlike the
        // type-specific getters below.
        return if (sortOrder == Constants.SORT_TIME){
            db?.noteDao()?.getFilteredAllNotesTimeSort(dbQuery)
        }else{
            db?.noteDao()?.getFilteredAllNotesTitleSort(dbQuery)
        }
    }


    fun getAllUntrashedNotes(sortOrder: Int): LiveData<List<Note>>? {
        return if (sortOrder == Constants.SORT_TIME) {
            db?.noteDao()?.allUntrashedNotesTimeSort
        } else {
            db?.noteDao()?.allUntrashedNotesTitleSort
        }
    }


    fun getTextNotes(query: String?, sortOrder: Int): LiveData<List<Note>>? {
        // A null query makes this "%null%", but that value is never used, because the null case
        // takes the unfiltered list.
        val filteredQuery = "%${query?.trim()}%"
        // Only SORT_TIME and SORT_NAME are handled; any other value returns null instead of a
        // list.
        return when(sortOrder) {
            Constants.SORT_TIME -> if (query == null) db?.noteDao()?.textNotesTimeSort
            else db?.noteDao()?.getFilteredTextNotesTimeSort(filteredQuery)
            Constants.SORT_NAME -> if (query == null) db?.noteDao()?.textNotesTitleSort
            else db?.noteDao()?.getFilteredTextNotesTitleSort(filteredQuery)
            else -> null
        }
    }

    fun getToDoNotes(query: String?, sortOrder: Int): LiveData<List<Note>>? {

        val filteredQuery = "%${query?.trim()}%"

        return when(sortOrder) {
            Constants.SORT_TIME -> if (query == null) db?.noteDao()?.toDoNotesTimeSort
            else db?.noteDao()?.getFilteredToDoNotesTimeSort(filteredQuery)

            Constants.SORT_NAME -> if (query == null) db?.noteDao()?.toDoNotesTitleSort
            else db?.noteDao()?.getFilteredToDoNotesTitleSort(filteredQuery)
            else -> null
        }
    }

    /**
     * Same selection as getTextNotes, limited to one category id.
     */
    fun getCategoryNotes(categoryId: Int, query: String?, sortOrder: Int): LiveData<List<Note>>? {

        val filteredQuery = "%${query?.trim()}%"

        return when(sortOrder) {
            Constants.SORT_TIME -> if (query == null) db?.noteDao()?.getCategoryNotesTimeSort(categoryId)
                else db?.noteDao()?.getFilteredCategoryNotesTimeSort(categoryId, filteredQuery)
            Constants.SORT_NAME -> if (query == null) db?.noteDao()?.getCategoryNotesTitleSort(categoryId)
                else db?.noteDao()?.getFilteredCategoryNotesTitleSort(categoryId, filteredQuery)
            else -> null
        }
    }

    fun getTrashedNotes(): LiveData<List<Note>>? = db?.noteDao()?.trashedNotesTimeSort

    fun deleteTrashedNotes() {
        Thread {
            // The trashed notes are loaded as a plain list on this thread, so their notifications
            // are deleted before the bulk delete of the notes.
            db?.noteDao()?.allTrashedNotes?.let { allTrashedNotes ->
                for (note in allTrashedNotes) {
                    note.noteId?.let { noteId ->
                        db?.notificationsDao()?.deleteNotificationsForNote(noteId)
                    }
                }
            }
            db?.noteDao()?.deleteTrashedNotesCompletely()
            }.start()
    }


    /**
     * Inserts on the caller's thread.
     */
    fun addNotifications(notifications: List<NotificationEvent>, context: Context?) {
        db?.notificationsDao()?.addNotifications(notifications)
        Log.d("DataRepository", "Added notifications")
    }

    fun deleteNotificationsForNoteSync(note: Note) {
        note.noteId?.let { noteId ->
            db?.notificationsDao()?.deleteNotificationsForNote(noteId)
        }
    }

    fun getAllNotificationsWithNotes(): LiveData<List<NotificationsWithNote>>? =
        db?.notificationsDao()?.getAllNotificationsWithNote()


    fun getAllNotificationsWithNotesForPeriod(startDate: LocalDate, endDate: LocalDate): LiveData<List<NotificationsWithNote>>? =
        db?.notificationsDao()?.getAllNotificationsWithNoteForPeriod(startDate, endDate)


    fun getAllUnalarmedNotesForPeriod(startDate: LocalDate, endDate: LocalDate): LiveData<List<Note>>? {
        // The dates are widened to whole days. A single-day period, for example, runs from
        // 00:00:00 to 23:59:59 of that day.
        val startTime = LocalDateTime.of(startDate, LocalTime.of(0, 0, 0))
        val endTime = LocalDateTime.of(endDate, LocalTime.of(23, 59, 59))
        return db?.noteDao()?.getNotesForPeriod(startTime, endTime)
    }


    fun getHolidayNoteSync(id: Int) = db?.noteDao()?.getHolidayNote(id)

    fun removeAllHolidaysAndNotificationsSync() {
        // Runs on the caller's thread. Each holiday's notifications are deleted, then the holiday
        // itself, one at a time. Holidays with a null id are left in place.
        val holidayNotes = db?.noteDao()?.allHolidays
        if (holidayNotes != null && holidayNotes.isNotEmpty()) {
            for (note in holidayNotes) {
                note.noteId?.let { holidayNoteId ->
                    db?.notificationsDao()?.deleteNotificationsForNote(holidayNoteId)
                    db?.noteDao()?.deleteNote(note)
                }
            }
        }

    }


    fun getAllUserNotes(): List<NoteWithNotifications>? = db?.noteDao()?.allUserNotesWithNotifications


    fun getAllUserCategories(): List<Category>? = db?.categoryDao()?.getAllCategories()


    fun getAllNotesWithoutWidget(): LiveData<List<Note>>? = db?.noteDao()?.allNotesWithoutWidgets


    fun getNoteByWidgetId(id: Int): List<Note>? = db?.noteDao()?.getNoteByWidgetId(id)


    fun getNoteWithNotificationsByWidgetId(id: Int): List<NoteWithNotifications>? = db?.noteDao()?.getNoteWithNotificationsByWidgetId(id)

    /**
     * The Handler targets the main looper, so the widget update runs on the main thread even when
     * called from the worker threads above. Nothing is posted when context or widgetId is null.
     */
    private fun updateWidgetOnMainThread(note: Note, context: Context?) {
        val widgetId = note.widgetId
        if (context != null && widgetId != null) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                NotesWidgetProvider.requestWidgetUpdate(widgetId, context)
            }
        }
    }

    /**
     * The DAO gets the current time and date, but each returned row is still checked. The first
     * one whose start date plus alarm time lies after now is returned, so the DAO's ordering
     * decides the winner. If there is none, a fallback event is built from the note's
     * lastUpdateTime.
     */
    fun getNearestNotificationForNote(note: Note): NotificationEvent {
        val now = LocalDateTime.now()
        note.noteId?.let { noteId ->
            db?.notificationsDao()?.getNearestNotificationForNote(now.toLocalTime(), now.toLocalDate(), noteId)?.let { notifications ->
                for (notification in notifications) {
                    // Combines the event's start date with its alarm time, for example a start
                    // date at 08:30, for the comparison with now.
                    val alarmDateTime = LocalDateTime.of(notification.notification.eventStartDate, notification.notification.alarmTime)
                    if (alarmDateTime.isAfter(now)) {
                        return notification.notification
                    }
                }
            }
        }
        // No upcoming alarm: fall back to an event at the note's last update time
        return NotificationEvent(-1, note.noteId ?: -1, note.lastUpdateTime.toLocalDate(), note.lastUpdateTime.toLocalDate(), note.lastUpdateTime.toLocalTime())
    }

    fun deleteAllGoogleEventsSync() {
        // Clears notifications note by note before the bulk delete, so no notification is left
        // pointing at a removed event.
        db?.noteDao()?.getAllGoogleEvents()?.forEach { note ->
            note.noteId?.let { noteId ->
                db?.notificationsDao()?.deleteNotificationsForNote(noteId)
            }
        }
        db?.noteDao()?.deleteAllGoogleEvents()
    }

    fun deleteAllBirthdaysSync() {
        // Same two-step order as deleteAllGoogleEventsSync, applied to birthday events.
        db?.noteDao()?.allBirthdayEvents?.forEach { note ->
            note.noteId?.let { noteId ->
                db?.notificationsDao()?.deleteNotificationsForNote(noteId)
            }
        }
        db?.noteDao()?.deleteAllBirthdayEvents()
    }

}

/*
 * Room DAO over the notes table. User notes have eventType 0, while rows with other eventType
 * values are read and deleted only through dedicated queries. Most list queries come in pairs
 * sorted by lastUpdateTime (newest first) or by title ascending. Variants narrow the list by
 * category, by type 0 or 1, or by a substring of contentRaw. LiveData queries rerun whenever the
 * table changes; queries returning plain lists or entities run at call time and must stay off the
 * main thread.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note

import org.threeten.bp.LocalDateTime

@Dao
interface NoteDao {
    /**
     * A note whose primary key already exists replaces the stored row. The returned value is the
     * row id written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNote(note: Note): Long

    /**
     * Update and delete match rows by primary key; notes not present in the table change nothing.
     */
    @Update
    fun updateNote(note: Note)

    @Delete
    fun deleteNote(note: Note)

    @Delete
    fun deleteNotes(notes: List<Note>)

    /**
     * User notes (eventType 0) are the ones shown in the main lists; trashed notes are left
     * out.
     */
    @Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 ")
    fun getAllNotes(): LiveData<List<Note>>

    /**
     * The transaction wraps the read; no relation is loaded for plain Note rows.
     */
    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 ORDER BY lastUpdateTime DESC")
    val allUntrashedNotesTimeSort: LiveData<List<Note>>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 ORDER BY title ASC")
    val allUntrashedNotesTitleSort: LiveData<List<Note>>

    /**
     * The filter is placed between % signs, so "milk" matches any contentRaw containing it,
     * case-insensitively for ASCII. An empty filter matches every non-null contentRaw, while rows
     * with NULL contentRaw never match. A % or _ inside the filter acts as a wildcard.
     */
    @Transaction
    @Query("SELECT * FROM notes WHERE contentRaw LIKE '%'|| :filter ||'%' AND isTrashed = 0 AND eventType = 0 ORDER BY lastUpdateTime DESC")
    fun getFilteredAllNotesTimeSort(filter: String): LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE contentRaw LIKE '%'|| :filter ||'%' AND isTrashed = 0 AND eventType = 0 ORDER BY title ASC")
    fun getFilteredAllNotesTitleSort(filter: String): LiveData<List<Note>>

    /**
     * Trashed rows of every event type go through the trash queries, so they are all listed,
     * emptied and restored alike.
     */
    @get:Query("SELECT * FROM notes WHERE isTrashed = 1")
    val allTrashedNotes: List<Note>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE isTrashed = 1 ORDER BY lastUpdateTime DESC")
    val trashedNotesTimeSort: LiveData<List<Note>>

    /**
     * The category queries compare the note's categoryId column with the given id, with the same
     * trash and eventType limits as the unfiltered lists.
     */
    @Transaction
    @Query("SELECT * FROM notes WHERE categoryId = :categoryId AND isTrashed = 0 AND eventType = 0 ORDER BY lastUpdateTime DESC")
    fun getCategoryNotesTimeSort(categoryId: Int): LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE categoryId = :categoryId AND isTrashed = 0 AND eventType = 0 ORDER BY title ASC")
    fun getCategoryNotesTitleSort(categoryId: Int): LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE categoryId = :categoryId AND contentRaw LIKE '%'|| :filter ||'%' AND isTrashed = 0 AND eventType = 0 ORDER BY lastUpdateTime DESC")
    fun getFilteredCategoryNotesTimeSort(categoryId: Int, filter: String): LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE categoryId = :categoryId AND contentRaw LIKE '%'|| :filter ||'%' AND isTrashed = 0 AND eventType = 0 ORDER BY title ASC")
    fun getFilteredCategoryNotesTitleSort(categoryId: Int, filter: String): LiveData<List<Note>>

    @get:Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 AND type = 1 ORDER BY lastUpdateTime DESC")
    val toDoNotesTimeSort: LiveData<List<Note>>

    @get:Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 AND type = 1 ORDER BY title ASC")
    val toDoNotesTitleSort: LiveData<List<Note>>

    @get:Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 AND type = 0 ORDER BY lastUpdateTime DESC")
    val textNotesTimeSort: LiveData<List<Note>>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 AND type = 0 ORDER BY title ASC")
    val textNotesTitleSort: LiveData<List<Note>>

    @Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 AND type = 1 AND contentRaw LIKE '%'|| :filter ||'%' ORDER BY lastUpdateTime DESC")
    fun getFilteredToDoNotesTimeSort(filter: String): LiveData<List<Note>>

    @Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 AND type = 1 AND contentRaw LIKE '%'|| :filter ||'%' ORDER BY title ASC")
    fun getFilteredToDoNotesTitleSort(filter: String): LiveData<List<Note>>

    @Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 AND type = 0 AND contentRaw LIKE '%'|| :filter ||'%' ORDER BY lastUpdateTime DESC")
    fun getFilteredTextNotesTimeSort(filter: String): LiveData<List<Note>>

    @Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 0 AND type = 0 AND contentRaw LIKE '%'|| :filter ||'%' ORDER BY title ASC")
    fun getFilteredTextNotesTitleSort(filter: String): LiveData<List<Note>>

    /**
     * Trashed user notes are included. Each note's notifications are loaded by a second query, and
     * the transaction keeps both reads consistent.
     */
    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE eventType = 0")
    val allUserNotesWithNotifications: List<NoteWithNotifications>

    /**
     * Widget-free notes include trashed ones, because isTrashed is not checked here.
     */
    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE widgetId IS NULL AND eventType = 0")
    val allNotesWithoutWidgets: LiveData<List<Note>>

    /**
     * The eventType 3 and eventType 1 readers return trashed rows as well.
     */
    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE eventType = 3")
    val allBirthdayEvents: List<Note>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE eventType = 1")
    val allHolidays: List<Note>

    /**
     * Notes without an alarm match when their last update falls inside the period, both ends
     * included.
     */
    @Transaction
    @Query("SELECT * FROM notes WHERE isTrashed = 0 AND hasAlarm = 0 AND lastUpdateTime >= :startDate AND lastUpdateTime <= :endDate")
    fun getNotesForPeriod(startDate: LocalDateTime, endDate: LocalDateTime): LiveData<List<Note>>

    /**
     * Returns an empty list when the id is not a holiday (eventType 1) or when it is trashed. The
     * holiday's server id is stored in categoryId.
     */
    @Query("SELECT * FROM notes WHERE isTrashed = 0 AND eventType = 1 AND categoryId = :id")
    fun getHolidayNote(id: Int): List<Note>

    /**
     * An id with no matching note gives an empty list, and several matches are all returned.
     */
    @Query("SELECT * FROM notes WHERE widgetId = :id")
    fun getNoteByWidgetId(id: Int): List<Note>

    @Transaction
    @Query("SELECT * FROM notes WHERE widgetId = :id")
    fun getNoteWithNotificationsByWidgetId(id: Int): List<NoteWithNotifications>

    /**
     * Every row is covered, whatever its trash state or eventType.
     */
    @get:Query("SELECT * FROM notes")
    val allNotesWithNotifications: List<NoteWithNotifications>

    /**
     * The non-null return type means callers should pass an id known to exist.
     */
    @Query("SELECT * FROM notes WHERE rowid = :id")
    fun getNote(id: Int): Note

    @Transaction
    @Query("SELECT * FROM notes WHERE rowid = :id")
    fun getNoteWithNotifications(id: Int): NoteWithNotifications

    /**
     * These bulk statements act on trashed rows of every eventType at once.
     */
    @Query("DELETE FROM notes WHERE isTrashed = 1")
    fun deleteTrashedNotesCompletely()

    @Query("UPDATE notes SET isTrashed = 0 WHERE isTrashed = 1")
    fun restoreTrashedNotes()

    /**
     * eventType 2 rows are removed whether or not they are trashed; the same applies to eventType
     * 3 below.
     */
    @Query("DELETE FROM notes WHERE eventType=2")
    fun deleteAllGoogleEvents()

    @Query("DELETE FROM notes WHERE eventType=3")
    fun deleteAllBirthdayEvents()

    @Query("SELECT * FROM notes WHERE eventType=2")
    fun getAllGoogleEvents(): List<Note>
}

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
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNote(note: Note): Long

    @Update
    fun updateNote(note: Note)

    @Delete
    fun deleteNote(note: Note)

    @Delete
    fun deleteNotes(notes: List<Note>)

    /**
     * Notes with eventType below zero are the ones shown in the main lists; archived and trashed
     * notes are left out.
     */
    @Query("SELECT * FROM notes WHERE archived = 0 AND trashed = 0 AND eventType < 0 ")
    fun getAllNotes(): LiveData<List<Note>>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE archived = 0 AND trashed = 0 AND eventType < 0 ORDER BY date_modified DESC")
    val allUntrashedNotesTimeSort: LiveData<List<Note>>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE archived = 0 AND trashed = 0 AND eventType < 0 ORDER BY title ASC")
    val allUntrashedNotesTitleSort: LiveData<List<Note>>

    /**
     * The filter is wrapped in % on both sides, so it matches anywhere in the note text; % or _
     * inside the filter still act as wildcards.
     */
    @Transaction
    @Query("SELECT * FROM notes WHERE archived = 0 AND note LIKE '%'|| :filter ||'%' AND trashed = 0 AND eventType < 0 ORDER BY date_modified DESC")
    fun getFilteredAllNotesTimeSort(filter: String): LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE archived = 0 AND note LIKE '%'|| :filter ||'%' AND trashed = 0 AND eventType < 0 ORDER BY title ASC")
    fun getFilteredAllNotesTitleSort(filter: String): LiveData<List<Note>>

    /**
     * Only eventType 2 and 3 rows go through the trash queries; other types are never listed,
     * emptied or restored by them.
     */
    @get:Query("SELECT * FROM notes WHERE (eventType = 2 OR eventType = 3) AND trashed = 1")
    val allTrashedNotes: List<Note>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE (eventType = 2 OR eventType = 3) AND trashed = 1 ORDER BY date_modified DESC")
    val trashedNotesTimeSort: LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE category_id = :categoryId AND archived = 0 AND trashed = 0 AND eventType < 0 ORDER BY date_modified DESC")
    fun getCategoryNotesTimeSort(categoryId: Int): LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE category_id = :categoryId AND archived = 0 AND trashed = 0 AND eventType < 0 ORDER BY title ASC")
    fun getCategoryNotesTitleSort(categoryId: Int): LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE category_id = :categoryId AND archived = 0 AND note LIKE '%'|| :filter ||'%' AND trashed = 0 AND eventType < 0 ORDER BY date_modified DESC")
    fun getFilteredCategoryNotesTimeSort(categoryId: Int, filter: String): LiveData<List<Note>>

    @Transaction
    @Query("SELECT * FROM notes WHERE category_id = :categoryId AND archived = 0 AND note LIKE '%'|| :filter ||'%' AND trashed = 0 AND eventType < 0 ORDER BY title ASC")
    fun getFilteredCategoryNotesTitleSort(categoryId: Int, filter: String): LiveData<List<Note>>

    /**
     * Despite the name, this query has no ORDER BY, so rows come back in no guaranteed order.
     */
    @get:Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 0")
    val toDoNotesTimeSort: LiveData<List<Note>>

    @get:Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 0 ORDER BY title ASC")
    val toDoNotesTitleSort: LiveData<List<Note>>

    @get:Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 1")
    val textNotesTimeSort: LiveData<List<Note>>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 1 ORDER BY title ASC")
    val textNotesTitleSort: LiveData<List<Note>>

    @Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 0 AND note LIKE '%'|| :filter ||'%'")
    fun getFilteredToDoNotesTimeSort(filter: String): LiveData<List<Note>>

    @Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 0 AND note LIKE '%'|| :filter ||'%' ORDER BY title ASC")
    fun getFilteredToDoNotesTitleSort(filter: String): LiveData<List<Note>>

    @Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 1 AND note LIKE '%'|| :filter ||'%'")
    fun getFilteredTextNotesTimeSort(filter: String): LiveData<List<Note>>

    @Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 1 AND note LIKE '%'|| :filter ||'%' ORDER BY title ASC")
    fun getFilteredTextNotesTitleSort(filter: String): LiveData<List<Note>>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE eventType = 1")
    val allUserNotesWithNotifications: List<NoteWithNotifications>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE widget = 0 AND eventType = 1")
    val allNotesWithoutWidgets: LiveData<List<Note>>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE eventType = 4")
    val allBirthdayEvents: List<Note>

    @get:Transaction
    @get:Query("SELECT * FROM notes WHERE eventType = 8 OR eventType = 9 OR eventType = 10")
    val allHolidays: List<Note>

    /**
     * A period only matches events that both start and end inside it, so events overlapping either
     * boundary are left out.
     */
    @Transaction
    @Query("SELECT * FROM notes WHERE trashed = 0 AND eventType >= 4 AND eventType <= 7 AND eventStartDate >= :startDate AND eventEndDate <= :endDate")
    fun getNotesForPeriod(startDate: LocalDateTime, endDate: LocalDateTime): LiveData<List<Note>>

    /**
     * Returns an empty list when the id is not a holiday of type 8 or when it is trashed.
     */
    @Query("SELECT * FROM notes WHERE trashed = 0 AND eventType = 8 AND _id = :id")
    fun getHolidayNote(id: Int): List<Note>

    @Query("SELECT * FROM notes WHERE widget = :id")
    fun getNoteByWidgetId(id: Int): List<Note>

    @Transaction
    @Query("SELECT * FROM notes WHERE widget = :id")
    fun getNoteWithNotificationsByWidgetId(id: Int): List<NoteWithNotifications>

    @get:Query("SELECT * FROM notes")
    val allNotesWithNotifications: List<NoteWithNotifications>

    /**
     * The return type is non-null, so an id with no row is not handled here and the caller must
     * pass an existing id.
     */
    @Query("SELECT * FROM notes WHERE _id = :id")
    fun getNote(id: Int): Note

    @Transaction
    @Query("SELECT * FROM notes WHERE _id = :id")
    fun getNoteWithNotifications(id: Int): NoteWithNotifications

    /**
     * Emptying the trash and restoring it use the same filter, so they always act on the same set
     * of rows.
     */
    @Query("DELETE FROM notes WHERE trashed = 1 AND (eventType = 2 OR eventType = 3)")
    fun deleteTrashedNotesCompletely()

    @Query("UPDATE notes SET trashed = 0 WHERE trashed = 1 AND (eventType = 2 OR eventType = 3)")
    fun restoreTrashedNotes()

    @Query("DELETE FROM notes WHERE eventType=6")
    fun deleteAllGoogleEvents()

    @Query("DELETE FROM notes WHERE eventType=5")
    fun deleteAllBirthdayEvents()

    @Query("SELECT * FROM notes WHERE eventType=6")
    fun getAllGoogleEvents(): List<Note>
}

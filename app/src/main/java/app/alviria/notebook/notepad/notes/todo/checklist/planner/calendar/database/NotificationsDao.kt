/*
 * Room DAO for notification events linked to notes. LiveData queries feed observers and re-emit
 * when the table changes. The upcoming-notification queries return a plain List and run
 * synchronously, so callers must run them off the main thread unless the database allows
 * main-thread queries.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

@Dao
interface NotificationsDao {

    /**
     * With REPLACE, a row whose primary key already exists is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNotifications(notifications: List<NotificationEvent>)

    @Query("SELECT * FROM notifications")
    fun getAllNotificationsWithNote(): LiveData<List<NotificationsWithNote>>

    /**
     * BETWEEN includes both endpoints, so events on startDate and on endDate are both returned.
     */
    @Query(
        "SELECT * FROM notifications WHERE date BETWEEN :startDate AND :endDate"
    )
    fun getAllNotificationsWithNoteForPeriod(
        startDate: LocalDate,
        endDate: LocalDate
    ): LiveData<List<NotificationsWithNote>>

    /**
     * An event today at 09:00 is skipped when nowTime is 10:00 or it is completed; every event
     * dated after today is kept, whatever its is_completed value.
     */
    @Query(
        "SELECT * FROM notifications INNER JOIN note_table ON notifications.noteId=note_table.noteId " +
                "WHERE (date= :today AND time>= :nowTime AND is_completed=0) OR date> :today"
    )
    fun getNearestNotifications(
        nowTime: LocalTime,
        today: LocalDate
    ): List<NotificationsWithNote>

    /**
     * Uses the same time filter as getNearestNotifications, narrowed to a single note.
     */
    @Query(
        "SELECT * FROM notifications INNER JOIN note_table ON notifications.noteId=note_table.noteId " +
                "WHERE ((date= :today AND time>= :nowTime AND is_completed=0) OR date> :today) AND note_table.noteId= :noteId"
    )
    fun getNearestNotificationForNote(
        nowTime: LocalTime,
        today: LocalDate,
        noteId: Int
    ): List<NotificationsWithNote>

    /**
     * Removes every notification row for the note in one statement.
     */
    @Query("DELETE FROM notifications WHERE noteId= :noteId")
    fun deleteNotificationsForNote(noteId: Int)

    @Delete()
    fun deleteNotification(notification: NotificationEvent)
}

/*
 * Copies events from the device calendar into notes, or deletes the notes it created earlier. The
 * Intent action picks the path. Importing runs two queries: the first collects the ids of
 * calendars whose events are skipped, and the second reads events in a window from the start of
 * last year to the end of next year. Each event becomes a text note, plus notification rows when
 * the event has an alarm. Both paths then enqueue ScheduleAlarmsWorker to re-arm the nearest alarm
 * and post a success toast on the main looper.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.util.Log

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class CalendarImportService : BaseIntentService("CalendarImportService") {

    /**
     * Shared by the import path (saveNote, createNotificationsFor) and the clear path.
     */
    private val repo = DataRepository(this)

    override fun onHandleIntent(intent: Intent?) {
        // A null Intent or an unknown action does nothing and enqueues no worker.
        when (intent?.action) {
            ACTION_SYNC -> importCalendarEvents()
            ACTION_UNSYNC -> clearCalendarEvents()
        }
    }

    private fun importCalendarEvents() {
        val idsOfCalendarsToSkip = mutableListOf<Long>()

        val calendarsUri = Calendars.CONTENT_URI
        try {
            contentResolver?.query(calendarsUri, Constants.CALENDAR_PROJECTION, null, null, null)?.use { cursor ->
                // Collect the ids of contact and holiday calendars, whose events are not imported
                while (cursor.moveToNext()) {
                    // Column 0 is read as the calendar id and column 3 as its display name, so
                    // this depends on the order of Constants.CALENDAR_PROJECTION.
                    val parsedCalendarId: Long? = if (cursor.isNull(0)) null else cursor.getLong(0)
                    val parsedDisplayName: String? = if (cursor.isNull(3)) null else cursor.getString(3)
                    if (parsedDisplayName != null && parsedCalendarId != null &&
                        (parsedDisplayName.contains("contacts", true)
                                || parsedDisplayName.contains("holiday", true))) {
                        idsOfCalendarsToSkip.add(parsedCalendarId)
                    }
                }
            }
        } catch (se: SecurityException) {
            // Without permission the skip list stays empty and import goes on. The events query
            // below then throws the same exception.
            se.printStackTrace()
        }


        val eventsUri = Events.CONTENT_URI

        val millisStart: Long
        val millisEnd: Long
        // If the current year is Y, the window is 1 January of Y-1 at 00:00:00 to 31 December of
        // Y+1 at 23:59:59, in the device zone. Nanoseconds are not reset, so both bounds carry the
        // current sub-second part.
        LocalDateTime.now()
            .apply {
                millisStart = minusYears(1).withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                millisEnd = plusYears(1).withMonth(12).withDayOfMonth(31).withHour(23).withMinute(59).withSecond(59)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            }

        // Limit the query to the time range and leave out the skipped calendars. A recurring event
        // has no end time (it has a duration instead), so a null end is let through.
        val selection: String
        val selectionArgs: Array<String>
        if (idsOfCalendarsToSkip.isNotEmpty()) {
            // Builds one placeholder per skipped id, so three ids give "?,?,?".
            var idsOfCalendarsToSkipParsed = ""
            val n = idsOfCalendarsToSkip.size
            for (i in 0 until n) {
                idsOfCalendarsToSkipParsed = if (i == 0) "$idsOfCalendarsToSkipParsed?" else "$idsOfCalendarsToSkipParsed,?"
            }
            selection = "(${Events.DTSTART} >= ?) AND (${Events.DTEND} <= ? OR ${Events.DTEND} IS NULL) AND ${Events.CALENDAR_ID} NOT IN ($idsOfCalendarsToSkipParsed)"
        } else {
            selection = "(${Events.DTSTART} >= ?) AND (${Events.DTEND} <= ? OR ${Events.DTEND} IS NULL)"
        }
        // Argument order must match the placeholders: start, end, then each skipped id in list
        // order.
        if (idsOfCalendarsToSkip.isEmpty()) {
            selectionArgs = arrayOf(millisStart.toString(), millisEnd.toString())
        } else {
            val list = mutableListOf<String>()
            list.add(millisStart.toString())
            list.add(millisEnd.toString())
            for (id in idsOfCalendarsToSkip) {
                list.add(id.toString())
            }
            selectionArgs = list.toTypedArray()
        }

        // Without calendar permission the query throws a SecurityException
        try {
            // The custom id resolves to a zero offset. It is used to read all-day events, whose
            // times are stored at UTC midnight.
            val UTC_TZ = TimeZone.getTimeZone("UTC+0")
            val currentTZ = TimeZone.getDefault()
            contentResolver?.query(eventsUri, Constants.EVENT_PROJECTION, selection, selectionArgs, null)?.use {
                while (it.moveToNext()) {
                    // Get the field values
                    val parsedEventId: Long?
                    var parsedTitle: String
                    val parsedTimeMillis: Long?
                    val eventStartTime: Long
                    val parsedEndMillis: Long?
                    val parsedAllDay: Int?
                    val parsedAllDayInt: Int
                    val parsedHasAlarm: Int?
                    val parsedHasAlarmInt: Int

                    // Get the field values
                    parsedEventId = if (it.isNull(6)) null else it.getLong(6)
                    parsedTitle = (if (it.isNull(1)) null else it.getString(1)) ?: ""
                    parsedTimeMillis = if (it.isNull(2)) null else it.getLong(2)

                    eventStartTime = parsedTimeMillis ?: 0

                    parsedEndMillis = if (it.isNull(3)) null else it.getLong(3)

                    parsedAllDay = if (it.isNull(4)) null else it.getInt(4)
                    parsedAllDayInt = parsedAllDay ?: 0

                    parsedHasAlarm = if (it.isNull(5)) null else it.getInt(5)
                    parsedHasAlarmInt = parsedHasAlarm ?: 0

                    // The instance uses UTC only for all-day events and the device zone for timed
                    // events; seconds are always dropped from the result.
                    val startCalendar = Calendar.getInstance(if (parsedAllDayInt == 1) UTC_TZ else currentTZ, Locale.US).apply {
                        timeInMillis = eventStartTime
                    }

                    // Reading the fields in UTC keeps the stored day. An all-day event stored at
                    // 00:00 UTC would fall on the previous day in a zone behind UTC if read in
                    // local time.
                    val startDateTime = if (parsedAllDayInt == 1) {
                        // All-day events are returned at midnight in UTC.
                        LocalDateTime.of(
                            startCalendar[Calendar.YEAR], startCalendar[Calendar.MONTH] + 1, startCalendar[Calendar.DAY_OF_MONTH], 0, 0, 0
                        )
                    } else {
                        LocalDateTime.of(
                            startCalendar[Calendar.YEAR], startCalendar[Calendar.MONTH] + 1, startCalendar[Calendar.DAY_OF_MONTH], startCalendar[Calendar.HOUR_OF_DAY], startCalendar[Calendar.MINUTE],
                            0
                        )
                    }

                    // The Long id is narrowed to Int. A null or zero id becomes 99, so those notes
                    // share the value 99.
                    val googleEventId = (parsedEventId ?: 0L).toInt()
                    val tmpGoogleEventId = if (googleEventId == 0) 99 else googleEventId

                    // The returned note id is not used here.
                    saveNote(parsedTitle, startDateTime, parsedHasAlarmInt == 1, tmpGoogleEventId)
                }
            }
        } catch (c: SecurityException) {
            c.printStackTrace()

        }

        // Runs even when permission was missing and nothing was imported.
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(this)

        // The toast is posted to the main looper instead of being shown from the thread running
        // this method.
        Handler(Looper.getMainLooper()).post {
            Utils.showToast(getMyString(R.string.success), this)
        }
    }

    /**
     * Deletes synchronously, so the worker enqueued next sees the notes already gone.
     */
    private fun clearCalendarEvents() {
        // Remove all imported Google events
        repo.deleteAllGoogleEventsSync()
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(this)

        Handler(Looper.getMainLooper()).post {
            Utils.showToast(getMyString(R.string.success), this)
        }
    }

    /**
     * Returns the inserted note id, or -1 when no note was built. The note is inserted before its
     * notifications are made, so they are generated from a note that already carries its id.
     */
    private fun saveNote(
        title: String,
        notificationDate: LocalDateTime,
        hasAlarm: Boolean,
        calendarId: Int
    ): Int {

        // create new note
        val note = getTextNoteReadyForSaving(title, "")

        var noteId = -1

        note?.let {
            // The calendar event id is stored in the googleEventId field. The event start serves
            // as both the creation and the update time, so the note sorts by event date.
            it.googleEventId = calendarId
            it.creationTime = notificationDate
            it.lastUpdateTime = notificationDate
            noteId = repo.addNoteSync(it).toInt()
            it.noteId = noteId

            // create note notifications
            if(hasAlarm) {
                // Uses PERIOD_NONE, so the notifications are generated without a repeat period.
                // hasAlarm is set from the count, so a note gets true only if at least one
                // notification was generated.
                val count = createNotificationsFor(it, notificationDate, Constants.PERIOD_NONE, this)
                it.hasAlarm = count > 0
                repo.updateNote(it, this)
                Log.d("DataRepository", "Updated note to have $count notifications")
            }
        }
        return noteId
    }

    /**
     * Always returns a note in this code. It overrides the defaults from createDefaultTextNote
     * with a white, unpinned, unchecked, unlocked note without a category, tagged as
     * EVENT_TYPE_GOOGLE.
     */
    private fun getTextNoteReadyForSaving(title: String, content: String): Note? {
        // Create note
        val note = Note.createDefaultTextNote(title, content, null)

        // Reset the note's properties
        note.bgColor = Constants.NOTE_COLOR_WHITE
        note.isPinned = false
        note.isChecked = false
        note.isLocked = false
        note.passwordHash = null
        note.categoryId = null
        note.title = title
        note.eventType = Constants.EVENT_TYPE_GOOGLE

        note.setNewContent(content, null)
        return note
    }

    /**
     * Stores the generated notifications and returns how many there were; saveNote uses the count
     * to set hasAlarm.
     */
    private fun createNotificationsFor(note: Note, date: LocalDateTime, period: Int, context: Context): Int {
        val notifications = NotificationEvent.generateNotificationsForNote(note, date, period)
        repo.addNotifications(notifications, context)
        return notifications.size
    }

    companion object {
        private const val ACTION_SYNC = "actionSync"
        private const val ACTION_UNSYNC = "actionUnsync"

        /**
         * Starts this service to perform import calendar events. If
         * the service is already performing a task this action will be queued.
         */
        fun startSync(context: Context) {
            // The action chooses the import path in onHandleIntent.
            Intent(context, CalendarImportService::class.java).apply {
                action = ACTION_SYNC
                context.startService(this)
            }
        }

        /**
         * Starts the same service with the action that deletes the imported notes.
         */
        fun startUnsync(context: Context) {
            Intent(context, CalendarImportService::class.java).apply {
                action = ACTION_UNSYNC
                context.startService(this)
            }
        }
    }
}

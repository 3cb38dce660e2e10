/*
 * Turns calendar events into birthday-type notes with reminders, or deletes them, in response to
 * intents from startSync and startUnsync. Syncing first collects the IDs of calendars whose owner
 * account does not mention "contacts". It then queries events in a window from the start of last
 * year to the end of next year, excluding those calendars. Each event goes through saveNote, which
 * stores a note, generates its notifications and updates it. Both paths enqueue alarm rescheduling
 * and post a success toast to the main thread, because IntentService runs onHandleIntent on a
 * worker thread.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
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
import org.threeten.bp.ZonedDateTime

class BirthdayImportService : BaseIntentService("BirthdayImportService") {

    /**
     * One repository serves every intent this service handles.
     */
    private val repo = DataRepository(this)

    // overrides

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            if (action != null) {
                // A missing action or any other action is ignored.
                when (action) {
                    ACTION_SYNC -> importCalendarEvents()
                    ACTION_UNSYNC -> clearCalendarEvents()
                }
            }
        }
    }

    private fun importCalendarEvents() {
        //Add ids of calendars that are not contact calendars to a separate array, their events are skipped
        val blacklistedCalendarIds = ArrayList<Long>()
        val uri = CalendarContract.Calendars.CONTENT_URI
        // Without calendar permission this throws SecurityException. The exception is printed, and
        // the event query below runs with an empty exclusion list.
        try {
            val cursor = contentResolver?.query(uri, Constants.CALENDAR_PROJECTION, null, null, null)
            while (cursor != null && cursor.moveToNext()) {
                val id = if (cursor.isNull(0)) null else cursor.getLong(0)
                val ownerAccount = if (cursor.isNull(3)) null else cursor.getString(3)
                // Column 3 of CALENDAR_PROJECTION is matched case-insensitively against
                // "contacts"; rows with a null ID or owner are kept out of the exclusion list.
                if (id != null && ownerAccount != null && !ownerAccount.contains("contacts", true)) {
                    blacklistedCalendarIds.add(id)
                }
            }
            cursor?.close()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

        // A recurring event has no DTEND (it has a DURATION instead), so a null end is let through.
        // The closing parenthesis is left off on purpose; both branches below append it, either
        // alone or before the NOT IN clause.
        val selectionTimeIsAfterRange = ("(" + CalendarContract.Events.DTSTART + " >= ?) AND (" +
                CalendarContract.Events.DTEND + " <= ? OR " + CalendarContract.Events.DTEND + " IS NULL")
        val now = LocalDateTime.now()
        // If now falls in year Y, the window runs from 1 January of Y-1 at 00:00:00 to 31 December
        // of Y+1 at 23:59:59. Both ends are converted to epoch milliseconds in the device zone.
        val from = now.minusYears(1).withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0)
        val to = now.plusYears(1).withMonth(12).withDayOfMonth(31).withHour(23).withMinute(59).withSecond(59)
        val fromMs = ZonedDateTime.of(from, ZoneId.systemDefault()).toInstant().toEpochMilli()
        val toMs = ZonedDateTime.of(to, ZoneId.systemDefault()).toInstant().toEpochMilli()
        var selection = selectionTimeIsAfterRange
        // With three excluded calendars, the placeholders are "?,?,?" and the selection ends "...
        // IS NULL) AND CALENDAR_ID NOT IN (?,?,?)".
        if (blacklistedCalendarIds.isNotEmpty()) {
            var placeholders = ""
            for (i in blacklistedCalendarIds.indices) {
                placeholders += if (i == 0) "?" else ",?"
            }
            selection += ") AND " + CalendarContract.Events.CALENDAR_ID + " NOT IN (" + placeholders + ")"
        } else {
            selection += ")"
        }
        // Arguments follow the placeholder order: fromMs, toMs, then each excluded calendar ID.
        // Three exclusions therefore give five arguments.
        val selectionArgs: Array<String> = if (blacklistedCalendarIds.isEmpty()) {
            arrayOf(fromMs.toString(), toMs.toString())
        } else {
            val temp = ArrayList<String>()
            temp.add(fromMs.toString())
            temp.add(toMs.toString())
            for (calendarId in blacklistedCalendarIds) {
                temp.add(calendarId.toString())
            }
            temp.toTypedArray()
        }

        try {
            val timeZone = TimeZone.getTimeZone("UTC+0")
            val cursor = contentResolver?.query(CalendarContract.Events.CONTENT_URI, Constants.EVENT_PROJECTION, selection, selectionArgs, null)
            try {
                while (cursor != null && cursor.moveToNext()) {
                    // Columns 6, 1 and 2 of EVENT_PROJECTION are read as the event ID, the title
                    // and the start time in milliseconds.
                    val id = cursor.getLong(6)
                    // An event without a title is saved with an empty one.
                    val name = cursor.getString(1) ?: ""
                    val datLong = cursor.getLong(2)
                    // Year, month and day are read in the zone returned for "UTC+0", not the
                    // device zone. Calendar.MONTH counts from 0, hence the +1, and the time of day
                    // is reset to midnight.
                    val cal = Calendar.getInstance(timeZone, Locale.US)
                    cal.timeInMillis = datLong
                    val dat = LocalDateTime.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), 0, 0, 0)

                    val eventId = id.toInt()
                    saveNote(name, dat, true, if (eventId == 0) 99 else eventId) //id can be zero
                }
            } finally {
                cursor?.close()
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        // Also runs when the event query failed with SecurityException, so every sync ends with a
        // reschedule request and a toast.
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(this)
        Handler(Looper.getMainLooper()).post { Utils.showToast(getMyString(R.string.success), this@BirthdayImportService) }
    }

    private fun clearCalendarEvents() {
        repo.deleteAllBirthdaysSync()
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(this)
        Handler(Looper.getMainLooper()).post { Utils.showToast(getMyString(R.string.success), this@BirthdayImportService) }
    }

    // private

    private fun saveNote(title: String, notificationDate: LocalDateTime, hasAlarm: Boolean, calendarId: Int): Int {
        // Returns the new note's ID, or -1 if no note was built. Both creation and update times
        // are set to the event date.
        val textNote = getTextNoteReadyForSaving(title, "")
        var id = -1
        if (textNote != null) {
            textNote.birthdayEventId = calendarId
            textNote.creationTime = notificationDate
            textNote.lastUpdateTime = notificationDate

            // The insert must come first, because its returned ID is written into the note before
            // notifications are generated and before the full update.
            id = repo.addNoteSync(textNote).toInt()
            //1. Add id
            textNote.noteId = id

            if (hasAlarm) {
                val created = createNotificationsFor(textNote, notificationDate, Constants.PERIOD_NONE, this)
                //2. Set hasAlarm to true if notifications were created and do full update

                textNote.hasAlarm = created > 0

                // This second write stores hasAlarm, which is true only when at least one
                // notification was generated.
                repo.updateNote(textNote, this)
                Log.d("DataRepository", "Updated note to have $created notifications")
            }
        }
        return id
    }

    /**
     * Starts from the default text note, resets colour, pin, check, lock, password hash and
     * category, and tags the note with the birthday event type.
     */
    private fun getTextNoteReadyForSaving(title: String, text: String): Note {
        //Create a note

        val note = Note.createDefaultTextNote(title, text, null)

        //Specify it's color
        note.bgColor = Constants.NOTE_COLOR_WHITE

        //Set it's default "pinned" status
        note.isPinned = false


        //Set lock status & password
        note.isChecked = false
        note.isLocked = false
        note.passwordHash = null
        note.categoryId = null

        //Set title & content
        note.title = title
        note.eventType = Constants.EVENT_TYPE_BIRTHDAY
        note.setNewContent(text, null)

        return note
    }

    /**
     * Returns how many notifications were generated and passed to addNotifications. A result of
     * zero leaves hasAlarm false in saveNote.
     */
    private fun createNotificationsFor(note: Note, date: LocalDateTime, period: Int, context: Context): Int {
        //Create notifications
        val list = NotificationEvent.generateNotificationsForNote(note, date, period)

        //Save notifications
        repo.addNotifications(list, context)

        return list.size
    }

    //Statics
    companion object {

        private const val ACTION_SYNC = "actionSync"
        private const val ACTION_UNSYNC = "actionUnsync"

        /**
         * Each starter sends an explicit intent with its action to this service, and IntentService
         * handles the queued intents one at a time.
         */
        fun startSync(context: Context) {
            val intent = Intent(context, BirthdayImportService::class.java)
            intent.action = ACTION_SYNC
            context.startService(intent)
        }

        fun startUnsync(context: Context) {
            val intent = Intent(context, BirthdayImportService::class.java)
            intent.action = ACTION_UNSYNC
            context.startService(intent)
        }
    }
}

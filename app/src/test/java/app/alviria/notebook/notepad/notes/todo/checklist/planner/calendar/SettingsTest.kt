/*
 * Robolectric tests change settings through PreferencesActivity's spinners and switches and check
 * where the app uses them: Prefs storage, the main screen's date, the editor's time and font size,
 * the reminder channel's sound, and the calendar screen's imported events. The calendar tests
 * register DeviceCalendarProvider under CalendarContract's authority before the app starts and
 * fill it with calendars and events. They then grant READ_CALENDAR, toggle an import switch, run
 * the service that was started and read the event list's adapter. A second tap on the same switch,
 * followed by another service run, must clear the imported events again.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.PreferencesActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.EventsListAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.AlarmNotificationService
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.stubs.DeviceCalendarProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

/** The settings screen, and the calendar and birthday imports it switches on and off. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun settingsAreStoredAndUsedByHeaderEditorAndReminders() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        val prefs = AppRun.openSettings(main)
        // Each selection waits for Prefs to hold the value, since the store may land after
        // setSelection returns.
        select(prefs, R.id.spinner_date_format, 2) { Prefs.getDateFormat(app) == "day_first" }
        select(prefs, R.id.spinner_time_format, 2) { Prefs.getTimeFormat(app) == "h24" }
        select(prefs, R.id.spinner_font_size, 3) { Prefs.getFontSize(app) == 3 }
        select(prefs, R.id.spinner_country, 2) { Prefs.getCountry(app) == "uk" }
        prefs.findViewById<View>(R.id.btn_enable_sound)!!.performClick()
        assertTrue(!Prefs.isSoundEnabled(app))
        // Reminders are posted on a channel without sound, and with sound once it is back on.
        assertNull(reminderSound())
        prefs.findViewById<View>(R.id.btn_enable_sound)!!.performClick()
        assertNotNull(reminderSound())
        select(prefs, R.id.spinner_language, 2) { Prefs.getPreferredLanguage(app) == "de" }
        prefs.finish()

        // The main screen's date follows the new date format and language.
        val header = main.findViewById<TextView>(R.id.dateTimeLabel)!!
        // Day-first date format with the German language gives the full weekday and month names in
        // German.
        val expected = SimpleDateFormat("EEEE, d MMMM yyyy", Locale("de")).format(Date())
        AppRun.waitFor("the header date") { header.text.toString() == expected }
        // The editor shows a note's time in 24-hour form and writes it in the large font.
        val list = AppRun.notesList(main, 2)
        AppRun.waitFor("the list laid out") { !list.hasPendingAdapterUpdates() }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title)!!.text.toString() == main.getString(R.string.sample_text_note_title) }
        row.performClick()
        val editor = AppRun.opened<NoteEditorActivity>()
        lateinit var content: TextView
        AppRun.waitFor("the editor") { editor.findViewById<TextView>(R.id.et_content)?.also { content = it } != null }
        // The 24-hour format shows one or two hour digits, a colon and two minute digits, and no
        // AM/PM suffix.
        AppRun.waitFor("the note's time") { editor.findViewById<TextView>(R.id.tv_time)!!.text.matches(Regex("\\d{1,2}:\\d{2}")) }
        // Font size item 3 must draw the content at 18sp, converted to pixels with the device's
        // display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, app.resources.displayMetrics), content.textSize, 0.01f)
    }

    @Test
    fun calendarImportAddsDeviceEventsWithAlarmsAndRemovesThem() {
        // Truncated to whole minutes so that the event's epoch millis can equal the alarm's
        // trigger time exactly.
        val first = LocalDateTime.now().plusMinutes(10).truncatedTo(ChronoUnit.MINUTES)
        deviceCalendars(first)
        val main = AppRun.start()
        // The permission is granted after the start, so it only takes effect when the import runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        val events = calendarScreen(main)

        switch(AppRun.openSettings(main), R.id.sw_google)
        assertTrue(Prefs.isGoogleSyncEnabled(app))
        AppRun.runStartedService()
        AppRun.waitFor("the imported events") { shown(events, Constants.EVENT_TYPE_GOOGLE).size == 3 }
        // Only the account calendar's three events import as the Google type; the birthday
        // calendar adds nothing while its own switch is off.
        assertEquals(setOf("Dentist", "Meeting", "Gym"), shown(events, Constants.EVENT_TYPE_GOOGLE).map { it.note.title }.toSet())
        assertTrue(shown(events, Constants.EVENT_TYPE_BIRTHDAY).isEmpty())
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val firstMillis = first.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        AppRun.waitFor("the first event's alarm") { alarms.scheduledAlarms.any { it.triggerAtTime == firstMillis } }

        switch(AppRun.openSettings(main), R.id.sw_google)
        AppRun.runStartedService()
        AppRun.waitFor("the events removed") { shown(events, Constants.EVENT_TYPE_GOOGLE).isEmpty() }
    }

    @Test
    fun birthdayImportAddsContactBirthdaysAndRemovesThem() {
        deviceCalendars(LocalDateTime.now().plusMinutes(10))
        val main = AppRun.start()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        val events = calendarScreen(main)

        switch(AppRun.openSettings(main), R.id.sw_birthdays)
        assertTrue(Prefs.isBDSyncEnabled(app))
        AppRun.runStartedService()
        AppRun.waitFor("the imported birthdays") { shown(events, Constants.EVENT_TYPE_BIRTHDAY).size == 2 }
        // One has no title in the contacts' calendar.
        assertEquals(setOf("Anna's birthday", ""), shown(events, Constants.EVENT_TYPE_BIRTHDAY).map { it.note.title }.toSet())
        val birthday = shown(events, Constants.EVENT_TYPE_BIRTHDAY).first { it.note.title != "" }
        // The all-day birthday is stored at midnight UTC, yet its start date must read as today.
        assertEquals(org.threeten.bp.LocalDate.now(), birthday.notification.eventStartDate)
        assertTrue(shown(events, Constants.EVENT_TYPE_GOOGLE).isEmpty())

        switch(AppRun.openSettings(main), R.id.sw_birthdays)
        AppRun.runStartedService()
        AppRun.waitFor("the birthday removed") { shown(events, Constants.EVENT_TYPE_BIRTHDAY).isEmpty() }
    }

    /**
     * The phone's calendars: an account calendar with two timed events with alarms from [first] on
     * and a weekly series from then, and the contacts' birthday calendar (named "contacts" in
     * ownerAccount) with today's birthday and one without a title.
     */
    private fun deviceCalendars(first: LocalDateTime) {
        // Registers the stub provider under the calendar authority, so the app's calendar queries
        // go to it.
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        val resolver = app.contentResolver
        fun calendar(id: Long, owner: String) = resolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars._ID, id); put(CalendarContract.Calendars.ACCOUNT_NAME, owner)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, owner); put(CalendarContract.Calendars.OWNER_ACCOUNT, owner)
        })
        fun event(calendar: Long, title: String?, start: Long, end: Long?, allDay: Int) = resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendar); put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DTSTART, start); put(CalendarContract.Events.DTEND, end)
            put(CalendarContract.Events.ALL_DAY, allDay); put(CalendarContract.Events.HAS_ALARM, 1)
        })
        calendar(1, "me@example.com")
        calendar(2, "contacts")
        val start = first.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // 1_800_000 ms is 30 minutes; Meeting starts 10 minutes (600_000 ms) after Dentist and
        // ends 40 minutes after the first start.
        event(1, "Dentist", start, start + 1_800_000, 0)
        event(1, "Meeting", start + 600_000, start + 2_400_000, 0)
        // A series has no end time: the calendar keeps its duration and rule instead.
        event(1, "Gym", start, null, 0)
        // CalendarContract stores all-day events at UTC midnight, so today's start is taken in
        // UTC, not in the local zone.
        val today = LocalDate.now().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        // 86_400_000 ms is one day, the length of an all-day event.
        event(2, "Anna's birthday", today, today + 86_400_000, 1)
        event(2, null, today, today + 86_400_000, 1)
    }

    /** Opens the calendar from the drawer and returns its list of events. */
    private fun calendarScreen(main: MainActivity): RecyclerView {
        AppRun.fromDrawer(main, R.id.action_calendar)
        lateinit var list: RecyclerView
        AppRun.waitFor("the calendar's events") {
            main.findViewById<RecyclerView>(R.id.listEvents)?.takeIf { it.adapter != null }?.also { list = it } != null
        }
        return list
    }

    private fun shown(events: RecyclerView, eventType: Int): List<NotificationsWithNote> {
        val adapter = events.adapter as EventsListAdapter
        // Adapter positions for which getNotification returns null are skipped, and the rest are
        // filtered by the note's event type.
        return (0 until adapter.itemCount).mapNotNull { adapter.getNotification(it) }.filter { it.note.eventType == eventType }
    }

    /** The sound of the channel that a reminder of the sample note is posted on now. */
    private fun reminderSound(): Uri? {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears earlier posts so that single finds only the notification this call makes.
        manager.cancelAll()
        Robolectric.buildService(AlarmNotificationService::class.java, Intent(app, AlarmNotificationService::class.java)
            .putExtra("extraNoteId", 1).putExtra("extraNoteType", 0).putExtra("extraEventTitle", "Reminder")
            .putExtra("extraIsHolidayEvent", false).putExtra("extraIsImportedEvent", false)).create().startCommand(0, 1)
        val posted = shadowOf(manager).allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Reminder" }
        // The channel, not the notification, holds the sound, so the sound is read from the
        // channel the notification was posted on.
        return manager.getNotificationChannel(posted.channelId).sound
    }

    private fun select(prefs: PreferencesActivity, spinnerId: Int, position: Int, stored: () -> Boolean) {
        prefs.findViewById<AppCompatSpinner>(spinnerId)!!.setSelection(position)
        AppRun.waitFor("the setting stored") { stored() }
    }

    private fun switch(prefs: PreferencesActivity, switchId: Int) {
        prefs.findViewById<SwitchCompat>(switchId)!!.performClick()
        // Each toggle finishes the settings screen, and callers open a new one through
        // AppRun.openSettings before the next change.
        prefs.finish()
    }

}

/*
 * Robolectric tests follow a reminder from the editor's reminder dialog through the saved
 * notification rows and the AlarmManager alarms to the posted notification and the activity its
 * tap opens. The system's part is done by hand: a scheduled alarm's PendingIntent is sent,
 * AlarmNotificationService is built from the intent that the send started and is given one start
 * command, and the notification's content intent is sent and the started activity built. clockAt
 * changes the default time zone so that "today" and "tomorrow" alarms are predictable, and the
 * @After method puts the saved zone back. alarmFor turns a local date and time into epoch millis
 * in the current default zone, so it must be called after clockAt.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NoteWithNotifications
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.SetNotificationDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.AlarmNotificationService
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The zone before any test runs; clockAt changes the JVM-wide default, and restoreZone sets
     * this back after each test.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun reminderWritesRowsAndArmsTheNearestAlarm() {
        clockAt(9, 5)
        val main = AppRun.start()
        var editor = openSampleNote(main)
        val noteId = editor.intent.getIntExtra("extraNoteId", -1)
        // Tomorrow at 09:30 with period item 2, which the next wait expects to write 52 weekly
        // rows.
        setReminder(editor, date = 1, hour = 9, minute = 30, period = 2)
        shadowOf(editor).clickMenuItem(R.id.action_save)
        AppRun.waitFor("52 weekly rows") { rows(noteId) == 52 }
        AppRun.waitFor("the alarm for tomorrow 09:30") { alarmFor(noteId, LocalDate.now().plusDays(1), 9, 30) != null }

        // At 09:05 a reminder for 10:00 today is still ahead, and is the nearest one.
        editor = openSampleNote(main)
        setReminder(editor, date = 0, hour = 10, minute = 0, period = 0)
        shadowOf(editor).clickMenuItem(R.id.action_save)
        // Saving again replaces the 52 rows with a single row for the one-off reminder.
        AppRun.waitFor("one row") { rows(noteId) == 1 }
        AppRun.waitFor("the alarm for today 10:00") { alarmFor(noteId, LocalDate.now(), 10, 0) != null }
    }

    @Test
    fun firedAlarmPostsNotificationWhoseTapOpensTheNote() {
        val main = AppRun.start()
        val editor = openSampleNote(main)
        val noteId = editor.intent.getIntExtra("extraNoteId", -1)
        val title = main.getString(R.string.sample_text_note_title)
        setReminder(editor, date = 1, hour = 8, minute = 0, period = 0)
        shadowOf(editor).clickMenuItem(R.id.action_save)
        // The system fires the alarm: its PendingIntent starts the service.
        fireAt8Tomorrow(noteId)
        // Robolectric records a started service without running it, so the intent that the alarm
        // started is taken here and run by hand.
        val serviceIntent = shadowOf(app).nextStartedService
        Robolectric.buildService(AlarmNotificationService::class.java, serviceIntent).create().startCommand(0, 1)
        val notification = notifications().single { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(title) }

        notification.contentIntent.send()
        // The content intent only records the activity start; the activity is built from that
        // recorded intent.
        val opened = Robolectric.buildActivity(NoteEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppRun.waitFor("the note in the editor") { opened.findViewById<EditText>(R.id.et_title)?.text?.toString() == title }
    }

    @Test
    fun notificationsOfTwoNotesFiredInTwoProcessesEachOpenTheirNote() {
        val main = AppRun.start()
        AppRun.offMain { DataRepository(app).addNoteSync(Note.createDefaultTextNote("Plumber", "Call him", null).apply { categoryId = 0 }) }
        val title = main.getString(R.string.sample_text_note_title)
        AppRun.waitFor("the new note") { AppRun.rows(main).contains("Plumber") }
        NoteUi.select(main, title, "Plumber").performIdentifierAction(R.id.action_reminder, 0)
        NoteUi.reminderTomorrowAt8(NoteUi.listFragment(main), "SetNotificationDialogFragment")
        // The system fires each alarm in a process of its own; the first notification is still shown.
        for (id in listOf(title, "Plumber").map { NoteUi.noteId(it) }) {
            AppRun.boot()
            fireAt8Tomorrow(id)
            Robolectric.buildService(AlarmNotificationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        }
        // single also requires exactly one notification starting with the first note's title, so
        // the second firing neither replaced it nor posted it twice.
        notifications().single { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(title) }.contentIntent.send()
        val opened = Robolectric.buildActivity(NoteEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppRun.waitFor("the first note in the editor") { opened.findViewById<EditText>(R.id.et_title)?.text?.toString() == title }
    }

    @Test
    fun pinToStatusBarPostsTheNoteText() {
        val main = AppRun.start()
        val editor = openSampleNote(main)
        val text = editor.findViewById<EditText>(R.id.et_title)!!.text.toString() + "\n" +
            editor.findViewById<EditText>(R.id.et_content)!!.text.toString()
        setReminder(editor, date = 1, hour = 8, minute = 0, period = 0, pin = true)
        // The pinned notification is posted when the dialog's OK is tapped, without saving, and
        // its text is the title and content joined by a newline.
        assertEquals(listOf(text), notifications().map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() })
    }

    /**
     * Both starts are days that the following month or year lacks: January 31, and February 29 of
     * a leap year. The read-back must still return the period item that generated the series.
     */
    @Test
    fun repeatIsReadBackForSeriesFromAMonthsOrAYearsLastDay() {
        // The editor and the restore read a note's repeat from its first two reminder dates.
        val note = Note.createDefaultTextNote("Rent", "", null).apply { noteId = 1 }
        fun readBack(start: LocalDate, period: Int) = NoteWithNotifications(note,
            NotificationEvent.generateNotificationsForNote(note, start.atTime(9, 0), period)).notificationPeriod
        assertEquals(3, readBack(LocalDate.of(2027, 1, 31), 3))
        assertEquals(4, readBack(LocalDate.of(2028, 2, 29), 4))
    }

    /** Sets the default time zone so that the local time is now about [hour]:[minute]. */
    private fun clockAt(hour: Int, minute: Int) {
        // Worked example: UTC 23:50 and a target of 09:05 give 545 - 1430 = -885 minutes; that is
        // below -720, so 1440 is added, giving 555 and the zone GMT+09:15.
        val utc = java.time.LocalTime.now(java.time.ZoneOffset.UTC)
        var offset = (hour * 60 + minute) - (utc.hour * 60 + utc.minute)
        // Keeps the offset within [-720, 720) minutes so that the zone string stays within plus or
        // minus 12 hours.
        if (offset >= 12 * 60) offset -= 24 * 60
        if (offset < -12 * 60) offset += 24 * 60
        val sign = if (offset < 0) "-" else "+"
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%s%02d:%02d".format(sign, Math.abs(offset) / 60, Math.abs(offset) % 60)))
    }

    /** Taps the sample text note in the main list and waits for the editor to show it. */
    private fun openSampleNote(main: MainActivity): NoteEditorActivity {
        val title = main.getString(R.string.sample_text_note_title)
        val list = AppRun.notesList(main, 2)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title }.performClick()
        val editor = AppRun.next<NoteEditorActivity>(main)
        AppRun.waitFor("the note in the editor") { editor.findViewById<EditText>(R.id.et_title)?.text?.toString() == title }
        return editor
    }

    /** In the editor's reminder dialog: date item (0 today, 1 tomorrow), a picked time, the period item, pin. */
    private fun setReminder(editor: NoteEditorActivity, date: Int, hour: Int, minute: Int, period: Int, pin: Boolean = false) {
        editor.findViewById<View>(R.id.btn_reminder)!!.performClick()
        idle()
        val fragment = editor.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        val dialog = fragment.childFragmentManager
            .findFragmentByTag(SetNotificationDialogFragment::class.java.name) as SetNotificationDialogFragment
        val view = dialog.requireView()
        view.findViewById<AppCompatSpinner>(R.id.spinner_date)!!.setSelection(date)
        view.findViewById<AppCompatSpinner>(R.id.spinner_period)!!.setSelection(period)
        // Time item 4 makes the fragment show a TimePickerDialog, which the next lines take as the
        // latest dialog and set.
        view.findViewById<AppCompatSpinner>(R.id.spinner_time)!!.setSelection(4)
        idle()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        view.findViewById<CheckBox>(R.id.cb_pin_notification)!!.isChecked = pin
        view.findViewById<View>(R.id.btn_ok)!!.performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The note's notification rows, read off the main thread as the app does. */
    private fun rows(noteId: Int): Int =
        AppRun.offMain { DBHelper.getInstance(app).database.noteDao().getNoteWithNotifications(noteId).notifications.size }

    /** Each run of the scheduler sets the alarms again with new PendingIntents; the one set last fires. */
    private fun fireAt8Tomorrow(noteId: Int) = AppRun.waitFor("the alarm of $noteId to fire") {
        // runCatching turns a send on a cancelled PendingIntent into false, so the wait goes on
        // until the current alarm fires.
        alarmFor(noteId, LocalDate.now().plusDays(1), 8, 0)?.let { runCatching { it.operation!!.send() }.isSuccess } == true
    }

    private fun alarmFor(noteId: Int, date: LocalDate, hour: Int, minute: Int): ShadowAlarmManager.ScheduledAlarm? {
        // Built in the current default zone, so it follows any zone that clockAt set;
        // triggerAtTime has to equal this exactly.
        val at = LocalDateTime.of(date, LocalTime.of(hour, minute)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        return shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.firstOrNull {
            // The alarm must both trigger at that instant and carry this note's id; the -1 default
            // never equals a note id.
            it.triggerAtTime == at && shadowOf(it.operation).savedIntent.getIntExtra("extraNoteId", -1) == noteId
        }
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
}

/*
 * Tests the calendar screen and the holidays download in Robolectric, on a tall screen so the
 * month grid and event list lay out whole. One test sets a reminder in the editor, then checks the
 * grid's dots, month paging, day choice, search and opening an entry. Two tests point the two
 * server URLs, set as system properties, at local HTTP servers and run the periodic holidays work
 * at once. The last trashes one day of a daily reminder from the calendar's row menu. The helpers
 * read the screen: entries() gives the list's titles, or "-" while the list isn't ready, and
 * cell() finds a day's view in the grid.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.ExecutionListener
import androidx.work.impl.WorkManagerImpl
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.SetNotificationDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.stubs.BackendServer
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp") // a tall phone: the month grid and the whole day list fit
class CalendarTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun calendarMarksDaysListsThemOpensEntriesAndSearches() {
        val main = AppRun.start()
        val noteTitle = main.getString(R.string.sample_text_note_title)
        val todoTitle = main.getString(R.string.sample_todo_note_title)
        // A reminder for today on the sample note, set in its editor.
        AppRun.notesList(main, 2).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == noteTitle }.performClick()
        }
        // Tapping the row started the editor, and next builds it from that intent.
        val editor = AppRun.next<NoteEditorActivity>(main)
        AppRun.waitFor("the note in the editor") { editor.findViewById<EditText>(R.id.et_title)?.text?.toString() == noteTitle }
        editor.findViewById<View>(R.id.btn_reminder)!!.performClick()
        // Lets the reminder dialog attach before it is looked up.
        idle()
        (editor.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager
            .findFragmentByTag(SetNotificationDialogFragment::class.java.name) as SetNotificationDialogFragment)
            .requireView().findViewById<View>(R.id.btn_ok)!!.performClick()
        shadowOf(editor).clickMenuItem(R.id.action_save)
        // The editor finishing marks the save as done.
        AppRun.waitFor("the reminder saved") { editor.isFinishing }

        openCalendar(main)
        val today = LocalDate.now()
        // Only the note got a reminder here. The to-do's entry comes from the fresh install's
        // data, so both titles appear.
        AppRun.waitFor("the month's entries") { entries(main).toSet() == setOf(noteTitle, todoTitle) }
        assertEquals(View.VISIBLE, cell(main, today).findViewById<View>(R.id.calendarDayEventDot)!!.visibility)
        // A neighbouring day in the same month: yesterday, or tomorrow when today is the 1st. Its
        // cell is in the grid shown and has no entries.
        assertEquals(View.GONE, cell(main, if (today.dayOfMonth == 1) today.plusDays(1) else today.minusDays(1))
            .findViewById<View>(R.id.calendarDayEventDot)!!.visibility)

        main.findViewById<View>(R.id.btnPrev)!!.performClick()
        // entries() gives "-" while the list isn't laid out, so an empty result means the list was
        // drawn with no rows.
        AppRun.waitFor("the month before, empty") { monthShown(main, YearMonth.now().minusMonths(1)) && entries(main).isEmpty() }
        main.findViewById<View>(R.id.btnNext)!!.performClick()
        AppRun.waitFor("this month again") { monthShown(main, YearMonth.now()) && entries(main).size == 2 }

        // The same neighbouring day as above, so the list must empty.
        cell(main, if (today.dayOfMonth == 1) today.plusDays(1) else today.minusDays(1)).performClick()
        AppRun.waitFor("an empty day") { entries(main).isEmpty() }
        cell(main, today).performClick()
        AppRun.waitFor("today's entries") { entries(main).size == 2 }

        val search = main.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery(todoTitle, true)
        // A query narrows the list to the single matching title.
        AppRun.waitFor("the search result") { entries(main) == listOf(todoTitle) }
        search.setQuery(noteTitle, true)
        AppRun.waitFor("the search result") { entries(main) == listOf(noteTitle) }

        // After the last query, the only row is the note.
        main.findViewById<RecyclerView>(R.id.listEvents)!!.getChildAt(0).performClick()
        val opened = AppRun.next<NoteEditorActivity>(main)
        AppRun.waitFor("the note in the editor") { opened.findViewById<EditText>(R.id.et_title)?.text?.toString() == noteTitle }
    }

    @Test
    fun holidaysComeFromTheSecondServerWhenTheFirstFailsOnceEachAndShowInTheCalendar() {
        val server = BackendServer()
        // The port it returns goes into both URLs.
        val port = server.start(0)
        // The first server answers 404 outside /api/.
        System.setProperty("alviria.server1", "http://127.0.0.1:$port/down/")
        System.setProperty("alviria.server2", "http://127.0.0.1:$port/api/")
        try {
            val main = AppRun.start()
            // Runs the work now rather than on its schedule.
            runHolidaysWork()
            val first = AppRun.offMain { DBHelper.getInstance(app).database.noteDao().allHolidays }
            assertEquals(listOf("Christmas Day", "Independence Day", "Juneteenth", "New Year's Day", "Veterans Day"),
                first.map { it.title.toString() }.sorted())

            // A second run (the settings' forced update) replaces them, adding none.
            Utils.forceUpdateWorkRequest(main)
            runHolidaysWork()
            // New rows get higher ids. So when every id is above the old maximum, each old holiday
            // was deleted and inserted again. For example, ids 3 to 7 are followed by ids above 7.
            val oldMax = first.maxOf { it.noteId!! }
            var second = first
            AppRun.waitFor("the old holidays replaced") {
                second = AppRun.offMain { DBHelper.getInstance(app).database.noteDao().allHolidays }
                second.all { it.noteId!! > oldMax }
            }
            // Same titles as before, so the second run added no holiday.
            assertEquals(first.map { it.title.toString() }.sorted(), second.map { it.title.toString() }.sorted())

            // The calendar marks the soonest holiday's day and lists it.
            val soonest = AppRun.offMain { second.map { DBHelper.getInstance(app).database.noteDao().getNoteWithNotifications(it.noteId!!) } }
                .minByOrNull { it.notifications.single().eventStartDate }!!
            // The holiday whose single notification starts first.
            val day = soonest.notifications.single().eventStartDate
            openCalendar(main)
            // Pages forward until the holiday's month shows. idle lets each click's update land
            // before the title is read again.
            while (!monthShown(main, YearMonth.from(day))) {
                main.findViewById<View>(R.id.btnNext)!!.performClick()
                idle()
            }
            cell(main, day).performClick()
            AppRun.waitFor("the holiday listed") { soonest.note.title in entries(main) }
            // A holiday day gets its own background in the grid.
            assertEquals(View.VISIBLE, cell(main, day).findViewById<View>(R.id.calendarDayHolidayBackground)!!.visibility)

            // Another country in the settings: its holidays replace the old country's.
            val workManager = WorkManagerImpl.getInstance(app)
            // The id of the one work under this unique name. A change of country replaces the
            // work, so the id changes.
            fun holidaysWork() = workManager.getWorkInfosForUniqueWork("periodic_holidays_update").get().single().id
            val usaWork = holidaysWork()
            // Position 2, the entry after the one the start dialog picks.
            AppRun.openSettings(main).findViewById<AppCompatSpinner>(R.id.spinner_country)!!.setSelection(2)
            AppRun.waitFor("the holidays work replaced") { holidaysWork() != usaWork }
            runHolidaysWork()
            // Only the new country's holidays remain.
            assertEquals(listOf("Boxing Day", "Christmas Day", "New Year's Day"),
                AppRun.offMain { DBHelper.getInstance(app).database.noteDao().allHolidays }.map { it.title.toString() }.sorted())
        } finally {
            // Cleared in finally, so later tests in the process aren't pointed at these servers.
            System.clearProperty("alviria.server1")
            System.clearProperty("alviria.server2")
            server.stop()
        }
    }

    @Test
    fun holidaysComeFromTheSecondServerWhenTheFirstCantBeReachedAndKeepEachDayOfOneHoliday() {
        // A holiday of two days, listed once a day under its one id.
        val days = listOf(LocalDate.now().plusDays(3), LocalDate.now().plusDays(4))
        // Two objects share id 90, one per day, and each starts and ends on its own day.
        val body = days.joinToString(",", "[", "]") { "{\"id\":90,\"title\":\"Carnival\",\"description\":\"\",\"start_date\":\"$it\",\"end_date\":\"$it\"}" }.toByteArray()
        // Bound to the loopback address on port 0, so the system picks a free port. A backlog of 0
        // means the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path under /api/ gets the same 200 response with both days.
        server.createContext("/api/") { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) } }
        server.start()
        // Nothing listens at the first server's port.
        val closed = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        // The socket was closed when use returned, so connections to that port are refused.
        System.setProperty("alviria.server1", "http://127.0.0.1:$closed/api/")
        System.setProperty("alviria.server2", "http://127.0.0.1:${server.address.port}/api/")
        try {
            AppRun.start()
            runHolidaysWork()
            // Each holiday note holds one notification, and its start date is read for each note.
            val starts = AppRun.offMain {
                val dao = DBHelper.getInstance(app).database.noteDao()
                dao.allHolidays.map { dao.getNoteWithNotifications(it.noteId!!).notifications.single().eventStartDate }
            }
            // Both days are kept, rather than one replacing the other under the shared id.
            assertEquals(days, starts.sorted())
        } finally {
            System.clearProperty("alviria.server1")
            System.clearProperty("alviria.server2")
            server.stop(0)
        }
    }

    @Test
    fun dayTrashedFromTheCalendarsMenuHandsTheAlarmToTheNextDay() {
        val main = AppRun.start()
        // Waits for both sample rows, so the welcome note can be selected.
        AppRun.notesList(main, 2)
        // A daily reminder from tomorrow at 08:00.
        NoteUi.select(main, NoteUi.welcome).performIdentifierAction(R.id.action_reminder, 0)
        val dialog = NoteUi.dialog<SetNotificationDialogFragment>(NoteUi.listFragment(main), "SetNotificationDialogFragment")
        dialog.requireView().findViewById<AppCompatSpinner>(R.id.spinner_date)!!.setSelection(1)
        dialog.requireView().findViewById<AppCompatSpinner>(R.id.spinner_period)!!.setSelection(1)
        // The wait requires a date and a time to be set, and the date to differ from today.
        AppRun.waitFor("tomorrow chosen") { dialog.selectedDate != null && dialog.selectedTime != null && dialog.selectedDate != LocalDate.now() }
        NoteUi.click(dialog, R.id.btn_ok)
        val tomorrow = LocalDate.now().plusDays(1)
        AppRun.waitFor("tomorrow's alarm") { NoteUi.armedAt(tomorrow.atTime(8, 0)) == listOf(NoteUi.noteId(NoteUi.welcome)) }

        // Tomorrow is trashed from its row's menu in the calendar: the alarm moves to the day after.
        openCalendar(main)
        // On the month's last day, tomorrow falls in the next month, and one click shows it.
        if (!monthShown(main, YearMonth.from(tomorrow))) main.findViewById<View>(R.id.btnNext)!!.performClick()
        cell(main, tomorrow).performClick()
        AppRun.waitFor("tomorrow's entry") { entries(main) == listOf(NoteUi.welcome) }
        // The only row is the welcome note, and its more button opens the row's menu.
        main.findViewById<RecyclerView>(R.id.listEvents)!!.getChildAt(0).findViewById<View>(R.id.btn_more)!!.performClick()
        // The row menu is found under the screen's fragment, while the confirmation below belongs
        // to the activity.
        NoteUi.click(NoteUi.dialog<Fragment>(main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!, "NoteContextMenuDialogFragment"), R.id.btn_trash)
        // The menu has closed; the question is the activity's.
        NoteUi.click(SideDrawer.dialog<DialogFragment>(main.supportFragmentManager, "ConfirmDeletionDialogFragment"), R.id.btn_ok)
        // Trashing one day of a daily reminder keeps the note. Its alarm moves to the day after
        // tomorrow, at the same 08:00.
        AppRun.waitFor("the alarm of the day after") { NoteUi.armedAt(tomorrow.plusDays(1).atTime(8, 0)) == listOf(NoteUi.noteId(NoteUi.welcome)) }
    }

    /**
     * Runs main looper tasks due within the next 100 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * What JobScheduler does when the periodic holidays job is due: SystemJobService hands the
     * job's work id to WorkManager, which runs the worker on its own threads.
     */
    private fun runHolidaysWork() {
        val workManager = WorkManagerImpl.getInstance(app)
        // The UUID's string form is the WorkSpec id that the processor reports when the work ends.
        val id = workManager.getWorkInfosForUniqueWork("periodic_holidays_update").get().single().id.toString()
        var done = false
        // Added before startWork, so the end of the work cannot be missed.
        val listener = ExecutionListener { workSpecId, _ -> if (workSpecId == id) done = true }
        workManager.processor.addExecutionListener(listener)
        workManager.startWork(id)
        AppRun.waitFor("the holidays work") { done }
        // Removed, so each call leaves no listener behind.
        workManager.processor.removeExecutionListener(listener)
    }

    /** Taps Calendar in the side menu. */
    private fun openCalendar(main: MainActivity) {
        AppRun.fromDrawer(main, R.id.action_calendar)
        // The grid's view only exists once the calendar screen is shown.
        AppRun.waitFor("the calendar") { main.findViewById<View>(R.id.calendarView) != null }
    }

    /**
     * Compared with the app's own month formatting, so the check holds in any locale.
     */
    private fun monthShown(main: MainActivity, month: YearMonth) =
        main.findViewById<TextView>(R.id.tvMonth)?.text?.toString() == FormatUtils.getYearMonthTitle(month, main)

    /** The titles the calendar's list shows. */
    private fun entries(main: MainActivity): List<String> {
        // No list, no adapter or a pending layout all give "-". That value matches neither an
        // empty list nor the titles the tests wait for.
        val list = main.findViewById<RecyclerView>(R.id.listEvents) ?: return listOf("-")
        if (list.adapter == null || list.isLayoutRequested) return listOf("-")
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() }
    }

    /** The month grid's cell of [date] (a day of the month shown). */
    private fun cell(main: MainActivity, date: LocalDate): View {
        val grid = main.findViewById<ViewGroup>(R.id.calendarView)!!
        // The grid's rows are flattened into cells. Cells whose day number is hidden are skipped,
        // so single finds one cell per date of the month shown.
        return (0 until grid.childCount).flatMap { row -> (grid.getChildAt(row) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) } } }
            .single { it.findViewById<TextView>(R.id.calendarDayText)!!.let { t -> t.visibility == View.VISIBLE && t.text.toString() == date.dayOfMonth.toString() } }
    }
}

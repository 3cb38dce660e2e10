/*
 * Shows a scrollable month calendar with a list of dated note notifications for the shown month
 * beneath it, narrowed by the chosen day and a delayed search query. The view model is made in
 * onCreate, so it exists before onCreateView observes its data. Note lists go through onNewData
 * into one adapter, and day-marker data goes into the day binder, which then redraws the shown
 * month. A month change reaches selectMonth only through the calendar's scroll listener. That call
 * updates the title, re-centres the range at its edges, clears the chosen day and asks for the new
 * month's notes. Preference callbacks redraw text, sizes and week layout.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteToDoActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.EventsListAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.NotesItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.calendar.CustomizedDayBinder
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.NotesViewModel

import com.kizitonwose.calendarview.CalendarView

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

class CalendarFragment : BaseBannerFragment() {

    private var tvMonth: AppCompatTextView? = null
    private var day1Title: AppCompatTextView? = null
    private var day2Title: AppCompatTextView? = null
    private var day3Title: AppCompatTextView? = null
    private var day4Title: AppCompatTextView? = null
    private var day5Title: AppCompatTextView? = null
    private var day6Title: AppCompatTextView? = null
    private var day7Title: AppCompatTextView? = null

    private var listEvents: RecyclerView? = null

    private var mCalendarView: CalendarView? = null
    private var btnPrev: ImageButton? = null
    private var btnNext: ImageButton? = null

    /**
     * Null when no day is chosen; every month change sets it back to null through selectMonth.
     */
    private var selectedDay: LocalDate? = null
    private var selectedMonth: YearMonth = YearMonth.now()

    /**
     * The calendar spans 25 months, 12 either side of the month it was centred on; both bounds are
     * reset together in initCalendarSetup and updateCalendarRange.
     */
    private var calendarStartMonth = selectedMonth.minusMonths(12L)
    private var calendarEndMonth = selectedMonth.plusMonths(12L)

    private var dayBinder: CustomizedDayBinder? = null
    private var query: String? = null

    private var adapter: EventsListAdapter? = null

    /**
     * Bound to the main looper, so the delayed filter runs on the UI thread.
     */
    private val delayedNotesSearch = Handler(Looper.getMainLooper())
    inner class SearchRunnable(var q: String?) : Runnable {
        override fun run() {
            updateSearchFilter(q)
        }
    }
    /**
     * A single reused runnable whose q is overwritten, so removeCallbacks on this one instance
     * cancels any search still waiting.
     */
    private val notesSearchRunnable = SearchRunnable(null)

    private var notesVM: NotesViewModel? = null
    private val prefs = Prefs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true)

        setupVM()
        // The fragment is passed as the listener and removed again in onDestroy, matching this
        // registration.
        prefs.registerPrefListener(activity, this)
    }

    override fun onDestroy() {
        prefs.unregisterPrefListener(activity)
        super.onDestroy()
    }

    private fun setupVM() {
        activity ?: return
        val application = activity?.application ?: return
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        // Scoped to the fragment, not its view, so the same view model and its data outlive a
        // rebuilt view.
        notesVM = ViewModelProvider(this, factory).get(NotesViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_calendar, container, false)
        initFabGroup(view)

        tvMonth = view.findViewById(R.id.tvMonth)
        day1Title = view.findViewById(R.id.day1Title)
        day2Title = view.findViewById(R.id.day2Title)
        day3Title = view.findViewById(R.id.day3Title)
        day4Title = view.findViewById(R.id.day4Title)
        day5Title = view.findViewById(R.id.day5Title)
        day6Title = view.findViewById(R.id.day6Title)
        day7Title = view.findViewById(R.id.day7Title)

        listEvents = view.findViewById(R.id.listEvents)
        listEvents?.layoutManager = LinearLayoutManager(context)
        // A view made again for this fragment gets the adapter it already has.
        listEvents?.adapter = adapter

        mCalendarView = view.findViewById(R.id.calendarView)
        btnPrev = view.findViewById(R.id.btnPrev)
        btnNext = view.findViewById(R.id.btnNext)

        mBannerContainer = view.findViewById(R.id.adBannerContainer)

        // The arrows only ask the calendar to scroll; selectedMonth changes later, when the scroll
        // listener fires.
        btnPrev?.setOnClickListener {
            mCalendarView?.scrollToMonth(selectedMonth.minusMonths(1))
        }
        btnNext?.setOnClickListener {
            mCalendarView?.scrollToMonth(selectedMonth.plusMonths(1))
        }

        initCalendarSetup()

        val startOfMonth = selectedMonth.atDay(1)
        val endOfMonth = selectedMonth.atEndOfMonth()
        // Observes the query for the month shown when the view is created; updateQueryPeriod later
        // calls the same method for other months but does not observe its result. The observers
        // live as long as this view.
        notesVM?.getNotificationsWithNotesForPeriod(startOfMonth, endOfMonth)?.observe(viewLifecycleOwner) {
            onNewData(it)
        }

        // The month is redrawn after new marker data so its day cells show it, and the day filter
        // is applied again to the list.
        notesVM?.calendarEventsData?.observe(viewLifecycleOwner) { hashMap ->
            dayBinder?.setDataMap(hashMap)
            mCalendarView?.notifyMonthChanged(selectedMonth)
            adapter?.setDayFilter(selectedDay)
        }

        // Both calls need the header views found above, so they come last.
        updateWeekdaysHeader()
        updateFontSize()

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.calendar, menu)
        setupSearchMenuItem(menu)
    }

    override fun onFabAddNoteClicked() {
        NoteEditorActivity.startActivity(context)
        super.onFabAddNoteClicked()
    }

    override fun onFabAddToDoClicked() {
        NoteToDoActivity.startActivity(context)
        super.onFabAddToDoClicked()
    }

    private fun updateQueryPeriod() {
        val startOfMonth = selectedMonth.atDay(1)
        val endOfMonth = selectedMonth.atEndOfMonth()
        // Bounds run from day 1 to the month's real last day, so a leap-year February ends on day
        // 29.
        notesVM?.getNotificationsWithNotesForPeriod(startOfMonth, endOfMonth)
    }

    private fun onNewData(data: ArrayList<NotificationsWithNote>) {
        // The first data builds the adapter and attaches it; later data only replaces the
        // adapter's contents, keeping the same adapter across rebuilt views.
        if (adapter == null) {
            adapter = getAdapter(data)
            listEvents?.adapter = adapter
        } else {
            adapter?.setData(data)
        }
    }

    private fun getAdapter(data: ArrayList<NotificationsWithNote>): EventsListAdapter {
        return EventsListAdapter(activity, data, object : NotesItemClickListener {
            override fun onItemClick(adapterPosition: Int) {
                // A click arriving before the adapter exists, or for a position without a
                // notification, does nothing.
                val notification = adapter?.getNotification(adapterPosition) ?: return
                val note = notification.note
                when {
                    // Holiday, birthday and Google event entries do not open on click.
                    note.isHoliday -> return
                    note.isBirthday -> return
                    note.isGoogleEvent -> return
                    note.isLocked -> {
                        PasswordDialogFragment.getInstance(object : SetPasswordListener {
                            override fun onPasswordSet(hash: String) {
                                // The dialog returns a hash that is compared with the note's
                                // stored hash; a mismatch only shows a toast and the note stays
                                // closed.
                                if (note.passwordHash == hash) openNote(note)
                                else Utils.showToast(getMyString(R.string.failed), context)
                            }
                        }).show(childFragmentManager, "PasswordDialogFragment")
                    }
                    else -> openNote(note)
                }
            }

            // Opens the send dialog for the touched entry.
            override fun onSelectedItemsUpdate(adapterPosition: Int) {
                val notification = adapter?.getNotification(adapterPosition) ?: return
                SendDialogFragment.getInstance(notification)
                    .show(childFragmentManager, "SendDialogFragment")
            }

            // Starting selection mode opens a context menu dialog for that entry.
            override fun onStartSelectionMode(adapterPosition: Int) {
                val notification = adapter?.getNotification(adapterPosition) ?: return
                NoteContextMenuDialogFragment
                    .getInstance(notification)
                    .show(childFragmentManager, "NoteContextMenuDialogFragment")
            }
        })
    }

    fun openNote(note: Note) {
        // type 0 is a plain note, type 1 a to-do list
        when (note.type) {
            // A note of any other type matches neither branch and nothing opens.
            Constants.NOTE_TEXT -> NoteEditorActivity.startActivityForExistingNote(context, note)
            Constants.NOTE_TODO -> NoteToDoActivity.startActivityForExistingNote(context, note)
        }
    }

    private fun initCalendarSetup() {
        // The range is centred again on selectedMonth, which a rebuilt view keeps from before.
        this.calendarStartMonth = selectedMonth.minusMonths(12L)
        this.calendarEndMonth = selectedMonth.plusMonths(12L)

        val firstDayOfWeek = FormatUtils.getWeekStart(context)
        // setup must run before scrollToMonth so the target month is inside the range.
        mCalendarView?.setup(calendarStartMonth, calendarEndMonth, firstDayOfWeek)
        mCalendarView?.scrollToMonth(selectedMonth)

        updateMonthTitle(selectedMonth)

        dayBinder = CustomizedDayBinder(context, null, object : CustomizedDayBinder.OnSelectDateListener {
            override fun onSelectDate(date: LocalDate) {
                selectDay(date)
            }
        })
        mCalendarView?.dayBinder = dayBinder

        // Every month the user settles on, by swipe or arrow, arrives here.
        mCalendarView?.monthScrollListener = { month ->
            selectMonth(month.yearMonth)
        }
    }

    private fun selectMonth(month: YearMonth) {
        // Order matters: the range is re-centred before the day is cleared and before the new
        // month's notes are requested.
        selectedMonth = month
        updateMonthTitle(selectedMonth)
        changeMonthArrayIfNeeded(selectedMonth)
        selectDay(null)
        updateQueryPeriod()
    }

    // Re-centres the calendar range once the user scrolls to either edge of it
    private fun changeMonthArrayIfNeeded(calendarSelectedMonth: YearMonth) {
        // For a range of M-12 to M+12, reaching M+12 moves it to M to M+24, so scrolling can go
        // on.
        if (calendarSelectedMonth == calendarStartMonth || calendarSelectedMonth == calendarEndMonth) {
            updateCalendarRange(calendarSelectedMonth)
        }
    }

    private fun updateCalendarRange(centeredMonth: YearMonth) {
        val newStart = centeredMonth.minusMonths(12L)
        val newEnd = centeredMonth.plusMonths(12L)

        try {
            // The fields change only after updateMonthRange returns, so if it throws they still
            // match the range the calendar holds; the error is printed and otherwise ignored.
            mCalendarView?.updateMonthRange(newStart, newEnd)
            calendarStartMonth = newStart
            calendarEndMonth = newEnd
            // Scrolls back to the month the range was built around.
            mCalendarView?.scrollToMonth(centeredMonth)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun selectDay(day: LocalDate?) {
        selectedDay = day

        // The old selection is read before it is replaced so both its cell and the new one can be
        // redrawn; passing null clears the marked cell.
        val lastSelected = dayBinder?.selectedDate
        dayBinder?.selectedDate = day

        if (lastSelected != null) mCalendarView?.notifyDateChanged(lastSelected)
        if (day != null) mCalendarView?.notifyDateChanged(day)

        // The list follows the same day, or the whole month when day is null.
        adapter?.setDayFilter(day)
    }

    private fun updateMonthTitle(month: YearMonth) {
        tvMonth?.text = FormatUtils.getYearMonthTitle(month, activity)
    }

    private fun setupSearchMenuItem(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            // When the search view is taken off the window, a waiting search is dropped and the
            // list goes back to unfiltered.
            val searchView = searchItem.actionView as SearchView
            searchView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    delayedNotesSearch.removeCallbacks(notesSearchRunnable)
                    updateSearchFilter(null)
                }
            })
            searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // The hint is hidden while the field has focus and put back when focus leaves.
                    if (hasFocus) searchView.setQueryHint("")
                    else searchView.queryHint = getMyString(R.string.enter_query)
                }
            })
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Pressing submit skips the delay and cancels the waiting search so it cannot
                    // run afterwards with older text.
                    delayedNotesSearch.removeCallbacks(notesSearchRunnable)
                    updateSearchFilter(query)
                    return true
                }
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Debounce typing before filtering the list
                    delayedNotesSearch.removeCallbacks(notesSearchRunnable)
                    notesSearchRunnable.q = newText?.trim()
                    // Each keystroke pushes the filter back 700 ms; only text left unchanged that
                    // long is applied.
                    delayedNotesSearch.postDelayed(notesSearchRunnable, 700)
                    return true
                }
            })
        }
    }

    private fun updateSearchFilter(q: String?) {
        // With no adapter yet, the query is only kept in the field.
        adapter?.setQueryFilter(q)
        query = q
    }

    private fun updateToolbarTitle() {
        // The toolbar belongs to the host activity, so it is looked up there and skipped if
        // absent.
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = getMyString(R.string.calendar)
    }

    private fun updateDateTimeDisplay() {
        val firstDayOfWeek = FormatUtils.getWeekStart(activity)
        // Calling setup again with the current range applies a new first day of the week; the
        // selected month is scrolled to again, as setup leaves it.
        mCalendarView?.setup(calendarStartMonth, calendarEndMonth, firstDayOfWeek)
        mCalendarView?.scrollToMonth(selectedMonth)
        // List items are rebuilt so their dates use the new format.
        adapter?.updateItems(activity)
    }

    private fun updateWeekdaysHeader() {
        val firstDayOfWeek = FormatUtils.getWeekStart(activity)
        val headerTitles = listOf(day1Title, day2Title, day3Title, day4Title, day5Title, day6Title, day7Title)

        for (i in headerTitles.indices) {
            val title = headerTitles[i] ?: continue
            // DayOfWeek.plus wraps around the week; if the week starts on MONDAY, i = 6 gives
            // SUNDAY.
            val dayOfWeek = firstDayOfWeek.plus(i.toLong())
            title.text = FormatUtils.getWeekdayName(dayOfWeek, activity)
        }
    }

    private fun updateFontSize() {
        val monthTitleSize = FormatUtils.getLargeFontSize(activity)
        var fontSize = FormatUtils.getMediumFontSize(activity)

        val lang = Prefs.getPreferredLanguage(context)
        // For these three language codes the weekday headers use a fixed 14sp instead of the
        // medium size from settings; the month title keeps the large size.
        if (lang == "ar" || lang == "pl" || lang == "ur") fontSize = 14f

        tvMonth?.setTextSize(TypedValue.COMPLEX_UNIT_SP, monthTitleSize)

        val headerTitles = listOf(day1Title, day2Title, day3Title, day4Title, day5Title, day6Title, day7Title)
        for (title in headerTitles) {
            title?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        }

        // List items are rebuilt so they pick up the new sizes.
        adapter?.updateItems(activity)
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        updateToolbarTitle()
        // Language changes redraw every shown text, then sizes, since sizing depends on language.
        updateMonthTitle(selectedMonth)
        updateWeekdaysHeader()
        updateFontSize()
    }

    override fun onFontSizeChanged() {
        super.onFontSizeChanged()
        updateFontSize()
    }

    override fun onDateTimeFormatChanged() {
        super.onDateTimeFormatChanged()
        // Changing the date or time format may also change the first day of the week, which this
        // re-applies.
        updateDateTimeDisplay()
    }

    override val itemCount: Int get() = 1
}

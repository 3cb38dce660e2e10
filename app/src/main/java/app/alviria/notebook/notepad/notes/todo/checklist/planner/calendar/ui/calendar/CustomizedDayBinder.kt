/*
 * Binds each day cell of a kizitonwose CalendarView. It hides days outside the shown month and
 * marks today, the selected date and the week number on each week's first day. It draws an event
 * dot and a holiday circle from a date-keyed map of NotificationsWithNote. The library calls
 * create once per cell view and bind each time a cell shows a day. setDataMap and selectedDate
 * only affect later bind calls. Taps pass the cell's date to the OnSelectDateListener.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.WeekFields

class CustomizedDayBinder(context: Context?, dataMap: HashMap<LocalDate, ArrayList<NotificationsWithNote>>?, listener: OnSelectDateListener?) : DayBinder<DayViewContainer> {

    /**
     * Compared against each bound day; when it is null, no day is drawn as selected.
     */
    var selectedDate: LocalDate? = null

    private var mDataMap: HashMap<LocalDate, ArrayList<NotificationsWithNote>>? = dataMap
    /**
     * Captured once at construction, so the bold text and background for today stay on this date
     * for the binder's lifetime.
     */
    private var mToday: LocalDate = LocalDate.now()
    /**
     * Decides which weekday shows the week number and where counted weeks begin.
     */
    private var mFirstDay: DayOfWeek
    private var mTextColor = Color.WHITE
    private var mShowWeekNumber = true
    private var mEventsColor = Color.RED
    private var mListener: OnSelectDateListener? = listener

    init {
        this.mFirstDay = FormatUtils.getWeekStart(context)

        // getColor(id, theme) exists only from API 23 (M); older versions use the one-argument
        // form. With a null context, the let block is skipped and the colour stays Color.RED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context?.resources?.getColor(R.color.darkRed, null)
        } else {
            @Suppress("DEPRECATION")
            context?.resources?.getColor(R.color.darkRed)
        }?.let {
            mEventsColor = it
        }
    }

    fun setDataMap(map: HashMap<LocalDate, ArrayList<NotificationsWithNote>>) {
        mDataMap = map
    }

    override fun create(view: View): DayViewContainer {
        val container = DayViewContainer(view)
        container.textDay?.setTextColor(mTextColor)

        return container
    }

    override fun bind(container: DayViewContainer, day: CalendarDay) {
        val theDate = day.date
        val visibleMonth = day.owner == DayOwner.THIS_MONTH
        val isFirstDay = day.date.dayOfWeek == mFirstDay
        val isToday = theDate.isEqual(mToday)

        // INVISIBLE rather than GONE keeps the cells of adjacent months taking space, so the grid
        // does not shift.
        container.textDay?.visibility = if (visibleMonth) View.VISIBLE else View.INVISIBLE

        container.textWeekNumber?.visibility = if (mShowWeekNumber && visibleMonth && isFirstDay) View.VISIBLE else View.INVISIBLE

        container.bg?.visibility = if (isToday && visibleMonth) View.VISIBLE else View.INVISIBLE

        val selectedDay = selectedDate == day.date
        val notes = mDataMap?.get(day.date)

        var colorId = Color.TRANSPARENT
        var hasNote = false
        var hasAlarmedNote = false
        var hasHolidayNote = false

        // The loop stops once all three kinds have been seen. colorId takes the bgColor of the
        // first non-holiday note in list order, with or without an alarm. Example: a holiday, then
        // a plain blue note, then an alarmed green note gives blue, with all three flags set.
        if (notes != null && !notes.isEmpty()) {
            for (note in notes) {
                if (!note.note.isHoliday && note.note.hasAlarm && !hasAlarmedNote) {
                    if (colorId == Color.TRANSPARENT) {
                        colorId = note.note.bgColor
                    }
                    hasAlarmedNote = true
                }
                if (!note.note.isHoliday && !note.note.hasAlarm && !hasNote) {
                    if (colorId == Color.TRANSPARENT) {
                        colorId = note.note.bgColor
                    }
                    hasNote = true
                }
                if (note.note.isHoliday && !hasHolidayNote) {
                    hasHolidayNote = true
                }
                if (hasNote && hasAlarmedNote && hasHolidayNote) {
                    break
                }
            }
        }

        // The dot appears for any non-holiday note in the shown month. FormatUtils.getColorResId
        // maps the stored note colour to the background resource.
        container.eventDot?.visibility = if (visibleMonth && (hasNote || hasAlarmedNote)) View.VISIBLE else View.GONE
        container.eventDot?.setBackgroundResource(FormatUtils.getColorResId(colorId))

        // Alarmed notes are shown by the single event dot, so this view is always hidden.
        container.eventAlarmedDot?.visibility = View.GONE

        // The circle appears in the shown month for a holiday or for the selected day, and is
        // INVISIBLE otherwise.
        container.holidayBg?.visibility = if (hasHolidayNote || selectedDay) View.VISIBLE.takeIf { visibleMonth } ?: View.INVISIBLE else View.INVISIBLE

        // When a day is both selected and a holiday, the selection background wins.
        if (selectedDay) {
            container.holidayBg?.setBackgroundResource(R.drawable.selected_day_background)
        } else if (hasHolidayNote) {
            setColorCircleBackground(container.holidayBg, mEventsColor)
        }

        container.textDay?.text = day.date.dayOfMonth.toString()

        container.textDay?.apply {
            // Both branches set the typeface because a reused view may still be bold from an
            // earlier bind.
            if (isToday) {
                setTypeface(typeface, Typeface.BOLD)
            } else {
                setTypeface(typeface, Typeface.NORMAL)
            }
        }

        // Week 1 is the first week with at least four days, counted from mFirstDay; with a Monday
        // start this matches ISO-8601 week numbers.
        val weekFields = WeekFields.of(mFirstDay, 4)
        container.textWeekNumber?.text = day.date.get(weekFields.weekOfWeekBasedYear()).toString()

        // The listener is set again on every bind, so a tap reports the day this reused view
        // currently shows.
        container.view.setOnClickListener {
            mListener?.onSelectDate(day.date)
        }
    }

    /**
     * Builds a new oval drawable on each call; a null view is ignored.
     */
    private fun setColorCircleBackground(view: View?, color: Int) {
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }.let { background ->
            view?.background = background
        }
    }

    interface OnSelectDateListener {
        fun onSelectDate(date: LocalDate)
    }
}

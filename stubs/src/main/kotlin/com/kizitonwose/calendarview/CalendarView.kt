// Stand-in for the kizitonwose CalendarView 1.x API (not served here): a small month view of our own.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import kotlin.math.abs

/**
 * Shows one month of the range set by setup, its weeks as rows of seven cells made from
 * dayViewResource through dayBinder. A horizontal swipe moves to the next or previous month.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var dayViewResource: Int = 0
        set(value) { field = value; render() }
    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; render() }
    /** Called with the shown month each time it changes. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek = DayOfWeek.MONDAY
    private var month: CalendarMonth? = null
    private val cells = ArrayList<Pair<ViewContainer, CalendarDay>>()

    /**
     * Unlike the library's CalendarView, a RecyclerView that scrolls between month views, this
     * stub shows a single month and jumps to the next or previous one on a horizontal fling.
     */
    private val swipes = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val shown = month?.yearMonth ?: return false
            if (abs(velocityX) <= abs(velocityY)) return false
            scrollToMonth(if (velocityX < 0) shown.plusMonths(1) else shown.minusMonths(1))
            return true
        }
    })

    init {
        orientation = VERTICAL
        // The attribute belongs to the app, so it is looked up by name.
        val attr = context.resources.getIdentifier("cv_dayViewResource", "attr", context.packageName)
        if (attrs != null && attr != 0) {
            val values = context.obtainStyledAttributes(attrs, intArrayOf(attr))
            dayViewResource = values.getResourceId(0, 0)
            values.recycle()
        }
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek
        setRange(startMonth, endMonth, true)
    }

    fun updateMonthRange(startMonth: YearMonth, endMonth: YearMonth) = setRange(startMonth, endMonth, false)

    /** Keeps the shown month if it is still in the range, else shows the nearest end of it. */
    private fun setRange(startMonth: YearMonth, endMonth: YearMonth, rebuild: Boolean) {
        require(startMonth <= endMonth) { "startMonth $startMonth is after endMonth $endMonth" }
        this.startMonth = startMonth
        this.endMonth = endMonth
        show((month?.yearMonth ?: startMonth).coerceIn(startMonth, endMonth), rebuild)
    }

    /** Shows the month; months outside the range are ignored. */
    fun scrollToMonth(month: YearMonth) {
        val start = startMonth ?: return
        val end = endMonth ?: return
        if (month in start..end) show(month, false)
    }

    fun notifyDateChanged(date: LocalDate) = rebind { it.date == date }

    fun notifyMonthChanged(month: YearMonth) {
        if (month == this.month?.yearMonth) rebind { true }
    }

    private fun show(yearMonth: YearMonth, rebuild: Boolean) {
        if (!rebuild && yearMonth == month?.yearMonth) return
        val changed = yearMonth != month?.yearMonth
        month = monthOf(yearMonth)
        render()
        if (changed) monthScrollListener?.invoke(month!!)
    }

    /** The weeks from the one holding the 1st to the one holding the last day of the month. */
    private fun monthOf(yearMonth: YearMonth): CalendarMonth {
        val first = yearMonth.atDay(1)
        val inDays = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val weeks = (inDays + yearMonth.lengthOfMonth() + 6) / 7
        val days = (0 until weeks * 7).map { i ->
            val date = first.plusDays((i - inDays).toLong())
            val month = YearMonth.from(date)
            val owner = when {
                month < yearMonth -> DayOwner.PREVIOUS_MONTH
                month > yearMonth -> DayOwner.NEXT_MONTH
                else -> DayOwner.THIS_MONTH
            }
            CalendarDay(date, owner)
        }
        return CalendarMonth(yearMonth, days.chunked(7))
    }

    @Suppress("UNCHECKED_CAST")
    private fun render() {
        // Every change inflates and binds all cells anew, whereas the library's RecyclerView
        // reuses views it has already created.
        removeAllViews()
        cells.clear()
        val binder = dayBinder as DayBinder<ViewContainer>? ?: return
        val weeks = month?.weekDays ?: return
        if (dayViewResource == 0) return
        val inflater = LayoutInflater.from(context)
        for (week in weeks) {
            val row = LinearLayout(context)
            for (day in week) {
                val view = inflater.inflate(dayViewResource, row, false)
                row.addView(view, LayoutParams(0, view.layoutParams.height, 1f))
                val container = binder.create(view)
                binder.bind(container, day)
                cells.add(container to day)
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun rebind(which: (CalendarDay) -> Boolean) {
        val binder = dayBinder as DayBinder<ViewContainer>? ?: return
        for ((container, day) in cells) if (which(day)) binder.bind(container, day)
    }

    /** Watches every touch for a swipe; a swipe is taken from the cells as a cancel. */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (swipes.onTouchEvent(event)) event.action = MotionEvent.ACTION_CANCEL
        super.dispatchTouchEvent(event)
        return true
    }
}

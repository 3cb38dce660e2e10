// Stand-in for the kizitonwose CalendarView 1.x API (not served here): a small month view of our own.
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay

/** Holds the views of one day cell. */
open class ViewContainer(val view: View)

/** Makes a container for each new cell view, then fills it for the day the cell shows. */
interface DayBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, day: CalendarDay)
}

// Stand-in for the kizitonwose CalendarView 1.x API (not served here): a small month view of our own.
package com.kizitonwose.calendarview.model

import org.threeten.bp.YearMonth

/** A month as rows of seven days. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>)

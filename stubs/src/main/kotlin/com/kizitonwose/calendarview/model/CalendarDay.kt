// Stand-in for the kizitonwose CalendarView 1.x API (not served here): a small month view of our own.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate

/** A cell of the month grid: the days of the neighbouring months fill its first and last week. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

data class CalendarDay(val date: LocalDate, val owner: DayOwner)

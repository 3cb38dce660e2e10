/*
 * Looks up a day cell's child views once per cell, so CustomizedDayBinder can update them on each
 * bind without repeated findViewById calls. Each view is null if the layout lacks its id.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.calendar

import android.view.View
import android.widget.TextView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R

import com.kizitonwose.calendarview.ui.ViewContainer

class DayViewContainer(view: View) : ViewContainer(view) {

    val textDay: TextView? = view.findViewById(R.id.calendarDayText)
    val textWeekNumber: TextView? = view.findViewById(R.id.calendarWeekText)
    val bg: View? = view.findViewById(R.id.calendarDayBackground)
    val eventDot: View? = view.findViewById(R.id.calendarDayEventDot)
    val eventAlarmedDot: View? = view.findViewById(R.id.calendarDayAlarmedEventDot)
    val holidayBg: View? = view.findViewById(R.id.calendarDayHolidayBackground)
}

/*
 * Functional callback that reports a chosen date-time, an integer period and a pin flag.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import org.threeten.bp.LocalDateTime

fun interface SetNotificationCallback {
    fun onNotificationSelected(datetime: LocalDateTime, period: Int, shouldPin: Boolean)
}

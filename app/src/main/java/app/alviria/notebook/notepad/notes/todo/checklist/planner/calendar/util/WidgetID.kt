/*
 * Hands out integer IDs from one atomic counter shared across threads: the first call returns 1,
 * then 2, 3 and so on, restarting when the process does.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import java.util.concurrent.atomic.AtomicInteger

class WidgetID {

    companion object {
        private val counter = AtomicInteger(0)

        fun getID(): Int {
            return counter.incrementAndGet()
        }
    }
}

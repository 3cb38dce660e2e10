package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import java.util.concurrent.atomic.AtomicInteger

class NotificationID {

    companion object {
        /**
         * Shared by the whole process and restarts from 0 when the process restarts, so IDs are
         * unique only within one run.
         */
        private val counter = AtomicInteger(0)

        fun getID(): Int {
            return counter.incrementAndGet()
        }
    }
}

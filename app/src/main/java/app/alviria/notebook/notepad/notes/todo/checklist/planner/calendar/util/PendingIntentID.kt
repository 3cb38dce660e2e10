package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import java.util.concurrent.atomic.AtomicInteger

class PendingIntentID {
    companion object {
        /**
         * Separate from NotificationID's counter and restarts from 0 in each process, so IDs are
         * unique only within one run.
         */
        private val counter = AtomicInteger(0)

        val ID: Int get() {
            return counter.incrementAndGet()
        }
    }

}

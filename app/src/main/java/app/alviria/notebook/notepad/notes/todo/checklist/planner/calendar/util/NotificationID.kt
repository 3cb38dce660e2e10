package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import java.util.concurrent.atomic.AtomicInteger

class NotificationID {

    companion object {
        /**
         * Shared by the whole process. It starts from the clock, so a process started later (as
         * for each reminder) doesn't reuse the IDs of notifications an earlier one left shown.
         */
        private val counter = AtomicInteger((System.currentTimeMillis() % Int.MAX_VALUE).toInt())

        fun getID(): Int {
            return counter.incrementAndGet()
        }
    }
}

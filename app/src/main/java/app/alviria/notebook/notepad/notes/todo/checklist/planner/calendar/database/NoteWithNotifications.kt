/*
 * Combines a note with the notification events whose note-id column matches it. From the first two
 * events it derives the first alarm time and a repeat code, and it converts to and from JSON using
 * the keys "note" and "notifications".
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.room.Embedded
import androidx.room.Relation

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent

import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.LocalDateTime

data class NoteWithNotifications(
        @Embedded
        val note: Note,

        @Relation(
                parentColumn = Constants.COLUMN_ID,
                entityColumn = Constants.COLUMN_EVENT_NOTE_ID)
        val notifications: List<NotificationEvent>
) {
    /**
     * The first event in the list is used as Room loaded it, combining its start date with its
     * alarm time; with no events the result is null.
     */
    val notificationTime: LocalDateTime? get() {
        return if (notifications.isNotEmpty()) {
            val first = notifications.first()
            LocalDateTime.of(first.eventStartDate, first.alarmTime)
        } else null
    }

    // Repeat period code derived from the gap between the first two notifications
    val notificationPeriod: Int get() {
        return if (notifications.isNotEmpty()) {
            val first = notifications.first()
            val second = if (notifications.size > 1) notifications[1] else null
            return if (second == null) {
                0
            } else {
                // Period compares years, months and days separately, so one year and one month
                // gives years 1 and returns 4; one day gives 1. A series from the 31st (or 29
                // February) goes on from a shorter month's last day.
                val period = first.eventStartDate.until(second.eventStartDate)
                when {
                    period.years == 1 || first.eventStartDate.plusYears(1) == second.eventStartDate -> 4
                    period.months == 1 || first.eventStartDate.plusMonths(1) == second.eventStartDate -> 3
                    period.days == 7 -> 2
                    else -> 1
                }
            }
        } else 0
    }

    fun getJsonObject(withImages: Boolean): JSONObject {
        val result = JSONObject()
        // withImages is passed straight to the note's own serializer; notifications are written in
        // list order.
        result.put("note", note.getJsonObject(withImages))
        val array = JSONArray()
        for (notification in notifications) {
            array.put(notification.jsonObject)
        }
        result.put("notifications", array)
        return result
    }

    companion object {
        /**
         * Any exception, from malformed JSON or from a nested parser, is printed and yields null.
         * A missing "note" key also yields null, while a missing "notifications" key gives an
         * empty list. Entries whose parser returns null are skipped.
         */
        fun parseJsonObject(obj: JSONObject): NoteWithNotifications? {
            try {
                val note = if (obj.has("note")) {
                    val noteObj = obj.getJSONObject("note")
                    Note.parseJsonObject(noteObj)
                } else null

                val notifications = ArrayList<NotificationEvent>()
                if (obj.has("notifications")) {
                    val array = obj.getJSONArray("notifications")
                    for (i in 0 until array.length()) {
                        NotificationEvent.parseJsonObject(array.getJSONObject(i), -1)?.let { notifications.add(it) }
                    }
                }

                if (note != null) {
                    return NoteWithNotifications(note, notifications)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }
}

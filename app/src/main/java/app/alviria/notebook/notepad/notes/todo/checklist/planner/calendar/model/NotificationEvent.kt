/*
 * Room entity for one alarm of a note, with a factory that expands a repeat period into separate
 * dated events and a JSON round trip. generateNotificationsForNote turns one date-time into a
 * fixed list of one-day events that share the same alarm time. Dates and the time pass through
 * DBConverter on the way to and from JSON. Events are built with a null id, left for Room to
 * assign.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBConverter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants

import java.util.ArrayList

import org.json.JSONObject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

@Entity(tableName = "notifications")
data class NotificationEvent(
    @PrimaryKey(autoGenerate = true) var id: Int?,
    var parentNoteId: Int,
    var eventStartDate: LocalDate,
    var eventEndDate: LocalDate,
    var alarmTime: LocalTime
) {
    /**
     * The id is left out of the JSON. parseJsonObject builds events with a null id and takes the
     * parent id from its argument, not from the parentNoteId written here.
     */
    val jsonObject: JSONObject
        get() {
            val jsonObject = JSONObject()
            jsonObject.put("parentNoteId", parentNoteId)
            val converter = DBConverter()
            jsonObject.put("eventStartDate", converter.timestampFromLocalDate(eventStartDate))
            jsonObject.put("eventEndDate", converter.timestampFromLocalDate(eventEndDate))
            jsonObject.put("alarmTime", converter.timestampFromLocalTime(alarmTime))
            return jsonObject
        }

    companion object {
        /**
         * Start and end date are equal in every event. An unknown period returns an empty list.
         */
        fun generateNotificationsForNote(
            note: Note,
            date: LocalDateTime,
            period: Int,
        ): ArrayList<NotificationEvent> {
            val notifications = ArrayList<NotificationEvent>()
            // Notes without an id get no notifications
            val currentId = note.noteId ?: return notifications
            val currentDate = date.toLocalDate()
            val currentTime = date.toLocalTime()
            when (period) {
                Constants.PERIOD_NONE -> {
                    notifications.add(
                        NotificationEvent(
                            null,
                            currentId,
                            currentDate,
                            currentDate,
                            currentTime
                        )
                    )
                }

                Constants.PERIOD_DAILY -> {
                    // 0..365 inclusive gives 366 daily events, the first on the given date.
                    for (i in 0..365) {
                        notifications.add(
                            NotificationEvent(
                                null, currentId, currentDate.plusDays(i.toLong()),
                                currentDate.plusDays(i.toLong()),
                                currentTime
                            )
                        )
                    }
                }

                Constants.PERIOD_WEEKLY -> {
                    // 52 weekly events, covering the 51 weeks after the first.
                    for (i in 0..51) {
                        notifications.add(
                            NotificationEvent(
                                null, currentId, currentDate.plusWeeks(i.toLong()),
                                currentDate.plusWeeks(i.toLong()), currentTime
                            )
                        )
                    }
                }

                Constants.PERIOD_MONTHLY -> {
                    // 36 monthly events. plusMonths clamps to the last day of the month, so a
                    // start on the 31st lands on the 30th or earlier in shorter months.
                    for (i in 0..35) {
                        notifications.add(
                            NotificationEvent(
                                null, currentId, currentDate.plusMonths(i.toLong()),
                                currentDate.plusMonths(i.toLong()), currentTime
                            )
                        )
                    }
                }

                Constants.PERIOD_ANNUALLY -> {
                    // 10 yearly events. A start on 29 February falls on 28 February in non-leap
                    // years.
                    for (i in 0..9) {
                        notifications.add(
                            NotificationEvent(
                                null, currentId, currentDate.plusYears(i.toLong()),
                                currentDate.plusYears(i.toLong()), currentTime
                            )
                        )
                    }
                }
            }
            return notifications
        }

        /**
         * Returns null when any of the three keys is missing, when a converter yields null, or
         * when reading throws.
         */
        fun parseJsonObject(obj: JSONObject, parentNoteId: Int): NotificationEvent? {
             try {
                 if (obj.has("eventStartDate") && obj.has("eventEndDate") &&
                     obj.has("alarmTime")) {
                     val startDateLong = obj.getLong("eventStartDate")
                     val endDateLong = obj.getLong("eventEndDate")
                     // getString also accepts a number stored under this key and returns its text
                     // form for the converter.
                     val alarmTimeLong = obj.getString("alarmTime")
                     val converter = DBConverter()
                     val startDate = converter.localDateFromTimestamp(startDateLong)
                     val endDate = converter.localDateFromTimestamp(endDateLong)
                     val time = converter.localTimeFromTimestamp(alarmTimeLong)
                     if (startDate != null && endDate != null && time != null) {
                         return NotificationEvent(
                             null,
                             parentNoteId,
                             startDate,
                             endDate,
                             time
                         )
                     }
                 }
             } catch (e: Exception) {
                 e.printStackTrace()
             }
            return null
        }
    }
}

/*
 * Room type converters for threeten values, where null maps to null in both directions. LocalTime
 * is stored as "HH:mm" text. LocalDate and LocalDateTime are stored as epoch milliseconds, read
 * and written in UTC, so each pair round-trips without depending on the device time zone.
 * Precision is lost on the way: a time of 10:15:30.500 is written with its 500 ms but read back as
 * 10:15:30.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.room.TypeConverter

import java.util.Locale

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class DBConverter {
    @TypeConverter
    fun localTimeFromTimestamp(timestamp: String?): LocalTime? {
        if (timestamp == null) {
            return null
        }
        // Stored as zero-padded 24-hour text such as "09:05", so SQL compares times correctly as
        // text; parsing uses the same pattern, so both sides must change together.
        val formatter = DateTimeFormatter.ofPattern("HH:mm", Locale.US)
        // Text that does not match the pattern, such as "9:05" without the leading zero, makes
        // parse throw instead of returning null.
        return LocalTime.parse(timestamp, formatter)

    }

    @TypeConverter
    fun timestampFromLocalTime(time: LocalTime?): String? {
        if (time == null) {
            return null
        }
        val formatter = DateTimeFormatter.ofPattern("HH:mm", Locale.US)
        // Seconds and nanoseconds are dropped, so 09:05:42 is stored as "09:05".
        return time.format(formatter)
    }

    @TypeConverter
    fun localDateFromTimestamp(timestamp: Long?): LocalDate? {
        if (timestamp == null) {
            return null
        }
        val zoneId = ZoneId.of("UTC+0")
        val zdt = ZonedDateTime.of(LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), zoneId), zoneId)
        // Only the UTC calendar day is kept. A timestamp taken at any hour of a day reads back as
        // that day.
        return LocalDate.of(zdt.year, zdt.monthValue, zdt.dayOfMonth)
    }

    @TypeConverter
    fun timestampFromLocalDate(date: LocalDate?): Long? {
        if (date == null) {
            return null
        }
        val zoneId = ZoneId.of("UTC+0")
        val localMidnight = LocalTime.of(0, 0, 0, 0)
        // A date is stored as UTC midnight, so the day after the epoch becomes 86400000.
        val zdt = ZonedDateTime.of(date, localMidnight, zoneId)
        return zdt.toInstant().toEpochMilli()
    }

    @TypeConverter
    fun localDateTimeFromTimestamp(timestamp: Long?): LocalDateTime? {
        if (timestamp == null) {
            return null
        }
        val zoneId = ZoneId.of("UTC+0")
        val zdt = ZonedDateTime.of(LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), zoneId), zoneId)
        // The nanosecond field is not copied, so sub-second parts written by
        // timestampFromLocalDateTime are lost on reading.
        return LocalDateTime.of(zdt.year, zdt.monthValue, zdt.dayOfMonth, zdt.hour, zdt.minute, zdt.second)
    }

    @TypeConverter
    fun timestampFromLocalDateTime(date: LocalDateTime?): Long? {
        if (date == null) {
            return null
        }
        val zoneId = ZoneId.of("UTC+0")
        // The wall-clock value is treated as UTC, so one hour past the epoch start becomes
        // 3600000.
        val zdt = ZonedDateTime.of(date, zoneId)
        return zdt.toInstant().toEpochMilli()
    }
}

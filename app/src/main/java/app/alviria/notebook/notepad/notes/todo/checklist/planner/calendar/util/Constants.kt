/*
 * Holds app-wide fixed values in a companion object: integer codes for note kinds, colors, sort
 * and view modes, repeat periods and event sources, plus intent extra keys, date and time
 * patterns, server base URLs and column lists for Android calendar provider queries. There is no
 * state or behavior. Every value except the two projection arrays is a const, so Kotlin inlines it
 * at each use.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.provider.CalendarContract

class Constants {
    companion object {
        const val NOTE_TEXT = 0
        const val NOTE_TODO = 1
        const val NOTIF_CHANNEL_ID = "NOTIFICATION_CONSTANTS_CHANNEL_ID_777"
        const val HOLIDAYS_UPDATE_FREQUENCY_IN_DAYS: Long = 35
        const val AD_UPDATE_FREQUENCY_IN_DAYS: Long = 25
        const val DB_NAME = "alviria.db"
        const val IMG_TAG = "~"
        const val EXTRA_NOTE_ID = "extraNoteId"
        const val EXTRA_NOTE_TYPE = "extraNoteType"
        const val EXTRA_EVENT_TITLE = "extraEventTitle"
        const val EXTRA_IS_USER_EVENT  = "extraIsUserEvent"
        const val EXTRA_IS_HOLIDAY_EVENT = "extraIsHolidayEvent"
        const val EXTRA_IS_IMPORTED_EVENT = "extraIsImportedEvent"

        const val EXTRA_CATEGORY_ID = "extraCategoryId"
        /**
         * Color codes run from 0 to 8 without gaps, so a code can also serve as a zero-based
         * position in a nine-entry list.
         */
        const val NOTE_COLOR_WHITE = 0
        const val NOTE_COLOR_BLUE = 1
        const val NOTE_COLOR_RED = 2
        const val NOTE_COLOR_PINK = 3
        const val NOTE_COLOR_YELLOW = 4
        const val NOTE_COLOR_GREEN = 5
        const val NOTE_COLOR_GREY = 6
        const val NOTE_COLOR_PURPLE = 7
        const val NOTE_COLOR_PEACH = 8
        /**
         * Each checklist prefix is three chars long: a box symbol, then U+FE0E to request text
         * rather than emoji presentation, then a space.
         */
        const val UNCHECKED_SMB = "\u2610\uFE0E "
        const val CHECKED_SMB = "\u2611\uFE0E "
        const val SORT_TIME = 0
        const val SORT_NAME = 1
        const val VIEW_GRID = 0
        const val VIEW_LIST = 1
        const val SHOW_EXIT_DIALOG = true
        const val PERIOD_NONE = 0
        const val PERIOD_DAILY = 1
        const val PERIOD_WEEKLY = 2
        const val PERIOD_MONTHLY = 3
        const val PERIOD_ANNUALLY = 4

        const val BASE_URL_1 = "https://primary.example/v1/"
        const val BASE_URL_2 = "https://backup.example/v1/"
        /**
         * In these pattern pairs, the 1 variants put the month before the day and the 2 variants
         * put the day before the month.
         */
        const val SHORT_DATE_FORMAT_1 = "MM/dd/yyyy"
        const val SHORT_DATE_FORMAT_2 = "dd/MM/yyyy"
        const val LONG_DATE_FORMAT_1 = "EEEE, MMMM d, yyyy"
        const val LONG_DATE_NO_YEAR_FORMAT_1 = "MMMM, d"
        const val LONG_DATE_FORMAT_2 = "EEEE, d MMMM yyyy"
        const val LONG_DATE_NO_YEAR_FORMAT_2 = "d MMMM"
        /**
         * h is the 1-12 hour and a is the AM/PM marker, so 14:05 prints as 2:05 PM. H is the
         * unpadded 0-23 hour, so 14:05 stays 14:05 and 9:05 stays 9:05.
         */
        const val TIME_FORMAT_1 = "h:mm a"
        const val TIME_FORMAT_2 = "H:mm"
        const val ADS_COUNTRY_CODE = "us"

        /**
         * Query text is appended directly after the trailing q=, so it must be URL-encoded first
         * or spaces and ampersands will break the query.
         */
        const val URL_GOOGLE_SEARCH = "https://cse.google.com/cse?cx=YOUR_SEARCH_ENGINE_ID&ie=UTF-8&sa=Search&q="

        const val MAX_YEAR_SPAN_FOR_RECURRING_EVENTS = 10
        const val MAX_MONTH_SPAN_FOR_RECURRING_EVENTS = 36
        const val MAX_WEEK_SPAN_FOR_RECURRING_EVENTS = 52
        const val MAX_DAY_SPAN_FOR_RECURRING_EVENTS = 366
        const val EVENT_TYPE_USER = 0
        const val EVENT_TYPE_HOLIDAY = 1
        const val EVENT_TYPE_GOOGLE = 2
        const val EVENT_TYPE_BIRTHDAY = 3

        /**
         * A cursor returns columns in this array order, so index 0 is the calendar _ID and any
         * code that reads by position depends on this order.
         */
        val CALENDAR_PROJECTION: Array<String> = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.OWNER_ACCOUNT
        )

        /**
         * The event _ID comes last, at index 6. Inserting a column earlier in the array shifts
         * every later index.
         */
        val EVENT_PROJECTION: Array<String> = arrayOf(
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.HAS_ALARM,
            CalendarContract.Events._ID
        )
        const val ADMIN_EMAIL = "contact@notes.example"
    }
}

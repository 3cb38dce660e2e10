/*
 * Turns stored user preferences into display values: font sizes read from dimen resources,
 * formatted dates and times, month and weekday titles, and note background drawables. Everything
 * is a companion function, so callers need no instance. Most text functions read the preferred
 * language from Prefs and build a language-only Locale from it. The date and time formatters first
 * convert ThreeTenBP values to java.util.Date through the private converters, and other converters
 * bridge LocalDateTime and Calendar in both directions in the device time zone. decodeUri loads an
 * image from a content Uri in two passes, sampling it down to near a requested edge length.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.TypedValue
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Month
import org.threeten.bp.YearMonth
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields

class FormatUtils {
    companion object {

        /**
         * All five get…FontSize functions work the same way. A Prefs.getFontSize value of 1
         * selects the sf_ dimen, 3 selects the lf_ dimen, and any other value selects the mf_
         * dimen of the matching size step. A null context means no preference can be read, so a
         * fixed fallback is returned instead: 14 here and for small, 16 for medium, and 18 for
         * large and xlarge.
         */
        fun getXSmallFontSize(context: Context?): Float {
            if (context != null) {
                val outValue = TypedValue()
                val resId: Int
                when (Prefs.getFontSize(context)) {
                    1 -> {
                        resId = R.dimen.sf_xsmall
                    }

                    3 -> {
                        resId = R.dimen.lf_xsmall
                    }

                    else -> {
                        resId = R.dimen.mf_xsmall
                    }
                }
                // TypedValue.getFloat reinterprets the resolved data bits as a float, so the
                // result is meaningful only while these dimen entries are stored as plain floats
                // rather than as dimensions with a unit.
                context.resources.getValue(resId, outValue, true)
                return outValue.float
            } else {
                return 14f
            }
        }

        fun getSmallFontSize(context: Context?): Float {
            if (context != null) {
                val outValue = TypedValue()
                val resId: Int
                when (Prefs.getFontSize(context)) {
                    1 -> {
                        resId = R.dimen.sf_small
                    }

                    3 -> {
                        resId = R.dimen.lf_small
                    }

                    else -> {
                        resId = R.dimen.mf_small
                    }
                }
                context.resources.getValue(resId, outValue, true)
                return outValue.float
            } else {
                return 14f
            }
        }

        fun getMediumFontSize(context: Context?): Float {
            if (context != null) {
                val outValue = TypedValue()
                val resId: Int
                when (Prefs.getFontSize(context)) {
                    1 -> {
                        resId = R.dimen.sf_medium
                    }

                    3 -> {
                        resId = R.dimen.lf_medium
                    }

                    else -> {
                        resId = R.dimen.mf_medium
                    }
                }
                context.resources.getValue(resId, outValue, true)
                return outValue.float
            } else {
                return 16f
            }
        }

        fun getLargeFontSize(context: Context?): Float {
            if (context != null) {
                val outValue = TypedValue()
                val resId: Int
                when (Prefs.getFontSize(context)) {
                    1 -> {
                        resId = R.dimen.sf_large
                    }

                    3 -> {
                        resId = R.dimen.lf_large
                    }

                    else -> {
                        resId = R.dimen.mf_large
                    }
                }
                context.resources.getValue(resId, outValue, true)
                return outValue.float
            } else {
                return 18f
            }
        }

        fun getXLargeFontSize(context: Context?): Float {
            if (context != null) {
                val outValue = TypedValue()
                val resId: Int
                when (Prefs.getFontSize(context)) {
                    1 -> {
                        resId = R.dimen.sf_xlarge
                    }

                    3 -> {
                        resId = R.dimen.lf_xlarge
                    }

                    else -> {
                        resId = R.dimen.mf_xlarge
                    }
                }
                context.resources.getValue(resId, outValue, true)
                return outValue.float
            } else {
                return 18f
            }
        }

        /**
         * Formats today's date in the preferred language. LONG_DATE_FORMAT_1 is used only when the
         * stored date format is exactly "month_first"; any other value gets LONG_DATE_FORMAT_2.
         */
        fun getHeaderDateText(context: Context): String {
            val singleLanguage: String = Prefs.getPreferredLanguage(context)
            // The Locale carries only a language code and no country part.
            val languageForMonth: Locale = Locale(singleLanguage)

            var format: String = Constants.LONG_DATE_FORMAT_2
            if (Prefs.getDateFormat(context) == "month_first") {
                format = Constants.LONG_DATE_FORMAT_1
            }

            val localDate: LocalDate = LocalDate.now()
            val sdf = SimpleDateFormat(format, languageForMonth)
            return sdf.format(getDateFromLocalDate(localDate, languageForMonth))
        }

        /**
         * Uses the same "month_first" rule as getHeaderDateText, but applies it to the given date
         * with patterns that leave out the year.
         */
        fun getLongDate(date: LocalDate, context: Context?): String {
            val singleLanguage: String = Prefs.getPreferredLanguage(context)
            val languageForMonth: Locale = Locale(singleLanguage)

            var format: String = Constants.LONG_DATE_NO_YEAR_FORMAT_2
            if (Prefs.getDateFormat(context) == "month_first") {
                format = Constants.LONG_DATE_NO_YEAR_FORMAT_1
            }
            val sdf = SimpleDateFormat(format, languageForMonth)
            return sdf.format(getDateFromLocalDate(date, languageForMonth))
        }

        /**
         * Uses the same rule again, choosing between SHORT_DATE_FORMAT_1 and SHORT_DATE_FORMAT_2.
         */
        fun getShortDate(date: LocalDate, context: Context?): String {
            val singleLanguage: String = Prefs.getPreferredLanguage(context)
            val languageForMonth: Locale = Locale(singleLanguage)

            var format = Constants.SHORT_DATE_FORMAT_2
            if (Prefs.getDateFormat(context) == "month_first") {
                format = Constants.SHORT_DATE_FORMAT_1
            }
            val sdf = SimpleDateFormat(format, languageForMonth)
            return sdf.format(getDateFromLocalDate(date, languageForMonth))
        }

        /**
         * Uses Locale.US instead of the preferred language, so am/pm markers and digits look the
         * same in every language. TIME_FORMAT_1 is chosen only when the stored time format equals
         * "am_pm"; every other value gets TIME_FORMAT_2.
         */
        fun getShortTime(time: LocalTime, context: Context?): String {
            val locale: Locale = Locale.US

            var format = Constants.TIME_FORMAT_2
            if (Prefs.getTimeFormat(context) == "am_pm") {
                format = Constants.TIME_FORMAT_1
            }
            val sdf = SimpleDateFormat(format, locale)
            return sdf.format(getDateFromLocalTime(time, locale))
        }

        /**
         * Calendar months are zero-based, hence the -1: monthValue 3 (March) becomes 2, which is
         * Calendar.MARCH. set() changes only year, month and day, so the time-of-day fields keep
         * the values of the moment of the call.
         */
        private fun getDateFromLocalDate(date: LocalDate, locale: Locale): Date {
            val calendar = Calendar.getInstance(locale)
            calendar.set(
                date.getYear(),
                date.getMonthValue() - 1,
                date.getDayOfMonth()
            )
            return calendar.time
        }

        /**
         * Keeps today's date from the fresh Calendar and replaces only the time of day, zeroing
         * seconds and milliseconds. For example, a LocalTime of 9:05:40 gives today at
         * 09:05:00.000.
         */
        private fun getDateFromLocalTime(time: LocalTime, locale: Locale): Date {
            val calendar = Calendar.getInstance(locale)
            calendar.set(Calendar.HOUR_OF_DAY, time.getHour())
            calendar.set(Calendar.MINUTE, time.getMinute())
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }

        fun decodeUri(context: Context, uri: Uri, requiredSize: Int): Bitmap? {
            var width_tmp: Int
            var height_tmp: Int
            var scale = 1
            val options = BitmapFactory.Options()

            // The first pass reads only the image dimensions and allocates no pixels. The stream
            // is opened again below because this pass consumes it; each is closed after its pass.
            options.inJustDecodeBounds = true
            context.contentResolver.openInputStream(uri).use {
                BitmapFactory.decodeStream(it, null, options)
            }
            width_tmp = options.outWidth
            height_tmp = options.outHeight

            // Double the sample size while both halved sides stay above requiredSize
            while (true) {
                // If the first pass could not read the bounds, outWidth and outHeight are -1 and
                // their halves are 0. With a non-negative requiredSize the loop then stops at once
                // and scale stays 1.
                if (width_tmp / 2 <= requiredSize || height_tmp / 2 <= requiredSize) {
                    break
                }
                width_tmp /= 2
                height_tmp /= 2
                scale *= 2
            }
            // Worked example: a 1600x1200 image with requiredSize 200 halves to 800x600 (scale 2),
            // then to 400x300 (scale 4). The next halves would be 200x150, and 200 is not above
            // 200, so decoding runs at inSampleSize 4 for about 400x300. The shorter side thus
            // ends above requiredSize and below twice it, unless the image was small to begin
            // with.
            options.inJustDecodeBounds = false
            options.inSampleSize = scale
            return context.contentResolver.openInputStream(uri).use {
                BitmapFactory.decodeStream(it, null, options)
            }
        }

        /**
         * Builds a Date in the default time zone from the fields of input, dropping nanoseconds.
         * MILLISECOND is not set, so the result keeps the milliseconds of the current time.
         */
        fun getDateFromLocalDate(input: LocalDateTime): Date {
            val calendar = Calendar.getInstance()
            calendar.set(
                input.getYear(),
                input.getMonthValue() - 1,
                input.getDayOfMonth(),
                input.getHour(),
                input.getMinute(),
                input.getSecond()
            )
            return calendar.time
        }

        /**
         * Reverses the LocalDateTime overload above, reading the fields back in the default time
         * zone. The +1 is needed because Calendar.MONTH is zero-based. Milliseconds are discarded,
         * so a round trip matches only to the second.
         */
        fun getLocalDateTimeFromDate(input: Date): LocalDateTime {
            val calendar = Calendar.getInstance()
            calendar.time = input
            return LocalDateTime.of(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
            )
        }

        /**
         * Returns true only when the stored time format is exactly "h24"; getShortTime instead
         * checks for "am_pm".
         */
        fun is24h(context: Context): Boolean {
            return Prefs.getTimeFormat(context).equals("h24")
        }

        /**
         * Takes the first day of the week from ThreeTenBP WeekFields for the language-only locale
         * built from the preference, not from the device locale.
         */
        fun getWeekStart(context: Context?): DayOfWeek {
            val singleLanguage: String = Prefs.getPreferredLanguage(context)
            val languageForMonth: Locale = Locale(singleLanguage)
            return WeekFields.of(languageForMonth).getFirstDayOfWeek()
        }

        /**
         * Russian gets fixed month names from getCorrectRuMonthName; every other language uses the
         * FULL display name. Month and year are joined by one space and only the first character
         * is capitalised, so MARCH in "ru" gives "март" and then "Март" followed by the year.
         */
        fun getYearMonthTitle(month: YearMonth, context: Context?): String {
            val singleLanguage: String = Prefs.getPreferredLanguage(context)
            val languageForMonth: Locale = Locale(singleLanguage)
            val monthName: String
            if (singleLanguage == "ru") {
                monthName = getCorrectRuMonthName(month.month, languageForMonth)
            } else {
                monthName = month.month.getDisplayName(TextStyle.FULL, languageForMonth)
            }
            return firstLetterUpperCase(monthName + " " + month.getYear())
        }

        /**
         * Returns the SHORT weekday name in the preferred language, with its first character
         * capitalised.
         */
        fun getWeekdayName(day: DayOfWeek, context: Context?): String {
            val singleLanguage: String = Prefs.getPreferredLanguage(context)
            val languageForMonth: Locale = Locale(singleLanguage)
            return firstLetterUpperCase(day.getDisplayName(TextStyle.SHORT, languageForMonth))
        }

        /**
         * Maps each month to a fixed lowercase Russian name; getYearMonthTitle handles the
         * capitalisation.
         */
        private fun getCorrectRuMonthName(month: Month, locale: Locale): String {
            when (month) {
                Month.JANUARY -> {
                    return "январь"
                }

                Month.FEBRUARY -> {
                    return "февраль"
                }

                Month.MARCH -> {
                    return "март"
                }

                Month.APRIL -> {
                    return "апрель"
                }

                Month.MAY -> {
                    return "май"
                }

                Month.JUNE -> {
                    return "июнь"
                }

                Month.JULY -> {
                    return "июль"
                }

                Month.AUGUST -> {
                    return "август"
                }

                Month.SEPTEMBER -> {
                    return "сентябрь"
                }

                Month.OCTOBER -> {
                    return "октябрь"
                }

                Month.NOVEMBER -> {
                    return "ноябрь"
                }

                Month.DECEMBER -> {
                    return "декабрь"
                }

                else -> return month.getDisplayName(TextStyle.FULL, locale)
            }
        }

        /**
         * Upper-cases only the first UTF-16 char, using the device default locale rather than the
         * preferred language. The rest of the text is left untouched, an empty string comes back
         * unchanged, and a one-char string is simply upper-cased.
         */
        fun firstLetterUpperCase(text: String): String {
            if (text.length > 0) {
                val firstLetter = text.substring(0, 1)
                if (text.length > 1) {
                    val others = text.substring(1, text.length)
                    return firstLetter.uppercase(Locale.getDefault()) + others
                } else {
                    return firstLetter.uppercase(Locale.getDefault())
                }
            } else {
                return text
            }
        }

        /**
         * Maps a note colour code to its gradient drawable. Any code other than the eight named
         * constants falls back to note_gradient_9_white.
         */
        fun getColorResId(colorCode: Int): Int {
            return when (colorCode) {
                Constants.NOTE_COLOR_BLUE -> {
                    R.drawable.note_gradient_1_blue
                }

                Constants.NOTE_COLOR_RED -> {
                    R.drawable.note_gradient_2_red
                }

                Constants.NOTE_COLOR_PINK -> {
                    R.drawable.note_gradient_3_pink
                }

                Constants.NOTE_COLOR_YELLOW -> {
                    R.drawable.note_gradient_4_yellow
                }

                Constants.NOTE_COLOR_GREEN -> {
                    R.drawable.note_gradient_5_green
                }

                Constants.NOTE_COLOR_GREY -> {
                    R.drawable.note_gradient_6_grey
                }

                Constants.NOTE_COLOR_PURPLE -> {
                    R.drawable.note_gradient_7_purple
                }

                Constants.NOTE_COLOR_PEACH -> {
                    R.drawable.note_gradient_8_peach
                }

                else -> {
                    R.drawable.note_gradient_9_white
                }
            }
        }

        /**
         * Applies the same mapping to the _rect drawables. Unknown codes fall back to
         * note_gradient_9_white, the same drawable getColorResId returns, not a _rect one.
         */
        fun getColorResIdRect(colorCode: Int): Int {
            return when (colorCode) {
                Constants.NOTE_COLOR_BLUE -> {
                    R.drawable.note_gradient_1_blue_rect
                }

                Constants.NOTE_COLOR_RED -> {
                    R.drawable.note_gradient_2_red_rect
                }

                Constants.NOTE_COLOR_PINK -> {
                    R.drawable.note_gradient_3_pink_rect
                }

                Constants.NOTE_COLOR_YELLOW -> {
                    R.drawable.note_gradient_4_yellow_rect
                }

                Constants.NOTE_COLOR_GREEN -> {
                    R.drawable.note_gradient_5_green_rect
                }

                Constants.NOTE_COLOR_GREY -> {
                    R.drawable.note_gradient_6_grey_rect
                }

                Constants.NOTE_COLOR_PURPLE -> {
                    R.drawable.note_gradient_7_purple_rect
                }

                Constants.NOTE_COLOR_PEACH -> {
                    R.drawable.note_gradient_8_peach_rect
                }

                else -> {
                    R.drawable.note_gradient_9_white
                }
            }
        }
    }

}

/*
 * Callbacks raised when the language, ad, font size or date-time format settings change.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

interface PrefsListener {

    fun onLanguageChanged()

    fun onAdmobPrefsChanged()

    fun onFontSizeChanged()

    fun onDateTimeFormatChanged()
}

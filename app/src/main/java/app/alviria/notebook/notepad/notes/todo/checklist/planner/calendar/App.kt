/*
 * Application subclass that initializes the ThreeTen date-time backport once at startup, before
 * any activity runs.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import androidx.multidex.MultiDexApplication

import com.jakewharton.threetenabp.AndroidThreeTen

class App : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)
    }
}

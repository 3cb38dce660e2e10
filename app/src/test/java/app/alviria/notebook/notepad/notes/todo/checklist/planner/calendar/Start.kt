/*
 * Runs the launch path once in Robolectric and saves a screenshot of each screen reached: splash,
 * the start dialog if it appears, home, then the open drawer. A local BackendServer and
 * DeviceCalendarProvider are set up first; the server stops whether or not the run succeeds.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.provider.CalendarContract
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.stubs.BackendServer
import app.alviria.stubs.DeviceCalendarProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (see README): runs it as a phone would, in Robolectric, with the stand-in server
 * and calendar provider, and writes a PNG of each screen it reaches to app/target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class Start {
    @Test
    fun run() {
        val server = BackendServer()
        val base = "http://127.0.0.1:${server.start(0)}/api/"
        // Both properties get the same base, so either one reaches this server.
        System.setProperty("alviria.server1", base)
        System.setProperty("alviria.server2", base)
        // Registered under CalendarContract.AUTHORITY, so the app's calendar queries resolve to
        // this provider.
        Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        try {
            val splash = AppRun.splash()
            AppRun.screenshot(splash.window.decorView, "1-splash")
            // The dialog may not appear; it is captured and answered only when it does.
            AppRun.startDialog(splash)?.let {
                AppRun.screenshot(it.requireDialog().window!!.decorView, "2-start-dialog")
                AppRun.answerStartDialog(it)
            }
            val main = AppRun.next<MainActivity>(splash)
            AppRun.notesList(main)
            AppRun.screenshot(main.window.decorView, "3-home")
            val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)!!
            // false opens the drawer without animation.
            drawer.openDrawer(GravityCompat.START, false)
            AppRun.waitFor("the drawer") { drawer.isDrawerOpen(GravityCompat.START) }
            AppRun.screenshot(main.window.decorView, "4-drawer")
        } finally {
            server.stop()
        }
    }
}

/*
 * Checks three dialogs from the user's side in Robolectric. About must show the app's name and
 * version. Rate must send four stars to the store, and three stars to a feedback mail after a
 * confirmation dialog. Dialogs that the system rebuilds on recreation must be dismissed rather
 * than left without their listener or data. Started intents are read back from the shadow activity
 * in the order they were started, and dialogs are found by their fragment tags through
 * SideDrawer.dialog.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.AboutDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.RateDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    @Test
    fun aboutShowsTheAppsNameVersionAndBuild() {
        val main = AppRun.start()
        SideDrawer.row(main, main.getString(R.string.about_us)).performClick()
        val about = SideDrawer.dialog<AboutDialogFragment>(main.supportFragmentManager, AboutDialogFragment::class.java.name)
        val view = about.requireView()
        assertEquals("Notebook", view.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The manifest's versionName and versionCode.
        val info = view.findViewById<TextView>(R.id.tv_message)!!.text.toString()
        assertTrue(info, info.endsWith("Version 1.0 (build 1)"))
    }

    @Test
    fun fourStarsOpenTheStoreAndThreeTheFeedbackMail() {
        val main = AppRun.start()
        // Four stars lead straight to a started ACTION_VIEW intent whose data is the store URI for
        // this package. No confirmation dialog is expected on this path.
        rate(main, 4f)
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${main.packageName}", store.dataString)

        // A mail app on the phone.
        val mailApp = ComponentName("org.example.mail", "org.example.mail.Compose")
        // Registers an activity for SENDTO with the mailto scheme in the shadow package manager.
        // It is done before the three-star rating, so a target exists when the review dialog's OK
        // sends its mail.
        shadowOf(main.packageManager).apply {
            addActivityIfNotPresent(mailApp)
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("mailto")
            })
        }
        rate(main, 3f)
        // Three stars open the review dialog in the activity's manager, and its message must
        // include the admin address.
        val review = SideDrawer.dialog<DialogFragment>(main.supportFragmentManager, "SendReviewDialogFragment").requireView()
        assertTrue(review.findViewById<TextView>(R.id.tv_message)!!.text.contains(Constants.ADMIN_EMAIL))
        review.findViewById<View>(R.id.btn_ok)!!.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra with a String key is deprecated on newer APIs, hence the suppression.
        // The wrapped intent is the SENDTO mail whose mailto URI carries the admin address as its
        // scheme-specific part.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertEquals(Constants.ADMIN_EMAIL, mail.data?.schemeSpecificPart)
    }

    @Test
    fun dialogsTheSystemMakesAgainCloseAndTheStartDialogComesBackWorking() {
        AppRun.boot()
        // Idling one second lets the splash delay run, so the start dialog is shown before the
        // first check.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotNull(AppRun.startDialog(splash.get()))
        // The phone turns: the start dialog made again has no listener, so it is closed, and the
        // splash screen shows its own after its delay.
        splash.recreate()
        // Right after recreate, the rebuilt start dialog must already be gone. The next second of
        // idling lets the splash show a fresh one, which is answered to reach MainActivity.
        assertNull(AppRun.startDialog(splash.get()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppRun.answerStartDialog(AppRun.startDialog(splash.get())!!)
        // MainActivity is built from the intent the splash started, so it receives whatever that
        // intent carries.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()

        // The copy dialog of a calendar row, made again without its note, is closed too.
        AppRun.fromDrawer(main.get(), R.id.action_calendar)
        lateinit var events: RecyclerView
        AppRun.waitFor("the calendar's rows") {
            main.get().findViewById<RecyclerView>(R.id.listEvents)?.takeIf { it.childCount > 0 }?.also { events = it } != null
        }
        // The send button of the first calendar row opens SendDialogFragment in the calendar's
        // child manager. Its copy button then shows ShareTextDialogFragment in the activity's own
        // manager.
        events.getChildAt(0).findViewById<View>(R.id.btn_send)!!.performClick()
        val calendar = main.get().supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        SideDrawer.dialog<DialogFragment>(calendar.childFragmentManager, "SendDialogFragment").requireView()
            .findViewById<View>(R.id.btn_copy)!!.performClick()
        SideDrawer.dialog<DialogFragment>(main.get().supportFragmentManager, "ShareTextDialogFragment")
        main.recreate()
        // Idling runs the rebuilt activity's posted work before the check that the rebuilt copy
        // dialog was removed.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.get().supportFragmentManager.findFragmentByTag("ShareTextDialogFragment"))
    }

    /** Opens Rate from the drawer, gives [stars] and taps OK. */
    private fun rate(main: MainActivity, stars: Float) {
        SideDrawer.row(main, main.getString(R.string.rate_us)).performClick()
        val view = SideDrawer.dialog<RateDialogFragment>(main.supportFragmentManager, RateDialogFragment::class.java.name).requireView()
        view.findViewById<RatingBar>(R.id.rating_bar)!!.rating = stars
        view.findViewById<View>(R.id.btn_ok)!!.performClick()
        // Waiting until the rate dialog leaves the manager stops the second call from finding the
        // dismissed instance under the same tag.
        AppRun.waitFor("the rate dialog closed") {
            main.supportFragmentManager.findFragmentByTag(RateDialogFragment::class.java.name) == null
        }
    }
}

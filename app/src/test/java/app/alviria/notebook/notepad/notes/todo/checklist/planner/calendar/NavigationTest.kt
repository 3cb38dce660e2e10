/*
 * Holds SideDrawer, a shared helper that finds drawer rows, the drawer's category titles and shown
 * dialogs. It also holds NavigationTest, which covers the first-launch start dialog, the drawer's
 * screens and dialogs, and Back on the main screen. Each test starts from the splash or from
 * AppRun.start and acts only through views, menus and spans. It then asserts on stored
 * preferences, the container fragment, the action bar title, started intents or toasts. Opening
 * and closing the drawer is animated, so those waits draw frames of the decor view while the main
 * looper advances.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.PreferencesActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.SideMenuAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.AboutDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.CalendarFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.ExitDialog
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.HomeFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.NotesByCategoryFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.RateDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.ToDosFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.TrashFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.CategorySideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/** The side drawer and shown dialogs, as a user reaches them (used by the other tests too). */
internal object SideDrawer {
    /** The drawer row titled [title], once it is shown. */
    fun row(main: MainActivity, title: String): View = AppRun.drawerRow(main, title) { it?.title == title }

    /** The category rows of the drawer. */
    fun categories(main: MainActivity): List<String> {
        // Reads the adapter rather than the views, so rows scrolled out of sight still count.
        val adapter = main.findViewById<RecyclerView>(R.id.menuList)!!.adapter as SideMenuAdapter
        // Keeps only CategorySideMenuItem entries, in adapter order, so the fixed screen rows
        // never appear in the result.
        return (0 until adapter.itemCount).mapNotNull { (adapter.getMenuItem(it) as? CategorySideMenuItem)?.title }
    }

    /** The dialog shown under [tag], once its view exists. */
    fun <T : DialogFragment> dialog(fm: FragmentManager, tag: String): T {
        // Waiting for the view rather than the fragment means onCreateView has run, so callers can
        // call requireView at once.
        AppRun.waitFor("dialog $tag") { fm.findFragmentByTag(tag)?.view != null }
        // The cast to T is not checked here. A tag that holds another type fails only where the
        // caller uses the result as T.
        @Suppress("UNCHECKED_CAST")
        return fm.findFragmentByTag(tag) as T
    }
}

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Test
    fun startDialogChoicesAreStoredAndListsShowDatesInTheChosenFormat() {
        val splash = AppRun.splash()
        val view = AppRun.startDialog(splash)!!.requireView()
        // Germany, German, day first with a 24-hour clock.
        view.findViewById<AppCompatSpinner>(R.id.spinner_country)!!.setSelection(5)
        // The spinner indexes follow the current order of the choice lists. Reordering those lists
        // changes the stored values asserted below.
        view.findViewById<AppCompatSpinner>(R.id.spinner_language)!!.setSelection(2)
        view.findViewById<AppCompatSpinner>(R.id.spinner_date)!!.setSelection(2)
        view.findViewById<View>(R.id.btn_start)!!.performClick()
        val main = AppRun.next<MainActivity>(splash)

        // The stored values are lowercase keys, not the labels shown. The time format is asserted
        // as well, though only the country, language and date spinners were set.
        assertEquals(listOf("germany", "de", "day_first", "h24"),
            listOf(Prefs.getCountry(main), Prefs.getPreferredLanguage(main), Prefs.getDateFormat(main), Prefs.getTimeFormat(main)))
        val row = AppRun.notesList(main).getChildAt(0)
        val date = row.findViewById<TextView>(R.id.tv_date)!!
        AppRun.waitFor("the note's date") { date.text.isNotEmpty() }
        // With day_first, a note created today shows two-digit day, two-digit month and four-digit
        // year separated by slashes. For example, day 5 of month 3 starts with 05/03.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), date.text.toString())
        // Only the H:mm or HH:mm shape is checked, because the note's creation time is not fixed.
        assertTrue(row.findViewById<TextView>(R.id.tv_time)!!.text.matches(Regex("\\d{1,2}:\\d\\d")))
        // The header label uses the chosen language in the long weekday, day, month and year
        // pattern.
        assertEquals(SimpleDateFormat("EEEE, d MMMM yyyy", Locale("de")).format(Date()),
            main.findViewById<TextView>(R.id.dateTimeLabel)!!.text.toString())
    }

    @Test
    fun startDialogRefusesMissingChoicesAndBackLeavesTheApp() {
        val splash = AppRun.splash()
        val start = AppRun.startDialog(splash)!!
        val view = start.requireView()
        // Each pair is a spinner still unset and the toast expected while it is unset. Tapping
        // Start before each selection proves the checks run in country, language, date order.
        val checks = listOf(R.id.spinner_country to R.string.err_msg_country_not_selected,
            R.id.spinner_language to R.string.err_msg_lang_not_selected, R.id.spinner_date to R.string.err_msg_format_not_selected)
        for ((spinner, error) in checks) {
            view.findViewById<View>(R.id.btn_start)!!.performClick()
            assertEquals(splash.getString(error), ShadowToast.getTextOfLatestToast())
            // Selecting index 1 lets the next Start get past this spinner's check.
            view.findViewById<AppCompatSpinner>(spinner)!!.setSelection(1)
        }
        // No activity may start while any choice is missing.
        assertNull(shadowOf(splash).nextStartedActivity)
        // Back on the dialog finishes the splash without storing anything, so the app still counts
        // as on its first launch.
        start.requireDialog().onBackPressed()
        assertTrue(splash.isFinishing)
        assertTrue(Prefs.isFirstLaunch(splash))
    }

    @Test
    fun termsAndPolicyOpenFromTheStartDialogWithTheirTexts() {
        val start = AppRun.startDialog(AppRun.splash())!!
        val terms = start.requireView().findViewById<TextView>(R.id.tv_terms)!!
        // The terms text is a Spanned with one ClickableSpan per link. Each link is found by the
        // text it covers, not by its position.
        val text = terms.text as Spanned
        val links = listOf(
            Triple("Terms of use", "TermsDialogFragment_terms", "You are responsible for the content you create"),
            Triple("Privacy policy", "TermsDialogFragment_policy", "stored only on your device"))
        for ((label, tag, line) in links) {
            text.getSpans(0, text.length, ClickableSpan::class.java)
                .first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == label }
                .onClick(terms)
            // Each link shows a TermsDialogFragment under its own tag in the start dialog's child
            // manager. Its message must begin with the link's label.
            val shown = SideDrawer.dialog<DialogFragment>(start.childFragmentManager, tag)
            val message = shown.requireView().findViewById<TextView>(R.id.tv_message)!!.text.toString()
            assertTrue(message, message.startsWith(label) && message.contains(line))
            shown.requireView().findViewById<View>(R.id.btn_ok)!!.performClick()
            // Closes each terms dialog before the next link is clicked, so only one is shown at a
            // time.
            AppRun.waitFor("$tag closed") { start.childFragmentManager.findFragmentByTag(tag) == null }
        }
    }

    @Test
    fun drawerRowsOpenTheirScreensAndTheTitleFollows() {
        val main = AppRun.start()
        AppRun.notesList(main)
        val fm = main.supportFragmentManager
        // The toolbar's burger opens the drawer.
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The burger is taken as the toolbar's first ImageButton child. Opening the drawer is
        // animated, so frames are drawn until isDrawerOpen holds.
        drawFrames(main, "the drawer open") { it.isDrawerOpen(GravityCompat.START) }
        val screens = listOf(
            main.getString(R.string.calendar) to CalendarFragment::class.java,
            main.getString(R.string.notes) to HomeFragment::class.java,
            main.getString(R.string.todo) to ToDosFragment::class.java,
            main.getString(R.string.trash) to TrashFragment::class.java,
            main.getString(R.string.home_category_name) to NotesByCategoryFragment::class.java,
            main.getString(R.string.work_category_name) to NotesByCategoryFragment::class.java)
        // shown holds the previous container fragment. The wait needs a new instance, so each of
        // the two category rows, which both use NotesByCategoryFragment, proves a real
        // replacement.
        var shown: Any? = null
        for ((title, screen) in screens) {
            SideDrawer.row(main, title).performClick()
            AppRun.waitFor(title) { fm.findFragmentById(R.id.fragment_container).let { it !== shown && screen.isInstance(it) } }
            shown = fm.findFragmentById(R.id.fragment_container)
            // For every screen, the action bar title must equal the text of the clicked row.
            assertEquals(title, main.supportActionBar?.title)
        }

        SideDrawer.row(main, main.getString(R.string.settings)).performClick()
        // Settings starts PreferencesActivity instead of replacing the container fragment.
        assertEquals(PreferencesActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        for ((title, dialog) in listOf(R.string.about_us to AboutDialogFragment::class.java, R.string.rate_us to RateDialogFragment::class.java)) {
            SideDrawer.row(main, main.getString(title)).performClick()
            // Each dialog is dismissed directly rather than through its buttons, so only its
            // opening is tested here.
            SideDrawer.dialog<DialogFragment>(fm, dialog.name).dismiss()
        }
        // Settings and the dialogs leave the screen and its title as they were.
        assertTrue(fm.findFragmentById(R.id.fragment_container) === shown)
        assertEquals(main.getString(R.string.work_category_name), main.supportActionBar?.title)
    }

    @Test
    fun backOnTheMainScreenAsksToExitWithAnEmptyAdSlot() {
        val main = AppRun.start()
        AppRun.notesList(main)
        val fm = main.supportFragmentManager
        // Back first closes the drawer, then goes from another screen to the Home category.
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        // Opens the drawer without animation. Closing it through Back is animated, hence
        // drawFrames below.
        drawer.openDrawer(GravityCompat.START, false)
        AppRun.waitFor("the drawer") { drawer.isDrawerOpen(GravityCompat.START) }
        // The first Back only closes the drawer, and the container keeps its screen.
        main.onBackPressed()
        drawFrames(main, "the drawer closed") { !it.isDrawerOpen(GravityCompat.START) }
        SideDrawer.row(main, main.getString(R.string.calendar)).performClick()
        AppRun.waitFor("the calendar") { fm.findFragmentById(R.id.fragment_container) is CalendarFragment }
        main.onBackPressed()
        // Back from another screen lands on the category whose id is 0, titled Home.
        AppRun.waitFor("the Home category") { (fm.findFragmentById(R.id.fragment_container) as? NotesByCategoryFragment)?.categoryId == 0 }
        assertEquals(main.getString(R.string.home_category_name), main.supportActionBar?.title)
        assertNull(fm.findFragmentByTag(ExitDialog::class.java.name))
        // false taps No and leaves the activity running. true taps Yes and must finish it. Each
        // round shows a fresh ExitDialog.
        for (exit in listOf(false, true)) {
            main.onBackPressed()
            val dialog = SideDrawer.dialog<ExitDialog>(main.supportFragmentManager, ExitDialog::class.java.name)
            val view = dialog.requireView()
            // The progress view hides once the ad request has answered. After that, the ad view
            // must still be GONE.
            AppRun.waitFor("the native ad's answer") { view.findViewById<View>(R.id.ad_progress)!!.visibility == View.GONE }
            assertEquals(View.GONE, view.findViewById<View>(R.id.ad_view)!!.visibility)
            view.findViewById<View>(if (exit) R.id.btnYes else R.id.btnNo)!!.performClick()
            AppRun.waitFor("the exit dialog closed") { main.supportFragmentManager.findFragmentByTag(ExitDialog::class.java.name) == null }
            assertEquals(exit, main.isFinishing)
        }
    }

    /** Lets time pass and the screen draw its frames (which slide the drawer) until [done] holds. */
    private fun drawFrames(main: MainActivity, what: String, done: (DrawerLayout) -> Boolean) {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        // A 1x1 bitmap is enough, because the pixels are never read. Drawing the decor view is
        // what moves the drawer's slide forward.
        val screen = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        AppRun.waitFor(what) {
            // Each poll advances the main looper by 50 ms before drawing, so the animation's clock
            // moves between frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            main.window.decorView.draw(screen)
            done(drawer)
        }
    }
}

/*
 * Robolectric tests drive MainActivity's note lists by tapping drawer rows, toolbar menu items,
 * the search view and list rows, then comparing the row titles that AppRun.rows reads. Each test
 * starts the app and writes its notes straight into DataRepository off the main thread. The list
 * updates asynchronously, so every check waits for the expected rows before it asserts. The sort
 * test starts the activity twice, so the sort and view choices it sets must survive into the
 * second activity.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteToDoActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.SideMenuAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.PasswordDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.ToDoItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.CategorySideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDateTime
import java.time.Duration

/** The notes lists: Home, the drawer's Notes and To-do lists and a category; search, sort, view, opening. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NoteListsTest {

    /**
     * runCatching swallows a timed-out wait so that the assertEquals after it fails instead, and
     * its message shows the expected rows next to the actual ones.
     */
    private fun awaitRows(main: Activity, expected: List<String>) {
        runCatching { AppRun.waitFor("rows $expected") { AppRun.rows(main) == expected } }
        assertEquals(expected, AppRun.rows(main))
    }

    /** Adds notes as the editors save them (the repository, off the main thread). */
    private fun add(main: Activity, vararg notes: Note) {
        // A new repository on the activity's context; addNoteSync runs inside AppRun.offMain, and
        // callers then wait for the open list to show the notes.
        val repo = DataRepository(main)
        AppRun.offMain { notes.forEach { repo.addNoteSync(it) } }
    }

    /**
     * lastUpdateTime is set [daysOld] days back, which is what the time sort orders by: with
     * daysOld 1 and 2, Zebra lists above Apple.
     */
    private fun text(title: String, content: String = title, daysOld: Long = 0, category: Int = 0) =
        Note.createDefaultTextNote(title, content, null).apply {
            categoryId = category
            lastUpdateTime = LocalDateTime.now().minusDays(daysOld)
        }

    /** Taps the drawer row titled [title]. */
    private fun drawer(main: MainActivity, title: String) = SideDrawer.row(main, title).performClick()

    /**
     * The toolbar menu may not be inflated yet after a start or a list switch, so the wait for the
     * item comes first; performIdentifierAction on a missing id does nothing.
     */
    private fun menu(main: Activity, id: Int) {
        AppRun.waitFor("the list menu") { main.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(id) != null }
        main.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0)
    }

    /**
     * The list screen; the password dialog is looked up in its childFragmentManager.
     */
    private fun listFragment(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    /**
     * The pinned note leads under its header even though it is three days older, the trashed note
     * never shows, and the drawer's Notes and To-do lists each keep only their own note type and
     * set the action bar title.
     */
    @Test
    fun homeListsUntrashedNotesPinnedFirstAndTheDrawerListsSplitByType() {
        val main = AppRun.start()
        val welcome = main.getString(R.string.sample_text_note_title)
        val shopping = main.getString(R.string.sample_todo_note_title)
        AppRun.notesList(main, 2)
        add(main, text("Pinned idea", daysOld = 3).apply { isPinned = true }, text("Thrown away").apply { isTrashed = true })
        AppRun.waitFor("the pinned note") { AppRun.rows(main).contains("Pinned idea") }
        // The list keeps its place when notes arrive: scroll up to its top.
        main.findViewById<RecyclerView>(R.id.grid_notes)!!.scrollToPosition(0)
        AppRun.waitFor("the pinned header") { AppRun.rows(main).firstOrNull() == main.getString(R.string.pinned) }
        // take(3) fixes the order of the two headers and the pinned note; the samples after them
        // are compared as a set, so their order is left open.
        assertEquals(listOf(main.getString(R.string.pinned), "Pinned idea", main.getString(R.string.other)), AppRun.rows(main).take(3))
        assertEquals(setOf(welcome, shopping), AppRun.rows(main).drop(3).toSet())

        drawer(main, main.getString(R.string.notes))
        awaitRows(main, listOf(main.getString(R.string.pinned), "Pinned idea", main.getString(R.string.other), welcome))
        assertEquals(main.getString(R.string.notes), main.supportActionBar!!.title)
        drawer(main, main.getString(R.string.todo))
        awaitRows(main, listOf(shopping))
        assertEquals(main.getString(R.string.todo), main.supportActionBar!!.title)
    }

    /**
     * Category ids come from the app, so the Work id is found by scanning the drawer adapter for
     * the CategorySideMenuItem with that title, once the categories have loaded.
     */
    @Test
    fun aCategoryListsOnlyItsNotesUnderItsTitle() {
        val main = AppRun.start()
        val work = main.getString(R.string.work_category_name)
        val menu = main.findViewById<RecyclerView>(R.id.menuList)!!
        AppRun.waitFor("the categories in the drawer") {
            (0 until menu.adapter!!.itemCount).any { ((menu.adapter as SideMenuAdapter).getMenuItem(it) as? CategorySideMenuItem)?.title == work }
        }
        val workId = (0 until menu.adapter!!.itemCount).map { (menu.adapter as SideMenuAdapter).getMenuItem(it) }
            .filterIsInstance<CategorySideMenuItem>().first { it.title == work }.category.getId()
        add(main, text("Quarterly report", category = workId))
        drawer(main, work)
        awaitRows(main, listOf("Quarterly report"))
        assertEquals(work, main.supportActionBar!!.title)
    }

    /**
     * The upper-case query matches only the Garden note's content, not its title, so a match must
     * ignore case and look in the content.
     */
    @Test
    fun searchShowsOnlyMatchingNotesAndClearingItBringsAllBack() {
        val main = AppRun.start()
        val welcome = main.getString(R.string.sample_text_note_title)
        val shopping = main.getString(R.string.sample_todo_note_title)
        AppRun.notesList(main, 2)
        add(main, text("Garden", "Water the roses"))
        AppRun.waitFor("all notes") { AppRun.rows(main).size == 3 }
        val item = main.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_search)!!
        item.expandActionView()
        val search = item.actionView as SearchView
        search.setQuery("ROSES", false)
        // Advances the main looper a second so that work posted with a delay runs before the rows
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitRows(main, listOf("Garden"))
        search.setQuery("", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppRun.waitFor("all notes again") { AppRun.rows(main).toSet() == setOf("Garden", welcome, shopping) }
    }

    @Test
    fun sortAndViewChoicesOrderTheListAndOutliveARestart() {
        var main = AppRun.start()
        val welcome = main.getString(R.string.sample_text_note_title)
        val shopping = main.getString(R.string.sample_todo_note_title)
        AppRun.notesList(main, 2)
        add(main, text("Apple", daysOld = 2), text("Zebra", daysOld = 1))
        // By time, newest first.
        AppRun.waitFor("all notes") { AppRun.rows(main).size == 4 }
        // The samples lead because they are newest; the older of the two added notes comes last.
        assertEquals(listOf("Zebra", "Apple"), AppRun.rows(main).drop(2))
        menu(main, R.id.action_sort_name)
        awaitRows(main, listOf("Apple", shopping, welcome, "Zebra"))
        menu(main, R.id.action_view_list)
        // The view choice shows as the layout manager: anything other than a GridLayoutManager
        // counts as the list view.
        AppRun.waitFor("the list view") { main.findViewById<RecyclerView>(R.id.grid_notes)!!.layoutManager !is GridLayoutManager }
        awaitRows(main, listOf("Apple", shopping, welcome, "Zebra"))

        // A fresh activity must come up with the stored name order and list view.
        main = AppRun.start()
        awaitRows(main, listOf("Apple", shopping, welcome, "Zebra"))
        assertTrue(main.findViewById<RecyclerView>(R.id.grid_notes)!!.layoutManager !is GridLayoutManager)
        menu(main, R.id.action_sort_time)
        AppRun.waitFor("the time order") { AppRun.rows(main).drop(2) == listOf("Zebra", "Apple") }
        // The drawer's Notes and To-do lists put the newest first too.
        add(main, Note.createDefaultToDoNote("Errands", arrayListOf(ToDoItem("Stamps", null))).apply { categoryId = 0 })
        drawer(main, main.getString(R.string.notes))
        awaitRows(main, listOf(welcome, "Zebra", "Apple"))
        // The To-do list keeps its own (default) view.
        drawer(main, main.getString(R.string.todo))
        AppRun.waitFor("the to-do list") { AppRun.rows(main) == listOf("Errands", shopping) }
        assertTrue(main.findViewById<RecyclerView>(R.id.grid_notes)!!.layoutManager is GridLayoutManager)
    }

    /**
     * The wrong password must close the dialog with the failed toast and start nothing; the right
     * one falls through the loop to the NoteToDoActivity check.
     */
    @Test
    fun tappingANoteOpensItsEditorAndALockedOneAsksForThePassword() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        AppRun.row(main, main.getString(R.string.sample_text_note_title)).performClick()
        AppRun.next<NoteEditorActivity>(main)
        add(main, Note.createDefaultToDoNote("Secret", arrayListOf(ToDoItem("Code", null))).apply {
            categoryId = 0
            isLocked = true
            // The stored hash is the md5 of 1234, the password the loop enters second.
            passwordHash = Utils.md5("1234")
        })
        AppRun.waitFor("the locked note") { AppRun.rows(main).contains("***") }

        for (password in listOf("4321", "1234")) {
            AppRun.row(main, "***").performClick()
            val fm = listFragment(main).childFragmentManager
            AppRun.waitFor("the password dialog") { fm.findFragmentByTag("PasswordDialogFragment")?.view != null }
            val dialog = fm.findFragmentByTag("PasswordDialogFragment") as PasswordDialogFragment
            // Half a second of looper time lets the dialog lay out; before layout a TextView
            // reports no lines.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Wide enough to read: the prompt fits on one line.
            assertEquals(1, dialog.requireView().findViewById<TextView>(R.id.tv_title)!!.lineCount)
            dialog.requireView().findViewById<EditText>(R.id.et_password)!!.setText(password)
            dialog.requireView().findViewById<View>(R.id.btn_save)!!.performClick()
            AppRun.waitFor("the dialog to close") { fm.findFragmentByTag("PasswordDialogFragment") == null }
            if (password == "4321") {
                assertEquals(main.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
                assertNull(shadowOf(main).nextStartedActivity)
            }
        }
        val editor = AppRun.next<NoteToDoActivity>(main)
        AppRun.waitFor("the locked list's items") { editor.findViewById<RecyclerView>(R.id.list_todos)?.adapter?.itemCount == 2 }
    }
}

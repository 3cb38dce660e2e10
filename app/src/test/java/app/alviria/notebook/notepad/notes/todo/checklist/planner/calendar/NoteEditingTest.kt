/*
 * Robolectric tests that drive the app's screens the way a user would. They open an editor from
 * Home's add button, type into its fields, run toolbar menu actions, and then check Home's rows or
 * the stored note through DataRepository. The private helpers find views and first wait until they
 * exist and are laid out, so each test can chain them without its own timing. Home starts with the
 * two sample notes, which is why those titles appear in every expected row set.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteToDoActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.NotesAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.SaveDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Writing text notes and to-do lists from the Home screen, and text shared by another app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NoteEditingTest {

    /**
     * The wait sits inside runCatching, so a timeout does not end the test; assertEquals then
     * reports the rows actually shown. Both sides are sets, so row order is ignored.
     */
    private fun awaitRows(main: Activity, expected: Set<String>) {
        runCatching { AppRun.waitFor("rows $expected") { AppRun.rows(main).toSet() == expected } }
        assertEquals(expected, AppRun.rows(main).toSet())
    }

    /**
     * The notesList call comes before the add button is clicked. The 500 ms idle lets the button's
     * options appear before the chosen one (note or to-do) is looked up by id and clicked.
     */
    private fun fab(main: MainActivity, id: Int) {
        AppRun.notesList(main)
        main.findViewById<View>(R.id.fab_add)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        main.findViewById<View>(id)!!.performClick()
    }

    /**
     * Both editors have et_title, so its presence shows that the new activity's layout is in place
     * before the caller touches it.
     */
    private inline fun <reified T : Activity> editor(from: Activity): T {
        val editor = AppRun.next<T>(from)
        AppRun.waitFor("the editor") { editor.findViewById<View>(R.id.et_title) != null }
        return editor
    }

    /**
     * The toolbar menu may be filled in after the activity starts, so this waits for the item
     * first. performIdentifierAction runs the item's action as a tap would.
     */
    private fun menu(editor: Activity, id: Int) {
        AppRun.waitFor("the editor menu") { editor.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(id) != null }
        editor.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0)
    }

    private fun text(editor: Activity, id: Int, value: String) = editor.findViewById<EditText>(id)!!.setText(value)

    private fun todoRows(editor: Activity) = editor.findViewById<RecyclerView>(R.id.list_todos)!!

    /**
     * The wait requires a bound view holder and no pending layout, so the row's top and bottom are
     * current when drag reads them.
     */
    private fun todoRow(editor: Activity, position: Int): View {
        val list = todoRows(editor)
        AppRun.waitFor("to-do row $position") { list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the "add" row and types [value] into the new item. */
    private fun addItem(editor: Activity, value: String) {
        // The last adapter position is always the "add" row. With one item and the add row, count
        // is 2: clicking position 1 puts a new item there, and the row is fetched again at 1 to
        // type into it.
        val count = todoRows(editor).adapter!!.itemCount
        todoRow(editor, count - 1).performClick()
        val et = todoRow(editor, count - 1).findViewById<EditText>(R.id.et_content)!!
        et.requestFocus()
        et.setText(value)
    }

    /** What the to-do editor shows: each item's text, with "+" in front of a ticked one. */
    private fun items(editor: Activity): List<String> {
        // Leaves out the trailing "add" row.
        val count = todoRows(editor).adapter!!.itemCount - 1
        return (0 until count).map {
            val row = todoRow(editor, it)
            (if (row.findViewById<CheckBox>(R.id.cb_todo)!!.isChecked) "+" else "") + row.findViewById<EditText>(R.id.et_content)!!.text
        }
    }

    /** Drags item [from] by its handle down past item [to]'s bottom edge. */
    private fun drag(editor: Activity, from: Int, to: Int) {
        // The helper takes a list and two positions and returns nothing; it moves one row by its
        // handle and then lets the list settle.
        val list = todoRows(editor)
        val handle = todoRow(editor, from).findViewById<View>(R.id.btn_move)!!
        val x = handle.left + handle.width / 2f
        // The Y value is in the list's coordinates: the row's top plus the handle's offset inside
        // it.
        val startY = todoRow(editor, from).top + handle.top + handle.height / 2f
        // The drag moves by the gap between the two rows' bottoms plus 2 px, so the dragged row
        // ends just past the target. Row 0 with bottom 100 and centre 50, dragged to row 2 with
        // bottom 300, gives an end point of 252.
        val endY = startY + todoRow(editor, to).bottom - todoRow(editor, from).bottom + 2f
        val down = SystemClock.uptimeMillis()
        // Every event reuses the same down time, so they form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, startY, 0))
        for (step in 1..30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Steps 1 to 20 move evenly to endY; steps 21 to 30 hold there so the list has time to
            // finish reordering before the finger lifts.
            val y = startY + (endY - startY) * step.coerceAtMost(20) / 20
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0))
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0))
        // One second of idle time lets the drop finish before rows are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun newTextNotesSavedByTheSaveActionOrOnBackShowInHome() {
        val main = AppRun.start()
        val welcome = main.getString(R.string.sample_text_note_title)
        val shopping = main.getString(R.string.sample_todo_note_title)
        fab(main, R.id.fab_note)
        var editor = editor<NoteEditorActivity>(main)
        text(editor, R.id.et_title, "Ideas")
        text(editor, R.id.et_content, "Paint the fence")
        menu(editor, R.id.action_save)
        AppRun.waitFor("the editor to close") { editor.isFinishing }
        awaitRows(main, setOf("Ideas", welcome, shopping))

        // Back asks whether to save; a note without a title gets the default one.
        fab(main, R.id.fab_note)
        editor = editor<NoteEditorActivity>(main)
        text(editor, R.id.et_content, "Call the plumber")
        // Back with unsaved text opens SaveDialogFragment instead of closing the editor.
        editor.onBackPressed()
        AppRun.waitFor("the save dialog") { editor.supportFragmentManager.findFragmentByTag(SaveDialogFragment::class.java.name)?.view != null }
        // The dialog is found by its class name used as the tag; the wait above ensures its view
        // exists before btn_yes is clicked.
        val dialog = editor.supportFragmentManager.findFragmentByTag(SaveDialogFragment::class.java.name) as DialogFragment
        dialog.requireView().findViewById<View>(R.id.btn_yes)!!.performClick()
        AppRun.waitFor("the editor to close") { editor.isFinishing }
        awaitRows(main, setOf("Ideas", main.getString(R.string.default_text_note_title), welcome, shopping))
    }

    @Test
    fun editingANoteShowsTheChangeAndStampsItsUpdateTime() {
        val main = AppRun.start()
        val welcome = main.getString(R.string.sample_text_note_title)
        val list = AppRun.notesList(main, 2)
        val note = (0 until list.adapter!!.itemCount).mapNotNull { (list.adapter as NotesAdapter).getNote(it) }.first { it.title == welcome }
        // Last changed three days ago.
        val before = note.lastUpdateTime.minusDays(3)
        // The note's update time is moved back on a background thread, and the wait on the next
        // line checks that Home now lists it last.
        val repo = DataRepository(main)
        AppRun.offMain { repo.updateNoteSync(note.apply { lastUpdateTime = before }, main) }
        AppRun.waitFor("the older note") { AppRun.rows(main).last() == welcome }
        AppRun.row(main, welcome).performClick()
        val editor = editor<NoteEditorActivity>(main)
        val content = editor.findViewById<EditText>(R.id.et_content)!!
        AppRun.waitFor("the note's text") { content.text.toString() == main.getString(R.string.sample_text_note_content) }

        text(editor, R.id.et_title, "Hello")
        content.setText("Edited text")
        menu(editor, R.id.action_save)
        AppRun.waitFor("the editor to close") { editor.isFinishing }
        // The edited note shows up with its new title, "Hello", in place of the sample title.
        awaitRows(main, setOf("Hello", main.getString(R.string.sample_todo_note_title)))
        AppRun.waitFor("the saved text") { AppRun.offMain { repo.getNote(note.noteId!!)!!.contentRaw } == "Edited text" }
        // The stored time must be more than a day after the backdated one. A save that kept the
        // old time would fail this check.
        assertTrue(AppRun.offMain { repo.getNote(note.noteId!!)!!.lastUpdateTime }.isAfter(before.plusDays(1)))
    }

    @Test
    fun toDoListKeepsItsItemsOrderAndTicks() {
        val main = AppRun.start()
        fab(main, R.id.fab_todo)
        var editor: Activity = editor<NoteToDoActivity>(main)
        text(editor, R.id.et_title, "Trip")
        for (item in listOf("Tickets", "Passport", "Hotel")) addItem(editor, item)
        // This ticks Passport. Dragging Tickets past Hotel then gives the order Passport, Hotel,
        // Tickets.
        todoRow(editor, 1).findViewById<CheckBox>(R.id.cb_todo)!!.performClick()
        drag(editor, 0, 2)
        // Typing goes on in the focused item, which the drag moved up.
        (0..2).map { todoRow(editor, it).findViewById<EditText>(R.id.et_content)!! }.single { it.hasFocus() }.setText("Hotel room")
        // addItem("") adds a fourth item. Deleting it takes the count back to 4: three items plus
        // the add row.
        addItem(editor, "")
        // Backspace in the empty item removes it.
        todoRow(editor, 3).findViewById<EditText>(R.id.et_content)!!
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        AppRun.waitFor("the empty item to go") { todoRows(editor).adapter!!.itemCount == 4 }
        assertEquals(listOf("+Passport", "Hotel room", "Tickets"), items(editor))
        menu(editor, R.id.action_save)
        AppRun.waitFor("the editor to close") { editor.isFinishing }
        AppRun.waitFor("the new list in Home") { AppRun.rows(main).contains("Trip") }

        // Reopening the saved list checks that order and ticks were stored, not just shown on
        // screen.
        AppRun.row(main, "Trip").performClick()
        editor = editor<NoteToDoActivity>(main)
        AppRun.waitFor("the items") { todoRows(editor).adapter!!.itemCount == 4 }
        assertEquals(listOf("+Passport", "Hotel room", "Tickets"), items(editor))
        // "Tick all" ticks every item.
        menu(editor, R.id.action_tick)
        menu(editor, R.id.action_save)
        AppRun.waitFor("the editor to close") { editor.isFinishing }
        // A ticked list is crossed out in Home.
        AppRun.waitFor("Trip crossed out") {
            (AppRun.row(main, "Trip").findViewById<TextView>(R.id.tv_title)!!.text as? Spanned)?.getSpans(0, 1, StrikethroughSpan::class.java)?.isNotEmpty() == true
        }
        AppRun.row(main, "Trip").performClick()
        editor = editor<NoteToDoActivity>(main)
        // After "Tick all" and save, every item must come back ticked.
        AppRun.waitFor("the ticked items") { todoRows(editor).adapter!!.itemCount == 4 && items(editor).all { it.startsWith("+") } }
    }

    @Test
    fun textSharedFromAnotherAppOpensANewNoteWithIt() {
        val main = AppRun.start()
        // The same kind of intent another app sends when sharing plain text.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Seen on the web")
        val handlers = main.packageManager.queryIntentActivities(send, 0).map { it.activityInfo.name }
        // The manifest must offer exactly one handler for shared text, and that handler must be
        // the text note editor.
        assertEquals(listOf(NoteEditorActivity::class.java.name), handlers)
        // setup() takes the editor through its start-up lifecycle with the share intent, as if
        // launched by the other app.
        val editor = Robolectric.buildActivity(NoteEditorActivity::class.java, send.setClassName(main, handlers[0])).setup().get()
        AppRun.waitFor("the shared text") { editor.findViewById<EditText>(R.id.et_content)?.text?.toString() == "Seen on the web" }
        menu(editor, R.id.action_save)
        AppRun.waitFor("the editor to close") { editor.isFinishing }
        // The shared note has no title, so Home lists it under the default title.
        AppRun.waitFor("the shared note in Home") { AppRun.rows(main).contains(main.getString(R.string.default_text_note_title)) }
    }
}

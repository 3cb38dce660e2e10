/*
 * Checks the first launch end to end: the start dialog appears and is answered, then home shows
 * the two sample notes under the home category and the first-launch flag is cleared. A second
 * splash must then show no start dialog.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstLaunchShowsStartDialogThenHomeWithSampleNotes() {
        val splash = AppRun.splash()
        val dialog = AppRun.startDialog(splash)
        assertNotNull(dialog)
        AppRun.answerStartDialog(dialog!!)
        val main = AppRun.next<MainActivity>(splash)
        val list = AppRun.notesList(main, 2)
        // The action bar title shows the home category name.
        assertEquals(main.getString(R.string.home_category_name), main.supportActionBar?.title)
        val titles = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_title)?.text?.toString()
        }
        // Comparing sets ignores row order; a title shown twice would still pass.
        assertEquals(setOf(main.getString(R.string.sample_text_note_title), main.getString(R.string.sample_todo_note_title)), titles.toSet())
        assertFalse(Prefs.isFirstLaunch(RuntimeEnvironment.getApplication()))
        // A later launch goes straight to the main screen.
        assertNull(AppRun.startDialog(AppRun.splash()))
    }
}

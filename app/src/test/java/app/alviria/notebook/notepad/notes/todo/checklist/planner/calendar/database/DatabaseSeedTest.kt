/*
 * Checks the data seeded on first use of the database: two user categories and two sample notes, a
 * text note and a to-do list, in the first category. Both queries run on one background thread
 * that is joined before any assertion, so the results are assigned by then.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseSeedTest {
    @Test
    fun firstLaunchSeedsCategoriesAndSampleNotes() {
        val context = RuntimeEnvironment.getApplication()
        val repo = DataRepository(context)
        var categories: List<Category>? = null
        var notes: List<NoteWithNotifications>? = null
        // Room refuses queries on the main thread; the first query creates and seeds the file.
        Thread { categories = repo.getAllUserCategories(); notes = repo.getAllUserNotes() }
            .apply { start(); join() }

        // The first query must have created the database file under this name.
        assertTrue(context.getDatabasePath("alviria.db").exists())
        val home = context.getString(R.string.home_category_name)
        // Exactly two user categories, home then work, in this order.
        assertEquals(listOf(home, context.getString(R.string.work_category_name)), categories?.map { it.title })
        val homeId = categories!!.first().categoryId
        // single fails unless exactly one note has this type.
        val text = notes!!.single { it.note.type == 0 }.note
        assertEquals(context.getString(R.string.sample_text_note_title), text.title)
        assertEquals(context.getString(R.string.sample_text_note_content), text.contentRaw)
        val toDo = notes!!.single { it.note.type == 1 }.note
        assertEquals(context.getString(R.string.sample_todo_note_title), toDo.title)
        val items = toDo.getToDoItems()
        assertEquals(context.resources.getStringArray(R.array.sample_todo_note_content).toList(), items.map { it.text })
        // Only the second of the three seeded items is checked.
        assertEquals(listOf(false, true, false), items.map { it.isChecked })
        // Both notes belong to the first category, the home one.
        assertEquals(listOf(homeId, homeId), listOf(text.categoryId, toDo.categoryId))
    }
}

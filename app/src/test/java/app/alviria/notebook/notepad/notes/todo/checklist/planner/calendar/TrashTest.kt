/*
 * Checks the trash flow through the NoteUi helpers in three places: the lists on screen, the
 * alarms armed for reminders and the database rows. The first test trashes a note with a reminder
 * from its editor; the second restores, deletes forever and empties the trash from the list's
 * selection menu. Steps depend on order: a note must be in the trash before it can be restored or
 * deleted there.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.view.View
import androidx.sqlite.db.SimpleSQLiteQuery
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.SetNotificationDialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrashTest {
    private val ui = NoteUi

    /**
     * Counts the notification rows whose parentNoteId is the note's id; use closes the cursor, and
     * the count is 0 when there are none.
     */
    private fun notifications(noteId: Int) = ui.db {
        it.query(SimpleSQLiteQuery("SELECT COUNT(*) FROM notifications WHERE parentNoteId = ?", arrayOf(noteId))).use { c -> c.moveToFirst(); c.getInt(0) }
    }

    @Test
    fun trashedNoteLeavesTheListsShowsInTrashAndItsReminderIsNoLongerArmed() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        var editor = ui.open(main, ui.welcome)
        ui.editorFragment(editor).requireView().findViewById<View>(R.id.btn_reminder)!!.performClick()
        // The reminder is set from the editor's own dialog and returns the time it was set for,
        // which later checks use.
        val time = ui.reminderTomorrowAt8(ui.editorFragment(editor), SetNotificationDialogFragment::class.java.name)
        ui.save(editor)
        // The alarm at that time must belong to exactly the welcome note, so it is armed before
        // the note is trashed.
        AppRun.waitFor("the reminder armed") { ui.armedAt(time) == listOf(ui.noteId(ui.welcome)) }
        editor = ui.open(main, ui.welcome)
        ui.menu(editor, R.id.action_trash)
        ui.click(ui.dialog(ui.editorFragment(editor), "ConfirmationDialogFragment"), R.id.btn_ok)
        // Confirming the trash closes the editor.
        AppRun.waitFor("the editor to close") { editor.isFinishing }
        ui.showsOnly(main, ui.shopping)
        // Trashing must also clear the alarm that was armed above.
        AppRun.waitFor("the reminder disarmed") { ui.armedAt(time).isEmpty() }
        ui.drawer(main, main.getString(R.string.notes))
        ui.showsOnly(main)
        ui.drawer(main, main.getString(R.string.trash))
        ui.showsOnly(main, ui.welcome)
    }

    @Test
    fun trashScreenRestoresDeletesForeverAndEmpties() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        // The reminder here is set from the list's selection menu instead of the editor, so the
        // notification row is checked in the database.
        ui.select(main, ui.welcome).performIdentifierAction(R.id.action_reminder, 0)
        ui.reminderTomorrowAt8(ui.listFragment(main), "SetNotificationDialogFragment")
        val welcomeId = ui.noteId(ui.welcome)
        AppRun.waitFor("its notification") { notifications(welcomeId) == 1 }
        // Both notes are selected and trashed together, with a single confirmation.
        ui.select(main, ui.welcome, ui.shopping).performIdentifierAction(R.id.action_trash, 0)
        ui.click(ui.dialog(ui.listFragment(main), "ConfirmationDialogFragment"), R.id.btn_ok)
        ui.showsOnly(main)
        ui.drawer(main, main.getString(R.string.trash))
        AppRun.waitFor("both in the trash") { ui.titles(main).toSet() == setOf(ui.welcome, ui.shopping) }

        // Restore brings the to-do list back to its list.
        ui.select(main, ui.shopping).performIdentifierAction(R.id.action_restore, 0)
        ui.showsOnly(main, ui.welcome)
        // Delete forever removes the note and its notifications.
        ui.select(main, ui.welcome).performIdentifierAction(R.id.action_delete, 0)
        ui.click(ui.dialog(ui.listFragment(main), "ConfirmationDialogFragment"), R.id.btn_ok)
        ui.showsOnly(main)
        AppRun.waitFor("the note and its notifications gone") {
            // Both must hold: no note with the id remains and its notification rows are gone.
            ui.db { d -> d.noteDao().allNotesWithNotifications.none { it.note.noteId == welcomeId } } && notifications(welcomeId) == 0
        }

        // The restored to-do list shows again under the home category.
        ui.drawer(main, main.getString(R.string.home_category_name))
        ui.showsOnly(main, ui.shopping)
        ui.select(main, ui.shopping).performIdentifierAction(R.id.action_trash, 0)
        ui.click(ui.dialog(ui.listFragment(main), "ConfirmationDialogFragment"), R.id.btn_ok)
        ui.drawer(main, main.getString(R.string.trash))
        ui.showsOnly(main, ui.shopping)
        // Empty trash removes every trashed note.
        ui.menu(main, R.id.action_empty_trash)
        ui.click(ui.dialog(ui.listFragment(main), "ConfirmationDialogFragment"), R.id.btn_ok)
        ui.showsOnly(main)
        AppRun.waitFor("no note left") { ui.db { it.noteDao().allNotesWithNotifications.isEmpty() } }
    }
}

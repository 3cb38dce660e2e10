/*
 * Supplies the trash screen to BaseNotesFragment with its own menus and layout. Its list view
 * never changes and it has no user sorting, since both setters do nothing.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import androidx.lifecycle.LiveData

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants

class TrashFragment : BaseNotesFragment() {

    /**
     * The query text is ignored, so searching in the trash still yields every trashed note.
     */
    override fun getFilteredNotesLiveData(queryText: String): LiveData<List<Note>>? {
        return notesVM?.trashedNotes
    }

    override fun getAllNotesLiveData(): LiveData<List<Note>>? {
        return notesVM?.trashedNotes
    }

    override fun getMenuResId(): Int {
        return R.menu.trash
    }

    override fun getTitleResId(): Int {
        return R.string.trash
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trash
    }

    /**
     * Always list view, whatever the user picked on other screens.
     */
    override fun getViewMode(): Int {
        return Constants.VIEW_LIST
    }

    override fun setViewMode(mode: Int) {
        // The trash keeps a fixed view mode
    }

    override fun getActionModeMenuRes(): Int {
        return R.menu.trash_action_mode
    }

    override fun setSortingOrder(sortOrder: Int) {
        // The trash is not sorted by user choice
    }
}

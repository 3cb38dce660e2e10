/*
 * Supplies the to-do notes screen to BaseNotesFragment. Its data comes from notesVM.getToDoNotes,
 * and its view mode and sort order are kept in Prefs under to-do keys. The sort mode is read from
 * Prefs on every query, so a value stored by setSortingOrder applies to the next LiveData fetched.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import androidx.lifecycle.LiveData

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs

class ToDosFragment : BaseNotesFragment() {
    override fun getFilteredNotesLiveData(queryText: String): LiveData<List<Note>>? {
        return notesVM?.getToDoNotes(queryText, Prefs.getToDoSortMode(activity))
    }

    override fun getAllNotesLiveData(): LiveData<List<Note>>? {
        // A null query asks for all to-do notes, unfiltered.
        return notesVM?.getToDoNotes(null, Prefs.getToDoSortMode(activity))
    }

    override fun getTitleResId(): Int {
        return R.string.todo
    }

    override fun getMenuResId(): Int {
        return R.menu.home
    }

    override fun getViewMode(): Int {
        return Prefs.getToDoViewMode(activity)
    }

    override fun setViewMode(mode: Int) {
        Prefs.setToDoViewMode(mode, activity)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun setSortingOrder(sortOrder: Int) {
        Prefs.setToDoSortMode(sortOrder, activity)
    }
}

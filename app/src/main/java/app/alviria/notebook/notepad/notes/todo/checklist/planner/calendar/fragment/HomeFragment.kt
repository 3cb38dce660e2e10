/*
 * Supplies the home screen's settings to the shared notes fragment. Both note queries ask the view
 * model for text notes ordered by the home sort mode saved in Prefs, passing null instead of a
 * query for the unfiltered list, and both return null while notesVM is null. Changes to sort order
 * and view mode are stored in the home-specific preferences.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import androidx.lifecycle.LiveData

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs

class HomeFragment : BaseNotesFragment() {

    override fun getAllNotesLiveData(): LiveData<List<Note>>? =
        notesVM?.getTextNotes(null, Prefs.getHomeSortMode(context))

    override fun getFilteredNotesLiveData(queryText: String): LiveData<List<Note>>? =
        notesVM?.getTextNotes(queryText, Prefs.getHomeSortMode(context))

    override fun setSortingOrder(sortOrder: Int) {
        Prefs.setHomeSortMode(sortOrder, context)
    }

    override fun setViewMode(mode: Int) {
        Prefs.setHomeViewMode(mode, context)
    }

    override fun getViewMode(): Int {
        return Prefs.getHomeViewMode(context)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun getMenuResId(): Int = R.menu.home

    override fun getTitleResId(): Int = R.string.notes
}

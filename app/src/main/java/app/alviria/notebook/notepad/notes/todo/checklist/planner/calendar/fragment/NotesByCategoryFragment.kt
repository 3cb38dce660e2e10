package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.CategoriesViewModel
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.NotesViewModel

/**
 * Fragment that displays the list of notes that belong to a specific [Category].
 *
 * Extends [BaseNotesFragment] and overrides the data-source and preference
 * methods so it queries [NotesViewModel.getCategoryNotes] with the category
 * filter and persists its sort/view preferences under category-specific keys.
 *
 * The category ID is passed in via the `extraCategoryId` Bundle argument.
 * When the view is created the fragment resolves the ID to a [Category]
 * instance so the toolbar can display the category's title.
 */
class NotesByCategoryFragment : BaseNotesFragment() {

    // The resolved Category object; populated asynchronously when the view is created
    private var category: Category? = null

    // ID sourced from fragment arguments; null when no arguments were supplied,
    // in which case no notes are queried
    var categoryId: Int? = null

    override fun getLayoutId(): Int =
        R.layout.fragment_home

    override fun getMenuResId(): Int =
        R.menu.home

    override fun getTitleResId(): Int =
        R.string.notes

    /**
     * With arguments present but the key missing, getInt yields 0, so category id 0 is queried.
     * categoryId is null only when there are no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve the category ID supplied by the navigation caller
        categoryId = arguments?.getInt(Constants.EXTRA_CATEGORY_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The category lookup starts after the base view is built, and the title is set only once
        // that lookup completes.
        val v = super.onCreateView(inflater, container, savedInstanceState)

        // Resolve the category ID to a Category on a background thread so
        // the toolbar title can be set once the data arrives
        categoryId?.let { id ->
            activity?.let { act ->
                act.application?.let { app ->
                    val viewModel = ViewModelProvider(
                        this,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(app)
                    ).get(CategoriesViewModel::class.java)

                    // category is written on this worker thread and read by the UI-thread runnable
                    // below. A null result from getCategoryById sets a null title.
                    val thread = Thread(Runnable {
                        category = viewModel.getCategoryById(id)

                        // Post to the UI thread to safely update the View
                        activity?.let { currentActivity ->
                            val toolbar = currentActivity.findViewById<Toolbar>(R.id.toolbar)
                            // The toolbar belongs to the activity, not to this fragment's view.
                            // The title is skipped if the activity is gone by the time the query
                            // returns.
                            if (toolbar != null) {
                                activity?.runOnUiThread {
                                    toolbar.title = category?.title
                                }
                            }
                        }
                    })
                    thread.start()
                }
            }
        }

        return v
    }

    // ---- Data-source LiveData ----

    /**
     * Returns a LiveData stream of the notes in this category,
     * ordered by the persisted sort preference. Returns null if no category
     * ID is available.
     */
    override fun getAllNotesLiveData(): LiveData<List<Note>>? {
        val id = categoryId ?: return null
        // The sort mode is read from Prefs on each call, not cached. This is the same query as the
        // filtered variant, with null in place of the query text.
        return notesVM?.getCategoryNotes(id, null, Prefs.getCategorySortMode(activity))
    }

    /**
     * Returns a LiveData stream of category notes that match [queryText].
     * Returns null if no category ID is available.
     */
    override fun getFilteredNotesLiveData(queryText: String): LiveData<List<Note>>? {
        val id = categoryId ?: return null
        return notesVM?.getCategoryNotes(id, queryText, Prefs.getCategorySortMode(activity))
    }

    // ---- Preference persistence (category-specific keys) ----

    /** Persists the sort order under the category-specific preference key. */
    override fun setSortingOrder(sortOrder: Int) {
        // Written under the category-specific key, which both LiveData getters read back.
        Prefs.setCategorySortMode(sortOrder, activity)
    }

    /** Persists the view mode under the category-specific key. */
    override fun setViewMode(mode: Int) {
        Prefs.setCategoryViewMode(mode, activity)
    }

    /** Returns the category-specific view mode saved by the user. */
    override fun getViewMode(): Int {
        return Prefs.getCategoryViewMode(activity)
    }
}

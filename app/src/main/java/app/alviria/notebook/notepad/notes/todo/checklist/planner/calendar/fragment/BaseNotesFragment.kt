/*
 * Shows a subclass's notes in a grid or list RecyclerView and carries out what the user does with
 * them. The view observes one LiveData at a time: observeNotes swaps sources, feeds each emission
 * to the adapter and then refreshes the banner. Search text, sort changes and view changes all end
 * in updateSearchFilter, which picks the full or the filtered LiveData again. A long press starts
 * a support action mode whose callback applies check, pin, color, category, password, reminder,
 * trash, restore or delete to the selected notes through NotesViewModel. Taps open notes, asking
 * for a password first when a note is locked.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.BaseActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteToDoActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.NotesAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.NotesGridAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.NotesListAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.ScheduleAlarmsWorker
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.NotesListItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.SpacingItemDecoration
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.NotesViewModel

/**
 * Notes list shared by the home, to-do, trash and category screens. The subclass names its data
 * source, layout, menu, title and the Prefs keys of its sort and view modes; this class shows the
 * notes in a grid or a list and runs search, sorting, the selection mode and sending.
 */
abstract class BaseNotesFragment : BaseBannerFragment(), NotesListItemClickListener {

    /**
     * Scoped to this fragment. It stays null if onCreate runs without an activity, and every use
     * is null-safe.
     */
    protected var notesVM: NotesViewModel? = null
    private val prefs = Prefs()

    private var notesView: RecyclerView? = null
    private var adapter: NotesAdapter? = null
    /**
     * The source currently observed, kept so observeNotes can detach from it before switching.
     */
    private var notesLiveData: LiveData<List<Note>>? = null
    /**
     * Last applied search text, null or empty for none; it is applied again after a sort or view
     * change.
     */
    private var query: String? = null
    /**
     * Non-null only between onStartSelectionMode and onDestroyActionMode.
     */
    private var actionMode: ActionMode? = null

    /**
     * Posts to the main thread, so the delayed search touches views and LiveData on the UI thread.
     */
    private val delayedNotesSearch = Handler(Looper.getMainLooper())
    /**
     * One instance is reused with q overwritten, so removeCallbacks on that instance cancels
     * whatever search is pending.
     */
    inner class SearchRunnable(var q: String?) : Runnable {
        override fun run() {
            updateSearchFilter(q)
        }
    }
    private val notesSearchRunnable = SearchRunnable(null)

    /**
     * A null return means there is no source: observeNotes then observes nothing and the adapter
     * gets no data.
     */
    abstract fun getAllNotesLiveData(): LiveData<List<Note>>?

    abstract fun getFilteredNotesLiveData(queryText: String): LiveData<List<Note>>?

    abstract fun setSortingOrder(sortOrder: Int)

    /**
     * onOptionsItemSelected calls this before setupAdapter, which reads getViewMode to choose grid
     * or list.
     */
    abstract fun setViewMode(mode: Int)

    abstract fun getViewMode(): Int

    abstract fun getLayoutId(): Int

    abstract fun getMenuResId(): Int

    abstract fun getTitleResId(): Int

    /**
     * Open with a default so a subclass can supply a different action mode menu.
     */
    open fun getActionModeMenuRes(): Int = R.menu.home_action_mode

    /**
     * Header rows count too, so the banner shows whenever the list is not empty.
     */
    override val itemCount: Int
        get() = adapter?.itemCount ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // The LiveData is not built here: a subclass may set what its query needs only after
        // super.onCreate returns.
        val application = activity?.application
        if (application != null) {
            val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            notesVM = ViewModelProvider(this, factory).get(NotesViewModel::class.java)
        }
        // Paired with the unregister in onDestroy.
        prefs.registerPrefListener(activity, this)
    }

    override fun onDestroy() {
        prefs.unregisterPrefListener(activity)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Order matters here. The banner container and the adapter must exist before observeNotes,
        // because its first emission fills the adapter and calls setupBannerView.
        val view = inflater.inflate(getLayoutId(), container, false)
        initFabGroup(view)
        mBannerContainer = view.findViewById(R.id.adBannerContainer)
        notesView = view.findViewById(R.id.grid_notes)
        // Added once per created view. setupAdapter swaps adapters and layout managers but keeps
        // this decoration.
        notesView?.addItemDecoration(SpacingItemDecoration(inflater.context, R.dimen.notes_spacing))
        setupAdapter()
        observeNotes(getAllNotesLiveData())
        return view
    }

    /**
     * A new adapter starts empty; observing again delivers the current list to it.
     */
    private fun setupAdapter() {
        if (getViewMode() == Constants.VIEW_GRID) {
            val gridAdapter = NotesGridAdapter(context, getMyString(R.string.pinned), getMyString(R.string.other), this)
            val manager = GridLayoutManager(context, 2)
            // Section headers span both columns
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example: a pinned header, two pinned notes, then the other header. Positions 0
                // and 3 get 2, and positions 1 and 2 get 1, so each header starts its own row.
                override fun getSpanSize(position: Int): Int = if (gridAdapter.isHeader(position)) 2 else 1
            }
            adapter = gridAdapter
            notesView?.layoutManager = manager
        } else {
            adapter = NotesListAdapter(context, getMyString(R.string.pinned), getMyString(R.string.other), this)
            notesView?.layoutManager = LinearLayoutManager(context)
        }
        notesView?.adapter = adapter
    }

    private fun observeNotes(liveData: LiveData<List<Note>>?) {
        // The old source's observers for the view owner are removed first, so results from a
        // previous query cannot overwrite the new ones.
        notesLiveData?.removeObservers(viewLifecycleOwner)
        notesLiveData = liveData
        // Bound to viewLifecycleOwner, so observation stops when the view is destroyed and starts
        // again from onCreateView.
        notesLiveData?.observe(viewLifecycleOwner) { notes ->
            adapter?.setData(notes)
            // Runs after setData because the banner decision reads itemCount from the adapter.
            setupBannerView()
        }
    }

    /**
     * The sort order is read when the LiveData is built, so a new order needs a new LiveData.
     */
    private fun updateSearchFilter(q: String?) {
        // The search view may report a cleared query after the view is gone.
        view ?: return
        // Trace: typing "  milk " stores "milk" after the debounce and observes the filtered
        // LiveData; clearing the text to "" observes all notes again.
        query = q
        observeNotes(if (q.isNullOrEmpty()) getAllNotesLiveData() else getFilteredNotesLiveData(q))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(getMenuResId(), menu)
        // Menus without a search item, or whose item has no action view, stop here.
        val searchView = menu.findItem(R.id.action_search)?.actionView as SearchView? ?: return
        searchView.queryHint = getMyString(R.string.enter_query)
        searchView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // A collapsed search view no longer narrows the list.
            override fun onViewDetachedFromWindow(v: View) {
                // The pending search is cancelled first; otherwise it could apply old text after
                // the collapse cleared the filter.
                delayedNotesSearch.removeCallbacks(notesSearchRunnable)
                updateSearchFilter(null)
            }
        })
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                delayedNotesSearch.removeCallbacks(notesSearchRunnable)
                // Submitting skips the delay and applies the trimmed text at once.
                updateSearchFilter(query.trim())
                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // Debounce typing before filtering the list
                delayedNotesSearch.removeCallbacks(notesSearchRunnable)
                notesSearchRunnable.q = newText?.trim()
                // Each keystroke cancels and reposts, so only text left unchanged for 700 ms is
                // applied. Typing three letters quickly gives one filter run.
                delayedNotesSearch.postDelayed(notesSearchRunnable, 700)
                return true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The sort and view items fall through to the rebuild below; empty trash and unknown items
        // return before it.
        when (item.itemId) {
            R.id.action_sort_time -> setSortingOrder(Constants.SORT_TIME)
            R.id.action_sort_name -> setSortingOrder(Constants.SORT_NAME)
            R.id.action_view_grid -> setViewMode(Constants.VIEW_GRID)
            R.id.action_view_list -> setViewMode(Constants.VIEW_LIST)
            R.id.action_empty_trash -> {
                // Trashed notes are deleted only after the user confirms.
                ConfirmationDialogFragment.getInstance(View.OnClickListener { notesVM?.deleteTrashedNotes() })
                    .show(childFragmentManager, "ConfirmationDialogFragment")
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // A new adapter starts empty, so the current query is applied again to refill it with the
        // new layout and the new sort order.
        setupAdapter()
        updateSearchFilter(query)
        return true
    }

    override fun onItemClick(position: Int) {
        // Nothing happens when the adapter gives no note for the position.
        val note = adapter?.getNote(position) ?: return
        if (note.isLocked) {
            // The dialog hands back a hash, which is compared with the note's stored hash. The
            // note opens only on a match; otherwise a failure toast shows.
            PasswordDialogFragment.getInstance(SetPasswordListener { hash ->
                if (note.passwordHash == hash) openNote(note)
                else Utils.showToast(getMyString(R.string.failed), context)
            }).show(childFragmentManager, "PasswordDialogFragment")
        } else {
            openNote(note)
        }
    }

    private fun openNote(note: Note) {
        // Note types other than text and to-do open nothing.
        when (note.type) {
            Constants.NOTE_TEXT -> NoteEditorActivity.startActivityForExistingNote(context, note)
            Constants.NOTE_TODO -> NoteToDoActivity.startActivityForExistingNote(context, note)
        }
    }

    override fun onSend(position: Int) {
        val note = adapter?.getNote(position) ?: return
        // There are three choices: a plain-text send of copySendContent, a PDF or an image. The
        // PDF and image choices reopen the note's own editor in a sharing mode.
        ShareDialogFragment.getInstance({
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, note.copySendContent)
            startActivity(Intent.createChooser(sendIntent, ""))
        }, { shareNote(note, ShareNoteFragment.MODE_PDF) }, { shareNote(note, ShareNoteFragment.MODE_IMG) })
            .show(childFragmentManager, "ShareDialogFragment")
    }

    /**
     * Share mode 0 is a PDF, 1 an image.
     */
    private fun shareNote(note: Note, shareMode: Int) {
        // Any type that is not text goes to the to-do editor.
        if (note.type == Constants.NOTE_TEXT) NoteEditorActivity.startActivityForSharing(context, note, shareMode)
        else NoteToDoActivity.startActivityForSharing(context, note, shareMode)
    }

    override fun onStartSelectionMode(position: Int) {
        // The adapter flag and the action mode are switched on together; onDestroyActionMode
        // undoes both.
        adapter?.setSelectionMode(true)
        actionMode = (activity as AppCompatActivity?)?.startSupportActionMode(actionModeCallback)
    }

    override fun onSelectedItemsUpdate(numberOfSelectedItems: Int) {
        actionMode?.title = numberOfSelectedItems.toString()
        // invalidate makes onPrepareActionMode run again, so the menu titles follow the new
        // selection.
        actionMode?.invalidate()
    }

    /**
     * Check, pin and lock apply to the whole selection: while any selected note lacks the state,
     * the action sets it; otherwise it clears it. The selection is taken before a dialog opens, so
     * the mode ends at once.
     */
    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(getActionModeMenuRes(), menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            val a = adapter ?: return false
            // Example: three selected notes with one unpinned show Pin; if all three are pinned,
            // Unpin shows. The same counts decide the action in onActionItemClicked.
            menu.findItem(R.id.action_tick)?.title = getMyString(if (a.getUnchecked() > 0) R.string.check else R.string.uncheck)
            menu.findItem(R.id.action_pin)?.title = getMyString(if (a.getUnpinned() > 0) R.string.pin else R.string.unpin)
            menu.findItem(R.id.action_password)?.title = getMyString(if (a.getUnlocked() > 0) R.string.lock else R.string.unlock)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val a = adapter ?: return false
            val notes = a.getSelectedNotes()
            when (item.itemId) {
                // The flag is true when any selected note lacks the state, so the action sets it
                // on all of them.
                R.id.action_tick -> notesVM?.changeCheckedNotes(a.getUnchecked() > 0, notes, context)
                R.id.action_pin -> notesVM?.changePinnedNotes(a.getUnpinned() > 0, notes, context)
                // The color dialog opens at the first selected note's color, or white when the
                // selection is empty.
                R.id.action_color -> NoteColorDialogFragment.getInstance(notes.firstOrNull()?.bgColor ?: Constants.NOTE_COLOR_WHITE,
                    object : NoteColorDialogFragment.OnColorSelected {
                        override fun onColorSelected(colorCode: Int) {
                            notesVM?.setColorForNotes(colorCode, notes, context)
                        }
                    }).show(childFragmentManager, "NoteColorDialogFragment")
                R.id.action_category -> SetCategoryDialogFragment.getInstance(object : OnSetCategoryListener {
                    override fun onSetCategoryListener(category: Category?) {
                        notesVM?.setCategoryForNotes(category, notes, context)
                    }
                }).show(childFragmentManager, "SetCategoryDialogFragment")
                R.id.action_password -> {
                    // This is decided before the dialog opens, because the mode and its selection
                    // end right after this handler returns.
                    val shouldLock = a.getUnlocked() > 0
                    PasswordDialogFragment.getInstance(SetPasswordListener { hash ->
                        // Unlocking needs the stored password: only the notes it matches open.
                        val matching = if (shouldLock) notes else notes.filter { it.passwordHash == hash }
                        // Example: locking uses every selected note. Unlocking three notes where
                        // two match the entered password unlocks those two; if none match, a toast
                        // shows.
                        if (matching.isEmpty()) Utils.showToast(getMyString(R.string.failed), context)
                        else notesVM?.setPasswordForNotes(shouldLock, hash, matching, context)
                    }).show(childFragmentManager, "PasswordDialogFragment")
                }
                // The third callback value is not used. After the reminders are set, the alarm
                // schedule work is queued again, as it is after trash and restore.
                R.id.action_reminder -> SetNotificationDialogFragment.getInstance(SetNotificationCallback { datetime, period, _ ->
                    notesVM?.setReminderForNotes(notes, datetime, period, context)
                    context?.let { ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(it) }
                }).show(childFragmentManager, "SetNotificationDialogFragment")
                R.id.action_trash -> ConfirmationDialogFragment.getInstance(View.OnClickListener {
                    notesVM?.trashNotes(notes, context)
                    context?.let { ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(it) }
                }).show(childFragmentManager, "ConfirmationDialogFragment")
                R.id.action_restore -> {
                    notesVM?.restoreNotes(notes, context)
                    context?.let { ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(it) }
                }
                // Delete queues no alarm work, unlike trash and restore.
                R.id.action_delete -> ConfirmationDialogFragment.getInstance(View.OnClickListener { notesVM?.deleteNotes(notes) })
                    .show(childFragmentManager, "ConfirmationDialogFragment")
                else -> return false
            }
            // Runs for every handled action, including those that only opened a dialog; those
            // dialogs' callbacks keep the captured notes list.
            mode.finish()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Runs however the mode ends, whether by finish, back press or the close button.
            adapter?.setSelectionMode(false)
            actionMode = null
        }
    }

    override fun onFabAddNoteClicked() {
        // A category list passes its category on to the new note.
        val categoryId = arguments?.getInt(Constants.EXTRA_CATEGORY_ID)
        if (categoryId != null) NoteEditorActivity.startActivity(context, categoryId)
        else NoteEditorActivity.startActivity(context)
        // The base class hook runs after the editor is started; the to-do button below follows the
        // same order.
        super.onFabAddNoteClicked()
    }

    override fun onFabAddToDoClicked() {
        val categoryId = arguments?.getInt(Constants.EXTRA_CATEGORY_ID)
        if (categoryId != null) NoteToDoActivity.startActivity(context, categoryId)
        else NoteToDoActivity.startActivity(context)
        super.onFabAddToDoClicked()
    }

    override fun onFabCalendarClicked() {
        // Switches the host activity to the calendar fragment and retitles its action bar; nothing
        // happens when there is no host activity.
        val activity = activity as BaseActivity?
        activity?.showFragment(CalendarFragment::class.java.name, null, false)
        activity?.supportActionBar?.title = getMyString(R.string.calendar)
        super.onFabCalendarClicked()
    }

    private fun updateItems() {
        // Skipped when detached; otherwise the adapter gets the section labels in the current
        // language.
        val ctx = context ?: return
        adapter?.updateItems(ctx, getMyString(R.string.pinned), getMyString(R.string.other))
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        updateItems()
        // The toolbar belongs to the activity, so its title is reset here from the subclass's
        // title resource.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.title = getMyString(getTitleResId())
    }

    override fun onFontSizeChanged() {
        super.onFontSizeChanged()
        updateItems()
    }

    override fun onDateTimeFormatChanged() {
        super.onDateTimeFormatChanged()
        // A full rebind, so every visible row is drawn again with the new date and time format.
        adapter?.notifyDataSetChanged()
    }
}

/*
 * Widget configuration screen that lists the notes from NotesViewModel.allNotesWithoutWidget in a
 * two-column grid. Tapping a note links it to the widget ID from the launching intent, saves it,
 * renders the widget and returns RESULT_OK with that ID. The result is preset to RESULT_CANCELED,
 * so leaving any other way reports a cancelled setup to the widget host. The adapter and layout
 * manager come from getters, and both the span lookup and the click handler read the notesAdapter
 * field, so that field must be set before any item is laid out or tapped. The save and the lookup
 * run on a plain background thread. Applying the widget views and finishing are posted back to the
 * UI thread.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.BaseActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.NotesAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.NotesGridAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.NotesItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.NotesViewModel

class NotePickerActivity : BaseActivity() {
    private var notesView: RecyclerView? = null
    private var toolbar: Toolbar? = null
    private var notesAdapter: NotesAdapter? = null
    private var notesVM: NotesViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_picker)
        // Set first so that closing through the toolbar or back before a successful pick reports
        // cancellation, and the host then drops the new widget.
        setResult(Activity.RESULT_CANCELED)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
        this.supportActionBar?.setTitle(getMyString(R.string.select_note))
        toolbar?.setNavigationOnClickListener(View.OnClickListener { view: View? ->
            finish()
        })
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        notesVM = ViewModelProvider(this, factory)
            .get(NotesViewModel::class.java)
        notesView = findViewById<RecyclerView>(R.id.grid_notes)

        // Each read of the adapter getter builds a new NotesGridAdapter, so it is read once here
        // and kept in notesAdapter for the span lookup, the observer and the click handler.
        notesAdapter = adapter
        notesView?.adapter = notesAdapter
        notesView?.layoutManager = layoutManager
        setupObservers()
    }

    private fun setupObservers() {

        // Each emission replaces the adapter's whole data set, and the observation ends with this
        // activity's lifecycle.
        notesVM?.allNotesWithoutWidget?.observe(this, Observer { notes: List<Note> ->
            notesAdapter?.setData(notes)
        })
    }

    private val layoutManager: RecyclerView.LayoutManager
        private get() {

            val manager = GridLayoutManager(this, 2)
            // Section headers span both columns
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Before notesAdapter is assigned, every position gets a span of 1.
                    return if (notesAdapter != null && notesAdapter!!.isHeader(position)) 2 else 1
                }
            }
            return manager
        }

    private val adapter: NotesAdapter
        private get() {


            // The two strings become the section labels. The selection-mode callbacks are empty,
            // so only plain taps have any effect.
            return NotesGridAdapter(
                this,
                getMyString(R.string.pinned),
                getMyString(R.string.other),
                object : NotesItemClickListener {
                    override fun onStartSelectionMode(position: Int) {}
                    override fun onSelectedItemsUpdate(numberOfSelectedItems: Int) {}
                    override fun onItemClick(position: Int) {

                        if (notesAdapter != null) {
                            val note = notesAdapter!!.getNote(position)
                            if (note != null) {
                                // Stays INVALID_APPWIDGET_ID when the intent has no extras or
                                // lacks the widget ID extra. In that case the tap only finishes
                                // with the preset CANCELED result.
                                var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
                                val extras = intent?.extras
                                if (extras != null) {
                                    appWidgetId = extras.getInt(
                                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                                        AppWidgetManager.INVALID_APPWIDGET_ID
                                    )
                                }
                                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                                    // The note is changed in memory before the thread starts, and
                                    // updateNoteSync then writes that changed note.
                                    note.widgetId = appWidgetId
                                    // The save and the lookup run on this new thread. Only the
                                    // widget update, the result and finish() go back through
                                    // runOnUiThread.
                                    val t = Thread {
                                        if (notesVM != null) {
                                            notesVM!!.updateNoteSync(
                                                note,
                                                this@NotePickerActivity
                                            )
                                        }
                                        // Reads the note back by the widget ID that was just
                                        // written, which relies on updateNoteSync having completed
                                        // first. If several notes match, only the first is used.
                                        val noteWithNotificationsList =  DataRepository(this@NotePickerActivity).getNoteWithNotificationsByWidgetId(appWidgetId)
                                        val noteWithNotifications = if (noteWithNotificationsList?.isNotEmpty() == true) noteWithNotificationsList.first() else null
                                        if (noteWithNotifications != null) {
                                            val appWidgetManager =
                                                AppWidgetManager.getInstance(this@NotePickerActivity)
                                            val views =
                                                WidgetUpdateWorker.bindWidget(noteWithNotifications, appWidgetId, this@NotePickerActivity)
                                            runOnUiThread {
                                                appWidgetManager.updateAppWidget(
                                                    appWidgetId,
                                                    views
                                                )
                                                // The widget host expects the same
                                                // EXTRA_APPWIDGET_ID returned with RESULT_OK before
                                                // it keeps the new widget.
                                                val resultIntent =
                                                    Intent()
                                                resultIntent.putExtra(
                                                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                                                    appWidgetId
                                                )
                                                setResult(
                                                    RESULT_OK,
                                                    resultIntent
                                                )
                                                finish()
                                            }
                                        }
                                    }
                                    t.start()
                                } else {
                                    finish()
                                }
                            }
                        }
                    }
                })
        }
}

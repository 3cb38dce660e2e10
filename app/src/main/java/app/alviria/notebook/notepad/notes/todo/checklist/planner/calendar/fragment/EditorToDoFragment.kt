package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteToDoActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.ToDoListAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.ToDoItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.ToDoListItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.BitmapWithUri
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.NotificationID
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.SuccessFailCallback
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

/**
 * Checklist editor; the base class supplies the inflated view, the title field and the note
 * metadata.
 */
class EditorToDoFragment : EditorBaseFragment() {
    private lateinit var llm: LinearLayoutManager

    private var listTodo: RecyclerView? = null

    private var items: ArrayList<ToDoItem> = ArrayList()
    private var adapter: ToDoListAdapter? = null
    /**
     * Snapshot of the adapter's items taken in onStop and consumed once by displayNoteContent; it
     * is null at all other times.
     */
    private var tmpItems: ArrayList<ToDoItem>? = null
    /**
     * Built lazily on first use, which is either attaching it in onCreateView or a drag started
     * from a handle. Swipe directions are 0, so only dragging is possible and onSwiped never
     * fires.
     */
    private val itemTouchHelper by lazy {
        val simpleItemTouchCallback =
            object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
                0
            ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    val adapter = recyclerView.adapter as ToDoListAdapter
                    val from = viewHolder.adapterPosition
                    val to = target.adapterPosition
                    // The last adapter position can never be moved or used as a drop target. For
                    // example, with itemCount 5, only positions 0 to 3 can swap, and a drag onto
                    // position 4 returns false and leaves the list unchanged.
                    return if (from < adapter.itemCount - 1 && to < adapter.itemCount - 1) {
                        // moveItem reorders the data before notifyItemMoved animates the rows, so
                        // the bound rows match the list.
                        adapter.moveItem(from, to)
                        adapter.notifyItemMoved(from, to)
                        true
                    } else {
                        false
                    }
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
            }
        ItemTouchHelper(simpleItemTouchCallback)
    }

    /**
     * Drags start only from the handle callback, and the ItemTouchHelper must already be attached
     * to listTodo for startDrag to take effect.
     */
    private val todoListener: ToDoListItemClickListener =
        object : ToDoListItemClickListener {
            override fun onDragHandleClick(holder: RecyclerView.ViewHolder) {
                itemTouchHelper.startDrag(holder)
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
        llm = LinearLayoutManager(context)
        listTodo = view?.findViewById(R.id.list_todos)
        // The adapter is created only once and is reused when the view is recreated, so items
        // edited in it survive view rebuilds. It starts from the empty items list.
        if (adapter == null) {
            adapter = ToDoListAdapter(items, object :
                View.OnClickListener {
                override fun onClick(p0: View?) {

                }

            }, todoListener, getMyString(R.string.add_more_items), activity)
        }
        listTodo?.adapter = adapter
        listTodo?.layoutManager = llm

        itemTouchHelper.attachToRecyclerView(listTodo)

        return view
    }

    override fun onStop() {
        // Keeps the current items so displayNoteContent can restore them instead of reloading the
        // saved note.
        tmpItems = adapter?.toDoItems
        super.onStop()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_editor_to_do
    }

    override fun updateContent(isChecked: Boolean) {
        // Sets the checked state of every item at once.
        adapter?.changeCheckStateForAll(isChecked)
    }

    override fun insertImageSpan(image: BitmapWithUri) {
        adapter?.let { adapter ->
            val pos = adapter.getFocusedItem()
            // -1 means no item has focus. The view holder is null when the focused row is off
            // screen, and then the image is not inserted.
            if (pos != -1) {
                (listTodo?.findViewHolderForAdapterPosition(pos) as ToDoListAdapter.ViewHolder?)
                    ?.addImageSpan(image)
            }
        }
    }

    override fun saveNote() {
        // Unlike sharing, an empty title becomes the default to-do title here, so etText is null
        // only if the title field or its text is missing.
        var etText: String? = etTitle?.text?.toString()?.trim()
        if (etText == "") {
            etText = getMyString(R.string.default_todo_note_title)
        }

        val items = adapter?.toDoItems ?: ArrayList()
        if (etText != null || !items.isEmpty()) {
            // A locked note cannot be saved without a password hash; the user gets a failure toast
            // and nothing is saved.
            if (isLocked && passwordHash == null) {
                Utils.showToast(getMyString(R.string.failed), context)
                return
            }

            // Notes with no selected category are saved with category ID 0.
            val categoryId = selectedCategory?.categoryId ?: 0
            notesVM?.saveNote(
                noteWithNotifications,
                etText,
                items,
                selectedColor,
                isChecked,
                isPinned,
                isLocked,
                passwordHash,
                categoryId,
                notificationTime,
                notificationPeriod,
                context
            )

            (activity as NoteToDoActivity?)?.showAds()
        } else {
            activity?.onBackPressed()
        }
    }

    override fun pinNotification() {
        val context = context ?: return
        val currentNote = note ?: return

        val title = etTitle?.text?.toString()?.trim()

        val items = adapter?.toDoItems ?: ArrayList()
        // The notification text is the title followed by one line per item. Checked items are
        // prefixed with a ballot box with check, unchecked items with an empty ballot box, and
        // U+FE0E asks for text presentation instead of emoji.
        var content = title ?: ""

        for (i in items) {
            val check = if (i.isChecked) "\u2611\ufe0e  " else "\u2610\ufe0e  "
            content += "\n$check${i.text}"
        }
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        val notification = Utils.getNotification(
            content,
            false,
            false,
            currentNote.noteId ?: -1,
            currentNote.type,
            currentNote.eventType == Constants.EVENT_TYPE_USER,
            context
        )
        notificationManagerCompat.notify(
            NotificationID.getID(),
            notification
        )
    }

    override fun getNoteForSharing(listener: SuccessFailCallback<Note>) {
        var etText: String? = etTitle?.text?.toString()?.trim()
        // An empty title counts as absent, so sharing needs a non-empty title or at least one
        // item.
        if (etText == "") {
            etText = null
        }

        val items = adapter?.toDoItems ?: ArrayList()
        if (etText != null || !items.isEmpty()) {
            if (etText != null || !items.isEmpty()) {
                // The note is assembled on a worker thread and the result is delivered on the UI
                // thread. If the fragment has no activity by then, the listener is never called.
                Thread {
                    val note =
                        notesVM?.getToDoNoteReadyForSaving(
                            noteWithNotifications,
                            etText,
                            items,
                            selectedColor,
                            isChecked,
                            isPinned,
                            isLocked,
                            passwordHash,
                            selectedCategory?.categoryId,
                            context
                        )
                    activity?.runOnUiThread {
                        if (note != null) {
                            listener.onSuccess(note)
                        } else {
                            listener.onFailed("")
                        }
                    }
                }.start()
            }
        } else {
            Utils.showToast(getMyString(R.string.failed), context)
        }
    }

    override fun displayNoteContent() {
        // Restores the onStop snapshot when there is one and the adapter exists; otherwise it
        // loads the note's saved items, if any. Both branches clear tmpItems, so the snapshot is
        // used at most once.
        if (tmpItems == null || adapter == null) {
            note?.getToDoItems()?.let { adapter?.setData(it, context) }
            tmpItems = null
        } else {
            adapter!!.setData(tmpItems!!, context)
            tmpItems = null
        }
    }


    override fun hasChanges(): Boolean {
        val note = note

        /* return if note is null (when creating a new note) */
        if (note == null) {
            // For a new note, any non-blank title or any item counts as a change.
            var etText: String? = etTitle?.text?.toString()?.trim()
            if (etText == "") {
                etText = null
            }

            val items = adapter?.toDoItems ?: ArrayList()

            return etText != null || !items.isEmpty()
        }

        var etText: String? = etTitle?.text?.toString()?.trim()
        if (etText == "") {
            etText = null
        }
        // Items are compared by position, so a reorder counts as a change. Any pending new
        // attachment on an item also counts, even if the text and checked state are unchanged.
        val items = adapter?.items
        val savedItems = note.getToDoItems()
        if (items != null && savedItems != null) {
            if (items.size != savedItems.size) {
                return true
            }
            for (i in 0 until items.size) {
                val o = savedItems[i]
                val c = items[i]
                if (o.isChecked != c.isChecked) {
                    return true
                }
                if (o.text != c.text) {
                    return true
                }

                if (c.newAttachments != null && c.newAttachments?.size != 0) {
                    return true
                }

                // A missing attachment list counts as zero, so a null list and an empty list
                // compare equal.
                if ((o.attachments?.size ?: 0) != (c.attachments?.size ?: 0)) {
                    return true
                }
            }
        } else if ((items == null && savedItems != null) || (items != null && savedItems == null)) {
            return true
        }
        /* return if data has changed */
        return (
                note.title != etText
                        || note.categoryId != selectedCategory?.categoryId
                        || note.isChecked != isChecked
                        || note.isLocked != isLocked
                        || note.passwordHash != passwordHash
                        || note.isPinned != isPinned
                        || note.bgColor != selectedColor
                )
    }

    override fun setupLocalizedContent() {
        super.setupLocalizedContent()
        adapter?.apply {
            // Re-applies the adapter's formatting with the localized "add more items" text after
            // the base class updates its own views.
            updateFormatting(getMyString(R.string.add_more_items), activity)
        }
    }

    override fun setupFonts() {
        super.setupFonts()
        adapter?.apply {
            // Re-applies the same adapter formatting after the base class changes fonts.
            updateFormatting(getMyString(R.string.add_more_items), activity)
        }
    }


}

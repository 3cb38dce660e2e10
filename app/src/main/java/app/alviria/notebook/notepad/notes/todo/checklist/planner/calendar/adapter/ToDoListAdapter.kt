package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.text.style.ImageSpan
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.toSpannable
import androidx.recyclerview.widget.RecyclerView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.ToDoItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.CustomImageSpan
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.ToDoListItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.BitmapWithUri
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.UriWithPosition

/**
 * addMoreText is the label of the trailing add row, and context is only read here for the medium
 * font size.
 */
class ToDoListAdapter(
    var items: ArrayList<ToDoItem>,
    private var addNoteListener: View.OnClickListener,
    var listener: ToDoListItemClickListener,
    var addMoreText: String,
    context: Context?
) :
    RecyclerView.Adapter<ToDoListAdapter.ViewHolder>() {

    /**
     * Index of the row that should take focus and open the keyboard when it is next bound; -1
     * means none, and it is reset once used.
     */
    private var focusRequestedAtPosition = -1
    private var medium = FormatUtils.getMediumFontSize(context)
    /**
     * Set when a row's field gains focus and swapped by moveItem; losing focus does not reset it,
     * so it keeps the last focused row, or -1 before any.
     */
    private var focusedItemPosition: Int = -1
    /**
     * A null entry means the row's content is built again from its item on the next bind.
     */
    private var spansMap: ArrayList<Spannable?> = ArrayList()
    /**
     * Starts at -1 and only gets a real position when a field gains focus.
     */
    private val textWatcher = EditorTextWatcher(-1)

    /**
     * Only items with a cached spannable are updated. A CustomImageSpan becomes a new attachment
     * with its own uri; any other ImageSpan becomes an existing attachment parsed from its source.
     * Each records its span start as the position. The same list instance is returned, changed in
     * place.
     */
    val toDoItems: ArrayList<ToDoItem> get() {
        for (i in 0 until items.size) {
            val spannable = spansMap[i]
            if (spannable != null) {
                val spans = spannable.getSpans(0, spannable.length, ImageSpan::class.java)
                val newAttachmentsList = ArrayList<UriWithPosition>()
                val attachmentsList = ArrayList<UriWithPosition>()
                for (span in spans) {
                    val position = spannable.getSpanStart(span)
                    if (span is CustomImageSpan) {
                        newAttachmentsList.add(UriWithPosition(span.uri, position))
                    } else {
                        attachmentsList.add(UriWithPosition(Uri.parse(span.source), position))
                    }
                }
                items[i].attachments = attachmentsList
                items[i].newAttachments = newAttachmentsList
            }
        }
        return items
    }

    fun getFocusedItem(): Int {
        return focusedItemPosition
    }

    /**
     * Swaps the two entries instead of shifting the ones between, so moving from 1 to 3 in A,B,C,D
     * gives A,D,C,B; a drag needs one call per adjacent step. No notify is sent here. An index at
     * or past items.size, such as the add row, is ignored.
     */
    fun moveItem(from: Int, to: Int) {
        if (from >= items.size || to >= items.size)
            return

        val fromItem = items[from]
        val toItem = items[to]
        items[to] = fromItem
        items[from] = toItem

        val fromSpan = spansMap[from]
        val toSpan = spansMap[to]
        spansMap[to] = fromSpan
        spansMap[from] = toSpan
        // The focused row keeps its watcher and focus mark as it moves, or typing goes to another item.
        if (textWatcher.position == from) textWatcher.position = to else if (textWatcher.position == to) textWatcher.position = from
        if (focusedItemPosition == from) focusedItemPosition = to else if (focusedItemPosition == to) focusedItemPosition = from
    }

    /**
     * Every row is rebound so the new size and label apply to all of them.
     */
    fun updateFormatting(addMoreText: String, context: Context?) {
        this.addMoreText = addMoreText
        this.medium = FormatUtils.getMediumFontSize(context)
        notifyDataSetChanged()
    }

    fun setData(items: ArrayList<ToDoItem>, context: Context?) {
        this.items = items
        // The cache is rebuilt for the new list, an empty one too, so it stays as long as items.
        this.spansMap = ArrayList()
        for (i in 0 until items.size)
            spansMap.add(items[i].getSpannableContent(context))
        notifyDataSetChanged()
    }

    /**
     * Each cache entry is cleared, so every row rebuilds its content from its item on the rebind.
     */
    fun changeCheckStateForAll(isChecked: Boolean) {
        var i = 0
        for (item in items) {
            spansMap[i] = null
            item.isChecked = isChecked
            i++
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View type 0 is an item row and 1 is the add row.
        val layout = if (viewType == 0) R.layout.item_todo else R.layout.item_add_todo
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun getItemCount(): Int {
        // One row more than items, for the add row.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) 1 else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Item rows are indexed by holder.adapterPosition and not by the position parameter.
        if (holder.itemViewType == 0) {
            val item = items[holder.adapterPosition]

            holder.etContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, medium)
            if (spansMap[holder.adapterPosition] != null) {
                holder.etContent?.setText(spansMap[holder.adapterPosition])
            } else {
                val spannable =
                    item.getSpannableContent(holder.itemView.context)
                holder.etContent?.setText(spannable)
                // A null result is not cached, so the next bind tries to build it again.
                if (spannable != null)
                    spansMap[holder.adapterPosition] = spannable
            }
            holder.cbToDo?.isChecked = item.isChecked
            // The checkbox has already toggled when the click arrives, so its state is copied to
            // the item. The cache is cleared so the row is rebuilt.
            holder.cbToDo?.setOnClickListener {
                (holder.cbToDo)?.let {
                    item.isChecked = it.isChecked
                    spansMap[holder.adapterPosition] = null
                    notifyItemChanged(holder.adapterPosition)
                }
            }
            // Delete on an empty field removes its item. The index is looked up with indexOf
            // because the row may have moved since it was bound. Consuming the event stops the
            // field from handling the key itself.
            holder.etContent?.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    val str = holder.etContent?.text?.toString() ?: ""
                    if (str == "") {
                        val index = items.indexOf(item)
                        items.remove(item)
                        spansMap.removeAt(index)
                        holder.etContent?.clearFocus()
                        notifyItemRemoved(index)
                        return@setOnKeyListener true
                    }
                }
                false
            }

            // Only the row that was just added matches, and the request is dropped even if focus
            // fails.
            if (focusRequestedAtPosition == holder.adapterPosition) {
                if (holder.etContent?.requestFocus() == true) {
                    val imm =
                        holder.etContent?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.showSoftInput(holder.etContent, InputMethodManager.SHOW_IMPLICIT)
                }
                focusRequestedAtPosition = -1
            }
        } else {
            // The new empty item and its content are appended together so the cache keeps pace
            // with items. The new row is then marked for focus and insertion is notified before
            // the outer listener sees the click.
            holder.itemView.setOnClickListener {
                val newItem = ToDoItem(null, null)
                items.add(newItem)
                spansMap.add(newItem.getSpannableContent(holder.itemView.context))
                focusRequestedAtPosition = items.size - 1
                notifyItemInserted(items.size - 1)
                addNoteListener.onClick(it)
            }
            (holder.itemView as AppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, medium)
            (holder.itemView as AppCompatTextView).text = addMoreText
        }
    }

    /**
     * The views are nullable because the add row layout lacks them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var etContent: AppCompatEditText? = itemView.findViewById(R.id.et_content)
        var cbToDo: AppCompatCheckBox? = itemView.findViewById(R.id.cb_todo)
        var btnMove: AppCompatImageView? = itemView.findViewById(R.id.btn_move)

        init {
            setup()
        }

        private fun setup() {
            // Only the press is consumed; it hands this holder to the listener to start a drag.
            btnMove?.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    listener.onDragHandleClick(this)
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }
            // On focus the shared watcher is pointed at this row and attached; on focus loss it is
            // detached.
            etContent?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    focusedItemPosition = this.adapterPosition
                    etContent?.let {
                        textWatcher.position = adapterPosition
                        it.addTextChangedListener(textWatcher)
                    }
                    Log.d("EditorTextWatcher", "Added text watcher for #$adapterPosition")
                } else {
                    etContent?.removeTextChangedListener(textWatcher)
                    Log.d("EditorTextWatcher", "Removed text watcher for #$adapterPosition")
                }
            }
        }

        /**
         * The image goes in at the end of the selection. With bold over 1..3 in "abcd" and the
         * cursor at 2, the bold ends up over 1..4. A span over 2..3 becomes 3..4, and one over
         * 0..2 stays as it is.
         */
        fun addImageSpan(image: BitmapWithUri) {
            val startIndex = etContent?.selectionEnd ?: 0
            // Without a field or text nothing is inserted.
            val spannable = SpannableString.valueOf(etContent?.text ?: return)
            val spans = spannable.getSpans(0, spannable.length, CharacterStyle::class.java)

            val positions =
                HashMap<CharacterStyle, IntRange>()

            for (span in spans) {
                val spanStart = spannable.getSpanStart(span)
                val spanEnd = spannable.getSpanEnd(span)
                positions[span] = spanStart..spanEnd
            }

            // A placeholder character is inserted at the cursor to carry the image span
            val newSpannable = spannable.replaceRange(startIndex, startIndex, Constants.IMG_TAG)
                .toSpannable()
            // The image span covers only the placeholder character, and its exclusive flags keep
            // text typed beside it out of the span.
            newSpannable.setSpan(
                CustomImageSpan(itemView.context, image),
                startIndex,
                startIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Spans are set again at the ranges recorded before the insertion, with their flags. A
            // span from the cursor on moves one on, past the added character, and one across the
            // cursor grows by it.
            for (span in spans) {
                positions[span]?.let {
                    newSpannable.setSpan(
                        span,
                        if (it.first >= startIndex) it.first + 1 else it.first,
                        if (it.first >= startIndex || it.last > startIndex) it.last + 1 else it.last,
                        spannable.getSpanFlags(span)
                    )
                }
            }
            // If this field has focus, setText also runs the watcher, which caches a copy of the
            // new text.
            etContent?.setText(newSpannable)
            spansMap[adapterPosition] = newSpannable
        }
    }

    /**
     * The position field is the only link to the edited item, so it must be moved along with the
     * row when rows swap.
     */
    inner class EditorTextWatcher(var position: Int) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // The item keeps the plain text, while the cache keeps a styled copy, so images and
            // styling survive a rebind.
            items[position].text = s?.toString()
            if (s != null)
                spansMap[position] = SpannableString.valueOf(s)
            Log.d("EditorTextWatcher", "$position: ${s?.toString()}")
        }
    }
}

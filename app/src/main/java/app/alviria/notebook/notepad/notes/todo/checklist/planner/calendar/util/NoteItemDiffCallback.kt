/*
 * Tells DiffUtil how two lists of NoteItem rows differ, where a row holds either a note or a
 * header. Note rows are matched by noteId and then compared as whole notes. Header rows are
 * matched on headerPosition together with headerTitle.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import androidx.recyclerview.widget.DiffUtil
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NoteItem

class NoteItemDiffCallback(val oldList: List<NoteItem>, val newList: List<NoteItem>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * A note row never matches a header row. Two header rows match only when headerPosition is
     * non-null and equal on both sides and the titles are equal.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList.get(oldItemPosition)
        val newItem = newList.get(newItemPosition)
        if (oldItem.note != null && newItem.note != null) {
            return oldItem.note?.noteId == newItem.note?.noteId
        } else if (oldItem.headerPosition != null && newItem.headerPosition != null &&
            oldItem.headerPosition == newItem.headerPosition && oldItem.headerTitle == newItem.headerTitle
        ) {
            return true
        } else {
            return false
        }
    }

    /**
     * DiffUtil asks this only for pairs that areItemsTheSame accepted. Matching headers therefore
     * always count as unchanged, while note rows are rebound whenever the two notes differ under
     * ==.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList.get(oldItemPosition)
        val newItem = newList.get(newItemPosition)
        if (oldItem.note != null && newItem.note != null) {
            return oldItem.note == newItem.note
        } else if (oldItem.headerPosition != null && newItem.headerPosition != null &&
            oldItem.headerPosition == newItem.headerPosition && oldItem.headerTitle == newItem.headerTitle
        ) {
            return true
        } else {
            return false
        }
    }
}

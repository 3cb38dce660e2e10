/*
 * Supplies the single-column form of the notes list on top of NotesAdapter, with rows that show a
 * title and one combined date-time line. NoteListViewHolder routes both long press and the more
 * button through one selectItem method: outside selection mode it starts selection on this row,
 * and inside it forwards to the row's own click listener. The send button reaches onSend only when
 * the listener is a NotesListItemClickListener. bindNote runs the base binding, then fills in the
 * date-time through the note's callback and picks a masked, plain or struck-through title.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.NotesListItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.SuccessFailCallback
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class NotesListAdapter(
    context: Context?,
    pinnedString: String,
    otherString: String,
    listener: NotesListItemClickListener
) : NotesAdapter(context, pinnedString, otherString, listener) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): NotesViewHolder {
        val layoutId = if (viewType == 0) R.layout.item_note_list_v2 else R.layout.item_section_header
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return NoteListViewHolder(itemView)
    }

    inner class NoteListViewHolder(itemView: View) : NotesViewHolder(itemView) {

        var tvDatetime: TextView? = itemView.findViewById(R.id.tv_datetime)
        var btnMore: ImageView? = itemView.findViewById(R.id.btn_more)
        var btnSend: ImageView? = itemView.findViewById(R.id.btn_send)

        init {
            itemView.setOnLongClickListener {
                // The long press is always consumed here, unlike the grid holder, which declines
                // it during selection mode.
                selectItem()
                true
            }

            btnMore?.setOnClickListener { selectItem() }

            btnSend?.setOnClickListener {
                if (getListener() is NotesListItemClickListener) (getListener() as NotesListItemClickListener).onSend(adapterPosition)
            }
        }

        fun selectItem() {
            if (!isInSelectionMode()) {
                getListener()?.onStartSelectionMode(adapterPosition)
                selectItem(adapterPosition)
                notifyItemChanged(adapterPosition)
            } else
                itemView.callOnClick()
        }

        override fun bindNote(note: Note) {
            super.bindNote(note)
            tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
            tvDatetime?.setTextSize(TypedValue.COMPLEX_UNIT_SP, xsmallFontSize)

            note.getDisplayDateTime(itemView.context, object : SuccessFailCallback<LocalDateTime> {
                override fun onSuccess(result: LocalDateTime) {
                    result.let {
                        val date = LocalDate.of(it.year, it.monthValue, it.dayOfMonth)
                        val dateStr = FormatUtils.getLongDate(date, tvDatetime?.context)
                        val timeStr = FormatUtils.getShortTime(LocalTime.of(it.hour, it.minute), tvDatetime?.context)
                        // The long date and the short time are joined by a single space into one
                        // line.
                        tvDatetime?.text = "$dateStr $timeStr"
                    }
                }

                override fun onFailed(errMsg: String) {}
            })

            if (note.isLocked)
                // Locked notes hide their text behind three asterisks and never reach the
                // strikethrough step.
                tvTitle?.let { it.text = "***" }
            else {
                // Without a title, the grid preview content stands in; it may be null, which is
                // why the span and text calls are null-safe.
                val title = if (note.title != null) SpannableString(note.title) else note.spannableStringContentForGridItem
                if (note.isChecked) {
                    // For checked notes the strikethrough covers the whole title, from index 0 to
                    // its length.
                    title?.setSpan(StrikethroughSpan(), 0, title.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvTitle?.text = title
                } else
                    tvTitle?.text = title
            }
        }
    }

    override fun getBackgroundResId(note: Note): Int {
        // Uses the rectangular color resource for the note's color, where the grid uses
        // getColorResId.
        return FormatUtils.getColorResIdRect(note.bgColor)
    }

}

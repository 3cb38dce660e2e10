/*
 * Supplies the grid form of the notes list by overriding the shared NotesAdapter hooks for view
 * creation, row binding and background. getViewHolder inflates either a note card or a section
 * header and wraps both in NoteGridViewHolder, whose view fields stay null where a layout has no
 * such view. bindNote runs the base binding first, then scales fonts, fills in date and time
 * through a callback from the note, and sets the preview text. A long press starts selection by
 * telling the listener, marking the row in the base selection state and redrawing the row, in that
 * order.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.NotesItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.SuccessFailCallback
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class NotesGridAdapter(
    context: Context?,
    pinnedString: String,
    otherString: String,
    listener: NotesItemClickListener
) : NotesAdapter(context, pinnedString, otherString, listener) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): NotesViewHolder {
        // View type 0 is a note card; any other value gets the section header layout, still
        // wrapped in the same holder class.
        val layoutId = if (viewType == 0) R.layout.item_note_grid else R.layout.item_section_header
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return NoteGridViewHolder(itemView)
    }

    inner class NoteGridViewHolder(itemView: View) : NotesViewHolder(itemView) {

        var tvContent: AppCompatTextView? = itemView.findViewById(R.id.tv_content)
        var tvDate: AppCompatTextView? = itemView.findViewById(R.id.tv_date)
        var tvTime: AppCompatTextView? = itemView.findViewById(R.id.tv_time)

        init {
            // While already in selection mode, returning false leaves the long press unconsumed;
            // otherwise it enters selection mode with this row as the first pick and consumes the
            // event.
            itemView.setOnLongClickListener {
                if (!isInSelectionMode()) {
                    getListener()?.onStartSelectionMode(adapterPosition)
                    selectItem(adapterPosition)
                    notifyItemChanged(adapterPosition)
                    true
                } else
                    false
            }

            tvContent?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so maxLines is fixed once per
                    // holder from its first layout and is not recomputed when the holder is
                    // rebound to another note. For example, a 300 px tall view with 48 px lines
                    // gives 6.25, truncated to 6 lines; a zero height gives 0 lines.
                    tvContent?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // Show as many lines as fit into the laid-out height
                    val linesPossible = (tvContent?.height?.toFloat() ?: 0f) / (tvContent?.lineHeight?.toFloat() ?: 1f)
                    tvContent?.maxLines = linesPossible.toInt()
                }

            })
        }

        override fun bindNote(note: Note) {
            super.bindNote(note)
            // Grid text sizes sit two sp below the shared extra-large and medium sizes, so a 22 sp
            // base title becomes 20 sp.
            tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, xlargeFontSize - 2f)
            tvContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize - 2f)
            tvDate?.setTextSize(TypedValue.COMPLEX_UNIT_SP, xsmallFontSize)
            tvTime?.setTextSize(TypedValue.COMPLEX_UNIT_SP, xsmallFontSize)

            note.getDisplayDateTime(itemView.context, object : SuccessFailCallback<LocalDateTime> {
                override fun onSuccess(result: LocalDateTime) {
                    result.let {
                        tvDate?.let { tv ->
                            tv.text = FormatUtils.getShortDate(LocalDate.of(it.year, it.monthValue, it.dayOfMonth), tvDate?.context)
                        }
                        tvTime?.text = FormatUtils.getShortTime(LocalTime.of(it.hour, it.minute), tvTime?.context)
                    }
                }

                // A failure is ignored, so the date and time views keep whatever text they already
                // showed.
                override fun onFailed(errMsg: String) {}

            })

            tvContent?.text = note.spannableStringContentForGridItem
        }

    }

    override fun getBackgroundResId(note: Note): Int {
        return FormatUtils.getColorResId(note.bgColor)
    }

}

/*
 * Feeds a RecyclerView with a flat list of notes and inserts "pinned" and "other" header rows when
 * both groups have at least one note. setData sorts pinned notes first, generateData builds the
 * list with its header items, and DiffUtil pushes the changes to the view. onBindViewHolder then
 * binds each row as a note or a header, depending on whether its item has a headerPosition.
 * Selection mode stores the selected adapter positions plus six counters of the selected notes'
 * checked, pinned and locked states; clicks in the view holders update them, and
 * setSelectionMode(false) resets them. Subclasses supply the view holders and each note's
 * background resource.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NoteItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.NotesItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.NoteItemDiffCallback

abstract class NotesAdapter(context: Context?, var pinnedString: String, var otherString: String, private val listener: NotesItemClickListener?) : RecyclerView.Adapter<NotesAdapter.NotesViewHolder>(){

    abstract fun getBackgroundResId(note: Note): Int

    abstract fun getViewHolder(parent: ViewGroup, viewType: Int): NotesViewHolder

    private val data = ArrayList<NoteItem>()
    /**
     * Holds adapter positions, header rows included, not note identities, so after setData
     * reorders the list a stored position points at whatever item now sits there.
     */
    private var selectedPositions = ArrayList<Int>()
    private var isInSelectionMode = false
    /**
     * Each note added through selectItem counts toward one side of every pair, so
     * checked+unchecked, pinned+unpinned and locked+unlocked each equal selectedPositions.size;
     * the public setters below overwrite these values without any check.
     */
    private var checked: Int = 0
    private var unchecked: Int = 0
    private var pinned: Int = 0
    private var unpinned: Int = 0
    private var locked: Int = 0
    private var unlocked: Int = 0

    /**
     * Read from the constructor's context and refreshed only by updateItems; bindHeader reads
     * mediumFontSize at bind time.
     */
    protected var xlargeFontSize: Float = FormatUtils.getXLargeFontSize(context)
    protected var mediumFontSize: Float = FormatUtils.getMediumFontSize(context)
    protected var xsmallFontSize: Float = FormatUtils.getXSmallFontSize(context)

    /**
     * Kept so updateItems can retitle the headers in place; generateData sets both to null when
     * either group is empty.
     */
    private var pinnedHeader: NoteItem? = null
    private var otherHeader: NoteItem? = null

    fun getChecked(): Int {
        return checked
    }

    fun setChecked(checked: Int) {
        this.checked = checked
    }

    fun getUnchecked(): Int {
        return unchecked
    }

    fun setUnchecked(unchecked: Int) {
        this.unchecked = unchecked
    }

    fun getPinned(): Int {
        return pinned
    }

    fun setPinned(pinned: Int) {
        this.pinned = pinned
    }

    fun getUnpinned(): Int {
        return unpinned
    }

    fun setUnpinned(unpinned: Int) {
        this.unpinned = unpinned
    }
    fun getLocked(): Int {
        return locked
    }

    fun setLocked(locked: Int) {
        this.locked = locked
    }

    fun getUnlocked(): Int {
        return unlocked
    }

    fun setUnlocked(unlocked: Int) {
        this.unlocked = unlocked
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotesViewHolder {
        return getViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: NotesViewHolder, position: Int) {
        // Uses holder.adapterPosition instead of position; when that is -1, getNoteItem returns
        // null, the type falls to 0, and the ?.let skips binding.
        if(getItemViewType(holder.adapterPosition) == 0){
            //it's note
            getNoteItem(holder.adapterPosition)?.note?.let { holder.bindNote(it) }
        }else if(getItemViewType(holder.adapterPosition) == 1){
            //it's Header
            getNoteItem(holder.adapterPosition)?.headerTitle?.let { holder.bindHeader(it) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val note = getNoteItem(position)
        // Only a null check, so a header whose headerPosition is 0 still counts as a header.
        if(note?.headerPosition!=null)
            return 1
        return 0
    }

    fun getNote(position: Int): Note? {
        val note = getNoteItem(position)
        return note?.note

    }

    /**
     * The header items are changed in place, so they only show the new titles after
     * notifyItemRangeChanged rebinds every row.
     */
    fun updateItems(context: Context, pinnedString: String, otherString: String) {
        this.pinnedString = pinnedString
        this.otherString = otherString
        pinnedHeader?.headerTitle = pinnedString
        otherHeader?.headerTitle = otherString
        xlargeFontSize = FormatUtils.getXLargeFontSize(context)
        mediumFontSize = FormatUtils.getMediumFontSize(context)
        xsmallFontSize = FormatUtils.getXSmallFontSize(context)
        notifyItemRangeChanged(0, data.size)
    }

    fun setData(notes: List<Note>) {
        // The queries order by time or title only; pinned notes go first for the headers.
        val noteItems = generateData(notes.sortedByDescending { it.isPinned })
        // The diff must compare the old data with the new list before data is replaced, and data
        // must hold the new items before dispatch so the notified adapter reads them.
        val diffResult = DiffUtil.calculateDiff(NoteItemDiffCallback(data, noteItems))
        data.clear()
        data.addAll(noteItems)
        diffResult.dispatchUpdatesTo(this)
    }

    fun setSelectionMode(state: Boolean) {
        isInSelectionMode = state
        // Turning selection mode on keeps any earlier selection; turning it off clears it, zeroes
        // the counters, and rebinds all rows to remove the grey highlight.
        if (!isInSelectionMode) {
            selectedPositions.clear()
            checked = 0
            unchecked = 0
            pinned = 0
            unpinned = 0
            locked = 0
            unlocked = 0
            notifyDataSetChanged()
        }
    }

    /**
     * Out-of-range positions, including -1, give null instead of throwing.
     */
    private fun getNoteItem(position: Int): NoteItem? = if (position in 0..< data.size) data[position] else null

    /**
     * Notes come out in selection order; header positions give no note and are skipped.
     */
    fun getSelectedNotes(): List<Note> {
        val notes = ArrayList<Note>()
        for (position in selectedPositions) {
            getNoteItem(position)?.note?.let { notes.add(it) }
        }
        return notes
    }

    fun isHeader(position: Int) = data.isNotEmpty() &&
                                  position >= 0 &&
                                  data.size > position &&
                                  data[position].headerPosition != null

    //Generate data to show in recyclerView
    private fun generateData(notes: List<Note>): List<NoteItem> {
        // Example: [P1, P2, U1] gives pinnedCount 2 at P1, then at U1 pinnedHeader goes to index 0
        // and otherHeader (headerPosition 2) is appended, giving [H, P1, P2, H, U1].
        var pinnedCount = 0
        var isPinned = false
        val noteItems = ArrayList<NoteItem>()
        for (note in notes) {
            // isPinned starts false, so on sorted input the state switches at the first pinned
            // note and again at the first unpinned one; if every note is unpinned, no switch
            // happens and no header is added.
            if (isPinned!=note.isPinned){
                if(note.isPinned) {
                    // The state switches once among the pinned notes, so all are counted here.
                    pinnedCount = notes.count { it.isPinned }
                } else {
                    //Found first unpinned
                    val unpinnedCount = notes.size - pinnedCount
                    if(pinnedCount > 0 && unpinnedCount > 0) {
                        //Only add Header if at least one item in both categories (pinned, unpinned)
                        pinnedHeader = NoteItem(headerPosition = 0, headerTitle = pinnedString)
                        noteItems.add(0, pinnedHeader!!)
                        otherHeader = NoteItem(headerPosition = pinnedCount, headerTitle = otherString)
                        noteItems.add(otherHeader!!)
                    }else {
                        pinnedHeader = null
                        otherHeader = null
                    }
                }
            }
            isPinned = note.isPinned
            noteItems.add(NoteItem(note = note))
        }
        return noteItems
    }

    protected fun getListener(): NotesItemClickListener? {
        return listener
    }

    protected fun getData(): ArrayList<NoteItem> {
        return data
    }

    protected fun isInSelectionMode(): Boolean {
        return isInSelectionMode
    }

    protected fun setInSelectionMode(isInSelectionMode: Boolean) {
        this.isInSelectionMode = isInSelectionMode
    }

    /**
     * Toggles one position; the guard below keeps the last selected item from being deselected,
     * and header rows return early without notifying the listener.
     */
    protected fun selectItem(position: Int) {
        val note = getNoteItem(position)?.note ?: return
        if (selectedPositions.contains(position)) {
            if (selectedPositions.size > 1) {
                // On an ArrayList<Int>, Kotlin's remove takes an element, so this removes the
                // stored position value, not the item at that index.
                selectedPositions.remove(position)
                if(note.isChecked) --checked
                else --unchecked

                if(note.isPinned) --pinned
                else --unpinned

                if(note.isLocked) --locked
                else --unlocked
            }
        } else {
            selectedPositions.add(position)
            if(note.isChecked) ++checked
            else ++unchecked

            if(note.isPinned) ++pinned
            else ++unpinned

            if(note.isLocked) ++locked
            else ++unlocked
        }
        listener?.onSelectedItemsUpdate(selectedPositions.size)
    }

    /**
     * Being inner gives the holder access to the adapter's selection state and font sizes; any id
     * missing from the inflated layout leaves its field null, and the ?. calls skip it.
     */
    open inner class NotesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected var tvTitle: AppCompatTextView? = null
        protected var iconsPanel: View? = null
        protected var ivLock: AppCompatImageView? = null
        protected var ivAlarm: AppCompatImageView? = null
        protected var ivPin: AppCompatImageView? = null
        protected var bg: View? = null
        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            iconsPanel = itemView.findViewById(R.id.icons_panel)
            ivLock = itemView.findViewById(R.id.iv_lock)
            ivAlarm = itemView.findViewById(R.id.iv_alarm)
            ivPin = itemView.findViewById(R.id.iv_pin)
            bg = itemView.findViewById(R.id.root)
            // In selection mode a click toggles this row and rebinds only it; otherwise header
            // clicks are ignored, and the listener receives the adapter position, which counts
            // header rows.
            itemView.setOnClickListener {
                if(isInSelectionMode()) {
                    selectItem(adapterPosition)
                    notifyItemChanged(adapterPosition)
                    return@setOnClickListener
                }
                if (!isHeader(adapterPosition)) listener?.onItemClick(adapterPosition)
            }
        }

        open fun bindNote(note: Note) {
            if (note.hasAlarm || note.isLocked) {
                iconsPanel?.visibility = View.VISIBLE
            } else {
                iconsPanel?.visibility = View.GONE
            }
            ivAlarm?.visibility = if (note.hasAlarm) View.VISIBLE else View.GONE
            ivLock?.visibility = if (note.isLocked) View.VISIBLE else View.GONE
            ivPin?.visibility = if (note.isPinned) View.VISIBLE else View.GONE
            //show grey bg if selected, else show default bg
            val position = adapterPosition
            // The highlight follows the position, not the note, so it moves with the position when
            // the list shifts.
            if (selectedPositions.contains(position)) {
                // This fixed colour replaces the subclass background while the row is selected.
                bg?.setBackgroundColor(Color.parseColor("#aabebebe"))
            } else {
                bg?.setBackgroundResource(getBackgroundResId(note))
            }
            // A locked note hides its title even when it is checked; a null title is shown as
            // "..." in both other branches.
            if (note.isLocked) {
                tvTitle?.text = "***"
            } else if (note.isChecked) {
                val strikeThroughSpan = SpannableString(note.title ?: "...")
                strikeThroughSpan.setSpan(
                    StrikethroughSpan(),
                    0, strikeThroughSpan.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvTitle?.text = strikeThroughSpan
            } else tvTitle?.text = note.title ?: "..."
        }

        fun bindHeader(title: String) {
            // Applied on every header bind, so a font size changed by updateItems takes effect
            // when the rows are rebound.
            tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
            tvTitle?.text = title
        }
    }

}

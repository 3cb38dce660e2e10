/*
 * Callbacks for note item taps, the start of selection mode and changes in the selected-item
 * count.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

interface NotesItemClickListener {

    fun onStartSelectionMode(position: Int)

    fun onItemClick(position: Int)

    fun onSelectedItemsUpdate(numberOfSelectedItems: Int)
}

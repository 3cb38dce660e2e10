package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

import androidx.recyclerview.widget.RecyclerView

interface ToDoListItemClickListener {

    /**
     * Passes the holder itself so the receiver can start a drag on it.
     */
    fun onDragHandleClick(holder: RecyclerView.ViewHolder)
}

/*
 * Callbacks, by position, for a tap on a side-menu entry and for a tap on its edit-category
 * control.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

interface SideMenuItemClickListener {

    fun onSideMenuItemClick(position: Int)

    fun onSideMenuEditCategoryItemClick(position: Int)
}

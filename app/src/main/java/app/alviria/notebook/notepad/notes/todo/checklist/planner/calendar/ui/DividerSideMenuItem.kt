/*
 * Side-menu entry with empty text, id -1 and type 4.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

class DividerSideMenuItem : SideMenuItem("", -1) {

    init {
        this.type = 4
    }

}

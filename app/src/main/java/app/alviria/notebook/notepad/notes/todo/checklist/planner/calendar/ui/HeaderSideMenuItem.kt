/*
 * Side-menu entry showing the given text, with id -1 and type 1.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

class HeaderSideMenuItem(text: String) : SideMenuItem(text, -1) {

    init {
        this.type = 1
    }

}

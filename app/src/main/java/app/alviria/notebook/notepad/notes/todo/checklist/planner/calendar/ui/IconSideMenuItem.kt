/*
 * Side-menu entry with text, a caller-given id and an icon resource id, with type 2.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

class IconSideMenuItem(text: String, icon: Int, id: Int) : SideMenuItem(text, id) {

    var iconResId: Int

    init {
        this.iconResId = icon
        this.type = 2
    }

}

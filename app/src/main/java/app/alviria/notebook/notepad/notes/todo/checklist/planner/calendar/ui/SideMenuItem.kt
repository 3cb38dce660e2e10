package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

/**
 * A row of the side menu. The subclasses set type: 1 header, 2 icon entry, 3 category, 4 divider;
 * SideMenuAdapter uses it as the view type.
 */
open class SideMenuItem(title: String, val actionId: Int) {

    var title: String = title
        private set

    /**
     * Zero until a subclass sets it; see the class comment for the values.
     */
    var type: Int = 0

    /**
     * Relabels the row in place, for a language change.
     */
    fun changeTitle(newTitle: String) {
        title = newTitle
    }
}

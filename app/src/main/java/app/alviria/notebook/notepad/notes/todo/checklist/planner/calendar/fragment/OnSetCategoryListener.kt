package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category

/**
 * Callback interface used to notify the host when a category has been set.
 */
interface OnSetCategoryListener {

    /**
     * Called when a category is set.
     *
     * @param category the [Category] that was set
     */
    fun onSetCategoryListener(category: Category?)
}

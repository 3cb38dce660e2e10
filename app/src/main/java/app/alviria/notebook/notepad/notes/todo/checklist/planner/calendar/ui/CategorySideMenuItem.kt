/*
 * Wraps a Category as a side-menu entry, using its title as the text and R.id.action_category as
 * the id, with type 3.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category

class CategorySideMenuItem(category: Category) : SideMenuItem(category.title, R.id.action_category) {

    var category: Category

    init {
        this.category = category
        this.type = 3
    }

}

/*
 * Adds nothing to FileProvider; all sharing behaviour comes from the base class.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()

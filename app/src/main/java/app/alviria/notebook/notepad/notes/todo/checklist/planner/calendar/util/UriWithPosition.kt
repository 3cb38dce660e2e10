/*
 * Pairs a Uri with an integer position in one mutable data holder.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.net.Uri

data class UriWithPosition(var uri: Uri, var position: Int)

/*
 * Holds a bitmap together with a URI; both properties can be reassigned.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.graphics.Bitmap
import android.net.Uri

data class BitmapWithUri(
    var bitmap: Bitmap,
    var uri: Uri
)

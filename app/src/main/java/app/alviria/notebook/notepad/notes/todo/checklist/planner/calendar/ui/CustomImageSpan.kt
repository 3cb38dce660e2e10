/*
 * ImageSpan that draws a BitmapWithUri's bitmap and keeps its uri, so spans found in text still
 * carry their image source.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

import android.content.Context
import android.net.Uri
import android.text.style.ImageSpan

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.BitmapWithUri

class CustomImageSpan(context: Context, bitmapWithUri: BitmapWithUri) :
        ImageSpan(context, bitmapWithUri.bitmap) {

    val uri: Uri = bitmapWithUri.uri
}

package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.UriWithPosition

import java.util.ArrayList

class ToDoItem(
    var text: String?,
    var attachments: java.util.ArrayList<UriWithPosition>?
) {
    /**
     * Kept apart from attachments; getSpannableContent never reads it.
     */
    var newAttachments: ArrayList<UriWithPosition>? = null

    var isChecked: Boolean = false

    /**
     * Returns null when text is null. Each attachment position is taken as an index into the text
     * as it grows while placeholders are inserted, lowest first, and must not be null.
     */
    fun getSpannableContent(context: Context?): Spannable? {
        var image: Spannable? = null
        if (text != null) {
            image = SpannableStringBuilder(text)
            if (context != null && attachments != null) {

                if (image != null) {

                    // Insert a placeholder character at each attachment position, lowest first
                    for (id in attachments!!.sortedBy { it.position }) {
                        // Each "~" shifts later text one place. Positions are used unchanged, so
                        // they must already allow for the placeholders put in before them. One
                        // beyond the text gets no placeholder.
                        if (id.position > (image?.length ?: 0)) continue
                        image = image?.replaceRange(id.position!!, id.position!!, "~")?.let {
                            SpannableString.valueOf(
                                it
                            )
                        }
                    }
                    for (id in attachments!!) {
                        // An image span is added only for a URI whose type the content resolver
                        // can report; otherwise the "~" shows as plain text. A position beyond
                        // the text gets none either.
                        if (context.contentResolver.getType(id.uri) != null && id.position < (image?.length ?: 0)) {
                            image?.setSpan(
                                ImageSpan(context, id.uri),
                                id.position!!,
                                id.position!! + 1,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
            // The strike covers the whole text, placeholders included.
            if (isChecked) {
                image?.setSpan(
                    StrikethroughSpan(),
                    0,
                    image?.length ?: 1,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return image
    }
}

package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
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
        var spannable: Spannable? = null
        if (text != null) {
            spannable = SpannableStringBuilder(text)
            if (context != null && attachments != null) {

                if (spannable != null) {

                    // Insert a placeholder character at each attachment position, lowest first
                    for (attachment in attachments!!.sortedBy { it.position }) {
                        // Each "~" shifts later text one place. Positions are used unchanged, so
                        // they must already allow for the placeholders put in before them. One
                        // beyond the text gets no placeholder.
                        if (attachment.position > (spannable?.length ?: 0)) continue
                        spannable = spannable?.replaceRange(attachment.position, attachment.position, Constants.IMG_TAG)?.let {
                            SpannableString.valueOf(
                                it
                            )
                        }
                    }
                    for (attachment in attachments!!) {
                        // An image span is added only for a URI whose type the content resolver
                        // can report; otherwise the "~" shows as plain text. A position beyond
                        // the text gets none either.
                        if (context.contentResolver.getType(attachment.uri) != null && attachment.position < (spannable?.length ?: 0)) {
                            spannable?.setSpan(
                                ImageSpan(context, attachment.uri),
                                attachment.position,
                                attachment.position + 1,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
            // The strike covers the whole text, placeholders included.
            if (isChecked) {
                spannable?.setSpan(
                    StrikethroughSpan(),
                    0,
                    spannable?.length ?: 1,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }
}

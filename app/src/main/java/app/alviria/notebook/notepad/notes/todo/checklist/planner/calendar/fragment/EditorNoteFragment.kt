package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.NotificationManagerCompat

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.CustomImageSpan
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.BitmapWithUri
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.NotificationID
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.SuccessFailCallback
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.UriWithPosition
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

/**
 * Fragment for editing text notes.
 * Supports image insertion into the content.
 */
class EditorNoteFragment : EditorBaseFragment() {

    // UI Components
    private var etContent: AppCompatEditText? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate view
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Find views
        etContent = view?.findViewById(R.id.et_content)

        // Check for shared text for new notes
        if (note == null) {
            // Shared text is applied only to a new note, so opening an existing note with
            // EXTRA_TEXT never overwrites its content.
            arguments?.getString(Intent.EXTRA_TEXT)?.let { sharedText ->
                etContent?.setText(sharedText)
            }
        }

        return view
    }

    override fun updateContent(isChecked: Boolean) {
        crossoutEditText(isChecked, etContent)
    }

    /**
     * Inserts an image span into the content editor.
     *
     * @param image The image to insert with its Uri
     */
    override fun insertImageSpan(image: BitmapWithUri) {
        // Check for valid context
        val ctx = context ?: return

        // Get current cursor position
        val insertAtCurrentCursorPosition = etContent?.selectionEnd ?: return

        // Insert image
        insertImageIntoText(insertAtCurrentCursorPosition, image, ctx)

        // Set cursor to end
        val contentLength = etContent?.text?.toString()?.length ?: 0
        // The length is read after insertion, so it already counts the one-character placeholder
        // of the new image.
        etContent?.setSelection(contentLength, contentLength)
    }

    /**
     * Inserts an image into the text at the specified position.
     * Preserves existing spans and text formatting.
     *
     * @param position The position to insert the image
     * @param bitmap The image to insert
     * @param ctx Context for span creation
     */
    private fun insertImageIntoText(position: Int, bitmap: BitmapWithUri, ctx: Context) {
        val text = etContent?.text ?: return
        // SpannableString.valueOf returns the same object when text is already a SpannableString,
        // so spans read here are the live ones on the editor's text; the copy only matters for
        // other Spanned types.
        var spannable = SpannableString.valueOf(text)

        // Save existing spans to preserve them
        val spans = spannable.getSpans(0, spannable.length, CharacterStyle::class.java)
        // Ranges are captured before replaceRange because the rebuilt spannable starts with no
        // spans; IntRange here holds start..end, with end read back through range.last.
        val spanRangeMap = HashMap<CharacterStyle, IntRange>()
        for (span in spans) {
            val spanStart = spannable.getSpanStart(span)
            val spanEnd = spannable.getSpanEnd(span)
            spanRangeMap[span] = spanStart..spanEnd
        }

        // Insert a dummy character at the position
        val textWithInsertedImage = spannable.replaceRange(position, position, Constants.IMG_TAG)

        // Create spannable with the new text
        spannable = SpannableString.valueOf(textWithInsertedImage)

        // Add the image span at the position
        spannable.setSpan(
            CustomImageSpan(ctx, bitmap),
            position,
            position + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Restore all existing spans at their saved positions, with their flags
        for (span in spans) {
            // Saved ranges are the pre-insert offsets: a span from the insertion point on moves one
            // on, past the added character, and one across it grows by it. For example, a span over
            // 5..10 with an image put at 3 is restored to 6..11.
            spanRangeMap[span]?.let { range ->
                spannable.setSpan(span, if (range.first >= position) range.first + 1 else range.first,
                    if (range.first >= position || range.last > position) range.last + 1 else range.last,
                    text.getSpanFlags(span))
            }
        }

        // setText replaces the whole content, which resets the selection; insertImageSpan moves
        // the cursor afterwards for this reason.
        etContent?.setText(spannable)
    }

    /**
     * Saves the current note to the database.
     */
    override fun saveNote() {
        // Get title and content
        var title = etTitle?.text?.toString()?.trim()
        // A blank title is replaced by the default title here, so for a new note hasTitle below
        // reads the field itself: a new note with no title, text or images is discarded.
        if (title == "") {
            title = getMyString(R.string.default_text_note_title)
        }

        val newAttachments = getNewAttachments(etContent)
        val oldAttachments = getOldAttachments(etContent)
        val content = etContent?.text?.toString()?.trim() ?: ""
        val hasContent = content != ""

        // Check if note is valid
        val hasTitle = if (note == null) etTitle?.text?.isNotBlank() == true else title != null
        val hasAttachments = newAttachments.isNotEmpty() || oldAttachments.isNotEmpty()

        // An empty note is discarded without saving by leaving the screen.
        if (!(hasTitle || hasContent || hasAttachments)) {
            // Empty note, just exit
            activity?.onBackPressed()
            return
        }

        // If locked, ensure we have a password hash
        if (isLocked && passwordHash == null) {
            Utils.showToast(getMyString(R.string.failed), context)
            return
        }

        // Get category ID
        val categoryId = selectedCategory?.categoryId ?: 0

        // Save the note
        notesVM?.saveNote(
            note, title, content, oldAttachments, newAttachments,
            selectedColor, isChecked, isPinned, isLocked, passwordHash, categoryId,
            notificationTime, notificationPeriod, context
        )

        // Show ads
        (activity as NoteEditorActivity?)?.showAds()
    }

    override fun pinNotification() {
        // Check context and note
        val ctx = context ?: return
        val editingNote = note ?: return

        // Get title and content
        val title = etTitle?.text?.toString()?.trim()
        val content = etContent?.text?.toString()?.trim() ?: ""

        // Combine title and content
        var text = title ?: ""
        if (content != "") {
            if (text != "") text += "\n"
            text += content
        }

        // Show notification
        val nm = NotificationManagerCompat.from(ctx)
        // A missing noteId is passed as -1.
        val notification = Utils.getNotification(
            text, false, false,
            editingNote.noteId ?: -1, editingNote.type,
            editingNote.eventType == Constants.EVENT_TYPE_USER, ctx
        )

        // Get notification ID
        val notificationId = NotificationID.getID()
        nm.notify(notificationId, notification)
    }

    override fun getNoteForSharing(listener: SuccessFailCallback<Note>) {
        var title: String? = etTitle?.text?.toString()?.trim()
        // Unlike saveNote, a blank title becomes null here, so an empty title does not count as
        // content for sharing.
        if (title == "") title = null
        val newAttachments = getNewAttachments(etContent)
        val oldAttachments = getOldAttachments(etContent)
        val content = etContent?.text?.toString()?.trim() ?: ""
        val hasContent = content != ""

        // Check if note is valid
        val hasTitle = title != null
        val hasAttachments = newAttachments.isNotEmpty() || oldAttachments.isNotEmpty()

        if (!(hasTitle || hasContent || hasAttachments)) {
            // Empty note, nothing to share
            Utils.showToast(getMyString(R.string.failed), context)
            return
        }

        // Create note in background
        Thread {
            val newOrUpdatedNote = notesVM?.getTextNoteReadyForSaving(
                note, title, content, oldAttachments, newAttachments,
                selectedColor, isChecked, isPinned, isLocked, passwordHash,
                selectedCategory?.categoryId, context
            )

            activity?.runOnUiThread(Runnable {
                // An empty message is passed on failure; callers get no reason text.
                if (newOrUpdatedNote != null) listener.onSuccess(newOrUpdatedNote)
                else listener.onFailed("")
            })
        }.start()
    }

    override fun setupLocalizedContent() {
        super.setupLocalizedContent()

        // Set hint for content field
        etContent?.hint = getMyString(R.string.hint_enter_note)
    }

    override fun setupFonts() {
        super.setupFonts()

        // Get font size for notes
        val fontSize = FormatUtils.getMediumFontSize(activity)

        // Apply font size to content
        etContent?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, fontSize
        );
    }

    override fun displayNoteContent() {
        // Check context only once at the beginning
        val ctx = context ?: return

        // Any failure while building the spannable leaves the editor with whatever text it already
        // had.
        try { // Set spannable content
            note?.getSpannableContent(ctx)?.let {
                etContent?.setText(it)
            }
        } catch (e: Exception) {
            // Content that cannot be displayed is ignored
        }
    }

    /**
     * Checks if the note has unsaved changes.
     *
     * @return True if there are unsaved changes
     */
    override fun hasChanges(): Boolean {
        // Empty note has changes if it has any content
        if (note == null) {
            val title = etTitle?.text?.toString()?.trim() ?: ""
            val titleStr = if (title == "") null else title
            val newAttachments = getNewAttachments(etContent)
            val oldAttachments = getOldAttachments(etContent)
            val content = etContent?.text?.toString()?.trim() ?: ""
            val hasContent = content != ""
            val hasTitle = titleStr != null
            val hasAttachments = newAttachments.isNotEmpty() || oldAttachments.isNotEmpty()


            return hasTitle || hasContent || hasAttachments
        }

        // Check various properties for changes
        val titleString = etTitle?.text?.toString()?.trim()
        // Blank titles are normalized to null to match how a title-less note is stored, so an
        // unchanged empty title is not reported as a change.
        val title = if (titleString == "") null else titleString
        val content: String = etContent?.text?.toString()?.trim() ?: ""
        if (note?.title != title) return true
        // The raw content includes the placeholder character of each image, so adding or removing
        // an image also changes this comparison.
        if (note?.contentRaw != content) return true
        if (note?.categoryId != selectedCategory?.categoryId) return true
        if (note?.isChecked != isChecked) return true
        if (note?.isLocked != isLocked) return true
        if (note?.passwordHash != passwordHash) return true
        if (note?.isPinned != isPinned) return true
        if (note?.bgColor != selectedColor) return true
        val newAttachments = getNewAttachments(etContent)
        val oldAttachments = getOldAttachments(etContent)
        val hasNewAttachments = newAttachments.isNotEmpty()
        if (hasNewAttachments) return true
        // Old attachments are compared by count only; swapping one stored image for another with
        // the same total is not detected here.
        if (note?.attachments?.size != oldAttachments.size) return true;

        return false
    }


    /**
     * Gets newly added attachments from the content.
     *
     * @param et The EditText containing the content
     * @return List of new attachments with their positions
     */
    private fun getNewAttachments(et: EditText?): ArrayList<UriWithPosition> {
        val attachments = ArrayList<UriWithPosition>()
        // Extract image spans from text
        val text = et?.text ?: return attachments
        val spannable = SpannableString.valueOf(text)
        // CustomImageSpan marks images added during this editing session; getOldAttachments skips
        // them so the same image is never listed as both new and old.
        val imageSpans = spannable.getSpans(0, spannable.length, CustomImageSpan::class.java)
        if (imageSpans.isNotEmpty()) {
            for (span in imageSpans) {
                val position = spannable.getSpanStart(span)
                val attachment = UriWithPosition(span.uri, position)
                attachments.add(attachment)
            }
        }
        return attachments
    }

    /**
     * Gets existing attachments from the content.
     *
     * @param et The EditText containing the content
     * @return List of existing attachments with their positions
     */
    private fun getOldAttachments(et: EditText?): ArrayList<UriWithPosition> {
        val attachments = ArrayList<UriWithPosition>()

        // Extract image spans from text
        if (et == null || et.text == null) {
            return attachments
        }

        val text = et.text!!
        val spannable = SpannableString.valueOf(text)
        val imageSpans = spannable.getSpans(0, spannable.length, ImageSpan::class.java)

        if (imageSpans.isNotEmpty()) {
            for (span in imageSpans) {
                // Only process non-custom image spans
                if (span !is CustomImageSpan) {
                    val position = spannable.getSpanStart(span)
                    val source = span.source
                    if (source != null) {
                        val uri = Uri.parse(source)
                        val attachment = UriWithPosition(uri, position)
                        attachments.add(attachment)
                    }
                }
            }
        }

        return attachments
    }

    override fun getLayoutResId(): Int = R.layout.fragment_editor_note
}

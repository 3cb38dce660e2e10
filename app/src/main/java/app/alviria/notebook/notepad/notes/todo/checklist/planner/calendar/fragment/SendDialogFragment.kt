/*
 * Offers three actions on a single note: copy its text, share it, or search the web for it. Copy
 * opens ShareTextDialogFragment in copy mode. Send opens ShareDialogFragment, whose three
 * callbacks pick plain text, PDF or image. PDF and image open the note's own activity for sharing
 * with the matching ShareNoteFragment mode, chosen by the note's type. Every button dismisses this
 * dialog, and every path reads nn, which getInstance must set before any button is tapped.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteToDoActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

class SendDialogFragment : BaseDialogFragment() {
    /**
     * Must be set through getInstance before the view is created; a recreated instance is closed
     * at once (see BaseDialogFragment).
     */
    private lateinit var nn: NotificationsWithNote
    /**
     * Marks this dialog as depending on nn being injected through getInstance, which the base
     * class checks.
     */
    override val needsFieldsFromGetInstance = true


    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        val v: View? = inflater.inflate(R.layout.dialog_send, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        val mediumFontSize = FormatUtils.getMediumFontSize(activity)
        val btnCopy = v?.findViewById<AppCompatButton>(R.id.btn_copy)
        val btnSend = v?.findViewById<AppCompatButton>(R.id.btn_send)
        val btnWebSearch = v?.findViewById<AppCompatButton>(R.id.btn_web_search)
        btnCopy?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnSend?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnWebSearch?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnCopy?.text = getMyString(R.string.copy)
        btnSend?.text = getMyString(R.string.send)
        btnWebSearch?.text = getMyString(R.string.web_search)
        btnCopy?.setOnClickListener {
            val fm: FragmentManager? = activity?.supportFragmentManager
            if (fm != null) {
                // The copy dialog is shown on the activity's manager, so it stays up after this
                // dialog is dismissed just below.
                ShareTextDialogFragment.getInstance(nn, ShareTextDialogFragment.MODE_COPY).show(fm, "ShareTextDialogFragment")
            }
            dialog?.dismiss()
        }
        btnSend?.setOnClickListener {
            val ctx: FragmentActivity? = activity
            val fm: FragmentManager? = ctx?.supportFragmentManager
            // The activity is needed both as the Context for starting activities and for its
            // fragment manager. If it is detached, nothing opens but the dialog still closes.
            if (ctx != null && fm != null) {
                shareNote(ctx, fm, nn)
            }
            dialog?.dismiss()
        }
        btnWebSearch?.setOnClickListener {
            dialog?.dismiss()
            // Searches for the note's webSearchContent. The localized failure text is handed to
            // Utils along with the activity, which may be null here.
            Utils.searchWebFor(nn.note.webSearchContent, activity, getMyString(R.string.failed))
        }
        return v
    }

    companion object {
        fun getInstance(nn: NotificationsWithNote): SendDialogFragment {
            val dialog = SendDialogFragment()
            dialog.nn = nn
            return dialog
        }
    }

    /**
     * Builds ShareDialogFragment from three callbacks in order: text, PDF, then image, the
     * trailing lambda being the image one. Each callback captures the context, fragment manager
     * and note from the time Send was clicked.
     */
    private fun shareNote(context: Context, fm: FragmentManager, nn: NotificationsWithNote) {
        val shareDialogFragment = ShareDialogFragment.getInstance({ view ->
            ShareTextDialogFragment.getInstance(
                nn,
                ShareTextDialogFragment.MODE_SEND
            ).show(fm, "ShareTextDialogFragment")
        }, { view ->
            if (nn.note.type == Constants.NOTE_TEXT) {
                // Text notes pass the whole NotificationsWithNote to NoteEditorActivity. Notes of
                // any other type pass only nn.note to NoteToDoActivity, both with MODE_PDF.
                NoteEditorActivity.startActivityForSharing(context, nn, ShareNoteFragment.MODE_PDF)
            } else {
                NoteToDoActivity.startActivityForSharing(context, nn.note, ShareNoteFragment.MODE_PDF)
            }
        }) { view ->
            if (nn.note.type == Constants.NOTE_TEXT) {
                // Same split by note type as the PDF callback, but with MODE_IMG.
                NoteEditorActivity.startActivityForSharing(context, nn, ShareNoteFragment.MODE_IMG)
            } else {
                NoteToDoActivity.startActivityForSharing(context, nn.note, ShareNoteFragment.MODE_IMG)
            }
        }
        // The share chooser is shown on the activity's manager, so it stays open after this dialog
        // is dismissed by the Send handler.
        shareDialogFragment.show(fm, "ShareDialogFragment")
    }
}

/*
 * Shows a dialog with two versions of a note's text and either copies the chosen one to the
 * clipboard or passes it to the system share chooser, depending on the mode. The first version
 * starts with the event date and alarm time, and the second is the note content alone. The factory
 * sets the note and mode. `onCreateView` then builds both strings, shows each one as its button's
 * label, and points both buttons at the action for that mode. Either button dismisses the dialog
 * after acting.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

class ShareTextDialogFragment : BaseDialogFragment() {

    /**
     * Read in `onCreateView`; if it was never assigned, the first access throws.
     */
    private lateinit var nn: NotificationsWithNote
    /**
     * Defaults to `MODE_COPY`. Any value other than the two constants makes a click only dismiss
     * the dialog.
     */
    private var mode: Int = 0
    /**
     * True because `nn` and `mode` are set only by `getInstance`.
     */
    override val needsFieldsFromGetInstance = true


    companion object {
        const val MODE_COPY = 0
        const val MODE_SEND = 1
        /**
         * The fields are assigned directly rather than through arguments. Only instances built by
         * this factory have `nn` set before `onCreateView` reads it; one the system recreates is
         * closed at once (see BaseDialogFragment).
         */
        fun getInstance(nn: NotificationsWithNote, mode: Int): ShareTextDialogFragment{
            return ShareTextDialogFragment().apply {
                this.nn = nn
                this.mode = mode
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_share_text, container, false)

        dialog?.window?.also{
            // `requestFeature` must run before the dialog gets its content view, so it is called
            // here while the view is only inflated.
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        // Makes the window transparent so that only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)

        val fontSize: Float = FormatUtils.getMediumFontSize(activity)
        val btnWithDate: AppCompatButton? = view?.findViewById(R.id.btn_text)
        val btnWithoutDate: AppCompatButton? = view?.findViewById(R.id.btn_text_no_date)
        btnWithDate?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        btnWithoutDate?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)

        val date = nn.notification.eventStartDate
        val time = nn.notification.alarmTime
        // Builds the long date, a space, the short time, a newline, then the note content, so the
        // content starts on its own line below the date and time.
        val textWithDate = FormatUtils.getLongDate(date, activity)+" "+
                FormatUtils.getShortTime(time, activity)+"\n"+nn.note.copySendContent
        val textWithoutDate =nn.note.copySendContent

        btnWithDate?.text = textWithDate
        btnWithoutDate?.text = textWithoutDate

        // Each button's label is the exact text it acts on, so the user chooses by preview.
        btnWithDate?.setOnClickListener {
            when (mode) {
                MODE_COPY -> copyToClipboard(textWithDate)
                MODE_SEND -> shareText(textWithDate)
            }
            dialog?.dismiss()
        }


        btnWithoutDate?.setOnClickListener {
            when (mode) {
                MODE_COPY -> copyToClipboard(textWithoutDate)
                MODE_SEND -> shareText(textWithoutDate)
            }
            dialog?.dismiss()
        }



        return view
    }

    private fun copyToClipboard(text: String) {
        activity?.also {
            val clipboard: ClipboardManager =
                    it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Puts only plain text on the clipboard. The label is just the clip's description.
            val clip: ClipData = ClipData.newPlainText("label", text)
            clipboard.setPrimaryClip(clip)
            Utils.showToast(getMyString(R.string.success), it)
        }
    }
    private fun shareText(text: String){
        activity?.also {
            val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            }
            // `resolveActivity` returns null when no app handles `text/plain` `ACTION_SEND`;
            // starting the intent then would throw, so a failure toast is shown instead.
            if (sendIntent.resolveActivity(it.packageManager) != null) {
                it.startActivity(Intent.createChooser(sendIntent, ""))
            } else {
                Utils.showToast(getMyString(R.string.failed),it)
            }
        }
    }
}

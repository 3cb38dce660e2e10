/*
 * Shows a context menu for one note: it can flip the checked, pinned or locked state, share the
 * note's text, set a reminder, open a web search for it or move it to the trash. The note comes in
 * through getInstance and is kept in nn. onCreate gets a NotesViewModel, and onCreateView labels
 * the buttons from the note's current flags and wires each button to one handler. Each handler
 * writes its change through notesVM and then closes the menu. The lock, reminder and trash
 * handlers first open a second dialog and act in its callback, and after reminder or trash changes
 * ScheduleAlarmsWorker is enqueued so alarms are scheduled again.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.ScheduleAlarmsWorker
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.NotificationID
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.NotesViewModel
import java.net.URLEncoder

class NoteContextMenuDialogFragment : BaseDialogFragment() {

    /**
     * Set only by getInstance; every handler reads the note from here and leaves the note alone
     * when it is null.
     */
    private var nn: NotificationsWithNote? = null
    internal var notesVM: NotesViewModel? = null
    /**
     * Tells BaseDialogFragment that this fragment relies on fields that getInstance fills in.
     */
    override val needsFieldsFromGetInstance = true

    companion object {
        fun getInstance(note: NotificationsWithNote): NoteContextMenuDialogFragment {
            val fragment = NoteContextMenuDialogFragment()
            // The note is stored only in a field and not in the arguments Bundle, so a fragment
            // the system recreates is closed at once (see BaseDialogFragment).
            fragment.nn = note
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupVM()
    }

    /**
     * The ViewModel is owned by this fragment, so it lives only as long as the menu; with no
     * activity, notesVM stays null and every later update call is skipped through the safe calls.
     */
    private fun setupVM() {
        activity?.apply {
            val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            notesVM = ViewModelProvider(this@NoteContextMenuDialogFragment, factory)[NotesViewModel::class.java]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_note_context_menu, container, false)

        // Window features have to be requested before the dialog gets its content, and the content
        // view is still being built at this point.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)


        val btnCheck = view?.findViewById<AppCompatButton>(R.id.btn_check)
        val btnPin = view?.findViewById<AppCompatButton>(R.id.btn_pin)
        val btnCopySend = view?.findViewById<AppCompatButton>(R.id.btn_copy_send)
        val btnLock = view?.findViewById<AppCompatButton>(R.id.btn_lock)
        val btnReminder = view?.findViewById<AppCompatButton>(R.id.btn_reminder)
        val btnWebSearch = view?.findViewById<AppCompatButton>(R.id.btn_web_search)
        val btnTrash = view?.findViewById<AppCompatButton>(R.id.btn_trash)


        // The toggle labels show the action a click will take, so a checked note shows "uncheck";
        // with no note, the three toggle buttons keep their layout text.
        nn?.note?.let { note ->
            if (note.isChecked) {
                btnCheck?.text = getMyString(R.string.uncheck)
            } else {
                btnCheck?.text = getMyString(R.string.check)
            }

            if (note.isPinned) {
                btnPin?.text = getMyString(R.string.unpin)
            } else {
                btnPin?.text = getMyString(R.string.pin)
            }

            if (note.isLocked) {
                btnLock?.text = getMyString(R.string.unlock)
            } else {
                btnLock?.text = getMyString(R.string.lock)
            }
        }
        btnCopySend?.text = getMyString(R.string.copy_send)
        btnReminder?.text = getMyString(R.string.set_reminder)
        btnWebSearch?.text = getMyString(R.string.web_search)
        btnTrash?.text = getMyString(R.string.trash)


        // All seven buttons get the same size, given in sp so it follows the user's font scale.
        val textSize = FormatUtils.getMediumFontSize(activity)
        listOf(
            btnCheck,
            btnPin,
            btnCopySend,
            btnLock,
            btnReminder,
            btnWebSearch,
            btnTrash
        ).forEach { textView ->
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }


        btnCheck?.setOnClickListener {
            onCheck()
        }

        btnPin?.setOnClickListener {
            onPin()
        }
        btnCopySend?.setOnClickListener {
            onCopySend()
        }
        btnLock?.setOnClickListener {
            onLock()
        }
        btnReminder?.setOnClickListener {
            onSetReminder()
        }
        btnWebSearch?.setOnClickListener {
            onWebSearch()
        }
        btnTrash?.setOnClickListener {
            onTrash()
        }
        return view
    }

    private fun onCheck() {
        val note = nn?.note

        if (note != null) {
            // The flag is flipped on the shared Note object and the whole note is passed to
            // updateNote, so a note with isChecked false is saved as true.
            note.isChecked = !note.isChecked
            notesVM?.updateNote(note, activity)
        }

        dialog?.dismiss()
    }

    private fun onPin() {
        val note = nn?.note

        if (note != null) {
            note.isPinned = !note.isPinned
            notesVM?.updateNote(note, activity)
        }
        dialog?.dismiss()

    }

    private fun onCopySend() {
        val note = nn?.note

        note?.apply {
            val content = copySendContent

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, content)

            val packageManager = activity?.packageManager
            if (packageManager != null) {
                // resolveActivity is null when no app accepts text/plain; a toast is shown instead
                // of starting an intent nothing can handle.
                if (shareIntent.resolveActivity(packageManager) != null) {
                    startActivity(Intent.createChooser(shareIntent, ""))
                } else {
                    Utils.showToast(getMyString(R.string.failed), context)
                }
            }
        }

        // The menu closes whether or not the share sheet opened.
        dialog?.dismiss()
    }

    private fun onLock() {
        val note = nn?.note

        // One password dialog serves both directions: the hash it returns is compared with the
        // stored hash to unlock, or stored as the new hash to lock. The menu is closed only on
        // success, so after a wrong password it stays open.
        note?.let { n ->
            val listener = SetPasswordListener { hash ->

                if (n.isLocked) {
                    // Hashes are compared, not passwords; on a match the note is unlocked and its
                    // stored hash is cleared to null.
                    if (n.passwordHash == hash) {
                        n.isLocked = false
                        n.passwordHash = null
                        notesVM?.updateNote(n, activity)
                        dialog?.dismiss()
                    } else {
                        Utils.showToast(getMyString(R.string.failed), context)
                    }
                } else {
                    n.isLocked = true
                    n.passwordHash = hash
                    notesVM?.updateNote(n, activity)
                    dialog?.dismiss()
                }
            }
            PasswordDialogFragment.getInstance(listener)
                .show(childFragmentManager, "PasswordDialogFragment")
        }
    }

    private fun onSetReminder() {
        val note = nn?.note
        // setReminderForNotes takes a list, so the single note is wrapped in one. After that the
        // alarm worker is enqueued, and if shouldPin is set the note is also posted as a
        // notification.
        note?.let { n ->
            SetNotificationDialogFragment.getInstance(
                SetNotificationCallback { datetime, period, shouldPin ->
                    val list: ArrayList<Note> = ArrayList()
                    list.add(n)
                    notesVM?.setReminderForNotes(list, datetime, period, activity)
                    context?.let { ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(it) }
                    if (shouldPin) pinNotification()
                    dialog?.dismiss()
                },
            )
                .show(childFragmentManager, "SetNotificationDialogFragment")
        }
    }

    private fun onWebSearch() {
        val note = nn?.note
        if (note != null) {
            val webSearchContent = note.webSearchContent
            // The text is form-encoded before it is appended to the search URL, so "to do" becomes
            // "to+do".
            val searchUrl =
                Constants.URL_GOOGLE_SEARCH +
                    URLEncoder.encode(webSearchContent, "UTF-8")

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(searchUrl)

            // When no app can open the URL, startActivity throws; the error is printed and the
            // menu still closes.
            try {
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        dialog?.dismiss()
    }

    private fun onTrash() {
        // This menu is closed before the user answers, so the answer works with the activity
        // taken now: by then the menu has none.
        val activity = activity
        val fm = activity?.supportFragmentManager
        val note = nn

        if (fm != null && note != null) {
            // A note with an alarm gets the dialog that also returns trashRecurring; any other
            // note gets a plain confirmation.
            if (note.note.hasAlarm) {
                val listener =
                    DeleteConfirmationListener { delete, trashRecurring ->
                        if (delete) {

                            // trashNoteSync blocks, so it runs on a new thread; enqueuing the
                            // worker and closing the dialog go back to the UI thread afterwards.
                            Thread {

                                notesVM?.trashNoteSync(note, trashRecurring, activity)

                                activity?.runOnUiThread {
                                    activity?.let { ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(it) }
                                    dialog?.dismiss()
                                }
                            }.start()
                        } else {
                            dialog?.dismiss()
                        }
                    }
                // The confirmation is shown with the activity's fragment manager, not
                // childFragmentManager, so it stays up when this menu is dismissed right below.
                ConfirmDeletionDialogFragment.getInstance(listener)
                    .show(fm, "ConfirmDeletionDialogFragment")
            } else {
                val listener = View.OnClickListener {

                    notesVM?.trashNotes(arrayListOf(note.note), activity)
                    activity?.let { ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(it) }
                    dialog?.dismiss()
                }
                ConfirmationDialogFragment.getInstance(listener)
                    .show(fm, "ConfirmationDialogFragment")
            }
        }
        // This runs straight after the confirmation is shown, so the menu is gone before the user
        // answers.
        dialog?.dismiss()
    }

    /**
     * Called from the reminder callback when shouldPin is set; it returns without posting when
     * there is no context or no note.
     */
    fun pinNotification() {
        val context = context ?: return
        // Notification text: trimmed title, then the note content on the next line
        val content =
            nn?.note?.let { note ->
                var title = note.title?.trim() ?: ""
                val copySendContent = note.copySendContent
                if (copySendContent != "") {
                    if (title != "") {
                        title += "\n"
                    }
                    title += copySendContent
                }
                title
            } ?: return

        val notificationManager =
            NotificationManagerCompat.from(
                context,
            )
        // A note without an id is passed as -1, and the notification counts as a user event only
        // when eventType equals Constants.EVENT_TYPE_USER.
        val noteId = nn!!.note.noteId ?: -1
        val noteType = nn!!.note.type
        val isReminder = nn!!.note.eventType == Constants.EVENT_TYPE_USER

        val notification =
            content.let {
                // Holiday and imported flags are fixed to false here because the notification
                // always comes from the user's own note.
                Utils.getNotification(
                    it,
                    isHolidayEvent = false,
                    noteId = noteId,
                    noteType = noteType,
                    isUserEvent = isReminder,
                    context = context,
                    isImportedEvent = false,
                )
            }
        // The notification id comes from NotificationID.getID(), not from the note id.
        notificationManager.notify(NotificationID.getID(), notification)
    }
}

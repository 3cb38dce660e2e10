/*
 * Base class for a note editor screen that loads one note, shows it, and lets the user change its
 * color, reminder, category, pin, check and lock state before a subclass saves it. onCreate
 * creates the view models and starts a worker thread. That thread reads the note or a preset
 * category from the fragment arguments, fills the shared fields, then posts displayNote and a menu
 * refresh to the UI thread, so it may finish before or after onCreateView. The toolbar, bottom
 * buttons, menu and dialogs only change these fields and the views. Subclasses supply the layout,
 * content display, saving, the note to share and image insertion through the abstract methods.
 * Attaching an image runs permission check, request, picker, persistable URI grant, resize, then
 * insertImageSpan on the UI thread.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.BaseActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NoteWithNotifications
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.ScheduleAlarmsWorker
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.BitmapWithUri
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.SuccessFailCallback
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.CategoriesViewModel
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.NotesViewModel

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

abstract class EditorBaseFragment : BaseFragment() {
    /**
     * Null until setupVM runs, and left null if there is no activity; loadNote then reads nothing
     * and the fields keep their defaults.
     */
    protected var notesVM: NotesViewModel? = null
    protected var categoriesVM: CategoriesViewModel? = null

    /**
     * Kept from onCreateOptionsMenu so onLanguageChanged can retitle the items without waiting for
     * the menu to be prepared again.
     */
    private var menu: Menu? = null
    private var tvDate: AppCompatTextView? = null
    private var tvTime: AppCompatTextView? = null
    private var tvCategory: AppCompatTextView? = null
    protected var etTitle: AppCompatEditText? = null
    private var background: View? = null
    /**
     * These editor fields start from the loaded note in loadNote and are then changed by the
     * dialogs and menu; they are protected so subclasses can read them.
     */
    protected var selectedCategory: Category? = null
    /**
     * Stays 0 until the loaded note's color is copied in, so a view built before loading ends
     * shows color 0 until displayNote repaints it.
     */
    protected var selectedColor = 0
    protected var isPinned = false
    protected var isChecked = false
    protected var isLocked = false
    /**
     * Set either from the loaded note's stored reminder or from the reminder dialog; null means no
     * reminder was picked.
     */
    protected var notificationTime: LocalDateTime? = null
    protected var notificationPeriod: Int? = null
    /**
     * The unlock path compares the hash from the password dialog against this value.
     */
    protected var passwordHash: String? = null
    /**
     * Null means a new note: the trash item is hidden and the date and time show the current
     * moment.
     */
    protected var note: Note? = null
    protected var noteWithNotifications: NoteWithNotifications? = null
    /**
     * Request codes that tell this fragment's permission and picker results apart from other
     * callbacks.
     */
    private val RC_WRITE_EXT_ATTACHMENT = 800
    private val SELECT_PICTURE = 801

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // setupVM must run before loadNote, because the loading thread reads both view models.
        setupVM()
        loadNote()
    }

    private fun setupVM() {
        activity?.application?.let {
            // The view models are owned by this fragment, so each editor instance gets its own.
            val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(it)
            notesVM =
                ViewModelProvider(this, factory)[NotesViewModel::class.java]
            categoriesVM = ViewModelProvider(
                this,
                factory
            )[CategoriesViewModel::class.java]
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout comes from the subclass; any id below that is missing gives null, and the
        // safe calls skip that view.
        val view = inflater.inflate(getLayoutResId(), container, false)

        //setup toolbar
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is hidden because the toolbar holds the et_title field instead.
        actionBar?.setDisplayShowTitleEnabled(false)
        // Up navigation goes through onBackPressed, so it follows the same path as the system back
        // key.
        toolbar?.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        tvDate = view?.findViewById(R.id.tv_date)
        tvTime = view?.findViewById(R.id.tv_time)
        tvCategory = view?.findViewById(R.id.tv_category)

        etTitle = toolbar?.findViewById(R.id.et_title)
        background = view?.findViewById(R.id.background)

        // The hint is cleared while the title has focus and restored when focus leaves.
        etTitle?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) etTitle?.hint = "" else etTitle?.hint =
                getMyString(R.string.hint_enter_title)
        }
        // This paint uses selectedColor as it is now, which may be 0 if loading has not finished;
        // displayNote later repaints from the note.
        background?.setBackgroundResource(FormatUtils.getColorResId(selectedColor))

        //bottom quick actions
        val btnColor = view?.findViewById<AppCompatImageButton>(R.id.btn_colors)
        btnColor?.setOnClickListener {
            // The dialog starts at the current color; picking one only updates the field and
            // background, not storage.
            NoteColorDialogFragment.getInstance(selectedColor, object :
                NoteColorDialogFragment.OnColorSelected {
                override fun onColorSelected(colorCode: Int) {
                    selectedColor = colorCode
                    background?.setBackgroundResource(FormatUtils.getColorResIdRect(selectedColor))
                }
            }).show(
                childFragmentManager,
                NoteColorDialogFragment::class.java.name
            )
        }


        val btnReminder = view?.findViewById<AppCompatImageButton>(R.id.btn_reminder)
        btnReminder?.setOnClickListener {
            SetNotificationDialogFragment.getInstance(object : SetNotificationCallback {
                override fun onNotificationSelected(
                    datetime: LocalDateTime,
                    period: Int,
                    shouldPin: Boolean
                ) {
                    // The formatted date is only logged; the dialog result itself goes into the
                    // two reminder fields.
                    val dateStr =
                        FormatUtils.getShortDate(datetime.toLocalDate(), context)
                    Log.d("Notif", dateStr)
                    notificationTime = datetime
                    notificationPeriod = period

                    // Pinning the reminder is left to the subclass.
                    if (shouldPin) {
                        pinNotification()
                    }
                }
            }).show(
                childFragmentManager,
                SetNotificationDialogFragment::class.java.name
            )
        }

        val btnShare = view?.findViewById<AppCompatImageButton>(R.id.btn_share)
        btnShare?.setOnClickListener {
            // This button shares straight as an image, while the menu's share item also offers
            // copy and PDF.
            shareNote(ShareNoteFragment.MODE_IMG)
        }

        val btnCategory = view?.findViewById<AppCompatImageButton>(R.id.btn_category)
        btnCategory?.setOnClickListener {
            setCategory()
        }

        tvCategory?.setOnClickListener {
            setCategory()
        }

        val btnAttach = view?.findViewById<AppCompatImageButton>(R.id.btn_attach)
        btnAttach?.setOnClickListener {
            attachImage()
        }


        // displayNote runs here in case loading already finished before the view existed; if it
        // has not, the loader posts displayNote again.
        setupFonts()
        setupLocalizedContent()
        displayNote()

        return view
    }


    /**
     * Safe to call more than once: it repaints the title, background, content and category from
     * the current fields.
     */
    internal fun displayNote() {
        note?.let {
            etTitle?.setText(it.title)

            // Only adds a strikethrough; an unchecked note keeps whatever spans the title already
            // has.
            if (it.isChecked) {
                crossoutEditText(true, etTitle)
            }

            background?.setBackgroundResource(FormatUtils.getColorResIdRect(it.bgColor))

            // The subclass fills its own content area here.
            displayNoteContent()

            // Switches the date and time from the current moment to the note's last update time.
            setupLocalizedContent()
        }

        // With no category the label is GONE, taking no space, whereas setCategory uses INVISIBLE,
        // which keeps the space.
        selectedCategory?.let {
            tvCategory?.text = it.title
            tvCategory?.visibility = View.VISIBLE
        } ?: run {
            tvCategory?.text = ""
            tvCategory?.visibility = View.GONE
        }
    }


    private fun loadNote() {
        // The view model reads return values directly, so they run on this worker thread, not the
        // main thread.
        Thread {
            // -1 stands for no note or category id, including when the fragment has no arguments.
            val noteId = arguments?.getInt(Constants.EXTRA_NOTE_ID, -1) ?: -1
            val categoryId = arguments?.getInt(Constants.EXTRA_CATEGORY_ID, -1) ?: -1

            // A note id wins; a category id is used only when no note id is given, to preselect
            // the category of a new note.
            if (noteId != -1) {
                noteWithNotifications = notesVM?.getNoteWithNotificationsById(noteId)
                note = noteWithNotifications?.note
                note?.let {
                    selectedColor = it.bgColor
                    isPinned = it.isPinned
                    isChecked = it.isChecked
                    isLocked = it.isLocked
                    passwordHash = it.passwordHash
                    // The reminder comes from the wrapper loaded with the note, not from the note
                    // object.
                    notificationTime = noteWithNotifications?.notificationTime
                    notificationPeriod = noteWithNotifications?.notificationPeriod

                    // A null category id leaves selectedCategory null, so no category label is
                    // shown.
                    it.categoryId?.let { catId ->
                        selectedCategory = categoriesVM?.getCategoryById(catId)
                    }
                }

                // The fields above are written on the worker thread, so the UI is refreshed on the
                // UI thread once loading is done, and the menu, which may have been prepared
                // before. If the activity is gone, the refresh is skipped.
                activity?.runOnUiThread {
                    displayNote()
                    activity?.invalidateOptionsMenu()
                }

            } else if (categoryId != -1) {
                // A new note opened with a category gets that category preselected; the menu is
                // not refreshed because note stays null. With neither id nothing is loaded.
                selectedCategory = categoriesVM?.getCategoryById(categoryId)
                activity?.runOnUiThread {
                    displayNote()
                }
            }

        }.start()
    }


    private fun shareNote(mode: Int) {
        // The cast throws if the host activity is not a BaseActivity.
        val activity = activity as BaseActivity
        val fm = activity.supportFragmentManager
        // The class loader is needed to instantiate the share fragment; with no context nothing
        // happens.
        val cl = context?.classLoader

        if (cl != null) {
            // The subclass builds the note to share and reports it through this callback.
            getNoteForSharing(object : SuccessFailCallback<Note> {
                override fun onSuccess(result: Note) {
                    val shareFrag = ShareNoteFragment::class.java.name
                    val ft = fm.beginTransaction()
                    // Added to the back stack so back returns to this editor.
                    ft.addToBackStack(shareFrag)
                    // The fragment is created through the factory and set up by assigning its
                    // fields directly.
                    val fragment = fm.fragmentFactory.instantiate(cl, shareFrag) as ShareNoteFragment
                    fragment.note = result
                    fragment.selectedColor = selectedColor
                    fragment.mode = mode


                    // Date and time come from the first stored notification, else the reminder
                    // picked here, else the note's last update time. A non-null empty list takes
                    // the first branch and leaves both unset.
                    noteWithNotifications?.notifications?.let {
                        it.firstOrNull()?.let { event ->
                            fragment.date = event.eventStartDate
                            fragment.time = event.alarmTime
                        }

                    } ?: run {
                        notificationTime?.let {
                            fragment.date = it.toLocalDate()
                            fragment.time = it.toLocalTime()

                        } ?: run {
                            // For a new note with no reminder, note is null, so both values are
                            // null.
                            fragment.date = note?.lastUpdateTime?.toLocalDate()
                            fragment.time = note?.lastUpdateTime?.toLocalTime()
                        }
                    }


                    ft.replace(R.id.fragment_container, fragment, shareFrag)
                    // This commit does not throw if the activity has already saved its state.
                    ft.commitAllowingStateLoss()
                }

                override fun onFailed(errMsg: String) {
                    Utils.showToast(getMyString(R.string.failed), context)
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.editor, menu)
        this.menu = menu
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The trash item shows only for an existing note; it is checked again after loading calls
        // invalidateOptionsMenu.
        menu.findItem(R.id.action_trash)?.isVisible = note != null
        updateMenu(menu)
    }

    /**
     * Handles note's options
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is consumed by returning true, matched or not.
        when (item.itemId) {
            R.id.action_save -> {
                saveNote()
            }
            R.id.action_pin -> {
                // Only the field and the item title change here.
                isPinned = !isPinned
                item.title = if (isPinned) getMyString(R.string.unpin) else getMyString(
                    R.string.pin
                )
            }
            R.id.action_tick -> {
                // Strikes through the title and lets the subclass mark its content with the new
                // state.
                isChecked = !isChecked
                item.title =
                    if (isChecked) getMyString(R.string.uncheck) else getMyString(R.string.check)

                crossoutEditText(isChecked, etTitle)
                updateContent(isChecked)
            }
            R.id.action_share -> {
                ShareDialogFragment.getInstance(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        copySendNote()
                    }
                }, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        shareNote(ShareNoteFragment.MODE_PDF)
                    }
                }, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        shareNote(ShareNoteFragment.MODE_IMG)
                    }
                }).show(
                    childFragmentManager,
                    "ShareDialogFragment"
                )
            }
            R.id.action_password -> {
                PasswordDialogFragment.getInstance(object : SetPasswordListener {
                    override fun onPasswordSet(hash: String) {
                        // A locked note unlocks only when the entered hash equals the stored one;
                        // a different hash gives a failed toast and it stays locked. An unlocked
                        // note is locked with the new hash.
                        if (isLocked) {
                            if (hash == passwordHash) {
                                isLocked = false
                                passwordHash = null
                                Utils.showToast(getMyString(R.string.success), context)
                            } else
                                Utils.showToast(getMyString(R.string.failed), context)
                        } else {
                            isLocked = true
                            passwordHash = hash
                            Utils.showToast(getMyString(R.string.success), context)
                        }

                        // The title shows the final state, so a failed unlock still reads unlock.
                        item.title = getMyString(
                            if (isLocked) R.string.unlock
                            else R.string.lock
                        )
                    }
                }).show(
                    childFragmentManager,
                    "PasswordDialogFragment"
                )
            }
            R.id.action_trash -> {
                ConfirmationDialogFragment.getInstance(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        note?.let {
                            // After trashing, alarm scheduling is queued again and the editor is
                            // left; nothing happens for a new note.
                            notesVM?.trashNotes(arrayListOf(it), activity)
                            context?.let { ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(it) }
                            activity?.onBackPressed()
                        }
                    }
                }).show(childFragmentManager, "ConfirmationDialogFragment")
            }
        }
        return true
    }


    /**
     * Builds a spannable from the current text and either adds one strikethrough over all of it or
     * removes every strikethrough, then puts it back. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at
     * either end from being struck.
     */
    protected fun crossoutEditText(state: Boolean, editText: AppCompatEditText?) {
        editText?.let {
            it.text?.let { text ->
                val spannable = SpannableString.valueOf(text)

                if (state) {
                    spannable.setSpan(
                        StrikethroughSpan(), 0, spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    val strikeSpans = spannable.getSpans(
                        0, spannable.length,
                        StrikethroughSpan::class.java
                    )
                    for (strikeSpan in strikeSpans) spannable.removeSpan(strikeSpan)
                }

                it.setText(spannable)
            }
        }
    }

    /**
     * Copy or send the note's content to a text processing app
     */
    private fun copySendNote() {
        getNoteForSharing(object : SuccessFailCallback<Note> {
            override fun onSuccess(result: Note) {
                context?.let { context ->
                    // A new note not saved yet is sent as well: result holds what the editor shows.
                    val sendContent = result.copySendContent
                    // A plain-text send intent carrying the note's copy and send content.
                    val sendIntent = Intent()
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sendContent)
                    sendIntent.action = Intent.ACTION_SEND

                    // Verify that the intent will resolve to an activity
                    if (sendIntent.resolveActivity(context.packageManager) != null) {
                        // A chooser with an empty title lets the user pick the target app.
                        context.startActivity(Intent.createChooser(sendIntent, ""))
                    } else {
                        // The fragment's context is named explicitly because the lambda parameter
                        // is also called context.
                        Utils.showToast(getMyString(R.string.failed), this@EditorBaseFragment.context)
                    }
                }
            }

            override fun onFailed(errMsg: String) {
                Utils.showToast(getMyString(R.string.failed), context)
            }
        })
    }


    private fun setCategory() {
        // The dialog starts from the current category; a null result clears it.
        SetCategoryDialogFragment.getInstance(selectedCategory, object : OnSetCategoryListener{
            override fun onSetCategoryListener(category: Category?) {
                this@EditorBaseFragment.selectedCategory = category
                if (selectedCategory == null) {
                    tvCategory?.text = ""
                    tvCategory?.visibility = View.INVISIBLE
                } else {
                    tvCategory?.text = selectedCategory?.title
                    tvCategory?.visibility = View.VISIBLE
                }
            }

        }).show(childFragmentManager, "SetCategoryDialogFragment")
    }

    /**
     * A new note shows today's date and time; an existing one shows its last update time. It is
     * called again on language and format changes.
     */
    open fun setupLocalizedContent() {
        if (note == null) {
            // The hint is set only for a new note, whose title starts empty.
            etTitle?.hint = getMyString(R.string.hint_enter_title)
            tvDate?.text = FormatUtils.getShortDate(LocalDate.now(), activity)
            tvTime?.text = FormatUtils.getShortTime(LocalTime.now(), activity)
        } else {
            note?.let {
                tvDate?.text = FormatUtils.getShortDate(it.lastUpdateTime.toLocalDate(), activity)
                tvTime?.text = FormatUtils.getShortTime(it.lastUpdateTime.toLocalTime(), activity)
            }
        }
    }

    /**
     * Updates the menu items
     */
    private fun updateMenu(menu: Menu?) {
        // The menu is null until onCreateOptionsMenu runs, so there is nothing to update yet.
        if (menu != null) {
            val pinMenuItem = menu.findItem(R.id.action_pin)
            if (isPinned) pinMenuItem?.title = getMyString(R.string.unpin) else pinMenuItem?.title =
                getMyString(R.string.pin)

            val shareBtn = menu.findItem(R.id.action_share)
            shareBtn?.title = getMyString(R.string.share)

            val deleteBtn = menu.findItem(R.id.action_trash)
            deleteBtn?.title = getMyString(R.string.delete)

            val tickBtn = menu.findItem(R.id.action_tick)
            if (isChecked) tickBtn?.title = getMyString(R.string.uncheck)
            else tickBtn?.title = getMyString(R.string.check)

            val lockBtn = menu.findItem(R.id.action_password)
            if (isLocked) lockBtn?.title = getMyString(R.string.unlock)
            else lockBtn?.title = getMyString(R.string.lock)
        }
    }


    open fun setupFonts() {
        // Sizes are applied in sp, so the system text scale also applies.
        val largeFontSize = FormatUtils.getLargeFontSize(activity)
        val smallFontSize = FormatUtils.getSmallFontSize(activity)
        etTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeFontSize)
        tvDate?.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallFontSize)
        tvTime?.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallFontSize)
        tvCategory?.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallFontSize)
    }

    /**
     * Menu titles come from getMyString, so they are read again when the language changes.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        setupLocalizedContent()
        updateMenu(menu)
    }

    override fun onFontSizeChanged() {
        super.onFontSizeChanged()
        setupFonts()
    }

    override fun onDateTimeFormatChanged() {
        super.onDateTimeFormatChanged()
        setupLocalizedContent()
    }


    /**
     * ==================== Image attachment ==========================
     */


    private fun hasStoragePermission(): Boolean {
        // Gives false when the fragment has no context.
        return context?.let {
            ActivityCompat.checkSelfPermission(
                it,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }

    private fun requestStoragePermission(rc: Int) {
        requestPermissions(
            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
            rc
        )
    }

    private fun openImagePicker() {
        // ACTION_OPEN_DOCUMENT from KitKat on lets onActivityResult take a persistable grant;
        // older versions use GET_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION

            startActivityForResult(Intent.createChooser(intent, ""), SELECT_PICTURE)

        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)

            startActivityForResult(Intent.createChooser(intent, ""), SELECT_PICTURE)

        }
    }

    private fun attachImage() {
        if (hasStoragePermission()) {
            openImagePicker()
        } else {
            requestStoragePermission(RC_WRITE_EXT_ATTACHMENT)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only this fragment's request is handled; an interrupted request can return empty
        // results, which counts as denied.
        if (requestCode == RC_WRITE_EXT_ATTACHMENT) {
            if (grantResults.isNotEmpty() && grantResults[0]
                == PackageManager.PERMISSION_GRANTED
            ) {
                openImagePicker()
            } else {
                Utils.showToast(getMyString(R.string.failed), context)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SELECT_PICTURE) {
            // Stays null unless the picker returned OK with a URI.
            var imageFile: Uri? = null
            if (resultCode == RESULT_OK) {
                imageFile = data?.data

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        imageFile?.let {
                            // Keeps read access across restarts; if the provider does not offer a
                            // persistable grant this throws, and the catch drops the URI.
                            activity?.contentResolver?.takePersistableUriPermission(
                                it,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    imageFile = null
                    Utils.showToast(
                        "Cannot pick image, please try another file manager",
                        context
                    )
                }
            }

            // The callback is posted to the UI thread, so insertImageSpan runs there whichever
            // thread Utils calls back on.
            imageFile?.let {
                context?.let { ctx ->
                    Utils.getResizedBitmapWithUri(
                        it
                        , ctx, object : SuccessFailCallback<BitmapWithUri> {
                            override fun onSuccess(result: BitmapWithUri) {
                                activity?.runOnUiThread {
                                    insertImageSpan(result)
                                }
                            }

                            override fun onFailed(errMsg: String) {
                                Log.e("FileUtil", errMsg)
                            }
                        })
                }
            } ?: run {
                Log.e("FileUtil", "No image was selected")
            }
        }
    }

    /**
     * Inflated in onCreateView; it should contain the toolbar, date, time, category, background
     * and button ids used there.
     */
    abstract fun getLayoutResId(): Int
    /**
     * Called from displayNote after the title and background are set.
     */
    abstract fun displayNoteContent()
    /**
     * Produces the note for sharing and copying; onFailed shows a failed toast.
     */
    abstract fun getNoteForSharing(listener: SuccessFailCallback<Note>)
    /**
     * Called from the save menu item.
     */
    abstract fun saveNote()
    abstract fun hasChanges(): Boolean
    /**
     * Called with the new check state after the tick item toggles it.
     */
    abstract fun updateContent(isChecked: Boolean)
    /**
     * Called when the reminder dialog asks for the reminder to be pinned.
     */
    abstract fun pinNotification()
    /**
     * Called on the UI thread with the resized picked image.
     */
    abstract fun insertImageSpan(image: BitmapWithUri)
}

/*
 * Renders a note into a styled card and exports that card as a one-page PDF or a PNG, which is
 * then either opened in a viewer or handed to a share sheet. The note comes from the note field or
 * is loaded by id on a background thread. displayNote then fills in the title, content, date and
 * time and paints the background color, which the color buttons can change. A menu action picks
 * one of four request codes. createOutputFile then either asks the system document picker for a
 * destination or, on older API levels, builds a file in the public Downloads folder once storage
 * permission is granted. The resulting URI reaches writePdfTo or writeImageTo, which draw
 * viewForSharing on a worker thread and then, back on the UI thread, open or share the file
 * according to that same request code.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class ShareNoteFragment : BaseFragment() {
    /**
     * Color value passed to FormatUtils.getColorResIdRect. It starts at 0 and is overwritten both
     * by displayNote with the note's bgColor and by setBgColor from the color buttons, so
     * whichever runs last decides the exported background.
     */
    var selectedColor: Int = 0
    private var title: AppCompatTextView? = null
    private var content: AppCompatTextView? = null
    private var bgView: ViewGroup? = null
    private var viewForSharing: ViewGroup? = null
    private var noteDate: AppCompatTextView? = null
    private var noteTime: AppCompatTextView? = null
    /**
     * Fallback date and time for displayNote, used only when the arguments lack "notificationDate"
     * or "notificationTime".
     */
    var date: LocalDate? = null
    var time: LocalTime? = null
    /**
     * When set before onCreateView, the note is shown at once; otherwise it is loaded by noteId,
     * where -1 means there is no id and nothing is loaded.
     */
    var note: Note? = null
    var noteId = -1
    /**
     * MODE_IMG or MODE_PDF. It chooses the file extension, the MIME type and which request codes
     * the menu actions use.
     */
    var mode = MODE_IMG
    var fromWidget = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Falls back to -1 when there are no arguments or the key is absent, and -1 skips the
        // background load in onCreateView.
        noteId = arguments?.getInt(Constants.EXTRA_NOTE_ID, -1) ?: -1
        fromWidget = arguments?.getBoolean("fromWidget", false) ?: false
        // Mode is read from "shareMode" only while it still holds the MODE_IMG default, so a
        // MODE_PDF assigned to the field before creation is kept. Without arguments it stays
        // MODE_IMG.
        if (mode == MODE_IMG) mode = arguments?.getInt("shareMode", MODE_IMG)?: MODE_IMG
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_share_note, container, false)

        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        // The toolbar has to be installed as the support action bar first, so that
        // supportActionBar refers to it.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationOnClickListener { activity?.onBackPressed() }

        // Sizes are applied in SP, so they follow the user's font scale. The title gets the
        // extra-large size and every other text gets the medium one.
        val titleSize = FormatUtils.getXLargeFontSize(activity as Context)
        val contentSize = FormatUtils.getMediumFontSize(activity as Context)

        viewForSharing = rootView.findViewById(R.id.view_for_sharing)
        title = rootView.findViewById(R.id.note_title)
        content = rootView.findViewById(R.id.note_content)
        bgView = rootView.findViewById(R.id.background_view)
        noteDate = rootView.findViewById(R.id.note_date)
        noteTime = rootView.findViewById(R.id.note_time)
        val appName = rootView.findViewById<AppCompatTextView>(R.id.app_name)

        title?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize)
        content?.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize)
        noteDate?.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize)
        noteTime?.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize)
        appName?.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize)

        // Copied to a local val so the null check holds for the call, because note is a mutable
        // var that the loader thread reassigns.
        val _note = note
        if (_note != null) {
            displayNote(_note)
        } else if (noteId != -1) {
            val activity = activity
            if (activity != null) {
                // The repository read runs on a plain thread, and the result is posted with
                // runOnUiThread because views may only be changed on the main thread. If the
                // fragment has been detached by then, getActivity() is null and nothing is shown.
                Thread(Runnable {
                    val dataRepository = DataRepository(activity)
                    note = dataRepository.getNote(noteId)
                    getActivity()?.runOnUiThread {
                        note?.let { displayNote(it) }
                    }
                }).start()
            }
        }

        // Paints the starting color so the card has a background before an asynchronously loaded
        // note arrives. displayNote repaints it later with the note's own color.
        bgView?.setBackgroundResource(FormatUtils.getColorResIdRect(selectedColor))
        // Each button passes a Constants color to setBgColor, which changes only the preview and
        // selectedColor, not the stored note.
        rootView.findViewById<AppCompatImageButton>(R.id.btn_blue)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_BLUE) }
        rootView.findViewById<AppCompatImageButton>(R.id.btn_green)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_GREEN) }
        rootView.findViewById<AppCompatImageButton>(R.id.btn_grey)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_GREY) }
        rootView.findViewById<AppCompatImageButton>(R.id.btn_peach)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_PEACH) }
        rootView.findViewById<AppCompatImageButton>(R.id.btn_pink)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_PINK) }
        rootView.findViewById<AppCompatImageButton>(R.id.btn_purple)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_PURPLE) }
        rootView.findViewById<AppCompatImageButton>(R.id.btn_red)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_RED) }
        rootView.findViewById<AppCompatImageButton>(R.id.btn_white)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_WHITE) }
        rootView.findViewById<AppCompatImageButton>(R.id.btn_yellow)?.setOnClickListener { setBgColor(Constants.NOTE_COLOR_YELLOW) }

        return rootView
    }

    /**
     * Does nothing once the fragment is detached. A null title or content is hidden with GONE
     * rather than left blank, so the empty row takes no space in the exported image.
     */
    internal fun displayNote(_note: Note) {
        if (activity != null) {
            val context = activity as Context
            val dataRepository = DataRepository(context)
            val noteTitle = _note.spannableTitle
            if (noteTitle != null) {
                title?.visibility = View.VISIBLE
                title?.text = noteTitle
            } else {
                title?.visibility = View.GONE
            }

            val noteContent = _note.getShareContent(context)
            if (noteContent != null) {
                content?.visibility = View.VISIBLE
                content?.text = noteContent
            } else {
                content?.visibility = View.GONE
            }

            // Replaces whatever selectedColor held, including a button choice made while an
            // asynchronous load was still running.
            selectedColor = _note.bgColor
            // Argument values take priority over the date and time fields, and each is resolved
            // separately. For example, arguments holding only "notificationDate" plus a set time
            // field give the date from the arguments and the time from the field.
            var _date = arguments?.getSerializable("notificationDate") as LocalDate?
            var _time = arguments?.getSerializable("notificationTime") as LocalTime?

            if (_date == null) {
                _date = date
            }

            if (_time == null) {
                _time = time
            }

            // Both parts are required. If either is missing, date and time are both taken from the
            // nearest notification, so the two shown values always come from one source.
            if (_date != null && _time != null) {
                noteDate?.text = FormatUtils.getShortDate(_date, context)
                noteTime?.text = FormatUtils.getShortTime(_time, context)
                // As below: a note loaded after onCreateView painted bgView brings its own color.
                bgView?.setBackgroundResource(FormatUtils.getColorResIdRect(selectedColor))
            } else {
                // Fall back to the nearest notification of the note, looked up off the UI thread
                Thread(Runnable {
                    // The repository query runs off the UI thread. Its eventStartDate and
                    // alarmTime are formatted only after switching back to it.
                    val noti = dataRepository.getNearestNotificationForNote(_note)
                    getActivity()?.runOnUiThread {
                        noteDate?.text = FormatUtils.getShortDate(noti.eventStartDate, context)
                        noteTime?.text = FormatUtils.getShortTime(noti.alarmTime, context)
                        bgView?.setBackgroundResource(
                                FormatUtils.getColorResIdRect(
                                        selectedColor
                                )
                        )
                    }
                }).start()
            }
        }
    }

    /**
     * Here position is a color constant from one of the buttons, not an index into a list.
     */
    private fun setBgColor(position: Int) {
        selectedColor = position
        bgView?.setBackgroundResource(FormatUtils.getColorResIdRect(selectedColor))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.share_note, menu)
    }

    /**
     * Returns true for every item id, including ids not matched below, so the event always counts
     * as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                // Share and download both go through createOutputFile and differ only in request
                // code. That code later decides whether the written file is shared or opened.
                if (mode == MODE_IMG) shareImage()
                else sharePdf()
            }
            R.id.action_download -> {
                if (mode == MODE_IMG) downloadImage()
                else downloadPdf()
            }
        }
        return true
    }

    private fun sharePdf() {
        createOutputFile(ShareNoteFragment.RC_SHARE_PDF_FILE)
    }

    private fun shareImage() {
        createOutputFile(ShareNoteFragment.RC_SHARE_IMG_FILE)
    }

    private fun downloadPdf() {
        createOutputFile(RC_CREATE_PDF_FILE)
    }

    private fun downloadImage() {
        createOutputFile(ShareNoteFragment.RC_CREATE_IMG_FILE)
    }

    /**
     * Draws viewForSharing onto a single page whose size equals the view's measured pixels, so a
     * view measured at 1080 by 1920 gives a 1080 by 1920 page; 100 by 200 is used only when the
     * view is null. The use blocks close the descriptor and the stream. success is set only after
     * writeTo returns, so any exception leads to the failure toast instead of the follow-up
     * action.
     */
    private fun writePdfTo(uri: Uri, rc: Int) {
        Thread(Runnable {
            var success = false
            try {
                val pfd = getContext()?.getContentResolver()?.openFileDescriptor(uri, "w")
                pfd?.use { out ->
                    val fileOutputStream =
                            FileOutputStream(out.fileDescriptor)
                    fileOutputStream.use {
                        val viewWidth = viewForSharing?.measuredWidth ?: 100
                        val viewHeight = viewForSharing?.measuredHeight ?: 200
                        val pdfDocument = PdfDocument()
                        // The page number is 1 because the whole card is exported as one page.
                        val pageInfo = PdfDocument.PageInfo.Builder(viewWidth, viewHeight, 1)
                                .create()
                        val page = pdfDocument.startPage(pageInfo)
                        viewForSharing?.draw(page.canvas)
                        pdfDocument.finishPage(page)
                        // Closed even when the write fails, which frees its native memory.
                        try {
                            pdfDocument.writeTo(fileOutputStream)
                        } finally {
                            pdfDocument.close()
                        }
                        success = true
                        Log.d(ShareNoteFragment.TAG, "Done writing pdf to ${uri.path}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The create code opens the file in a viewer and the share code sends it to the share
            // sheet. Any other value does nothing.
            getActivity()?.runOnUiThread {
                if (success) {
                    if (rc == ShareNoteFragment.RC_CREATE_PDF_FILE) openPdfFile(uri)
                    else if (rc == ShareNoteFragment.RC_SHARE_PDF_FILE) sharePdfFile(uri)
                } else {
                    Utils.showToast(getMyString(R.string.failed), getContext())
                }
            }
        }).start()
    }

    /**
     * Copies the view into a bitmap of its measured size and writes it as PNG, where the quality
     * argument has no effect because PNG is lossless. A view measured at 0 wide or high makes
     * createBitmap throw IllegalArgumentException, which is caught here and ends in the failure
     * toast.
     */
    private fun writeImageTo(uri: Uri, rc: Int) {
        Thread(Runnable {
            var success = false
            try {
                val pfd = getContext()?.getContentResolver()?.openFileDescriptor(uri, "w")
                pfd?.use { out ->
                    val fileOutputStream =
                            FileOutputStream(out.fileDescriptor)
                    fileOutputStream.use {
                        viewForSharing?.let { view ->
                            val bitmap = Bitmap.createBitmap(
                                view.measuredWidth,
                                    view.measuredHeight,
                                    Bitmap.Config.ARGB_8888
                            )
                            view.draw(Canvas(bitmap))
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        }

                        success = true
                        Log.d(ShareNoteFragment.TAG, "Done writing pdf to ${uri.path}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            getActivity()?.runOnUiThread {
                if (success) {
                    if (rc == ShareNoteFragment.RC_CREATE_IMG_FILE) openImageFile(uri)
                    else if (rc == ShareNoteFragment.RC_SHARE_IMG_FILE) shareImageFile(uri)
                } else {
                    Utils.showToast(getMyString(R.string.failed), getContext())
                }
            }
        }).start()
    }

    /**
     * Read permission is granted so the viewer can read a content URI this app owns. NO_HISTORY
     * keeps the viewer off the back stack once the user leaves it. Checking resolveActivity first
     * avoids ActivityNotFoundException when no PDF app is installed, and nothing happens at all
     * while the fragment is detached.
     */
    internal fun openPdfFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Search for any PDF viewing app
        activity?.packageManager?.let {
            if (intent.resolveActivity(it) != null) {
                startActivity(intent)
            } else {
                Utils.showToast(
                        getMyString(R.string.failed),
                        getContext()
                )
            }
        }
    }

    /**
     * Same flow as openPdfFile, but with the PNG MIME type so that image viewers match.
     */
    internal fun openImageFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "image/png")
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Search for any image viewing app
        activity?.packageManager?.let {
            if (intent.resolveActivity(it) != null) {
                startActivity(intent)
            } else {
                Utils.showToast(
                        getMyString(R.string.failed),
                        getContext()
                )
            }
        }
    }

    /**
     * The file travels as EXTRA_STREAM. Assigning flags replaces any earlier flags rather than
     * adding to them, so only NO_HISTORY is set.
     */
    internal fun sharePdfFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // Search for any app that can share PDF
        activity?.packageManager?.let {
            if (intent.resolveActivity(it) != null) {
                startActivity(intent)
            } else {
                Utils.showToast(getMyString(R.string.failed), getContext())
            }
        }
    }

    /**
     * Same flow as sharePdfFile, but typed as PNG so that apps accepting images are offered.
     */
    internal fun shareImageFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // Search for any app that can share images
        activity?.packageManager?.let {
            if (intent.resolveActivity(it) != null) {
                startActivity(intent)
            } else {
                Utils.showToast(getMyString(R.string.failed), getContext())
            }
        }
    }

    /**
     * The name takes the form app name, date and extension, for example "AlviRia-05032024.pdf" if
     * the app name is AlviRia; Locale.US keeps the digits ASCII whatever the device language.
     */
    private fun createOutputFile(rc: Int) {
        val formatter = DateTimeFormatter.ofPattern("ddMMyyyy", Locale.US)
        val today = LocalDate.now()
        // The extension follows mode, so a MODE_PDF export is named with .pdf and any other mode
        // with .png.
        val type = if (mode == MODE_PDF) "pdf" else "png"
        val suggestedFilename = "${getString(R.string.app_name)}-${today.format(formatter)}.$type"
        // From KITKAT on, the system picker lets the user choose the folder and confirm the name.
        // The URI comes back to onActivityResult under the same rc.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = if (mode == MODE_PDF) "application/pdf" else "image/png"
            intent.putExtra(Intent.EXTRA_TITLE, suggestedFilename)
            startActivityForResult(intent, rc)
        } else {
            // Older devices write straight to Downloads/AlviRia/exports, which needs the write
            // permission; the request code is reused as the permission request code so the same
            // action resumes once it is granted.
            if (hasStoragePermission()) {
                val folder =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val dataDir = File(folder, "AlviRia")
                // mkdirs creates any missing parent folders, and the exists checks skip work on
                // later exports.
                if (!dataDir.exists()) dataDir.mkdirs()
                val exportDir = File(dataDir, "exports")
                if (!exportDir.exists()) exportDir.mkdirs()

                val file = File(exportDir, suggestedFilename)
                // This is a file URI. Opening it with mode "w" creates or truncates the file, so a
                // second export in the same mode on the same day replaces the earlier file of that
                // name.
                val uri = Uri.fromFile(file)
                if (mode == MODE_PDF) writePdfTo(uri, rc)
                else writeImageTo(uri, rc)
            } else {
                requestStoragePermission(rc)
            }
        }
    }

    /**
     * Returns false while the fragment has no context, which sends createOutputFile down the
     * permission request path.
     */
    private fun hasStoragePermission(): Boolean {
        val context = getContext()
        return if (context != null) {
            ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            false
        }

    }

    /**
     * Reusing the export request code here lets onRequestPermissionsResult know which export to
     * restart.
     */
    private fun requestStoragePermission(rc: Int) {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        requestPermissions(permissions, rc)
    }

    /**
     * For any of the four codes, a grant reruns createOutputFile with the same code, which now
     * passes the permission check. An empty grantResults array, as when the request is
     * interrupted, counts as a denial.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            ShareNoteFragment.RC_CREATE_PDF_FILE, ShareNoteFragment.RC_CREATE_IMG_FILE, ShareNoteFragment.RC_SHARE_PDF_FILE, ShareNoteFragment.RC_SHARE_IMG_FILE -> if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                createOutputFile(requestCode)
            } else {
                Utils.showToast(getMyString(R.string.failed), getContext())
            }
        }
    }

    /**
     * Routes the picker's result by format: PDF codes go to writePdfTo and image codes to
     * writeImageTo, each keeping the code so the follow-up action matches. With RESULT_OK but no
     * data URI nothing happens, and a cancelled picker shows the failure toast. Other request
     * codes are left to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (requestCode == ShareNoteFragment.RC_CREATE_PDF_FILE || requestCode == ShareNoteFragment.RC_SHARE_PDF_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    resultData.data?.also { uri ->
                        Log.d(ShareNoteFragment.TAG, "Created a file: $uri")
                        writePdfTo(uri, requestCode)
                    }
                }
            } else {
                Log.e(
                        ShareNoteFragment.TAG,
                        "Cannot create a document via intent"
                )
                Utils.showToast(getMyString(R.string.failed), getContext())
            }
        } else if (requestCode == ShareNoteFragment.RC_CREATE_IMG_FILE || requestCode == ShareNoteFragment.RC_SHARE_IMG_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    resultData.data?.also { uri ->
                        Log.d(ShareNoteFragment.TAG, "Created a file: $uri")
                        writeImageTo(uri, requestCode)
                    }
                }
            } else {
                Log.e(ShareNoteFragment.TAG, "Cannot create a document via intent")
                Utils.showToast(getMyString(R.string.failed), getContext())
            }
        }
    }

    /**
     * These overrides only delegate to BaseFragment. The card's font sizes and date texts stay as
     * they were when first set.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
    }

    override fun onFontSizeChanged() {
        super.onFontSizeChanged()
    }

    override fun onDateTimeFormatChanged() {
        super.onDateTimeFormatChanged()
    }

    /**
     * The four request codes are distinct, so a single value identifies both the format and the
     * action. They serve as both activity result codes and permission request codes.
     */
    companion object {
        const val TAG = "ShareNoteFragment"
        const val RC_CREATE_PDF_FILE = 404
        const val RC_SHARE_PDF_FILE = 405
        const val RC_CREATE_IMG_FILE = 406
        const val RC_SHARE_IMG_FILE = 407
        const val MODE_PDF = 0
        const val MODE_IMG = 1
    }
}

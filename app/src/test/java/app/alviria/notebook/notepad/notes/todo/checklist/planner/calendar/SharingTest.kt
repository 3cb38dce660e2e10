/*
 * Drives the running app through its share paths in Robolectric and checks what leaves it: the
 * chooser and send intents it starts, the clipboard, and the files written through a played
 * document picker. Each test begins with start(), which registers a send handler and a browser
 * with the package manager before launching, then goes through a row's send button, the dialogs
 * that follow and sometimes the share screen. Dialogs are found by tag through nested fragment
 * managers. Started activities are read one at a time from the application's started-activity
 * queue, so assertions take intents in the order the app starts them. The PDF path replaces
 * PdfDocument with PdfWriter, whose page list the test reads after saving.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.ShareNoteFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.threeten.bp.LocalDate
import java.io.File
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class SharingTest {
    /**
     * The Robolectric application, used for string resources, the package manager, the clipboard
     * and the queue of started activities.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The expected texts below are all built from these two sample-note strings, so they hold only
     * while the sample note keeps them.
     */
    private val title get() = app.getString(R.string.sample_text_note_title)
    private val content get() = app.getString(R.string.sample_text_note_content)

    @Test
    @Config(shadows = [PdfWriter::class])
    fun listRowSendOffersTextPdfAndImage() {
        val main = start()
        // The row is looked up by the text of its tv_title view once the list layout is chosen
        // from the toolbar menu.
        assertTrue(toolbar(main).menu.performIdentifierAction(R.id.action_view_list, 0))
        val row = row(AppRun.notesList(main, 2), R.id.tv_title, title)
        row.findViewById<View>(R.id.btn_send)!!.performClick()
        // The text choice ends in a chooser whose wrapped EXTRA_INTENT carries title and content
        // joined by one newline, e.g. "Title" and "Body" give "Title\nBody".
        choose(main, R.id.rb_share_text)
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("$title\n$content", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The same row view is reused, and each tap on btn_send opens the share-type dialog again.
        row.findViewById<View>(R.id.btn_send)!!.performClick()
        choose(main, R.id.rb_share_img)
        val image = nextStarted()
        // Comparing a pair reports both the class and the mode on a mismatch; the -1 default makes
        // a missing shareMode extra fail.
        assertEquals(NoteEditorActivity::class.java.name to ShareNoteFragment.MODE_IMG, image.component?.className to image.getIntExtra("shareMode", -1))

        row.findViewById<View>(R.id.btn_send)!!.performClick()
        choose(main, R.id.rb_share_pdf)
        // For PDF the next activity itself is built, since the file is written from its share
        // screen and not from an intent.
        val editor = AppRun.next<NoteEditorActivity>(main)
        AppRun.waitFor("the share screen") { editor.findViewById<TextView>(R.id.note_content)?.text?.toString() == content }
        val file = writeThroughPicker(editor, "application/pdf")
        val shown = editor.findViewById<View>(R.id.view_for_sharing)!!
        // PdfWriter writes one MediaBox line per started page, so this single line with the view's
        // own width and height shows that exactly one page was made, sized from view_for_sharing.
        assertEquals("%PDF-1.4\n<< /Type /Page /MediaBox [0 0 ${shown.width} ${shown.height}] >>\n", file.readText())
        // single() also fails if more than one page was started; sameAs needs every pixel of the
        // page to equal a fresh drawing of the same view.
        assertTrue(PdfWriter.pages.single().sameAs(draw(shown)))
    }

    @Test
    fun editorSharesNoteAsImage() {
        val main = start()
        // Tapping the row itself opens the note in the editor rather than the send dialog.
        row(AppRun.notesList(main, 2), R.id.tv_title, title).performClick()
        val editor = AppRun.next<NoteEditorActivity>(main)
        AppRun.waitFor("the note in the editor") { editor.findViewById<TextView>(R.id.et_title)?.text?.toString() == title }
        assertTrue(toolbar(editor).menu.performIdentifierAction(R.id.action_share, 0))
        choose(editor, R.id.rb_share_img)
        AppRun.waitFor("the share screen") { editor.findViewById<TextView>(R.id.note_content)?.text?.toString() == content }
        // btn_yellow is tapped before saving, and the view is drawn for comparison only
        // afterwards, so both sides include whatever the tap changed.
        editor.findViewById<View>(R.id.btn_yellow)!!.performClick()
        val file = writeThroughPicker(editor, "image/png")
        // The PNG is decoded back into a bitmap and must match the shown view drawn at its current
        // size.
        assertTrue(file.inputStream().use { BitmapFactory.decodeStream(it) }.sameAs(draw(editor.findViewById<View>(R.id.view_for_sharing)!!)))
        // Kotlin's copyTo creates the missing parent folders, and overwrite replaces the copy from
        // an earlier run.
        file.copyTo(File("target/screens/shared-note.png"), overwrite = true)
    }

    @Test
    fun editorSendsANewNoteNotSavedYetAsText() {
        val main = start()
        AppRun.notesList(main, 2)
        main.findViewById<View>(R.id.fab_add)!!.performClick()
        main.findViewById<View>(R.id.fab_note)!!.performClick()
        val editor = AppRun.next<NoteEditorActivity>(main)
        AppRun.waitFor("the editor") { editor.findViewById<View>(R.id.et_title) != null }
        // The fields are filled but the note is never saved, so the shared text can only come from
        // what the editor shows.
        editor.findViewById<TextView>(R.id.et_title)!!.text = "Ideas"
        editor.findViewById<TextView>(R.id.et_content)!!.text = "Paint the fence"
        assertTrue(toolbar(editor).menu.performIdentifierAction(R.id.action_share, 0))
        choose(editor, R.id.rb_share_text)
        assertEquals("Ideas\nPaint the fence", nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun calendarRowSendsAndCopiesTextWithOrWithoutDate() {
        val main = start()
        val row = calendarRow(main)
        row.findViewById<View>(R.id.btn_send)!!.performClick()
        // From the calendar row, the send dialog's btn_send leads on to the share-type dialog.
        click(main, "SendDialogFragment", R.id.btn_send)
        choose(main, R.id.rb_share_text)
        // The dated button's label is read before tapping, because click() returns only after the
        // dialog is gone.
        val withDate = dialog(main, "ShareTextDialogFragment").requireView().findViewById<TextView>(R.id.btn_text)!!
        click(main, "ShareTextDialogFragment", R.id.btn_text)
        val sent = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals(withDate.text.toString(), sent)
        // Only the start (today's long date and a space) and the end (newline, title, newline,
        // content) are checked; what lies between is not.
        assertTrue(sent.startsWith(FormatUtils.getLongDate(LocalDate.now(), main) + " "))
        assertTrue(sent.endsWith("\n$title\n$content"))

        row.findViewById<View>(R.id.btn_send)!!.performClick()
        // The copy path skips the share-type dialog and goes straight to the text dialog, whose
        // undated choice puts just "title\ncontent" in the first clip item.
        click(main, "SendDialogFragment", R.id.btn_copy)
        click(main, "ShareTextDialogFragment", R.id.btn_text_no_date)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("$title\n$content", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun webSearchOpensTheSearchAddressWithTheNoteText() {
        val main = start()
        val row = calendarRow(main)
        row.findViewById<View>(R.id.btn_send)!!.performClick()
        click(main, "SendDialogFragment", R.id.btn_web_search)
        val fromSend = nextStarted()
        // The row's btn_more menu offers a second web-search entry, and both routes must produce
        // the same kind of intent.
        row.findViewById<View>(R.id.btn_more)!!.performClick()
        click(main, "NoteContextMenuDialogFragment", R.id.btn_web_search)
        // fromSend is taken before the second tap, so each loop round checks the intent of one
        // route.
        for (intent in listOf(fromSend, nextStarted())) {
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertTrue(intent.dataString!!.startsWith(Constants.URL_GOOGLE_SEARCH))
            // getQueryParameter decodes the q value, and trim allows spaces around it; the
            // expected text is title and content joined by one space.
            assertEquals("$title $content", intent.data!!.getQueryParameter("q")!!.trim())
        }
    }

    /**
     * Robolectric has no PDF engine: this one gives each page a canvas of the page's size, keeps
     * what was drawn on it, and writes one page entry per finished page.
     */
    @Implements(PdfDocument::class)
    class PdfWriter {
        /**
         * Shared by every PdfDocument in the process and appended on each startPage; nothing here
         * clears it, so writeTo lists every page started so far.
         */
        companion object { val pages = mutableListOf<Bitmap>() }
        @Implementation
        fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
            val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
            pages += bitmap
            // PdfDocument.Page has no public constructor, so reflection builds one around a Canvas
            // over the bitmap, and whatever the app draws on the page lands in that bitmap.
            return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
                .apply { isAccessible = true }.newInstance(Canvas(bitmap), info)
        }
        @Implementation
        fun finishPage(page: PdfDocument.Page) {}
        @Implementation
        fun writeTo(out: OutputStream) {
            // For one 360 by 500 page the stream holds "%PDF-1.4\n<< /Type /Page /MediaBox [0 0
            // 360 500] >>\n".
            out.write(("%PDF-1.4\n" + pages.joinToString("") { "<< /Type /Page /MediaBox [0 0 ${it.width} ${it.height}] >>\n" }).toByteArray())
        }
    }

    /**
     * Draws the view at its laid-out size into an ARGB_8888 bitmap, the same config as PdfWriter's
     * pages, so sameAs compares like with like; a view of zero width or height makes createBitmap
     * throw.
     */
    private fun draw(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** The app's start, on a phone that also has an app taking shared files and a browser. */
    private fun start(): MainActivity {
        val pm = shadowOf(app.packageManager)
        // One activity takes ACTION_SEND of any MIME type and one takes ACTION_VIEW of https
        // addresses, which gives the app's choosers and links somewhere to resolve.
        for ((component, filter) in listOf(
            ComponentName("com.example.mail", "com.example.mail.Send") to IntentFilter(Intent.ACTION_SEND).apply { addDataType("*/*") },
            ComponentName("com.example.browser", "com.example.browser.Open") to IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })) {
            // startActivity resolves implicit intents only to filters with CATEGORY_DEFAULT, so
            // without it neither activity would match.
            filter.addCategory(Intent.CATEGORY_DEFAULT)
            pm.addActivityIfNotPresent(component)
            pm.addIntentFilterForActivity(component, filter)
        }
        return AppRun.start()
    }

    private fun toolbar(activity: Activity): Toolbar {
        // A missing toolbar and an empty menu both count as zero items, so this one wait covers
        // both cases.
        AppRun.waitFor("the toolbar menu") { (activity.findViewById<Toolbar>(R.id.toolbar)?.menu?.size() ?: 0) > 0 }
        return activity.findViewById<Toolbar>(R.id.toolbar)!!
    }

    private fun row(list: RecyclerView, titleId: Int, text: String): View {
        // Only attached children are searched, so a row scrolled out of view is never found; the
        // first matching row is returned.
        AppRun.waitFor("the row of $text") { (0 until list.childCount).any { list.getChildAt(it)?.findViewById<TextView>(titleId)?.text?.toString() == text } }
        return (0 until list.childCount).map { list.getChildAt(it)!! }.first { it.findViewById<TextView>(titleId)?.text?.toString() == text }
    }

    private fun calendarRow(main: MainActivity): View {
        main.findViewById<View>(R.id.fab_add)!!.performClick()
        main.findViewById<View>(R.id.fab_calendar)!!.performClick()
        AppRun.waitFor("the calendar") { main.findViewById<RecyclerView>(R.id.listEvents) != null }
        // Calendar rows show their title in R.id.title, not tv_title as note rows do.
        return row(main.findViewById<RecyclerView>(R.id.listEvents)!!, R.id.title, title)
    }

    /**
     * Depth-first search: the manager's own tag first, then each fragment's child manager in
     * order. It returns the first match or null, and throws ClassCastException if the tag belongs
     * to a fragment that is not a DialogFragment.
     */
    private fun find(fm: FragmentManager, tag: String): DialogFragment? =
        fm.findFragmentByTag(tag) as DialogFragment? ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, tag) }

    private fun dialog(activity: FragmentActivity, tag: String): DialogFragment {
        // The wait is for the dialog's view, not only the fragment, because every caller goes on
        // to use requireView.
        AppRun.waitFor(tag) { find(activity.supportFragmentManager, tag)?.view != null }
        return find(activity.supportFragmentManager, tag)!!
    }

    /** Taps [id] in the dialog tagged [tag] and waits until the dialog is gone. */
    private fun click(activity: FragmentActivity, tag: String, id: Int) {
        dialog(activity, tag).requireView().findViewById<View>(id)!!.performClick()
        // Waiting until the dialog is gone stops the next lookup of the same tag from finding this
        // one again, as happens when ShareDialogFragment is opened three times in one test.
        AppRun.waitFor("$tag to close") { find(activity.supportFragmentManager, tag) == null }
    }

    /** Ticks [option] in the text / PDF / image dialog and taps OK. */
    private fun choose(activity: FragmentActivity, option: Int) {
        dialog(activity, "ShareDialogFragment").requireView().findViewById<View>(option)!!.performClick()
        click(activity, "ShareDialogFragment", R.id.btn_ok)
    }

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is kept inside the
        // condition; calling it again would return the next intent or null.
        AppRun.waitFor("an activity to start") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Taps Share on the share screen; the test plays the system's document picker, which answers
     * with a file in the app's shared folder, and returns that file once the app has sent it on.
     */
    private fun writeThroughPicker(editor: NoteEditorActivity, type: String): File {
        assertTrue(toolbar(editor).menu.performIdentifierAction(R.id.action_share, 0))
        val request = nextStarted()
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        assertEquals(type, request.type)
        // getUriForFile throws unless a FileProvider is declared with this authority and the file
        // lies under one of its configured paths.
        val authority = app.packageName
        // The file goes under the first external files folder, at Pictures/AlviRia/ plus the
        // EXTRA_TITLE name the app asked for, and its folders are created first.
        val file = File(ContextCompat.getExternalFilesDirs(app, null)[0], "Pictures/AlviRia/" + request.getStringExtra(Intent.EXTRA_TITLE)).apply { parentFile!!.mkdirs() }
        val uri: Uri = FileProvider.getUriForFile(app, authority, file)
        // The picker's answer: RESULT_OK with the chosen document's uri as data.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        val sent = nextStarted()
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(type, sent.type)
        assertEquals(uri, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // A non-empty file shows that the app wrote to the uri before sending it on.
        assertTrue(file.length() > 0)
        return file
    }
}

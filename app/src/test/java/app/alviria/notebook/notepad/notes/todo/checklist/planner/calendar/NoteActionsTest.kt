/*
 * Exercises note actions end to end through the UI. In the editor these are colour, category, pin,
 * check, password lock and images. From the list's selection mode, the same actions are applied to
 * two notes at once. NoteUi gathers the user-side steps, such as tapping rows, toolbar menus,
 * dialog buttons and drawer rows, and the checks on the list, the database and AlarmManager. Each
 * test starts the app with AppRun and waits for the sample notes. It then acts and waits until the
 * list or the stored note reflects the change. Waits come before asserts because list updates,
 * saves and database reads finish later.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.ActionBarContextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteToDoActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.AppDatabase
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.EditorNoteFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.NoteColorDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.SetNotificationDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.CustomImageSpan
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.UriWithPosition
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.io.File

/** What the note tests do as a user: rows of the lists, the editor, dialogs, menus and the drawer. */
internal object NoteUi {
    /**
     * Read through the application on each access, so every test sees the current Robolectric
     * application and its resources.
     */
    val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The two sample notes' titles come from string resources, and rows are found by these titles.
     */
    val welcome: String get() = app.getString(R.string.sample_text_note_title)
    val shopping: String get() = app.getString(R.string.sample_todo_note_title)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun list(main: MainActivity): RecyclerView = main.findViewById(R.id.grid_notes)!!

    /**
     * Only attached children are read, so the result is the rows laid out on screen, in layout
     * order, including any header rows.
     */
    fun titles(main: MainActivity): List<String> = list(main).let { l ->
        (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.tv_title)!!.text.toString() }
    }

    fun row(main: MainActivity, title: String): View = AppRun.row(main, title)

    /**
     * Scrolls the list to the top on each poll, so the first rows are the ones laid out. If the
     * wait throws IllegalStateException, it is rethrown as an AssertionError naming the titles
     * actually seen.
     */
    fun showsOnly(main: MainActivity, vararg rows: String) = try {
        // From the top of the list, as a user scrolls to see it.
        AppRun.waitFor("the list showing ${rows.toList()}") { list(main).scrollToPosition(0); titles(main) == rows.toList() }
    } catch (e: IllegalStateException) {
        throw AssertionError("${e.message}, not ${titles(main)}")
    }

    /** Taps a row and opens the editor it starts, once the note is shown in it. */
    fun open(main: MainActivity, title: String, shown: String = title): NoteEditorActivity {
        row(main, title).performClick()
        val editor = AppRun.next<NoteEditorActivity>(main)
        // The editor loads the note after it starts, so this waits for the title field. A missing
        // field reads as the text "null" and keeps the wait going.
        AppRun.waitFor("the note in the editor") { editor.findViewById<EditText>(R.id.et_title)?.text.toString() == shown }
        return editor
    }

    /**
     * The cast fails if another fragment holds the EditorNoteFragment tag.
     */
    fun editorFragment(editor: NoteEditorActivity) =
        editor.supportFragmentManager.findFragmentByTag(EditorNoteFragment::class.java.name) as EditorNoteFragment

    /** Taps an item of the activity's toolbar menu. */
    fun menu(activity: Activity, id: Int) {
        // The toolbar menu can be filled after the activity is shown, so the item is waited for
        // before it is triggered. idle then runs what the action posted.
        AppRun.waitFor("the toolbar menu") { activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(id) != null }
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0)
        idle()
    }

    fun save(editor: Activity) {
        menu(editor, R.id.action_save)
        // Saving finishes the editor. The list checks that follow run only once it is finishing.
        AppRun.waitFor("the editor to close") { editor.isFinishing }
    }

    /** The dialog shown under [tag] by [fragment], once its view exists. */
    fun <T : Fragment> dialog(fragment: Fragment, tag: String): T {
        // Unlike SideDrawer.dialog, this searches the owning fragment's child manager, where
        // dialogs started by that fragment are added.
        AppRun.waitFor("dialog $tag") { fragment.childFragmentManager.findFragmentByTag(tag)?.view != null }
        @Suppress("UNCHECKED_CAST")
        return fragment.childFragmentManager.findFragmentByTag(tag) as T
    }

    fun click(dialog: Fragment, id: Int) {
        dialog.requireView().findViewById<View>(id)!!.performClick()
        // Idles after each click, so posted dismissals and callbacks run before the next step.
        idle()
    }

    fun password(owner: Fragment, password: String) {
        // The same tag is used whether the password dialog is opened from the editor fragment or
        // from the list fragment.
        val dialog = dialog<Fragment>(owner, "PasswordDialogFragment")
        dialog.requireView().findViewById<EditText>(R.id.et_password)!!.setText(password)
        click(dialog, R.id.btn_save)
    }

    /** Picks the row titled [title] in the category dialog and saves. */
    fun category(owner: Fragment, tag: String, title: String) {
        val dialog = dialog<Fragment>(owner, tag)
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.list_categories)!!
        // Waits for the dialog's adapter to bind a row with this text, then clicks the first row
        // that matches.
        AppRun.waitFor("the categories") { (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.text)!!.text == title } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.text)!!.text == title }.performClick()
        click(dialog, R.id.btn_save)
    }

    /** Tomorrow at 08:00, no repeat, in the reminder dialog. */
    fun reminderTomorrowAt8(owner: Fragment, tag: String): LocalDateTime {
        val dialog = dialog<SetNotificationDialogFragment>(owner, tag)
        // Index 1 of the date spinner is expected to pick tomorrow. The wait checks that
        // selectedDate has moved off today. The returned 08:00 is what armedAt later matches
        // against AlarmManager.
        dialog.requireView().findViewById<AppCompatSpinner>(R.id.spinner_date)!!.setSelection(1)
        AppRun.waitFor("tomorrow chosen") { dialog.selectedDate != null && dialog.selectedTime != null && dialog.selectedDate != LocalDate.now() }
        click(dialog, R.id.btn_ok)
        return LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(8, 0))
    }

    /** The notes whose alarms AlarmManager holds for [time]. */
    fun armedAt(time: LocalDateTime): List<Int> {
        // Converts the local time through the system zone into epoch milliseconds, which is what
        // AlarmManager triggers carry.
        val millis = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Keeps only alarms set for exactly that instant. It reads the note id from each
        // PendingIntent's saved intent under extraNoteId, using -1 if it is absent. The ids are
        // sorted so callers can compare them with a sorted list.
        return alarms.filter { it.triggerAtTime == millis }.map { shadowOf(it.operation).savedIntent.getIntExtra("extraNoteId", -1) }.sorted()
    }

    fun listFragment(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    /** Opens a screen or category from the drawer by its title. */
    fun drawer(main: MainActivity, title: String) {
        SideDrawer.row(main, title).performClick()
        AppRun.waitFor("the screen $title") { main.supportActionBar?.title == title && list(main).adapter != null }
    }

    /** Long-presses the first row and taps the others: the selection mode's menu. */
    fun select(main: MainActivity, first: String, vararg others: String): Menu {
        row(main, first).performLongClick()
        // In selection mode, each further row tapped joins the selection. idle lets the action
        // mode update its menu.
        others.forEach { row(main, it).performClick() }
        idle()
        // The selection mode's items sit in the ActionMenuView inside the ActionBarContextView,
        // and only the shown one is taken.
        return find(find(main.window.decorView, ActionBarContextView::class.java)!!, ActionMenuView::class.java)!!.menu
    }

    fun <T : View> find(view: View, type: Class<T>): T? {
        // Searches depth first, checking a parent before its children. Only shown views count, so
        // hidden ones are skipped.
        if (type.isInstance(view) && view.isShown) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Runs the query on the app's database through AppRun.offMain and returns its result.
     */
    fun <T> db(query: (AppDatabase) -> T): T = AppRun.offMain { query(DBHelper.getInstance(app).database) }

    /**
     * Looks the note up by title among all notes with notifications. first throws if none matches,
     * and a repeated title returns the first one found.
     */
    fun noteId(title: String): Int = db { d -> d.noteDao().allNotesWithNotifications.first { it.note.title == title }.note.noteId!! }
}

@RunWith(RobolectricTestRunner::class)
class NoteActionsTest {
    private val ui = NoteUi

    @Test
    fun colourChosenInTheEditorIsStoredAndShownOnTheRow() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        val editor = ui.open(main, ui.welcome)
        ui.editorFragment(editor).requireView().findViewById<View>(R.id.btn_colors)!!.performClick()
        val colours = ui.dialog<Fragment>(ui.editorFragment(editor), NoteColorDialogFragment::class.java.name)
        // The first colour button must turn the row's GradientDrawable to note_red, and the stored
        // bgColor is asserted as 2.
        ui.click(colours, R.id.btn_color1)
        ui.click(colours, R.id.btn_ok)
        ui.save(editor)
        val red = ui.app.getColor(R.color.note_red)
        AppRun.waitFor("the red row") {
            ((ui.row(main, ui.welcome).findViewById<View>(R.id.root)!!.background as? GradientDrawable)?.color?.defaultColor) == red
        }
        assertEquals(2, ui.db { it.noteDao().getNote(ui.noteId(ui.welcome)).bgColor })
    }

    @Test
    fun categoryChosenInTheEditorMovesTheNoteToThatList() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        val editor = ui.open(main, ui.welcome)
        ui.editorFragment(editor).requireView().findViewById<View>(R.id.btn_category)!!.performClick()
        ui.category(ui.editorFragment(editor), "SetCategoryDialogFragment", ui.app.getString(R.string.work_category_name))
        ui.save(editor)
        // Moving the note to Work takes it out of the current list, leaving only the shopping
        // note.
        ui.showsOnly(main, ui.shopping)
        ui.drawer(main, ui.app.getString(R.string.work_category_name))
        ui.showsOnly(main, ui.welcome)
    }

    @Test
    fun pinnedNoteShowsOnTopUnderPinnedAndUnpinnedGoesBack() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        // By name, the welcome note comes second.
        ui.menu(main, R.id.action_sort_name)
        ui.showsOnly(main, ui.shopping, ui.welcome)
        var editor = ui.open(main, ui.welcome)
        ui.menu(editor, R.id.action_pin)
        ui.save(editor)
        // A pinned note gets a Pinned header row above it and an Other header before the rest.
        // These headers count as rows in showsOnly.
        ui.showsOnly(main, main.getString(R.string.pinned), ui.welcome, main.getString(R.string.other), ui.shopping)
        assertEquals(View.VISIBLE, ui.row(main, ui.welcome).findViewById<View>(R.id.iv_pin)!!.visibility)
        editor = ui.open(main, ui.welcome)
        ui.menu(editor, R.id.action_pin)
        ui.save(editor)
        // Unpinning puts the list back in name order, with no headers.
        ui.showsOnly(main, ui.shopping, ui.welcome)
    }

    @Test
    fun checkedNoteIsStruckThroughAndUncheckingClearsIt() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        // True only if the title is a Spanned with a StrikethroughSpan. A plain title counts as
        // not struck.
        val struck = { (ui.row(main, ui.welcome).findViewById<TextView>(R.id.tv_title)!!.text as? Spanned)
            ?.getSpans(0, ui.welcome.length, StrikethroughSpan::class.java)?.isNotEmpty() == true }
        // The same Check action toggles the state: the first round strikes the title, and the
        // second clears it.
        for (check in listOf(true, false)) {
            val editor = ui.open(main, ui.welcome)
            ui.menu(editor, R.id.action_tick)
            ui.save(editor)
            AppRun.waitFor("the title struck through: $check") { struck() == check }
        }
    }

    @Test
    fun lockedNoteHidesItsTitleAndOpensOnlyWithItsPassword() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        var editor = ui.open(main, ui.welcome)
        ui.menu(editor, R.id.action_password)
        ui.password(ui.editorFragment(editor), "1234")
        ui.save(editor)
        // A locked note shows *** in the list instead of its title.
        ui.showsOnly(main, "***", ui.shopping)
        assertEquals(View.VISIBLE, ui.row(main, "***").findViewById<View>(R.id.iv_lock)!!.visibility)
        // A wrong password is refused.
        ui.row(main, "***").performClick()
        // The list fragment asks for the password itself before it opens a locked note.
        ui.password(ui.listFragment(main), "0000")
        assertEquals(main.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
        // A wrong password shows the failed toast and starts no activity.
        assertNull(shadowOf(main).nextStartedActivity)
        // The right one opens it; removing the lock with it shows the note again.
        ui.row(main, "***").performClick()
        ui.password(ui.listFragment(main), "1234")
        editor = AppRun.next(main)
        AppRun.waitFor("the note in the editor") { editor.findViewById<EditText>(R.id.et_title)!!.text.toString() == ui.welcome }
        ui.menu(editor, R.id.action_password)
        // Entering the same password from the editor removes the lock.
        ui.password(ui.editorFragment(editor), "1234")
        ui.save(editor)
        ui.showsOnly(main, ui.welcome, ui.shopping)
        assertEquals(View.GONE, ui.row(main, ui.welcome).findViewById<View>(R.id.iv_lock)!!.visibility)
    }

    /**
     * NATIVE graphics mode makes Bitmap compress and decode produce real images, so the saved
     * file's size can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedImageIsResizedIntoTheImagesFolderAndShownInTheNote() {
        // The phone's storage is mounted; Robolectric's isn't.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val picked = File(ui.app.cacheDir, "photo.png")
        // The source is 2400x1600. The saved copy must be 1200x800, half on each side, which keeps
        // the 3:2 ratio.
        picked.outputStream().use { Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        var editor = ui.open(main, ui.welcome)
        ui.editorFragment(editor).requireView().findViewById<View>(R.id.btn_attach)!!.performClick()
        // The user allows storage access, then picks the image.
        val request = shadowOf(editor).lastRequestedPermission
        // Attach first asks for storage permission. The request is granted, and a result array of
        // zeros, which equals PERMISSION_GRANTED, is passed back so the editor goes on to start
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        val pick = shadowOf(editor).nextStartedActivityForResult
        // The picker's result is a file URI pointing at the picture written above.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val content = { editor.findViewById<EditText>(R.id.et_content)!!.text }
        AppRun.waitFor("the image in the note") { content().getSpans(0, content().length, CustomImageSpan::class.java).isNotEmpty() }
        ui.save(editor)
        val folder = File(ui.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AlviRia/images")
        val copy = { folder.listFiles()?.singleOrNull() }
        // Waits until the images folder holds exactly one file and the stored content names that
        // file. This shows the copy was written and the note saved.
        AppRun.waitFor("the note saved with its copy") { copy()?.let { f -> ui.db { it.noteDao().getNote(ui.noteId(ui.welcome)).content!!.contains(f.name) } } == true }
        val saved = copy()!!.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(1200 to 800, saved.width to saved.height)
        editor = ui.open(main, ui.welcome)
        val spans = content().getSpans(0, content().length, ImageSpan::class.java)
        assertEquals(1, spans.size)
        // The reopened editor must show one ImageSpan whose source points at the saved copy, not
        // at the picked file.
        assertTrue(spans[0].source!!.endsWith(copy()!!.name))
    }

    /** Taps Attach in [fragment]'s editor (storage access granted) and picks [picture]. */
    private fun attach(editor: Activity, fragment: Fragment, picture: File) {
        fragment.requireView().findViewById<View>(R.id.btn_attach)!!.performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
    }

    /** A phone with mounted storage that the app may write, and a picture to pick. */
    private fun picture(): File {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return File(ui.app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** Where the image spans of [text] start. */
    private fun imagesAt(text: Spanned) = text.getSpans(0, text.length, ImageSpan::class.java).map { text.getSpanStart(it) }.sorted()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imagePutBeforeAnEarlierOneInANoteLeavesBothInPlace() {
        val picture = picture()
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        var editor = ui.open(main, ui.welcome)
        val content = { editor.findViewById<EditText>(R.id.et_content)!! }
        val text = content().text.toString()
        // With the cursor at the end, the image span must start at offset text.length.
        content().setSelection(text.length)
        attach(editor, ui.editorFragment(editor), picture)
        AppRun.waitFor("the image at the end") { imagesAt(content().text) == listOf(text.length) }
        ui.save(editor)
        editor = ui.open(main, ui.welcome)
        AppRun.waitFor("the saved image") { imagesAt(content().text) == listOf(text.length) }
        content().setSelection(0)
        attach(editor, ui.editorFragment(editor), picture)
        AppRun.waitFor("the image at the start") { imagesAt(content().text).size == 2 }
        ui.save(editor)
        editor = ui.open(main, ui.welcome)
        AppRun.waitFor("both images") { imagesAt(content().text).isNotEmpty() }
        // The content holds one ~ per image, so two images add two characters around the original
        // text.
        assertEquals("~$text~", content().text.toString())
        // The first image was at text.length. Inserting another at 0 shifts it by one. For
        // example, text of 10 characters gives [0, 11].
        assertEquals(listOf(0, text.length + 1), imagesAt(content().text))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imagesPutInToDoItemsKeepTheirOwnFilesAndPlaces() {
        val picture = picture()
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        // Opens the to-do note and waits for more than three items, with position 1 laid out, so
        // items 0 and 1 can be edited.
        fun open(): NoteToDoActivity {
            ui.row(main, ui.shopping).performClick()
            return AppRun.next<NoteToDoActivity>(main).also { editor ->
                AppRun.waitFor("the items") {
                    editor.findViewById<RecyclerView>(R.id.list_todos)?.let { it.adapter!!.itemCount > 3 && it.findViewHolderForAdapterPosition(1) != null } == true
                }
            }
        }
        fun fragment(editor: NoteToDoActivity) = editor.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        fun item(editor: NoteToDoActivity, position: Int) =
            editor.findViewById<RecyclerView>(R.id.list_todos)!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<EditText>(R.id.et_content)!!
        /** Puts the cursor of item [position] at [at] (the end if null) and attaches the picture there. */
        fun attachTo(editor: NoteToDoActivity, position: Int, at: Int?) {
            val et = item(editor, position)
            // Focus and cursor decide which item's field receives the attached image and at what
            // offset.
            et.requestFocus()
            et.setSelection(at ?: et.length())
            val before = imagesAt(et.text).size
            attach(editor, fragment(editor), picture)
            // Compares against the image count from before the attach, so an item that already
            // holds images from the first round is counted correctly.
            AppRun.waitFor("the image in item $position") { imagesAt(item(editor, position).text).size == before + 1 }
        }
        var editor = open()
        val texts = (0..1).map { item(editor, it).text.toString() }
        // Two items get an image each, saved at once.
        attachTo(editor, 0, null)
        attachTo(editor, 1, null)
        ui.save(editor)
        val noteId = ui.noteId(ui.shopping)
        // take(2) looks only at the first two items. Each must carry exactly one attachment.
        AppRun.waitFor("both saved") { ui.db { it.noteDao().getNote(noteId) }.getToDoItems().take(2).all { it.attachments?.size == 1 } }
        val files = ui.db { it.noteDao().getNote(noteId) }.getToDoItems().take(2).map { it.attachments!!.single().uri }
        // Two attachments of the same picture must be stored as two different files.
        assertTrue(files.toString(), files[0] != files[1])

        // Another before the first item's image, and after the second's.
        editor = open()
        // Item 0 gets a second image at offset 0, before its first. Item 1 gets one at the end,
        // after its first.
        attachTo(editor, 0, 0)
        attachTo(editor, 1, null)
        ui.save(editor)
        // Item 1 having two attachments is the sign that this second save has finished.
        AppRun.waitFor("the new images saved") { ui.db { it.noteDao().getNote(noteId) }.getToDoItems()[1].attachments?.size == 2 }
        editor = open()
        // In item 0, the new image at 0 pushes the old one from texts[0].length to one past it. In
        // item 1, the old image stays at texts[1].length and the new one follows it.
        assertEquals(listOf(0, texts[0].length + 1), imagesAt(item(editor, 0).text))
        assertEquals(listOf(texts[1].length, texts[1].length + 1), imagesAt(item(editor, 1).text))
    }

    @Test
    fun noteWhoseImageLiesPastItsTextStillOpens() {
        val main = AppRun.start()
        // Builds a URI under the app's images folder for a file the test never writes.
        val picture = FileProvider.getUriForFile(ui.app, ui.app.packageName,
            File(ui.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AlviRia/images/photo.png"))
        // The attachment's position, 5, lies past the end of the two-character content. categoryId
        // 0 puts the note in the Home list shown at start.
        AppRun.offMain { DataRepository(ui.app).addNoteSync(Note.createDefaultTextNote("Trip", "Hi", arrayListOf(UriWithPosition(picture, 5))).apply { categoryId = 0 }) }
        AppRun.waitFor("the note listed") { AppRun.rows(main).contains("Trip") }
        val editor = ui.open(main, "Trip")
        AppRun.waitFor("its text") { editor.findViewById<EditText>(R.id.et_content)!!.text.toString() == "Hi" }
    }

    @Test
    fun twoSelectedNotesTakeEachActionOfTheSelectionMode() {
        val main = AppRun.start()
        AppRun.notesList(main, 2)
        val both = arrayOf(ui.welcome, ui.shopping)
        val rows = { both.map { ui.row(main, it) } }
        fun title(menu: Menu, id: Int) = menu.findItem(id).title.toString()
        fun act(menu: Menu, id: Int) { menu.performIdentifierAction(id, 0); ui.idle() }

        var menu = ui.select(main, ui.welcome, ui.shopping)
        // With neither note pinned, checked or locked, the menu reads Pin, Check and Lock. Once
        // both notes are in that state, the later selections expect Unpin, Uncheck and Unlock.
        assertEquals(listOf("Pin", "Check", "Lock"), listOf(title(menu, R.id.action_pin), title(menu, R.id.action_tick), title(menu, R.id.action_password)))
        act(menu, R.id.action_pin)
        AppRun.waitFor("both pinned") { rows().all { it.findViewById<View>(R.id.iv_pin)!!.visibility == View.VISIBLE } }

        menu = ui.select(main, ui.welcome, ui.shopping)
        assertEquals("Unpin", title(menu, R.id.action_pin))
        act(menu, R.id.action_tick)
        // getSpans from 0 to 1 looks at the first character of each title only.
        AppRun.waitFor("both checked") { rows().all { (it.findViewById<TextView>(R.id.tv_title)!!.text as? Spanned)?.getSpans(0, 1, StrikethroughSpan::class.java)?.isNotEmpty() == true } }

        menu = ui.select(main, ui.welcome, ui.shopping)
        assertEquals("Uncheck", title(menu, R.id.action_tick))
        act(menu, R.id.action_color)
        val colours = ui.dialog<Fragment>(ui.listFragment(main), "NoteColorDialogFragment")
        ui.click(colours, R.id.btn_color1)
        ui.click(colours, R.id.btn_ok)
        val red = ui.app.getColor(R.color.note_red)
        AppRun.waitFor("both red") { rows().all { (it.findViewById<View>(R.id.root)!!.background as? GradientDrawable)?.color?.defaultColor == red } }

        menu = ui.select(main, ui.welcome, ui.shopping)
        act(menu, R.id.action_reminder)
        val time = ui.reminderTomorrowAt8(ui.listFragment(main), "SetNotificationDialogFragment")
        // ids is reused at the end to compare with the trashed notes.
        val ids = both.map { ui.noteId(it) }.sorted()
        AppRun.waitFor("both reminders armed") { ui.armedAt(time) == ids && rows().all { it.findViewById<View>(R.id.iv_alarm)!!.visibility == View.VISIBLE } }

        menu = ui.select(main, ui.welcome, ui.shopping)
        act(menu, R.id.action_password)
        ui.password(ui.listFragment(main), "1234")
        // After locking, both rows read *** and the list still has exactly two rows.
        ui.showsOnly(main, "***", "***")

        // Both rows read "***": the second is tapped by position.
        menu = ui.select(main, "***")
        // Both rows read the same, so the second is clicked by position. The click adds it to the
        // selection.
        ui.list(main).getChildAt(1).performClick()
        ui.idle()
        assertEquals("Unlock", title(menu, R.id.action_password))
        act(menu, R.id.action_category)
        ui.category(ui.listFragment(main), "SetCategoryDialogFragment", ui.app.getString(R.string.work_category_name))
        // Moving both notes to Work empties the current list.
        ui.showsOnly(main)
        ui.drawer(main, ui.app.getString(R.string.work_category_name))
        AppRun.waitFor("both in Work") { ui.titles(main) == listOf("***", "***") }

        menu = ui.select(main, "***")
        ui.list(main).getChildAt(1).performClick()
        act(menu, R.id.action_trash)
        // Trash asks for confirmation before it acts.
        ui.click(ui.dialog(ui.listFragment(main), "ConfirmationDialogFragment"), R.id.btn_ok)
        ui.showsOnly(main)
        // Both note ids must now be among the trashed notes, with no others.
        assertEquals(ids, ui.db { d -> d.noteDao().allTrashedNotes.map { it.noteId!! }.sorted() })
    }
}

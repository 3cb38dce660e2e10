/*
 * Drives the app in Robolectric, from launch through AppRun, to check CSV reminder import, zip
 * backup, restore after a simulated reinstall, and refusal of a file that is not a backup. Each
 * test starts the app, grants external storage write permission, then works through Settings.
 * pick() hands a file to the restore flow by way of the PickedFiles provider, and backUp() taps an
 * option in the backup dialog. Both then run the IntentService the app started, with
 * AppRun.runStartedService. Results are read from the notes list, the drawer's categories, the
 * zip's entries and the shadow AlarmManager's scheduled alarms.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.AddCategoryDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/** Backup to a zip, restore from it, and import of reminders from a CSV file. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val downloads get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    /**
     * Fixed once per test instance. The CSV's Dentist row uses this date with a 9:30 reminder, so
     * alarmAt(firstReminder) finds that row's alarm.
     */
    private val tomorrow = LocalDate.now().plusDays(1)
    private val firstReminder = tomorrow.atTime(9, 30)

    /**
     * Runs before each test, so the provider and the Downloads path are in place before
     * AppRun.start.
     */
    @Before
    fun emulateTheOs() {
        // On a phone the public Downloads folder lies in external storage, where the FileProvider's paths start.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // Android creates the document picker's provider; Robolectric doesn't.
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
    }

    /**
     * Subtracting the two sample titles must leave exactly Dentist and Gym. So the third CSV row,
     * which shares uid a1 with the first, must not appear as "Dentist again".
     */
    @Test
    fun csvImportCreatesNotesWithReminders() {
        val main = AppRun.start()
        // Granted after start, so the first-run path runs without it, but before any Settings
        // action in the test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        importCsv(main)
        // Home brings back the notes list that notesShown reads.
        AppRun.fromDrawer(main, R.id.action_home)
        AppRun.waitFor("the imported notes") { notesShown(main) - sampleTitles(main) == setOf("Dentist", "Gym") }
        assertTrue(alarmAt(firstReminder))
    }

    @Test
    fun backupWritesZipWithOrWithoutImagesAndOffersIt() {
        val main = AppRun.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // An image the editor saved for a note earlier.
        File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AlviRia/images/photo.png")
            .apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3))

        // The image is stored at the zip's root under its own file name, next to the two text
        // files.
        val withImages = zipEntries(backUp(main, withImages = true))
        assertEquals(setOf("AlviRia-backup-categories.txt", "AlviRia-backup-notes.txt", "photo.png"), withImages.keys)
        assertTrue(withImages.getValue("AlviRia-backup-categories.txt").contains(main.getString(R.string.home_category_name)))
        assertTrue(withImages.getValue("AlviRia-backup-notes.txt").contains(main.getString(R.string.sample_text_note_title)))
        val withoutImages = zipEntries(backUp(main, withImages = false))
        assertEquals(setOf("AlviRia-backup-categories.txt", "AlviRia-backup-notes.txt"), withoutImages.keys)

        // With no notes left, the zip holds the categories alone, and is whole.
        AppRun.offMain { DBHelper.getInstance(app).database.noteDao().run { deleteNotes(allUserNotesWithNotifications.map { it.note }) } }
        // ZipFile reads the archive's central directory, which a truncated file lacks, so opening
        // it fails unless the archive was finished. Entries are compared as a list, so an empty
        // notes entry would fail too.
        backUp(main, withImages = false)
        ZipFile(File(downloads, "AlviRia/backup/${app.getString(R.string.app_name)}-backup.zip")).use { zip ->
            assertEquals(listOf("AlviRia-backup-categories.txt"), zip.entries().toList().map { it.name })
        }
    }

    @Test
    fun restoreOnFreshInstallBringsBackNotesCategoriesAndReminders() {
        var main = AppRun.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        addCategory(main, "Travel")
        importCsv(main)
        backUp(main, withImages = true)

        // Downloads and the backup zip survive. AppRun.start then boots the singletons anew, so
        // DBHelper opens the new, empty database.
        freshInstall()
        main = AppRun.start()
        // The category must be missing now, so finding it later proves the restore brought it
        // back.
        assertFalse(hasCategory(main, "Travel"))
        pick(main, File(downloads, "AlviRia/backup/${app.getString(R.string.app_name)}-backup.zip"))
        // The restore itself is done by the service the picked file started. The waits that follow
        // let the list, the drawer and the alarms catch up.
        AppRun.runStartedService()
        AppRun.waitFor("the restored category") { hasCategory(main, "Travel") }
        AppRun.fromDrawer(main, R.id.action_home)
        AppRun.waitFor("the restored notes") { notesShown(main).containsAll(setOf("Dentist", "Gym")) }
        AppRun.waitFor("the restored reminder's alarm") { alarmAt(firstReminder) }
        // The restored to-do list is found by its items, as the new install's own sample is.
        AppRun.fromDrawer(main, R.id.action_todos)
        val shopping = main.getString(R.string.sample_todo_note_title)
        // Two rows with one title: the new install's sample list and the restored one.
        AppRun.waitFor("the to-do lists") { AppRun.rows(main) == listOf(shopping, shopping) }
        // Expanded first, so the SearchView is active before any query is set.
        val item = main.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_search)!!.apply { expandActionView() }
        // "Caviar" matches neither list. The first sample item matches both, so the restored
        // list's items came back and are searchable.
        for ((query, found) in listOf("Caviar" to emptyList(), app.resources.getStringArray(R.array.sample_todo_note_content)[0] to listOf(shopping, shopping))) {
            (item.actionView as SearchView).setQuery(query, true)
            AppRun.waitFor("the lists found by \"$query\"") { AppRun.rows(main) == found }
        }
    }

    /**
     * The picked file is three bytes, not a zip: the app must show restore_wrong_file and start no
     * service.
     */
    @Test
    fun aFileThatIsNotABackupIsRefusedWithAMessage() {
        val main = AppRun.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        pick(main, File(downloads, "photo.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) })
        assertEquals(app.getString(R.string.restore_wrong_file), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)
    }

    /** Imports two reminders (a third row repeats the first one's id) from a CSV file in Downloads. */
    private fun importCsv(main: MainActivity) {
        val csv = File(downloads, "reminders.csv").apply { parentFile!!.mkdirs() }
        // Dates are ISO, as LocalDate.toString gives them, and times are H:mm; the unnamed columns
        // stay empty. Gym has no reminder time, so only Dentist's 9:30 alarm is awaited.
        csv.writeText("""
            id,title,date,c3,c4,start,reminder,repeat,c8,c9,c10,c11,c12,uid
            1,Dentist,$tomorrow,,,9:00,9:30,0,,,,,,a1
            2,Gym,${tomorrow.plusDays(1)},,,18:00,,0,,,,,,b2
            3,Dentist again,$tomorrow,,,9:00,9:30,0,,,,,,a1
        """.trimIndent())
        // The import goes through the same picker as a restore, and the app starts a service for
        // it.
        pick(main, csv)
        AppRun.runStartedService()
        // The import counts as done once Dentist's alarm is scheduled.
        AppRun.waitFor("the imported reminders") { alarmAt(firstReminder) }
    }

    /** Settings → Restore: the user picks [file] in the document picker, which hands back a document Uri. */
    private fun pick(main: MainActivity, file: File) {
        val prefs = AppRun.openSettings(main)
        prefs.findViewById<TextView>(R.id.tv_restore)!!.performClick()
        // Of everything started for a result, this takes the last intent that wraps
        // ACTION_OPEN_DOCUMENT in EXTRA_INTENT, as a chooser does.
        val picker = generateSequence { shadowOf(prefs).nextStartedActivityForResult }
            .last { it.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action == Intent.ACTION_OPEN_DOCUMENT }
        // Drains the started-activity queue, so later lookups only see what this pick causes.
        generateSequence { shadowOf(prefs).nextStartedActivity }.count()
        // The document id counts up with the map's size, so each pick gets a new Uri. For example,
        // the first pick in the process gets msf%3A1, where %3A is the encoded colon.
        val uri = Uri.parse("content://${PickedFiles.AUTHORITY}/document/msf%3A${PickedFiles.files.size + 1}")
        PickedFiles.files[uri] = file
        // Returns the Uri as the picker would, under the request code the screen used.
        shadowOf(prefs).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, Intent().setData(uri))
        // Settings is closed, so the next openSettings builds a new instance.
        prefs.finish()
    }

    /** Settings → Back up → with or without images; returns the file the screen offers when done. */
    private fun backUp(main: MainActivity, withImages: Boolean): Uri {
        val prefs = AppRun.openSettings(main)
        prefs.findViewById<TextView>(R.id.tv_backup)!!.performClick()
        // The dialog is found by tag only once its view exists, since the click below needs the
        // buttons.
        AppRun.waitFor("the backup dialog") { prefs.supportFragmentManager.findFragmentByTag("BackupDialogFragment")?.view != null }
        val dialog = prefs.supportFragmentManager.findFragmentByTag("BackupDialogFragment") as DialogFragment
        dialog.requireView().findViewById<TextView>(if (withImages) R.id.btn_with_images else R.id.btn_without_images)!!.performClick()
        AppRun.runStartedService()
        lateinit var offer: Intent
        // Each pass drains all started activities and keeps the last send wrapped in a chooser.
        // The loop repeats until the service's offer appears.
        AppRun.waitFor("the backup offered") {
            generateSequence { shadowOf(prefs).nextStartedActivity }
                .lastOrNull { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action == Intent.ACTION_SEND }?.also { offer = it } != null
        }
        prefs.finish()
        assertEquals(Intent.ACTION_CHOOSER, offer.action)
        // The backup's Uri is the EXTRA_STREAM of the wrapped send intent.
        return offer.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    /**
     * Reading stops at the end of the current entry, so each value holds one file's text, keyed by
     * the entry's name.
     */
    private fun zipEntries(uri: Uri): Map<String, String> = ZipInputStream(app.contentResolver.openInputStream(uri)).use { zip ->
        generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
    }

    /**
     * Adds the category through the drawer's dialog, then waits until the drawer lists the new
     * name.
     */
    private fun addCategory(main: MainActivity, name: String) {
        AppRun.fromDrawer(main, R.id.action_add_category)
        val dialog = SideDrawer.dialog<DialogFragment>(main.supportFragmentManager, AddCategoryDialogFragment::class.java.name)
        dialog.requireView().findViewById<EditText>(R.id.et_category_name)!!.setText(name)
        dialog.requireView().findViewById<TextView>(R.id.btn_save)!!.performClick()
        AppRun.waitFor("the new category") { hasCategory(main, name) }
    }

    private fun hasCategory(main: MainActivity, name: String) = SideDrawer.categories(main).contains(name)

    /** Titles the drawer's Notes list (the text notes) shows. */
    private fun notesShown(main: MainActivity): Set<String> {
        // Only rows that are laid out are read, so notes scrolled off screen are not in the set.
        val list = main.findViewById<RecyclerView>(R.id.grid_notes) ?: return emptySet()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }.toSet()
    }

    private fun sampleTitles(main: MainActivity) =
        setOf(main.getString(R.string.sample_text_note_title), main.getString(R.string.sample_todo_note_title))

    /**
     * Matches an alarm by its exact trigger time in epoch milliseconds, in the device's zone. For
     * example, tomorrow at 9:30 local time.
     */
    private fun alarmAt(time: LocalDateTime): Boolean {
        val millis = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        return shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.any { it.triggerAtTime == millis }
    }

    /** Uninstall and install again: the app's database, settings, files and alarms go; Downloads stays. */
    private fun freshInstall() {
        // Closed before it is deleted. AppRun.start's boot drops the DBHelper singleton, so the
        // next getInstance opens a new file.
        DBHelper.getInstance(app).database.close()
        app.deleteDatabase("alviria.db")
        app.getSharedPreferences("prefsGeneral", 0).edit().clear().commit()
        File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AlviRia").deleteRecursively()
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Each scheduled alarm is cancelled with the PendingIntent the shadow recorded for it.
        shadowOf(alarmManager).scheduledAlarms.forEach { alarmManager.cancel(it.operation!!) }
    }
}

/**
 * Stands in for the Downloads documents provider behind the system's document picker: its Uris
 * end in a document id ("msf:N"), not a file name, and it reports the name as DISPLAY_NAME.
 */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true

    /**
     * Gives one row, with name and size, for a picked Uri, and an empty cursor for any other Uri.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            files[uri]?.let { addRow(arrayOf<Any>(it.name, it.length())) }
        }

    /**
     * getValue throws for a Uri that was never picked.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * Writes and types are not needed by the picker flow, so they return nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        /**
         * The platform's Downloads documents authority, so the app gets the same Uri form as on a
         * device.
         */
        const val AUTHORITY = "com.android.providers.downloads.documents"
        /**
         * Static, so it is shared by every test in the process and never cleared.
         */
        val files = HashMap<Uri, File>()
    }
}

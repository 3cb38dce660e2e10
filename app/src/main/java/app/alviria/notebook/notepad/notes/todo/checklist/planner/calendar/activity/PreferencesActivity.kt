/*
 * Shows the settings screen and turns each change straight into a Prefs write or a background job.
 * onCreate binds five spinners through setupSpinner, a sound check box and two import switches,
 * and wires the backup and restore buttons. hasPermission either lets an action run at once or
 * defers it to onRequestPermissionsResult, which picks the action by request code. Backup runs in
 * BackupService and comes back through backupReceiver, which offers the zip in a share chooser;
 * restore picks a document and hands its URI to RestoreService. The receiver and the Prefs
 * listener are registered in onCreate and released in onDestroy.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.SettingsSpinnerAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.BackupDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.BirthdayImportService
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.CalendarImportService
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.BackupService
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.RestoreService
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository

/**
 * Settings screen: the spinners and switches write to Prefs; the calendar and birthday imports,
 * backup and restore are started from here.
 */
class PreferencesActivity : BaseBannerActivity() {

    /**
     * Kept as a field so the separate enable-sound button can toggle the same box.
     */
    private var cbSound: AppCompatCheckBox? = null
    /**
     * The switches are fields so onRequestPermissionsResult can turn one back off when the
     * permission is denied.
     */
    private var swGoogle: SwitchCompat? = null
    private var swBirthdays: SwitchCompat? = null
    /**
     * Gets one adapter per setupSpinner call, five in all, so onFontSizeChanged can restyle every
     * spinner without rebuilding the screen.
     */
    private val spinnerAdapters = ArrayList<SettingsSpinnerAdapter>()
    /**
     * This instance is used only to register and unregister this activity as a preference
     * listener.
     */
    private val prefs = Prefs()

    /**
     * BackupService reports the finished zip here; it is offered to the apps that take a file.
     */
    private val backupReceiver = object : BroadcastReceiver() {
        // Does nothing when the broadcast carries no URI. The read grant lets whichever app the
        // user picks open the content URI, and the chooser has an empty title.
        override fun onReceive(context: Context, intent: Intent) {
            val uri: Uri = intent.getParcelableExtra("backup_file_uri") ?: return
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "application/zip"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, ""))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preferences)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getMyString(R.string.settings)
        toolbar?.setNavigationOnClickListener { finish() }

        // Each display array has the same order as its values array; position 0 is a header row.
        val languages = resources.getStringArray(R.array.language_array_values)
        // indexOf gives -1 when the stored value is not in the values array; setupSpinner then
        // shows the header row and saves nothing.
        setupSpinner(findViewById(R.id.spinner_language), R.array.language_array,
            languages.indexOf(Prefs.getPreferredLanguage(this))) { Prefs.setPreferredLanguage(languages[it], this) }
        val countries = resources.getStringArray(R.array.country_array_values)
        setupSpinner(findViewById(R.id.spinner_country), R.array.country_array2,
            countries.indexOf(Prefs.getCountry(this))) {
            Prefs.setCountry(countries[it], this)
            // Holidays are fetched per country: the old country's go first
            Thread {
                // This runs on a plain background thread, so the main thread does not block. The
                // removal finishes before Utils.forceUpdateWorkRequest is called because both run
                // in order on this one thread.
                DataRepository(this).removeAllHolidaysAndNotificationsSync()
                Utils.forceUpdateWorkRequest(this)
            }.start()
        }
        val dateFormats = resources.getStringArray(R.array.date_format_array_values)
        setupSpinner(findViewById(R.id.spinner_date_format), R.array.date_format_array,
            dateFormats.indexOf(Prefs.getDateFormat(this))) { Prefs.setDateFormat(dateFormats[it], this) }
        val timeFormats = resources.getStringArray(R.array.time_format_array_values)
        setupSpinner(findViewById(R.id.spinner_time_format), R.array.time_format_array,
            timeFormats.indexOf(Prefs.getTimeFormat(this))) { Prefs.setTimeFormat(timeFormats[it], this) }
        // Font size options 1 to 3 (small, medium, large) are the positions themselves.
        setupSpinner(findViewById(R.id.spinner_font_size), R.array.font_size_array,
            Prefs.getFontSize(this)) { Prefs.setFontSize(it, this) }

        cbSound = findViewById(R.id.cb_sound)
        // The stored state is set before the listener is attached, so opening the screen writes
        // nothing back.
        cbSound?.isChecked = Prefs.isSoundEnabled(this)
        cbSound?.setOnCheckedChangeListener { _, isChecked -> Prefs.setSoundEnabled(isChecked, this) }
        findViewById<View>(R.id.btn_enable_sound)?.setOnClickListener { cbSound?.toggle() }

        // Both imports read the calendar provider, so turning one on asks for READ_CALENDAR first.
        swGoogle = findViewById(R.id.sw_google)
        swGoogle?.isChecked = Prefs.isGoogleSyncEnabled(this)
        // Turning a switch off goes through at once. Turning it on while READ_CALENDAR is missing
        // leaves it shown as on and waits for the permission result.
        swGoogle?.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked || hasPermission(Manifest.permission.READ_CALENDAR, RC_CALENDAR_GOOGLE)) setGoogleSync(isChecked)
        }
        swBirthdays = findViewById(R.id.sw_birthdays)
        swBirthdays?.isChecked = Prefs.isBDSyncEnabled(this)
        swBirthdays?.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked || hasPermission(Manifest.permission.READ_CALENDAR, RC_CALENDAR_BIRTHDAYS)) setBDSync(isChecked)
        }

        // Backup and restore both work in the public Downloads folder.
        val backupListener = View.OnClickListener {
            // Without storage permission the dialog opens only after the grant, from
            // onRequestPermissionsResult.
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RC_STORAGE_BACKUP)) showBackupDialog()
        }
        findViewById<View>(R.id.iv_backup)?.setOnClickListener(backupListener)
        findViewById<View>(R.id.tv_backup)?.setOnClickListener(backupListener)
        val restoreListener = View.OnClickListener {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RC_STORAGE_RESTORE)) pickRestoreFile()
        }
        findViewById<View>(R.id.iv_restore)?.setOnClickListener(restoreListener)
        findViewById<View>(R.id.tv_restore)?.setOnClickListener(restoreListener)

        // Stays registered for the life of the activity, matching the unregister in onDestroy, so
        // a backup that finishes while this screen exists opens the chooser.
        LocalBroadcastManager.getInstance(this).registerReceiver(backupReceiver, IntentFilter("backup_completed_alviria"))
        prefs.registerPrefListener(this, this)
    }

    override fun onDestroy() {
        // Undoes both registrations made in onCreate before the base class tears down.
        prefs.unregisterPrefListener(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backupReceiver)
        super.onDestroy()
    }

    /**
     * The spinner also reports the selection it starts with; only a different row is saved, and
     * never the header row.
     */
    private fun setupSpinner(spinner: AppCompatSpinner?, itemsId: Int, selection: Int, onSelected: (Int) -> Unit) {
        val adapter = SettingsSpinnerAdapter(getMyStringArray(itemsId), this)
        // Collected so a later font size change can reach this adapter.
        spinnerAdapters.add(adapter)
        adapter.setSelectedItem(selection)
        spinner?.adapter = adapter
        spinner?.setSelection(selection.coerceAtLeast(0))
        // Trace: a language stored at values index 3 gives selected 3, so the first callback, with
        // position 3, saves nothing. With a missing value, selected is -1 and the spinner shows
        // row 0, which is never saved; the first user pick of row 1 or more is stored.
        var selected = selection
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // selected is captured by the listener and remembers the last row saved, so
                // re-reports of the same row do not write again.
                if (position > 0 && position != selected) {
                    selected = position
                    adapter.setSelectedItem(position)
                    onSelected(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Returns true when the permission is already granted; otherwise asks for it and
     * onRequestPermissionsResult goes on under requestCode.
     */
    private fun hasPermission(permission: String, requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) return true
        // On this path the request is in flight and the caller does nothing yet; the action
        // resumes in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read, since every request here asks for a single permission. An
        // empty array, as when the request is cancelled, counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            // Unchecking a denied switch fires its listener with false. That listener then calls
            // setGoogleSync(false) or setBDSync(false), which stores the switch as off.
            RC_CALENDAR_GOOGLE -> if (granted) setGoogleSync(true) else swGoogle?.isChecked = false
            RC_CALENDAR_BIRTHDAYS -> if (granted) setBDSync(true) else swBirthdays?.isChecked = false
            // A storage denial only shows the failure toast; the user has to tap again to retry.
            RC_STORAGE_BACKUP -> if (granted) showBackupDialog() else Utils.showToast(getMyString(R.string.failed), this)
            RC_STORAGE_RESTORE -> if (granted) pickRestoreFile() else Utils.showToast(getMyString(R.string.failed), this)
        }
    }

    private fun setGoogleSync(enabled: Boolean) {
        // The choice is stored before the service starts, in both directions; setBDSync follows
        // the same steps for birthdays.
        Prefs.setGoogleSync(enabled, this)
        if (enabled) CalendarImportService.startSync(this) else CalendarImportService.startUnsync(this)
    }

    private fun setBDSync(enabled: Boolean) {
        Prefs.setBDSync(enabled, this)
        if (enabled) BirthdayImportService.startSync(this) else BirthdayImportService.startUnsync(this)
    }

    private fun showBackupDialog() {
        // The first callback backs up with images, the second without. The dialog only picks the
        // mode, and BackupService does the work.
        BackupDialogFragment.getInstance({ startBackup(BackupService.MODE_WITH_IMAGES) }, { startBackup(BackupService.MODE_NO_IMAGES) })
            .show(supportFragmentManager, "BackupDialogFragment")
    }

    private fun startBackup(mode: Int) {
        val intent = Intent(this, BackupService::class.java)
        // The mode travels as an int extra under "mode".
        intent.putExtra("mode", mode)
        startService(intent)
    }

    /**
     * RestoreService tells a zip from a csv by the file name's extension; other files are refused.
     */
    private fun pickRestoreFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Any MIME type is offered, so the format is checked afterwards in onActivityResult.
        // CATEGORY_OPENABLE limits the list to documents that can be opened as a stream.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(Intent.createChooser(intent, ""), RC_PICK_RESTORE_FILE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled picker or a result without a URI does nothing. A file that is neither zip
        // nor csv gets a toast and no service start.
        if (requestCode == RC_PICK_RESTORE_FILE && resultCode == RESULT_OK && uri != null) {
            if (RestoreService.formatOf(uri, this) !in listOf("zip", "csv"))
                return Utils.showToast(getMyString(R.string.restore_wrong_file), this)
            val intent = Intent(this, RestoreService::class.java)
            intent.putExtra("restore_file_uri", uri)
            startService(intent)
        }
    }

    /**
     * The spinner rows come from the localized arrays, so the screen is built again.
     */
    override fun onLanguageChanged() {
        recreate()
    }

    override fun onFontSizeChanged() {
        // The adapters restyle in place; the screen is not rebuilt as it is on a language change.
        spinnerAdapters.forEach { it.updateFontSize(this) }
    }

    companion object {
        /**
         * All four permission codes go through one when in onRequestPermissionsResult, so each
         * must be distinct. 904 is used for the document picker result instead.
         */
        private const val RC_CALENDAR_GOOGLE = 900
        private const val RC_CALENDAR_BIRTHDAYS = 901
        private const val RC_STORAGE_BACKUP = 902
        private const val RC_STORAGE_RESTORE = 903
        private const val RC_PICK_RESTORE_FILE = 904

        /**
         * Entry point for other screens; no extras are needed.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PreferencesActivity::class.java))
        }
    }
}

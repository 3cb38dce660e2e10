/*
 * Restores data from a file the user picked, choosing the CSV path or the zip-backup path by the
 * file name's extension. A zip is read three times, in a fixed order. The categories pass fills
 * categoriesMap with old-to-new id remaps. The images pass extracts .png entries and fills
 * imagesMap with FileProvider uris. The notes pass then rewrites each note's category id and file
 * attachments from those maps before inserting it. A CSV becomes plain text notes with reminders
 * built from parsed date and time columns. Both paths show an ongoing progress notification and
 * replace it with a completion notification at the end.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.opencsv.CSVReader
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NoteWithNotifications
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.BaseIntentService
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.ScheduleAlarmsWorker
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.zip.ZipInputStream
import org.json.JSONObject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Month
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * Handles one restore per intent on BaseIntentService. categoriesMap and imagesMap are instance
 * state written by the earlier zip passes and read by the notes pass; nothing here clears them
 * between intents.
 */
class RestoreService : BaseIntentService("RestoreService") {

    companion object {
        const val TAG = "RestoreService"

        /**
         * The text after the last dot of the file name: the provider's display name (a picked
         * document's Uri ends in its id), else the last path segment.
         */
        fun formatOf(uri: Uri, context: Context): String {
            // The cursor is null when the provider cannot answer, and use closes it. For
            // "backup.zip" the result is "zip". A name without a dot comes back whole, because
            // substringAfterLast returns the input when the delimiter is missing.
            val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
            return (name ?: uri.pathSegments.last()).substringAfterLast(".")
        }
    }

    /**
     * Maps a backup category id to the id assigned on insert. It is filled only for categories
     * whose id already exists locally under a different title.
     */
    private val categoriesMap: HashMap<Int, Int> = HashMap()
    /**
     * Maps a zip entry name to the FileProvider uri of its extracted copy. The notes pass looks it
     * up by an attachment's lastPathSegment.
     */
    private val imagesMap: HashMap<String, Uri> = HashMap()

    private val repo: DataRepository = DataRepository(this)

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing "restore_file_uri" extra does nothing and shows no
        // notification.
        val uri: Uri? = intent?.getParcelableExtra("restore_file_uri")

        if (uri != null) {
            // Anything other than "zip" or "csv" is ignored without any notification.
            val format = formatOf(uri, this)

            // The comparison is case-sensitive, so an extension of "ZIP" or "CSV" is ignored.
            if (format == "zip")
                restoreFromZip(uri)
            else if (format == "csv")
                restoreFromCsv(uri)
        }

    }

    /**
     * Reads a 14-column CSV and uses column 1 as the title, 2 as the date, 5 as the start time, 6
     * as the reminder time, 7 as a repeat code and 13 as a row id. The row id only serves to drop
     * later rows that repeat an id already saved.
     */
    private fun restoreFromCsv(uri: Uri) {
        //Mapping CSV repeating id to database id
        val csvToNewId = HashMap<String, Int>()
        //show ongoing notification
        val notificationId = showOngoingNotification()
        try {
            contentResolver?.openFileDescriptor(uri, "r")?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { fis ->
                    val reader =
                        CSVReader(BufferedReader(InputStreamReader(fis, Charsets.UTF_8)))

                    // The first row is the header. Its width is checked here, and the loop then
                    // skips it through the i == 0 branch.
                    var line = reader.readNext()

                    // Make sure to not act on some garbage
                    if (line == null || line.size != 14) {
                        reader.close()
                        return@use
                    }

                    var i = 0

                    while (line != null) {

                        if (i == 0) {
                            //skip title row
                            i++
                            line = reader.readNext()
                            continue
                        }

                        // Any failure in a row, such as a non-numeric column 7 or a missing
                        // column, is logged, and the loop carries on with the next row.
                        try {
                            val title = line[1]
                            val date = parseDateFromText(line[2])
                            val timeStart = parseTimeFromText(line[5])
                            val reminderTime = parseTimeFromText(line[6])
                            // Although named priority, column 7 picks the repeat: 1 is weekly, 2
                            // monthly, 3 annually, and any other number none.
                            val priority = line[7].toInt()

                            val csvId: String? =
                                if (line[13] != "") line[13] else null

                            var repeat: Int = Constants.PERIOD_NONE

                            when (priority) {
                                1 -> repeat = Constants.PERIOD_WEEKLY
                                2 -> repeat = Constants.PERIOD_MONTHLY
                                3 -> repeat = Constants.PERIOD_ANNUALLY
                            }

                            // choose last available time
                            val time = reminderTime ?: timeStart

                            // An id counts as repeated only once it is in csvToNewId. For example,
                            // two rows with id "a7" save the first row and skip the second. If the
                            // first "a7" row had no date, it was never mapped, so a later "a7" row
                            // can still be saved.
                            val hasRepetition = csvId != null && csvToNewId.containsKey(csvId)

                            // Column 6 wins over column 5, so a reminder of "9:00" with a start of
                            // "8:00" gives 9:00. Rows without a parseable date or any time are
                            // dropped.
                            if (date != null && time != null && !hasRepetition) {
                                val noteId =
                                    saveNote(title, "", LocalDateTime.of(date, time), repeat)

                                if (csvId != null) {
                                    //add ids to map
                                    csvToNewId[csvId] = noteId
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        line = reader.readNext()
                        i++
                    }
                    reader.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached even when the file cannot be opened, because both levels of try catch every
        // exception.
        cancelOngoingNotification(notificationId)
    }

    private fun restoreFromZip(uri: Uri) {
        // Without write permission the zip restore returns before any notification is shown.
        if (!hasStoragePermission())
            return
        //show ongoing notification
        val notificationId = showOngoingNotification()
        //downloads folder
        val downloadsFolder =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AlviRia")
        if (!downloadsFolder.exists())
            downloadsFolder.mkdirs()
        val backupFolder = File(downloadsFolder, "backup")
        if (!backupFolder.exists())
            backupFolder.mkdirs()
        // Images are extracted into the app-specific pictures directory under AlviRia/images,
        // which is created here if missing.
        val pictureFolder = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AlviRia")
        if (!pictureFolder.exists())
            pictureFolder.mkdirs()
        val imagesFolder = File(pictureFolder, "images")
        if (!imagesFolder.exists())
            imagesFolder.mkdirs()
        // The order is required: restoreNotes reads categoriesMap and imagesMap, which the two
        // earlier calls fill. Each call reopens the uri and streams the archive from its start.
        restoreCategories(uri)
        restoreImages(uri, imagesFolder)
        restoreNotes(uri)
        // Arm the restored reminders
        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(this)
        //make notification about completion
        cancelOngoingNotification(notificationId)
    }

    /**
     * Copies the current entry one byte at a time until read returns -1 at the entry's end, then
     * records a FileProvider uri for the copy. An existing file with the same name is overwritten.
     */
    private fun restoreImage(zin: ZipInputStream, name: String, pictureFolder: File) {
        try {
            val file = File(pictureFolder, name)

            // Skip entries that would be written outside the images folder
            if (!file.canonicalPath.startsWith(pictureFolder.canonicalPath + File.separator))
                return

            FileOutputStream(file).use { fos ->
                var ch = zin.read()
                while (ch != -1) {
                    fos.write(ch)
                    ch = zin.read()
                }
            }

            val uri = FileProvider.getUriForFile(
                this,
                "app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar", file
            )

            // The key is the full entry name, so an entry stored under a subfolder never matches
            // the bare lastPathSegment the notes pass looks up.
            imagesMap[name] = uri

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closing the entry in finally lets the caller's nextEntry move on even after a failed
            // copy.
            zin.closeEntry()
        }
    }

    private fun restoreImages(uri: Uri, pictureFolder: File) {
        try {
            contentResolver?.openFileDescriptor(uri, "r")?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { fis ->
                    val zis = ZipInputStream(fis)
                    var ze = zis.nextEntry
                    while (ze != null) {
                        val name = ze.name

                        // The two JSON entries are skipped by exact name. Of the remaining
                        // entries, only names ending in .png (in any letter case) are extracted.
                        if (name == "AlviRia-backup-categories.txt" || name == "AlviRia-backup-notes.txt") {
                            ze = zis.nextEntry
                            continue
                        }

                        if (name.endsWith(".png", true))
                            restoreImage(zis, name, pictureFolder)

                        ze = zis.nextEntry
                    }
                    zis.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun restoreNotes(uri: Uri) {
        try {
            contentResolver?.openFileDescriptor(uri, "r")?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { fis ->
                    val zis = ZipInputStream(fis)
                    var ze = zis.nextEntry
                    while (ze != null) {
                        val name = ze.name

                        // Only the first notes entry is read; setting ze to null ends the scan.
                        if (name == "AlviRia-backup-notes.txt") {
                            restoreNotes(zis)
                            ze = null
                        } else
                            ze = zis.nextEntry
                    }
                    zis.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Buffers the whole entry and decodes it as UTF-8, which is what Kotlin's String(ByteArray)
     * uses. The text must be an object holding a "notes" array. An exception stops the remaining
     * notes, but notes already inserted stay.
     */
    private fun restoreNotes(zin: ZipInputStream) {
        try {
            val baos = ByteArrayOutputStream()

            var ch = zin.read()

            while (ch != -1) {
                baos.write(ch)
                ch = zin.read()
            }

            baos.close()

            val bytes: ByteArray = baos.toByteArray()
            val json = String(bytes)

            val jsonObject = JSONObject(json)
            val jsonArray = jsonObject.getJSONArray("notes")

            val size = jsonArray.length()
            for (i in 0 until size) {
                val jObj = jsonArray.getJSONObject(i)
                // An entry that fails to parse yields null and is skipped.
                val nwn = NoteWithNotifications.parseJsonObject(jObj)
                if (nwn != null) {
                    val note = nwn.note
                    //Update category id of note after category restore
                    if (note.categoryId != null && categoriesMap.containsKey(note.categoryId!!))
                        note.categoryId = categoriesMap[note.categoryId]
                    //Update image uri after images restore
                    val attachments = note.attachments
                    if (attachments != null) {
                        for (att in attachments) {
                            Log.d("AttUri", att.uri.toString())
                            if (att.uri.scheme == "file") {
                                val fileName: String? = att.uri.lastPathSegment
                                if (imagesMap.containsKey(fileName)) {
                                    val newUri: Uri? = imagesMap[fileName]
                                    if (newUri != null)
                                        att.uri = newUri
                                    Log.d("AttUri", newUri?.toString() ?: "No replacement uri")
                                }
                            }
                        }
                        // The uris were changed in place on the list's elements, and the same list
                        // is handed back to the note.
                        note.updateAttachments(attachments)
                    }

                    val noteId: Int = repo.addNoteSync(note).toInt()

                    // An id of -1 is treated as a failed insert, so that note's notifications are
                    // not stored.
                    if (noteId != -1) {
                        //add notifications
                        val notifications = nwn.notifications
                        for (event in notifications) {
                            // Each event must carry the new note id before it is stored, since the
                            // id from the backup may differ.
                            event.parentNoteId = noteId
                        }

                        repo.addNotifications(notifications, this)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            zin.closeEntry()
        }
    }

    private fun restoreCategories(uri: Uri) {
        try {
            contentResolver?.openFileDescriptor(uri, "r")?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { fis ->
                    val zis = ZipInputStream(fis)
                    var ze = zis.nextEntry
                    while (ze != null) {
                        val name = ze.name

                        // Only the first categories entry is read; setting ze to null ends the
                        // scan.
                        if (name == "AlviRia-backup-categories.txt") {
                            restoreCategories(zis)
                            ze = null
                        } else
                            ze = zis.nextEntry
                    }
                    zis.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Expects an object with a "categories" array, decoded like the notes entry. An exception
     * stops the remaining categories and leaves the map partly filled.
     */
    private fun restoreCategories(zin: ZipInputStream) {
        try {
            val baos = ByteArrayOutputStream()

            var ch = zin.read()

            while (ch != -1) {
                baos.write(ch)
                ch = zin.read()
            }

            baos.close()

            val bytes: ByteArray = baos.toByteArray()
            val json = String(bytes)

            val jsonObject = JSONObject(json)
            val jsonArray = jsonObject.getJSONArray("categories")

            val size = jsonArray.length()

            for (i in 0 until size) {
                val jObj = jsonArray.getJSONObject(i)
                // Parse category object and add it to database
                val category: Category? = Category.parseJsonObject(jObj)
                if (category != null) {
                    //Get previous category id to update notes with category id after
                    val id = category.categoryId
                    // Categories without an id are skipped entirely.
                    if (id != null) { // Add only categories with valid id
                        val found: List<Category>? = repo.getCategory(id)

                        // If category with same id was found
                        if (found != null && found.isNotEmpty()) {

                            val foundCategory = found.first()

                            // With the same id and the same title, nothing is inserted and notes
                            // keep pointing at the local category. With a different title, the
                            // category is inserted with a null id. For example, backup id 3 "Work"
                            // against local id 3 "Home" might get id 7, and the map then records 3
                            // to 7.
                            if (foundCategory.title != category.title) {
                                //reset category id
                                category.categoryId = null
                                //insert as new category
                                val newId: Long? = repo.addCategorySync(category)
                                //add pair to map for later assigning
                                if (newId != null)
                                    categoriesMap[id] = newId.toInt()
                            }

                        } else // Category not found
                            repo.addCategory(category)

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            zin.closeEntry()
        }
    }

    private fun hasStoragePermission(): Boolean {
        //check permission to write
        return (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Makes ongoing notification about restore process
     */
    private fun showOngoingNotification(): Int {
        // Uses a channel created without sound and an indeterminate progress bar, so the max of 10
        // has no visible effect. The returned id is what cancelOngoingNotification removes.
        val context = this

        val notificationManager = NotificationManagerCompat.from(context)

        val channelId = Utils.createNotificationChannelIfNeeded(
            "alviria_progress_notifications",
            "Alviria progress notifications",
            false,
            context
        )

        val notification =
            NotificationCompat.Builder(context, channelId)
                .setContentTitle(getMyString(R.string.restore_in_progress))
                .setSmallIcon(R.drawable.ic_backup_white)
                .setCategory(Notification.CATEGORY_PROGRESS)
                .setPriority(NotificationCompat.PRIORITY_LOW).setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setOngoing(true).setProgress(10, 0, true).build()

        val id = NotificationID.getID()
        notificationManager.notify(id, notification)

        return id
    }

    /**
     * Cancels ongoing notifications with given id
     */
    private fun cancelOngoingNotification(id: Int) {
        // Cancel ongoing notification.
        val context: Context = this
        // Removes the progress notification and then posts a separate completion notification with
        // a fresh id.
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(id)

        // Create notify about completion

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val channelId = Utils.createNotificationChannelIfNeeded(
            Constants.NOTIF_CHANNEL_ID,
            "Alviria notifications",
            Prefs.isSoundEnabled(context),
            context
        )

        val builder =
            NotificationCompat.Builder(context, channelId)
                .setContentTitle(getMyString(R.string.restore_completed))
                .setSmallIcon(R.drawable.ic_backup_white)
                .setCategory(Notification.CATEGORY_ALARM).setOnlyAlertOnce(true).setAutoCancel(true)
                .setChannelId(channelId).setOngoing(false)
        // High priority with the default sound applies only when the sound preference is on and a
        // default notification sound exists; otherwise priority is low.
        if (soundUri != null && Prefs.isSoundEnabled(context)) {
            builder.setSound(soundUri, AudioManager.STREAM_NOTIFICATION)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        } else
            builder.setPriority(NotificationCompat.PRIORITY_LOW)

        val notification = builder.build()

        notificationManager.notify(NotificationID.getID(), notification)
    }

    /**
     * Parses date from given text in one of three formats
     */
    private fun parseDateFromText(text: String): LocalDate? {
        // Tries "yyyy-MM-dd" first. On failure the text is split on spaces as in "Tue Mar 5
        // 10:00:00 GMT 2024": token 1 gives the month, 2 the day and 5 the year, so March 5, 2024.
        // Empty text returns null without parsing.
        val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US)
        val dateFormat1 = DateTimeFormatter.ofPattern("EEE MMM d hh:mm:ss zzz yyyy", Locale.US)
        val dateFormat2 = DateTimeFormatter.ofPattern("EEE MMM dd hh:mm:ss zzz yyyy", Locale.US)
        var result: LocalDate? = null
        try {
            if (text != "")
                result = LocalDate.parse(text, dateFormat)
        } catch (e: DateTimeParseException) {
            // Text with fewer than six tokens throws an index exception here, which is not caught
            // in this method and ends up in the caller's per-row catch.
            var tokens = text.trim().split(" ")

            val month = getMonth(tokens[1].trim())
            val day = tokens[2].trim().toIntOrNull(10)
            val year = tokens[5].trim().toIntOrNull(10)

            if (month != null && day != null && year != null)
                // An impossible day, such as 31 for Feb, throws a DateTimeException that escapes
                // this method.
                result = LocalDate.of(year, month, day)

            // The two pattern formats are tried only when the tokens did not yield a month, a day
            // and a year.
            if (result == null) {
                try {
                    if (text != "")
                        result = LocalDate.parse(text, dateFormat1)
                } catch (ex: DateTimeParseException) {
                    try {
                        if (text != "")
                            result = LocalDate.parse(text, dateFormat2)
                    } catch (ex: DateTimeParseException) {
                        ex.printStackTrace()
                    }
                }
            }
        }
        return result
    }

    private fun getMonth(name: String): Month? {
        // Takes a three-letter English abbreviation in any case. Anything else, including full
        // month names, gives null.
        return when (name.trim().lowercase(Locale.US)) {
            "jan" -> Month.JANUARY
            "feb" -> Month.FEBRUARY
            "mar" -> Month.MARCH
            "apr" -> Month.APRIL
            "may" -> Month.MAY
            "aug" -> Month.AUGUST
            "jun" -> Month.JUNE
            "jul" -> Month.JULY
            "sep" -> Month.SEPTEMBER
            "oct" -> Month.OCTOBER
            "nov" -> Month.NOVEMBER
            "dec" -> Month.DECEMBER
            else -> null
        }
    }

    /**
     * Parses time from one of three formats
     */
    private fun parseTimeFromText(text: String): LocalTime? {
        // Tries the formats in order. "09:30 PM" matches the first and gives 21:30. "21:30"
        // matches the second. "9:30 PM" fails both the two-digit hour and the trailing text before
        // matching the third. Empty or unmatched text gives null.
        val timeFormatWithAmPm = DateTimeFormatter.ofPattern("hh:mm a", Locale.US)
        val timeFormatWithoutAmPm = DateTimeFormatter.ofPattern("H:mm", Locale.US)
        val timeFormatWithAmPmShort = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

        var result: LocalTime? = null
        try {
            if (text != "")
                result = LocalTime.parse(text, timeFormatWithAmPm)
        } catch (e: DateTimeParseException) {
            try {
                if (text != "")
                    result = LocalTime.parse(text, timeFormatWithoutAmPm)
            } catch (e: DateTimeParseException) {
                try {
                    if (text != "")
                        result = LocalTime.parse(text, timeFormatWithAmPmShort)
                } catch (e: DateTimeParseException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * Inserts the note and writes the returned id back onto it. When both the date and the period
     * are given, it stores the generated events and updates hasAlarm from their count. Alarm
     * scheduling is enqueued once per saved note, so a CSV restore enqueues it once per row.
     */
    fun saveNote(
        title: String?,
        content: String,
        notificationDate: LocalDateTime?,
        notificationPeriod: Int?
    ): Int {
        var id = -1
        val note = getTextNoteReadyForSaving(title, content)
        if (note != null) {
            id = repo.addNoteSync(note).toInt()

            note.noteId = id

            if (notificationDate != null && notificationPeriod != null) {
                val count =
                    createNotificationsFor(note, notificationDate, notificationPeriod, this)
                note.hasAlarm = count > 0
                repo.updateNote(note, this)
                Log.d("DataRepository", "Updated note to have $count notifications")
            }

            ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(this)
        }
        return id
    }

    private fun getTextNoteReadyForSaving(title: String?, content: String): Note? {
        // The note is never null here, so saveNote's null check always passes.
        val note = Note.createDefaultTextNote(title, content, null)
        note.bgColor = Constants.NOTE_COLOR_WHITE
        note.isPinned = false
        note.isChecked = false
        note.isLocked = false
        note.passwordHash = null
        note.categoryId = null
        note.title = title
        note.setNewContent(content, null)

        return note
    }

    private fun createNotificationsFor(
        note: Note, noteDateTime: LocalDateTime, period: Int,
        context: Context
    ): Int {
        // The returned count is what saveNote uses for hasAlarm; zero generated events leaves the
        // note without an alarm.
        val events = NotificationEvent.generateNotificationsForNote(note, noteDateTime, period)
        repo.addNotifications(events, context)

        return events.size
    }
}

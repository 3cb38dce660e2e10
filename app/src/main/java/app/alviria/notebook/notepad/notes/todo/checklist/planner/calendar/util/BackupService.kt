/*
 * Exports the user's categories and notes as JSON text files into a backup folder under the public
 * Downloads directory, then packs them into one zip archive, adding the app's stored image files
 * in image mode. onHandleIntent runs the whole job: it checks write permission, shows an ongoing
 * notification, writes the two JSON files, builds the zip through a FileProvider URI, and deletes
 * the temporary text files whether zipping succeeds or not. On success the ongoing notice is
 * cancelled and the archive's URI goes out as a local broadcast. A failed permission check or a
 * zip error posts an error notification instead.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.BaseIntentService
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Background service that backs up the user's notes and categories into a zip file in the Downloads folder.
 */
class BackupService : BaseIntentService(TAG) {

	/**
	 * Overwritten at the start of every intent, so no mode carries over from one run to the next.
	 */
	private var mode: Int = MODE_NO_IMAGES

	companion object{
		const val TAG = "BackupService"
		const val MODE_NO_IMAGES = 0
		const val MODE_WITH_IMAGES = 1
	}


	override fun onHandleIntent(intent: Intent?) {
		// A missing intent and a missing extra both fall back to MODE_NO_IMAGES. Any value other
		// than MODE_WITH_IMAGES also acts as no images, since only equality with MODE_WITH_IMAGES
		// is tested.
		mode = intent?.getIntExtra("mode", MODE_NO_IMAGES) ?: MODE_NO_IMAGES
		if (hasStoragePermission()) {
			val id = showOngoingNotification()
			val downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

			// The folders are Downloads/AlviRia/backup, and mkdirs also creates any missing parent
			// directories.
			val newFolder = File(downloadsFolder, "AlviRia")

			if(!newFolder.exists()){
				newFolder.mkdirs()
			}

			val backupsFolder = File(newFolder, "backup")
			if(!backupsFolder.exists()){
				backupsFolder.mkdirs()
			}

			val db = DataRepository(this)

			val fileNotes = File(backupsFolder, "AlviRia-backup-notes.txt")
			val fileNotesUri = Uri.fromFile(fileNotes)

			val fileCategories = File(backupsFolder, "AlviRia-backup-categories.txt")
			val fileCategoriesUri = Uri.fromFile(fileCategories)

			val categoriesList = db.getAllUserCategories()
			// A null or empty list writes no file, and the zip step's existence filter then leaves
			// the categories entry out.
			if (categoriesList != null && categoriesList.isNotEmpty()){
				val categories = JSONArray()

				for (item in categoriesList){
					categories.put(item.jsonObject)
				}

				val categoriesObj = JSONObject()
				categoriesObj.put("categories", categories)
				
				// Write JSON to file
				try {
					// A write failure here is only logged; the run continues, and the zip step
					// takes the file only if it exists.
					contentResolver?.openFileDescriptor(fileCategoriesUri, "w")?.use { pfd ->
						FileOutputStream(pfd.fileDescriptor).use { fos ->
							fos.write(categoriesObj.toString().toByteArray())
						}
					}
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			val notesList = db.getAllUserNotes()
			if (notesList != null && notesList.isNotEmpty()){
				val notes = JSONArray()

				for (item in notesList){
					// The flag is true only in MODE_WITH_IMAGES.
					notes.put(item.getJsonObject(mode == MODE_WITH_IMAGES))
				}

				val notesObj = JSONObject()
				notesObj.put("notes", notes)
				
				// Write JSON to file
				try {
					contentResolver?.openFileDescriptor(fileNotesUri, "w")?.use { pfd ->
						FileOutputStream(pfd.fileDescriptor).use { fos ->
							fos.write(notesObj.toString().toByteArray())
						}
					}
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			val fileName =
                "${getString(R.string.app_name)}-backup.zip"
            // The authority must match a provider declared for the app, or getUriForFile throws;
            // this call sits outside the try below.
            val fileUri = FileProvider.getUriForFile(
                this,
                "app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar",
                File(backupsFolder, fileName)
            )
			try {
                // Write the zip archive
                contentResolver?.openFileDescriptor(fileUri, "w")?.use { pfd ->
                    val f = ZipOutputStream(FileOutputStream(pfd.fileDescriptor))
					// The 2048-byte buffer also sizes the BufferedInputStream, so each read moves
					// at most 2048 bytes: a 5000-byte file takes reads of 2048, 2048 and 904.
					val buffer = ByteArray(2048)
					val filesList = mutableListOf<File>()

					// Either text file is missing when its list was null or empty.
					filesList.addAll(listOf(fileCategories, fileNotes).filter { it.exists() })

					if (mode == MODE_WITH_IMAGES) {
						val imagesFolder =
                            File(
                                getExternalFilesDir(
                                    Environment.DIRECTORY_PICTURES
                                ), "AlviRia"
                            )
						if (imagesFolder.exists()) {
							val imagesDirectory = File(imagesFolder, "images")
							if (imagesDirectory.exists()) {
								// Only direct children of images are added; listFiles gives null
								// when the folder cannot be listed, and then nothing is added.
								imagesDirectory.listFiles()?.let { filesList.addAll(it) }
							}
						}
					}
					
					for (file in filesList) {
						val unzippedFile = BufferedInputStream(FileInputStream(file), buffer.size)
						// Entries are named by bare file name with no folder path, so the archive
						// is flat.
						val entry = ZipEntry(file.name)
						entry.time = file.lastModified()
						f.putNextEntry(entry)

						var count: Int
						// read returns -1 at end of stream, and the stored count makes sure only
						// the bytes actually read are written.
						while (unzippedFile.read(buffer, 0, buffer.size).also { count = it } != -1) {
							f.write(buffer, 0, count)
						}
						unzippedFile.close()
					}
					// Closing writes the zip central directory, without which the archive cannot
					// be read as a zip.
					f.close()
				}
            } catch (e: Exception) {
				e.printStackTrace()
				// An archive that could not be written whole is not offered as a backup.
				cancelOngoingNotification(id)
				showErrorNotification(getString(R.string.failed))
				return
			} finally {
				// This runs on success and also after the early return, so the plain JSON files
				// never stay beside the archive and a later run cannot zip stale copies.
				fileNotes.delete()
				fileCategories.delete()
            }
			cancelOngoingNotification(id)
			sendZipUri(fileUri)
		} else {
			showErrorNotification(getString(R.string.failed))
		}
	}

	/**
	 * LocalBroadcastManager delivers only within this app's process, so receivers of
	 * backup_completed_alviria read the content URI from the backup_file_uri extra.
	 */
	private fun sendZipUri(uri: Uri) {
		val localBroadcastManager = LocalBroadcastManager.getInstance(this)
		val intent = Intent("backup_completed_alviria")
		intent.putExtra("backup_file_uri", uri)
		localBroadcastManager.sendBroadcast(intent)
	}

	/**
	 * Only checks the permission; the service never asks for it, so it must be granted before the
	 * intent is sent.
	 */
	private fun hasStoragePermission() = ContextCompat.checkSelfPermission(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

	/**
	 * setOngoing(true) keeps the notice from being swiped away, so it stays until
	 * cancelOngoingNotification gets the returned id.
	 */
	private fun showOngoingNotification(): Int {
		val mNotifyManager = NotificationManagerCompat.from(this)
		val channelId = Utils.createNotificationChannelIfNeeded("alviria_progress_notifications", "Alviria progress notifications", false, this)
        val text =
            getMyString(R.string.backup_in_progress)
        val mBuilder = NotificationCompat.Builder(this, channelId)
				.setContentTitle(text)
				.setSmallIcon(R.drawable.ic_backup_white)
				.setCategory(NotificationCompat.CATEGORY_PROGRESS)
				.setPriority(NotificationCompat.PRIORITY_LOW)
				.setOnlyAlertOnce(true)
				.setAutoCancel(true)
				.setChannelId(channelId)
				.setOngoing(true)
		// The id is returned so the caller can cancel exactly this notification; an error notice
		// gets an id of its own.
		val id = NotificationID.getID()

		val notification = mBuilder.build()

		mNotifyManager.notify(id, notification)

		return id
	}

	private fun cancelOngoingNotification(id: Int){
		val mNotifyManager = NotificationManagerCompat.from(this)
		mNotifyManager.cancel(id)
	}
		
	private fun showErrorNotification(text: String){
		val mNotifyManager = NotificationManagerCompat.from(this)
		val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

		// With sound and without it, the notice goes to channels of their own.
		val channelId = Utils.createNotificationChannelIfNeeded(Constants.NOTIF_CHANNEL_ID, "Alviria notifications", Prefs.isSoundEnabled(this), this)

        val title = getMyString(R.string.backup_error)
        val mBuilder = NotificationCompat.Builder(this, channelId)
				.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon(R.drawable.ic_backup_white)
				.setCategory(NotificationCompat.CATEGORY_ALARM)
				.setOnlyAlertOnce(true)
				.setAutoCancel(true)
				.setChannelId(channelId)
				.setOngoing(false)
		// Sound and high priority need both a default notification sound URI and the sound
		// preference; otherwise the notice gets low priority.
		if (alarmSound != null && Prefs.isSoundEnabled(this)) {
			mBuilder.setSound(alarmSound, AudioManager.STREAM_ALARM)
			mBuilder.priority = NotificationCompat.PRIORITY_HIGH
		} else {
			mBuilder.priority = NotificationCompat.PRIORITY_LOW
		}

		val notification = mBuilder.build()

		mNotifyManager.notify(NotificationID.getID(), notification)
	}
}

/*
 * Static helpers for a notes and calendar app, all kept on the companion object of Utils, with
 * constants as their only shared state. The image helpers decode an attachment through
 * FormatUtils.decodeUri and either hand back the bitmap or save it as a PNG under the app's
 * external Pictures/AlviRia/images folder, each in a background-thread variant that reports
 * through a callback and a blocking variant. The WorkManager helpers schedule the periodic holiday
 * and ad-prefs updates by unique name. getNotification calls getPendingIntentForNotifications,
 * which calls getIntentForNotification, so a tapped notification opens the note editor, the to-do
 * screen or the splash screen. The rest covers toasts, hiding the keyboard, web search, MD5
 * hashing and reading asset text.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.FileProvider
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.SplashActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteToDoActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.UpdateAdPrefsWorker
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.UpdateHolidaysWorker
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds no instance state; callers reach every member as Utils.name through the companion object.
 */
class Utils {

    companion object {
        /**
         * Used both as the work tag and as the unique work name that KEEP and REPLACE match on.
         * Renaming it would schedule a second job, while the one already enqueued under the old
         * name keeps running.
         */
        private const val WORKER_HOLIDAYS_TAG = "periodic_holidays_update"
        private const val WORKER_AD_PREFS_TAG = "periodic_ad_update"

        /**
         * A null context makes this a no-op. Toast needs a thread with a Looper, so callers on
         * worker threads have to post to the main thread first.
         */
        fun showToast(message: String, context: Context?) {
            context?.let {
                Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Passed as the size argument to FormatUtils.decodeUri by all four image helpers below.
         */
        const val IMG_SIZE = 500

        /**
         * Decodes on a new raw Thread and invokes the callback on that same background thread, not
         * the main thread. A null bitmap from decodeUri is reported through onFailed with a fixed
         * message.
         */
        fun getResizedBitmapWithUri(
            uri: Uri, context: Context, callback: SuccessFailCallback<BitmapWithUri>
        ) {
            val t = Thread {
                val bitmap = FormatUtils.decodeUri(context, uri, IMG_SIZE)
                bitmap?.let {
                    callback.onSuccess(BitmapWithUri(it, uri))
                } ?: run {
                    callback.onFailed("Cannot resize image")
                }
            }
            t.start()
        }

        /**
         * Blocking version of the method above. It returns null when decoding fails and should be
         * called off the main thread.
         */
        fun getResizedBitmapWithUriSync(uri: Uri, context: Context): BitmapWithUri? {
            val bitmap = FormatUtils.decodeUri(context, uri, IMG_SIZE) ?: return null
            return BitmapWithUri(bitmap, uri)
        }

        fun saveResizedImagesToSpansFolder(
            attachments: ArrayList<UriWithPosition>, context: Context,
            callback: SuccessFailCallback<ArrayList<UriWithPosition>>
        ) {
            val t = Thread {
                val updatedAttachments = ArrayList<UriWithPosition>()
                for (uriWithPosition in attachments) {
                    val bitmap = FormatUtils.decodeUri(context, uriWithPosition.uri, IMG_SIZE)
                    if (bitmap != null && isExternalStorageWritable()) {
                        try {
                            // An app-specific external folder, which on API 19 and later needs no
                            // storage permission and is removed when the app is uninstalled.
                            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            val filepath = File(dir, "AlviRia")
                            // mkdirs also creates missing parents. Its result is ignored; if the
                            // folder still is missing, createTempFile throws and the catch below
                            // drops this attachment.
                            if (!filepath.exists()) {
                                filepath.mkdirs()
                            }
                            val subfolder = File(filepath, "images")
                            if (!subfolder.exists()) {
                                subfolder.mkdirs()
                            }

                            // Create file
                            val dfmt = SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US)
                            // The name has one-second resolution, so createTempFile adds a number
                            // that no file there has yet: images saved within the same second
                            // don't replace each other.
                            val file = File.createTempFile(dfmt.format(Date()), ".png", subfolder)
                            // The file already exists at this point, empty, because createTempFile
                            // created it.
                            Log.d("FileUtil", "Saving resized image to " + file.path)

                            // write bitmap to output stream
                            val uri = Uri.fromFile(file)
                            // Opening with mode "w" gives a writable descriptor for the file uri.
                            // The use blocks close the stream and the descriptor even if compress
                            // throws. PNG is lossless, so the quality value 100 has no effect.
                            context.contentResolver.openFileDescriptor(uri, "w")
                                ?.use { fileDescriptor ->
                                    FileOutputStream(fileDescriptor.fileDescriptor).use { fos ->
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                                    }
                                }

                            // Keeps the original position so the caller can put each saved image
                            // back at the same place in the note.
                            updatedAttachments.add(
                                UriWithPosition(
                                    uri, uriWithPosition.position
                                )
                            )
                        } catch (e: Exception) {
                            // Only this attachment is lost; the loop goes on with the next one.
                            e.printStackTrace()
                        }
                    }
                }
                // Called after every attachment has been tried, from this worker thread.
                callback.onSuccess(updatedAttachments)
            }
            t.start()
        }

        fun saveResizedImagesToSpansFolderSync(
            attachments: ArrayList<UriWithPosition>, context: Context
        ): ArrayList<UriWithPosition> {
            val updatedAttachments = ArrayList<UriWithPosition>()
            for (uriWithPosition in attachments) {
                val bitmap = FormatUtils.decodeUri(context, uriWithPosition.uri, IMG_SIZE)
                if (bitmap != null && isExternalStorageWritable()) {
                    try {
                        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        val filepath = File(dir, "AlviRia")
                        if (!filepath.exists()) {
                            filepath.mkdirs()
                        }
                        val subfolder = File(filepath, "images")
                        if (!subfolder.exists()) {
                            subfolder.mkdirs()
                        }

                        // Create file, under a name that no file there has yet, as above
                        val dfmt = SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US)
                        val file = File.createTempFile(dfmt.format(Date()), ".png", subfolder)
                        Log.d("FileUtil", "Saving resized image to " + file.path)

                        // write bitmap to output stream
                        val uri = FileProvider.getUriForFile(
                            context,
                            "app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar",
                            file
                        )
                        // The write goes through the provider, so it needs that provider to grant
                        // write access to the file.
                        context.contentResolver.openFileDescriptor(uri, "w")
                            ?.use { fileDescriptor ->
                                FileOutputStream(fileDescriptor.fileDescriptor).use { fos ->
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                                }
                            }

                        updatedAttachments.add(
                            UriWithPosition(
                                uri,
                                uriWithPosition.position
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Results follow input order, but attachments that failed are missing, so indexes may
            // not line up with the input.
            return updatedAttachments
        }

        /**
         * A read-only mount reports MEDIA_MOUNTED_READ_ONLY and makes this false, so nothing is
         * saved.
         */
        private fun isExternalStorageWritable(): Boolean {
            return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        }

        private fun getExtension(uri: Uri, context: Context): String {
            return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                val mime = MimeTypeMap.getSingleton()
                mime.getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: "png"
            } else {
                MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            }
        }

        /**
         * Hashes the UTF-8 bytes, and BigInteger(1, …) reads the digest as a positive number.
         * toString(16) drops leading zeros, so a digest starting with byte 0x0a would print 31 hex
         * digits; padStart brings the result back to 32.
         */
        fun md5(input: String): String {
            val digest = MessageDigest.getInstance("MD5")
            return BigInteger(1, digest.digest(input.toByteArray())).toString(16).padStart(32, '0')
        }

        /**
         * Schedules both periodic jobs so they run only while a network is connected. KEEP leaves
         * an already-enqueued job and its timing untouched, so calling this on each start does not
         * reset the period.
         */
        fun enqueueUpdateWorkRequest(context: Context) {
            val workManager: WorkManager = WorkManager.getInstance(context)
            val constraints = Constraints.Builder().setRequiredNetworkType(
                NetworkType.CONNECTED
            ).build()

            // Periodic Holidays update. Every 35 days
            val holidaysPeriodicWorkRequest = PeriodicWorkRequest.Builder(
                UpdateHolidaysWorker::class.java, Constants.HOLIDAYS_UPDATE_FREQUENCY_IN_DAYS, TimeUnit.DAYS
            ).setConstraints(constraints).addTag(WORKER_HOLIDAYS_TAG).build()
            // The unique name is the same string as the tag.
            workManager.enqueueUniquePeriodicWork(
                WORKER_HOLIDAYS_TAG, ExistingPeriodicWorkPolicy.KEEP, holidaysPeriodicWorkRequest
            )

            // Ad Prefs. Every 25 days
            val adPrefsPeriodicWorkRequest = PeriodicWorkRequest.Builder(
                UpdateAdPrefsWorker::class.java, Constants.AD_UPDATE_FREQUENCY_IN_DAYS, TimeUnit.DAYS
            ).setConstraints(constraints).addTag(WORKER_AD_PREFS_TAG).build()
            workManager.enqueueUniquePeriodicWork(
                WORKER_AD_PREFS_TAG, ExistingPeriodicWorkPolicy.KEEP, adPrefsPeriodicWorkRequest
            )
        }

        /**
         * Changes only the holiday job; the ad-prefs job is left alone. REPLACE cancels the
         * existing holiday work and enqueues it anew, so its period starts counting from this
         * call.
         */
        fun forceUpdateWorkRequest(context: Context) {
            val workManager: WorkManager = WorkManager.getInstance(context)
            val constraints = Constraints.Builder().setRequiredNetworkType(
                NetworkType.CONNECTED
            ).build()

            // Periodic Holidays update. Every 35 days
            val holidaysPeriodicWorkRequest = PeriodicWorkRequest.Builder(
                UpdateHolidaysWorker::class.java, Constants.HOLIDAYS_UPDATE_FREQUENCY_IN_DAYS, TimeUnit.DAYS
            ).setConstraints(constraints).addTag(WORKER_HOLIDAYS_TAG).build()
            workManager.enqueueUniquePeriodicWork(
                WORKER_HOLIDAYS_TAG, ExistingPeriodicWorkPolicy.REPLACE, holidaysPeriodicWorkRequest
            )
        }

        /**
         * Builds the pending intent first, makes sure the channel exists on API 26 and later, and
         * then builds a notification that auto-cancels when tapped and opens the note it was made
         * for.
         */
        fun getNotification(
            title: String, isHolidayEvent: Boolean, isImportedEvent: Boolean, noteId: Int, noteType: Int,
            isUserEvent: Boolean, context: Context
        ): Notification {
            val intent = getPendingIntentForNotifications(
                noteId, noteType, isUserEvent, context
            )

            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            Log.d("TAG", "sound uri: ${sound.path}")

            val compat = NotificationManagerCompat.from(context)

            // Notification channels exist only from API 26; on older versions the builder's own
            // sound and priority apply instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                // Once a channel with this id exists, its importance and sound stay as first
                // created, so changing them here does not change them for existing installs.
                val channel = NotificationChannel(
                    Constants.NOTIF_CHANNEL_ID,
                    "Alviria notifications", importance
                )

                // With USAGE_ALARM the channel sound plays like an alarm, unlike the
                // USAGE_NOTIFICATION channels from createNotificationChannelIfNeeded.
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM).build()

                channel.setSound(sound, audioAttributes)

                // Create the channel if it doesn't yet exist
                compat.createNotificationChannel(channel)
            }

            // The app name is the title, and the event title is both the collapsed text and the
            // expanded big text. setChannelId repeats the channel the constructor was already
            // given.
            val notificationBuilder = NotificationCompat.Builder(
                context,
                Constants.NOTIF_CHANNEL_ID
            ).setLargeIcon(getIconBitmap(context)).setContentTitle(context.getString(R.string.app_name))
                .setContentText(title).setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setOnlyAlertOnce(false)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(title)
                ).setAutoCancel(true).setContentIntent(intent)
                .setChannelId(Constants.NOTIF_CHANNEL_ID)

            // A user event with sound enabled in Prefs gets the sound, while a holiday or imported
            // event never does. On API 26 and later the channel's sound plays no matter what this
            // call sets, so this decision only changes anything on older versions.
            if (!isHolidayEvent && !isImportedEvent && Prefs.isSoundEnabled(context)) {
                notificationBuilder.setSound(sound, AudioManager.STREAM_ALARM)
                Log.d("", "sound was set")
            } else {
                Log.d("", "sound wasn't set: $isHolidayEvent $isImportedEvent")
            }

            return notificationBuilder.build()
        }

        /**
         * Decodes the resource for the large icon; it is decoded anew on every notification.
         */
        private fun getIconBitmap(context: Context): Bitmap {
            return BitmapFactory.decodeResource(context.resources, R.drawable.ic_alarm)
        }

        /**
         * A null context leaves no InputMethodManager, and a null view gives a null window token,
         * so either one makes this hide nothing.
         */
        fun hideKeyboard(view: View?, context: Context?) {
            val inputMethodManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
        }

        /**
         * Returns the id of the channel to post on: [id] with sound, and [id] + "_silent" without.
         * An existing channel keeps its first settings, and one created again after it was deleted
         * comes back with its old ones, so each sound setting has a channel of its own, and the
         * other one is deleted.
         */
        fun createNotificationChannelIfNeeded(
            id: String, name: String, soundEnabled: Boolean,
            context: Context
        ): String {
            // For example, id "reminders" with soundEnabled false returns "reminders_silent" and
            // deletes "reminders" if it exists. Below API 26 nothing is created, but the id is
            // still returned for the builder.
            val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val channelId = if (soundEnabled) id else "${id}_silent"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // delete the channel of the other sound setting if it exists
                val otherId = if (soundEnabled) "${id}_silent" else id
                notificationManager.getNotificationChannel(otherId)?.let {
                    notificationManager.deleteNotificationChannel(otherId)
                }
                // create new channel
                val notificationChannel = NotificationChannel(
                    channelId, name, NotificationManager.IMPORTANCE_HIGH
                )
                // The sound channel uses the default notification tone with notification usage at
                // high importance.
                if (soundEnabled) {
                    val notificationAttributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                    notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
                    notificationChannel.setSound(sound, notificationAttributes)
                } else {
                    // Low importance shows no heads-up and makes no sound; setSound(null, null)
                    // also removes the default tone a new channel would otherwise get.
                    notificationChannel.importance = NotificationManager.IMPORTANCE_LOW
                    notificationChannel.setSound(null, null)
                }
                notificationManager.createNotificationChannel(notificationChannel)
            }
            return channelId
        }

        /**
         * URLEncoder uses form encoding, so "to do" becomes "to+do" before it is appended to the
         * search prefix. A null context does nothing. If no activity handles the URL, errorMsg is
         * shown as a toast instead.
         */
        fun searchWebFor(
            sharedText: String, context: Context?, errorMsg: String
        ) {
            val url = (Constants.URL_GOOGLE_SEARCH + URLEncoder.encode(sharedText, "UTF-8"))
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(url)
            context?.let {
                // On Android 11 and later this lookup only sees apps the manifest makes visible,
                // so it can return null and show the toast even when a browser is installed.
                if (browserIntent.resolveActivity(it.packageManager) != null) {
                    context.startActivity(browserIntent)
                } else {
                    showToast(errorMsg, context)
                }
            }
        }

        fun getPendingIntentForNotifications(
            noteId: Int, noteType: Int, isUserEvent: Boolean, context: Context
        ): PendingIntent {
            val notifyIntent = getIntentForNotification(
                noteId, noteType, isUserEvent, context
            )
            // The note id is the request code, so a notification for another note never rewrites
            // the extras of an earlier pending intent, even one made by an earlier process.
            val pI = TaskStackBuilder.create(context)
                // add the intent, which inflates the back stack
                .addNextIntentWithParentStack(notifyIntent)
                // get the PendingIntent containing the entire back stack
                .getPendingIntent(
                    noteId, PendingIntent.FLAG_UPDATE_CURRENT
                )
            // getPendingIntent may return null; the fallback opens the same intent without the
            // parent back stack.
            if (pI != null) {
                return pI
            }
            return PendingIntent.getActivity(
                context, noteId,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        fun getWidgetPendingIntentForNotifications(
            noteId: Int, noteType: Int, isUserEvent: Boolean, context: Context
        ): PendingIntent {
            val notifyIntent = getWidgetIntentForNotification(
                noteId, noteType, isUserEvent, context
            )
            // Both branches make the same call, so the elvis fallback repeats the first attempt. The
            // note id is the request code, so one note's widget never rewrites another's extras.
            return PendingIntent.getActivity(
                context, noteId,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT
            ) ?: PendingIntent.getActivity(
                context, noteId,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        /**
         * A user event opens NoteEditorActivity when noteType is NOTE_TEXT and NoteToDoActivity
         * for any other type. Anything else, such as a holiday, opens SplashActivity, carrying the
         * same extras.
         */
        private fun getIntentForNotification(
            noteId: Int, noteType: Int, isUserEvent: Boolean, context: Context
        ): Intent {
            return when {
                isUserEvent -> {
                    if (noteType == Constants.NOTE_TEXT) {
                        Intent(context, NoteEditorActivity::class.java)
                    } else {
                        Intent(context, NoteToDoActivity::class.java)
                    }
                }
                else -> {
                    Intent(context, SplashActivity::class.java)
                }
            }.apply {
                putExtra(Constants.EXTRA_NOTE_ID, noteId)
                // The editor-mode extra is added to all three targets, not only to the editor.
                putExtra("mode", NoteEditorActivity.MODE_EDITOR)
            }
        }

        /**
         * Same target choice as getIntentForNotification, plus a fromWidget marker and task flags,
         * so a widget tap starts a fresh task instead of stacking on whatever task the app already
         * had.
         */
        fun getWidgetIntentForNotification(
            noteId: Int, noteType: Int, isUserEvent: Boolean, context: Context
        ): Intent {
            return when {
                isUserEvent -> {
                    if (noteType == Constants.NOTE_TEXT) {
                        Intent(context, NoteEditorActivity::class.java)
                    } else {
                        Intent(context, NoteToDoActivity::class.java)
                    }
                }
                else -> {
                    Intent(context, SplashActivity::class.java)
                }
            }.apply {
                putExtra(Constants.EXTRA_NOTE_ID, noteId)
                putExtra("fromWidget", true)
                putExtra("mode", NoteEditorActivity.MODE_EDITOR)
                // Assigning flags replaces any flags already set. FLAG_ACTIVITY_CLEAR_TASK works
                // only together with FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }

        /**
         * Concatenates the lines with their line breaks dropped, so an asset holding "a\nb" yields
         * "ab". A null context gives "". On a read error it returns whatever was read so far, or
         * "" if opening failed, and useLines closes the reader.
         */
        fun readFileFromAssets(filename: String, context: Context?): String {
            var string = ""
            context?.let {
                val mngr = context.assets
                mngr?.let {
                    try {
                        val reader = BufferedReader(
                            InputStreamReader(mngr.open(filename), "UTF-8")
                        )
                        reader.useLines { lines ->
                            lines.forEach {
                                string += it
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return string
        }
    }
}

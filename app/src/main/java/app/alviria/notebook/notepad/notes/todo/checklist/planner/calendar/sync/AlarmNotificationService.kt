/*
 * Posts a reminder notification for one note when the service is started with an intent carrying
 * note and event extras, then stops itself. onStartCommand passes the intent to onHandleIntent,
 * which checks the extras, builds the reminder with getNotification, posts it and enqueues alarm
 * rescheduling through ScheduleAlarmsWorker. On Android O and later, a low-priority notification
 * from getBgNotification holds the service in the foreground for that span.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.NotificationID
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

class AlarmNotificationService : Service() {

    // overrides

    override fun onBind(intent: Intent): IBinder {
        TODO("not implemented")
    }

    /**
     * The intent is handled synchronously on the calling thread. START_NOT_STICKY tells the system
     * not to restart the service after killing it unless new start intents are pending.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onHandleIntent(intent)
        return Service.START_NOT_STICKY
    }

    // private

    private fun onHandleIntent(intent: Intent?) {
        intent?.also {
            // A value of -1 marks an absent ID or type. Both must be present, along with the
            // title, holiday and imported extras, or nothing is posted. The user-event flag is the
            // only optional extra.
            val noteId = it.getIntExtra(Constants.EXTRA_NOTE_ID, -1)
            val noteType = it.getIntExtra(Constants.EXTRA_NOTE_TYPE, -1)

            if (noteId != -1 && noteType != -1
                    && it.hasExtra(Constants.EXTRA_EVENT_TITLE)
                    && it.hasExtra(Constants.EXTRA_IS_HOLIDAY_EVENT)
                    && it.hasExtra(Constants.EXTRA_IS_IMPORTED_EVENT)
            ) {
                val title = it.getStringExtra(Constants.EXTRA_EVENT_TITLE) ?: getString(R.string.app_name)
                val isHoliday = it.getBooleanExtra(Constants.EXTRA_IS_HOLIDAY_EVENT, false)
                val isImported = it.getBooleanExtra(Constants.EXTRA_IS_IMPORTED_EVENT, false)
                // When the extra is missing, this defaults to true unless the event is both a
                // holiday and imported. For example, isHoliday true and isImported false gives
                // true.
                val isUserEvent = it.getBooleanExtra(Constants.EXTRA_IS_USER_EVENT, !isHoliday || !isImported)

                val notification = getNotification(title, isHoliday, isImported, isUserEvent, noteId, noteType)
                val notificationManager = NotificationManagerCompat.from(this)
                // The foreground notification and the reminder each take an ID from a separate
                // NotificationID.getID() call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Keep the service in the foreground while the alarm notification is posted
                    startForeground(NotificationID.getID(), getBgNotification())
                }
                notificationManager.notify(NotificationID.getID(), notification)

                ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(this)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Passing false keeps the background notification shown after the service
                    // leaves the foreground state.
                    stopForeground(false)
                }
            } else {
                Log.e(TAG, "No required extras")
            }
        } ?: Log.e(TAG, "Intent is missing")

        // Reached on every path, including missing extras or a null intent, so each start ends the
        // service.
        stopSelf()
    }

    /**
     * Registers a separate background channel with false as its sound argument. setChannelId then
     * replaces the channel that was passed to the builder.
     */
    private fun getBgNotification(): Notification {
        val channelId = Utils.createNotificationChannelIfNeeded(
                "NOTIFS_BG_ALVIRIA", "Alviria background notifications", false, this)

        val builder = NotificationCompat.Builder(this, Constants.NOTIF_CHANNEL_ID)
                .setLargeIcon(iconBitmap)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOnlyAlertOnce(false)
                .setAutoCancel(true)
                .setChannelId(channelId)

        return builder.build()
    }


    private fun getNotification(title: String, isHoliday: Boolean, isImported: Boolean, isUserEvent: Boolean, noteId: Int, noteType: Int): Notification {
        val pendingIntent = Utils.getPendingIntentForNotifications(noteId, noteType, isUserEvent, this)
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        Log.d(TAG, "sound uri: ${uri.path}")
        // With sound and without it, reminders go to channels of their own.
        val channelId = Utils.createNotificationChannelIfNeeded(Constants.NOTIF_CHANNEL_ID, "Alviria notifications", Prefs.isSoundEnabled(this), this)

        val builder = NotificationCompat.Builder(this, channelId)
                .setLargeIcon(iconBitmap)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOnlyAlertOnce(false)
                .setStyle(NotificationCompat.BigTextStyle().bigText(title))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setChannelId(channelId)

        // Sound is added only for events that are neither holiday nor imported, and only when the
        // sound preference is on. It plays on the alarm stream, so a holiday reminder stays silent
        // even with sound enabled.
        if (!isHoliday && !isImported && Prefs.isSoundEnabled(this)) {
            builder.setSound(uri, AudioManager.STREAM_ALARM)
            Log.d(TAG, "sound was set")
        } else {
            Log.d(TAG, "sound wasn't set: $isHoliday $isImported")
        }
        return builder.build()
    }

    /**
     * Decodes the drawable again on each access, so each builder gets a freshly decoded bitmap.
     */
    private val iconBitmap: Bitmap
        get() = BitmapFactory.decodeResource(resources, R.drawable.ic_alarm)

    companion object {

        // const

        const val TAG = "AlarmNotifService"
    }
}

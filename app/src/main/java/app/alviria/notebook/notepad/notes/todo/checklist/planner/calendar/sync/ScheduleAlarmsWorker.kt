package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.AlarmManagerCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants

import java.util.Date
import java.util.TreeMap

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

/**
 * Arms an exact alarm only for the earliest pending alarm time; alarms that share that time are
 * armed together.
 */
class ScheduleAlarmsWorker(
    private val mContext: Context,
    workerParams: WorkerParameters
) : Worker(
    mContext,
    workerParams
) {

    private val dao = DBHelper.getInstance(mContext)?.database?.notificationsDao()

    override fun doWork(): Result {
        // Get the date. We will filter out dates that have already passed today
        val nearestNotifications =
            dao?.getNearestNotifications(LocalTime.now(), LocalDate.now())

        // A null result comes from a missing database as well as an empty query, and both are
        // logged the same way.
        if (nearestNotifications == null) {
            Log.d(TAG, "No events found")
        } else {
            // The TreeMap keeps alarm times sorted, so firstEntry is the soonest one.
            val groupedEvents = TreeMap<LocalDateTime, ArrayList<NotificationsWithNote>>()
            for (notification in nearestNotifications) {
                // exclude events in this notification in bin; an alarm armed before the note went
                // there is called off
                if (notification.note.isTrashed) {
                    cancelNotification(notification)
                    continue
                }

                // group events by the time their alarm goes off
                val notif = notification.notification
                val eventStartDate = notif.eventStartDate
                val eventEndDate = notif.eventEndDate
                val alarmTime = notif.alarmTime

                // determine when alarm should go off
                val alarmDateTime = getAlarmDateTime(
                    eventStartDate, eventEndDate, alarmTime
                )
                // Notifications with no alarm due, such as events that ended today after their
                // alarm time had passed, are dropped.
                alarmDateTime?.let {
                    if (groupedEvents.containsKey(alarmDateTime)) {
                        // alarm time exists, add this note to its group
                        groupedEvents[alarmDateTime]?.add(notification)
                    } else {
                        // since alarm time doesn't exist add it as a new group
                        groupedEvents[alarmDateTime] = ArrayList()
                        groupedEvents[alarmDateTime]?.add(notification)
                    }
                }
            }


            // schedule the earliest group only
            if (groupedEvents.isNotEmpty()) {
                var earliestHour: LocalDateTime? = null
                val firstEntry = groupedEvents.firstEntry()

                if (firstEntry != null) {
                    earliestHour = firstEntry.key
                }

                val earliestNotifications = firstEntry?.value
                if (earliestNotifications != null && earliestHour != null)
                    for (event in earliestNotifications) {
                        scheduleNotification(event, earliestHour)
                    }
            }
        }
        return Result.success()
    }

    /**
     * Every notification uses the same request code, so distinct actions are what keep their
     * PendingIntents separate.
     */
    private fun scheduleNotification(notification: NotificationsWithNote, alarmDateTime: LocalDateTime?) {
        val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        // Create the pending intent
        val firstIntent = Intent(mContext, AlarmNotificationService::class.java).apply {
            putExtra(Constants.EXTRA_EVENT_TITLE, notification.note.copySendContent)
            putExtra(Constants.EXTRA_IS_HOLIDAY_EVENT, notification.note.isHoliday)
            putExtra(Constants.EXTRA_IS_IMPORTED_EVENT, notification.note.isGoogleEvent || notification.note.isBirthday)
            putExtra(Constants.EXTRA_IS_USER_EVENT, notification.note.eventType == Constants.EVENT_TYPE_USER)
            putExtra(Constants.EXTRA_NOTE_ID, notification.note.noteId ?: -1)
            putExtra(Constants.EXTRA_NOTE_TYPE, notification.note.type)
            // The action holds the notification id because Intent equality ignores extras; without
            // it, FLAG_CANCEL_CURRENT would cancel the previous alarm in the group.
            action =
                "useless.action.${notification.notification.id}" // set this for each pending intent so the system doesn't reuse the same intent
        }

        // Replace any existing pending intent with the same request code and action
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // From Android O on, a foreground-service PendingIntent is used so the service can
            // start while the app is in the background.
            PendingIntent.getForegroundService(
                mContext, RC_NOTIFICATION, firstIntent, PendingIntent.FLAG_CANCEL_CURRENT
            )
        else PendingIntent.getService(
            mContext, RC_NOTIFICATION, firstIntent, PendingIntent.FLAG_CANCEL_CURRENT
        )

        if (alarmManager != null) {
            val timeNow = LocalDateTime.now()

            // The time may pass between grouping and this check, and then no alarm is set for that
            // notification.
            if (alarmDateTime != null && alarmDateTime.isAfter(timeNow)) {
                val timeInMillis = getAlarmTimestamp(alarmDateTime)

                // Schedule the event
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent)
                val date = Date(timeInMillis)
                Log.d(TAG, "Notification set to $date")
            } else Log.e(TAG, "Trying to schedule notification in past, skipping...")
        }
    }

    private fun cancelNotification(notification: NotificationsWithNote) {
        val intent = Intent(mContext, AlarmNotificationService::class.java)
            .setAction("useless.action.${notification.notification.id}")
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            PendingIntent.getForegroundService(mContext, RC_NOTIFICATION, intent, PendingIntent.FLAG_NO_CREATE)
        else PendingIntent.getService(mContext, RC_NOTIFICATION, intent, PendingIntent.FLAG_NO_CREATE)
        pendingIntent?.let { (mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.cancel(it) }
    }

    /** Returns when the alarm of an event should go off, or null if none is due. */
    private fun getAlarmDateTime(startDate: LocalDate, endDate: LocalDate, alarmTime: LocalTime): LocalDateTime? {
        val nowTime = LocalTime.now()
        val today = LocalDate.now()
        var alarmDateTime: LocalDateTime? = null

        // Single-day event today: the alarm is returned even if its time has passed, and
        // scheduleNotification then skips it.
        if (startDate == today && endDate == today) {
                alarmDateTime = LocalDateTime.of(
                    startDate.year, startDate.monthValue, startDate.dayOfMonth, alarmTime.hour,
                    alarmTime.minute, alarmTime.second
                )
        }
        // starts today and lasts beyond today
        else if (startDate == today && endDate > today) {
                // Multi-day event starting today: for example, with an alarm at 09:00 and the time
                // now 10:00, this yields tomorrow at 09:00.
                if (alarmTime.isAfter(nowTime)) {
                    // alarm time is still ahead today
                    alarmDateTime =
                        LocalDateTime.of(
                            startDate.year, startDate.monthValue, startDate.dayOfMonth, alarmTime.hour,
                            alarmTime.minute, alarmTime.second
                        )
                }
                // set for the next day, since the event spans multiple days
                else {
                    val newDate = startDate.plusDays(1)
                    alarmDateTime =
                        LocalDateTime.of(
                            newDate.year, newDate.monthValue, newDate.dayOfMonth, alarmTime.hour,
                            alarmTime.minute, alarmTime.second
                        )
                }
        }
        // started before today and ends today
        else if (startDate < today && endDate == today) {
            // there is still time today
            if (alarmTime.isAfter(nowTime)) {
                // On the last day of an event, an alarm time that has already passed gives null.
                alarmDateTime =
                    LocalDateTime.of(
                        endDate.year, endDate.monthValue, endDate.dayOfMonth, alarmTime.hour,
                        alarmTime.minute, alarmTime.second
                    )

            }
        }
        // started before today and lasts beyond today
        else if (startDate < today && endDate > today) {
                if (alarmTime.isAfter(nowTime)) {
                    // alarm time is still ahead today
                    alarmDateTime =
                        LocalDateTime.of(
                            today.year, today.monthValue, today.dayOfMonth, alarmTime.hour,
                            alarmTime.minute, alarmTime.second
                        )
                }
                // set for the next day, since the event spans multiple days
                else {
                    val newDate = today.plusDays(1)
                    alarmDateTime =
                        LocalDateTime.of(
                            newDate.year, newDate.monthValue, newDate.dayOfMonth, alarmTime.hour,
                            alarmTime.minute, alarmTime.second
                        )
                }

        }
        // starts in the future
        else if (startDate > today) {
            val newDate = startDate
            alarmDateTime =
                LocalDateTime.of(
                    newDate.year, newDate.monthValue, newDate.dayOfMonth, alarmTime.hour,
                    alarmTime.minute, alarmTime.second
                )
        }
        return alarmDateTime
    }

    /**
     * Converts a local date-time to epoch millis in the system time zone
     */
    private fun getAlarmTimestamp(datetime: LocalDateTime): Long {
        // The local date-time is read in the current system zone, so changing zones shifts when
        // the alarm fires.
        return datetime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    companion object {
        // Constants
        const val TAG = "ScheduleAlarmsWorker"
        const val ALARM_SCHEDULER_TAG = "ScheduleAlarmsWorker"
        const val RC_NOTIFICATION = 801

        /**
         * Each call enqueues a new one-time request with no unique-work policy, so repeated calls
         * can run the worker more than once.
         */
        fun enqueueAlarmScheduleRequest(context: Context) {
            Log.d("threads", "enqueueAlarmScheduleRequest")
            // now schedule next nearest notification
            val workManager = WorkManager.getInstance(context)
            val scheduleAlarms = OneTimeWorkRequest.Builder(ScheduleAlarmsWorker::class.java)
                .addTag(ALARM_SCHEDULER_TAG)
                .build()
            workManager.enqueue(scheduleAlarms)
        }
    }
}

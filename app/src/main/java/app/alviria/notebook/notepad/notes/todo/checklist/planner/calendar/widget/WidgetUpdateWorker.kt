/*
 * Runs widget refresh and widget removal as background WorkManager jobs. runWidgetUpdate and
 * runWidgetDelete enqueue a one-time request whose input data carries an action string and the
 * widget ids. doWork reads these back and dispatches. Update loads each widget's note with its
 * notifications and pushes the RemoteViews from the companion bindWidget. That method also
 * connects the list to WidgetRemoteViewsService, so WidgetRVFactory fills the rows. Delete clears
 * the widget id on each bound note and saves it.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NoteWithNotifications
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository

import org.threeten.bp.LocalDateTime

class WidgetUpdateWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    private val appWidgetManager = AppWidgetManager.getInstance(context)
    private val repo = DataRepository(context)

    override fun doWork(): Result {
        val action = inputData.getString(WIDGET_ACTION)
        val widgetIds = inputData.getIntArray(WIDGET_IDS)
        // The job fails without doing anything if the ids or the action are missing, or if the
        // action is neither update nor delete.
        return if (widgetIds != null && action != null) {
            when (action) {
                WIDGET_ACTION_UPDATE -> {
                    handleUpdate(widgetIds)
                }

                WIDGET_ACTION_DELETE -> {
                    handleDelete(widgetIds)
                }

                else -> {
                    Result.failure()
                }
            }
        } else {
            Result.failure()
        }
    }

    /**
     * Ids with no bound note are skipped, and the job still succeeds.
     */
    private fun handleUpdate(widgetIds: IntArray): Result {
        widgetIds.forEach {
            val notes = repo.getNoteWithNotificationsByWidgetId(it)
            notes?.firstOrNull()?.let { item -> bindWidget(item, it) }
        }
        return Result.success()
    }

    /**
     * Unbinds each removed widget by nulling the note's widgetId and saving it synchronously on
     * the worker thread.
     */
    private fun handleDelete(widgetIds: IntArray): Result {
        widgetIds.forEach {
            val notes = repo.getNoteByWidgetId(it)
            notes?.firstOrNull()?.let { item ->
                item.widgetId = null
                repo.updateNoteSync(item, context)
            }
        }
        return Result.success()
    }

    private fun bindWidget(nn: NoteWithNotifications, widgetId: Int) {
        val rv = bindWidget(nn, widgetId, context)
        appWidgetManager.updateAppWidget(widgetId, rv)
    }

    companion object {
        /**
         * Builds the full widget for one note. The same pending intent opens the note from the
         * root and serves as the template that the factory's per-row fill-in intents complete.
         */
        fun bindWidget(nn: NoteWithNotifications, widgetId: Int, context: Context): RemoteViews {
            val note = nn.note
            val pendingIntent = Utils.getWidgetPendingIntentForNotifications(
                note.noteId ?: -1,
                note.type,
                note.eventType == Constants.EVENT_TYPE_USER,
                context
            )
            // The host inflates the layout from the package named here, so this literal must match
            // the app's package.
            val rv = RemoteViews(
                "app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar",
                R.layout.widget_layout
            ).apply {
                setOnClickPendingIntent(R.id.root, pendingIntent)
                setPendingIntentTemplate(R.id.lv_note, pendingIntent)
                setInt(
                    R.id.root,
                    "setBackgroundResource",
                    FormatUtils.getColorResId(note.bgColor)
                )

                val intent = Intent(context, WidgetRemoteViewsService::class.java).apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    // Storing the intent's own URI as its data makes intents that differ only in
                    // the widget-id extra compare as unequal, so each widget gets its own adapter
                    // instead of sharing a cached one.
                    data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                }
                setRemoteAdapter(R.id.lv_note, intent)
                // The icon panel is shown if either the lock or the alarm icon applies, and hidden
                // when neither does.
                setInt(
                    R.id.icons_panel,
                    "setVisibility",
                    if (note.isLocked || note.hasAlarm) View.VISIBLE else View.GONE
                )
                if (note.isLocked) setInt(R.id.iv_lock, "setVisibility", View.VISIBLE)
                else setInt(R.id.iv_lock, "setVisibility", View.GONE)

                // By default the footer shows the note's last update date and time.
                val time = note.lastUpdateTime.toLocalTime()
                var timeText = FormatUtils.getShortTime(time, context)
                val date = note.lastUpdateTime.toLocalDate()
                var dateText = FormatUtils.getShortDate(date, context)

                if (note.hasAlarm) {
                    setInt(R.id.iv_alarm, "setVisibility", View.VISIBLE)
                    val now = LocalDateTime.now()
                    // Show the first upcoming alarm instead of the last update time
                    for (event in nn.notifications) {
                        val isEventAfterNow = LocalDateTime.of(event.eventStartDate, event.alarmTime).isAfter(now)
                        if (isEventAfterNow) {
                            dateText = FormatUtils.getShortDate(event.eventStartDate, context)
                            timeText = FormatUtils.getShortTime(event.alarmTime, context)
                            break
                        }
                    }
                } else setInt(R.id.iv_alarm, "setVisibility", View.GONE)

                setTextViewText(R.id.tv_date, dateText)
                setTextViewText(R.id.tv_time, timeText)
                // Date and time share the extra-small font size.
                val fontSize = FormatUtils.getXSmallFontSize(context)
                setTextViewTextSize(R.id.tv_date, TypedValue.COMPLEX_UNIT_SP, fontSize)
                setTextViewTextSize(R.id.tv_time, TypedValue.COMPLEX_UNIT_SP, fontSize)
            }
            return rv
        }

        fun runWidgetUpdate(context: Context, widgetIds: IntArray) {
            val wm = WorkManager.getInstance(context)
            val data = Data.Builder().apply {
                putIntArray(WIDGET_IDS, widgetIds)
                putString(WIDGET_ACTION, WIDGET_ACTION_UPDATE)
            }.build()
            // The shared TAG lets all widget jobs be found or cancelled together; each call
            // enqueues a separate request with no de-duplication.
            val request = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
                .addTag(TAG)
                .setInputData(data)
                .build()
            wm.enqueue(request)
        }

        fun runWidgetDelete(context: Context, widgetIds: IntArray) {
            val wm = WorkManager.getInstance(context)
            val data = Data.Builder().apply {
                putIntArray(WIDGET_IDS, widgetIds)
                putString(WIDGET_ACTION, WIDGET_ACTION_DELETE)
            }.build()
            val request = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
                .addTag(TAG)
                .setInputData(data)
                .build()
            wm.enqueue(request)
        }

        const val TAG = "WidgetUpdateWorker"
        /**
         * Keys and action values for the input Data written by the run functions and read back in
         * doWork.
         */
        private const val WIDGET_ACTION = "action"
        private const val WIDGET_IDS = "widgetIds"
        private const val WIDGET_ACTION_UPDATE = "update"
        private const val WIDGET_ACTION_DELETE = "delete"
    }
}

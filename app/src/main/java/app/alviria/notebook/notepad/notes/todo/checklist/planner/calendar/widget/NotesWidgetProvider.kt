/*
 * Receives the system's widget lifecycle broadcasts and passes the work to WidgetUpdateWorker.
 * Enable and update events run an update for the affected widget IDs, and deletion runs the delete
 * path. Each callback skips the work when the context or the ID array is null. The companion
 * helpers let other code force a refresh: they mark the lv_note collection data as changed, then
 * send ACTION_APPWIDGET_UPDATE for the given IDs to this provider, which handles it in onUpdate.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R

class NotesWidgetProvider : AppWidgetProvider() {
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // onEnabled receives no IDs, so it asks AppWidgetManager for every ID currently bound to
        // this provider.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (context != null) {
            val componentName =
                ComponentName(context, NotesWidgetProvider::class.java)
            val ids = appWidgetManager.getAppWidgetIds(componentName)
            ids?.let { WidgetUpdateWorker.runWidgetUpdate(context, it) }
        }
    }

    override fun onUpdate(
        context: Context?, appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        if (context != null && appWidgetIds != null) {
            WidgetUpdateWorker.runWidgetUpdate(context, appWidgetIds)
        }

    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)

        if (context != null && appWidgetIds != null) {
            WidgetUpdateWorker.runWidgetDelete(context, appWidgetIds)
        }
    }

    companion object {
        fun requestWidgetUpdate(widgetId: Int, context: Context) {
            val mgr =
                AppWidgetManager.getInstance(context)
            val appWidgetIds = intArrayOf(widgetId)
            // Makes the collection view reload its items. The broadcast that follows rebuilds the
            // rest of the widget through onUpdate.
            mgr.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_note)
            val intent =
                Intent(context, NotesWidgetProvider::class.java)
                intent.action =
                    AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                appWidgetIds
            )
            context.sendBroadcast(intent)
            Log.d(
                "NotesWidgetProvider",
                "requestWidgetUpdate: $widgetId"
            )
        }

        /**
         * Works like requestWidgetUpdate but for several IDs in one call, and writes no debug log.
         */
        fun requestWidgetsUpdate(widgetIds: IntArray, context: Context) {
            val appWidgetManager =
                AppWidgetManager.getInstance(context)
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.lv_note)
            val intent =
                Intent(context, NotesWidgetProvider::class.java)
            intent.action =
                AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                widgetIds
            )
            context.sendBroadcast(intent)
        }
    }
}

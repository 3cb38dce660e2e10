/*
 * Supplies the list rows of a home-screen widget that shows one note. The widget id is read once
 * from the creating intent. On each onDataSetChanged the factory reloads the note bound to that
 * id, refreshes the cached font sizes and builds the row click intent. getCount and getViewAt then
 * read only that cached state.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository

class WidgetRVFactory(private val context: Context, intent: Intent?) : RemoteViewsService.RemoteViewsFactory {
    /**
     * If the intent is null or lacks the extra, the id is invalid, onDataSetChanged loads nothing,
     * and getCount returns 0.
     */
    private val appWidgetId: Int = intent?.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
    private var xlargeFontSize = FormatUtils.getXLargeFontSize(context)
    private var mediumFontSize = FormatUtils.getMediumFontSize(context)
    private val repo = DataRepository(context)
    /**
     * Null until onDataSetChanged finds a note for this widget; every row reads from it.
     */
    private var note: Note? = null
    /**
     * Set only when a note is found; each row attaches it as the fill-in for the click template
     * the widget sets on the list.
     */
    private var clickIntent: Intent? = null

    override fun onCreate() {}

    override fun onDataSetChanged() {
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            xlargeFontSize = FormatUtils.getXLargeFontSize(context)
            mediumFontSize = FormatUtils.getMediumFontSize(context)
            val notes = repo.getNoteByWidgetId(appWidgetId)
            // Only the first note returned for the widget id is shown.
            note = notes?.firstOrNull()
            note?.let {
                // A note without an id passes -1 as its id.
                clickIntent = Utils.getWidgetIntentForNotification(it.noteId ?: -1, it.type, it.eventType == Constants.EVENT_TYPE_USER, context)
            }
        }
    }

    override fun onDestroy() {}

    override fun getCount(): Int {
        // One row for a non-null title and one for non-null raw content, so the count is 0, 1 or
        // 2; with no note it is 0.
        return note?.let {
            var count = 0
            if (it.title != null) count++
            if (it.contentRaw != null) count++
            count
        } ?: 0
    }

    override fun getViewAt(position: Int): RemoteViews {
        val title = note?.spannableTitle
        val content = note?.spannableStringContentForGridItem
        // Row 0 is the header only when a title exists; otherwise every position shows the
        // content. For example, with no title and count 1, position 0 shows the content.
        val sp = if (title != null && position == 0) title else content
        // Both sizes are shown 2sp smaller, so an extra-large size of 20 gives an 18sp header.
        val fontSize = (if (title != null && position == 0) xlargeFontSize else mediumFontSize) - 2f
        val layout = if (title != null && position == 0) R.layout.item_widget_header else R.layout.item_widget_list
        val rv = RemoteViews(context.packageName, layout)
        rv.setTextViewText(R.id.text, sp)
        rv.setTextViewTextSize(R.id.text, TypedValue.COMPLEX_UNIT_SP, fontSize)
        clickIntent?.let { rv.setOnClickFillInIntent(R.id.text, it) }
        return rv
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.item_widget_list). apply {
            setTextViewText(R.id.text, "...")
        }
    }

    /**
     * Matches the two row layouts used by getViewAt, header and list.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Ids equal positions, which stay fixed because rows are at most title then content.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

}

/*
 * Gives the widget host a WidgetRVFactory for each list-adapter intent, using the application
 * context.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget

import android.content.Intent
import android.widget.RemoteViewsService

class WidgetRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetRVFactory(applicationContext, intent)
    }
}

/*
 * Runs a notes widget through the life the home screen gives it: configure by picking a note,
 * follow that note's edits, open it, and free it when the widget is deleted.
 * HomeScreenAppWidgetManager routes updates made off the main thread through the main looper.
 * rows() rebuilds the widget's list from the service named in its last RemoteViews, reading
 * private Robolectric fields by reflection. The test changes text, colour and reminder, then waits
 * until the list and the widget's own views show all of them.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget.NotePickerActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget.NotesWidgetProvider
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget.WidgetRemoteViewsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * The home screen applies each update of a widget's views on its own main thread, one after
 * another; Robolectric applies it on the caller's thread, where the widget worker and the picker
 * would change the same views at once.
 */
@Implements(AppWidgetManager::class)
class HomeScreenAppWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
        // An update from any other thread is posted and appears only once the main looper runs its
        // tasks.
        if (Looper.myLooper() == Looper.getMainLooper()) super.updateAppWidget(appWidgetId, views)
        else Handler(Looper.getMainLooper()).post { super.updateAppWidget(appWidgetId, views) }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HomeScreenAppWidgetManager::class])
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the current shadow of the manager.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
    private val title get() = app.getString(R.string.sample_text_note_title)
    private val toDoTitle get() = app.getString(R.string.sample_todo_note_title)

    @Test
    fun widgetShowsThePickedNoteFollowsItsEditsOpensItAndIsFreedWhenDeleted() {
        AppRun.start()
        // Binds a new widget to the provider and layout and returns its id.
        val widgetId = widgets.createWidget(NotesWidgetProvider::class.java, R.layout.widget_layout)
        val picker = configure(widgetId)
        assertEquals(setOf(title, toDoTitle), titles(picker).toSet())
        pick(picker, title)
        // The home screen keeps a widget only if its configure activity ends with RESULT_OK and
        // the widget's id.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(widgetId, shadowOf(picker).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertEquals(listOf(title), notesOfWidget(widgetId))
        var widget = widgets.getViewFor(widgetId)
        assertEquals(listOf(title, app.getString(R.string.sample_text_note_content)), rows(widgetId))
        // Before editing, the root background is note_gradient_9_white and the alarm icon is
        // hidden because no reminder is set.
        assertEquals(R.drawable.note_gradient_9_white, shadowOf(widget.findViewById<View>(R.id.root)!!.background).createdFromResId)
        assertEquals(View.GONE, widget.findViewById<View>(R.id.iv_alarm)!!.visibility)

        // Tapping the widget opens the note; the user changes its text and colour and sets a reminder.
        widget.findViewById<View>(R.id.root)!!.performClick()
        // The tap only starts an intent; the test builds the editor from it itself.
        val opened = shadowOf(app).nextStartedActivity
        val editor = Robolectric.buildActivity(NoteEditorActivity::class.java, opened).setup().get()
        AppRun.waitFor("the note in the editor") { editor.findViewById<TextView>(R.id.et_title)?.text?.toString() == title }
        editor.findViewById<TextView>(R.id.et_content)!!.text = "Buy bread"
        editor.findViewById<View>(R.id.btn_colors)!!.performClick()
        // Picks btn_color6 in the colour dialog, then confirms with its OK button.
        dialog(editor, "NoteColorDialogFragment").requireView().findViewById<View>(R.id.btn_color6)!!.performClick()
        dialog(editor, "NoteColorDialogFragment").requireView().findViewById<View>(R.id.btn_ok)!!.performClick()
        editor.findViewById<View>(R.id.btn_reminder)!!.performClick()
        val reminder = dialog(editor, "SetNotificationDialogFragment").requireView()
        reminder.findViewById<AppCompatSpinner>(R.id.spinner_date)!!.setSelection(1) // tomorrow
        reminder.findViewById<AppCompatSpinner>(R.id.spinner_time)!!.setSelection(0) // 8:00
        shadowOf(Looper.getMainLooper()).idle() // a spinner reports its selection on layout
        reminder.findViewById<View>(R.id.btn_ok)!!.performClick()
        assertTrue(editor.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0))

        // The list and the widget's own views are updated apart, each off the main thread.
        AppRun.waitFor("the widget to follow the note") {
            // Read again on each round, since each update replaces the views.
            widget = widgets.getViewFor(widgetId)
            rows(widgetId).contains("Buy bread") && widget.findViewById<View>(R.id.iv_alarm)!!.visibility == View.VISIBLE &&
                shadowOf(widget.findViewById<View>(R.id.root)!!.background).createdFromResId == R.drawable.note_gradient_4_yellow
        }
        assertEquals(R.drawable.note_gradient_4_yellow, shadowOf(widget.findViewById<View>(R.id.root)!!.background).createdFromResId)
        assertEquals(View.VISIBLE, widget.findViewById<View>(R.id.iv_alarm)!!.visibility)
        // The date and time must match the reminder chosen above, tomorrow at 8:00, in the app's
        // short formats.
        assertEquals(FormatUtils.getShortDate(LocalDate.now().plusDays(1), app), widget.findViewById<TextView>(R.id.tv_date)!!.text.toString())
        assertEquals(FormatUtils.getShortTime(LocalTime.of(8, 0), app), widget.findViewById<TextView>(R.id.tv_time)!!.text.toString())

        // A second widget is offered only the note without one; once the user removes the first
        // widget (the system tells its provider), its note is offered again.
        val second = configure(widgets.createWidget(NotesWidgetProvider::class.java, R.layout.widget_layout))
        assertEquals(listOf(toDoTitle), titles(second))
        // Sent explicitly to the provider with the widget's id, as the system sends it when a
        // widget is removed.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(ComponentName(app, NotesWidgetProvider::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        AppRun.waitFor("the note to be offered again") { titles(second).toSet() == setOf(title, toDoTitle) }
        // The repository no longer links any note to the removed widget.
        assertEquals(listOf<String?>(), notesOfWidget(widgetId))
    }

    /** What the home screen does once the widget is added: opens the configure activity its provider names. */
    private fun configure(widgetId: Int): NotePickerActivity {
        // Reads the appwidget-provider XML that the provider's meta-data points to.
        val info = app.packageManager.getReceiverInfo(ComponentName(app, NotesWidgetProvider::class.java), PackageManager.GET_META_DATA)
        val xml = info.loadXmlMetaData(app.packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)!!
        // Skips the parser's earlier events up to the appwidget-provider element, whose attributes
        // follow.
        while (xml.name != "appwidget-provider") xml.next()
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClassName(app, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        return Robolectric.buildActivity(NotePickerActivity::class.java, intent).setup().get()
    }

    private fun titles(picker: NotePickerActivity): List<String> {
        val list = picker.findViewById<RecyclerView>(R.id.grid_notes)!!
        // Waits for at least one item; only attached items are read, and one without tv_title is
        // skipped.
        AppRun.waitFor("the notes to pick") { list.childCount > 0 }
        return (0 until list.childCount).mapNotNull { list.getChildAt(it)?.findViewById<TextView>(R.id.tv_title)?.text?.toString() }
    }

    private fun pick(picker: NotePickerActivity, text: String) {
        val list = picker.findViewById<RecyclerView>(R.id.grid_notes)!!
        (0 until list.childCount).map { list.getChildAt(it)!! }.first { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == text }.performClick()
        AppRun.waitFor("the picker to close") { picker.isFinishing }
    }

    private fun notesOfWidget(widgetId: Int): List<String?> =
        AppRun.offMain { DataRepository(app).getNoteByWidgetId(widgetId)?.map { it.title } ?: listOf() }

    /**
     * The widget's list as the home screen fills it: from the RemoteViewsService named by the
     * adapter intent of the widget's last RemoteViews (Robolectric's widget views bind none), with
     * the data loaded off the main thread as a binder thread does.
     */
    private fun rows(widgetId: Int): List<String> {
        // Walks up the class hierarchy to the first class that declares the field, so private
        // fields of superclasses can be read.
        fun field(of: Any, name: String): Any? {
            var type: Class<*> = of.javaClass
            while (type.declaredFields.none { it.name == name }) type = type.superclass
            return type.getDeclaredField(name).apply { isAccessible = true }.get(of)
        }
        // The shadow keeps one entry per widget id in widgetInfos, and each entry holds the last
        // RemoteViews applied.
        val views = field((field(widgets, "widgetInfos") as Map<*, *>)[widgetId]!!, "lastRemoteViews")!!
        // The first action in the RemoteViews that declares mIntent gives the adapter intent for
        // the list.
        val intent = (field(views, "mActions") as List<*>).firstNotNullOf { action -> action!!.javaClass.declaredFields.firstOrNull { it.name == "mIntent" }?.let { field(action, "mIntent") as Intent } }
        val factory = Robolectric.setupService(WidgetRemoteViewsService::class.java).onGetViewFactory(intent)
        // Loaded as a host would: onDataSetChanged first, then each of count views.
        val rows = AppRun.offMain { factory.onDataSetChanged(); (0 until factory.count).map { factory.getViewAt(it) } }
        val list = widgets.getViewFor(widgetId).findViewById<ListView>(R.id.lv_note)!!
        // The loading placeholder must read "...".
        assertEquals("...", factory.loadingView.apply(app, list).findViewById<TextView>(R.id.text)?.text?.toString())
        // Each row is inflated against the widget's list as its parent; for the one picked note
        // this gives its title, then its content.
        return rows.map { it.apply(app, list).findViewById<TextView>(R.id.text)!!.text.toString() }
    }

    private fun find(fm: FragmentManager, tag: String): DialogFragment? =
        fm.findFragmentByTag(tag) as DialogFragment? ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, tag) }

    private fun dialog(activity: FragmentActivity, name: String): DialogFragment {
        // Dialogs here are tagged with their full class name, so "NoteColorDialogFragment" is
        // looked up under the fragment package.
        val tag = "app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.$name"
        AppRun.waitFor(name) { find(activity.supportFragmentManager, tag)?.view != null }
        return find(activity.supportFragmentManager, tag)!!
    }
}

package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.app.Activity
import android.app.IntentService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.PreferencesActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.SideMenuAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.StartDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.IconSideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.SideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.AdmobHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.GenericFileProvider
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.PendingIntentID
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app as a phone would, in Robolectric: from its launcher activity to the main screen. */
object AppRun {

    /** Lets the main looper and the app's background threads run until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        // The 20 second cap makes a condition that never holds fail the test instead of hanging
        // it.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Idling runs the tasks posted to the paused main looper, and the sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * What a new process gives the app and Robolectric doesn't: no singletons left by an earlier
     * test (the view-model factory keeps its Application, FileProvider the paths it read), request
     * codes counted from 0 again, and the manifest's providers: WorkManager set up as its
     * WorkManagerInitializer does, and the app's FileProvider.
     */
    fun boot() {
        // Nulling the cached instances makes the next getInstance build a new one with this test's
        // Application.
        for ((holder, field) in listOf(DBHelper::class.java to "mInstance", AdmobHelper::class.java to "mInstance",
                ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")) {
            holder.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        (PendingIntentID::class.java.getDeclaredField("counter").apply { isAccessible = true }.get(null) as AtomicInteger).set(0)
        val config = Configuration.Builder().build()
        // setDelegate replaces the instance that WorkManager.getInstance returns for the rest of
        // the test.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), config, WorkManagerTaskExecutor(config.taskExecutor)))
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The provider is created after the cache is cleared, so it reads its paths again.
        Robolectric.buildContentProvider(GenericFileProvider::class.java).create()
    }

    /** Starts SplashActivity and lets its delay pass; on a first run the start dialog is then shown. */
    fun splash(): SplashActivity {
        boot()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // idleFor advances the paused clock one second, past the splash delay, and runs what falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return splash
    }

    fun startDialog(splash: SplashActivity) = splash.supportFragmentManager
        .findFragmentByTag(StartDialogFragment::class.java.name) as StartDialogFragment?

    /** Picks the first country, language and format in the start dialog and taps Start. */
    fun answerStartDialog(dialog: StartDialogFragment) {
        val view = dialog.requireView()
        for (id in listOf(R.id.spinner_country, R.id.spinner_language, R.id.spinner_date)) {
            view.findViewById<AppCompatSpinner>(id)!!.setSelection(1)
        }
        view.findViewById<View>(R.id.btn_start)!!.performClick()
    }

    /** Opens the activity that [from] started last. */
    inline fun <reified T : android.app.Activity> next(from: android.app.Activity): T {
        // nextStartedActivity removes the intent it returns, so each started activity can be taken
        // only once.
        val intent = shadowOf(from).nextStartedActivity
        check(intent?.component?.className == T::class.java.name) { "${T::class.java.name} not started" }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** The notes list of the main screen, once it shows [count] rows or more. */
    fun notesList(main: MainActivity, count: Int = 1): RecyclerView {
        waitFor("the notes list") {
            (main.findViewById<RecyclerView>(R.id.grid_notes)?.adapter?.itemCount ?: 0) >= count
        }
        return main.findViewById<RecyclerView>(R.id.grid_notes)!!
    }

    /** The titles the notes list shows, headers included, from top to bottom. */
    fun rows(main: android.app.Activity): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.grid_notes) ?: return emptyList()
        // Child order is not adapter order once rows are recycled, so rows are sorted by adapter
        // position. Only rows that are laid out are seen.
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
            .mapNotNull { it.findViewById<android.widget.TextView>(R.id.tv_title)?.text?.toString() }
    }

    /** The notes list's row that shows [title]. */
    fun row(main: android.app.Activity, title: String): View {
        val list = main.findViewById<RecyclerView>(R.id.grid_notes)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tv_title)?.text?.toString() == title }
    }

    /** From the launcher through the first-run dialog (where shown) to the main screen. */
    fun start(): MainActivity {
        val splash = splash()
        startDialog(splash)?.let { answerStartDialog(it) }
        return next<MainActivity>(splash)
    }

    /** Writes what [view] shows to app/target/screens/NAME.png. */
    fun screenshot(view: View, name: String) {
        // Sizes are raised to at least 1 because createBitmap throws on a zero width or height, as
        // a view that is not laid out has.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory.
        val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun openSettings(main: MainActivity): PreferencesActivity {
        fromDrawer(main, R.id.action_prefs)
        return opened()
    }

    /** Runs [block] off the main thread, as Room requires, and returns its result. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        // runCatching carries the block's exception across the join, and getOrThrow rethrows it on
        // the calling thread.
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** Opens the drawer and taps its row for [actionId]. */
    fun fromDrawer(main: MainActivity, actionId: Int) {
        // Opening without animation puts the drawer's rows in place at once.
        main.findViewById<DrawerLayout>(R.id.drawer_layout)!!.openDrawer(GravityCompat.START, false)
        drawerRow(main, "$actionId") { it is IconSideMenuItem && it.actionId == actionId }.performClick()
    }

    /** The drawer row whose menu item [matches], once it is shown. */
    fun drawerRow(main: MainActivity, what: String, matches: (SideMenuItem?) -> Boolean): View {
        val menu = main.findViewById<RecyclerView>(R.id.menuList)!!
        val adapter = menu.adapter as SideMenuAdapter
        var position = -1
        waitFor("drawer row $what") {
            // The position is looked up again on every poll, because the adapter may be filled
            // later.
            position = (0 until adapter.itemCount).firstOrNull { matches(adapter.getMenuItem(it)) } ?: -1
            position >= 0
        }
        // findViewHolderForAdapterPosition returns null for rows off screen, so the row is
        // scrolled into view first.
        menu.scrollToPosition(position)
        waitFor("drawer row $what laid out") { !menu.hasPendingAdapterUpdates() && menu.findViewHolderForAdapterPosition(position) != null }
        return menu.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs the IntentService the app started last as Android does: onHandleIntent on a worker thread. */
    fun runStartedService() {
        lateinit var intent: Intent
        // All queued service starts are drained and only the last is kept, so earlier ones are
        // discarded.
        waitFor("a service started") { generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.lastOrNull()?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildIntentService(Class.forName(intent.component!!.className) as Class<IntentService>, intent).create().get()
        val onHandleIntent = IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        var failure: Throwable? = null
        // Reflection wraps the service's exception in InvocationTargetException, so its cause is
        // what gets rethrown.
        val worker = thread { try { onHandleIntent.invoke(service, intent) } catch (e: InvocationTargetException) { failure = e.cause } }
        // Polling instead of join keeps the main looper running while the service posts work to
        // it.
        waitFor("the service") { !worker.isAlive }
        failure?.let { throw it }
    }

    /** The activity of class [T] that the app started last. */
    inline fun <reified T : Activity> opened(): T {
        // The whole queue is drained, so later calls will not see these activities again.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        val intent = started.lastOrNull { it.component?.className == T::class.java.name } ?: error("${T::class.java.name} not started: $started")
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}

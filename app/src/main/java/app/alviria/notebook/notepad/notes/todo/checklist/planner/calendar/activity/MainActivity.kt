/*
 * Main screen built around a navigation drawer, whose side-menu list holds fixed action rows and
 * one row per category; taps either swap the content fragment, open a dialog or start another
 * activity. onCreate wires the views and a drawer toggle that refreshes the date label on every
 * open. It attaches a CategoriesViewModel whose LiveData pushes category rows into the side-menu
 * adapter, then shows the home category. The home category is loaded once on a worker thread and
 * cached in homeCategory. Back presses, preference callbacks and side-menu clicks all go back
 * through showCategory or showFragment.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter.SideMenuAdapter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.AboutDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.AddCategoryDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.CalendarFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.ExitDialog
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.HomeFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.NotesByCategoryFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.RateDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.ToDosFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.TrashFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.CategorySideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.DividerSideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.HeaderSideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.IconSideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.SideMenuItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.CategoriesViewModel
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository

import com.google.android.material.navigation.NavigationView

class MainActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any use; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toggle: ActionBarDrawerToggle
    private var toolbar: Toolbar? = null
    private var drawerLayout: DrawerLayout? = null
    private var navView: NavigationView? = null
    private var tvDateTime: AppCompatTextView? = null
    private var sideMenu: RecyclerView? = null
    private var sideMenuAdapter: SideMenuAdapter? = null
    private val prefs: Prefs = Prefs()
    private var categoriesVM: CategoriesViewModel? = null
    /**
     * Cached home category, written by the worker thread in showHomeCategory. It stays null when
     * the repository has no category 0, so every showHomeCategory call then queries again and
     * falls back to HomeFragment.
     */
    internal var homeCategory: Category? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Utils.enqueueUpdateWorkRequest(this)
        // Running this before setupSideBarMenu is harmless: LiveData delivers nothing until the
        // activity is at least STARTED, and by then sideMenuAdapter is set.
        setupVM()
        tvDateTime = findViewById(R.id.dateTimeLabel)
        drawerLayout = findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Anonymous subclass so that opening the drawer refreshes the date header, keeping it
        // current after midnight or a format change.
        toggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.open,
            R.string.close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                updateTodayDate()
            }
        }
        drawerLayout?.addDrawerListener(toggle)
        // Aligns the toggle's indicator with the drawer's current open or closed state; it must
        // run after the listener is added.
        toggle.syncState()
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            // Replaces the toggle's default icon with the app's own burger drawable.
            setHomeAsUpIndicator(R.drawable.ic_burger_small)
        }
        sideMenu = findViewById(R.id.menuList)
        sideMenu?.layoutManager = LinearLayoutManager(this)
        setupSideBarMenu()
        showHomeCategory()
        updateTodayDate()

        // Paired with unregisterPrefListener in onDestroy; without that call the listener would
        // outlive the activity.
        prefs.registerPrefListener(this, this)
    }

    private fun showHomeCategory() {
        if(homeCategory == null) {
            val repository = DataRepository(this@MainActivity)
            // The repository query runs off the main thread, and the result is handed back to the
            // UI thread through runOnUiThread before any fragment is shown.
            val thread = Thread(object : Runnable {
                override fun run() {
                    // The home category has id 0
                    homeCategory = repository.getCategory(0)?.firstOrNull()

                    runOnUiThread(object : Runnable {
                        override fun run() {
                            displayHomeCategoryFragment()
                            // The first-launch flag is cleared only on the loading path, not when
                            // a cached homeCategory is reused.
                            Prefs.setFirstLaunch(false, this@MainActivity)
                        }
                    })
                }
            })
            thread.start()
        } else {
            displayHomeCategoryFragment()
        }
    }

    /**
     * For example, with a cached category of id 0 this shows NotesByCategoryFragment for it; with
     * nothing cached it shows HomeFragment instead.
     */
    internal fun displayHomeCategoryFragment() {
        homeCategory?.let {
            showCategory(it)
        } ?: showFragment(HomeFragment::class.java.name, null, false)
    }

    /**
     * Unregisters before super so no preference callback reaches a destroyed activity.
     */
    override fun onDestroy() {
        prefs.unregisterPrefListener(this)
        super.onDestroy()
    }

    /**
     * Three-way choice. An open drawer is closed first, whatever fragment is shown. Otherwise, if
     * the NotesByCategoryFragment found by tag has categoryId 0, the exit dialog opens. Any other
     * case, such as categoryId 5 or no such fragment at all (categoryId null), goes back to the
     * home category.
     */
    override fun onBackPressed() {
        val currentFragment =
            (supportFragmentManager.findFragmentByTag(NotesByCategoryFragment::class.java.name)
                    as NotesByCategoryFragment?)
        val currentCategoryId = currentFragment?.categoryId
        var isHomeCategory = false

        if (currentCategoryId != null) {
            if (currentCategoryId == 0)
                isHomeCategory = true
        }
        if (drawerLayout?.isDrawerOpen(Gravity.START) == true)
            drawerLayout?.closeDrawer(Gravity.START)
        else if (isHomeCategory.not()) {
            showHomeCategory()
        } else
            ExitDialog.getInstance().show(supportFragmentManager, ExitDialog::class.java.name)
    }

    private fun setupVM() {
        categoriesVM = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[CategoriesViewModel::class.java]

        // Each emission rebuilds the complete list of category rows and hands all of it to
        // addCategories, not just the changes.
        categoriesVM?.getAllCategories()?.observe(this) {
            val sideBarItems = ArrayList<CategorySideMenuItem>()
            it.forEach { cat ->
                sideBarItems.add(CategorySideMenuItem(cat))
            }
            sideMenuAdapter?.addCategories(sideBarItems)
        }
    }


    private fun setupSideBarMenu() {
        sideMenuAdapter = SideMenuAdapter(sideMenuItemClickListener, this)
        sideMenu?.adapter = sideMenuAdapter
    }

    /**
     * Initialised when the activity is constructed, so it is already non-null when
     * setupSideBarMenu passes it to the adapter in onCreate.
     */
    private val sideMenuItemClickListener: SideMenuItemClickListener =
        object : SideMenuItemClickListener {
            override fun onSideMenuItemClick(position: Int) {

                // Drawers close on every tap, even taps on divider or header rows that then do
                // nothing.
                drawerLayout?.closeDrawers()
                val menuItem = sideMenuAdapter?.getMenuItem(position)
                // Divider and header rows are decoration only and trigger no action.
                if (menuItem is DividerSideMenuItem || menuItem is HeaderSideMenuItem) {
                    return
                }
                val fragmentName: String?
                val title: Int
                if (menuItem is IconSideMenuItem) {
                    // Dialog, preferences and add-category actions return early, leaving the
                    // current fragment and toolbar title unchanged.
                    fragmentName = when (menuItem.actionId) {
                        R.id.action_home -> HomeFragment::class.java.name
                        R.id.action_calendar -> CalendarFragment::class.java.name
                        R.id.action_trash -> TrashFragment::class.java.name
                        R.id.action_todos -> ToDosFragment::class.java.name
                        R.id.action_add_category -> {
                            AddCategoryDialogFragment.getInstance()
                                .show(
                                    supportFragmentManager,
                                    AddCategoryDialogFragment::class.java.name
                                )
                            return
                        }
                        R.id.action_prefs -> {
                            PreferencesActivity.startActivity(this@MainActivity)
                            return
                        }
                        R.id.action_about_us -> {
                            AboutDialogFragment.instance
                                .show(
                                    supportFragmentManager,
                                    AboutDialogFragment::class.java.name
                                )
                            return
                        }
                        R.id.action_rate_us -> {
                            RateDialogFragment.getInstance()
                                .show(
                                    supportFragmentManager,
                                    RateDialogFragment::class.java.name
                                )
                            return
                        }
                        else -> null
                    }
                    // Any action id not listed falls back to the app name. For an unknown id,
                    // fragmentName is null, so no fragment is swapped in, but the title is still
                    // reset.
                    title = when (menuItem.actionId) {
                        R.id.action_home -> R.string.notes
                        R.id.action_calendar -> R.string.calendar
                        R.id.action_trash -> R.string.trash
                        R.id.action_todos -> R.string.todo
                        else -> R.string.app_name
                    }
                    if (fragmentName != null) {
                        showFragment(fragmentName, null, false)
                    }
                    supportActionBar?.setTitle(getMyString(title))
                } else if (menuItem is CategorySideMenuItem) {
                    val category: Category = menuItem.category
                    showCategory(category)
                }
            }

            // Opens the category dialog pre-filled with the tapped category; taps on non-category
            // rows only close the drawers.
            override fun onSideMenuEditCategoryItemClick(position: Int) {
                val menuItem = sideMenuAdapter?.getMenuItem(position)
                if (menuItem is CategorySideMenuItem) {
                    AddCategoryDialogFragment.getInstance(menuItem.category)
                        .show(supportFragmentManager, AddCategoryDialogFragment::class.java.name)
                }
                drawerLayout?.closeDrawers()
            }
        }

    private fun updateTodayDate() {
        // Font size is reapplied on each refresh so a changed font-size preference reaches the
        // label as well.
        tvDateTime?.setTextSize(TypedValue.COMPLEX_UNIT_SP, FormatUtils.getMediumFontSize(this))
        tvDateTime?.text = FormatUtils.getHeaderDateText(this)
    }

    /**
     * Passes the category id to NotesByCategoryFragment under EXTRA_CATEGORY_ID and sets the
     * toolbar to the category's title.
     */
    private fun showCategory(category: Category) {
        val args = Bundle()
        args.putInt(Constants.EXTRA_CATEGORY_ID, category.getId())
        showFragment(NotesByCategoryFragment::class.java.name, args, false)
        supportActionBar?.title = category.title
    }

    /**
     * Both language and font-size changes need the date label and the side-menu titles redrawn
     * with the new settings.
     */
    override fun onLanguageChanged() {
        updateTodayDate()
        sideMenuAdapter?.updateTitles(this)
    }

    override fun onFontSizeChanged() {
        updateTodayDate()
        sideMenuAdapter?.updateTitles(this)
    }

    /**
     * A date/time format change affects only the header label, so the menu titles are left as they
     * are.
     */
    override fun onDateTimeFormatChanged() {
        updateTodayDate()
    }

    companion object {
        const val TAG = "MainActivity"

        /**
         * Convenience launcher; it adds no flags or extras to the intent.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}

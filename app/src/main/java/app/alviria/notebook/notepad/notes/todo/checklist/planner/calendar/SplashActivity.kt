/*
 * Shows a splash layout, starts the ads SDK, and after a one-second delay either opens the main
 * screen or, when Prefs reports a first launch, shows a start dialog. The dialog's click touches
 * the database and then opens the main screen. All delayed steps go through one Handler whose
 * queue is cleared in onDestroy, so no step runs after the activity is gone.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.os.Bundle
import android.os.Handler
import android.view.View

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.BaseActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.StartDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.AdmobHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository

import com.google.android.gms.ads.MobileAds

class SplashActivity : BaseActivity() {

    /**
     * Delay in milliseconds, shared by both branches.
     */
    private val delay = 1000L
    private var dialog: StartDialogFragment? = null
    // Runs the delayed steps, which are called off when the user leaves the splash screen
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Any ads setup failure is printed and swallowed so the splash still moves on.
        try {
            MobileAds.initialize(this, getString(R.string.admob_app_id))
            AdmobHelper.getInstance(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (Prefs.isFirstLaunch(this)) {
            // call dialog
            dialog = StartDialogFragment.getInstance(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dbFirstAccess()
                    MainActivity.startActivity(this@SplashActivity)
                    finish()
                }
            })
            handler.postDelayed({
                try {
                    dialog?.let {
                        val ft = supportFragmentManager.beginTransaction()
                        ft.add(it, StartDialogFragment::class.java.getName())
                        // Allowing state loss keeps the delayed add from throwing if the
                        // activity's state was already saved.
                        ft.commitAllowingStateLoss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, delay)
        } else {
            handler.postDelayed({
                MainActivity.startActivity(this@SplashActivity)
                finish()
            }, delay)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Runs one category query on a new thread to keep database work off the main thread; its
     * result is discarded.
     */
    private fun dbFirstAccess() {
        val repo = DataRepository(this)
        Thread(Runnable {
            repo.getCategory(0)
        }).start()
    }
}

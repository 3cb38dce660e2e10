/*
 * Gives fragments a floating action menu in which one main button toggles three child buttons for
 * a note, a to-do and the calendar, each with a text label. initFabGroup wires the views,
 * animations and click handlers from an inflated root and must run before the menu is used. isOpen
 * holds the state that openFabMenu and closeFabMenu flip. Label texts and sizes come from the
 * activity's strings and font settings and are refreshed through the PrefsListener callbacks.
 * String lookups go through BaseActivity when the host is one, and through plain resources
 * otherwise.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.BaseActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.PrefsListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton

open class BaseFragment : Fragment(), PrefsListener {
    /**
     * True while the child buttons are shown. The main button reads it to choose open or close,
     * and the delayed label task reads it too.
     */
    private var isOpen = false
    private var fabOpen: FloatingActionButton? = null
    private var fabAddNote: FloatingActionButton? = null
    private var fabAddTodo: FloatingActionButton? = null
    private var fabCalendar: FloatingActionButton? = null
    var tvNote: TextView? = null
    var tvToDo: TextView? = null
    var tvCalendar: TextView? = null
    private var animOpen: Animation? = null
    private var animClose: Animation? = null
    private var animRotateCw: Animation? = null
    private var animRotateCcw: Animation? = null

    /**
     * Every view lookup is null-safe, so a layout missing an id leaves that part of the menu
     * inert. The animations load from the fragment's context, so this needs an attached fragment.
     */
    protected fun initFabGroup(root: View?) {
        fabOpen = root?.findViewById(R.id.fab_add)
        fabAddNote = root?.findViewById(R.id.fab_note)
        fabAddTodo = root?.findViewById(R.id.fab_todo)
        fabCalendar = root?.findViewById(R.id.fab_calendar)
        tvNote = root?.findViewById(R.id.tv_note)
        tvToDo = root?.findViewById(R.id.tv_todo)
        tvCalendar = root?.findViewById(R.id.tv_calendar)

        animOpen = AnimationUtils.loadAnimation(context, R.anim.fab_open)
        animClose = AnimationUtils.loadAnimation(context, R.anim.fab_close)
        animRotateCw = AnimationUtils.loadAnimation(context, R.anim.fab_rotate_cw)
        animRotateCcw = AnimationUtils.loadAnimation(context, R.anim.fab_rotate_ccw)
        fabOpen?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isOpen) {
                        closeFabMenu()
                    } else {
                        openFabMenu()
                    }
                }
            })
        fabAddNote?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    onFabAddNoteClicked()
                }
            })
        fabAddTodo?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    onFabAddToDoClicked()
                }
            })
        fabCalendar?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    onFabCalendarClicked()
                }
            })
        updateTitles()
        updateFontSize()
    }

    /**
     * Each child click only closes the menu here, so an override that skips super leaves the menu
     * open.
     */
    open fun onFabAddNoteClicked() {
        closeFabMenu()
    }

    open fun onFabAddToDoClicked() {
        closeFabMenu()
    }

    open fun onFabCalendarClicked() {
        closeFabMenu()
    }

    private fun openFabMenu() {
        fabOpen?.startAnimation(animRotateCw)
        fabAddNote?.startAnimation(animOpen)
        fabAddNote?.isClickable = true
        fabAddTodo?.startAnimation(animOpen)
        fabAddTodo?.isClickable = true
        fabCalendar?.startAnimation(animOpen)
        fabCalendar?.isClickable = true

        // Labels appear after half of the open animation's duration. If animOpen is null, the 300
        // ms fallback gives a 150 ms delay.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                // A menu closed again before the delay ends keeps its labels hidden.
                if (!isOpen) return
                activity?.runOnUiThread {
                    tvNote?.visibility = View.VISIBLE
                    tvToDo?.visibility = View.VISIBLE
                    tvCalendar?.visibility = View.VISIBLE
                }
            }
        }, (animOpen?.duration ?: 300L) / 2)
        // Set after posting, but the task runs later, so it still sees true unless closeFabMenu
        // ran in between.
        isOpen = true
    }

    private fun closeFabMenu() {
        fabOpen?.startAnimation(animRotateCcw)
        fabAddNote?.startAnimation(animClose)
        fabAddNote?.isClickable = false
        fabAddTodo?.startAnimation(animClose)
        fabAddTodo?.isClickable = false
        fabCalendar?.startAnimation(animClose)
        fabCalendar?.isClickable = false
        // Labels hide at once, without the delay the open path uses.
        tvNote?.visibility = View.INVISIBLE
        tvToDo?.visibility = View.INVISIBLE
        tvCalendar?.visibility = View.INVISIBLE
        isOpen = false
    }

    /**
     * Returns an empty string when the fragment is detached, so callers such as updateTitles set
     * blank text instead of failing.
     */
    fun getMyString(id: Int): String {
        val activity = getActivity()
        return if (activity != null) {
            if (activity is BaseActivity) {
                activity.getMyString(id)
            } else {
                activity.getString(id)
            }
        } else {
            ""
        }
    }

    /**
     * Unlike getMyString, this has no detached case and falls back to the fragment's own resources
     * when the host is not a BaseActivity.
     */
    fun getMyStringArray(id: Int): Array<String> {
        return if (getActivity() is BaseActivity) {
            (getActivity() as BaseActivity).getMyStringArray(id)
        } else {
            getResources().getStringArray(id)
        }
    }

    private fun updateTitles() {
        tvCalendar?.setText(getMyString(R.string.calendar))
        tvNote?.setText(getMyString(R.string.notes))
        tvToDo?.setText(getMyString(R.string.todo))
    }

    private fun updateFontSize() {
        // The value is applied in sp units to all three labels.
        val fontSize = FormatUtils.getMediumFontSize(activity)
        tvCalendar?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        tvNote?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        tvToDo?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)

    }

    override fun onLanguageChanged() {
        updateTitles()
    }

    override fun onFontSizeChanged() {
        updateFontSize()
    }

    /**
     * Date format and ad settings do not affect the menu. BaseBannerFragment overrides the ad
     * callback.
     */
    override fun onDateTimeFormatChanged() {}

    override fun onAdmobPrefsChanged() {}
}

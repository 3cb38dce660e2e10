/*
 * Hosts the checklist editor. onCreate reads the mode and widget flags from the intent, then shows
 * ShareNoteFragment for MODE_SHARE or EditorToDoFragment otherwise, passing the intent extras on.
 * Back presses follow the same chain as in NoteEditorActivity: pop the back stack, offer
 * SaveDialogFragment for unsaved checklist changes, then call showAds. showAds leaves the screen
 * either at once or through the interstitial callbacks. The mode constants come from
 * NoteEditorActivity, so both activities read the same "mode" values.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.EditorBaseFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.EditorToDoFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.SaveDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.ShareNoteFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.AdmobHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs

/**
 * Checklist counterpart of NoteEditorActivity: same back, save and ad flow, but it has no
 * ACTION_SEND handling.
 */
class NoteToDoActivity : BaseBannerActivity() {
    private var mode: Int = 0
    private var shareMode = 1


    /*Ads*/
    private var mAdmobHelper: AdmobHelper? = null

    /**
     * The ad listener is attached before setContentView and removed in onDestroy, so its
     * registration lasts exactly as long as this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdmobHelper = AdmobHelper.getInstance(this)
        mAdmobHelper?.addInterstitialCallback(mIntListener)
        setContentView(R.layout.activity_todo_editor)

        intent?.let {
            // A missing "mode" falls back to the editor; the values are those of NoteEditorActivity.
            mode = it.getIntExtra("mode", NoteEditorActivity.MODE_EDITOR)
        }
        intent?.let {
            shareMode = it.getIntExtra("shareMode", ShareNoteFragment.MODE_IMG)
        }
        intent?.let {
            fromWidget = it.getBooleanExtra("fromWidget", false)
        }

        // Any mode other than MODE_SHARE, unknown values included, opens the checklist editor.
        if(mode == NoteEditorActivity.MODE_SHARE){
            val fragmentName = ShareNoteFragment::class.java.name
            showFragment(fragmentName, intent?.extras, false)
        } else {
            val fragmentName = EditorToDoFragment::class.java.name
            showFragment(fragmentName, intent?.extras, false)
        }
    }

    override fun onDestroy() {
        mAdmobHelper?.removeInterstitialCallback(mIntListener)
        super.onDestroy()
    }

    /**
     * If the back stack has entries, back only pops one; the save prompt and the ad appear only
     * from the root fragment.
     */
    public override fun onBackPressed() {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            goBack()
        } else {
            // While ShareNoteFragment is shown this lookup finds nothing, so back skips the save
            // prompt and calls showAds.
            val fragment =
                fm.findFragmentByTag(EditorToDoFragment::class.java.name) as EditorBaseFragment?
            if (fragment != null && fragment.hasChanges()) {
                SaveDialogFragment
                    .getInstance(View.OnClickListener { view -> fragment.saveNote() },
                        View.OnClickListener { view ->
                            this@NoteToDoActivity.showAds()
                        })
                    .show(fm, SaveDialogFragment::class.java.name)
            }  else {
                showAds()
            }
        }
    }

    /**
     * When an ad is shown, leaving waits for mIntListener. Without an ad, a widget launch closes
     * the task and any other launch goes back.
     */
    fun showAds() {
        if (Prefs.shouldShowInterstitialAd(this)) {
            mAdmobHelper?.showInterstitialAd(this)
        } else {
            if (fromWidget) {
                closeApp()
            } else {
                goBack()
            }
        }
    }

    /**
     * Created at construction, before onCreate registers it; both callbacks lead to the same exit
     * as the no-ad branch of showAds.
     */
    private val mIntListener : AdmobHelper.InterstitialCallback = object : AdmobHelper.InterstitialCallback {
        override fun onCloseAdCallback() {
            if (fromWidget) {
                closeApp()
            } else {
                goBack()
            }
        }

        override fun onFailedCallback(message: String?) {
            // Errors are logged under the NoteEditorActivity tag, so they appear among that
            // activity's log lines.
            Log.e("NoteEditorActivity", "Interstitial ad error: $message")
            if (fromWidget) {
                closeApp()
            } else {
                goBack()
            }
        }
    }

    private var fromWidget: Boolean = false

    /**
     * Calls finishAffinity on API 17 to 20 and finishAndRemoveTask from API 21.
     */
    private fun closeApp() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            finishAffinity()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()
        }
    }

    /**
     * Goes straight to the superclass handler so the save and ad checks in onBackPressed do not
     * run a second time.
     */
    private fun goBack() {
        super.onBackPressed()
    }


    companion object {

        /**
         * These helpers leave "mode" unset, relying on the MODE_EDITOR fallback in onCreate.
         */
        fun startActivity(context: Context?, categoryId: Int) {
            val intent = Intent(context, NoteToDoActivity::class.java)
            intent.putExtra(Constants.EXTRA_CATEGORY_ID, categoryId)
            context?.startActivity(intent)
        }

        /**
         * This intent carries no extras, so onCreate hands showFragment a null extras bundle.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, NoteToDoActivity::class.java)
            context?.startActivity(intent)
        }

        fun startActivityForExistingNote(context: Context?, note: Note) {
            val intent = Intent(context, NoteToDoActivity::class.java)
            intent.putExtra(Constants.EXTRA_NOTE_ID, note.noteId)
            context?.startActivity(intent)
        }

        /**
         * Unlike NoteEditorActivity, there is no notification-based variant here, so no
         * notificationDate or notificationTime extras reach the share fragment from this class.
         */
        fun startActivityForSharing(context: Context?, note: Note, shareMode: Int) {
            val intent = Intent(context, NoteToDoActivity::class.java)
            intent.putExtra(Constants.EXTRA_NOTE_ID, note.noteId)
            // MODE_SHARE selects ShareNoteFragment in onCreate.
            intent.putExtra("mode", NoteEditorActivity.MODE_SHARE)
            intent.putExtra("shareMode", shareMode)
            context?.startActivity(intent)
        }
    }

}

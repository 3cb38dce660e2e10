/*
 * Hosts the note editor screen. onCreate reads the mode, share and widget flags from the launching
 * intent and shows either EditorNoteFragment or ShareNoteFragment with the intent extras, and
 * plain text shared through ACTION_SEND is handled before the mode check. Back presses go through
 * onBackPressed, which offers a SaveDialogFragment when the editor has unsaved changes and
 * otherwise calls showAds. showAds either shows an interstitial, whose close or failure callback
 * later leaves the screen, or leaves at once. mIntListener is registered with the AdmobHelper in
 * onCreate and removed in onDestroy, and the companion helpers build the intents that onCreate
 * expects.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.EditorBaseFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.EditorNoteFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.SaveDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.ShareNoteFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.AdmobHelper
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs

class NoteEditorActivity : BaseBannerActivity() {
    /**
     * Chooses the fragment in onCreate; this value is replaced by the "mode" extra, or by
     * MODE_EDITOR when the intent lacks that extra.
     */
    private var mode: Int = 0
    private var shareMode = 1


    /*Ads*/
    private var mAdmobHelper: AdmobHelper? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is attached here, before any back press can reach showAds, so an ad shown
        // later reports back to this activity.
        mAdmobHelper = AdmobHelper.getInstance(this)
        mAdmobHelper?.addInterstitialCallback(mIntListener)
        setContentView(R.layout.activity_note_editor)

        intent?.let {
            mode = it.getIntExtra("mode", MODE_EDITOR)
        }
        intent?.let {
            shareMode = it.getIntExtra("shareMode", ShareNoteFragment.MODE_IMG)
        }
        intent?.let {
            fromWidget = it.getBooleanExtra("fromWidget", false)
        }

        // An ACTION_SEND intent skips the mode check: even with "mode" set to MODE_SHARE, shared
        // plain text opens EditorNoteFragment.
        val action = if (intent == null) null else intent.action

        if (Intent.ACTION_SEND == action) {
            // Only shared plain text is accepted; anything else closes the editor
            if ("text/plain" == intent.type) {
                val fragmentName = EditorNoteFragment::class.java.name
                showFragment(fragmentName, intent?.extras, false)
            } else {
                goBack()
            }
        } else if(mode == MODE_SHARE){
            val fragmentName = ShareNoteFragment::class.java.name
            showFragment(fragmentName, intent?.extras, false)
        } else {
            val fragmentName = EditorNoteFragment::class.java.name
            showFragment(fragmentName, intent?.extras, false)
        }
    }

    override fun onDestroy() {
        mAdmobHelper?.removeInterstitialCallback(mIntListener)
        super.onDestroy()
    }

    /**
     * If the fragment back stack has entries, back only pops one, so the save prompt and the ad
     * come into play only from the root fragment.
     */
    public override fun onBackPressed() {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            goBack()
        } else {
            // In share mode no fragment is found under this tag, so fragment is null and back goes
            // straight to showAds with no save prompt.
            val fragment =
                fm.findFragmentByTag(EditorNoteFragment::class.java.name) as EditorBaseFragment?
            if (fragment != null && fragment.hasChanges()) {
                // The first listener saves through the fragment; the second skips saving and
                // continues to showAds.
                SaveDialogFragment
                    .getInstance(View.OnClickListener { view -> fragment.saveNote() },
                        View.OnClickListener { view ->
                            this@NoteEditorActivity.showAds()
                        })
                    .show(fm, SaveDialogFragment::class.java.name)
            } else {
                 showAds()
            }
        }
    }

    /**
     * When an ad is shown, the screen is not left here and leaving waits for mIntListener. Without
     * an ad, a widget launch closes the task and a normal launch goes back.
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
     * Property initialisers run at construction, so this is already set when onCreate registers
     * it; close and failure both end in the same exit as the no-ad branch of showAds.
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
     * Calls finishAffinity on API 17 to 20 and finishAndRemoveTask from API 21, which also removes
     * the task from the recents list.
     */
    private fun closeApp() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            finishAffinity()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()
        }
    }

    /**
     * Calls the superclass directly, because calling the overridden onBackPressed here would run
     * the save and ad checks again.
     */
    private fun goBack() {
        super.onBackPressed()
    }


    companion object {

        const val MODE_EDITOR = 0
        const val MODE_SHARE = 1


        /**
         * Each helper sets "mode" explicitly and accepts a nullable context; a null context still
         * builds the intent but starts nothing.
         */
        fun startActivity(context: Context?, categoryId: Int) {
            val intent = Intent(context, NoteEditorActivity::class.java)
            intent.putExtra(Constants.EXTRA_CATEGORY_ID, categoryId)
            intent.putExtra("mode", MODE_EDITOR)
            context?.startActivity(intent)
        }

        fun startActivity(context: Context?) {
            val intent = Intent(context, NoteEditorActivity::class.java)
            intent.putExtra("mode", MODE_EDITOR)
            context?.startActivity(intent)
        }

        fun startActivityForExistingNote(context: Context?, note: Note) {
            val intent = Intent(context, NoteEditorActivity::class.java)
            intent.putExtra(Constants.EXTRA_NOTE_ID, note.noteId)
            intent.putExtra("mode", MODE_EDITOR)
            context?.startActivity(intent)
        }

        fun startActivityForSharing(context: Context?, note: Note, shareMode: Int) {
            val intent = Intent(context, NoteEditorActivity::class.java)
            intent.putExtra(Constants.EXTRA_NOTE_ID, note.noteId)
            intent.putExtra("mode", MODE_SHARE)
            intent.putExtra("shareMode", shareMode)
            context?.startActivity(intent)
        }

        /**
         * Adds the notification's eventStartDate and alarmTime as extras, which onCreate passes on
         * unchanged to ShareNoteFragment.
         */
        fun startActivityForSharing(context: Context?, nn: NotificationsWithNote, shareMode: Int) {
            val intent = Intent(context, NoteEditorActivity::class.java)
            intent.putExtra(Constants.EXTRA_NOTE_ID, nn.note.noteId)
            intent.putExtra("notificationDate", nn.notification.eventStartDate)
            intent.putExtra("notificationTime", nn.notification.alarmTime)
            intent.putExtra("mode", MODE_SHARE)
            intent.putExtra("shareMode", shareMode)
            context?.startActivity(intent)
        }
    }

}

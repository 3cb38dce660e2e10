/*
 * Robolectric tests of how the app handles stored and fetched ad settings. The first test starts
 * the app with both ads enabled and checks that the list and the editor get banners with the
 * stored unit id but no loaded ad. It also checks that leaving the editor still closes it and
 * resets the exit counter. The second test serves ad settings from a local BackendServer, runs the
 * periodic ad work by hand and checks what lands in Prefs.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.view.ViewGroup
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.NoteEditorActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.stubs.BackendServer
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun bannerAndInterstitialGetNoAdAndTheScreensGoOn() {
        val app = RuntimeEnvironment.getApplication()
        // An earlier ad config switched both ads on, and the next exit from an editor is the tenth.
        Prefs.setAdsPref("earlier~app", "earlier/banner", 1, "earlier/interstitial", 1, app)
        // commit writes synchronously, so the counter is in place before the app starts.
        app.getSharedPreferences("prefsGeneral", 0).edit().putInt("mainScreenViewsCount", 10).commit()
        val main = AppRun.start()
        val list = AppRun.notesList(main, 2)
        val banner = main.findViewById<ViewGroup>(R.id.adBannerContainer)!!
        AppRun.waitFor("the list's banner") { banner.childCount == 1 }
        assertEquals("earlier/banner", (banner.getChildAt(0) as AdView).adUnitId)
        // No child views means no ad was loaded into the banner.
        assertEquals(0, (banner.getChildAt(0) as AdView).childCount)

        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title)?.text == main.getString(R.string.sample_text_note_title) }
            .performClick()
        val editor = AppRun.next<NoteEditorActivity>(main)
        val editorBanner = editor.findViewById<ViewGroup>(R.id.adBannerContainer)!!
        assertEquals(0, (editorBanner.getChildAt(0) as AdView).childCount)
        editor.onBackPressed()
        // The editor still closes although no interstitial could be shown.
        AppRun.waitFor("the editor to close without an interstitial") { editor.isFinishing }
        // The interstitial was asked for: the exit counter started again.
        assertEquals(1, app.getSharedPreferences("prefsGeneral", 0).getInt("mainScreenViewsCount", 0))
    }

    @Test
    fun adSettingsWorkerStoresTheServersSettings() {
        val server = BackendServer()
        // Port 0 lets the server pick a free port. Both server properties point at it for this
        // test only, and the finally block clears them again.
        val base = "http://127.0.0.1:${server.start(0)}/api/"
        System.setProperty("alviria.server1", base)
        System.setProperty("alviria.server2", base)
        try {
            val main = AppRun.start()
            // When the periodic job is due and the phone is online, JobScheduler has SystemJobService start the work.
            val workManager = WorkManagerImpl.getInstance(main)
            // single fails the test unless exactly one work item has that unique name; starting it
            // by id runs it without waiting for its schedule.
            workManager.startWork(workManager.getWorkInfosForUniqueWork("periodic_ad_update").get().single().id.toString())
            AppRun.waitFor("the ad settings") { Prefs.getBannerId(main) != null }
            assertEquals(listOf("stand-in~us", "stand-in/us-banner", "stand-in/us-interstitial"),
                listOf(Prefs.getAdmobAppId(main), Prefs.getBannerId(main), Prefs.getInterstitialId(main)))
            // The statuses served leave both ads disabled.
            assertFalse(Prefs.isBannerEnabled(main) || Prefs.isInterstitialEnabled(main))
        } finally {
            server.stop()
            System.clearProperty("alviria.server1")
            System.clearProperty("alviria.server2")
        }
    }
}

/*
 * Fetches ad settings for a fixed country code from one of two backend servers and stores them in
 * Prefs. doWork runs the fetch once. loadAdPrefsFromWebAPI asks the first server and asks the
 * second only when the first answers with a non-2xx status, then hands the first successful body
 * to saveAdPrefs. saveAdPrefs turns the two status strings into numbers and writes the settings
 * only when every field is present.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.web.AdPrefsGsonModel
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.web.CalendarAPI

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UpdateAdPrefsWorker(context: Context, workerParams: WorkerParameters)
    : Worker(context, workerParams) {

    companion object {
        const val TAG = "UpdateAdPrefsWorker"
    }

    /** Context of this worker **/
    private var mContext: Context? = context

    /** Gson instance **/
    private val mGson: Gson = GsonBuilder().setLenient().create()

    /** Retrofit wrapper instance. This instance connects to our server. **/
    private val mRetrofit1: Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("alviria.server1", "https://one.backend.example/api/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .build()

    /** Retrofit wrapper instance. This instance connects to our server **/
    private val mRetrofit2: Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("alviria.server2", "https://two.backend.example/api/"))
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .build()

    /** HTTP call instance for the first server **/
    private val mCalendarAPI1: CalendarAPI = mRetrofit1.create(CalendarAPI::class.java)

    /** HTTP call instance for the fallback server **/
    private val mCalendarAPI2: CalendarAPI = mRetrofit2.create(CalendarAPI::class.java)

    /**
     * Runs synchronously on WorkManager's background thread, and the fetch result becomes the
     * worker's result, so a non-2xx status from both servers reports Result.failure().
     */
    override fun doWork(): Result {
        Log.d(TAG, "doWork")
        val retVal = loadAdPrefsFromWebAPI()
        // Cleared only after the fetch has returned, since saveAdPrefs hands mContext to
        // Prefs.setAdsPref.
        mContext = null
        return retVal
    }

    private fun loadAdPrefsFromWebAPI(): Result {
        Log.d(TAG, "loadAdPrefsFromWebAPI")

        // Using try 1
        val response = mCalendarAPI1.sendAdMobRequest(Constants.ADS_COUNTRY_CODE).execute()
        // Any 2xx status counts as success even when the body is null; saveAdPrefs then writes
        // nothing, but the worker still reports success.
        if (response.isSuccessful) {
            Log.d(TAG, "response1 - successful")
            saveAdPrefs(response.body())
            return Result.success()
        } else {
            Log.e(TAG, "Response to adPrefsTry1 was unsuccessful: " + response.errorBody()?.string())
        }

        // Using try 2
        val response2 = mCalendarAPI2.sendAdMobRequest(Constants.ADS_COUNTRY_CODE).execute()
        // Reached only when the first server gave a non-2xx status.
        if (response2.isSuccessful) {
            Log.d(TAG, "response2 - successful")
            saveAdPrefs(response2.body())
            return Result.success()
        } else {
            Log.e(TAG, "Response to adPrefsTry2 was unsuccessful: " + response2.errorBody()?.string())
        }

        // Neither server gave a 2xx status, so the stored ad settings stay as they were.
        return Result.failure()
    }

    private fun saveAdPrefs(adPrefs: AdPrefsGsonModel?) {
        Log.d(TAG, "saving ad prefs:\n" +
                adPrefs?.app_id + '\n' +
                adPrefs?.banner_ad_id + '\n' +
                adPrefs?.banner_status + '\n' +
                adPrefs?.inertial_ads_id + '\n' +
                adPrefs?.inertial_status + '\n' +
                adPrefs?.id)
        try {
            val appId = adPrefs?.app_id
            val bannerId = adPrefs?.banner_ad_id
            // Status strings are parsed as base-10 numbers and a missing one becomes -1, so "1"
            // gives 1 while null gives -1 and blocks the save below.
            val bannerStatus = adPrefs?.banner_status?.toInt(10) ?: -1
            val intId = adPrefs?.inertial_ads_id
            val intStatus = adPrefs?.inertial_status?.toInt(10) ?: -1
            // Settings are written only as a complete set, with all three ids present and both
            // statuses at 0 or above.
            if (appId != null && bannerId != null && bannerStatus > -1 && intId != null && intStatus > -1) {
                Prefs.setAdsPref(appId, bannerId, bannerStatus, intId, intStatus, mContext)
            }
        } catch (e: Exception) {
            // A status that is not a number, such as "on", makes toInt throw, and the exception is
            // only printed, so nothing is written to Prefs.
            e.printStackTrace()
        }
    }

}

package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.web.CalendarAPI
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.web.EventGsonModel

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.IOException

/**
 * Downloads holidays for the stored country, replaces older holiday notes of the same category,
 * and then schedules alarms.
 */
class UpdateHolidaysWorker(context: Context, workerParams: WorkerParameters)
    : Worker(context, workerParams) {

    companion object {
        const val TAG = "UpdateHolidaysWorker"
    }

    /** Context of this worker **/
    private var mContext: Context? = context

    /** Data repository **/
    private var repo: DataRepository? = DataRepository(context)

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
     * Alarm scheduling is requested whatever the result, so existing notes still get alarms after
     * a failed download.
     */
    override fun doWork(): Result {
        val retVal = loadHolidaysDataFromWebAPI()
        val ctx = mContext
        if (ctx != null) {
            // enqueue the scheduler on the main thread
            Handler(Looper.getMainLooper()).post {
                // start scheduler
                ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(ctx)
            }
        }
        // The context is cleared only after it has been captured in ctx, so the posted runnable
        // still has one.
        mContext = null
        return retVal
    }

    /**
     * The second server is only tried when the first answers with a non-2xx status or can't be
     * reached. Both requests use the country currently saved in Prefs.
     */
    private fun loadHolidaysDataFromWebAPI(): Result {
        Log.d(TAG, "loadHolidaysDataFromWebAPI")

        // Using try 1
        val call1 = mCalendarAPI1.sendEventsRequest(Prefs.getCountry(mContext))
        val response1 = try { call1.execute() } catch (e: IOException) { Log.e(TAG, "eventsTry1 failed", e); null }
        if (response1 != null && response1.isSuccessful) {
            Log.d(TAG, "response1 - successful")
            addEventsToDB(response1.body())
            return Result.success()
        } else {
            Log.e(TAG, "Response to eventsTry1 was unsuccessful: " + response1?.errorBody()?.string())
        }

        // Using try 2
        val call2 = mCalendarAPI2.sendEventsRequest(Prefs.getCountry(mContext))
        val response2 = try { call2.execute() } catch (e: IOException) { Log.e(TAG, "eventsTry2 failed", e); null }
        if (response2 != null && response2.isSuccessful) {
            Log.d(TAG, "response2 - successful")
            addEventsToDB(response2.body())
            return Result.success()
        } else {
            Log.e(TAG, "Response to eventsTry2 was unsuccessful: " + response2?.errorBody()?.string())
        }

        return Result.failure()
    }

    /**
     * Entries without a note, a start date or an end date are skipped. Dates must match
     * yyyy-MM-dd, otherwise parse throws and the rest of the list is lost.
     */
    private fun addEventsToDB(gsonEvents: List<EventGsonModel>?) {
        if (mContext == null) return
        Log.d(TAG, "adding events to db: " + gsonEvents?.size)
        if (gsonEvents == null || gsonEvents.isEmpty()) return
        // Categories whose old notes this run has removed, so holidays of one category that come
        // later in the list don't remove the ones added before them.
        val replacedCategories = HashSet<Int>()
        for (gsonNote in gsonEvents) {
            val noteToAdd = Note.getNoteFromGson(gsonNote)
            val start = gsonNote.start_date
            val end = gsonNote.end_date
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            if (noteToAdd == null || start == null || end == null) continue
            val startDate = LocalDate.parse(start, formatter)
            val endDate = LocalDate.parse(end, formatter)
            // Notifications are anchored at 00:01 on each day, not at exact midnight.
            val alarmTime = LocalTime.of(0, 1, 0)
            val noteCategoryId = noteToAdd.categoryId
            // remove old holiday notes with the same categoryId
            if (noteCategoryId != null && replacedCategories.add(noteCategoryId)) {

                // Deleting by category before inserting keeps one copy of each holiday when the
                // worker runs again.
                val oldNoteList: List<Note>? = repo?.getHolidayNoteSync(noteCategoryId)

                if (oldNoteList != null && oldNoteList.isNotEmpty()) {
                    // found an old note
                    repo?.deleteNotes(oldNoteList)
                }

            }

            // add noteToAdd to the db
            val noteIdLong = repo?.addNoteSync(noteToAdd)
            // The row id returned by the insert is narrowed to Int and stored on the note, so the
            // notifications generated below point at the new row.
            val noteId = noteIdLong?.toInt()
            noteToAdd.noteId = noteId

            // The whole span in days, so for a start on the 5th and an end on the 7th it gives 2.
            val daysToAddNotifications = startDate.until(endDate, ChronoUnit.DAYS).toInt()

            // The range is inclusive, so the 2 from the example yields three days of
            // notifications, and a single-day holiday yields one.
            for (j in 0..daysToAddNotifications) {
                // generate notifications
                val dateWithTime = LocalDateTime.of(startDate.plusDays(j.toLong()), alarmTime)
                val notifications = NotificationEvent.generateNotificationsForNote(noteToAdd, dateWithTime, Constants.PERIOD_NONE)
                repo?.addNotifications(notifications, mContext!!)
            }
        }
    }

}

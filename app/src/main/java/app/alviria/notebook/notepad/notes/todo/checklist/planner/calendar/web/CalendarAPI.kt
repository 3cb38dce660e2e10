/*
 * Retrofit service with two GET requests, each taking one string query parameter and returning a
 * Call that does nothing until it is executed or enqueued.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.web

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CalendarAPI {
    @GET("ad-mob/app")
    fun sendAdMobRequest(@Query("id") alias: String): Call<AdPrefsGsonModel>

    @GET("events/gba")
    fun sendEventsRequest(@Query("alias") alias: String): Call<List<EventGsonModel>>
}

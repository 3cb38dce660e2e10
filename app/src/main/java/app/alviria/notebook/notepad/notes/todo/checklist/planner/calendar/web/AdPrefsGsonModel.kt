package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.web

/**
 * The ad settings from ad-mob/app, fields named like its JSON keys; the statuses are numbers
 * sent as text.
 */
data class AdPrefsGsonModel(
    val id: String? = null,
    val app_id: String? = null,
    val banner_ad_id: String? = null,
    val banner_status: String? = null,
    val inertial_ads_id: String? = null,
    val inertial_status: String? = null
)

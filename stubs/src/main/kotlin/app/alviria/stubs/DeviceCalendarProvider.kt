// Stand-in for the device calendar provider (CalendarContract, authority com.android.calendar): a
// ContentProvider over an in-memory SQLite database holding the calendars and events put in it.
package app.alviria.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events

/**
 * Serves Calendars.CONTENT_URI and Events.CONTENT_URI, each also with an appended row id. A
 * calendar has the columns _id, account_name, calendar_displayName and ownerAccount; an event has
 * _id, calendar_id (of an existing calendar; deleting the calendar deletes its events), title,
 * dtstart, dtend, allDay and hasAlarm. Register it with
 * Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY).
 */
class DeviceCalendarProvider : ContentProvider() {
    private lateinit var database: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        database = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)

            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE $CALENDARS (${Calendars._ID} INTEGER PRIMARY KEY, " +
                        "${Calendars.ACCOUNT_NAME} TEXT, ${Calendars.CALENDAR_DISPLAY_NAME} TEXT, " +
                        "${Calendars.OWNER_ACCOUNT} TEXT)")
                // There is no eventTimezone column, so an insert that carries one fails here. The
                // platform provider requires eventTimezone on every event insert.
                db.execSQL("CREATE TABLE $EVENTS (${Events._ID} INTEGER PRIMARY KEY, " +
                        "${Events.CALENDAR_ID} INTEGER NOT NULL REFERENCES $CALENDARS ON DELETE CASCADE, " +
                        "${Events.TITLE} TEXT, ${Events.DTSTART} INTEGER, ${Events.DTEND} INTEGER, " +
                        "${Events.ALL_DAY} INTEGER NOT NULL DEFAULT 0, ${Events.HAS_ALARM} INTEGER NOT NULL DEFAULT 0)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return database.readableDatabase.query(table, projection, where, args, null, null, sortOrder)
            .apply { setNotificationUri(context!!.contentResolver, uri) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        require(uri.pathSegments.size == 1) { "Cannot insert at $uri" }
        val (table) = target(uri, null, null)
        val id = database.writableDatabase.insertOrThrow(table, null, values ?: ContentValues())
        changed(uri)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return database.writableDatabase.update(table, values, where, args).also { if (it > 0) changed(uri) }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return database.writableDatabase.delete(table, where, args).also { if (it > 0) changed(uri) }
    }

    override fun getType(uri: Uri): String? = null

    /** The table of the URI, and the selection narrowed to the row id the URI may end with. */
    private fun target(uri: Uri, selection: String?, args: Array<String>?): Triple<String, String?, Array<String>?> {
        val path = uri.pathSegments
        val table = path.firstOrNull()?.takeIf { uri.authority == AUTHORITY && (it == CALENDARS || it == EVENTS) }
        val id = path.getOrNull(1)
        require(table != null && path.size <= 2 && (id == null || id.toLongOrNull() != null)) { "Unknown URI $uri" }
        if (id == null) return Triple(table, selection, args)
        val where = "_id = ?" + if (selection.isNullOrEmpty()) "" else " AND ($selection)"
        return Triple(table, where, arrayOf(id) + args.orEmpty())
    }

    private fun changed(uri: Uri) = context!!.contentResolver.notifyChange(uri, null)

    companion object {
        private const val AUTHORITY = "com.android.calendar"
        private const val CALENDARS = "calendars"
        private const val EVENTS = "events"
    }
}

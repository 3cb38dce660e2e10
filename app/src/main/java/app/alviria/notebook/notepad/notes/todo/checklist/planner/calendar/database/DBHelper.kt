/*
 * Process-wide holder that builds the Room database. The first time the database file is created,
 * it seeds two categories and two sample notes. Seed text comes from Resources localized to the
 * language stored in Prefs. Those Resources are cached in res and rebuilt only when the preferred
 * language changes. Seeding writes raw ContentValues through the creation callback: categories go
 * in first, so the first category's row id can be stamped on both sample notes.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.os.Build

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.ToDoItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs

import java.util.Locale

/**
 * The private constructor forces all access through getInstance.
 */
class DBHelper private constructor(context: Context){

    /**
     * Cached localized Resources. The field is null until getMyResources first runs, then is
     * replaced by updateResources.
     */
    private var res: Resources? = null

    /**
     * Room invokes onCreate only when the database file is first created, not on later opens, so
     * the seed rows are written once per fresh database.
     */
    val database: AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, Constants.DB_NAME)
            .addCallback(object: RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    if (db.isOpen) {
                        val categories = getPredefinedCategories(context)
                        // This starts at -1 and is overwritten by the id of the category at index
                        // 0. The notes below therefore depend on the home entry being first in the
                        // list.
                        var homeId = (-1).toLong()
                        categories.forEachIndexed { index, contentValues ->
                            val categoryId = db.insert("categories", SQLiteDatabase.CONFLICT_REPLACE, contentValues)
                            if (index == 0) {
                                homeId = categoryId
                            }
                        }

                        // Notes are inserted after the categories so that homeId already holds the
                        // stored category id.
                        val notes = getDummyNotes(homeId, context)
                        notes.forEach {
                            db.insert("notes", SQLiteDatabase.CONFLICT_REPLACE, it)
                        }
                    }
                }
            })
            .build()

    private fun getPredefinedCategories(context: Context): ArrayList<ContentValues> {
        val categories = ArrayList<ContentValues>()

        // The home entry must stay at index 0, because onCreate takes its row id as the notes'
        // category.
        val homeCategory = Category(0, getMyString(R.string.home_category_name, context))
        val workCategory = Category(null, getMyString(R.string.work_category_name, context))

        categories.add(homeCategory.getContentValues())
        categories.add(workCategory.getContentValues())

        return categories
    }

    private fun getDummyNotes(categoryId: Long, context: Context): ArrayList<ContentValues> {
        val notes = ArrayList<ContentValues>()

        val textNote = Note.createDefaultTextNote(getMyString(R.string.sample_text_note_title, context), getMyString(R.string.sample_text_note_content, context), null)
        textNote.categoryId = categoryId.toInt()
        val toDoList = ArrayList<ToDoItem>()
        val toDoItemsStr = getMyStringArray(R.array.sample_todo_note_content, context)
        // Only the entry at index 1 starts checked. With three sample items, just the middle one
        // is ticked.
        toDoItemsStr.forEachIndexed { index, s ->
            val toDoItem = ToDoItem(s, null)
            if (index == 1)
                toDoItem.isChecked = true
            toDoList.add(toDoItem)
        }
        val toDoNote = Note.createDefaultToDoNote(getMyString(R.string.sample_todo_note_title, context), toDoList)
        toDoNote.bgColor = Constants.NOTE_COLOR_GREEN
        toDoNote.categoryId = categoryId.toInt()

        notes.add(textNote.getContentValues())
        notes.add(toDoNote.getContentValues())

        return notes
    }

    private fun getMyString(id: Int, context: Context): String {
        var myResources = getMyResources(context)
        if (myResources != null) {
            // This falls back to the context's own strings, in the app's current locale, when no
            // localized Resources are available.
            return myResources.getString(id) ?: context.getString(id)
        }
        return context.getString(id)
    }

    private fun getMyStringArray(id: Int, context: Context): Array<String> {
        var myResources = getMyResources(context)
        if (myResources != null) {
            return myResources.getStringArray(id) ?: context.resources.getStringArray(id)
        }
        return context.resources.getStringArray(id)
    }

    // Resources localized to the user's preferred language, rebuilt when that language changes
    private fun getMyResources(context: Context) : Resources? {
        // The Prefs value is a language code, compared below with the language of the cached
        // Resources.
        var locale = Prefs.getPreferredLanguage(context)
        if (res != null) {
            // API 24 and later keep a locale list, of which the first entry is read; older
            // versions expose a single locale field.
            val currentLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                res?.configuration?.locales?.get(0)
            } else {
                res?.configuration?.locale
            }

            // A rebuild happens only on a language mismatch, so repeated lookups reuse res. A
            // missing locale also counts as a mismatch.
            if (currentLocale?.language != locale) {
                updateResources(locale, context)
            }
        } else {
            updateResources(locale, context)
        }

        return res
    }

    private fun updateResources(lang: String, context: Context) {
        val locale = Locale(lang)
        val configuration = Configuration(context.resources.configuration)
        // API 17 and later derive Resources from a configuration context. Older versions construct
        // Resources directly and also change the process-wide default locale as a side effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            res = context.createConfigurationContext(configuration).resources
        } else {
            @Suppress("DEPRECATION")
            val dm = context.resources.displayMetrics
            val assets = context.resources.assets
            Locale.setDefault(locale)
            configuration.locale = locale
            res = Resources(assets, dm, configuration)
        }
    }

    companion object {
        const val TAG = "DBHelper"

        @SuppressLint("StaticFieldLeak")
        private var mInstance: DBHelper? = null

        /**
         * The context from the first call is the one captured by the creation callback; contexts
         * passed on later calls are ignored.
         */
        fun getInstance(context: Context): DBHelper {
            if (mInstance == null)
                mInstance = DBHelper(context)
            return mInstance!!
        }
    }
}

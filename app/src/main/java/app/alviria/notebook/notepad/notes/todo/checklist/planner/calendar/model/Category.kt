/*
 * Room entity for a category, with conversions to ContentValues and to and from JSON that use the
 * same two keys, categoryId and title.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model

import android.content.ContentValues
import androidx.room.Entity
import androidx.room.PrimaryKey

import org.json.JSONObject

@Entity(tableName = "categories")
data class Category(
    @PrimaryKey(autoGenerate = true) var categoryId: Int?,
    var title: String
) {
    companion object {
        /**
         * Returns null if either key is missing or reading fails, for example on a non-numeric
         * categoryId. The id is kept from the JSON rather than generated.
         */
        fun parseJsonObject(obj: JSONObject): Category? {
             try {
                 if (obj.has("categoryId") && obj.has("title")) {
                     return Category(obj.getInt("categoryId"), obj.getString("title"))
                 }
             } catch (e: Exception) {
                 e.printStackTrace()
             }
            return null
        }
    }

    fun getId(): Int {
        // A null categoryId is reported as 0.
        return categoryId ?: 0
    }

    fun getContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("categoryId", categoryId)
        contentValues.put("title", title)
        return contentValues
    }

    val jsonObject: JSONObject
        get() {
            val jsonObject = JSONObject()
            jsonObject.put("categoryId", categoryId)
            jsonObject.put("title", title)
            return jsonObject
        }
}

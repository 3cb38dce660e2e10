/*
 * Room DAO for the categories table. It offers observable and one-shot reads, replace-on-conflict
 * inserts, key-matched updates, and a read that loads a category together with its notes.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category

@Dao
interface CategoryDao {
    /**
     * A category whose primary key already exists replaces the stored row; the returned value is
     * the row id of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addCategory(category: Category): Long

    @Query("SELECT * FROM categories")
    fun getAll(): LiveData<List<Category>>

    /**
     * Unlike getAll, this runs at call time. Room rejects main-thread calls unless the builder
     * allows them.
     */
    @Query("SELECT * FROM categories")
    fun getAllCategories(): List<Category>

    /**
     * The list shape means an unknown id gives an empty list rather than null.
     */
    @Query("SELECT * FROM categories WHERE categoryId=:id")
    fun getCategory(id: Int): List<Category>

    /**
     * The transaction keeps the category read and the related notes query consistent with each
     * other.
     */
    @Transaction
    @Query("SELECT * FROM categories WHERE categoryId = :uid")
    fun getAllForCategory(uid: Int): LiveData<List<CategoryWithNotes>>

    @Update
    fun updateCategory(category: Category)
}

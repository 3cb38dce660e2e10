/*
 * Gives the UI category data by delegating reads and writes to a DataRepository, which the init
 * block creates from the Application. getAllCategories returns the repository's LiveData as it is.
 * getCategoryById returns the first entry of the repository's list for that id, or null when the
 * list is null or empty. The private categories LiveData is reachable only through
 * getCategoriesData, and nothing in this class posts to it.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Resource

class CategoriesViewModel(application: Application) : AndroidViewModel(application) {
    private val categories = MutableLiveData<Resource<List<Category?>?>?>()
    private val repo: DataRepository
    fun getCategoriesData(): MutableLiveData<Resource<List<Category?>?>?> {
        return categories
    }

    fun getAllCategories(): LiveData<List<Category>>? = repo.getAllCategories()

    fun addCategory(category: Category) {
        repo.addCategory(category)
    }

    fun updateCategory(category: Category) {
        repo.updateCategory(category)
    }

    fun getCategoryById(id: Int): Category? {
        val categoryList = repo.getCategory(id)
        return if (categoryList != null && !categoryList.isEmpty()) {
            categoryList[0]
        }else{
            null
        }
    }

    init {
        repo = DataRepository(application)
    }
}

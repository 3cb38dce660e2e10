/*
 * Walks every field of R.layout and turns its snake_case name into the matching view-binding class
 * name. It then calls that class's static inflate, collecting every failure in one list so a
 * single run reports all broken layouts. Fields without a binding class are skipped, and the
 * number bound is checked against a fixed total.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Inflates every layout through its binding class: bind() throws on a missing id or a wrong view class. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val failures = mutableListOf<String>()
        var bound = 0
        for (field in R.layout::class.java.fields) {
            // For example, activity_main becomes ActivityMain, which is looked up as
            // ActivityMainBinding in the databinding package.
            val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
            val binding = try {
                Class.forName("${javaClass.`package`!!.name}.databinding.${name}Binding")
            } catch (e: ClassNotFoundException) {
                continue // a library layout
            }
            try {
                binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, null, false)
                bound++
            } catch (e: Exception) {
                // invoke wraps the binding's exception in InvocationTargetException, so its cause
                // is reported when there is one.
                failures += "${field.name}: ${e.cause ?: e}"
            }
        }
        assertEquals(emptyList<String>(), failures)
        // The fixed count catches layouts that were skipped because no binding class was found for
        // them.
        assertEquals(56, bound)
    }
}

/*
 * Drives the category flow in a Robolectric run the way a user would. The drawer's create row
 * opens the add-category dialog. A saved name must then show both in the drawer's category rows
 * and in the set-category dialog reached from a note's selection mode. A rename made through the
 * row's edit button must show in both places again. The seeded names come from string resources,
 * so the expected lists follow the current locale. Each step waits for the UI to settle before it
 * asserts.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.MainActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.AddCategoryDialogFragment
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment.BaseNotesFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {

    @Test
    fun addedCategoryShowsInDrawerAndSetCategoryDialogAndCanBeRenamed() {
        val main = AppRun.start()
        // Home and Work come first in both lists. Every expected list is this seed plus the one
        // added name, so the order is checked as well as the content.
        val seeded = listOf(main.getString(R.string.home_category_name), main.getString(R.string.work_category_name))
        SideDrawer.row(main, main.getString(R.string.create_new)).performClick()
        val add = dialogView(main)
        val name = add.findViewById<EditText>(R.id.et_category_name)!!
        // A blank name is refused.
        name.setText("  ")
        // Add with only whitespace must show the failed toast and leave the dialog open. The same
        // dialog view is then used for the valid name below.
        add.findViewById<View>(R.id.btn_add_category)!!.performClick()
        assertEquals(main.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
        name.setText("Travel")
        add.findViewById<View>(R.id.btn_add_category)!!.performClick()
        AppRun.waitFor("Travel in the drawer") { SideDrawer.categories(main).contains("Travel") }
        assertEquals(seeded + "Travel", SideDrawer.categories(main))
        // The add dialog stays shown after a successful add, so Cancel dismisses it before the
        // set-category check opens another dialog.
        add.findViewById<View>(R.id.btn_cancel)!!.performClick()
        assertEquals(seeded + "Travel", setCategoryChoices(main))

        SideDrawer.row(main, "Travel").findViewById<View>(R.id.btn_edit)!!.performClick()
        val edit = dialogView(main)
        val editName = edit.findViewById<EditText>(R.id.et_category_name)!!
        // The edit dialog fills its field asynchronously. Writing before the old name arrives
        // would let that fill overwrite the new text.
        AppRun.waitFor("the name to edit") { editName.text.toString() == "Travel" }
        editName.setText("Trips")
        edit.findViewById<View>(R.id.btn_save)!!.performClick()
        AppRun.waitFor("Trips in the drawer") { SideDrawer.categories(main).contains("Trips") }
        assertEquals(seeded + "Trips", SideDrawer.categories(main))
        assertEquals(seeded + "Trips", setCategoryChoices(main))
    }

    private fun dialogView(main: MainActivity): View {
        val fm = main.supportFragmentManager
        // Looks the dialog up by its class name, used as its tag. It waits until the Dialog is
        // showing, not just attached, so requireView below does not throw.
        AppRun.waitFor("the categories dialog") { (fm.findFragmentByTag(AddCategoryDialogFragment::class.java.name) as DialogFragment?)?.dialog?.isShowing == true }
        return fm.findFragmentByTag(AddCategoryDialogFragment::class.java.name)!!.requireView()
    }

    /** Selects the first note of the list and opens "Categories" from the selection's menu; returns the choices shown. */
    private fun setCategoryChoices(main: MainActivity): List<String> {
        AppRun.notesList(main).getChildAt(0).performLongClick()
        val list = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as BaseNotesFragment
        // Reads the private actionMode field by reflection, because the selection's menu is
        // reached only through it. If the field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        val mode = BaseNotesFragment::class.java.getDeclaredField("actionMode").apply { isAccessible = true }.get(list) as ActionMode
        mode.menu.performIdentifierAction(R.id.action_category, 0)
        val dialog = SideDrawer.dialog<DialogFragment>(list.childFragmentManager, "SetCategoryDialogFragment")
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.list_categories)!!
        // Waits until every adapter item has a laid-out child. The titles read below then cover
        // the whole list, not only the rows bound so far.
        AppRun.waitFor("the categories to choose") { rows.adapter!!.itemCount > 0 && rows.childCount == rows.adapter!!.itemCount }
        val titles = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.text)!!.text.toString() }
        dialog.requireView().findViewById<View>(R.id.btn_cancel)!!.performClick()
        // Cancels and waits for the dialog to leave the child fragment manager, so a later call
        // can show it again under the same tag.
        AppRun.waitFor("the set-category dialog closed") { list.childFragmentManager.findFragmentByTag("SetCategoryDialogFragment") == null }
        return titles
    }
}

/*
 * Backs a settings spinner with a fixed array of strings, drawing a check mark beside the selected
 * row and text at the user's medium font size. setSelectedItem and updateFontSize change this
 * shared state and then call notifyDataSetChanged, so getView redraws every row with the new
 * values.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class SettingsSpinnerAdapter(
    private var items: Array<String>,
    ctx: Context?
) : BaseAdapter() {

    /**
     * -1 means that no row is checked.
     */
    private var selectedItem = -1
    private var fontSize = FormatUtils.getMediumFontSize(ctx)

    fun setSelectedItem(selection: Int) {
        // Index 0 is mapped to no selection, so the first entry never shows a check;
        // setSelectedItem(2) checks row 2.
        selectedItem = when (selection) {
            0 -> -1
            else -> selection
        }
        notifyDataSetChanged()
    }

    fun updateFontSize(ctx: Context?) {
        fontSize = FormatUtils.getMediumFontSize(ctx)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, viewItem: View?, parent: ViewGroup?): View {
        // Reuses the recycled row when one is given, and inflates a new one only when none exists.
        val linearLayout = viewItem ?: LayoutInflater.from(parent?.context).inflate(R.layout.item_spinner_setting, parent, false)

        val textView: AppCompatTextView = linearLayout.findViewById<AppCompatTextView>(R.id.text)!!
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)

        val imageView: AppCompatImageView? = linearLayout.findViewById(R.id.iv_checked)

        textView.text = items[position]

        if (position == selectedItem && selectedItem != 0) {
            imageView?.visibility = View.VISIBLE
        } else
            imageView?.visibility = View.INVISIBLE

        return linearLayout
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Item ids are simply the row positions.
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

}

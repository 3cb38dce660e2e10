/*
 * Supplies the row views for a string-array spinner, with a text size taken from FormatUtils and a
 * separator line shown on every row but the first. It starts with the small font size, and
 * updateFontSize later switches it to the medium one. The setters change state and then call
 * notifyDataSetChanged so the spinner redraws.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class StartSettingsSpinnerAdapter(private var items: Array<String>, context: Context?) : BaseAdapter() {

    private var selectedItem = -1
    private var fontSize = FormatUtils.getSmallFontSize(context)

    /**
     * A selection of 0 is stored as -1, the same value used for no selection. Any other index is
     * stored as given.
     */
    fun setSelectedItem(selection: Int) {

        if (selection == 0) {
            selectedItem = -1
        } else {
            selectedItem = selection
        }

        notifyDataSetChanged()
    }

    fun updateFontSize(context: Context?) {
        fontSize = FormatUtils.getMediumFontSize(context)
        notifyDataSetChanged()
    }

    /**
     * Reuses convertView when one is given, and only inflates item_spinner_start_setting
     * otherwise.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
                ?: LayoutInflater.from(parent?.context).inflate(R.layout.item_spinner_start_setting, parent, false)

        val textView = view.findViewById<View>(R.id.text) as AppCompatTextView
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        textView.text = items[position]


        // The non-null assertion throws if the row layout has no view with the id line.
        val line = view.findViewById<View>(R.id.line)!!

        // The line is made INVISIBLE rather than GONE, so row 0 keeps the same height as the
        // others.
        if (position == 0) {
            line.visibility = View.INVISIBLE

        } else {
            line.visibility = View.VISIBLE
        }



        return view
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The position doubles as the stable id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }
}

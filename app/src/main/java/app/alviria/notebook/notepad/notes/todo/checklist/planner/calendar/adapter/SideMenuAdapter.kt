/*
 * Builds and shows the app's side navigation drawer as a RecyclerView list of header, icon,
 * category and divider rows. The constructor seeds a fixed eleven-item menu, and addCategories
 * later splices category rows in at index 5, just after the categories header, so everything from
 * "Create new" onward shifts toward the end. Because of this, updateTitles finds the leading items
 * by fixed index and the trailing ones by distance from the end. Clicks go to the listener with
 * the adapter position, and getMenuItem turns that position back into an item.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity.BaseActivity
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.CategorySideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.DividerSideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.HeaderSideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.IconSideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.SideMenuItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.SideMenuItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

/**
 * The listener is public and nullable, and both click handlers skip the call while it is null.
 */
class SideMenuAdapter(var listener: SideMenuItemClickListener?, context: BaseActivity) :
        RecyclerView.Adapter<SideMenuAdapter.ViewHolder>() {

    /**
     * Order matters: the layout code and updateTitles rely on the seeded positions. Indexes 0 to 4
     * stay fixed, and categories always sit from index 5 up to "Create new".
     */
    private val data = ArrayList<SideMenuItem>()
    /**
     * Font size in sp, read at construction and again in updateTitles, and applied to every titled
     * row on bind.
     */
    private var textSize = FormatUtils.getMediumFontSize(context)

    init {
        data.addAll(listOf(
                HeaderSideMenuItem(context.getMyString(R.string.lets_start)),
                IconSideMenuItem(context.getMyString(R.string.calendar), R.drawable.ic_calendar, R.id.action_calendar),
                IconSideMenuItem(context.getMyString(R.string.notes), R.drawable.ic_note, R.id.action_home),
                IconSideMenuItem(context.getMyString(R.string.todo), R.drawable.ic_todo, R.id.action_todos),
                HeaderSideMenuItem(context.getMyString(R.string.categories)),
                IconSideMenuItem(context.getMyString(R.string.create_new), R.drawable.ic_create_new, R.id.action_add_category),
                DividerSideMenuItem(),
                IconSideMenuItem(context.getMyString(R.string.trash), R.drawable.ic_trash, R.id.action_trash),
                IconSideMenuItem(context.getMyString(R.string.settings), R.drawable.ic_settings, R.id.action_prefs),
                IconSideMenuItem(context.getMyString(R.string.about_us), R.drawable.ic_about, R.id.action_about_us),
                IconSideMenuItem(context.getMyString(R.string.rate_us), R.drawable.ic_rate_us, R.id.action_rate_us)
        ))
    }

    /**
     * Reapplies the localized titles and font size, then redraws every row.
     */
    fun updateTitles(context: BaseActivity) {
        // Eleven is the size of the seeded menu, so the fixed indexes below exist. Category titles
        // are not touched here.
        if (data.size >= 11) {
            data[0].changeTitle(context.getMyString(R.string.lets_start))
            data[1].changeTitle(context.getMyString(R.string.calendar))
            data[2].changeTitle(context.getMyString(R.string.notes))
            data[3].changeTitle(context.getMyString(R.string.todo))
            data[4].changeTitle(context.getMyString(R.string.categories))

            // Items after the categories are addressed from the end, since the category count varies
            val size = data.size
            data[size - 1].changeTitle(context.getMyString(R.string.rate_us))
            data[size - 2].changeTitle(context.getMyString(R.string.about_us))
            data[size - 3].changeTitle(context.getMyString(R.string.settings))
            data[size - 4].changeTitle(context.getMyString(R.string.trash))
            // size - 5 is the divider, which has no title. With 2 categories, size is 13 and size
            // - 6 = 7 is "Create new".
            data[size - 6].changeTitle(context.getMyString(R.string.create_new))
        }

        textSize = FormatUtils.getMediumFontSize(context)

        notifyDataSetChanged()
    }

    /**
     * Returns null for any out-of-range position, including -1 (RecyclerView.NO_POSITION).
     */
    fun getMenuItem(position: Int): SideMenuItem? {
        return if (position >= 0 && position < data.size) {
            data[position]
        } else {
            return null
        }
    }

    /**
     * Replaces the category block with a new list.
     */
    fun addCategories(categories: List<CategorySideMenuItem>) {
        val size = data.size
        var lastCategoryPosition = -1
        // The scan stops at the first row that is not a category, so only the contiguous run
        // starting at 5 counts. If index 5 holds "Create new", nothing is removed.
        for (i in 5 until size) {
            if (data[i] is CategorySideMenuItem)
                lastCategoryPosition = i
            else
                break
        }
        if (lastCategoryPosition > -1) {
            if (5 <= lastCategoryPosition) {
                // Removing at index 5 repeatedly works because each removal shifts the next
                // category down. For categories at 5..7, lastCategoryPosition is 7, so 3 removals
                // are made.
                IntArray(lastCategoryPosition - 5 + 1) { 5 }.forEach { i ->
                    data.removeAt(i)
                }
            }
            notifyItemRangeRemoved(5, lastCategoryPosition - 5 + 1)
        }

        // An empty list still clears the old block, and notifies an insert of zero items.
        data.addAll(5, categories)
        notifyItemRangeInserted(5, categories.size)
    }

    /**
     * The view types come from SideMenuItem.type. Any value other than 1 to 4 falls back to the
     * plain icon row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var layoutResId = R.layout.item_side_menu
        when (viewType) {
            1 -> layoutResId = R.layout.item_side_menu_header
            2 -> layoutResId = R.layout.item_side_menu
            3 -> layoutResId = R.layout.item_side_menu_category
            4 -> layoutResId = R.layout.item_side_menu_divider
        }

        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the item from the holder's current adapter position rather than the position
        // argument.
        val item = data[holder.adapterPosition]

        // Divider rows keep their inflated layout unchanged.
        if (item is DividerSideMenuItem) {
            return
        }


        // The fields are nullable because findViewById returns null when a layout lacks that view.
        holder.title?.text = item.title
        holder.title?.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);


        if (item is IconSideMenuItem) {
            holder.icon?.setImageResource(item.iconResId)
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView? = null
        var icon: AppCompatImageView? = null
        var btnEdit: AppCompatImageView? = null

        init {
            // Each layout inflates only some of these ids, so the lookups that do not match stay
            // null.
            title = itemView.findViewById(R.id.title)
            icon = itemView.findViewById(R.id.icon)
            btnEdit = itemView.findViewById(R.id.btn_edit)

            itemView.setOnClickListener {
                listener?.onSideMenuItemClick(adapterPosition)
            }

            // Only layouts that contain btn_edit get this second click target, separate from the
            // whole-row click.
            btnEdit?.setOnClickListener {
                listener?.onSideMenuEditCategoryItemClick(adapterPosition)
            }
        }
    }
}

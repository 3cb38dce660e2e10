/*
 * RecyclerView decoration that adds a fixed pixel gap, read once from a dimension resource,
 * between items. Grids split the gap across columns for one-span items and pad two-span items
 * evenly. Linear lists put the gap before every item except the first, on the top or left side
 * depending on orientation.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(context: Context, spacingResId: Int) : RecyclerView.ItemDecoration() {

    private val spacing: Int

    init {
        this.spacing = context.resources.getDimensionPixelSize(spacingResId)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Without a layout manager there is no layout to space, so no offsets are set.
        val lm = parent.layoutManager ?: return
        val viewPosition = parent.getChildAdapterPosition(view)

        when (lm) {
            is GridLayoutManager -> {
                val spanCount = lm.spanCount
                val spanSize = lm.spanSizeLookup.getSpanSize(viewPosition)

                if (spanSize == 1) {
                    // The column is taken from the adapter position, so it matches the real column
                    // only when all earlier items span one cell.
                    val column = viewPosition % spanCount

                    // Example with spacing 12 and 3 columns: left is 0, 4, 8 and right is 8, 4, 0,
                    // so each inner gap totals 12 and the outer edges get 0.
                    outRect.left = spacing * column / spanCount
                    outRect.right = spacing - (column + 1) * spacing / spanCount
                    // The first spanCount positions form the top row and get no top gap.
                    if (viewPosition >= spanCount) {
                        outRect.top = spacing
                    }
                } else if (spanSize == 2) {
                    outRect.left = spacing / 2
                    outRect.right = spacing / 2
                    outRect.top = spacing
                }
            }
            is LinearLayoutManager -> if (lm.orientation == LinearLayoutManager.VERTICAL) {
                if (viewPosition > 0) {
                    outRect.top = spacing
                }
            } else {
                if (viewPosition > 0) {
                    outRect.left = spacing
                }
            }
        }
    }
}

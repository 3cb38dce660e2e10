/*
 * Shows a dialog that lists all categories with radio buttons, lets the user pick one, and reports
 * the pick to a listener on save. getInstance creates the fragment, sets the listener and can
 * preselect a category. onCreateView builds the list, then observes the categories from
 * CategoriesViewModel and pushes each emitted list into the inner adapter. The adapter's row
 * clicks and the fragment share selectedCategory: a click replaces it and redraws all rows, and
 * the save button passes its current value to the listener before dismissing.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.CategoriesViewModel

class SetCategoryDialogFragment : BaseDialogFragment() {
    /**
     * Set only through getInstance, so a fragment the system recreates is closed at once (see
     * BaseDialogFragment).
     */
    private var listener: OnSetCategoryListener? = null
    /**
     * Marks this dialog as depending on values from getInstance, which the listener comment above
     * ties to closing a recreated fragment.
     */
    override val needsFieldsFromGetInstance = true
    private var listCategories: RecyclerView? = null
    private var categoriesVM: CategoriesViewModel? = null
    private var adapter: SetCategoryAdapter? = null
    /**
     * Holds the current choice, which is compared with rows by categoryId. It stays null until a
     * category is preselected or a row is tapped, and in that case the listener receives null.
     */
    var selectedCategory: Category? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_set_category, container, false)

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)

        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        val sizeSetting = FormatUtils.getLargeFontSize(activity)
        val sizeNormal = FormatUtils.getMediumFontSize(activity)

        // Title
        val tvTitle = v?.findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle?.text = getMyString(R.string.categories)
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSetting)

        // List of categories
        listCategories = v?.findViewById(R.id.list_categories)
        adapter = SetCategoryAdapter()
        listCategories?.adapter = adapter
        listCategories?.layoutManager = LinearLayoutManager(context)

        // Button Positive
        val btnPositive = v?.findViewById<AppCompatButton>(R.id.btn_save)
        btnPositive?.text = getMyString(R.string.save)
        btnPositive?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeNormal)
        btnPositive?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Save hands over whatever selectedCategory holds, including null when nothing was
                // chosen. The listener may itself be null, and then only the dismiss happens.
                listener?.onSetCategoryListener(selectedCategory)
                dialog?.dismiss()

            }

        } )

        val btnNegative = v?.findViewById<AppCompatButton>(R.id.btn_cancel)
        btnNegative?.text = getMyString(R.string.cancel)
        btnNegative?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeNormal)
        btnNegative?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog?.dismiss()

            }

        } )

        activity?.application?.let {
            val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(it)
            // The ViewModel is scoped to this fragment, and with the fragment as lifecycle owner
            // updates arrive only while it is started. Each new list fully replaces the adapter's
            // rows.
            categoriesVM = ViewModelProvider(this, factory).get(CategoriesViewModel::class.java)

            categoriesVM?.getAllCategories()?.observe(this, object:Observer<List<Category?>?>{
                override fun onChanged(t: List<Category?>?) {
                    adapter?.setData(t as List<Category>)

                }

            } )
        }

        return v
    }

    inner class SetCategoryAdapter : RecyclerView.Adapter<SetCategoryAdapter.ViewHolder>() {
        val data: MutableList<Category> = ArrayList()
        private val medium: Float

        /**
         * Copies the new list into data and redraws every row, so each radio's checked state is
         * recomputed from selectedCategory.
         */
        fun setData(newData: List<Category>) {
            data.clear()
            data.addAll(newData)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_set_category, parent, false)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text?.text = data[holder.adapterPosition].title
            // Checked state is derived, not stored: a row is checked only when its categoryId
            // equals that of selectedCategory, so a recycled view's old check is overwritten on
            // each bind.
            holder.rb?.isChecked = (data[holder.adapterPosition].categoryId == selectedCategory?.categoryId)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var text: AppCompatTextView?
            var rb: AppCompatRadioButton?

            init {
                text = itemView.findViewById(R.id.text)
                rb = itemView.findViewById(R.id.rb)
                text?.setTextSize(TypedValue.COMPLEX_UNIT_SP, medium)
                itemView.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Tapping the already selected row does nothing. Otherwise, for example
                        // with id 3 selected and the row with id 5 tapped, selectedCategory
                        // becomes that row and the full redraw unchecks row 3 and checks row 5.
                        if (data[adapterPosition].categoryId != selectedCategory?.categoryId) {
                            selectedCategory = data[adapterPosition]
                            notifyDataSetChanged()
                        }
                    }

                }
                )
            }
        }

        init {
            // Read once per adapter and reused for every row's text. The adapter is created in
            // onCreateView, while the fragment has its activity.
            medium = FormatUtils.getMediumFontSize(activity)
        }
    }

    companion object {
        fun getInstance(listener: OnSetCategoryListener?): SetCategoryDialogFragment {
            val dialog = SetCategoryDialogFragment()
            dialog.listener = listener
            return dialog
        }

        /**
         * Preselects the category so its row opens checked, whereas the one-argument overload
         * leaves the selection null.
         */
        fun getInstance(category: Category?, listener: OnSetCategoryListener?): SetCategoryDialogFragment {
            val dialog = SetCategoryDialogFragment()
            dialog.listener = listener
            dialog.selectedCategory = category
            return dialog
        }
    }
}

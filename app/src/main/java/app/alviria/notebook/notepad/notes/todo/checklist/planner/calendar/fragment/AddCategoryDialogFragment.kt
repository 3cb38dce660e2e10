/*
 * A dialog for creating categories and renaming existing ones. onCreateView builds the views and
 * scopes a CategoriesViewModel to this fragment. It feeds every emitted category list into the
 * inner AddCategoryAdapter. Tapping a row's edit button, or loading the category whose id came in
 * the arguments, fills the name field and sets selectedCategory. The add and save buttons then
 * rename that category, or add a new one when nothing is selected, and clear the selection.
 * selectedCategory is the state shared by the row taps, the background loader and both click
 * handlers.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.CategoriesViewModel
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository

class AddCategoryDialogFragment : BaseDialogFragment() {

    private var etCategoryName: AppCompatEditText? = null
    private var listCategories: RecyclerView? = null
    private var categoriesVM: CategoriesViewModel? = null
    /**
     * A null value makes the next submit create a category, and a non-null value makes it rename
     * this one. It is cleared after every submit that has a non-empty name.
     */
    private var selectedCategory: Category? = null
    private var categoriesAdapter: AddCategoryAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_add_category, container, false)

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        // With both flags off, neither back nor an outside tap closes the dialog, so only cancel,
        // or save with a non-empty name, dismisses it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)


        val largeFontSize = FormatUtils.getLargeFontSize(activity)
        val mediumFontSize = FormatUtils.getMediumFontSize(activity)

        val tvTitle: AppCompatTextView? = view?.findViewById(R.id.tv_title)
        tvTitle?.text = getMyString(R.string.categories)
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeFontSize)

        etCategoryName = view?.findViewById(R.id.et_category_name)
        etCategoryName?.hint = getMyString(R.string.create_new)
        // The hint is hidden while the field has focus and shown again when focus leaves.
        etCategoryName?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    etCategoryName?.hint = ""
                } else {
                    etCategoryName?.hint = getMyString(R.string.create_new)
                }
            }
        }
        etCategoryName?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)

        val btnAddCategory: AppCompatImageButton? = view?.findViewById(R.id.btn_add_category)
        btnAddCategory?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Trimming makes an all-space entry count as empty, so it fails, and "  Work " is
                // stored as "Work".
                val name = etCategoryName?.text?.toString()?.trim() ?: ""
                if (name != "") {
                    if (selectedCategory != null) {
                        // The title is changed on the object itself, which is the adapter's own
                        // list entry when it was picked by an edit tap.
                        selectedCategory?.title = name
                        categoriesVM?.updateCategory(selectedCategory!!)
                    } else {
                        // Unlike the rename path, this Category starts with a null id.
                        categoriesVM?.addCategory(Category(null, name))
                    }
                    etCategoryName?.setText("")
                    // Clearing the selection means the next submit creates a category rather than
                    // renaming the same one again.
                    selectedCategory = null
                    Utils.showToast(getMyString(R.string.success), activity)
                } else {
                    Utils.showToast(getMyString(R.string.failed), activity)
                }
            }
        })

        listCategories = view?.findViewById(R.id.list_categories)
        categoriesAdapter = AddCategoryAdapter()
        listCategories?.adapter = categoriesAdapter
        listCategories?.layoutManager = LinearLayoutManager(context)


        val btnSave: AppCompatButton? = view?.findViewById(R.id.btn_save)
        btnSave?.text = getMyString(R.string.save)
        btnSave?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        // Save runs the same submit logic as the add button and also dismisses the dialog. On an
        // empty name it shows the failure toast and stays open.
        btnSave?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val name = etCategoryName?.text?.toString()?.trim() ?: ""
                if (name != "") {
                    if (selectedCategory != null) {
                        selectedCategory?.title = name
                        categoriesVM?.updateCategory(selectedCategory!!)
                    } else {
                        categoriesVM?.addCategory(Category(null, name))
                    }
                    etCategoryName?.setText("")
                    selectedCategory = null
                    Utils.showToast(getMyString(R.string.success), activity)
                    dialog?.dismiss()
                } else {
                    Utils.showToast(getMyString(R.string.failed), activity)
                }
            }
        })

        val btnCancel: AppCompatButton? = view?.findViewById(R.id.btn_cancel)
        btnCancel?.text = getMyString(R.string.cancel)
        btnCancel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog?.dismiss()
            }
        })

        // If activity is null, the view model is never created, so the categoriesVM?. calls in the
        // button handlers do nothing.
        activity?.let {
            val application = it.application
            val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            // Passing this as the owner ties the view model to this dialog fragment, not to the
            // activity.
            categoriesVM = ViewModelProvider(this, viewModelFactory).get(CategoriesViewModel::class.java)
            categoriesVM?.getAllCategories()?.observe(this, object : Observer<List<Category>> {
                override fun onChanged(categories: List<Category>) {
                    // Each emission replaces the whole adapter list.
                    categoriesAdapter?.setData(categories)
                }
            })

            val argument = arguments
            if (argument != null) {
                // getInstance stores this key only for a category with a non-null id, e.g. a
                // category with id 5 stores 5.
                val categoryId = argument.getInt(Constants.EXTRA_CATEGORY_ID)
                val repository = DataRepository(application.baseContext)
                // Load the category being edited off the main thread
                val runnable = Runnable {
                    // Only the first element of the returned list is used.
                    val categories = repository.getCategory(categoryId)
                    if (categories != null && categories.isNotEmpty()) {
                        // Views may only be touched on the main thread. activity is read again
                        // here because the fragment may already be detached, in which case the
                        // text is never set. The category is set there too, where the click
                        // handlers read it, and only if the user hasn't tapped edit on a row yet.
                        activity?.runOnUiThread(object : Runnable {
                            override fun run() {
                                if (selectedCategory != null) return
                                selectedCategory = categories[0]
                                etCategoryName?.setText(categories[0].title)
                            }
                        })
                    }
                }
                // This is a plain thread, not tied to the fragment's lifecycle, and it ends after
                // one lookup.
                val t = Thread(runnable)
                t.start()

            }
        }

        return view
    }

    inner class AddCategoryAdapter : RecyclerView.Adapter<AddCategoryAdapter.ViewHolder>() {
        /**
         * This holds a copy of the last list passed to setData, so later changes to the caller's
         * list do not show up here.
         */
        private val data: ArrayList<Category> = ArrayList()
        private val medium: Float


        init {
            // The font size is read once, when onCreateView builds the adapter, and is shared by
            // every row.
            medium = FormatUtils.getMediumFontSize(activity)
        }

        fun setData(newData: List<Category>) {
            data.clear()
            data.addAll(newData)
            // Because the whole list is replaced, every row is redrawn.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_add_category, parent, false))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The row is looked up by the holder's current adapter position, not by the position
            // argument.
            val category = data.get(holder.adapterPosition)
            holder.text?.text = category.title
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var text: AppCompatTextView? = itemView.findViewById(R.id.text)
            var btnEdit: AppCompatImageButton? = itemView.findViewById(R.id.btn_edit)


            /**
             * The listener is attached once, when the holder is created, and it reads the position
             * at tap time, so a recycled holder acts on the row it now shows.
             */
            init {
                text?.setTextSize(TypedValue.COMPLEX_UNIT_SP, medium)
                btnEdit?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // adapterPosition can be NO_POSITION (-1) while the row's layout is
                        // pending, and the tap is then ignored.
                        val category = data.getOrNull(adapterPosition) ?: return
                        etCategoryName?.setText(category.title)
                        // Selecting the list's own object lets a later rename change it in place
                        // before updateCategory is called.
                        selectedCategory = category
                    }
                })
            }


        }
    }

    companion object {
        fun getInstance(): AddCategoryDialogFragment {
            return AddCategoryDialogFragment()
        }

        /**
         * Arguments are attached only when both the category and its id are non-null. Otherwise
         * the result is the same as getInstance(), a dialog that starts in create mode.
         */
        fun getInstance(category: Category?): AddCategoryDialogFragment {
            val dialog = AddCategoryDialogFragment()
            if (category != null) {
                val id = category.categoryId
                if (id != null) {
                    val bundle = Bundle()
                    bundle.putInt(Constants.EXTRA_CATEGORY_ID, id)
                    dialog.setArguments(bundle)
                }
            }
            return dialog
        }
    }
}

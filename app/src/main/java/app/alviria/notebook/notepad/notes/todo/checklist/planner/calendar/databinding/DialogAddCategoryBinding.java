/*
 * Wraps the R.layout.dialog_add_category view tree in an object holding typed references to six
 * required child views: an image button, two buttons, an edit text, a recycler view and a text
 * view. Callers reach it through either inflate overload or through bind directly, and every route
 * ends in bind. bind checks each id and constructs the instance only once every view is present.
 * getRoot hands back the same LinearLayout that bind received, so the fields and the root always
 * belong to one tree.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class DialogAddCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnAddCategory;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatEditText etCategoryName;

  @NonNull
  public final RecyclerView listCategories;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogAddCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnAddCategory, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnSave, @NonNull AppCompatEditText etCategoryName,
      @NonNull RecyclerView listCategories, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAddCategory = btnAddCategory;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etCategoryName = etCategoryName;
    this.listCategories = listCategories;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so root layout attributes that depend on a
    // container are not applied, and the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_category, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_add_category;
      AppCompatImageButton btnAddCategory = rootView.findViewById(id);
      if (btnAddCategory == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_category_name;
      AppCompatEditText etCategoryName = rootView.findViewById(id);
      if (etCategoryName == null) {
        break missingId;
      }

      id = R.id.list_categories;
      // The RecyclerView is returned as found; this class sets no adapter or layout manager on it.
      RecyclerView listCategories = rootView.findViewById(id);
      if (listCategories == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAddCategoryBinding((LinearLayout) rootView, btnAddCategory, btnCancel,
          btnSave, etCategoryName, listCategories, tvTitle);
    }
    // At this point id holds the last id tried. For example, if the first three views were found
    // and the edit text was not, id is R.id.et_category_name, and the two later ids were never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

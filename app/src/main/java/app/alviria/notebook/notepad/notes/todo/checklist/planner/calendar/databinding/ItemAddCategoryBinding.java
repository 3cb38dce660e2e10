/*
 * Binds the item_add_category layout, a LinearLayoutCompat holding an image button and a text
 * view, to typed fields. Both inflate overloads end in bind, and a caller that already has an
 * inflated view can call bind directly. Each child is looked up by id once, so later code reads
 * the fields instead of searching the view tree again.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ItemAddCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton btnEdit;

  @NonNull
  public final AppCompatTextView text;

  private ItemAddCategoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton btnEdit, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching; attaching is done by hand below, so a true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_add_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCategoryBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    // Lookups run in field order, so the id reported is the first missing one. A root that is not
    // a LinearLayoutCompat passes every lookup but then fails the cast with ClassCastException.
    missingId: {
      id = R.id.btn_edit;
      AppCompatImageButton btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ItemAddCategoryBinding((LinearLayoutCompat) rootView, btnEdit, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

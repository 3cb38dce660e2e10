/*
 * Wraps the item_section_header layout, whose root is a single AppCompatTextView. No children are
 * looked up, so bind only checks for null and casts.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

import java.util.Objects;

public final class ItemSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemSectionHeaderBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_section_header, parent, false);
    // The parent only supplies layout params; with attachToParent true the parent must be non-null
    // or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionHeaderBinding bind(@NonNull View rootView) {
    // A null view throws a NullPointerException with the message "rootView"; a view of another
    // type fails the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    // The root view is also the title view.
    AppCompatTextView tv = (AppCompatTextView) rootView;
    // Passing the same object twice makes getRoot and tvTitle return one view, so setting text
    // through either reference changes the same widget.
    return new ItemSectionHeaderBinding(tv, tv);
  }
}

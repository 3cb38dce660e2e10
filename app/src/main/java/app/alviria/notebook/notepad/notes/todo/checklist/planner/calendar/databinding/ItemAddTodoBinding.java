/*
 * Wraps the item_add_todo layout, whose root is itself a single AppCompatTextView, so the binding
 * holds only that view and bind looks up no children.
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

public final class ItemAddTodoBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemAddTodoBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true the parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_add_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddTodoBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is "rootView". A non-null
    // view of another type fails at the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new ItemAddTodoBinding((AppCompatTextView) rootView);
  }
}

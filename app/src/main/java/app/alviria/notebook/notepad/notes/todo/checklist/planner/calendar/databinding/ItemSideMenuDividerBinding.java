/*
 * Wraps the side-menu divider, a layout whose root is a plain View with no child lookups. inflate
 * creates it, and bind only checks for null before storing the view.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ItemSideMenuDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemSideMenuDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSideMenuDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSideMenuDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attach false, the inflater uses the parent for layout params only.
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_side_menu_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSideMenuDividerBinding bind(@NonNull View rootView) {
    // This explicit check is the only null guard, since no child lookup touches rootView here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSideMenuDividerBinding(rootView);
  }
}

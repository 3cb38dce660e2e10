/*
 * Wraps the side menu header layout, whose LinearLayout root must contain an AppCompatTextView
 * with the dateTimeLabel id. inflate always creates the tree unattached, adds it to the parent
 * only on request, then hands it to bind, which fails if the label cannot be found.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class SideMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView dateTimeLabel;

  private SideMenuHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView dateTimeLabel) {
    this.rootView = rootView;
    this.dateTimeLabel = dateTimeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root; attaching happens below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.side_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single required view, a break here can only mean dateTimeLabel is absent.
    missingId: {
      id = R.id.dateTimeLabel;
      AppCompatTextView dateTimeLabel = rootView.findViewById(id);
      if (dateTimeLabel == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new SideMenuHeaderBinding((LinearLayout) rootView, dateTimeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Creates or attaches a binding for the activity_note_picker layout: a LinearLayout root with a
 * grid_notes RecyclerView and a toolbar. Both inflate paths inflate without attaching, may add the
 * root to parent, and then call bind. bind resolves the two children in order and throws a
 * NullPointerException with the resource name of the first one that is absent.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ActivityNotePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gridNotes;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNotePickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gridNotes, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.gridNotes = gridNotes;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_note_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookups run grid_notes first, then toolbar; findViewById searches rootView and all its
      // descendants, so either view may sit at any depth.
      id = R.id.grid_notes;
      RecyclerView gridNotes = rootView.findViewById(id);
      if (gridNotes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after both children are found.
      return new ActivityNotePickerBinding((LinearLayout) rootView, gridNotes, toolbar);
    }
    // If only toolbar is missing, id equals R.id.toolbar here and the message ends in that entry's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

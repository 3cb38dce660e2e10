/*
 * Binds the home layout, a RelativeLayout root holding a banner container and a RecyclerView grid.
 * inflate creates the view tree from the layout resource, and bind then finds both children by ID.
 * An instance exists only if both children are present; otherwise bind throws with the missing
 * view's resource name.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final RecyclerView gridNotes;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull RecyclerView gridNotes) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.gridNotes = gridNotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params to the inflater and must be non-null if attachToParent is true,
   * since addView is called on it directly.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the constructor-call cast throws.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id holding that view's ID; for example, a missing grid_notes
    // means adBannerContainer resolved first, and grid_notes is the name reported.
    missingId: {
      id = R.id.adBannerContainer;
      FrameLayout adBannerContainer = rootView.findViewById(id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.grid_notes;
      RecyclerView gridNotes = rootView.findViewById(id);
      if (gridNotes == null) {
        break missingId;
      }

      return new FragmentHomeBinding((RelativeLayout) rootView, adBannerContainer, gridNotes);
    }
    // Converts the numeric ID into its resource name, so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

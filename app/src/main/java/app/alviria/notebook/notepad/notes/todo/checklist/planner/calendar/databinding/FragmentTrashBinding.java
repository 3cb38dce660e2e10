/*
 * Binds the trash layout, a LinearLayout root with a banner container and a RecyclerView grid,
 * using the same child IDs as the home layout but a different layout resource and root type.
 * inflate creates the tree, and bind resolves both children, returning an instance only when both
 * exist. Otherwise bind throws an exception naming the missing view.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class FragmentTrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final RecyclerView gridNotes;

  private FragmentTrashBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull RecyclerView gridNotes) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.gridNotes = gridNotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; it is
   * also passed to the inflater so the root's layout params come from it.
   */
  @NonNull
  public static FragmentTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; passing a tree built from the home layout, whose root is a
   * RelativeLayout, would fail the cast despite matching child IDs.
   */
  @NonNull
  public static FragmentTrashBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Stops at the first null lookup with id holding its ID, so only the first missing child is
    // reported.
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

      return new FragmentTrashBinding((LinearLayout) rootView, adBannerContainer, gridNotes);
    }
    // Looks up the full resource name of the failing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

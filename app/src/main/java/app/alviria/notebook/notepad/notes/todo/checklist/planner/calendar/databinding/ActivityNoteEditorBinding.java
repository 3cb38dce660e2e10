/*
 * Creates or attaches a binding for the activity_note_editor layout, a LinearLayoutCompat root
 * holding the adBannerContainer and fragment_container frames. inflate always goes through bind,
 * which returns a binding only when both frames are found by id. If either is absent, it throws a
 * NullPointerException that names the missing id.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ActivityNoteEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityNoteEditorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoteEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached, and a true attachToParent then adds it to
    // parent, which must therefore be non-null.
    View root = inflater.inflate(R.layout.activity_note_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // adBannerContainer is checked first, so when both frames are absent the message names
      // adBannerContainer.
      id = R.id.adBannerContainer;
      FrameLayout adBannerContainer = rootView.findViewById(id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root cast comes after the child lookups, so a root of the wrong type with both ids
      // present throws ClassCastException, not the missing-view error.
      return new ActivityNoteEditorBinding((LinearLayoutCompat) rootView, adBannerContainer,
          fragmentContainer);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

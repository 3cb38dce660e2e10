/*
 * Creates or attaches a binding for the activity_todo_editor layout, with the same structure as
 * the note editor binding: a LinearLayoutCompat root with adBannerContainer and fragment_container
 * frames. inflate passes the new root to bind, which requires both frames. If either frame is
 * missing, bind throws a NullPointerException that names the missing id.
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

public final class ActivityTodoEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityTodoEditorBinding(@NonNull LinearLayoutCompat rootView,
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
  public static ActivityTodoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a null parent and no attach, which leaves the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_todo_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodoEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order matters only for the error: when both frames are missing, adBannerContainer is
      // the one named.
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

      // The fields are final, so this binding keeps these view references; inflating again gives a
      // new binding with new views.
      return new ActivityTodoEditorBinding((LinearLayoutCompat) rootView, adBannerContainer,
          fragmentContainer);
    }
    // id was set just before the lookup that failed, which is how the message can name the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

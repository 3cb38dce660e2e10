/*
 * Binds the R.layout.dialog_backup view tree to an object exposing its two required buttons.
 * inflate creates the tree and passes it to bind, which finds both buttons by id beneath the root
 * and then calls the private constructor. If either button is absent, bind throws instead of
 * returning a partial binding.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class DialogBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnWithImages;

  @NonNull
  public final AppCompatButton btnWithoutImages;

  private DialogBackupBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnWithImages, @NonNull AppCompatButton btnWithoutImages) {
    this.rootView = rootView;
    this.btnWithImages = btnWithImages;
    this.btnWithoutImages = btnWithoutImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root pick up layout params from that
    // container; the root is added to parent afterwards only if requested.
    View root = inflater.inflate(R.layout.dialog_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_with_images;
      // findViewById also matches the root itself and searches all its descendants, so the button
      // may sit at any depth under the LinearLayout.
      AppCompatButton btnWithImages = rootView.findViewById(id);
      if (btnWithImages == null) {
        break missingId;
      }

      id = R.id.btn_without_images;
      AppCompatButton btnWithoutImages = rootView.findViewById(id);
      if (btnWithoutImages == null) {
        break missingId;
      }

      return new DialogBackupBinding((LinearLayout) rootView, btnWithImages, btnWithoutImages);
    }
    // getResourceName turns the numeric id into its full resource name, which gives a readable
    // message for the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

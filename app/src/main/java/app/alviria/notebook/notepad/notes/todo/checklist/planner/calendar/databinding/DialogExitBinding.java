/*
 * Wraps the R.layout.dialog_exit view tree in an object holding a progress bar, two buttons and a
 * title text view found beneath a LinearLayout root. Creation always goes through bind, either
 * directly or after inflate. bind refuses to construct the object unless all four ids resolve.
 * Because the fields are final and set once, a binding never changes which views it points at.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findViewById is generic, so if the view under R.id.ad_progress is not a ProgressBar, the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final AppCompatButton btnNo;

  @NonNull
  public final AppCompatButton btnYes;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogExitBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar adProgress,
      @NonNull AppCompatButton btnNo, @NonNull AppCompatButton btnYes,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      // The root is added to parent before bind runs, so if a required view is missing, the
      // exception is thrown with the root already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.ad_progress;
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.btnNo;
      AppCompatButton btnNo = rootView.findViewById(id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      AppCompatButton btnYes = rootView.findViewById(id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogExitBinding((LinearLayout) rootView, adProgress, btnNo, btnYes, tvTitle);
    }
    // For example, a layout lacking btnYes leaves id as R.id.btnYes here, and tv_title is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

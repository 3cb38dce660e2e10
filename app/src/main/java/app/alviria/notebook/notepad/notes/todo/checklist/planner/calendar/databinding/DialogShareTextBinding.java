/*
 * Gives typed access to the two buttons of the dialog_share_text layout, under a LinearLayout
 * root. inflate builds the view tree, and bind resolves btn_text and then btn_text_no_date. bind
 * returns the binding when both exist; otherwise it throws a NullPointerException naming the
 * missing one.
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

public final class DialogShareTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnText;

  @NonNull
  public final AppCompatButton btnTextNoDate;

  /**
   * Only bind calls this constructor, after both buttons have been found.
   */
  private DialogShareTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnText,
      @NonNull AppCompatButton btnTextNoDate) {
    this.rootView = rootView;
    this.btnText = btnText;
    this.btnTextNoDate = btnTextNoDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, typed narrowly so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static DialogShareTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If btn_text is found but btn_text_no_date is not, id holds R.id.btn_text_no_date at the
    // break, and the message reads "Missing required view with ID: " followed by that entry's full
    // resource name.
    missingId: {
      id = R.id.btn_text;
      AppCompatButton btnText = rootView.findViewById(id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btn_text_no_date;
      AppCompatButton btnTextNoDate = rootView.findViewById(id);
      if (btnTextNoDate == null) {
        break missingId;
      }

      return new DialogShareTextBinding((LinearLayout) rootView, btnText, btnTextNoDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references for the settings spinner item: a LinearLayoutCompat root with a
 * check-mark image and a text child. inflate builds the item and passes the root to bind. bind
 * looks up iv_checked and then text, and returns the holder or throws naming the first lookup that
 * came back null.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ItemSpinnerSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivChecked;

  @NonNull
  public final AppCompatTextView text;

  private ItemSpinnerSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivChecked, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. addView attaches the root afterwards and needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_spinner_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and reports its id.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still names the child that
      // was not found.
      id = R.id.iv_checked;
      AppCompatImageView ivChecked = rootView.findViewById(id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // This line runs only when both children exist; the cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new ItemSpinnerSettingBinding((LinearLayoutCompat) rootView, ivChecked, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the R.layout.dialog_note_colors view tree to an object with eleven typed references: two
 * buttons and nine image views numbered 1 to 9. inflate produces the tree and passes it to bind.
 * bind walks the eleven ids in a fixed sequence: R.id.btn_cancel first, then btn_color1 through
 * btn_color9, then btn_ok. The private constructor runs only once every lookup succeeds, so each
 * public field is non-null on any instance, and getRoot returns the same LinearLayout that bind
 * was given.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class DialogNoteColorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  /**
   * Each of the nine image views is its own field; the class offers no indexed access to them.
   */
  @NonNull
  public final AppCompatImageView btnColor1;

  @NonNull
  public final AppCompatImageView btnColor2;

  @NonNull
  public final AppCompatImageView btnColor3;

  @NonNull
  public final AppCompatImageView btnColor4;

  @NonNull
  public final AppCompatImageView btnColor5;

  @NonNull
  public final AppCompatImageView btnColor6;

  @NonNull
  public final AppCompatImageView btnColor7;

  @NonNull
  public final AppCompatImageView btnColor8;

  @NonNull
  public final AppCompatImageView btnColor9;

  @NonNull
  public final AppCompatButton btnOk;

  /**
   * The parameters follow the same order as the lookups in bind, so the call that creates the
   * instance lists all eleven views by position.
   */
  private DialogNoteColorsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatImageView btnColor1,
      @NonNull AppCompatImageView btnColor2, @NonNull AppCompatImageView btnColor3,
      @NonNull AppCompatImageView btnColor4, @NonNull AppCompatImageView btnColor5,
      @NonNull AppCompatImageView btnColor6, @NonNull AppCompatImageView btnColor7,
      @NonNull AppCompatImageView btnColor8, @NonNull AppCompatImageView btnColor9,
      @NonNull AppCompatButton btnOk) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnColor1 = btnColor1;
    this.btnColor2 = btnColor2;
    this.btnColor3 = btnColor3;
    this.btnColor4 = btnColor4;
    this.btnColor5 = btnColor5;
    this.btnColor6 = btnColor6;
    this.btnColor7 = btnColor7;
    this.btnColor8 = btnColor8;
    this.btnColor9 = btnColor9;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoteColorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoteColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent only to get its layout params; the false flag keeps the
    // inflater from attaching it, which is done just below when requested.
    View root = inflater.inflate(R.layout.dialog_note_colors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoteColorsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, skipping the
    // constructor.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_color1;
      AppCompatImageView btnColor1 = rootView.findViewById(id);
      if (btnColor1 == null) {
        break missingId;
      }

      id = R.id.btn_color2;
      AppCompatImageView btnColor2 = rootView.findViewById(id);
      if (btnColor2 == null) {
        break missingId;
      }

      id = R.id.btn_color3;
      AppCompatImageView btnColor3 = rootView.findViewById(id);
      if (btnColor3 == null) {
        break missingId;
      }

      id = R.id.btn_color4;
      AppCompatImageView btnColor4 = rootView.findViewById(id);
      if (btnColor4 == null) {
        break missingId;
      }

      // Worked case: if btn_color1 to btn_color4 resolve but btn_color5 does not, id is left as
      // R.id.btn_color5, the checks stop here, and btn_color6 through btn_ok are never searched.
      id = R.id.btn_color5;
      AppCompatImageView btnColor5 = rootView.findViewById(id);
      if (btnColor5 == null) {
        break missingId;
      }

      id = R.id.btn_color6;
      AppCompatImageView btnColor6 = rootView.findViewById(id);
      if (btnColor6 == null) {
        break missingId;
      }

      id = R.id.btn_color7;
      AppCompatImageView btnColor7 = rootView.findViewById(id);
      if (btnColor7 == null) {
        break missingId;
      }

      id = R.id.btn_color8;
      AppCompatImageView btnColor8 = rootView.findViewById(id);
      if (btnColor8 == null) {
        break missingId;
      }

      id = R.id.btn_color9;
      AppCompatImageView btnColor9 = rootView.findViewById(id);
      if (btnColor9 == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AppCompatButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      return new DialogNoteColorsBinding((LinearLayout) rootView, btnCancel, btnColor1, btnColor2,
          btnColor3, btnColor4, btnColor5, btnColor6, btnColor7, btnColor8, btnColor9, btnOk);
    }
    // getResourceName expands the numeric id to its full name, so the message names the layout id
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

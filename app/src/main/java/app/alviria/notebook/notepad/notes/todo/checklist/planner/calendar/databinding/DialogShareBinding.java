/*
 * Binds the dialog_share layout: cancel and OK buttons, three radio buttons and a RadioGroup, all
 * under a LinearLayout root. The inflate overloads create the tree and pass it to bind, which
 * finds the six children by id. bind yields an instance only when all six are present; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final AppCompatRadioButton rbShareImg;

  @NonNull
  public final AppCompatRadioButton rbSharePdf;

  @NonNull
  public final AppCompatRadioButton rbShareText;

  /**
   * The group and its radio buttons are separate fields; bind finds each one by id, whether or not
   * the buttons are nested inside the group.
   */
  @NonNull
  public final RadioGroup rgShare;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnOk, @NonNull AppCompatRadioButton rbShareImg,
      @NonNull AppCompatRadioButton rbSharePdf, @NonNull AppCompatRadioButton rbShareText,
      @NonNull RadioGroup rgShare) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.rbShareImg = rbShareImg;
    this.rbSharePdf = rbSharePdf;
    this.rbShareText = rbShareText;
    this.rgShare = rgShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, is passed to the inflater only to generate layout params; addView
    // below does the actual attaching.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The radio buttons are checked before rg_share, so a layout missing both a radio button and
    // the group reports the radio button.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AppCompatButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rb_share_img;
      AppCompatRadioButton rbShareImg = rootView.findViewById(id);
      if (rbShareImg == null) {
        break missingId;
      }

      id = R.id.rb_share_pdf;
      AppCompatRadioButton rbSharePdf = rootView.findViewById(id);
      if (rbSharePdf == null) {
        break missingId;
      }

      id = R.id.rb_share_text;
      AppCompatRadioButton rbShareText = rootView.findViewById(id);
      if (rbShareText == null) {
        break missingId;
      }

      id = R.id.rg_share;
      RadioGroup rgShare = rootView.findViewById(id);
      if (rgShare == null) {
        break missingId;
      }

      // Reached only if all six lookups succeeded, so the new binding never holds a null view.
      return new DialogShareBinding((LinearLayout) rootView, btnCancel, btnOk, rbShareImg,
          rbSharePdf, rbShareText, rgShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

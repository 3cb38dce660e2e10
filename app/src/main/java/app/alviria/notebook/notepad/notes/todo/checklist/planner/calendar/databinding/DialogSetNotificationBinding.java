/*
 * Holds typed references to six children of the dialog_set_notification layout: an OK button, a
 * check box, three spinners and a title text view, all under a LinearLayout root. inflate creates
 * the tree, and bind resolves each child by id in declaration order. bind stops at the first
 * absent view with a NullPointerException, so any binding it returns has every field non-null.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class DialogSetNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final AppCompatCheckBox cbPinNotification;

  /**
   * The three spinners are only located here; their adapters and listeners are set outside this
   * class.
   */
  @NonNull
  public final AppCompatSpinner spinnerDate;

  @NonNull
  public final AppCompatSpinner spinnerPeriod;

  @NonNull
  public final AppCompatSpinner spinnerTime;

  /**
   * Named title rather than tvTitle, matching its id R.id.title, unlike the title fields of the
   * other dialog bindings shown here.
   */
  @NonNull
  public final AppCompatTextView title;

  private DialogSetNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnOk, @NonNull AppCompatCheckBox cbPinNotification,
      @NonNull AppCompatSpinner spinnerDate, @NonNull AppCompatSpinner spinnerPeriod,
      @NonNull AppCompatSpinner spinnerTime, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cbPinNotification = cbPinNotification;
    this.spinnerDate = spinnerDate;
    this.spinnerPeriod = spinnerPeriod;
    this.spinnerTime = spinnerTime;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the tree is built without a parent and left
    // detached, so the caller must add getRoot() wherever it is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetNotificationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The six lookups run in order. If, for example, spinner_period is missing, then btn_ok,
    // cb_pin_notification and spinner_date have already resolved, id is R.id.spinner_period, and
    // spinner_time and title are skipped.
    missingId: {
      id = R.id.btn_ok;
      AppCompatButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cb_pin_notification;
      AppCompatCheckBox cbPinNotification = rootView.findViewById(id);
      if (cbPinNotification == null) {
        break missingId;
      }

      id = R.id.spinner_date;
      AppCompatSpinner spinnerDate = rootView.findViewById(id);
      if (spinnerDate == null) {
        break missingId;
      }

      id = R.id.spinner_period;
      AppCompatSpinner spinnerPeriod = rootView.findViewById(id);
      if (spinnerPeriod == null) {
        break missingId;
      }

      id = R.id.spinner_time;
      AppCompatSpinner spinnerTime = rootView.findViewById(id);
      if (spinnerTime == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a precondition of bind; a tree whose root is another
      // type fails here, even after all six lookups have succeeded.
      return new DialogSetNotificationBinding((LinearLayout) rootView, btnOk, cbPinNotification,
          spinnerDate, spinnerPeriod, spinnerTime, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

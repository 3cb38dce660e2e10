/*
 * Wraps the R.layout.dialog_note_context_menu view tree in an object holding seven required
 * buttons under a LinearLayout root. Either inflate overload creates the tree and ends in bind,
 * which resolves the seven ids one after another beneath that root. Only when all are found does
 * it call the private constructor. Otherwise it throws a NullPointerException whose message
 * carries the full resource name of the first absent id. Every field is final, so a binding keeps
 * pointing at the same buttons for its lifetime.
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

public final class DialogNoteContextMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCheck;

  @NonNull
  public final AppCompatButton btnCopySend;

  @NonNull
  public final AppCompatButton btnLock;

  @NonNull
  public final AppCompatButton btnPin;

  @NonNull
  public final AppCompatButton btnReminder;

  @NonNull
  public final AppCompatButton btnTrash;

  @NonNull
  public final AppCompatButton btnWebSearch;

  /**
   * All seven buttons share one type, so swapping two arguments here would compile and bind the
   * wrong views; keep the order aligned with the call in bind.
   */
  private DialogNoteContextMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCheck, @NonNull AppCompatButton btnCopySend,
      @NonNull AppCompatButton btnLock, @NonNull AppCompatButton btnPin,
      @NonNull AppCompatButton btnReminder, @NonNull AppCompatButton btnTrash,
      @NonNull AppCompatButton btnWebSearch) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnCopySend = btnCopySend;
    this.btnLock = btnLock;
    this.btnPin = btnPin;
    this.btnReminder = btnReminder;
    this.btnTrash = btnTrash;
    this.btnWebSearch = btnWebSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoteContextMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoteContextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true while parent is null, addView below throws a NullPointerException,
    // so a non-null parent is required in that case.
    View root = inflater.inflate(R.layout.dialog_note_context_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoteContextMenuBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_check;
      // The lookup covers the root and all its descendants and returns the first view carrying the
      // id, so any later view with the same id is never reached.
      AppCompatButton btnCheck = rootView.findViewById(id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btn_copy_send;
      AppCompatButton btnCopySend = rootView.findViewById(id);
      if (btnCopySend == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      AppCompatButton btnLock = rootView.findViewById(id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btn_pin;
      AppCompatButton btnPin = rootView.findViewById(id);
      if (btnPin == null) {
        break missingId;
      }

      id = R.id.btn_reminder;
      AppCompatButton btnReminder = rootView.findViewById(id);
      if (btnReminder == null) {
        break missingId;
      }

      id = R.id.btn_trash;
      AppCompatButton btnTrash = rootView.findViewById(id);
      if (btnTrash == null) {
        break missingId;
      }

      id = R.id.btn_web_search;
      AppCompatButton btnWebSearch = rootView.findViewById(id);
      if (btnWebSearch == null) {
        break missingId;
      }

      return new DialogNoteContextMenuBinding((LinearLayout) rootView, btnCheck, btnCopySend,
          btnLock, btnPin, btnReminder, btnTrash, btnWebSearch);
    }
    // If all seven lookups succeed, this line is never reached, because the return inside the
    // block exits first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

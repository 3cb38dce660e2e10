/*
 * Gives typed access to the three buttons of the dialog_send layout, under a LinearLayout root.
 * inflate builds the tree and delegates to bind, which resolves btn_copy, btn_send and
 * btn_web_search in that order. bind returns an instance only when all three exist; otherwise it
 * throws a NullPointerException carrying the resource name of the missing view.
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

public final class DialogSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCopy;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatButton btnWebSearch;

  private DialogSendBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCopy,
      @NonNull AppCompatButton btnSend, @NonNull AppCompatButton btnWebSearch) {
    // The fields are final and set once, so a binding always refers to the tree it was created
    // from; re-inflating the layout needs a new binding.
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnSend = btnSend;
    this.btnWebSearch = btnWebSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView so that inflate returns this layout's root, which is what bind
    // expects, not the parent.
    View root = inflater.inflate(R.layout.dialog_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_copy;
      AppCompatButton btnCopy = rootView.findViewById(id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_send;
      AppCompatButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_web_search;
      AppCompatButton btnWebSearch = rootView.findViewById(id);
      if (btnWebSearch == null) {
        break missingId;
      }

      // Reached only when none of the three lookups broke out of the block, so every argument here
      // is non-null.
      return new DialogSendBinding((LinearLayout) rootView, btnCopy, btnSend, btnWebSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

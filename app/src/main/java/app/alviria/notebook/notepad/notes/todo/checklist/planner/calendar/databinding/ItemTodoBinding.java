/*
 * Holds typed references for a to-do row: a LinearLayout root with a move-handle image, a checkbox
 * and an editable content field. inflate builds the row from its layout and hands the root to
 * bind. bind finds btn_move, cb_todo and et_content in that order and returns the holder, or
 * throws a NullPointerException naming the first one absent.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ItemTodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnMove;

  @NonNull
  public final AppCompatCheckBox cbTodo;

  @NonNull
  public final AppCompatEditText etContent;

  private ItemTodoBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView btnMove,
      @NonNull AppCompatCheckBox cbTodo, @NonNull AppCompatEditText etContent) {
    this.rootView = rootView;
    this.btnMove = btnMove;
    this.cbTodo = cbTodo;
    this.etContent = etContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater receives parent only to derive layout params for the root. addView attaches it
    // afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and reports its id.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id on the child that failed; for example, a
      // row lacking only cb_todo reports cb_todo.
      id = R.id.btn_move;
      AppCompatImageView btnMove = rootView.findViewById(id);
      if (btnMove == null) {
        break missingId;
      }

      id = R.id.cb_todo;
      AppCompatCheckBox cbTodo = rootView.findViewById(id);
      if (cbTodo == null) {
        break missingId;
      }

      id = R.id.et_content;
      AppCompatEditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      // This line runs only when all three children exist; the cast fails with ClassCastException
      // if the root is not a LinearLayout.
      return new ItemTodoBinding((LinearLayout) rootView, btnMove, cbTodo, etContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

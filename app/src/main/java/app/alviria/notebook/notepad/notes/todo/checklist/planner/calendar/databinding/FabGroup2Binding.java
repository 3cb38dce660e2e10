/*
 * Binds the fab_group2 layout, a ConstraintLayout holding three floating action buttons and two
 * labels, to final typed fields. The inflate overloads funnel into bind, which resolves each child
 * by id and either returns a filled instance or throws naming the first view it could not find. It
 * binds a subset of the ids FabGroupBinding binds, with no calendar button or label.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabGroup2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final FloatingActionButton fabNote;

  @NonNull
  public final FloatingActionButton fabTodo;

  @NonNull
  public final AppCompatTextView tvNote;

  @NonNull
  public final AppCompatTextView tvTodo;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private FabGroup2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAdd, @NonNull FloatingActionButton fabNote,
      @NonNull FloatingActionButton fabTodo, @NonNull AppCompatTextView tvNote,
      @NonNull AppCompatTextView tvTodo) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.fabNote = fabNote;
    this.fabTodo = fabTodo;
    this.tvNote = tvNote;
    this.tvTodo = tvTodo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabGroup2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabGroup2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding the root by hand keeps the returned view the
    // ConstraintLayout itself, which bind needs for its cast.
    View root = inflater.inflate(R.layout.fab_group2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabGroup2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, fab_add first and tv_todo last. A layout missing both fab_note
    // and tv_note reports only fab_note, because the first failed check breaks out of the block.
    missingId: {
      id = R.id.fab_add;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fab_note;
      FloatingActionButton fabNote = rootView.findViewById(id);
      if (fabNote == null) {
        break missingId;
      }

      id = R.id.fab_todo;
      FloatingActionButton fabTodo = rootView.findViewById(id);
      if (fabTodo == null) {
        break missingId;
      }

      id = R.id.tv_note;
      AppCompatTextView tvNote = rootView.findViewById(id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_todo;
      AppCompatTextView tvTodo = rootView.findViewById(id);
      if (tvTodo == null) {
        break missingId;
      }

      return new FabGroup2Binding((ConstraintLayout) rootView, fabAdd, fabNote, fabTodo, tvNote,
          tvTodo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

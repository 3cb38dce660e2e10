/*
 * Binds the fab_group layout: a ConstraintLayout root with four floating action buttons and three
 * text labels, held in final public fields. Callers inflate through either inflate overload or
 * pass an existing view to bind. Both paths end in bind, which checks all seven children in order
 * before calling the private constructor.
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

public final class FabGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final FloatingActionButton fabCalendar;

  @NonNull
  public final FloatingActionButton fabNote;

  @NonNull
  public final FloatingActionButton fabTodo;

  @NonNull
  public final AppCompatTextView tvCalendar;

  @NonNull
  public final AppCompatTextView tvNote;

  @NonNull
  public final AppCompatTextView tvTodo;

  private FabGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAdd, @NonNull FloatingActionButton fabCalendar,
      @NonNull FloatingActionButton fabNote, @NonNull FloatingActionButton fabTodo,
      @NonNull AppCompatTextView tvCalendar, @NonNull AppCompatTextView tvNote,
      @NonNull AppCompatTextView tvTodo) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.fabCalendar = fabCalendar;
    this.fabNote = fabNote;
    this.fabTodo = fabTodo;
    this.tvCalendar = tvCalendar;
    this.tvNote = tvNote;
    this.tvTodo = tvTodo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and must
    // be added to a hierarchy by the caller if it is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fab_group, parent, false);
    // Relies on the caller passing a non-null parent whenever attachToParent is true, because
    // addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Seven lookups guard the constructor. Since every failed lookup breaks out, the return at the
    // end of the block runs only when all seven views were found.
    missingId: {
      id = R.id.fab_add;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fab_calendar;
      FloatingActionButton fabCalendar = rootView.findViewById(id);
      if (fabCalendar == null) {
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

      id = R.id.tv_calendar;
      AppCompatTextView tvCalendar = rootView.findViewById(id);
      if (tvCalendar == null) {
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

      return new FabGroupBinding((ConstraintLayout) rootView, fabAdd, fabCalendar, fabNote, fabTodo,
          tvCalendar, tvNote, tvTodo);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // error is thrown as a NullPointerException rather than returned, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

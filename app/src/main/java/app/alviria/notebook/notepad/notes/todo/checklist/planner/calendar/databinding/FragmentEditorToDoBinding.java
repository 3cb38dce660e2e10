/*
 * Binds the to-do editor layout to typed fields: a title field, a RecyclerView for the checklist
 * entries, the same set of action buttons and info labels as the note editor, and a toolbar. The
 * inflate overloads turn the layout resource into a view tree and hand it to bind. bind looks up
 * all fifteen required children and builds an instance only if none is missing. Every field is
 * final, so each binding refers to a single view tree for its whole life.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class FragmentEditorToDoBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; its concrete type is fixed by the cast bind makes before
   * constructing.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This view shares its ID name with the note editor's background, but here it must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final AppCompatImageButton btnAttach;

  @NonNull
  public final AppCompatImageButton btnCategory;

  @NonNull
  public final AppCompatImageButton btnColors;

  @NonNull
  public final AppCompatImageButton btnReminder;

  @NonNull
  public final AppCompatImageButton btnShare;

  @NonNull
  public final AppCompatEditText etTitle;

  @NonNull
  public final RecyclerView listTodos;

  @NonNull
  public final LinearLayoutCompat panelExtras;

  @NonNull
  public final View shadow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayoutCompat topInfoPanel;

  @NonNull
  public final AppCompatTextView tvCategory;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is guaranteed non-null.
   */
  private FragmentEditorToDoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout background, @NonNull AppCompatImageButton btnAttach,
      @NonNull AppCompatImageButton btnCategory, @NonNull AppCompatImageButton btnColors,
      @NonNull AppCompatImageButton btnReminder, @NonNull AppCompatImageButton btnShare,
      @NonNull AppCompatEditText etTitle, @NonNull RecyclerView listTodos,
      @NonNull LinearLayoutCompat panelExtras, @NonNull View shadow, @NonNull Toolbar toolbar,
      @NonNull LinearLayoutCompat topInfoPanel, @NonNull AppCompatTextView tvCategory,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.background = background;
    this.btnAttach = btnAttach;
    this.btnCategory = btnCategory;
    this.btnColors = btnColors;
    this.btnReminder = btnReminder;
    this.btnShare = btnShare;
    this.etTitle = etTitle;
    this.listTodos = listTodos;
    this.panelExtras = panelExtras;
    this.shadow = shadow;
    this.toolbar = toolbar;
    this.topInfoPanel = topInfoPanel;
    this.tvCategory = tvCategory;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorToDoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the root then has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditorToDoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout's top view; attaching
    // is left to the addView step below.
    View root = inflater.inflate(R.layout.fragment_editor_to_do, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The assignment from the generic findViewById inserts a cast, so a view with the right ID but
   * the wrong class throws ClassCastException rather than being treated as missing.
   */
  @NonNull
  public static FragmentEditorToDoBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in a fixed order and stop at the first null. If list_todos is absent, the seven
    // earlier lookups pass, and the break leaves id at R.id.list_todos, which is the only name
    // reported even if later views are also missing.
    missingId: {
      id = R.id.background;
      ConstraintLayout background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_attach;
      AppCompatImageButton btnAttach = rootView.findViewById(id);
      if (btnAttach == null) {
        break missingId;
      }

      id = R.id.btn_category;
      AppCompatImageButton btnCategory = rootView.findViewById(id);
      if (btnCategory == null) {
        break missingId;
      }

      id = R.id.btn_colors;
      AppCompatImageButton btnColors = rootView.findViewById(id);
      if (btnColors == null) {
        break missingId;
      }

      id = R.id.btn_reminder;
      AppCompatImageButton btnReminder = rootView.findViewById(id);
      if (btnReminder == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.et_title;
      AppCompatEditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.list_todos;
      RecyclerView listTodos = rootView.findViewById(id);
      if (listTodos == null) {
        break missingId;
      }

      id = R.id.panel_extras;
      LinearLayoutCompat panelExtras = rootView.findViewById(id);
      if (panelExtras == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_info_panel;
      LinearLayoutCompat topInfoPanel = rootView.findViewById(id);
      if (topInfoPanel == null) {
        break missingId;
      }

      id = R.id.tv_category;
      AppCompatTextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the root is cast to LinearLayoutCompat,
      // which throws if the layout's top view is another type.
      return new FragmentEditorToDoBinding((LinearLayoutCompat) rootView, background, btnAttach,
          btnCategory, btnColors, btnReminder, btnShare, etTitle, listTodos, panelExtras, shadow,
          toolbar, topInfoPanel, tvCategory, tvDate, tvTime);
    }
    // Resolves the failing numeric ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

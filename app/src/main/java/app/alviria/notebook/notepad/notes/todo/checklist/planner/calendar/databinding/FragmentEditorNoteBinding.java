/*
 * Gives typed access to the views of the note-editor layout: the title and content fields, the
 * action buttons, the toolbar and the info labels. Both inflate overloads turn the layout resource
 * into a view tree and pass it to bind. bind resolves all fifteen required children by ID and
 * builds the object only when every one is found. A caller that already holds an inflated tree can
 * call bind directly. Every field is final, so one instance stays tied to one view tree.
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
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class FragmentEditorNoteBinding implements ViewBinding {
  /**
   * Top view of the tree given to bind, exposed only through getRoot; its type holds only because
   * the cast in bind succeeded.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat background;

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
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatEditText etTitle;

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
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; arguments follow the order of the lookups there.
   */
  private FragmentEditorNoteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat background, @NonNull AppCompatImageButton btnAttach,
      @NonNull AppCompatImageButton btnCategory, @NonNull AppCompatImageButton btnColors,
      @NonNull AppCompatImageButton btnReminder, @NonNull AppCompatImageButton btnShare,
      @NonNull AppCompatEditText etContent, @NonNull AppCompatEditText etTitle,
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
    this.etContent = etContent;
    this.etTitle = etTitle;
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
  public static FragmentEditorNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditorNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's own top view
    // rather than parent, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_editor_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's top view and a LinearLayoutCompat, or the cast before
   * construction throws ClassCastException; findViewById also matches the root itself, not only
   * its descendants.
   */
  @NonNull
  public static FragmentEditorNoteBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id still holding the ID just tried, and success returns
    // from inside, so the code after the block runs only on failure. For example, if btn_colors is
    // absent, the first three lookups resolve, id becomes R.id.btn_colors, findViewById returns
    // null, and the break carries that ID to the error message.
    missingId: {
      id = R.id.background;
      LinearLayoutCompat background = rootView.findViewById(id);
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

      id = R.id.et_content;
      AppCompatEditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_title;
      AppCompatEditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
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

      return new FragmentEditorNoteBinding((LinearLayoutCompat) rootView, background, btnAttach,
          btnCategory, btnColors, btnReminder, btnShare, etContent, etTitle, panelExtras, shadow,
          toolbar, topInfoPanel, tvCategory, tvDate, tvTime);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_note_list layout, a FrameLayout root with seven required descendants, to typed
 * fields. Those descendants are three AppCompatImageViews, a LinearLayout, a RelativeLayout and
 * two text views. Both inflate overloads delegate to bind, which resolves each descendant once by
 * id. It returns a fully populated binding or throws naming the first id it could not find.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ItemNoteListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnMore;

  @NonNull
  public final LinearLayout iconsPanel;

  @NonNull
  public final AppCompatImageView ivAlarm;

  @NonNull
  public final AppCompatImageView ivLock;

  /**
   * The RelativeLayout found by R.id.root inside the tree; it is not the FrameLayout that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatTextView tvDatetime;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ItemNoteListBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView btnMore,
      @NonNull LinearLayout iconsPanel, @NonNull AppCompatImageView ivAlarm,
      @NonNull AppCompatImageView ivLock, @NonNull RelativeLayout root,
      @NonNull AppCompatTextView tvDatetime, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.iconsPanel = iconsPanel;
    this.ivAlarm = ivAlarm;
    this.ivLock = ivLock;
    this.root = root;
    this.tvDatetime = tvDatetime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below, so attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    // Each step records id before searching, so on a break id names the missing view. For example,
    // a tree lacking only tv_title passes six lookups and reports R.id.tv_title.
    missingId: {
      id = R.id.btn_more;
      AppCompatImageView btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.icons_panel;
      LinearLayout iconsPanel = rootView.findViewById(id);
      if (iconsPanel == null) {
        break missingId;
      }

      id = R.id.iv_alarm;
      AppCompatImageView ivAlarm = rootView.findViewById(id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_datetime;
      AppCompatTextView tvDatetime = rootView.findViewById(id);
      if (tvDatetime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException after
      // the lookups succeed.
      return new ItemNoteListBinding((FrameLayout) rootView, btnMore, iconsPanel, ivAlarm, ivLock,
          root, tvDatetime, tvTitle);
    }
    // The message carries the id's resource name in package:type/entry form, not its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

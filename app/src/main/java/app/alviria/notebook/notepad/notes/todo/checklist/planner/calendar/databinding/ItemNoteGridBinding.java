/*
 * Binds the item_note_grid layout, a CardView root with nine required descendants, to typed
 * fields. Those descendants are a LinearLayoutCompat, two plain ImageViews, an AppCompatImageView,
 * a ConstraintLayout and four text views. Both inflate overloads end in bind, which finds each
 * descendant by id once. It then returns a binding with every field set, or throws on the first
 * view it cannot find.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ItemNoteGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayoutCompat iconsPanel;

  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPin;

  /**
   * Holds the ConstraintLayout found by R.id.root, which is separate from the CardView that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so a binding is only built by bind, after all nine lookups succeed.
   */
  private ItemNoteGridBinding(@NonNull CardView rootView,
      @NonNull LinearLayoutCompat iconsPanel, @NonNull ImageView ivAlarm,
      @NonNull ImageView ivLock, @NonNull AppCompatImageView ivPin,
      @NonNull ConstraintLayout root, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.iconsPanel = iconsPanel;
    this.ivAlarm = ivAlarm;
    this.ivLock = ivLock;
    this.ivPin = ivPin;
    this.root = root;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment is manual, so passing true with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_note_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteGridBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    // Lookups follow field order, and id is updated before each one. With icons_panel and iv_alarm
    // found but iv_lock absent, the break leaves id at R.id.iv_lock, and that name appears in the
    // exception.
    missingId: {
      id = R.id.icons_panel;
      LinearLayoutCompat iconsPanel = rootView.findViewById(id);
      if (iconsPanel == null) {
        break missingId;
      }

      id = R.id.iv_alarm;
      ImageView ivAlarm = rootView.findViewById(id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_pin;
      AppCompatImageView ivPin = rootView.findViewById(id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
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

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; another root type throws
      // ClassCastException only here, after the lookups.
      return new ItemNoteGridBinding((CardView) rootView, iconsPanel, ivAlarm, ivLock, ivPin, root,
          tvContent, tvDate, tvTime, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

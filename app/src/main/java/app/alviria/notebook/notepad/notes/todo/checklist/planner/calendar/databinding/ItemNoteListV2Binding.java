/*
 * Binds the item_note_list_v2 layout, a FrameLayout root with nine required descendants, to typed
 * fields. Those descendants are five AppCompatImageViews, a RelativeLayout, a LinearLayout and two
 * text views. Both inflate overloads end in bind, which finds each descendant once by id. It
 * either returns a binding whose fields are all set or throws on the first view it cannot find.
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

public final class ItemNoteListV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnMore;

  @NonNull
  public final AppCompatImageView btnSend;

  @NonNull
  public final AppCompatImageView ivAlarm;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPin;

  /**
   * Holds the RelativeLayout found by R.id.root, which is a separate object from the FrameLayout
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final AppCompatTextView tvDatetime;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so a binding is only created by bind, after all nine views are found.
   */
  private ItemNoteListV2Binding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView btnMore,
      @NonNull AppCompatImageView btnSend, @NonNull AppCompatImageView ivAlarm,
      @NonNull AppCompatImageView ivLock, @NonNull AppCompatImageView ivPin,
      @NonNull RelativeLayout root, @NonNull LinearLayout topPanel,
      @NonNull AppCompatTextView tvDatetime, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.btnSend = btnSend;
    this.ivAlarm = ivAlarm;
    this.ivLock = ivLock;
    this.ivPin = ivPin;
    this.root = root;
    this.topPanel = topPanel;
    this.tvDatetime = tvDatetime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params to the inflated root; attachment is manual, so
    // passing true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_note_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteListV2Binding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    // id is set before each lookup and the checks run in field order. If btn_more, btn_send and
    // iv_alarm exist but iv_lock does not, the break leaves id at R.id.iv_lock and the message
    // names it.
    missingId: {
      id = R.id.btn_more;
      AppCompatImageView btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_send;
      AppCompatImageView btnSend = rootView.findViewById(id);
      if (btnSend == null) {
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

      id = R.id.iv_pin;
      AppCompatImageView ivPin = rootView.findViewById(id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.top_panel;
      LinearLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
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

      // The cast assumes a FrameLayout root; any other root type throws ClassCastException, even
      // when all nine lookups succeed.
      return new ItemNoteListV2Binding((FrameLayout) rootView, btnMore, btnSend, ivAlarm, ivLock,
          ivPin, root, topPanel, tvDatetime, tvTitle);
    }
    // getResourceName maps the numeric id to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_event_list layout, a FrameLayout root with nine required descendants, to typed
 * fields. Those descendants are five AppCompatImageViews, a RelativeLayout, a LinearLayout and two
 * text views. Both inflate overloads delegate to bind, which resolves each descendant once by id.
 * It then either returns a binding with every field set or throws, so a constructed binding never
 * holds a null field. The FrameLayout itself is reachable only through getRoot.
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

public final class ItemEventListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnMore;

  @NonNull
  public final AppCompatImageView btnSend;

  @NonNull
  public final AppCompatImageView ivClock;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPin;

  /**
   * Holds the RelativeLayout found by R.id.root inside the tree. It is a different object from the
   * FrameLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final AppCompatTextView tvDatetime;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ItemEventListBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView btnMore,
      @NonNull AppCompatImageView btnSend, @NonNull AppCompatImageView ivClock,
      @NonNull AppCompatImageView ivLock, @NonNull AppCompatImageView ivPin,
      @NonNull RelativeLayout root, @NonNull AppCompatTextView title,
      @NonNull LinearLayout topPanel, @NonNull AppCompatTextView tvDatetime) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.btnSend = btnSend;
    this.ivClock = ivClock;
    this.ivLock = ivLock;
    this.ivPin = ivPin;
    this.root = root;
    this.title = title;
    this.topPanel = topPanel;
    this.tvDatetime = tvDatetime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflated root; attaching happens below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming exactly the view that was
    // not found. For example, if btn_more is found but btn_send is not, id is R.id.btn_send and
    // the exception message ends with that resource's name.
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

      id = R.id.iv_clock;
      AppCompatImageView ivClock = rootView.findViewById(id);
      if (ivClock == null) {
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

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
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

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException, even after all nine lookups have succeeded.
      return new ItemEventListBinding((FrameLayout) rootView, btnMore, btnSend, ivClock, ivLock,
          ivPin, root, title, topPanel, tvDatetime);
    }
    // getResourceName returns the package:type/entry form, so the message shows the id's name
    // rather than its bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

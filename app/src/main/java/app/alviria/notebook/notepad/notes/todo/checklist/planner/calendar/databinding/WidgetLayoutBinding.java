/*
 * Wraps the widget layout tree and holds typed references to its icon panel, alarm and lock icons,
 * note list, date and time texts, and its LinearLayout root. inflate creates the tree unattached,
 * optionally adds it to a parent, and passes it to bind. bind looks up the six id-based views in
 * order and throws at the first missing one, reporting that view's resource name. The root is
 * reached by a cast instead of a lookup, so it is exposed both as getRoot() and as the root field.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class WidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout iconsPanel;

  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ListView lvNote;

  /**
   * This is the same view as rootView, taken by casting rather than by id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  private WidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout iconsPanel,
      @NonNull ImageView ivAlarm, @NonNull ImageView ivLock, @NonNull ListView lvNote,
      @NonNull LinearLayout root, @NonNull TextView tvDate, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.iconsPanel = iconsPanel;
    this.ivAlarm = ivAlarm;
    this.ivLock = ivLock;
    this.lvNote = lvNote;
    this.root = root;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; it is added separately and must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Because id is set before every lookup, a break leaves it naming the first absent view; for
    // example, with iv_lock absent, the lookups of icons_panel and iv_alarm succeed and the break
    // carries R.id.iv_lock.
    missingId: {
      id = R.id.icons_panel;
      LinearLayout iconsPanel = rootView.findViewById(id);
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

      id = R.id.lv_note;
      ListView lvNote = rootView.findViewById(id);
      if (lvNote == null) {
        break missingId;
      }

      // Placed between lookups but using no id, this cast can never trigger the missing-view path;
      // a root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root appears twice: once as rootView for getRoot() and once as the public root field.
      return new WidgetLayoutBinding((LinearLayout) rootView, iconsPanel, ivAlarm, ivLock, lvNote,
          root, tvDate, tvTime);
    }
    // Resource names include the package and type, so the message identifies the absent view
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

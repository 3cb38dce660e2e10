/*
 * Creates or attaches a binding for calendar_day_layout, a RelativeLayout root with two
 * FrameLayout backgrounds, two plain View dots and two AppCompatTextView labels. Either inflate
 * path creates a detached root, may add it to parent, and passes it to bind. bind finds the six
 * children in a fixed order and builds the binding only when all six exist; otherwise a
 * NullPointerException names the first missing id.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class CalendarDayLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view class under calendarDayAlarmedEventDot is accepted, and
   * callers get only View methods unless they cast.
   */
  @NonNull
  public final View calendarDayAlarmedEventDot;

  @NonNull
  public final FrameLayout calendarDayBackground;

  @NonNull
  public final View calendarDayEventDot;

  /**
   * This frame is checked after calendarDayEventDot and before the two text views.
   */
  @NonNull
  public final FrameLayout calendarDayHolidayBackground;

  @NonNull
  public final AppCompatTextView calendarDayText;

  @NonNull
  public final AppCompatTextView calendarWeekText;

  private CalendarDayLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View calendarDayAlarmedEventDot, @NonNull FrameLayout calendarDayBackground,
      @NonNull View calendarDayEventDot, @NonNull FrameLayout calendarDayHolidayBackground,
      @NonNull AppCompatTextView calendarDayText, @NonNull AppCompatTextView calendarWeekText) {
    this.rootView = rootView;
    this.calendarDayAlarmedEventDot = calendarDayAlarmedEventDot;
    this.calendarDayBackground = calendarDayBackground;
    this.calendarDayEventDot = calendarDayEventDot;
    this.calendarDayHolidayBackground = calendarDayHolidayBackground;
    this.calendarDayText = calendarDayText;
    this.calendarWeekText = calendarWeekText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lets inflation build matching layout params for the root; attaching
    // happens separately through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_day_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookups follow field order: alarmed dot, background, event dot, holiday background,
      // day text, week text.
      id = R.id.calendarDayAlarmedEventDot;
      // Because the target type is View, this lookup cannot fail on type; only a missing id leaves
      // the block.
      View calendarDayAlarmedEventDot = rootView.findViewById(id);
      if (calendarDayAlarmedEventDot == null) {
        break missingId;
      }

      id = R.id.calendarDayBackground;
      // Here the target type is FrameLayout, so a different view class under calendarDayBackground
      // throws ClassCastException.
      FrameLayout calendarDayBackground = rootView.findViewById(id);
      if (calendarDayBackground == null) {
        break missingId;
      }

      id = R.id.calendarDayEventDot;
      View calendarDayEventDot = rootView.findViewById(id);
      if (calendarDayEventDot == null) {
        break missingId;
      }

      id = R.id.calendarDayHolidayBackground;
      FrameLayout calendarDayHolidayBackground = rootView.findViewById(id);
      if (calendarDayHolidayBackground == null) {
        break missingId;
      }

      id = R.id.calendarDayText;
      AppCompatTextView calendarDayText = rootView.findViewById(id);
      if (calendarDayText == null) {
        break missingId;
      }

      id = R.id.calendarWeekText;
      AppCompatTextView calendarWeekText = rootView.findViewById(id);
      if (calendarWeekText == null) {
        break missingId;
      }

      // Reached only when none of the six lookups returned null; the root is cast to
      // RelativeLayout here.
      return new CalendarDayLayoutBinding((RelativeLayout) rootView, calendarDayAlarmedEventDot,
          calendarDayBackground, calendarDayEventDot, calendarDayHolidayBackground, calendarDayText,
          calendarWeekText);
    }
    // For example, if only calendarWeekText is absent, the first five checks pass, the block
    // breaks with id set to R.id.calendarWeekText, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

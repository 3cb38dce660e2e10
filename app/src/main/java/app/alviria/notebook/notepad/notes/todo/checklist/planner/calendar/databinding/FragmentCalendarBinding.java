/*
 * Binds the fragment_calendar layout, whose root is a LinearLayoutCompat, to seventeen typed child
 * references. These include a CalendarView from an imported calendar library, a RecyclerView, two
 * image buttons and seven day title text views. Both inflate overloads inflate the layout and pass
 * its root to bind, which looks up every child in a fixed order and builds the instance through
 * the private constructor only if all are present. A missing child stops the lookups at once and
 * is reported by resource name in a NullPointerException, so a returned binding never holds a null
 * field.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

import com.kizitonwose.calendarview.CalendarView;

public final class FragmentCalendarBinding implements ViewBinding {
  /**
   * Declared as LinearLayoutCompat to match the cast in bind. getRoot returns it with that type,
   * so callers need no cast of their own.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final LinearLayoutCompat calendarViewWrapper;

  @NonNull
  public final LinearLayout calendarWeekDaysHeader;

  /**
   * day1Title through day7Title are seven separate fields rather than an array, each resolved by
   * its own id, so code that walks them must list all seven.
   */
  @NonNull
  public final AppCompatTextView day1Title;

  @NonNull
  public final AppCompatTextView day2Title;

  @NonNull
  public final AppCompatTextView day3Title;

  @NonNull
  public final AppCompatTextView day4Title;

  @NonNull
  public final AppCompatTextView day5Title;

  @NonNull
  public final AppCompatTextView day6Title;

  @NonNull
  public final AppCompatTextView day7Title;

  @NonNull
  public final RecyclerView listEvents;

  /**
   * stub and stub2 are typed as plain View, so bind accepts any view class under those ids and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View stub;

  @NonNull
  public final View stub2;

  @NonNull
  public final AppCompatTextView tvMonth;

  /**
   * The parameter order matches the call at the end of bind. Since many arguments share a type,
   * two of the same type could be swapped and still compile.
   */
  private FragmentCalendarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrev, @NonNull CalendarView calendarView,
      @NonNull LinearLayoutCompat calendarViewWrapper,
      @NonNull LinearLayout calendarWeekDaysHeader, @NonNull AppCompatTextView day1Title,
      @NonNull AppCompatTextView day2Title, @NonNull AppCompatTextView day3Title,
      @NonNull AppCompatTextView day4Title, @NonNull AppCompatTextView day5Title,
      @NonNull AppCompatTextView day6Title, @NonNull AppCompatTextView day7Title,
      @NonNull RecyclerView listEvents, @NonNull View stub, @NonNull View stub2,
      @NonNull AppCompatTextView tvMonth) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.calendarView = calendarView;
    this.calendarViewWrapper = calendarViewWrapper;
    this.calendarWeekDaysHeader = calendarWeekDaysHeader;
    this.day1Title = day1Title;
    this.day2Title = day2Title;
    this.day3Title = day3Title;
    this.day4Title = day4Title;
    this.day5Title = day5Title;
    this.day6Title = day6Title;
    this.day7Title = day7Title;
    this.listEvents = listEvents;
    this.stub = stub;
    this.stub2 = stub2;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the LinearLayoutCompat root that bind
    // expects. addView then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow the constructor's field order. For example, if listEvents were absent, the
    // thirteen earlier lookups would succeed, id would hold R.id.listEvents, and the break would
    // skip stub, stub2 and tvMonth.
    missingId: {
      id = R.id.adBannerContainer;
      FrameLayout adBannerContainer = rootView.findViewById(id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      ImageButton btnPrev = rootView.findViewById(id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.calendarView;
      // This is the imported library's CalendarView, not android.widget.CalendarView, so a view of
      // another class at this id would fail with a ClassCastException at this assignment.
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.calendarViewWrapper;
      LinearLayoutCompat calendarViewWrapper = rootView.findViewById(id);
      if (calendarViewWrapper == null) {
        break missingId;
      }

      id = R.id.calendarWeekDaysHeader;
      LinearLayout calendarWeekDaysHeader = rootView.findViewById(id);
      if (calendarWeekDaysHeader == null) {
        break missingId;
      }

      id = R.id.day1Title;
      AppCompatTextView day1Title = rootView.findViewById(id);
      if (day1Title == null) {
        break missingId;
      }

      id = R.id.day2Title;
      AppCompatTextView day2Title = rootView.findViewById(id);
      if (day2Title == null) {
        break missingId;
      }

      id = R.id.day3Title;
      AppCompatTextView day3Title = rootView.findViewById(id);
      if (day3Title == null) {
        break missingId;
      }

      id = R.id.day4Title;
      AppCompatTextView day4Title = rootView.findViewById(id);
      if (day4Title == null) {
        break missingId;
      }

      id = R.id.day5Title;
      AppCompatTextView day5Title = rootView.findViewById(id);
      if (day5Title == null) {
        break missingId;
      }

      id = R.id.day6Title;
      AppCompatTextView day6Title = rootView.findViewById(id);
      if (day6Title == null) {
        break missingId;
      }

      id = R.id.day7Title;
      AppCompatTextView day7Title = rootView.findViewById(id);
      if (day7Title == null) {
        break missingId;
      }

      id = R.id.listEvents;
      RecyclerView listEvents = rootView.findViewById(id);
      if (listEvents == null) {
        break missingId;
      }

      id = R.id.stub;
      View stub = rootView.findViewById(id);
      if (stub == null) {
        break missingId;
      }

      id = R.id.stub2;
      View stub2 = rootView.findViewById(id);
      if (stub2 == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      AppCompatTextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      // Eighteen arguments in constructor order. The root cast throws a ClassCastException if bind
      // is handed a view that is not a LinearLayoutCompat.
      return new FragmentCalendarBinding((LinearLayoutCompat) rootView, adBannerContainer, btnNext,
          btnPrev, calendarView, calendarViewWrapper, calendarWeekDaysHeader, day1Title,
          day2Title, day3Title, day4Title, day5Title, day6Title, day7Title, listEvents, stub,
          stub2, tvMonth);
    }
    // Runs only after a break, and id is the last value assigned, which is the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

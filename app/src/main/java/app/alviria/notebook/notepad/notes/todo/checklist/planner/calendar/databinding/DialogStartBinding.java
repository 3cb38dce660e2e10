/*
 * Holds typed references to the views of the dialog_start layout so callers avoid repeated lookups
 * by id. Either inflate method inflates that layout and hands its root to bind, which finds six
 * required child views in a fixed order and builds the instance through the private constructor.
 * bind can also be called on a view inflated elsewhere. Every field is final and set once, so an
 * instance always reflects the view tree it was built from.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class DialogStartBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root to RelativeLayout, so a layout
   * whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnStart;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final AppCompatSpinner spinnerCountry;

  @NonNull
  public final AppCompatSpinner spinnerDate;

  @NonNull
  public final AppCompatSpinner spinnerLanguage;

  @NonNull
  public final AppCompatTextView tvTerms;

  private DialogStartBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView btnStart,
      @NonNull LinearLayout content, @NonNull AppCompatSpinner spinnerCountry,
      @NonNull AppCompatSpinner spinnerDate, @NonNull AppCompatSpinner spinnerLanguage,
      @NonNull AppCompatTextView tvTerms) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.content = content;
    this.spinnerCountry = spinnerCountry;
    this.spinnerDate = spinnerDate;
    this.spinnerLanguage = spinnerLanguage;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately so that root is always the layout's own root, and a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_start;
      AppCompatTextView btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.spinner_country;
      AppCompatSpinner spinnerCountry = rootView.findViewById(id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.spinner_date;
      AppCompatSpinner spinnerDate = rootView.findViewById(id);
      if (spinnerDate == null) {
        break missingId;
      }

      id = R.id.spinner_language;
      AppCompatSpinner spinnerLanguage = rootView.findViewById(id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      AppCompatTextView tvTerms = rootView.findViewById(id);
      if (tvTerms == null) {
        break missingId;
      }

      return new DialogStartBinding((RelativeLayout) rootView, btnStart, content, spinnerCountry,
          spinnerDate, spinnerLanguage, tvTerms);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // spinner_date is absent, the three earlier views were found and the message names
    // spinner_date's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_set_category layout, a LinearLayoutCompat holding a radio button and a text view,
 * to typed fields. Both inflate overloads end in bind, and a caller can also pass an already
 * inflated view straight to bind. Each child is found by id once, and bind throws if either child
 * is absent.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ItemSetCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatRadioButton rb;

  @NonNull
  public final AppCompatTextView text;

  private ItemSetCategoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatRadioButton rb, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.rb = rb;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens by hand below, so attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_set_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetCategoryBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    // rb is checked before text, so a view lacking both reports R.id.rb. A root that is not a
    // LinearLayoutCompat passes both lookups and then fails the cast with ClassCastException.
    missingId: {
      id = R.id.rb;
      AppCompatRadioButton rb = rootView.findViewById(id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ItemSetCategoryBinding((LinearLayoutCompat) rootView, rb, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

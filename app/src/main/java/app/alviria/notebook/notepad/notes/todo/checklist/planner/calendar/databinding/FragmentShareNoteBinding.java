/*
 * Binds the share-note layout, which holds a card with the note's title, content, date and time,
 * an app-name label, nine color buttons, and a toolbar. The inflate overloads produce the view
 * tree from the layout resource and pass it to bind. bind looks up all eighteen required children
 * in a fixed order and throws naming the first one it cannot find. All references are final, so a
 * binding always points at the tree it was built from.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class FragmentShareNoteBinding implements ViewBinding {
  /**
   * Exposed only via getRoot; bind casts the inflated top view to this type before constructing.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView appName;

  @NonNull
  public final RelativeLayout backgroundView;

  @NonNull
  public final AppCompatImageButton btnBlue;

  @NonNull
  public final AppCompatImageButton btnGreen;

  @NonNull
  public final AppCompatImageButton btnGrey;

  @NonNull
  public final AppCompatImageButton btnPeach;

  @NonNull
  public final AppCompatImageButton btnPink;

  @NonNull
  public final AppCompatImageButton btnPurple;

  @NonNull
  public final AppCompatImageButton btnRed;

  @NonNull
  public final AppCompatImageButton btnWhite;

  @NonNull
  public final AppCompatImageButton btnYellow;

  @NonNull
  public final AppCompatTextView noteContent;

  @NonNull
  public final AppCompatTextView noteDate;

  @NonNull
  public final AppCompatTextView noteTime;

  @NonNull
  public final AppCompatTextView noteTitle;

  @NonNull
  public final LinearLayout noteView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * CardView wrapping the note content; this is the card that renders the note for sharing.
   */
  @NonNull
  public final CardView viewForSharing;

  /**
   * Private, so construction goes through bind, which has already checked all eighteen views for
   * null in the same argument order.
   */
  private FragmentShareNoteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView appName, @NonNull RelativeLayout backgroundView,
      @NonNull AppCompatImageButton btnBlue, @NonNull AppCompatImageButton btnGreen,
      @NonNull AppCompatImageButton btnGrey, @NonNull AppCompatImageButton btnPeach,
      @NonNull AppCompatImageButton btnPink, @NonNull AppCompatImageButton btnPurple,
      @NonNull AppCompatImageButton btnRed, @NonNull AppCompatImageButton btnWhite,
      @NonNull AppCompatImageButton btnYellow, @NonNull AppCompatTextView noteContent,
      @NonNull AppCompatTextView noteDate, @NonNull AppCompatTextView noteTime,
      @NonNull AppCompatTextView noteTitle, @NonNull LinearLayout noteView, @NonNull Toolbar toolbar,
      @NonNull CardView viewForSharing) {
    this.rootView = rootView;
    this.appName = appName;
    this.backgroundView = backgroundView;
    this.btnBlue = btnBlue;
    this.btnGreen = btnGreen;
    this.btnGrey = btnGrey;
    this.btnPeach = btnPeach;
    this.btnPink = btnPink;
    this.btnPurple = btnPurple;
    this.btnRed = btnRed;
    this.btnWhite = btnWhite;
    this.btnYellow = btnYellow;
    this.noteContent = noteContent;
    this.noteDate = noteDate;
    this.noteTime = noteTime;
    this.noteTitle = noteTitle;
    this.noteView = noteView;
    this.toolbar = toolbar;
    this.viewForSharing = viewForSharing;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so it returns the layout's top view, which bind
    // needs as its root.
    View root = inflater.inflate(R.layout.fragment_share_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The generic findViewById assignments each insert a cast, so a view found under the right ID
   * but of another class throws ClassCastException instead of counting as missing.
   */
  @NonNull
  public static FragmentShareNoteBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A null result breaks out of the block with id still set to the failing ID; reaching the end
    // means every view was found. For example, if btn_peach is missing, app_name through btn_grey
    // resolve, id is R.id.btn_peach at the break, and that is the name reported, even if later
    // buttons are also absent.
    missingId: {
      id = R.id.app_name;
      AppCompatTextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.background_view;
      RelativeLayout backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.btn_blue;
      AppCompatImageButton btnBlue = rootView.findViewById(id);
      if (btnBlue == null) {
        break missingId;
      }

      id = R.id.btn_green;
      AppCompatImageButton btnGreen = rootView.findViewById(id);
      if (btnGreen == null) {
        break missingId;
      }

      id = R.id.btn_grey;
      AppCompatImageButton btnGrey = rootView.findViewById(id);
      if (btnGrey == null) {
        break missingId;
      }

      id = R.id.btn_peach;
      AppCompatImageButton btnPeach = rootView.findViewById(id);
      if (btnPeach == null) {
        break missingId;
      }

      id = R.id.btn_pink;
      AppCompatImageButton btnPink = rootView.findViewById(id);
      if (btnPink == null) {
        break missingId;
      }

      id = R.id.btn_purple;
      AppCompatImageButton btnPurple = rootView.findViewById(id);
      if (btnPurple == null) {
        break missingId;
      }

      id = R.id.btn_red;
      AppCompatImageButton btnRed = rootView.findViewById(id);
      if (btnRed == null) {
        break missingId;
      }

      id = R.id.btn_white;
      AppCompatImageButton btnWhite = rootView.findViewById(id);
      if (btnWhite == null) {
        break missingId;
      }

      id = R.id.btn_yellow;
      AppCompatImageButton btnYellow = rootView.findViewById(id);
      if (btnYellow == null) {
        break missingId;
      }

      id = R.id.note_content;
      AppCompatTextView noteContent = rootView.findViewById(id);
      if (noteContent == null) {
        break missingId;
      }

      id = R.id.note_date;
      AppCompatTextView noteDate = rootView.findViewById(id);
      if (noteDate == null) {
        break missingId;
      }

      id = R.id.note_time;
      AppCompatTextView noteTime = rootView.findViewById(id);
      if (noteTime == null) {
        break missingId;
      }

      id = R.id.note_title;
      AppCompatTextView noteTitle = rootView.findViewById(id);
      if (noteTitle == null) {
        break missingId;
      }

      id = R.id.note_view;
      LinearLayout noteView = rootView.findViewById(id);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_for_sharing;
      CardView viewForSharing = rootView.findViewById(id);
      if (viewForSharing == null) {
        break missingId;
      }

      // Runs only after all eighteen lookups succeed; the cast throws if the layout's top view is
      // not a LinearLayoutCompat.
      return new FragmentShareNoteBinding((LinearLayoutCompat) rootView, appName, backgroundView,
          btnBlue, btnGreen, btnGrey, btnPeach, btnPink, btnPurple, btnRed, btnWhite, btnYellow,
          noteContent, noteDate, noteTime, noteTitle, noteView, toolbar, viewForSharing);
    }
    // The resource name makes the exception name the view rather than just a numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller ever holds a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

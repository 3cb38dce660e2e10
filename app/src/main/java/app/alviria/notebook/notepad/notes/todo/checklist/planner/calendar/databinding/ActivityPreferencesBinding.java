/*
 * Creates or attaches a binding for the activity_preferences layout, a LinearLayoutCompat root,
 * and exposes 21 typed child views: frames, a RelativeLayout, a checkbox, image views, spinners,
 * switches, a toolbar and text views. Both inflate overloads hand the inflated root to bind. bind
 * checks every child in one fixed order and builds the binding only when all 21 are present. The
 * first absent id is reported in a NullPointerException, and no lookups are made after it.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

public final class ActivityPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  /**
   * This is a RelativeLayout, not a button widget; bind casts whatever view carries
   * btn_enable_sound to this type, so a view of another class under that id throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnEnableSound;

  @NonNull
  public final AppCompatCheckBox cbSound;

  @NonNull
  public final AppCompatImageView ivBackup;

  @NonNull
  public final AppCompatImageView ivRestore;

  @NonNull
  public final AppCompatImageView ivSound;

  /**
   * This is the first of five spinners; each is bound from its own spinner_* id in the same order
   * as the fields.
   */
  @NonNull
  public final AppCompatSpinner spinnerCountry;

  @NonNull
  public final AppCompatSpinner spinnerDateFormat;

  @NonNull
  public final AppCompatSpinner spinnerFontSize;

  @NonNull
  public final AppCompatSpinner spinnerLanguage;

  @NonNull
  public final AppCompatSpinner spinnerTimeFormat;

  /**
   * swBirthdays and swGoogle are SwitchCompat views found through sw_birthdays and sw_google.
   */
  @NonNull
  public final SwitchCompat swBirthdays;

  @NonNull
  public final SwitchCompat swGoogle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The seven text views are bound last, after toolbar, and each one is required like every other
   * field.
   */
  @NonNull
  public final AppCompatTextView tvAppearance;

  @NonNull
  public final AppCompatTextView tvBackup;

  @NonNull
  public final AppCompatTextView tvDatabase;

  @NonNull
  public final AppCompatTextView tvEnableSound;

  @NonNull
  public final AppCompatTextView tvReminder;

  @NonNull
  public final AppCompatTextView tvRestore;

  @NonNull
  public final AppCompatTextView tvSecure;

  /**
   * The constructor receives every view already found and non-null; it is private, so instances
   * come only from bind, and the final fields keep the binding tied to the views found at bind
   * time.
   */
  private ActivityPreferencesBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull RelativeLayout btnEnableSound,
      @NonNull AppCompatCheckBox cbSound, @NonNull AppCompatImageView ivBackup,
      @NonNull AppCompatImageView ivRestore, @NonNull AppCompatImageView ivSound,
      @NonNull AppCompatSpinner spinnerCountry, @NonNull AppCompatSpinner spinnerDateFormat,
      @NonNull AppCompatSpinner spinnerFontSize, @NonNull AppCompatSpinner spinnerLanguage,
      @NonNull AppCompatSpinner spinnerTimeFormat, @NonNull SwitchCompat swBirthdays,
      @NonNull SwitchCompat swGoogle, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvAppearance, @NonNull AppCompatTextView tvBackup,
      @NonNull AppCompatTextView tvDatabase, @NonNull AppCompatTextView tvEnableSound,
      @NonNull AppCompatTextView tvReminder, @NonNull AppCompatTextView tvRestore,
      @NonNull AppCompatTextView tvSecure) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.btnEnableSound = btnEnableSound;
    this.cbSound = cbSound;
    this.ivBackup = ivBackup;
    this.ivRestore = ivRestore;
    this.ivSound = ivSound;
    this.spinnerCountry = spinnerCountry;
    this.spinnerDateFormat = spinnerDateFormat;
    this.spinnerFontSize = spinnerFontSize;
    this.spinnerLanguage = spinnerLanguage;
    this.spinnerTimeFormat = spinnerTimeFormat;
    this.swBirthdays = swBirthdays;
    this.swGoogle = swGoogle;
    this.toolbar = toolbar;
    this.tvAppearance = tvAppearance;
    this.tvBackup = tvBackup;
    this.tvDatabase = tvDatabase;
    this.tvEnableSound = tvEnableSound;
    this.tvReminder = tvReminder;
    this.tvRestore = tvRestore;
    this.tvSecure = tvSecure;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so parent only supplies layout params; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferencesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The 21 lookups run in field order, and the first null leaves the block, so views after a
      // missing one are never searched for.
      id = R.id.adBannerContainer;
      FrameLayout adBannerContainer = rootView.findViewById(id);
      if (adBannerContainer == null) {
        break missingId;
      }

      // The generic findViewById takes its type from the assignment, here RelativeLayout, so a
      // view of a different class under this id throws ClassCastException instead of the
      // missing-id error.
      id = R.id.btn_enable_sound;
      RelativeLayout btnEnableSound = rootView.findViewById(id);
      if (btnEnableSound == null) {
        break missingId;
      }

      id = R.id.cb_sound;
      AppCompatCheckBox cbSound = rootView.findViewById(id);
      if (cbSound == null) {
        break missingId;
      }

      id = R.id.iv_backup;
      AppCompatImageView ivBackup = rootView.findViewById(id);
      if (ivBackup == null) {
        break missingId;
      }

      id = R.id.iv_restore;
      AppCompatImageView ivRestore = rootView.findViewById(id);
      if (ivRestore == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      AppCompatImageView ivSound = rootView.findViewById(id);
      if (ivSound == null) {
        break missingId;
      }

      // Like every other lookup here, the spinner searches cover the whole subtree under rootView,
      // not only its direct children.
      id = R.id.spinner_country;
      AppCompatSpinner spinnerCountry = rootView.findViewById(id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.spinner_date_format;
      AppCompatSpinner spinnerDateFormat = rootView.findViewById(id);
      if (spinnerDateFormat == null) {
        break missingId;
      }

      id = R.id.spinner_font_size;
      AppCompatSpinner spinnerFontSize = rootView.findViewById(id);
      if (spinnerFontSize == null) {
        break missingId;
      }

      id = R.id.spinner_language;
      AppCompatSpinner spinnerLanguage = rootView.findViewById(id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      id = R.id.spinner_time_format;
      AppCompatSpinner spinnerTimeFormat = rootView.findViewById(id);
      if (spinnerTimeFormat == null) {
        break missingId;
      }

      id = R.id.sw_birthdays;
      SwitchCompat swBirthdays = rootView.findViewById(id);
      if (swBirthdays == null) {
        break missingId;
      }

      id = R.id.sw_google;
      SwitchCompat swGoogle = rootView.findViewById(id);
      if (swGoogle == null) {
        break missingId;
      }

      // The toolbar id name is shared with the main and note picker layouts; each binding searches
      // for it only within its own root.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_appearance;
      AppCompatTextView tvAppearance = rootView.findViewById(id);
      if (tvAppearance == null) {
        break missingId;
      }

      id = R.id.tv_backup;
      AppCompatTextView tvBackup = rootView.findViewById(id);
      if (tvBackup == null) {
        break missingId;
      }

      id = R.id.tv_database;
      AppCompatTextView tvDatabase = rootView.findViewById(id);
      if (tvDatabase == null) {
        break missingId;
      }

      id = R.id.tv_enable_sound;
      AppCompatTextView tvEnableSound = rootView.findViewById(id);
      if (tvEnableSound == null) {
        break missingId;
      }

      id = R.id.tv_reminder;
      AppCompatTextView tvReminder = rootView.findViewById(id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      AppCompatTextView tvRestore = rootView.findViewById(id);
      if (tvRestore == null) {
        break missingId;
      }

      // tv_secure is the last check, so reaching the return means all 21 lookups succeeded.
      id = R.id.tv_secure;
      AppCompatTextView tvSecure = rootView.findViewById(id);
      if (tvSecure == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only here, after every child is confirmed.
      return new ActivityPreferencesBinding((LinearLayoutCompat) rootView, adBannerContainer,
          btnEnableSound, cbSound, ivBackup, ivRestore, ivSound, spinnerCountry, spinnerDateFormat,
          spinnerFontSize, spinnerLanguage, spinnerTimeFormat, swBirthdays, swGoogle, toolbar,
          tvAppearance, tvBackup, tvDatabase, tvEnableSound, tvReminder, tvRestore, tvSecure);
    }
    // For example, if cb_sound is absent, the block breaks after the adBannerContainer and
    // btn_enable_sound checks with id equal to R.id.cb_sound, and the message ends in that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

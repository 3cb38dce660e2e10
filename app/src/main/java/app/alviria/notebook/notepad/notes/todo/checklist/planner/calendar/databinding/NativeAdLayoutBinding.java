/*
 * Wraps the native ad layout's view tree and keeps typed references to the headline, body,
 * advertiser, price, store, star rating, icon, media and call-to-action views, so callers can fill
 * them without looking up ids. Both inflate overloads end in bind, which is also the entry point
 * when a view tree already exists. bind checks the ten child views in a fixed order and stops at
 * the first absent one. The layout's root must itself be a UnifiedNativeAdView, and it is exposed
 * twice: through getRoot() and as the adView field.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class NativeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final UnifiedNativeAdView rootView;

  @NonNull
  public final AppCompatTextView adAdvertiser;

  @NonNull
  public final TextView adAttribution;

  @NonNull
  public final AppCompatTextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final AppCompatTextView adHeadline;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final AppCompatTextView adPrice;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final AppCompatTextView adStore;

  /**
   * This is the same object as the root view, cast in bind, so populating adView and using
   * getRoot() act on one view.
   */
  @NonNull
  public final UnifiedNativeAdView adView;

  private NativeAdLayoutBinding(@NonNull UnifiedNativeAdView rootView,
      @NonNull AppCompatTextView adAdvertiser, @NonNull TextView adAttribution,
      @NonNull AppCompatTextView adBody, @NonNull AppCompatButton adCallToAction,
      @NonNull AppCompatTextView adHeadline, @NonNull ImageView adIcon, @NonNull MediaView adMedia,
      @NonNull AppCompatTextView adPrice, @NonNull RatingBar adStars,
      @NonNull AppCompatTextView adStore, @NonNull UnifiedNativeAdView adView) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adAttribution = adAttribution;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adPrice = adPrice;
    this.adStars = adStars;
    this.adStore = adStore;
    this.adView = adView;
  }

  @Override
  @NonNull
  public UnifiedNativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params generated from a parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, while
    // a non-null parent still supplies layout params; attaching is then done by hand. When
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that was not
    // found; for example, if ad_icon is absent, the first five lookups succeed and the break
    // happens with id equal to R.id.ad_icon.
    missingId: {
      id = R.id.ad_advertiser;
      AppCompatTextView adAdvertiser = rootView.findViewById(id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView adAttribution = rootView.findViewById(id);
      if (adAttribution == null) {
        break missingId;
      }

      id = R.id.ad_body;
      AppCompatTextView adBody = rootView.findViewById(id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton adCallToAction = rootView.findViewById(id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      AppCompatTextView adHeadline = rootView.findViewById(id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = rootView.findViewById(id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = rootView.findViewById(id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_price;
      AppCompatTextView adPrice = rootView.findViewById(id);
      if (adPrice == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = rootView.findViewById(id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.ad_store;
      AppCompatTextView adStore = rootView.findViewById(id);
      if (adStore == null) {
        break missingId;
      }

      // The root is not looked up by id, so a wrong root type surfaces as a ClassCastException
      // here rather than as the missing-view error below.
      UnifiedNativeAdView adView = (UnifiedNativeAdView) rootView;

      return new NativeAdLayoutBinding((UnifiedNativeAdView) rootView, adAdvertiser, adAttribution,
          adBody, adCallToAction, adHeadline, adIcon, adMedia, adPrice, adStars, adStore,
          adView);
    }
    // The numeric id is turned into its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

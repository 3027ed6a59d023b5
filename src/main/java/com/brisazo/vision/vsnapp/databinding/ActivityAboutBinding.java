/*
 * Binds the activity_about layout to typed view references. inflate builds the view tree and hands
 * it to bind, which looks up each required child by id and constructs the binding only when every
 * lookup succeeds. A missing child stops binding with a NullPointerException naming that id, so a
 * caller never receives a binding with null fields. getRoot returns the RelativeLayout passed to
 * bind, and the public final fields give direct access to the bound children.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.SettingItemView;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final SettingItemView checkUpdateLayout;

  @NonNull
  public final SettingItemView disclaimer;

  @NonNull
  public final SettingItemView estimate;

  @NonNull
  public final SettingItemView feedback;

  @NonNull
  public final SettingItemView settingItemExtra;

  @NonNull
  public final SettingItemView privacyPermissionRequest;

  @NonNull
  public final SettingItemView qualificationPhoto;

  @NonNull
  public final SettingItemView riskTipAndDisclaimer;

  @NonNull
  public final SettingItemView settingItemExtraTwo;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView aboutTextView;

  @NonNull
  public final TextView version;

  /**
   * Receives every view that bind checked but keeps only the root and the twelve views that have
   * fields; the others must exist for binding to succeed yet are not exposed.
   */
  private ActivityAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingItemView checkUpdateLayout, @NonNull SettingItemView disclaimer,
      @NonNull SettingItemView estimate, @NonNull SettingItemView feedback,
      @NonNull ImageView iconLauncher, @NonNull SettingItemView settingItemExtra,
      @NonNull SettingItemView privacyPermissionRequest,
      @NonNull SettingItemView qualificationPhoto, @NonNull SettingItemView riskTipAndDisclaimer,
      @NonNull SettingItemView settingItemExtraTwo, @NonNull RelativeLayout titleBar,
      @NonNull RelativeLayout topContainer, @NonNull TextView appNameText,
      @NonNull TextView extraTextView, @NonNull FrameLayout frameContainer,
      @NonNull TextView aboutTextView, @NonNull TextView version,
      @NonNull LinearLayout versionContainer) {
    this.root = rootView;
    this.checkUpdateLayout = checkUpdateLayout;
    this.disclaimer = disclaimer;
    this.estimate = estimate;
    this.feedback = feedback;
    this.settingItemExtra = settingItemExtra;
    this.privacyPermissionRequest = privacyPermissionRequest;
    this.qualificationPhoto = qualificationPhoto;
    this.riskTipAndDisclaimer = riskTipAndDisclaimer;
    this.settingItemExtraTwo = settingItemExtraTwo;
    this.frameContainer = frameContainer;
    this.aboutTextView = aboutTextView;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout parameters; attaching is
    // done separately by addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, set before each findViewById so the code after the block can
    // report exactly which view was absent.
    int id;
    // Labelled block: any break jumps past the return to the exception below, so the first missing
    // view in lookup order ends binding; for example, if feedback and version are both absent,
    // only feedback's id is reported.
    missingId: {
      id = R.id.check_update_layout;
      SettingItemView checkUpdateLayout = rootView.findViewById(id);
      if (checkUpdateLayout == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      SettingItemView disclaimer = rootView.findViewById(id);
      if (disclaimer == null) {
        break missingId;
      }

      // The field estimate is bound from the id esitimate, so fields are matched by id and a
      // renamed id must be matched here.
      id = R.id.esitimate;
      SettingItemView estimate = rootView.findViewById(id);
      if (estimate == null) {
        break missingId;
      }

      id = R.id.feedback;
      SettingItemView feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.icon_launcher;
      ImageView iconLauncher = rootView.findViewById(id);
      if (iconLauncher == null) {
        break missingId;
      }

      id = R.id.setting_item_extra;
      SettingItemView settingItemExtra = rootView.findViewById(id);
      if (settingItemExtra == null) {
        break missingId;
      }

      id = R.id.privacy_permission_request;
      SettingItemView privacyPermissionRequest = rootView.findViewById(id);
      if (privacyPermissionRequest == null) {
        break missingId;
      }

      id = R.id.qualification_photo;
      SettingItemView qualificationPhoto = rootView.findViewById(id);
      if (qualificationPhoto == null) {
        break missingId;
      }

      id = R.id.risk_tip_and_disclaimer;
      SettingItemView riskTipAndDisclaimer = rootView.findViewById(id);
      if (riskTipAndDisclaimer == null) {
        break missingId;
      }

      id = R.id.setting_item_extra_two;
      SettingItemView settingItemExtraTwo = rootView.findViewById(id);
      if (settingItemExtraTwo == null) {
        break missingId;
      }

      // title_bar is resolved from the R class of the com.brisazo.flutter.core package rather than
      // this app's R.
      id = com.brisazo.flutter.core.R.id.title_bar;
      RelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_container;
      RelativeLayout topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView appNameText = rootView.findViewById(id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.tv_build_type;
      TextView extraTextView = rootView.findViewById(id);
      if (extraTextView == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      // aboutTextView is bound from tv_build_number and, above, extraTextView from tv_build_type,
      // so field names alone do not tell which view each holds.
      id = R.id.tv_build_number;
      TextView aboutTextView = rootView.findViewById(id);
      if (aboutTextView == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      id = R.id.version_container;
      LinearLayout versionContainer = rootView.findViewById(id);
      if (versionContainer == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if the layout root is another
      // type, even when every child id was found.
      return new ActivityAboutBinding((RelativeLayout) rootView, checkUpdateLayout, disclaimer,
          estimate, feedback, iconLauncher, settingItemExtra, privacyPermissionRequest,
          qualificationPhoto, riskTipAndDisclaimer, settingItemExtraTwo, titleBar, topContainer,
          appNameText, extraTextView, frameContainer, aboutTextView, version, versionContainer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message, and the local variable may share the label's name because labels have their
    // own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

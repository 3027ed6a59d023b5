/*
 * Binds the views of the activity_merge_conflict layout to typed fields. Both inflate overloads
 * build the view tree, attach it to a parent if asked, and pass it to bind. bind looks up eight
 * child ids in a fixed order. It either builds the binding or throws an exception naming the first
 * id it could not find. Callers then reach the views through the public final fields and reach the
 * whole tree through getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.TitleBar;

public final class ActivityMergeConflictBinding implements ViewBinding {
  /**
   * Holds the top view of the inflated tree. bind fills it by casting the view it was given, so
   * that view must itself be a ConstraintLayout or the cast throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText etRiskConfirm;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAssetInfo;

  @NonNull
  public final TextView tvDeleteNickname;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private ActivityMergeConflictBinding(@NonNull ConstraintLayout root,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull EditText etRiskConfirm,
      @NonNull ImageView ivLauncher, @NonNull TitleBar titleBar, @NonNull TextView tvAssetInfo,
      @NonNull TextView tvDeleteNickname, @NonNull TextView tvRiskHint) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etRiskConfirm = etRiskConfirm;
    this.titleBar = titleBar;
    this.tvAssetInfo = tvAssetInfo;
    this.tvDeleteNickname = tvDeleteNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent, so the layout is inflated detached and the caller must add getRoot to a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityMergeConflictBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMergeConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so the parent only supplies layout params and the
    // returned view is the layout's own root, not the parent; attaching, if asked, happens by hand
    // next.
    View root = inflater.inflate(com.brisazo.vision.vsnapp.R.layout.activity_merge_conflict, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException, because
    // parent is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an already inflated root, so it can also bind views that were inflated elsewhere; each
   * findViewById searches rootView and all its descendants.
   */
  @NonNull
  public static ActivityMergeConflictBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block to the error path, with id still set to the
    // view that failed; reaching the return means all eight were found. Example: if
    // et_risk_confirm is absent, the block exits at the third lookup and the exception names
    // et_risk_confirm, never a later id.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      // These ids come from R classes of different packages; findViewById matches only the integer
      // value, so the layout's view must carry exactly this id.
      id = com.brisazo.roboadvisor.R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(com.brisazo.roboadvisor.R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.et_risk_confirm;
      EditText etRiskConfirm = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.et_risk_confirm);
      if (etRiskConfirm == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.iv_launcher;
      ImageView ivLauncher = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.iv_launcher);
      if (ivLauncher == null) {
        break missingId;
      }

      id = com.brisazo.flutter.core.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(com.brisazo.flutter.core.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_asset_info;
      TextView tvAssetInfo = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.tv_asset_info);
      if (tvAssetInfo == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_delete_nickname;
      TextView tvDeleteNickname = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.tv_delete_nickname);
      if (tvDeleteNickname == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_risk_hint;
      TextView tvRiskHint = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.tv_risk_hint);
      if (tvRiskHint == null) {
        break missingId;
      }

      // All lookups succeeded. The views are passed by position, so their order must match the
      // constructor's parameter list.
      return new ActivityMergeConflictBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          etRiskConfirm, ivLauncher, titleBar, tvAssetInfo, tvDeleteNickname, tvRiskHint);
    }
    // Turns the failing integer id into its full package:type/entry name for the message; an id
    // unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, makes a layout that lacks a required view fail at
    // bind time instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_remark_setting layout to typed fields. The inflate overloads
 * build the tree and pass it to bind. bind checks six child ids in a fixed order and either builds
 * the binding or throws an exception naming the first missing id. Callers reach the editor, the
 * action and cancel text views and one label through the public fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.CleanableEditor;

public final class ActivityRemarkSettingBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so the layout root must be a ConstraintLayout or
   * bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView btnRightAction;

  @NonNull
  public final CleanableEditor ceEditor;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final android.widget.TextView tvCancel;

  /**
   * Private, so instances come only from bind, which has already found every argument non-null
   * before calling it.
   */
  private ActivityRemarkSettingBinding(@NonNull ConstraintLayout root,
      @NonNull TextView btnRightAction, @NonNull CleanableEditor ceEditor,
      @NonNull ConstraintLayout titleBar, @NonNull TextView secondaryText,
      @NonNull TextView tertiaryText, @NonNull android.widget.TextView tvCancel) {
    this.root = root;
    this.btnRightAction = btnRightAction;
    this.ceEditor = ceEditor;
    this.secondaryText = secondaryText;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRemarkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemarkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the returned view is the layout's own root, not the
    // parent; attaching, if asked, happens by hand next.
    View root = inflater.inflate(R.layout.activity_remark_setting, parent, false);
    // A null parent with attachToParent set to true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemarkSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the error path with id holding that view's id. Example: if
    // ce_editor is missing, the second lookup breaks and secondary_text is never looked up.
    missingId: {
      id = R.id.btn_right_action;
      TextView btnRightAction = rootView.findViewById(R.id.btn_right_action);
      if (btnRightAction == null) {
        break missingId;
      }

      id = R.id.ce_editor;
      CleanableEditor ceEditor = rootView.findViewById(R.id.ce_editor);
      if (ceEditor == null) {
        break missingId;
      }

      id = com.brisazo.flutter.core.R.id.title_bar;
      // The title bar is matched only as a ConstraintLayout, so the view with this id must be one
      // or a subclass, or the assignment throws ClassCastException.
      ConstraintLayout titleBar = rootView.findViewById(com.brisazo.flutter.core.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = rootView.findViewById(R.id.secondary_text);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.tertiary_text;
      TextView tertiaryText = rootView.findViewById(R.id.tertiary_text);
      if (tertiaryText == null) {
        break missingId;
      }

      id = R.id.tv_cancel;

      // Looks up by the id just assigned, which is the same value as R.id.tv_cancel, so a miss is
      // still reported under this id.
      android.widget.TextView tvCancel = rootView.findViewById(id);

      if (tvCancel == null) {

        break missingId;

      }

      // All six views were found; they are passed by position, so their order must match the
      // constructor's parameters.
      return new ActivityRemarkSettingBinding((ConstraintLayout) rootView, btnRightAction, ceEditor,
          titleBar, secondaryText, tertiaryText, tvCancel);
    }
    // Converts the failing id to its resource name for the message; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.coreui.widget.FrameAnimationView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

/**
 * Binding for an audio-recording widget with a ConstraintLayout root; all seven child views are
 * required and non-null once bound.
 */
public final class WidgetRecordAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameAnimationView favAnimation;

  @NonNull
  public final IconFontView cancelIcon;

  @NonNull
  public final View touchPanel;

  @NonNull
  public final TextView countDownText;

  @NonNull
  public final TextView loosenToCancelHint;

  @NonNull
  public final TextView loosenToSendHint;

  /**
   * Built only through bind, which has already checked every argument for null.
   */
  private WidgetRecordAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameAnimationView favAnimation,
      @NonNull IconFontView cancelIcon, @NonNull View touchPanel, @NonNull TextView countDownText,
      @NonNull TextView loosenToCancelHint, @NonNull TextView loosenToSendHint) {
    this.rootView = rootView;
    this.container = container;
    this.favAnimation = favAnimation;
    this.cancelIcon = cancelIcon;
    this.touchPanel = touchPanel;
    this.countDownText = countDownText;
    this.loosenToCancelHint = loosenToCancelHint;
    this.loosenToSendHint = loosenToSendHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the seven views in field order and stops at the first missing one; the root must be a
   * ConstraintLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static WidgetRecordAudioBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names exactly the view that was not
    // found.
    missingId: {
      id = R.id.cl_anim_container;
      ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fav_animation;
      FrameAnimationView favAnimation = (FrameAnimationView) rootView.findViewById(id);
      if (favAnimation == null) {
        break missingId;
      }

      id = R.id.icon_cancel_record;
      IconFontView cancelIcon = (IconFontView) rootView.findViewById(id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.touch_panel;
      // No cast here: the touch panel is bound as a plain View, so any view type with this id is
      // accepted.
      View touchPanel = rootView.findViewById(id);
      if (touchPanel == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView countDownText = (TextView) rootView.findViewById(id);
      if (countDownText == null) {
        break missingId;
      }

      id = R.id.tv_loosen_to_cancel_hint;
      TextView loosenToCancelHint = (TextView) rootView.findViewById(id);
      if (loosenToCancelHint == null) {
        break missingId;
      }

      id = R.id.tv_loosen_to_send_hint;
      TextView loosenToSendHint = (TextView) rootView.findViewById(id);
      if (loosenToSendHint == null) {
        break missingId;
      }

      // The cast happens only after every child lookup succeeded, so a wrong root type surfaces
      // here rather than as a missing id.
      return new WidgetRecordAudioBinding((ConstraintLayout) rootView, container, favAnimation,
          cancelIcon, touchPanel, countDownText, loosenToCancelHint, loosenToSendHint);
    }
    // Reached only via break; converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to seven child views of a ConstraintLayout root: a container, a frame
 * animation, an icon font view, a plain touch panel and three text views. The static bind method
 * resolves each one by id in a fixed order and passes all of them to the private constructor, so
 * every instance it returns has every reference set. If any lookup returns null, bind stops at
 * that view and throws, naming its resource id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class WidgetRecordAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAnimContainer;

  @NonNull
  public final FrameAnimationView favAnimation;

  @NonNull
  public final IconFontView iconCancelRecord;

  @NonNull
  public final View touchPanel;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvLoosenToCancelHint;

  @NonNull
  public final TextView tvLoosenToSendHint;

  private WidgetRecordAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAnimContainer, @NonNull FrameAnimationView favAnimation,
      @NonNull IconFontView iconCancelRecord, @NonNull View touchPanel, @NonNull TextView tvCountDown,
      @NonNull TextView tvLoosenToCancelHint, @NonNull TextView tvLoosenToSendHint) {
    this.rootView = rootView;
    this.clAnimContainer = clAnimContainer;
    this.favAnimation = favAnimation;
    this.iconCancelRecord = iconCancelRecord;
    this.touchPanel = touchPanel;
    this.tvCountDown = tvCountDown;
    this.tvLoosenToCancelHint = tvLoosenToCancelHint;
    this.tvLoosenToSendHint = tvLoosenToSendHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must itself be a ConstraintLayout because it is cast when the instance is built; a
   * root of another type fails with ClassCastException only after all seven lookups have
   * succeeded.
   */
  @NonNull
  public static WidgetRecordAudioBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is reassigned before each one, so on break it names the
    // first missing view; for example, if the container, animation and cancel icon are found but
    // touch_panel is not, the exception reports touch_panel.
    missingId: {
      id = R.id.cl_anim_container;
      ConstraintLayout clAnimContainer = (ConstraintLayout) rootView.findViewById(id);
      if (clAnimContainer == null) {
        break missingId;
      }

      id = R.id.fav_animation;
      FrameAnimationView favAnimation = (FrameAnimationView) rootView.findViewById(id);
      if (favAnimation == null) {
        break missingId;
      }

      id = R.id.icon_cancel_record;
      IconFontView iconCancelRecord = (IconFontView) rootView.findViewById(id);
      if (iconCancelRecord == null) {
        break missingId;
      }

      id = R.id.touch_panel;
      // No cast is needed here because the touch panel is only required to be a View.
      View touchPanel = rootView.findViewById(id);
      if (touchPanel == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = (TextView) rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_loosen_to_cancel_hint;
      TextView tvLoosenToCancelHint = (TextView) rootView.findViewById(id);
      if (tvLoosenToCancelHint == null) {
        break missingId;
      }

      id = R.id.tv_loosen_to_send_hint;
      TextView tvLoosenToSendHint = (TextView) rootView.findViewById(id);
      if (tvLoosenToSendHint == null) {
        break missingId;
      }

      return new WidgetRecordAudioBinding((ConstraintLayout) rootView, clAnimContainer, favAnimation,
          iconCancelRecord, touchPanel, tvCountDown, tvLoosenToCancelHint, tvLoosenToSendHint);
    }
    // Converts the numeric id into its resource name, so the NullPointerException message
    // identifies which layout view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

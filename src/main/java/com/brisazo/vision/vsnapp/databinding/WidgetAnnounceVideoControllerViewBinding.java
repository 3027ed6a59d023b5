/*
 * Binds an already inflated announce-video controller panel, whose root is a LinearLayout, to
 * typed fields for its icon, seek bar, two text views and speed view. bind casts the root, then
 * looks up each child by id in a fixed order. The first child it cannot find ends the lookups and
 * raises an exception naming that id. Otherwise the private constructor stores the references.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ImmersiveSeekBar;
import com.brisazo.vision.vsnapp.support.widget.VideoSpeedView;

/**
 * 宣发播放控制面板
 */
public final class WidgetAnnounceVideoControllerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontView iconFont;

  @NonNull
  public final ImmersiveSeekBar seekBar;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final VideoSpeedView speedView;

  private WidgetAnnounceVideoControllerViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controllerLayout, @NonNull IconFontView iconFont,
      @NonNull ImmersiveSeekBar seekBar, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull VideoSpeedView speedView) {
    this.rootView = rootView;
    this.iconFont = iconFont;
    this.seekBar = seekBar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.speedView = speedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAnnounceVideoControllerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when every child id is present.
      LinearLayout controllerLayout = (LinearLayout) rootView;
      // id is set before each search so that, after a break, it still names the missing view. For
      // example, if seekBar is absent, the message names R.id.seekBar and primaryText is never
      // looked up.
      id = R.id.iconFont;
      IconFontView iconFont = rootView.findViewById(id);
      if (iconFont == null) {
        break missingId;
      }

      id = R.id.seekBar;
      ImmersiveSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.primaryText;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.speedView;
      VideoSpeedView speedView = rootView.findViewById(id);
      if (speedView == null) {
        break missingId;
      }

      return new WidgetAnnounceVideoControllerViewBinding((LinearLayout) rootView,
          controllerLayout, iconFont, seekBar, primaryText, secondaryText, speedView);
    }
    // The resource name of the failing id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

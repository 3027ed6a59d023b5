/*
 * Binds a view tree that must contain a FrameAnimationView with id icon and a TextView for state
 * text, resolving both in the static bind method. The root is kept as a plain View, so no cast of
 * the root is needed.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView;
import com.brisazo.vision.vsnapp.R;

public final class WidgetTopicLivingStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameAnimationView icon;

  @NonNull
  public final TextView tvStateText;

  private WidgetTopicLivingStateBinding(@NonNull View rootView, @NonNull FrameAnimationView icon,
      @NonNull TextView tvStateText) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvStateText = tvStateText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopicLivingStateBinding bind(@NonNull View rootView) {
    int id;
    // The icon is looked up before the text view, and id tracks the current lookup, so a tree
    // missing both reports icon as the missing view.
    missingId: {
      id = R.id.icon;
      FrameAnimationView icon = (FrameAnimationView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_state_text;
      TextView tvStateText = (TextView) rootView.findViewById(id);
      if (tvStateText == null) {
        break missingId;
      }

      return new WidgetTopicLivingStateBinding(rootView, icon, tvStateText);
    }
    // Resolves the missing id to its resource name, so the thrown NullPointerException names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

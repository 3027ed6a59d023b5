/*
 * Binds a view tree that must contain a FrameAnimationView and a TextView, looking both up by id
 * once and keeping them in final fields. The static bind method is the only code that calls the
 * private constructor, so each instance it returns has both references set.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView;
import com.brisazo.vision.vsnapp.R;

public final class WidgetMoudleLoadMoreBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameAnimationView iconLoadMoreLoading;

  @NonNull
  public final TextView tvLoadMoreState;

  private WidgetMoudleLoadMoreBinding(@NonNull View rootView,
      @NonNull FrameAnimationView iconLoadMoreLoading, @NonNull TextView tvLoadMoreState) {
    this.rootView = rootView;
    this.iconLoadMoreLoading = iconLoadMoreLoading;
    this.tvLoadMoreState = tvLoadMoreState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMoudleLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that was not found, such as tv_load_more_state when only the icon exists.
    missingId: {
      id = R.id.icon_load_more_loading;
      FrameAnimationView iconLoadMoreLoading = (FrameAnimationView) rootView.findViewById(id);
      if (iconLoadMoreLoading == null) {
        break missingId;
      }

      id = R.id.tv_load_more_state;
      TextView tvLoadMoreState = (TextView) rootView.findViewById(id);
      if (tvLoadMoreState == null) {
        break missingId;
      }

      return new WidgetMoudleLoadMoreBinding(rootView, iconLoadMoreLoading, tvLoadMoreState);
    }
    // Resolves the missing id to its resource name, so the exception names the absent view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

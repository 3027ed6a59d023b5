/*
 * Binds an inflated bottom tab view, rooted in a ConstraintLayout, to typed fields for its ad
 * image, icon, label, red point and two ViewStubs. bind looks up the six children by id in order
 * and stops at the first missing one, throwing an exception with its resource name. Otherwise all
 * references go to the private constructor.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class WidgetBottomTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final TextView tabText;

  /**
   * redPoint is held as a TextView, so the view_red_point element must be a TextView or a subclass
   * of it.
   */
  @NonNull
  public final TextView redPoint;

  /**
   * The two stubs are kept as ViewStub references, and a ViewStub takes itself out of the
   * hierarchy once inflated, so bind finds them only before they are inflated.
   */
  @NonNull
  public final ViewStub quotationStub;

  @NonNull
  public final ViewStub refreshStub;

  private WidgetBottomTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adImage,
      @NonNull ImageView tabIcon, @NonNull TextView tabText, @NonNull TextView redPoint,
      @NonNull ViewStub quotationStub, @NonNull ViewStub refreshStub) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.tabIcon = tabIcon;
    this.tabText = tabText;
    this.redPoint = redPoint;
    this.quotationStub = quotationStub;
    this.refreshStub = refreshStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBottomTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // After a break, id still holds the id last searched. For example, a missing tv_tab leaves
      // id at R.id.tv_tab and skips the remaining three lookups.
      id = R.id.iv_ad_image;
      ImageView adImage = rootView.findViewById(id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.iv_tab;
      ImageView tabIcon = rootView.findViewById(id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tv_tab;
      TextView tabText = rootView.findViewById(id);
      if (tabText == null) {
        break missingId;
      }

      id = R.id.view_red_point;
      TextView redPoint = rootView.findViewById(id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.vs_bottom_tab_quotation;
      ViewStub quotationStub = rootView.findViewById(id);
      if (quotationStub == null) {
        break missingId;
      }

      id = R.id.vs_bottom_tab_refresh;
      ViewStub refreshStub = rootView.findViewById(id);
      if (refreshStub == null) {
        break missingId;
      }

      return new WidgetBottomTabBinding((ConstraintLayout) rootView, adImage, tabIcon, tabText,
          redPoint, quotationStub, refreshStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

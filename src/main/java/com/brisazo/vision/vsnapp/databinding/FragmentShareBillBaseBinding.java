/*
 * Binds a layout with a ConstraintLayout root to typed fields for its bill wrapper frame, bottom
 * action card, two middle containers, scroll view, two radio images, two click areas and a
 * TouchableConstraintLayout. The static bind method looks up fourteen ids in turn with
 * findViewById and stops at the first null result. When every view is found, it casts the root to
 * ConstraintLayout and passes everything to the private constructor, and getRoot later returns
 * that root. A missing view raises a NullPointerException naming the id, so no partial binding is
 * ever returned.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.TouchableConstraintLayout;

import www.linwg.org.lib.LCardView;

public final class FragmentShareBillBaseBinding implements ViewBinding {
  /**
   * Root of the bound tree, taken from the view passed to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout billViewWrapper;

  @NonNull
  public final LCardView bottomActionCard;

  @NonNull
  public final ConstraintLayout middleActionContainer;

  @NonNull
  public final ConstraintLayout middleSaveImage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView radioShareImage;

  @NonNull
  public final ImageView radioShareLink;

  @NonNull
  public final View shareImageClick;

  @NonNull
  public final View shareLinkClick;

  @NonNull
  public final TouchableConstraintLayout touchOutsideView;

  /**
   * Private, so only bind creates instances, after checking each argument for null; the parameters
   * follow bind's lookup order.
   */
  private FragmentShareBillBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout billViewWrapper, @NonNull ImageView iconSaveImage,
      @NonNull LCardView bottomActionCard, @NonNull ConstraintLayout middleActionContainer,
      @NonNull ConstraintLayout middleSaveImage, @NonNull NestedScrollView nestedScrollView,
      @NonNull ImageView radioShareImage, @NonNull ImageView radioShareLink,
      @NonNull View shareImageClick, @NonNull View shareLinkClick,
      @NonNull TouchableConstraintLayout touchOutsideView, @NonNull TextView tvShareImage,
      @NonNull TextView tvShareLink, @NonNull TextView tvTvSaveImage) {
    this.rootView = rootView;
    this.billViewWrapper = billViewWrapper;
    this.bottomActionCard = bottomActionCard;
    this.middleActionContainer = middleActionContainer;
    this.middleSaveImage = middleSaveImage;
    this.nestedScrollView = nestedScrollView;
    this.radioShareImage = radioShareImage;
    this.radioShareLink = radioShareLink;
    this.shareImageClick = shareImageClick;
    this.shareLinkClick = shareLinkClick;
    this.touchOutsideView = touchOutsideView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches the given root and its descendants; each call performs all fourteen lookups afresh
   * and returns a new binding.
   */
  @NonNull
  public static FragmentShareBillBaseBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return at the end of this block, with id holding the id that
    // failed. Example: if only touch_outside_view is absent, ten lookups succeed, the eleventh
    // breaks, and that id is named.
    missingId: {
      id = R.id.bill_view_wrapper;
      FrameLayout billViewWrapper = rootView.findViewById(id);
      if (billViewWrapper == null) {
        break missingId;
      }

      id = R.id.icon_save_image;
      ImageView iconSaveImage = rootView.findViewById(id);
      if (iconSaveImage == null) {
        break missingId;
      }

      // The field is named bottomActionCard but the layout id is lc_bottom_action, so renaming
      // that id in the layout means changing this line.
      id = R.id.lc_bottom_action;
      LCardView bottomActionCard = rootView.findViewById(id);
      if (bottomActionCard == null) {
        break missingId;
      }

      id = R.id.middle_action_container;
      ConstraintLayout middleActionContainer = rootView.findViewById(id);
      if (middleActionContainer == null) {
        break missingId;
      }

      id = R.id.middle_save_image;
      ConstraintLayout middleSaveImage = rootView.findViewById(id);
      if (middleSaveImage == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.radio_share_image;
      ImageView radioShareImage = rootView.findViewById(id);
      if (radioShareImage == null) {
        break missingId;
      }

      id = R.id.radio_share_link;
      ImageView radioShareLink = rootView.findViewById(id);
      if (radioShareLink == null) {
        break missingId;
      }

      id = R.id.share_image_click;
      View shareImageClick = rootView.findViewById(id);
      if (shareImageClick == null) {
        break missingId;
      }

      id = R.id.share_link_click;
      View shareLinkClick = rootView.findViewById(id);
      if (shareLinkClick == null) {
        break missingId;
      }

      id = R.id.touch_outside_view;
      TouchableConstraintLayout touchOutsideView = rootView.findViewById(id);
      if (touchOutsideView == null) {
        break missingId;
      }

      id = R.id.tv_share_image;
      TextView tvShareImage = rootView.findViewById(id);
      if (tvShareImage == null) {
        break missingId;
      }

      id = R.id.tv_share_link;
      TextView tvShareLink = rootView.findViewById(id);
      if (tvShareLink == null) {
        break missingId;
      }

      id = R.id.tv_tv_save_image;
      TextView tvTvSaveImage = rootView.findViewById(id);
      if (tvTvSaveImage == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new FragmentShareBillBaseBinding((ConstraintLayout) rootView, billViewWrapper,
          iconSaveImage, bottomActionCard, middleActionContainer, middleSaveImage, nestedScrollView,
          radioShareImage, radioShareLink, shareImageClick, shareLinkClick, touchOutsideView,
          tvShareImage, tvShareLink, tvTvSaveImage);
    }
    // Turns the failing id into its resource name for the message; getResourceName throws
    // Resources.NotFoundException instead for an id without a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

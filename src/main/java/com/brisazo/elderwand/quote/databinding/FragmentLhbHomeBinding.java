/*
 * Gives typed access to a layout whose root is a ConstraintLayout with a frame container, a search
 * row, a MagicIndicator, a nested scroll view and a progress view. It also holds a Space, a
 * XuanGuTitleBar with a share icon, and four ViewHolderView slots. The static bind resolves twelve
 * child ids in a fixed order under the given root. The first one not found ends the lookups and is
 * reported by resource name in a NullPointerException. When all twelve are found, the root is cast
 * and each view is stored in its public final field, and getRoot returns that root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.viewholder.ViewHolderView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentLhbHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout lhbFragmentContainer;

  @NonNull
  public final LinearLayout llSearchContainer;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final Space space;

  @NonNull
  public final XuanGuTitleBar titleBar;

  @NonNull
  public final IconFontView toolBarShare;

  @NonNull
  public final ViewHolderView topicFlowViewHolder;

  @NonNull
  public final ViewHolderView vhGnPlate;

  @NonNull
  public final ViewHolderView vhHyPlate;

  @NonNull
  public final ViewHolderView vhTitleHeader;

  /**
   * Private, so instances come only from bind after every view has been found. The four
   * ViewHolderView parameters share one type, so swapping two of them at the call in bind would
   * still compile but would attach the wrong slots; keep this order aligned with the arguments
   * there.
   */
  private FragmentLhbHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout lhbFragmentContainer, @NonNull LinearLayout llSearchContainer,
      @NonNull MagicIndicator magicIndicator, @NonNull FCNestedScrollView nestedScrollView,
      @NonNull ProgressContent progressContent, @NonNull Space space,
      @NonNull XuanGuTitleBar titleBar, @NonNull IconFontView toolBarShare,
      @NonNull ViewHolderView topicFlowViewHolder, @NonNull ViewHolderView vhGnPlate,
      @NonNull ViewHolderView vhHyPlate, @NonNull ViewHolderView vhTitleHeader) {
    this.rootView = rootView;
    this.lhbFragmentContainer = lhbFragmentContainer;
    this.llSearchContainer = llSearchContainer;
    this.magicIndicator = magicIndicator;
    this.nestedScrollView = nestedScrollView;
    this.progressContent = progressContent;
    this.space = space;
    this.titleBar = titleBar;
    this.toolBarShare = toolBarShare;
    this.topicFlowViewHolder = topicFlowViewHolder;
    this.vhGnPlate = vhGnPlate;
    this.vhHyPlate = vhHyPlate;
    this.vhTitleHeader = vhTitleHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLhbHomeBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported.
    int id;
    // All twelve lookups share this block, and any break skips the return and falls through to the
    // error path below with id set to the failing lookup. Example: if lhb_fragment_container and
    // ll_search_container exist but magic_indicator does not, the nine later ids are never
    // searched and the message names magic_indicator.
    missingId: {
      id = R.id.lhb_fragment_container;
      FrameLayout lhbFragmentContainer = rootView.findViewById(id);
      if (lhbFragmentContainer == null) {
        break missingId;
      }

      // The field is named llSearchContainer, but the id looked up is ll_search_container. Renaming
      // either one must keep this pairing.
      id = R.id.ll_search_container;
      LinearLayout llSearchContainer = rootView.findViewById(id);
      if (llSearchContainer == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      // The Space spacer is required too: a layout without a view at id/space makes bind throw,
      // even though it only fills room.
      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title_bar;
      XuanGuTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_share;
      IconFontView toolBarShare = rootView.findViewById(id);
      if (toolBarShare == null) {
        break missingId;
      }

      id = R.id.topic_flow_view_holder;
      ViewHolderView topicFlowViewHolder = rootView.findViewById(id);
      if (topicFlowViewHolder == null) {
        break missingId;
      }

      id = R.id.vh_gn_plate;
      ViewHolderView vhGnPlate = rootView.findViewById(id);
      if (vhGnPlate == null) {
        break missingId;
      }

      id = R.id.vh_hy_plate;
      ViewHolderView vhHyPlate = rootView.findViewById(id);
      if (vhHyPlate == null) {
        break missingId;
      }

      id = R.id.vh_title_header;
      ViewHolderView vhTitleHeader = rootView.findViewById(id);
      if (vhTitleHeader == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and it runs only after all twelve
      // lookups have passed; a different root type throws ClassCastException here.
      return new FragmentLhbHomeBinding((ConstraintLayout) rootView, lhbFragmentContainer,
          llSearchContainer, magicIndicator, nestedScrollView, progressContent, space, titleBar,
          toolBarShare, topicFlowViewHolder, vhGnPlate, vhHyPlate, vhTitleHeader);
    }
    // getResourceName turns the int id back into its package-qualified name, so the exception text
    // shows the id as written in the layout rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the live comment layout: bind resolves its required children under a ConstraintLayout root
 * in a fixed order, and the private constructor keeps them in final fields. The first missing view
 * stops the lookups, and bind throws with that view's resource name. The root stays private behind
 * getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentLiveCommentV2Binding implements ViewBinding {

  @NonNull
  public final IconFontView iconFont;

   @NonNull
  public final ImageView appreciationIcon;

  @NonNull
  public final ProgressContent progressContent;


  @NonNull
  public final FixedFCRecyclerView recyclerView;

  @NonNull
  public final CustomRefreshLayout refreshLayout;

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView sendHint;


  /**
   * Positional arguments must line up with the call in bind; commentHint and sendHint are both
   * TextViews, so swapping them would still compile.
   */
  private FragmentLiveCommentV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout editContainer, @NonNull IconFontView iconFont,
      @NonNull ImageView appreciationIcon,
      @NonNull ProgressContent progressContent,
      @NonNull FixedFCRecyclerView recyclerView, @NonNull CustomRefreshLayout refreshLayout,
      @NonNull TextView commentHint, @NonNull TextView sendHint) {
    this.root = rootView;
    this.iconFont = iconFont;
    this.appreciationIcon = appreciationIcon;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.sendHint = sendHint;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLiveCommentV2Binding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // The edit container is looked up first, so a layout without it fails before any other view
      // is checked.
      id = R.id.edit_container;
      LinearLayout editContainer = rootView.findViewById(id);
      if (editContainer == null) {
        break missingId;
      }

      // This lookup uses a numeric-literal id instead of an R.id constant; a missing view is still
      // named through getResourceName.
      id = 2131363230;
      IconFontView iconFont = rootView.findViewById(id);
      if (iconFont == null) {
        break missingId;
      }

      id = R.id.iv_appreciation;
      ImageView appreciationIcon = rootView.findViewById(id);
      if (appreciationIcon == null) {
        break missingId;
      }

      id = R.id.progressContent;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }


      id = R.id.recyclerView;
      FixedFCRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // This id comes from another module's R class, so the refresh layout here must carry that
      // module's id.
      id = com.brisazo.elderwand.quote.R.id.refresh_layout;
      CustomRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_comment_hint;
      TextView commentHint = rootView.findViewById(id);
      if (commentHint == null) {
        break missingId;
      }

      id = R.id.tv_send_hint;
      TextView sendHint = rootView.findViewById(id);
      if (sendHint == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and runs only after all lookups pass.
      return new FragmentLiveCommentV2Binding((ConstraintLayout) rootView, editContainer, iconFont,
          appreciationIcon, progressContent, recyclerView,
          refreshLayout, commentHint, sendHint);
    }
    // Reports the id assigned just before the failing lookup. For example, a missing tv_send_hint
    // view yields a message ending in a name of the form package:id/tv_send_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

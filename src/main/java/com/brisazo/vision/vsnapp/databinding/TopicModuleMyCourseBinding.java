/*
 * Binds a FrameLayout root for a list module that also has login and empty-state areas. It exposes
 * as fields a login button, three ConstraintLayout containers, a LoadMoreView, a FixedRecyclerView
 * and a LevelTitleView. bind needs ten views, including an empty-state image and two hint texts,
 * and looks them up in a fixed order. The first absent view stops the search and is named in a
 * NullPointerException, so only a layout with all ten yields an instance.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;
import com.brisazo.vision.vsnapp.support.widget.LoadMoreView;

public final class TopicModuleMyCourseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout emptyContainer;

  @NonNull
  public final LoadMoreView loadMoreContainer;

  @NonNull
  public final ConstraintLayout nonLoginContainer;

  @NonNull
  public final FixedRecyclerView rvModuleContainer;

  @NonNull
  public final LevelTitleView ltvModuleTitle;

  private TopicModuleMyCourseBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLogin,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout emptyContainer,
      @NonNull ImageView ivEmpty, @NonNull LoadMoreView loadMoreContainer,
      @NonNull ConstraintLayout nonLoginContainer, @NonNull FixedRecyclerView rvModuleContainer,
      @NonNull LevelTitleView ltvModuleTitle, @NonNull TextView tvEmptyHint,
      @NonNull TextView tvLoginHint) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.clContainer = clContainer;
    this.emptyContainer = emptyContainer;
    this.loadMoreContainer = loadMoreContainer;
    this.nonLoginContainer = nonLoginContainer;
    this.rvModuleContainer = rvModuleContainer;
    this.ltvModuleTitle = ltvModuleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicModuleMyCourseBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Lookups run in the order below. For example, if btn_login, cl_container and empty_container
    // exist but iv_empty does not, the break leaves id at R.id.iv_empty. The exception then names
    // that resource, whichever later views are also absent.
    missingId: {
      id = R.id.btn_login;
      TextView btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.empty_container;
      ConstraintLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.load_more_container;
      LoadMoreView loadMoreContainer = rootView.findViewById(id);
      if (loadMoreContainer == null) {
        break missingId;
      }

      id = R.id.non_login_container;
      ConstraintLayout nonLoginContainer = rootView.findViewById(id);
      if (nonLoginContainer == null) {
        break missingId;
      }

      id = R.id.rv_module_container;
      FixedRecyclerView rvModuleContainer = rootView.findViewById(id);
      if (rvModuleContainer == null) {
        break missingId;
      }

      // This is a numeric literal id for the title. It goes through the same null check and, on
      // failure, the same getResourceName call as the R.id lookups.
      id = 2131365147;
      LevelTitleView ltvModuleTitle = rootView.findViewById(id);
      if (ltvModuleTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = rootView.findViewById(id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_login_hint;
      TextView tvLoginHint = rootView.findViewById(id);
      if (tvLoginHint == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all ten lookups, so a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new TopicModuleMyCourseBinding((FrameLayout) rootView, btnLogin, clContainer,
          emptyContainer, ivEmpty, loadMoreContainer, nonLoginContainer, rvModuleContainer,
          ltvModuleTitle, tvEmptyHint, tvLoginHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

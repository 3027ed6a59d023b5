/*
 * Binds a ConstraintLayout root with a FixedRecyclerView and a LevelTitleView. bind finds both by
 * id and exposes them as public fields, and getRoot returns the root that was passed in.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;

public final class TopicModuleSingleRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FixedRecyclerView frvRecycler;

  @NonNull
  public final LevelTitleView ltvModuleTitle;

  private TopicModuleSingleRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull FixedRecyclerView frvRecycler, @NonNull LevelTitleView ltvModuleTitle) {
    this.rootView = rootView;
    this.frvRecycler = frvRecycler;
    this.ltvModuleTitle = ltvModuleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicModuleSingleRankBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // The first lookup that fails leaves its id in id. With frv_recycler present and
    // ltv_module_title absent, the message names ltv_module_title.
    missingId: {
      id = R.id.frv_recycler;
      FixedRecyclerView frvRecycler = rootView.findViewById(id);
      if (frvRecycler == null) {
        break missingId;
      }

      id = R.id.ltv_module_title;
      LevelTitleView ltvModuleTitle = rootView.findViewById(id);
      if (ltvModuleTitle == null) {
        break missingId;
      }

      // The root is cast only once both children are found.
      return new TopicModuleSingleRankBinding((ConstraintLayout) rootView, frvRecycler,
          ltvModuleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout-rooted layout holding a MagicIndicator, a ProgressContent, a
 * DisableScrollViewPager and a ViewStub. The static bind method looks up these four child ids in
 * order and passes them to the private constructor, or throws a NullPointerException naming the
 * first absent id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.DisableScrollViewPager;
import com.belromex.appframework.widget.ProgressContent;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentHomeFlowVideoMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ProgressContent content;

  @NonNull
  public final DisableScrollViewPager pager;

  /**
   * Found only if bind runs before the stub is inflated, because an inflated ViewStub replaces
   * itself in its parent with the inflated layout.
   */
  @NonNull
  public final ViewStub stub;

  private FragmentHomeFlowVideoMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator indicator, @NonNull ProgressContent content,
      @NonNull DisableScrollViewPager pager, @NonNull ViewStub stub) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.content = content;
    this.pager = pager;
    this.stub = stub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFlowVideoMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // id tracks the lookup in progress so the error names the first missing view; a missing
      // indicator stops bind here before the other three lookups run.
      id = R.id.indicator;
      MagicIndicator indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.progressContent;
      ProgressContent content = rootView.findViewById(R.id.progressContent);
      if (content == null) {
        break missingId;
      }

      id = R.id.viewpager;
      DisableScrollViewPager pager = rootView.findViewById(R.id.viewpager);
      if (pager == null) {
        break missingId;
      }

      id = R.id.vs_tips;
      ViewStub stub = rootView.findViewById(R.id.vs_tips);
      if (stub == null) {
        break missingId;
      }

      return new FragmentHomeFlowVideoMainBinding((ConstraintLayout) rootView, indicator, content,
          pager, stub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

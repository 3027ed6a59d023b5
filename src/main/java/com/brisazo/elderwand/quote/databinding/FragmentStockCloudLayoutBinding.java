/*
 * Implements ViewBinding with a ProgressContent root, so getRoot hands callers that widget type
 * directly without any cast.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentStockCloudLayoutBinding implements ViewBinding {
  @NonNull
  private ProgressContent rootView;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }
}

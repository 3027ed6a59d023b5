/*
 * Exposes the layout's GuideView root through getRoot, the only view reference this binding holds.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.widget.GuideView;

public final class WidgetGuideBinding implements ViewBinding {
  @NonNull
  private GuideView rootView;

  @Override
  @NonNull
  public GuideView getRoot() {
    return rootView;
  }
}

/*
 * Returns the RelativeLayout kept in the private root field whenever this ViewBinding is asked for
 * its root view.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlbumDetailPagerTitleLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}

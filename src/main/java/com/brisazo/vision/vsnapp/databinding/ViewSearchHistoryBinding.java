/*
 * Holds a TextView as the layout root and returns it from getRoot, the sole method ViewBinding
 * requires.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewSearchHistoryBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}

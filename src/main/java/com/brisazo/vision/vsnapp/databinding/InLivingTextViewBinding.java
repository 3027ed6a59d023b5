package com.brisazo.vision.vsnapp.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps a TextView as a view binding's root and returns it from getRoot under that type.
 */
public final class InLivingTextViewBinding implements ViewBinding {
  @NonNull
  private TextView root;

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }
}

/*
 * The whole layout is a single TextView, stored as the root and returned unchanged by getRoot.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InLivingTextViewBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}

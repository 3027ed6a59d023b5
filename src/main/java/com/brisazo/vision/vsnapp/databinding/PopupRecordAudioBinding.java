/*
 * Returns its RecordAudioView root from getRoot, typed as RecordAudioView so callers get the
 * custom view without casting.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.RecordAudioView;

public final class PopupRecordAudioBinding implements ViewBinding {
  @NonNull
  private RecordAudioView rootView;

  @Override
  @NonNull
  public RecordAudioView getRoot() {
    return rootView;
  }
}

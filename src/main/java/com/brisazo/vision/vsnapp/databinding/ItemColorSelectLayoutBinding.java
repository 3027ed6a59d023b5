/*
 * Holds typed references to a color-select item: a ConstraintLayout root and one ColorPreviewView
 * child. bind takes an already inflated view and looks the child up by id. If the child is absent,
 * it throws an exception naming that id; otherwise it wraps both views in an immutable holder.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ColorPreviewView;

public final class ItemColorSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorPreviewView colorPreview;

  private ItemColorSelectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPreviewView colorPreview) {
    this.rootView = rootView;
    this.colorPreview = colorPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorSelectLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets a failed lookup skip the return and fall through to the shared error
    // path with its id set. The cast of the root to ConstraintLayout runs only after color_preview
    // is found.
    missingId: {
      ColorPreviewView colorPreview = rootView.findViewById(R.id.color_preview);
      if (colorPreview == null) {
        id = R.id.color_preview;
        break missingId;
      }

      return new ItemColorSelectLayoutBinding((ConstraintLayout) rootView, colorPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

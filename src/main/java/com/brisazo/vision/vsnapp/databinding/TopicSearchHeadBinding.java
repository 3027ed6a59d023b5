/*
 * Binds a FrameLayout search header that contains an IconFontView and a ClearEnableEditText. bind
 * finds the icon, uses the root as the background container, then finds the input. It builds an
 * instance whose fields expose the icon and the input. A missing child ends in a
 * NullPointerException naming its resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText;

public final class TopicSearchHeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconFontView iconFont;

  @NonNull
  public final ClearEnableEditText searchInput;

  private TopicSearchHeadBinding(@NonNull FrameLayout rootView, @NonNull IconFontView iconFont,
      @NonNull FrameLayout searchBgContainer, @NonNull ClearEnableEditText searchInput) {
    this.rootView = rootView;
    this.iconFont = iconFont;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicSearchHeadBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // The root is cast between the two lookups. So a root that is not a FrameLayout throws
    // ClassCastException only after the icon is found and before the input is looked up.
    missingId: {
      id = R.id.iconFont;
      IconFontView iconFont = rootView.findViewById(id);
      if (iconFont == null) {
        break missingId;
      }

      // The root view itself serves as the search background container.
      FrameLayout searchBgContainer = (FrameLayout) rootView;

      id = R.id.searchInput;
      ClearEnableEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // The same FrameLayout is passed as both root and background container, so getRoot returns
      // the view that serves as the search background.
      return new TopicSearchHeadBinding(searchBgContainer, iconFont, searchBgContainer,
          searchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

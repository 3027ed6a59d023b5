/*
 * Binds the views of the activity_zlzj_stock_list_home layout. inflate builds the view tree and
 * passes its root to bind, which finds fragment_container, title_bar and v_divider by ID in that
 * order and throws on the first one missing. The fragment container must be present, but only the
 * title bar and the divider are kept as public fields.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;

/**
 * A view binding class for the layout `activity_zlzj_stock_list_home` that includes a fragment container.
 */
public final class ActivityZlzjStockListHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final XuanGuTitleBar titleBar;

  @NonNull
  public final View vDivider;

  private ActivityZlzjStockListHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull XuanGuTitleBar titleBar,
      @NonNull View vDivider) {
    this.root = rootView;
    this.titleBar = titleBar;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityZlzjStockListHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZlzjStockListHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the view itself when asked; in that case parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_zlzj_stock_list_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZlzjStockListHomeBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out to the error path with id still set to the view that was
    // missing.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      XuanGuTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      return new ActivityZlzjStockListHomeBinding((ConstraintLayout) rootView, fragmentContainer,
          titleBar, vDivider);
    }
    // Turns the missing ID into its resource name, so the exception message names the layout entry
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an event trend detail item whose ConstraintLayout root holds three ViewStubs and two
 * TextViews. bind resolves the five children in a fixed order and throws on the first id not
 * found. Otherwise it stores them in public fields, so callers can inflate the stubs and fill the
 * texts.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemEventTrendDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewStub articleContainer;

  @NonNull
  public final ViewStub secondStub;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView top;

  @NonNull
  public final ViewStub thirdStub;

  private ItemEventTrendDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub articleContainer, @NonNull ViewStub secondStub, @NonNull TextView tvTitle,
      @NonNull TextView top, @NonNull ViewStub thirdStub) {
    this.rootView = rootView;
    this.articleContainer = articleContainer;
    this.secondStub = secondStub;
    this.tvTitle = tvTitle;
    this.top = top;
    this.thirdStub = thirdStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventTrendDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // ViewStub.inflate removes the stub from its parent. These lookups therefore expect a layout
    // in which article_container, second_stub and third_stub have not been inflated yet.
    missingId: {
      ViewStub articleContainer = rootView.findViewById(R.id.article_container);
      if (articleContainer == null) {
        id = R.id.article_container;
        break missingId;
      }

      ViewStub secondStub = rootView.findViewById(R.id.second_stub);
      if (secondStub == null) {
        id = R.id.second_stub;
        break missingId;
      }

      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // The field named top is a TextView found under the id v_top. A view of another type with
      // that id fails the cast at this assignment with ClassCastException rather than producing
      // the missing-view message.
      TextView top = rootView.findViewById(R.id.v_top);
      if (top == null) {
        id = R.id.v_top;
        break missingId;
      }

      ViewStub thirdStub = rootView.findViewById(R.id.third_stub);
      if (thirdStub == null) {
        id = R.id.third_stub;
        break missingId;
      }

      return new ItemEventTrendDetailBinding((ConstraintLayout) rootView, articleContainer,
          secondStub, tvTitle, top, thirdStub);
    }
    // If second_stub is the first absent id, the message reads "Missing required view with ID:
    // <package>:id/second_stub".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated dialog layout with a ConstraintLayout root and exposes four of its children as
 * final fields: the activate button, the close icon, an image and the content text. bind walks
 * seven ids in order inside a labelled block. Each lookup stores its id first, so the first
 * missing view breaks out with that id still set, and the id becomes a NullPointerException naming
 * its resource. The private constructor runs only when all seven views are present.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class DialogFinancialCourseSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnActivate;

  @NonNull
  public final IconFontView iconFont;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvContent;

  private DialogFinancialCourseSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnActivate, @NonNull LCardView courseContainer,
      @NonNull IconFontView iconFont, @NonNull ImageView image, @NonNull TextView tvContent,
      @NonNull TextView tvHint1, @NonNull TextView tvHint2) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.iconFont = iconFont;
    this.image = image;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFinancialCourseSingleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception
    int id;
    missingId: {
      id = R.id.btn_activate;
      TextView btnActivate = (TextView) rootView.findViewById(id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.course_container;
      LCardView courseContainer = (LCardView) rootView.findViewById(id);
      if (courseContainer == null) {
        break missingId;
      }

      // The iconFont field is filled from the icon_close id, so a layout change must keep that id
      // rather than one matching the field name.
      id = R.id.icon_close;
      IconFontView iconFont = (IconFontView) rootView.findViewById(id);
      if (iconFont == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = com.belromex.expression.R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_hint1;
      TextView tvHint1 = (TextView) rootView.findViewById(id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint2;
      TextView tvHint2 = (TextView) rootView.findViewById(id);
      if (tvHint2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here; a root of any other type throws
      // ClassCastException instead of the missing-view message.
      return new DialogFinancialCourseSingleBinding((ConstraintLayout) rootView, btnActivate,
          courseContainer, iconFont, image, tvContent, tvHint1, tvHint2);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

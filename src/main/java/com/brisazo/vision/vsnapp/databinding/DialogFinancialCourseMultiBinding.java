/*
 * Wraps an already inflated dialog layout whose root is a ConstraintLayout. It exposes the
 * activate button, the icon and the content text as final fields, ready for the caller to fill in
 * or wire up. The static bind method is the only way in: it looks up seven child ids in a fixed
 * order inside a labelled block. The first lookup that returns null leaves the block, and that id
 * is reported by its resource name in a NullPointerException. When every lookup succeeds, the
 * private constructor receives all the views found, and getRoot later hands back the root.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class DialogFinancialCourseMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnActivate;

  @NonNull
  public final IconFontView iconFont;

  @NonNull
  public final TextView tvContent;

  private DialogFinancialCourseMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnActivate, @NonNull LCardView courseContainer,
      @NonNull IconFontView iconFont, @NonNull TextView tvContent, @NonNull TextView tvHint1,
      @NonNull TextView tvHint2, @NonNull TextView tvHint3) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.iconFont = iconFont;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFinancialCourseMultiBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception
    int id;
    // id is assigned before each findViewById, so after a break it still holds the id that failed.
    // For example, if tv_hint2 is absent, the first five checks pass, the sixth breaks, and the
    // message names tv_hint2.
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

      id = R.id.icon_close;
      IconFontView iconFont = (IconFontView) rootView.findViewById(id);
      if (iconFont == null) {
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

      id = R.id.tv_hint3;
      TextView tvHint3 = (TextView) rootView.findViewById(id);
      if (tvHint3 == null) {
        break missingId;
      }

      return new DialogFinancialCourseMultiBinding((ConstraintLayout) rootView, btnActivate,
          courseContainer, iconFont, tvContent, tvHint1, tvHint2, tvHint3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

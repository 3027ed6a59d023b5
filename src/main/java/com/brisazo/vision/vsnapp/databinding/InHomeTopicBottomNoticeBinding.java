/*
 * Binds a bottom notice bar: bind finds a close click area, a close icon and the notice text under
 * a ConstraintLayout root and checks each in that order. A missing view makes bind throw a
 * NullPointerException with its resource name; otherwise the binding keeps the click area and the
 * text, while the icon is only required to exist.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class InHomeTopicBottomNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View closeClickView;

  @NonNull
  public final TextView noticeContent;

  private InHomeTopicBottomNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View closeClickView, @NonNull IconFontView closeIcon,
      @NonNull TextView noticeContent) {
    this.rootView = rootView;
    this.closeClickView = closeClickView;
    this.noticeContent = noticeContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InHomeTopicBottomNoticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_click_view;
      View closeClickView = rootView.findViewById(id);
      if (closeClickView == null) {
        break missingId;
      }

      id = R.id.close_icon;
      IconFontView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_notice_content;
      TextView noticeContent = rootView.findViewById(id);
      if (noticeContent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of any other type throws
      // ClassCastException.
      return new InHomeTopicBottomNoticeBinding((ConstraintLayout) rootView, closeClickView,
          closeIcon, noticeContent);
    }
    // Reached only after a break, so id is the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

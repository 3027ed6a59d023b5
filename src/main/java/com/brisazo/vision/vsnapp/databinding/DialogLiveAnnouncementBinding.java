/*
 * Creates and binds an announcement dialog. inflate builds dialog_live_announcement and hands the
 * root to bind, which finds a container, an icon, a title, a subtitle, content text and a confirm
 * label by id. The one-argument inflate delegates with a null parent and no attaching. bind stops
 * at the first id that is not found and throws a NullPointerException naming it; on success it
 * keeps the ConstraintLayout root and five views as final fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class DialogLiveAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView iconFont;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvConfirm;

  private DialogLiveAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull IconFontView iconFont,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView tvContent,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.iconFont = iconFont;
    this.title = title;
    this.subtitle = subtitle;
    this.tvContent = tvContent;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from that
    // parent without adding it. attachToParent then adds it explicitly, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_live_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveAnnouncementBinding bind(@NonNull View rootView) {
    // id holds the view that was not found so it can be named in the exception
    int id;
    // Each failing branch sets id just before breaking, so the thrown message names that view. For
    // instance, a layout lacking tv_confirm passes five checks, and the sixth reports tv_confirm.
    missingId: {
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        id = R.id.container;
        break missingId;
      }

      IconFontView iconFont = rootView.findViewById(R.id.icon_font);
      if (iconFont == null) {
        id = R.id.icon_font;
        break missingId;
      }

      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      TextView subtitle = rootView.findViewById(R.id.subtitle);
      if (subtitle == null) {
        id = R.id.subtitle;
        break missingId;
      }

      // The tv_content id is taken from com.belromex.expression.R rather than this module's R
      // class.
      TextView tvContent = rootView.findViewById(com.belromex.expression.R.id.tv_content);
      if (tvContent == null) {
        id = com.belromex.expression.R.id.tv_content;
        break missingId;
      }

      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        id = R.id.tv_confirm;
        break missingId;
      }

      return new DialogLiveAnnouncementBinding((ConstraintLayout) rootView, container, iconFont,
          title, subtitle, tvContent, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

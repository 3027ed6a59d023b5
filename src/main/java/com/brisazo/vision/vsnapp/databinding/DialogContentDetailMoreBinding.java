/*
 * Turns the dialog_content_detail_more layout, rooted at a LinearLayout, into four typed TextView
 * fields. inflate builds the view tree, optionally adds it to a parent and passes it to bind. bind
 * finds each TextView by id in a fixed order and throws NullPointerException on the first one
 * absent, so a returned binding has all four fields non-null.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class DialogContentDetailMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from the view with id tv_title.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView editTodayTag;

  @NonNull
  public final TextView ignoreText;

  @NonNull
  public final TextView secondText;

  private DialogContentDetailMoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstText, @NonNull TextView editTodayTag, @NonNull TextView ignoreText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.editTodayTag = editTodayTag;
    this.ignoreText = ignoreText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentDetailMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentDetailMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent's layout
    // params and leaves attaching to the next step; a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_content_detail_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentDetailMoreBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order tv_title, tv_edit_today_tag, tv_ignore, tv_second. With tv_ignore
    // and tv_second both absent, id ends as tv_ignore and only that name is reported.
    missingId: {
      TextView firstText = (TextView) rootView.findViewById(R.id.tv_title);
      if (firstText == null) {
        id = R.id.tv_title;
        break missingId;
      }

      TextView editTodayTag = (TextView) rootView.findViewById(R.id.tv_edit_today_tag);
      if (editTodayTag == null) {
        id = R.id.tv_edit_today_tag;
        break missingId;
      }

      TextView ignoreText = (TextView) rootView.findViewById(R.id.tv_ignore);
      if (ignoreText == null) {
        id = R.id.tv_ignore;
        break missingId;
      }

      TextView secondText = (TextView) rootView.findViewById(R.id.tv_second);
      if (secondText == null) {
        id = R.id.tv_second;
        break missingId;
      }

      return new DialogContentDetailMoreBinding((LinearLayout) rootView, firstText, editTodayTag,
          ignoreText, secondText);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/tv_second".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the chat report pop-up layout: a ConstraintLayout root holding a copy TextView and a
 * report TextView. bind looks up both by id and throws a NullPointerException naming the first one
 * missing.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class PopWindowChatReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView copyText;

  @NonNull
  public final TextView reportChat;

  private PopWindowChatReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView copyText, @NonNull TextView reportChat) {
    this.rootLayout = rootView;
    this.copyText = copyText;
    this.reportChat = reportChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PopWindowChatReportBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after break, it names the absent TextView: copy_text
    // is checked first, then report_chat.
    missingId: {
      id = R.id.copy_text;
      TextView copyText = rootView.findViewById(R.id.copy_text);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.report_chat;
      TextView reportChat = rootView.findViewById(R.id.report_chat);
      if (reportChat == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed.
      return new PopWindowChatReportBinding((ConstraintLayout) rootView, copyText, reportChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

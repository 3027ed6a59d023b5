/*
 * Binds the live-stream password dialog layout to typed views. inflate creates the view tree from
 * dialog_pwd_live_tip and passes it to bind. bind checks eight child ids in a fixed order and
 * throws, naming the first absent id, before any binding exists. On success every public field is
 * non-null. Callers reach the edit text, the connect-teacher container, and the text and line
 * views through those fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeLinearLayout;
import com.brisazo.vision.vsnapp.R;

/**
 * 直播密码提示弹框
 */
public final class DialogPwdLiveTipBinding implements ViewBinding {

  /**
   * Root of the layout. bind casts the given view to ConstraintLayout, so a root of another class
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ShapeLinearLayout llConnectTeacher;

  @NonNull
  public final TextView tvChatWithAssistant;

  /**
   * Holds the view whose id is tv_trading, as looked up in bind.
   */
  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final View viewBottomCenterLine;

  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private, so the only way to get an instance is bind, which passes views already checked for
   * null.
   */
  private DialogPwdLiveTipBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText,
      @NonNull ShapeLinearLayout llConnectTeacher, @NonNull TextView tvChatWithAssistant,
      @NonNull TextView tvConnect, @NonNull TextView tvTips,
      @NonNull View viewBottomCenterLine, @NonNull View viewBottomLine, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.editText = editText;
    this.llConnectTeacher = llConnectTeacher;
    this.tvChatWithAssistant = tvChatWithAssistant;
    this.tvConnect = tvConnect;
    this.viewBottomCenterLine = viewBottomCenterLine;
    this.viewBottomLine = viewBottomLine;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPwdLiveTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPwdLiveTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is done separately so that inflate
    // returns the new root, which bind expects, rather than the parent.
    View root = inflater.inflate(R.layout.dialog_pwd_live_tip, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPwdLiveTipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break leaves this labelled block with id set to the lookup that failed, so the code after
    // it can report that view. For example, if edit_text and ll_connect_teacher are found but
    // tv_chat_with_assistant is not, the message names tv_chat_with_assistant.
    missingId: {
      id = R.id.edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ll_connect_teacher;
      ShapeLinearLayout llConnectTeacher = rootView.findViewById(id);
      if (llConnectTeacher == null) {
        break missingId;
      }

      id = R.id.tv_chat_with_assistant;
      TextView tvChatWithAssistant = rootView.findViewById(id);
      if (tvChatWithAssistant == null) {
        break missingId;
      }

      // tvConnect is bound to tv_trading, so this id must be present in the layout for bind to
      // succeed.
      id = R.id.tv_trading;
      TextView tvConnect = rootView.findViewById(id);
      if (tvConnect == null) {
        break missingId;
      }

      // tv_tips must be present too, or bind throws here.
      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_bottom_center_line;
      View viewBottomCenterLine = rootView.findViewById(id);
      if (viewBottomCenterLine == null) {
        break missingId;
      }

      // This id comes from another package's R class. The lookup succeeds only if the inflated
      // tree holds a view with that same id value.
      id = com.brisazo.elderwand.quote.R.id.view_bottom_line;
      View viewBottomLine = rootView.findViewById(id);
      if (viewBottomLine == null) {
        break missingId;
      }

      // Unlike the steps above, id is set only after the lookup fails. This leaves the same id in
      // place for the message.
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        id = R.id.tv_cancel;
        break missingId;
      }

      return new DialogPwdLiveTipBinding((ConstraintLayout) rootView, editText, llConnectTeacher,
          tvChatWithAssistant, tvConnect, tvTips, viewBottomCenterLine, viewBottomLine, tvCancel);
    }
    // getResourceName gives the full resource name of the failed id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a group chat input bar rooted in a ConstraintLayout. bind looks up a barrier, the send
 * button, the emoji edit text, three icon views and the voice-input text, and throws on the first
 * one absent. On success the root itself doubles as containerLayout, so that field and getRoot
 * refer to the same object.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.EmojiEditText;

public final class IncludeGroupChatEditContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final EmojiEditText inputEditText;

  @NonNull
  public final IconFontView addIcon;

  @NonNull
  public final IconFontView extraIcon;

  @NonNull
  public final IconFontView inputSwitchIcon;

  /**
   * Not filled by a child lookup: bind sets it to the root view cast to ConstraintLayout, so it is
   * the same instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView voiceInputText;

  /**
   * Private; bind is its caller here and has already ensured that no argument is null.
   */
  private IncludeGroupChatEditContainerBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierAddSend,
      @NonNull TextView sendButton, @NonNull EmojiEditText inputEditText, @NonNull IconFontView addIcon,
      @NonNull IconFontView extraIcon, @NonNull IconFontView inputSwitchIcon,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView voiceInputText) {
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.inputEditText = inputEditText;
    this.addIcon = addIcon;
    this.extraIcon = extraIcon;
    this.inputSwitchIcon = inputSwitchIcon;
    this.containerLayout = containerLayout;
    this.voiceInputText = voiceInputText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks IDs in a fixed order starting with barrier_add_send. The first null result breaks out
   * with id set to that ID, so the error names the earliest missing view.
   */
  @NonNull
  public static IncludeGroupChatEditContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barrier_add_send;
      Barrier barrierAddSend = rootView.findViewById(R.id.barrier_add_send);
      if (barrierAddSend == null) {
        break missingId;
      }
      id = R.id.btn_send;
      TextView sendButton = rootView.findViewById(R.id.btn_send);
      if (sendButton == null) {
        break missingId;
      }
      id = R.id.et_reply;
      EmojiEditText inputEditText = rootView.findViewById(R.id.et_reply);
      if (inputEditText == null) {
        break missingId;
      }
      id = R.id.icon_add;
      IconFontView addIcon = rootView.findViewById(R.id.icon_add);
      if (addIcon == null) {
        break missingId;
      }
      id = R.id.iv_extra_icon;
      IconFontView extraIcon = rootView.findViewById(R.id.iv_extra_icon);
      if (extraIcon == null) {
        break missingId;
      }
      id = R.id.icon_input_switch;
      IconFontView inputSwitchIcon = rootView.findViewById(R.id.icon_input_switch);
      if (inputSwitchIcon == null) {
        break missingId;
      }
      // The cast happens here, before tv_voice_input is checked. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException even when that text view is also
      // missing.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;
      id = R.id.tv_voice_input;
      TextView voiceInputText = rootView.findViewById(R.id.tv_voice_input);
      if (voiceInputText == null) {
        break missingId;
      }
      return new IncludeGroupChatEditContainerBinding((ConstraintLayout) rootView, barrierAddSend,
          sendButton, inputEditText, addIcon, extraIcon, inputSwitchIcon, containerLayout,
          voiceInputText);
    }
    // For example, a layout without et_reply stops at that check and reports a resource name
    // ending in id/et_reply.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

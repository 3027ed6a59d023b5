/*
 * Binds a card that holds four avatar image views, found by id under an LCardView root. bind looks
 * them up from first to fourth and throws a NullPointerException naming the first missing one;
 * when all four exist, it returns a binding whose avatar fields and root are fixed.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class InGroupChatAvatarBinding implements ViewBinding {
  @NonNull
  private final LCardView rootView;

  /**
   * Avatar fields are numbered 0 to 3, and each maps to the matching iv_avatar id in bind.
   */
  @NonNull
  public final ImageView avatar0;

  @NonNull
  public final ImageView avatar1;

  @NonNull
  public final ImageView avatar2;

  @NonNull
  public final ImageView avatar3;

  private InGroupChatAvatarBinding(@NonNull LCardView rootView, @NonNull ImageView avatar0,
      @NonNull ImageView avatar1, @NonNull ImageView avatar2, @NonNull ImageView avatar3) {
    this.rootView = rootView;
    this.avatar0 = avatar0;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
  }

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InGroupChatAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_avatar0;
      ImageView avatar0 = rootView.findViewById(id);
      if (avatar0 == null) {
        break missingId;
      }

      id = R.id.iv_avatar1;
      ImageView avatar1 = rootView.findViewById(id);
      if (avatar1 == null) {
        break missingId;
      }

      id = R.id.iv_avatar2;
      ImageView avatar2 = rootView.findViewById(id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.iv_avatar3;
      ImageView avatar3 = rootView.findViewById(id);
      if (avatar3 == null) {
        break missingId;
      }

      // The root must be an LCardView, matching getRoot's return type; any other view type fails
      // this cast.
      return new InGroupChatAvatarBinding((LCardView) rootView, avatar0, avatar1, avatar2,
          avatar3);
    }
    // id is whichever avatar id was tried last, since each break happens right after its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

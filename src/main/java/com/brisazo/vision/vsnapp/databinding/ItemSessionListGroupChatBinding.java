/*
 * Binds a swipeable chat-session list row whose root is a SwipeMenuLayout. bind looks up the row's
 * text views, its container and divider, and the avatar, in a fixed order. The avatar is not
 * stored as a plain view: it is wrapped in a nested InGroupChatAvatarBinding. The first missing
 * child stops the process with a NullPointerException that names it, and otherwise the private
 * constructor receives every part.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.brisazo.vision.vsnapp.R;

public final class ItemSessionListGroupChatBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout root;

  @NonNull
  public final TextView chatTimeText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final View lineView;

  /**
   * Holds the same object as root, because bind fills it by casting the view that was passed in.
   */
  @NonNull
  public final SwipeMenuLayout swipeLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * A nested binding instead of a view: its own fields give access to the avatar's children.
   */
  @NonNull
  public final InGroupChatAvatarBinding avatar;

  @NonNull
  public final TextView thirdText;

  private ItemSessionListGroupChatBinding(@NonNull final SwipeMenuLayout root,
      @NonNull final TextView chatTimeText, @NonNull final TextView contentText,
      @NonNull final ConstraintLayout itemContainer, @NonNull final View lineView,
      @NonNull final SwipeMenuLayout swipeLayout, @NonNull final TextView firstText,
      @NonNull final TextView secondText, @NonNull final InGroupChatAvatarBinding avatar,
      @NonNull final TextView thirdText) {
    this.root = root;
    this.chatTimeText = chatTimeText;
    this.contentText = contentText;
    this.itemContainer = itemContainer;
    this.lineView = lineView;
    this.swipeLayout = swipeLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.avatar = avatar;
    this.thirdText = thirdText;
  }

  @NonNull
  @Override
  public SwipeMenuLayout getRoot() {
    return root;
  }

  /**
   * Order of checks: chat_list_time, content, item_container, line, first_text, second_text,
   * avatar, third_text. The root is cast to SwipeMenuLayout without any lookup.
   */
  @NonNull
  public static ItemSessionListGroupChatBinding bind(@NonNull View view) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.chat_list_time;
      TextView chatTimeText = view.findViewById(R.id.chat_list_time);
      if (chatTimeText == null) {
        break missingId;
      }

      // content and line come from other packages' R classes, so the row layout has to use those
      // exact ids for these lookups to succeed.
      id = com.lorneza.R.id.content;
      TextView contentText = view.findViewById(com.lorneza.R.id.content);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.item_container;
      ConstraintLayout itemContainer = view.findViewById(R.id.item_container);
      if (itemContainer == null) {
        break missingId;
      }

      id = com.allen.library.R.id.line;
      View lineView = view.findViewById(com.allen.library.R.id.line);
      if (lineView == null) {
        break missingId;
      }

      // The swipe layout is the root view itself, so no id is checked here and id still holds the
      // line id. If this cast fails, it throws ClassCastException rather than reaching the error
      // path.
      SwipeMenuLayout swipeLayout = (SwipeMenuLayout) view;

      id = R.id.first_text;
      TextView firstText = view.findViewById(R.id.first_text);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = view.findViewById(R.id.second_text);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The avatar is fetched as a plain View so that it can be handed to the nested binding,
      // which takes care of its inner structure.
      View avatar = view.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }
      // This runs only after the avatar view has been found. Any exception thrown by the nested
      // bind passes out of this method unchanged.
      InGroupChatAvatarBinding avatarBinding = InGroupChatAvatarBinding.bind(avatar);

      id = R.id.third_text;
      TextView thirdText = view.findViewById(R.id.third_text);
      if (thirdText == null) {
        break missingId;
      }

      // The view is passed twice in effect, once as root and once as swipeLayout, so both fields
      // refer to the same object.
      return new ItemSessionListGroupChatBinding((SwipeMenuLayout) view, chatTimeText, contentText,
          itemContainer, lineView, swipeLayout, firstText, secondText, avatarBinding, thirdText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

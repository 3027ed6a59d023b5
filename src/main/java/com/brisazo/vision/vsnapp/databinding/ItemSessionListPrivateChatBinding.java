/*
 * Binds a swipeable private-chat list row whose root is a SwipeMenuLayout. bind checks, in a fixed
 * order, the time and content texts, the item container, the divider line, three more text views
 * and a BigVAvatar. The first missing view ends the process with a NullPointerException naming its
 * resource, and otherwise all of them go to the private constructor.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class ItemSessionListPrivateChatBinding implements ViewBinding {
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
   * The same object as root: bind sets it by casting the view that was passed in, not by finding a
   * child.
   */
  @NonNull
  public final SwipeMenuLayout swipeLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Stored as the BigVAvatar view itself, with no nested binding around it.
   */
  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final TextView thirdText;

  private ItemSessionListPrivateChatBinding(@NonNull final SwipeMenuLayout root,
      @NonNull final TextView chatTimeText, @NonNull final TextView contentText,
      @NonNull final ConstraintLayout itemContainer, @NonNull final View lineView,
      @NonNull final SwipeMenuLayout swipeLayout, @NonNull final TextView firstText,
      @NonNull final TextView secondText, @NonNull final BigVAvatar avatar,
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
   * avatar, third_text. The message names the first of these that is missing.
   */
  @NonNull
  public static ItemSessionListPrivateChatBinding bind(@NonNull View view) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.chat_list_time;
      TextView chatTimeText = view.findViewById(R.id.chat_list_time);
      if (chatTimeText == null) {
        break missingId;
      }

      // content and line are resolved through other packages' R classes, so the layout must
      // declare those exact ids.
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

      // No lookup happens here, so id keeps the line id. A root that is not a SwipeMenuLayout
      // makes this cast throw ClassCastException.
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
      // findViewById infers the BigVAvatar type from the variable it is assigned to. If the avatar
      // id belongs to a view of another type, that throws ClassCastException instead of returning
      // null.
      BigVAvatar avatar = view.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = view.findViewById(R.id.third_text);
      if (thirdText == null) {
        break missingId;
      }

      // The root cast repeats the one made for swipeLayout, so both fields end up holding the same
      // object.
      return new ItemSessionListPrivateChatBinding((SwipeMenuLayout) view, chatTimeText,
          contentText, itemContainer, lineView, swipeLayout, firstText, secondText, avatar,
          thirdText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

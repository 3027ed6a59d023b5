/*
 * Binds a live-room comment input panel rooted in a ConstraintLayout. bind finds nineteen required
 * views in a fixed order and throws on the first one absent: the input area, the fans-club tip,
 * the colour picker, the comment-type and send_danmu groups, the shortcut list and the send
 * controls. Every ID comes from the app's R class except tv_send. When all views are found, the
 * constructor copies them into public final fields, with containerLayout being the root itself,
 * and getRoot returns that same root.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.live.room.widget.ColorSelectView;
import com.brisazo.vision.vsnapp.support.widget.EmojiEditText;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

public final class IncludeLiveEditContainerBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts the incoming View to ConstraintLayout for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout inputContainer;

  @NonNull
  public final ConstraintLayout joinFansClubTipLayout;

  @NonNull
  public final ColorSelectView colorSelectView;

  @NonNull
  public final EmojiEditText inputEditText;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to every view it references in
   * the layout.
   */
  @NonNull
  public final Group commentTypeGroup;

  @NonNull
  public final Group sendDanmuGroup;

  @NonNull
  public final IconFontView extraIcon;

  /**
   * Filled with the root cast to ConstraintLayout rather than found by ID, so it is the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView commentTypeIcon;

  @NonNull
  public final ConstraintLayout shortcutContainer;

  /**
   * Must be a FixedRecyclerView; a plain RecyclerView carrying shortcut_recycler_view would fail
   * the assignment in bind with ClassCastException.
   */
  @NonNull
  public final FixedRecyclerView shortcutRecyclerView;

  @NonNull
  public final ShapeTextView freeCountText;

  @NonNull
  public final ShapeTextView promoText;

  @NonNull
  public final TextView sendText;

  @NonNull
  public final TextView sendDanmuText;

  @NonNull
  public final TextView sendDanmuTipText;

  /**
   * Typed as plain View, so v_line may be any view class in the layout without breaking the
   * lookup.
   */
  @NonNull
  public final View dividerLine;

  /**
   * Private; bind passes it every view it found, in the same order as its lookups.
   */
  private IncludeLiveEditContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierSend, @NonNull ConstraintLayout clBottomContainer,
      @NonNull ConstraintLayout inputContainer, @NonNull ConstraintLayout joinFansClubTipLayout,
      @NonNull ColorSelectView colorSelectView, @NonNull EmojiEditText inputEditText,
      @NonNull Group commentTypeGroup, @NonNull Group sendDanmuGroup,
      @NonNull IconFontView extraIcon, @NonNull ConstraintLayout containerLayout,
      @NonNull ImageView commentTypeIcon, @NonNull ConstraintLayout shortcutContainer,
      @NonNull FixedRecyclerView shortcutRecyclerView, @NonNull ShapeTextView freeCountText,
      @NonNull ShapeTextView promoText, @NonNull TextView sendText,
      @NonNull TextView sendDanmuText, @NonNull TextView sendDanmuTipText,
      @NonNull TextView shortcutHintText, @NonNull View dividerLine) {
    this.rootView = rootView;
    this.inputContainer = inputContainer;
    this.joinFansClubTipLayout = joinFansClubTipLayout;
    this.colorSelectView = colorSelectView;
    this.inputEditText = inputEditText;
    this.commentTypeGroup = commentTypeGroup;
    this.sendDanmuGroup = sendDanmuGroup;
    this.extraIcon = extraIcon;
    this.containerLayout = containerLayout;
    this.commentTypeIcon = commentTypeIcon;
    this.shortcutContainer = shortcutContainer;
    this.shortcutRecyclerView = shortcutRecyclerView;
    this.freeCountText = freeCountText;
    this.promoText = promoText;
    this.sendText = sendText;
    this.sendDanmuText = sendDanmuText;
    this.sendDanmuTipText = sendDanmuTipText;
    this.dividerLine = dividerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step sets id first and then looks that ID up. When a lookup returns null, the break
   * leaves id holding exactly the missing view, and views after it are never searched.
   */
  @NonNull
  public static IncludeLiveEditContainerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break jumps past the return to the single error path at the end.
    missingId: {
      id = R.id.barrier_send;
      Barrier barrierSend = rootView.findViewById(R.id.barrier_send);
      if (barrierSend == null) {
        break missingId;
      }
      id = R.id.cl_bottom_container;
      ConstraintLayout clBottomContainer = rootView.findViewById(R.id.cl_bottom_container);
      if (clBottomContainer == null) {
        break missingId;
      }
      id = R.id.cl_input_container;
      ConstraintLayout inputContainer = rootView.findViewById(R.id.cl_input_container);
      if (inputContainer == null) {
        break missingId;
      }
      id = R.id.cl_join_fans_club_tip;
      ConstraintLayout joinFansClubTipLayout = rootView.findViewById(R.id.cl_join_fans_club_tip);
      if (joinFansClubTipLayout == null) {
        break missingId;
      }
      id = R.id.color_select_view;
      ColorSelectView colorSelectView = rootView.findViewById(R.id.color_select_view);
      if (colorSelectView == null) {
        break missingId;
      }
      // et_reply is also the ID the group chat binding uses for its EmojiEditText, so both layouts
      // share this child ID.
      id = R.id.et_reply;
      EmojiEditText inputEditText = rootView.findViewById(R.id.et_reply);
      if (inputEditText == null) {
        break missingId;
      }
      id = R.id.group_comment_type;
      Group commentTypeGroup = rootView.findViewById(R.id.group_comment_type);
      if (commentTypeGroup == null) {
        break missingId;
      }
      id = R.id.group_send_danmu;
      Group sendDanmuGroup = rootView.findViewById(R.id.group_send_danmu);
      if (sendDanmuGroup == null) {
        break missingId;
      }
      id = R.id.iv_extra_icon;
      IconFontView extraIcon = rootView.findViewById(R.id.iv_extra_icon);
      if (extraIcon == null) {
        break missingId;
      }
      // The cast happens mid-sequence, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before iv_comment_type and the later IDs are checked.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;
      id = R.id.iv_comment_type;
      ImageView commentTypeIcon = rootView.findViewById(R.id.iv_comment_type);
      if (commentTypeIcon == null) {
        break missingId;
      }
      id = R.id.shortcut_container;
      ConstraintLayout shortcutContainer = rootView.findViewById(R.id.shortcut_container);
      if (shortcutContainer == null) {
        break missingId;
      }
      id = R.id.shortcut_recycler_view;
      FixedRecyclerView shortcutRecyclerView = rootView.findViewById(R.id.shortcut_recycler_view);
      if (shortcutRecyclerView == null) {
        break missingId;
      }
      id = R.id.tv_free_count;
      ShapeTextView freeCountText = rootView.findViewById(R.id.tv_free_count);
      if (freeCountText == null) {
        break missingId;
      }
      id = R.id.tv_promo;
      ShapeTextView promoText = rootView.findViewById(R.id.tv_promo);
      if (promoText == null) {
        break missingId;
      }
      // This ID comes from the com.brisazo.elderwand.quote R class, not the app's own R. The tv_send
      // view in the layout must carry that package's ID, or this lookup fails.
      id = com.brisazo.elderwand.quote.R.id.tv_send;
      TextView sendText = rootView.findViewById(com.brisazo.elderwand.quote.R.id.tv_send);
      if (sendText == null) {
        break missingId;
      }
      id = R.id.tv_send_danmu;
      TextView sendDanmuText = rootView.findViewById(R.id.tv_send_danmu);
      if (sendDanmuText == null) {
        break missingId;
      }
      id = R.id.tv_send_danmu_tip;
      TextView sendDanmuTipText = rootView.findViewById(R.id.tv_send_danmu_tip);
      if (sendDanmuTipText == null) {
        break missingId;
      }
      id = R.id.tv_shortcut_hint;
      TextView shortcutHintText = rootView.findViewById(R.id.tv_shortcut_hint);
      if (shortcutHintText == null) {
        break missingId;
      }
      // Last check; reaching the return below means all nineteen lookups succeeded.
      id = R.id.v_line;
      View dividerLine = rootView.findViewById(R.id.v_line);
      if (dividerLine == null) {
        break missingId;
      }
      // The root is cast again for rootView; it is the same object already held as
      // containerLayout.
      return new IncludeLiveEditContainerBinding((ConstraintLayout) rootView, barrierSend,
          clBottomContainer, inputContainer, joinFansClubTipLayout, colorSelectView, inputEditText,
          commentTypeGroup, sendDanmuGroup, extraIcon, containerLayout, commentTypeIcon,
          shortcutContainer, shortcutRecyclerView, freeCountText, promoText, sendText, sendDanmuText,
          sendDanmuTipText, shortcutHintText, dividerLine);
    }
    // For example, a layout missing tv_promo leaves id at R.id.tv_promo, so getResourceName yields
    // a name ending in id/tv_promo for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting through an exception means callers never get a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated fragment layout to typed fields: the static bind method looks up each required
 * child of the given root by id, in a fixed order, and passes the results to a private constructor
 * that stores them in public final fields. Callers read views straight from those fields and get
 * the top view from getRoot. An instance exists only if every lookup succeeded, so none of its
 * fields is null. The first id that finds nothing stops the sequence and becomes a
 * NullPointerException carrying that id's resource name. The root passed in must itself be a
 * ConstraintLayout, because bind casts it to one before constructing.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeButton;
import com.allen.library.shape.ShapeLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.support.widget.EventLabelLayout;
import com.brisazo.vision.vsnapp.support.widget.LabelView;
import com.brisazo.vision.vsnapp.support.widget.TagLayout;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

/**
 * Instances do not change after construction: every public field is final, and bind checked each
 * one non-null before the constructor ran.
 */
public final class FragmentPublishVideoBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to ConstraintLayout, and it is what getRoot returns. It
   * is kept apart from the root field, which bind finds by id and which need not be this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final Button btnCancelUpload;

  @NonNull
  public final ShapeButton btnNext;

  @NonNull
  public final ConstraintLayout clEventContainer;

  @NonNull
  public final ConstraintLayout clTagContainer;

  @NonNull
  public final ConstraintLayout clTopicContainer;

  @NonNull
  public final ConstraintLayout clVoteContainer;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final EventLabelLayout eventLabelLayout;

  /**
   * These are ConstraintLayout Group helpers. Changing a Group's visibility applies to every view
   * it references, so a member's own visibility is overridden whenever the group's visibility is
   * set.
   */
  @NonNull
  public final Group groupAddCover;

  @NonNull
  public final Group groupEvent;

  @NonNull
  public final ShapeableImageView ivVideoHCover;

  @NonNull
  public final ShapeableImageView ivVideoVCover;

  @NonNull
  public final LinearLayout llAddCover;

  @NonNull
  public final ShapeLinearLayout llModifyCover;

  @NonNull
  public final ShapeLinearLayout llPreviewVideo;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LabelView selectedLabelView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TagLayout tlTag;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvTagTip;

  @NonNull
  public final TextView tvTopicName;

  @NonNull
  public final TextView tvTopicTip;

  @NonNull
  public final TextView tvVoteTitle;

  @NonNull
  public final TextView tvVoteTip;

  @NonNull
  public final View vDividerEvent;

  @NonNull
  public final View vDividerTag;

  @NonNull
  public final View vDividerTitle;

  @NonNull
  public final View vDividerTopic;

  @NonNull
  public final View vDividerVote;

  @NonNull
  public final View viewCoverMask;

  /**
   * The constructor is private, so bind is the only way to build one. Arguments are matched by
   * position. Adding a view means adding a parameter here, an assignment below, and a lookup plus
   * an argument in bind at the same place in the order. A swapped pair of same-typed arguments,
   * such as two TextViews, would compile but wire the wrong views.
   */
  private FragmentPublishVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnCancel, @NonNull Button btnCancelUpload, @NonNull ShapeButton btnNext,
      @NonNull ConstraintLayout clCoverContainer, @NonNull ConstraintLayout clEventContainer,
      @NonNull ConstraintLayout clTagContainer, @NonNull ConstraintLayout clTopicContainer,
      @NonNull ConstraintLayout clVoteContainer, @NonNull EditText etTitle,
      @NonNull EventLabelLayout eventLabelLayout, @NonNull Group groupAddCover,
      @NonNull Group groupEvent, @NonNull IconFontView ifvTagMore,
      @NonNull IconFontView ifvVideoEventMore, @NonNull IconFontView ifvVoteMore,
      @NonNull ShapeableImageView ivVideoHCover, @NonNull ShapeableImageView ivVideoVCover,
      @NonNull LinearLayout llAddCover, @NonNull ShapeLinearLayout llModifyCover,
      @NonNull ShapeLinearLayout llPreviewVideo, @NonNull ProgressBar pbProgress,
      @NonNull ProgressContent progressContent, @NonNull ConstraintLayout root,
      @NonNull LabelView selectedLabelView, @NonNull TitleBar titleBar, @NonNull TagLayout tlTag,
      @NonNull TextView tvEventTip, @NonNull TextView tvEvents, @NonNull TextView tvTagTip,
      @NonNull TextView tvTopicName, @NonNull TextView tvTopicTip, @NonNull TextView tvVoteTitle,
      @NonNull TextView tvVoteTip, @NonNull View vDividerEvent, @NonNull View vDividerTag,
      @NonNull View vDividerTitle, @NonNull View vDividerTopic, @NonNull View vDividerVote,
      @NonNull View viewCoverMask) {
    // Each argument is stored as given; the fields are final, so a view cannot be replaced after
    // construction.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancelUpload = btnCancelUpload;
    this.btnNext = btnNext;
    this.clEventContainer = clEventContainer;
    this.clTagContainer = clTagContainer;
    this.clTopicContainer = clTopicContainer;
    this.clVoteContainer = clVoteContainer;
    this.etTitle = etTitle;
    this.eventLabelLayout = eventLabelLayout;
    this.groupAddCover = groupAddCover;
    this.groupEvent = groupEvent;
    this.ivVideoHCover = ivVideoHCover;
    this.ivVideoVCover = ivVideoVCover;
    this.llAddCover = llAddCover;
    this.llModifyCover = llModifyCover;
    this.llPreviewVideo = llPreviewVideo;
    this.pbProgress = pbProgress;
    this.progressContent = progressContent;
    this.root = root;
    this.selectedLabelView = selectedLabelView;
    this.titleBar = titleBar;
    this.tlTag = tlTag;
    this.tvEvents = tvEvents;
    this.tvTagTip = tvTagTip;
    this.tvTopicName = tvTopicName;
    this.tvTopicTip = tvTopicTip;
    this.tvVoteTitle = tvVoteTitle;
    this.tvVoteTip = tvVoteTip;
    this.vDividerEvent = vDividerEvent;
    this.vDividerTag = vDividerTag;
    this.vDividerTitle = vDividerTitle;
    this.vDividerTopic = vDividerTopic;
    this.vDividerVote = vDividerVote;
    this.viewCoverMask = viewCoverMask;
  }

  /**
   * Returns the exact view passed to bind, which bind cast to ConstraintLayout; use it, not the
   * root field, for the layout's top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects an already inflated view; it inflates nothing. findViewById searches rootView and its
   * descendants, and each result is cast to its field's type, so a view of the wrong class fails
   * with ClassCastException instead of the missing-view message. Example: if every view up to
   * cl_vote_container exists but et_title does not, id is left at et_title's id, the block is left
   * at that break, and the exception names et_title; no later view is looked up.
   */
  @NonNull
  public static FragmentPublishVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The labeled block has one normal exit, the return at its end; each break jumps past it to
    // the throw. That is why the view's id must be assigned to id before each lookup.
    missingId: {
      // Unlike the ids below, this one is read from the R imported at the top, in
      // com.brisazo.elderwand.quote, so the button's id must come from that package's resources.
      id = R.id.btn_cancel;
      ShapeButton btnCancel = (ShapeButton) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // From here on, ids are fully qualified to com.brisazo.vision.vsnapp's R, so these resources
      // belong to that package.
      id = com.brisazo.vision.vsnapp.R.id.btn_cancel_upload;
      Button btnCancelUpload = (Button) rootView.findViewById(id);
      if (btnCancelUpload == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.btn_next;
      ShapeButton btnNext = (ShapeButton) rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.cl_cover_container;
      ConstraintLayout clCoverContainer = (ConstraintLayout) rootView.findViewById(id);
      if (clCoverContainer == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.cl_event_container;
      ConstraintLayout clEventContainer = (ConstraintLayout) rootView.findViewById(id);
      if (clEventContainer == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.cl_tag_container;
      ConstraintLayout clTagContainer = (ConstraintLayout) rootView.findViewById(id);
      if (clTagContainer == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.cl_topic_container;
      ConstraintLayout clTopicContainer = (ConstraintLayout) rootView.findViewById(id);
      if (clTopicContainer == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.cl_vote_container;
      ConstraintLayout clVoteContainer = (ConstraintLayout) rootView.findViewById(id);
      if (clVoteContainer == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.et_title;
      EditText etTitle = (EditText) rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.event_label_layout;
      EventLabelLayout eventLabelLayout = (EventLabelLayout) rootView.findViewById(id);
      if (eventLabelLayout == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.group_add_cover;
      Group groupAddCover = (Group) rootView.findViewById(id);
      if (groupAddCover == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.group_event;
      Group groupEvent = (Group) rootView.findViewById(id);
      if (groupEvent == null) {
        break missingId;
      }

      // The icon-font lookups are required like every other one: a layout lacking ifv_tag_more,
      // ifv_video_event_more or ifv_vote_more makes bind throw.
      id = com.brisazo.vision.vsnapp.R.id.ifv_tag_more;
      IconFontView ifvTagMore = (IconFontView) rootView.findViewById(id);
      if (ifvTagMore == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.ifv_video_event_more;
      IconFontView ifvVideoEventMore = (IconFontView) rootView.findViewById(id);
      if (ifvVideoEventMore == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.ifv_vote_more;
      IconFontView ifvVoteMore = (IconFontView) rootView.findViewById(id);
      if (ifvVoteMore == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.iv_video_h_cover;
      ShapeableImageView ivVideoHCover = (ShapeableImageView) rootView.findViewById(id);
      if (ivVideoHCover == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.iv_video_v_cover;
      ShapeableImageView ivVideoVCover = (ShapeableImageView) rootView.findViewById(id);
      if (ivVideoVCover == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.ll_add_cover;
      LinearLayout llAddCover = (LinearLayout) rootView.findViewById(id);
      if (llAddCover == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.ll_modify_cover;
      ShapeLinearLayout llModifyCover = (ShapeLinearLayout) rootView.findViewById(id);
      if (llModifyCover == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.ll_preview_video;
      ShapeLinearLayout llPreviewVideo = (ShapeLinearLayout) rootView.findViewById(id);
      if (llPreviewVideo == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.pb_progress;
      ProgressBar pbProgress = (ProgressBar) rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.progress_content;
      ProgressContent progressContent = (ProgressContent) rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = 2131364447;
      ConstraintLayout root = (ConstraintLayout) rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.selected_label_view;
      LabelView selectedLabelView = (LabelView) rootView.findViewById(id);
      if (selectedLabelView == null) {
        break missingId;
      }

      // This id comes from the com.brisazo.flutter.core R class rather than the app's own, so the
      // layout must use that resource's id for the title bar.
      id = com.brisazo.flutter.core.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tl_tag;
      TagLayout tlTag = (TagLayout) rootView.findViewById(id);
      if (tlTag == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_event_tip;
      TextView tvEventTip = (TextView) rootView.findViewById(id);
      if (tvEventTip == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_events;
      TextView tvEvents = (TextView) rootView.findViewById(id);
      if (tvEvents == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_tag_tip;
      TextView tvTagTip = (TextView) rootView.findViewById(id);
      if (tvTagTip == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_topic_name;
      TextView tvTopicName = (TextView) rootView.findViewById(id);
      if (tvTopicName == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_topic_tip;
      TextView tvTopicTip = (TextView) rootView.findViewById(id);
      if (tvTopicTip == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_vote_title;
      TextView tvVoteTitle = (TextView) rootView.findViewById(id);
      if (tvVoteTitle == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_vote_tip;
      TextView tvVoteTip = (TextView) rootView.findViewById(id);
      if (tvVoteTip == null) {
        break missingId;
      }

      // From here on the views are kept as plain View, so no cast is applied and a view of any
      // class with the id is accepted.
      id = com.brisazo.vision.vsnapp.R.id.v_divider_event;
      View vDividerEvent = rootView.findViewById(id);
      if (vDividerEvent == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.v_divider_tag;
      View vDividerTag = rootView.findViewById(id);
      if (vDividerTag == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.v_divider_title;
      View vDividerTitle = rootView.findViewById(id);
      if (vDividerTitle == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.v_divider_topic;
      View vDividerTopic = rootView.findViewById(id);
      if (vDividerTopic == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.v_divider_vote;
      View vDividerVote = rootView.findViewById(id);
      if (vDividerVote == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.view_cover_mask;
      View viewCoverMask = rootView.findViewById(id);
      if (viewCoverMask == null) {
        break missingId;
      }

      // rootView is cast here, after all lookups, so a root that is not a ConstraintLayout still
      // passes every findViewById and fails only at this cast.
      return new FragmentPublishVideoBinding((ConstraintLayout) rootView, btnCancel,
          btnCancelUpload, btnNext, clCoverContainer, clEventContainer, clTagContainer,
          clTopicContainer, clVoteContainer, etTitle, eventLabelLayout, groupAddCover, groupEvent,
          ifvTagMore, ifvVideoEventMore, ifvVoteMore, ivVideoHCover, ivVideoVCover, llAddCover,
          llModifyCover, llPreviewVideo, pbProgress, progressContent, root, selectedLabelView,
          titleBar, tlTag, tvEventTip, tvEvents, tvTagTip, tvTopicName, tvTopicTip, tvVoteTitle,
          tvVoteTip, vDividerEvent, vDividerTag, vDividerTitle, vDividerTopic, vDividerVote,
          viewCoverMask);
    }
    // Reached only through a break, with id holding the lookup that returned null. getResourceName
    // gives a name in the package:id/entry form, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout that lacks any listed id fail at bind
    // time, rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

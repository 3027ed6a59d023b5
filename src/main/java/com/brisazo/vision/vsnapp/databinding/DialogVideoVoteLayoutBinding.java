/*
 * Turns an already-inflated vote dialog layout into typed view references. bind casts the root to
 * ConstraintLayout, looks up each required child by id in a fixed order, and on success passes
 * them all to the private constructor, which keeps the root and the views exposed as public
 * fields. Callers get an instance only through bind, then read the fields or getRoot. If any
 * lookup returns null, bind throws a NullPointerException naming the first missing id, so this
 * class and the layout must change together whenever a view is added, renamed or removed.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText;
import com.belromex.appframework.widget.ProgressContent;

public final class DialogVideoVoteLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null because bind builds an instance only after each of its
   * lookups has succeeded.
   */
  @NonNull
  public final ShapeConstraintLayout clSelectTime;

  @NonNull
  public final ClearEnableEditText etVoteOption1;

  @NonNull
  public final ClearEnableEditText etVoteOption2;

  @NonNull
  public final ClearEnableEditText etVoteTitle;

  @NonNull
  public final IconFontView ifvClearOption1;

  @NonNull
  public final IconFontView ifvClearOption2;

  @NonNull
  public final IconFontView ifvClearTitle;

  @NonNull
  public final LinearLayout llDeleteContainer;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final TextView tvHintText;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvPopTime;

  @NonNull
  public final View vTopLine;

  /**
   * Private, so bind is the only way in; the constructor does no checks of its own and relies on
   * bind having rejected every null lookup beforehand.
   */
  private DialogVideoVoteLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ShapeConstraintLayout clSelectTime,
      @NonNull ClearEnableEditText etVoteOption1, @NonNull ClearEnableEditText etVoteOption2,
      @NonNull ClearEnableEditText etVoteTitle, @NonNull IconFontView ifvClearOption1,
      @NonNull IconFontView ifvClearOption2, @NonNull IconFontView ifvClearTitle,
      @NonNull IconFontView ifvDeleteArrow, @NonNull LinearLayout llDeleteContainer,
      @NonNull ProgressContent progressContent, @NonNull TextView tvHintText,
      @NonNull TextView tvCommit, @NonNull TextView tvPopTime, @NonNull TextView tvSeparate,
      @NonNull TextView tvVoteOption1, @NonNull TextView tvVoteOption2,
      @NonNull TextView tvVoteShowTime, @NonNull TextView tvVoteTitle, @NonNull View vTopLine) {
    this.rootView = rootView;
    this.clSelectTime = clSelectTime;
    this.etVoteOption1 = etVoteOption1;
    this.etVoteOption2 = etVoteOption2;
    this.etVoteTitle = etVoteTitle;
    this.ifvClearOption1 = ifvClearOption1;
    this.ifvClearOption2 = ifvClearOption2;
    this.ifvClearTitle = ifvClearTitle;
    this.llDeleteContainer = llDeleteContainer;
    this.progressContent = progressContent;
    this.tvHintText = tvHintText;
    this.tvCommit = tvCommit;
    this.tvPopTime = tvPopTime;
    this.vTopLine = vTopLine;
  }

  /**
   * Returns the same view that was passed to bind, on every call, so callers can attach or show
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a view already inflated from the matching layout; it inflates nothing and only
   * searches the tree under the given root.
   */
  @NonNull
  public static DialogVideoVoteLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // The labeled block is a single failure exit: each break jumps past the return to the
    // reporting code below, which reads whichever id was stored last.
    missingId: {
      // The root is cast first, so a root of any other type throws ClassCastException before any
      // lookup, not the missing-view message.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;
      id = R.id.cl_select_time;
      // findViewById searches the root and its descendants and returns null when no view carries
      // the id, which is the case each check below handles.
      ShapeConstraintLayout clSelectTime = rootView.findViewById(id);
      if (clSelectTime == null) {
        break missingId;
      }

      id = R.id.et_vote_option1;
      ClearEnableEditText etVoteOption1 = rootView.findViewById(id);
      if (etVoteOption1 == null) {
        break missingId;
      }

      id = R.id.et_vote_option2;
      ClearEnableEditText etVoteOption2 = rootView.findViewById(id);
      if (etVoteOption2 == null) {
        break missingId;
      }

      id = R.id.et_vote_title;
      ClearEnableEditText etVoteTitle = rootView.findViewById(id);
      if (etVoteTitle == null) {
        break missingId;
      }

      id = R.id.ifv_clear_option1;
      IconFontView ifvClearOption1 = rootView.findViewById(id);
      if (ifvClearOption1 == null) {
        break missingId;
      }

      id = R.id.ifv_clear_option2;
      IconFontView ifvClearOption2 = rootView.findViewById(id);
      if (ifvClearOption2 == null) {
        break missingId;
      }

      id = R.id.ifv_clear_title;
      IconFontView ifvClearTitle = rootView.findViewById(id);
      if (ifvClearTitle == null) {
        break missingId;
      }

      // Every lookup in this block is required, so removing any of these ids from the layout makes
      // bind throw even when the rest are present.
      id = R.id.ifv_delete_arrow;
      IconFontView ifvDeleteArrow = rootView.findViewById(id);
      if (ifvDeleteArrow == null) {
        break missingId;
      }

      id = R.id.ll_delete_container;
      LinearLayout llDeleteContainer = rootView.findViewById(id);
      if (llDeleteContainer == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.tv_hint_text;
      TextView tvHintText = rootView.findViewById(id);
      if (tvHintText == null) {
        break missingId;
      }

      // This id comes from the com.brisazo.elderwand.quote R class, so that resource must define
      // tv_commit or lookup fails.
      id = com.brisazo.elderwand.quote.R.id.tv_commit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_pop_time;
      TextView tvPopTime = rootView.findViewById(id);
      if (tvPopTime == null) {
        break missingId;
      }

      id = R.id.tv_separate;
      TextView tvSeparate = rootView.findViewById(id);
      if (tvSeparate == null) {
        break missingId;
      }

      id = R.id.tv_vote_option1;
      TextView tvVoteOption1 = rootView.findViewById(id);
      if (tvVoteOption1 == null) {
        break missingId;
      }

      id = R.id.tv_vote_option2;
      TextView tvVoteOption2 = rootView.findViewById(id);
      if (tvVoteOption2 == null) {
        break missingId;
      }

      id = R.id.tv_vote_show_time;
      TextView tvVoteShowTime = rootView.findViewById(id);
      if (tvVoteShowTime == null) {
        break missingId;
      }

      id = R.id.tv_vote_title;
      TextView tvVoteTitle = rootView.findViewById(id);
      if (tvVoteTitle == null) {
        break missingId;
      }

      id = R.id.v_top_line;
      View vTopLine = rootView.findViewById(id);
      if (vTopLine == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null.
      return new DialogVideoVoteLayoutBinding((ConstraintLayout) rootView, clContainer,
          clSelectTime, etVoteOption1, etVoteOption2, etVoteTitle, ifvClearOption1, ifvClearOption2,
          ifvClearTitle, ifvDeleteArrow, llDeleteContainer, progressContent, tvHintText, tvCommit,
          tvPopTime, tvSeparate, tvVoteOption1, tvVoteOption2, tvVoteShowTime, tvVoteTitle,
          vTopLine);
    }
    // Example: if et_vote_option2 is absent, id still holds R.id.et_vote_option2, getResourceName
    // gives its full name in package:type/entry form, and the message names that view; ids after
    // it are never looked up, so only the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

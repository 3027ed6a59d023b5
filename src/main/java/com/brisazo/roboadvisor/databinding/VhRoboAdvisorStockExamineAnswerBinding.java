/*
 * Wraps an inflated answer row whose root is a LinearLayout, resolving its child views once so
 * callers reach them through typed public fields instead of repeated lookups. The static bind
 * method is the only way to get an instance. It searches the given root for each required id in a
 * fixed order, builds the nested feedback binding from the included view, and passes the results
 * to the private constructor. The first absent id ends the search and is reported as a
 * NullPointerException naming that id's resource. getRoot hands back the same root view that bind
 * received.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.CircleProgressView;
import com.brisazo.roboadvisor.widget.LinearProgressBar;
import com.brisazo.vision.iconfont.IconFontView;

public final class VhRoboAdvisorStockExamineAnswerBinding implements ViewBinding {
  /**
   * Root the views were found under; bind casts it to LinearLayout only after every lookup has
   * succeeded, and getRoot returns this exact instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under circle_progress; final and set once, so it stays tied to this one inflated row for
   * the life of the binding.
   */
  @NonNull
  public final CircleProgressView circleProgress;

  /**
   * The lpb, PbValue and Value fields come in three parallel sets keyed by jbm, jsm and zjm;
   * renaming or removing one of these ids in the layout requires the matching lookup in bind to
   * change with it.
   */
  @NonNull
  public final LinearProgressBar lpbJbm;

  @NonNull
  public final LinearProgressBar lpbJsm;

  @NonNull
  public final LinearProgressBar lpbZjm;

  @NonNull
  public final TextView tvJbmPbValue;

  @NonNull
  public final TextView tvJbmValue;

  @NonNull
  public final TextView tvJsmPbValue;

  @NonNull
  public final TextView tvJsmValue;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStockRank;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvZjmPbValue;

  @NonNull
  public final TextView tvZjmValue;

  @NonNull
  public final View vDivider;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing and just assigns the exposed fields.
   */
  private VhRoboAdvisorStockExamineAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressView circleProgress, @NonNull ConstraintLayout clContentContainer,
      @NonNull ConstraintLayout clTopContainer, @NonNull Group groupMore,
      @NonNull IconFontView ifvExpand, @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback,
      @NonNull LinearProgressBar lpbJbm, @NonNull LinearProgressBar lpbJsm,
      @NonNull LinearProgressBar lpbZjm, @NonNull TextView tvJbmKey, @NonNull TextView tvJbmPbValue,
      @NonNull TextView tvJbmTitle, @NonNull TextView tvJbmValue, @NonNull TextView tvJsmKey,
      @NonNull TextView tvJsmPbValue, @NonNull TextView tvJsmTitle, @NonNull TextView tvJsmValue,
      @NonNull TextView tvMore, @NonNull TextView tvProgressDes, @NonNull TextView tvScore,
      @NonNull TextView tvStockRank, @NonNull TextView tvTime, @NonNull TextView tvZjmKey,
      @NonNull TextView tvZjmPbValue, @NonNull TextView tvZjmTitle, @NonNull TextView tvZjmValue,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.circleProgress = circleProgress;
    this.lpbJbm = lpbJbm;
    this.lpbJsm = lpbJsm;
    this.lpbZjm = lpbZjm;
    this.tvJbmPbValue = tvJbmPbValue;
    this.tvJbmValue = tvJbmValue;
    this.tvJsmPbValue = tvJsmPbValue;
    this.tvJsmValue = tvJsmValue;
    this.tvMore = tvMore;
    this.tvScore = tvScore;
    this.tvStockRank = tvStockRank;
    this.tvTime = tvTime;
    this.tvZjmPbValue = tvZjmPbValue;
    this.tvZjmValue = tvZjmValue;
    this.vDivider = vDivider;
  }

  /**
   * Returns the same LinearLayout that bind received, never a new view, so attaching it to a
   * parent or reading its state acts on the inflated row itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Searches rootView and its descendants for each id. findViewById's generic result is cast to
   * the declared local type, so a view of the wrong class under a correct id fails with
   * ClassCastException rather than with the missing-view error. The search stops at the first
   * missing id, so only that one is reported even when several are absent.
   */
  @NonNull
  public static VhRoboAdvisorStockExamineAnswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    // id is written before each findViewById call, not after it, so when a check breaks out it
    // still holds the id that failed; the block's normal exit is the return, so the code after the
    // block runs only after a break.
    missingId: {
      id = R.id.circle_progress;
      CircleProgressView circleProgress = rootView.findViewById(id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.cl_content_container;
      ConstraintLayout clContentContainer = rootView.findViewById(id);
      if (clContentContainer == null) {
        break missingId;
      }

      id = R.id.cl_top_container;
      ConstraintLayout clTopContainer = rootView.findViewById(id);
      if (clTopContainer == null) {
        break missingId;
      }

      id = R.id.group_more;
      Group groupMore = rootView.findViewById(id);
      if (groupMore == null) {
        break missingId;
      }

      id = R.id.ifv_expand;
      IconFontView ifvExpand = rootView.findViewById(id);
      if (ifvExpand == null) {
        break missingId;
      }

      // The included feedback layout is found as a plain View and wrapped by its own binding class
      // at once, before the lookups that follow, so anything thrown from that nested bind
      // propagates before the later ids are checked.
      id = R.id.in_feedback;
      View inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

      id = R.id.lpb_jbm;
      LinearProgressBar lpbJbm = rootView.findViewById(id);
      if (lpbJbm == null) {
        break missingId;
      }

      id = R.id.lpb_jsm;
      LinearProgressBar lpbJsm = rootView.findViewById(id);
      if (lpbJsm == null) {
        break missingId;
      }

      id = R.id.lpb_zjm;
      LinearProgressBar lpbZjm = rootView.findViewById(id);
      if (lpbZjm == null) {
        break missingId;
      }

      id = R.id.tv_jbm_key;
      TextView tvJbmKey = rootView.findViewById(id);
      if (tvJbmKey == null) {
        break missingId;
      }

      id = R.id.tv_jbm_pb_value;
      TextView tvJbmPbValue = rootView.findViewById(id);
      if (tvJbmPbValue == null) {
        break missingId;
      }

      id = R.id.tv_jbm_title;
      TextView tvJbmTitle = rootView.findViewById(id);
      if (tvJbmTitle == null) {
        break missingId;
      }

      id = R.id.tv_jbm_value;
      TextView tvJbmValue = rootView.findViewById(id);
      if (tvJbmValue == null) {
        break missingId;
      }

      id = R.id.tv_jsm_key;
      TextView tvJsmKey = rootView.findViewById(id);
      if (tvJsmKey == null) {
        break missingId;
      }

      id = R.id.tv_jsm_pb_value;
      TextView tvJsmPbValue = rootView.findViewById(id);
      if (tvJsmPbValue == null) {
        break missingId;
      }

      id = R.id.tv_jsm_title;
      TextView tvJsmTitle = rootView.findViewById(id);
      if (tvJsmTitle == null) {
        break missingId;
      }

      id = R.id.tv_jsm_value;
      TextView tvJsmValue = rootView.findViewById(id);
      if (tvJsmValue == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_progress_des;
      TextView tvProgressDes = rootView.findViewById(id);
      if (tvProgressDes == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_stock_rank;
      TextView tvStockRank = rootView.findViewById(id);
      if (tvStockRank == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_zjm_key;
      TextView tvZjmKey = rootView.findViewById(id);
      if (tvZjmKey == null) {
        break missingId;
      }

      id = R.id.tv_zjm_pb_value;
      TextView tvZjmPbValue = rootView.findViewById(id);
      if (tvZjmPbValue == null) {
        break missingId;
      }

      id = R.id.tv_zjm_title;
      TextView tvZjmTitle = rootView.findViewById(id);
      if (tvZjmTitle == null) {
        break missingId;
      }

      id = R.id.tv_zjm_value;
      TextView tvZjmValue = rootView.findViewById(id);
      if (tvZjmValue == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, so a layout whose root is another view type passes
      // every lookup and only then fails with ClassCastException.
      return new VhRoboAdvisorStockExamineAnswerBinding((LinearLayout) rootView, circleProgress,
          clContentContainer, clTopContainer, groupMore, ifvExpand, binding_inFeedback, lpbJbm,
          lpbJsm, lpbZjm, tvJbmKey, tvJbmPbValue, tvJbmTitle, tvJbmValue, tvJsmKey, tvJsmPbValue,
          tvJsmTitle, tvJsmValue, tvMore, tvProgressDes, tvScore, tvStockRank, tvTime, tvZjmKey,
          tvZjmPbValue, tvZjmTitle, tvZjmValue, vDivider);
    }
    // Example: if circle_progress through tv_more all resolve but tv_progress_des is absent, id
    // still holds R.id.tv_progress_des, and getResourceName turns it into a full name of the form
    // package:id/tv_progress_des for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a caller that wants to handle a missing view must
    // catch that type; bind retries nothing and substitutes no default view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

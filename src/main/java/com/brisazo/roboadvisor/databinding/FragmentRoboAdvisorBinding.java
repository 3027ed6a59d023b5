/*
 * Binds the views of a screen with a text input, a send TextView, two RecyclerViews and a
 * SmartRefreshLayout under a ConstraintLayout root. bind looks up ten ids under the given root in
 * a fixed order. It either builds the instance or throws, naming the first id that yields no view.
 * After that, the public final fields and getRoot return the same view objects for as long as the
 * binding is held.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brisazo.roboadvisor.R;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public final class FragmentRoboAdvisorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslContentContainer;

  @NonNull
  public final ConstraintLayout cslEditContainer;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flQuestionGuide;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final RecyclerView questionGuideRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSend;

  private FragmentRoboAdvisorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslContentContainer, @NonNull ConstraintLayout cslEditContainer,
      @NonNull EditText etInput, @NonNull FrameLayout flQuestionGuide,
      @NonNull ProgressContent progressContent, @NonNull RecyclerView questionGuideRecyclerView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TitleBar titleBar, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.cslContentContainer = cslContentContainer;
    this.cslEditContainer = cslEditContainer;
    this.etInput = etInput;
    this.flQuestionGuide = flQuestionGuide;
    this.progressContent = progressContent;
    this.questionGuideRecyclerView = questionGuideRecyclerView;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleBar = titleBar;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Every lookup here maps to a stored field, so the layout must supply all ten ids at some depth
   * under rootView. progress_content and title_bar share their constants with other bindings, but
   * only views under this root are searched.
   */
  @NonNull
  public static FragmentRoboAdvisorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.csl_content_container;
      ConstraintLayout cslContentContainer = rootView.findViewById(id);
      if (cslContentContainer == null) {
        break missingId;
      }

      id = R.id.csl_edit_container;
      ConstraintLayout cslEditContainer = rootView.findViewById(id);
      if (cslEditContainer == null) {
        break missingId;
      }

      id = R.id.et_input;
      // Typed EditText, so a layout that puts a plain TextView under et_input fails with
      // ClassCastException on this assignment rather than at the null check.
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_question_guide;
      FrameLayout flQuestionGuide = rootView.findViewById(id);
      if (flQuestionGuide == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.question_guide_recycler_view;
      RecyclerView questionGuideRecyclerView = rootView.findViewById(id);
      if (questionGuideRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      // SmartRefreshLayout comes from an external library; the class in the layout must match this
      // declared type, or the assignment throws before the null check.
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast fails after all ten
      // lookups have passed.
      return new FragmentRoboAdvisorBinding((ConstraintLayout) rootView, cslContentContainer,
          cslEditContainer, etInput, flQuestionGuide, progressContent, questionGuideRecyclerView,
          recyclerView, smartRefreshLayout, titleBar, tvSend);
    }
    // Only reached by a break, with id holding the failed lookup; for a missing tv_send the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
